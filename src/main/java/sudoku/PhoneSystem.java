package sudoku;

public class PhoneSystem {
}
