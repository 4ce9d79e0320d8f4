/*
 * Runs the sudoku MIDlet in a headless MicroEmulator and checks its screens, menus, timer and
 * board rules by sending key codes to the canvas and reading its static fields. launch runs once,
 * before the tests, and every test then shares the same midlet, canvas and static state, so each
 * test first sets SuDokuCanvas.screen or calls startLevel to reach the state it needs. draw
 * renders one frame into a recording Graphics, so a frame's text and colours can be asserted as a
 * string. waitFor polls conditions that the game loop changes on its own thread.
 */
package sudoku;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GameTest//在MicroEmulator中运行游戏的测试
{
  static SuDokuMIDlet midlet;
  static SuDokuCanvas canvas;
  /**
   * logo and title hold draw output for the first two frames; titleMillis is the time from launch
   * until the title screen settles.
   */
  static String logo, title;
  static long titleMillis;

  @BeforeClass
  public static void launch() throws InterruptedException//启动MIDlet,记下商标画面和标题画面
  {
    // The clock starts before the emulator, so titleMillis includes the whole logo phase.
    long started = System.currentTimeMillis();
    // The system class loader lets the cast below and the tests' static reads use the same classes
    // the emulator runs.
    Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "320", "sudoku.SuDokuMIDlet"});
    midlet = (SuDokuMIDlet) MIDletBridge.getCurrentMIDlet();
    // getCurrent stays null until the midlet shows its canvas, so the cast has to wait.
    waitFor(() -> Display.getDisplay(midlet).getCurrent() != null);
    canvas = (SuDokuCanvas) Display.getDisplay(midlet).getCurrent();
    waitFor(() -> !SuDokuCanvas.transition);
    logo = draw();
    // Screen 0 is the title; waiting for the transition to end keeps the captured frame from being
    // taken partway through it.
    waitFor(() -> SuDokuCanvas.screen == 0 && !SuDokuCanvas.transition);
    titleMillis = System.currentTimeMillis() - started;
    title = draw();
  }

  /**
   * Polls every 20 ms and fails the test after 10 seconds instead of hanging when the game loop
   * never reaches the condition.
   */
  static void waitFor(BooleanSupplier condition) throws InterruptedException
  {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean())
    {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  static void press(int keyCode)
  {
    // Negative codes are arrows, fire and soft keys; 48 to 57 are the digits and 35 is '#'. Tests
    // assert right after this call returns.
    canvas.keyPressed(keyCode);
  }

  //画一帧,返回画出的文字(文字@颜色)和已解决图片
  static String draw()
  {
    // Each drawString adds a line of text@colour, and the solved image adds a [solved] line, in
    // paint order.
    final StringBuffer seen = new StringBuffer();
    canvas.paint(new Graphics()
    {
      int color;
      public void setColor(int c) { color = c; }
      public void setClip(int x, int y, int w, int h) {}
      public void setFont(Font font) {}
      public void fillRect(int x, int y, int w, int h) {}
      public void drawImage(Image image, int x, int y, int anchor)
      {
        // Matched by identity, so no other image is recorded.
        if (image == SuDokuMain.solved) seen.append("[solved]\n");
      }
      public void drawString(String text, int x, int y, int anchor)
      {
        // The hex colour has no leading zeros: green 0x00ff00 is written as ff00.
        seen.append(text).append('@').append(Integer.toHexString(color)).append('\n');
      }
    });
    return seen.toString();
  }

  static void startLevel(int level) throws InterruptedException
  {
    // Setting the statics jumps straight to level select; fire then starts the level, and input is
    // ignored until gettingReady clears.
    SuDokuCanvas.screen = 1;//关卡选择画面
    SuDokuCanvas.level = level;
    press(-5);
    waitFor(() -> !SuDokuMain.gettingReady);
  }

  static void moveTo(int cell)
  {
    // The cursor stops at the edges, so eight left and eight up presses reach the top-left from
    // any cell. For cell 40 the loops below then press right 4 times and down 4 times.
    for (int i = 0; i < 8; i++) { press(-3); press(-1); }
    for (int i = 0; i < cell % 9; i++) press(-4);
    for (int i = 0; i < cell / 9; i++) press(-2);
  }

  static int firstEmpty(int[] puzzle)
  {
    // The puzzle must have an empty cell, or the index runs past the array.
    int cell = 0;
    while (puzzle[cell] != 0) cell++;
    return cell;
  }

  //用按键填满空格;第一个空格的数字加上wrong
  static void fill(int[] solution, int wrong)
  {
    // Reads the live board, so cells that are already filled are skipped.
    for (int cell = 0; cell < 81; cell++)
    {
      if (SuDokuData.board[cell] == 0)
      {
        moveTo(cell);
        // The formula keeps the digit in 1 to 9: solution 9 with wrong 1 gives (9+1-1)%9+1 = 1,
        // key 49. Resetting wrong afterwards offsets only the first empty cell.
        press(48 + (solution[cell] + wrong - 1) % 9 + 1);
        wrong = 0;
      }
    }
  }

  static void assertClockStopped() throws InterruptedException
  {
    // A running clock would tick at least once during the 1.3 second sleep.
    int seconds = SuDokuCanvas.minutes * 60 + SuDokuCanvas.seconds;
    Thread.sleep(1300);
    assertEquals(seconds, SuDokuCanvas.minutes * 60 + SuDokuCanvas.seconds);
  }

  @Test
  public void launchShowsLogoThenTitle()
  {
    assertTrue(logo.contains("# Toggles Timer"));
    assertTrue(titleMillis > 3000);//35帧,每秒约10帧
    assertTrue(title.contains("Start"));
  }

  @Test
  public void titleMenuStopsAtEndsAndStarts() throws Exception
  {
    SuDokuCanvas.screen = 0;
    // menuIndex is private, so it is read by reflection.
    java.lang.reflect.Field menuIndex = SuDokuCanvas.class.getDeclaredField("menuIndex");
    menuIndex.setAccessible(true);
    press(50);
    press(-1);
    // Up at the top leaves the index at 0.
    assertEquals(0, menuIndex.getInt(canvas));
    press(56);
    press(-2);
    // Down leaves it at 1, and '5' then selects entry 0 and opens level select.
    assertEquals(1, menuIndex.getInt(canvas));
    press(-1);
    press(53);
    assertEquals(1, SuDokuCanvas.screen);
  }

  @Test
  public void chooseLevelStepsAndShowsRow()
  {
    SuDokuCanvas.screen = 1;
    SuDokuCanvas.level = 1;
    press(-1);
    // Up at level 1 stays at level 1.
    assertEquals(1, SuDokuCanvas.level);
    assertTrue(draw().contains("Easy   01  01:17@ff00"));
    for (int i = 0; i < 5; i++) press(-2);
    assertTrue(draw().contains("Medium 06  04:13@ff7700"));
    // Twenty more presses would pass 25, but the level stops there.
    for (int i = 0; i < 20; i++) press(-2);
    assertEquals(25, SuDokuCanvas.level);
    assertTrue(draw().contains("Hard   25  25:00@ff0000"));
    press(-1);
    // After up to level 24, '7' starts it.
    press(55);
    assertEquals(2, SuDokuCanvas.screen);
    assertEquals(24, SuDokuCanvas.level);
    assertArrayEquals(SuDokuData.puzzle24, SuDokuData.board);
  }

  @Test
  public void playLevelMovesAndWritesPlayerCellsOnly() throws Exception
  {
    SuDokuCanvas.screen = 1;
    SuDokuCanvas.level = 3;
    press(-5);
    assertArrayEquals(SuDokuData.puzzle3, SuDokuData.board);
    // The clock is set as soon as the level starts: 2 minutes 27 seconds for level 3.
    assertEquals(2 * 60 + 27, SuDokuCanvas.minutes * 60 + SuDokuCanvas.seconds);
    String shown = draw();
    assertTrue(shown.contains("Level 3") && shown.contains("Get Ready!"));
    press(-3);
    // Cells are 24 pixels wide and the cursor starts in column 4.
    assertEquals(SuDokuMain.boardX + 4 * 24, SuDokuMain.cursorX);//准备时不接受输入
    waitFor(() -> !SuDokuMain.gettingReady);

    // Nine presses are one more than the board needs, which shows the cursor stops at the edge
    // rather than wrapping.
    for (int i = 0; i < 9; i++) { press(-3); press(-1); }
    assertEquals(SuDokuMain.boardX, SuDokuMain.cursorX);
    assertEquals(SuDokuMain.boardY, SuDokuMain.cursorY);
    for (int i = 0; i < 9; i++) { press(-4); press(-2); }
    assertEquals(SuDokuMain.boardX + 8 * 24, SuDokuMain.cursorX);
    assertEquals(SuDokuMain.boardY + 8 * 24, SuDokuMain.cursorY);

    int cell = firstEmpty(SuDokuData.puzzle3);
    moveTo(cell);
    assertEquals(cell, canvas.cellIndex);
    press(55);
    // A player digit is stored as digit + 9, so 7 gives 16 and stays distinct from given values 1
    // to 9.
    assertEquals(16, SuDokuData.board[cell]);
    press(51);
    assertEquals(12, SuDokuData.board[cell]);
    press(48);
    assertEquals(0, SuDokuData.board[cell]);
    press(57);
    press(-5);
    assertEquals(0, SuDokuData.board[cell]);

    int given = 0;
    while (SuDokuData.puzzle3[given] == 0) given++;
    moveTo(given);
    // Types a digit other than the given one (9 becomes 1), then '0'; the given cell still holds
    // its value.
    press(48 + SuDokuData.puzzle3[given] % 9 + 1);
    press(48);
    assertEquals(SuDokuData.puzzle3[given], SuDokuData.board[given]);
  }

  @Test
  public void timerCountsDownTogglesAndRunsOut() throws Exception
  {
    startLevel(1);
    int cell = firstEmpty(SuDokuData.puzzle1);
    moveTo(cell);
    // '#' hides the Secs label, and a second press shows it again.
    press(35);
    assertFalse(draw().contains("Secs"));
    press(35);
    assertTrue(draw().contains("Secs"));
    // Only two seconds are left, so the timeout comes quickly; the first wait shows the clock
    // counting down.
    SuDokuCanvas.minutes = 0;//时钟调到最后两秒
    SuDokuCanvas.seconds = 2;
    waitFor(() -> SuDokuCanvas.seconds == 1);
    waitFor(() -> SuDokuMain.outOfTime);
    assertTrue(draw().contains("Out Of Time!"));
    press(49);
    // After the timeout a digit key no longer writes to the board.
    assertEquals(0, SuDokuData.board[cell]);
    press(-7);
    assertEquals(0, SuDokuCanvas.screen);
  }

  @Test
  public void solveLevelOnlyWithEveryDigitRight() throws Exception
  {
    startLevel(1);
    // Every empty cell is filled, with one wrong digit, so the board is full but not solved.
    fill(SuDokuData.solution1, 1);
    waitFor(() -> SuDokuCanvas.boardWrong);//错误标志
    assertFalse(SuDokuCanvas.levelSolved);
    int cell = firstEmpty(SuDokuData.puzzle1);
    moveTo(cell);
    press(48 + SuDokuData.solution1[cell]);
    waitFor(() -> SuDokuCanvas.levelSolved);
    assertTrue(draw().contains("[solved]"));
    assertClockStopped();
    press(48);
    // '0' does not clear a cell once the level is solved; the cell keeps solution + 9.
    assertEquals(SuDokuData.solution1[cell] + 9, SuDokuData.board[cell]);
    press(-5);
    waitFor(() -> SuDokuCanvas.level == 2 && !SuDokuCanvas.levelSolved);
    String shown = draw();
    assertTrue(shown.contains("Level 2") && shown.contains("Get Ready!"));
  }

  @Test
  public void finishGameAfterLevel25() throws Exception
  {
    startLevel(25);
    fill(SuDokuData.solution25, 0);
    waitFor(() -> SuDokuCanvas.levelSolved);
    press(-5);
    // After level 25, fire shows the completion screen instead of another level.
    assertTrue(draw().contains("Game Completed!"));
    press(-7);
    assertEquals(0, SuDokuCanvas.screen);
  }

  @Test
  public void pauseAndLeaveLevel() throws Exception
  {
    startLevel(1);
    press(-6);
    assertTrue(draw().contains("Pause"));
    assertClockStopped();
    press(-3);
    // Arrow keys are ignored while paused.
    assertEquals(SuDokuMain.boardX + 4 * 24, SuDokuMain.cursorX);
    press(-6);
    assertFalse(SuDokuCanvas.paused);
    press(-7);
    String shown = draw();
    // The -7 soft key opens the quit prompt, and -6 picks Continue.
    assertTrue(shown.contains("Quit Level?") && shown.contains("Continue") && shown.contains("Menu"));
    press(-6);
    assertFalse(SuDokuCanvas.paused || SuDokuCanvas.transition || SuDokuCanvas.quitPrompt);
    press(-7);
    // The first -7 opens the prompt, and the second picks Menu.
    press(-7);
    assertEquals(0, SuDokuCanvas.screen);
  }

  @Test
  public void phonePausesAndResumes() throws Exception
  {
    startLevel(4);
    // Calls the lifecycle methods directly, as the phone would.
    midlet.pauseApp();
    Thread.sleep(200);
    assertClockStopped();//游戏循环已停止
    midlet.startApp();
    assertSame(canvas, Display.getDisplay(midlet).getCurrent());
    waitFor(() -> SuDokuCanvas.quitPrompt);//图片已丢弃
    assertTrue(draw().contains("Sprite Load Error!"));
    press(-7);
    waitFor(() -> SuDokuCanvas.screen == 0 && !SuDokuCanvas.transition);
    // Fire on Start, then fire on level select starts the level again; the clock ticking and
    // spriteError being clear show the images were loaded again.
    press(-5);
    press(-5);
    waitFor(() -> !SuDokuMain.gettingReady);
    int seconds = SuDokuCanvas.seconds;
    waitFor(() -> SuDokuCanvas.seconds != seconds);
    assertFalse(SuDokuMain.spriteError);
  }

  @Test
  public void everyLevelHasValidSolutionAndMatchingGivens()
  {
    for (int level = 1; level <= 25; level++)
    {
      SuDokuCanvas.level = level;
      SuDokuMain.loadPuzzle();
      int[] solution = SuDokuMain.solution;
      for (int unit = 0; unit < 9; unit++)
      {
        int row = 0, col = 0, box = 0;
        for (int k = 0; k < 9; k++)
        {
          // Bit d marks digit d in a row, column and box mask; for unit 4, k 0 the box cell is
          // 3*9+3 = 30.
          row |= 1 << solution[unit * 9 + k];
          col |= 1 << solution[k * 9 + unit];
          box |= 1 << solution[(unit / 3 * 3 + k / 3) * 9 + unit % 3 * 3 + k % 3];
        }
        // 0x3FE has bits 1 to 9 set, so the AND equals it only if each unit holds all nine digits.
        assertEquals("level " + level, 0x3FE, row & col & box);
      }
      for (int cell = 0; cell < 81; cell++)
      {
        // Each given must match the solution.
        assertTrue(SuDokuMain.puzzle[cell] == 0 || SuDokuMain.puzzle[cell] == solution[cell]);
      }
    }
  }
}
