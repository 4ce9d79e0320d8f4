/*
 * Runs one game of a 25-level sudoku, keeping all game state in static fields shared with
 * SuDokuCanvas and SuDokuData. restart loads images, copies the current level's puzzle into
 * SuDokuData.board and builds SuDokuData.solvedBoard, then resets the canvas flags. Givens keep
 * their digit in solvedBoard, while blank cells expect the digit plus 9, so checkSolved counts a
 * blank as correct only when the board holds that shifted code. paint draws each non-zero board
 * cell and the cursor as 24-pixel frames cut from one horizontal sprite strip.
 */
package sudoku;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SuDokuMain//主类
{
  private int spare = 0;//备用
  public static Image backdrop = null;///背景图片
  public static Image solved = null;//已解决图片
  public static Image sprites;//图像
  public static int[] puzzle;//谜题
  public static int[] solution;//解决方案
  public static int spareA=0;//其他A
  public static int spareB=0;//其他B
  public static int spareC=0;//其他C

  public static int spareD=0;//其他D

  public static int spareE=0;//其他E

  public static boolean spriteError = false;//精灵图缺失
  public static boolean gettingReady = false;//显示"Get Ready!"
  public static boolean outOfTime = false;//时间已到
  public static boolean gameCompleted = false;//游戏已通关
  public static int boardX = 0;//棋盘X
  public static int boardY = 0;//棋盘Y
  public static int cursorX = 0;//光标x
  public static int cursorY = 0;//光标y
  /**
   * Frame index in the sprite strip used for the cursor; paint shifts the strip left by this many
   * 24-pixel frames.
   */
  public static int cursorSprite = 0;
  /**
   * Does nothing beyond setTimeFromLevel unless the canvas is on screen 2, so the puzzle and
   * images only reload in that state.
   */
  public static void restart()//重新启动
  {
    SuDokuCanvas.setTimeFromLevel();//画布
    if (SuDokuCanvas.screen == 2)
    {
      loadImages();//加载图片
      loadPuzzle();//加载谜题
      spriteError = false;//清除精灵图缺失
      boardX = 12;//棋盘X
      boardY = 12;//棋盘Y
      // Puts the cursor on the centre cell (column and row 4) of the 9x9 grid of 24-pixel cells:
      // 12 + 4*24 = 108.
      cursorX = boardX + 4 * 24;//光标X
      cursorY = boardY + 4 * 24;//光标Y
      gameCompleted = false;
      SuDokuCanvas.paused = false;
      SuDokuCanvas.transition = false;
      SuDokuCanvas.quitPrompt = false;
      SuDokuCanvas.readyLeft = SuDokuCanvas.readyFrames;
      SuDokuCanvas.levelSolved = false;//已解决标志
      SuDokuCanvas.boardWrong = false;//错误标志
      SuDokuCanvas.entryMade = false;
      SuDokuCanvas.timerVisible = true;
      outOfTime = false;
    }
  }

  public static void loadImages()//加载图片
  {
    backdrop = null;
    try
    {
      backdrop = Image.createImage("/Backdrop.png");//背景图片
    }
    catch (IOException e)
    {
      System.out.println("Background Load Error!");
    }
    solved = null;
    try
    {
      solved = Image.createImage("/Solved.png");
    }
    catch (IOException e)
    {
      System.out.println("Foreground Load Error!");
    }
    // Unlike the other two, sprites is not cleared first, so after a failed load it keeps any
    // earlier image.
    try
    {
      sprites = Image.createImage("/Sprites.png");/////加载图片路径
    }
    catch (IOException e)
    {
      System.out.println("Sprite Load Error!");
    }
  }
  public static void loadPuzzle()//加载当前关卡的谜题
  {
    // A level outside 1 to 25 matches no case and leaves puzzle and solution as they were.
    switch (SuDokuCanvas.level)//Level
    {
      case 1:
        puzzle = SuDokuData.puzzle1;
        solution = SuDokuData.solution1;
        break;
      case 2:
        puzzle = SuDokuData.puzzle2;
        solution = SuDokuData.solution2;
        break;
      case 3:
        puzzle = SuDokuData.puzzle3;
        solution = SuDokuData.solution3;
        break;
      case 4:
        puzzle = SuDokuData.puzzle4;
        solution = SuDokuData.solution4;
        break;
      case 5:
        puzzle = SuDokuData.puzzle5;
        solution = SuDokuData.solution5;
        break;
      case 6:
        puzzle = SuDokuData.puzzle6;
        solution = SuDokuData.solution6;
        break;
      case 7:
        puzzle = SuDokuData.puzzle7;
        solution = SuDokuData.solution7;
        break;
      case 8:
        puzzle = SuDokuData.puzzle8;
        solution = SuDokuData.solution8;
        break;
      case 9:
        puzzle = SuDokuData.puzzle9;
        solution = SuDokuData.solution9;
        break;
      case 10:
        puzzle = SuDokuData.puzzle10;
        solution = SuDokuData.solution10;
        break;
      case 11:
        puzzle = SuDokuData.puzzle11;
        solution = SuDokuData.solution11;
        break;
      case 12:
        puzzle = SuDokuData.puzzle12;
        solution = SuDokuData.solution12;
        break;
      case 13:
        puzzle = SuDokuData.puzzle13;
        solution = SuDokuData.solution13;
        break;
      case 14:
        puzzle = SuDokuData.puzzle14;
        solution = SuDokuData.solution14;
        break;
      case 15:
        puzzle = SuDokuData.puzzle15;
        solution = SuDokuData.solution15;
        break;
      case 16:
        puzzle = SuDokuData.puzzle16;
        solution = SuDokuData.solution16;
        break;
      case 17:
        puzzle = SuDokuData.puzzle17;
        solution = SuDokuData.solution17;
        break;
      case 18:
        puzzle = SuDokuData.puzzle18;
        solution = SuDokuData.solution18;
        break;
      case 19:
        puzzle = SuDokuData.puzzle19;
        solution = SuDokuData.solution19;
        break;
      case 20:
        puzzle = SuDokuData.puzzle20;
        solution = SuDokuData.solution20;
        break;
      case 21:
        puzzle = SuDokuData.puzzle21;
        solution = SuDokuData.solution21;
        break;
      case 22:
        puzzle = SuDokuData.puzzle22;
        solution = SuDokuData.solution22;
        break;
      case 23:
        puzzle = SuDokuData.puzzle23;
        solution = SuDokuData.solution23;
        break;
      case 24:
        puzzle = SuDokuData.puzzle24;
        solution = SuDokuData.solution24;
        break;
      case 25:
        puzzle = SuDokuData.puzzle25;
        solution = SuDokuData.solution25;
        break;
    }
    // The digits are copied element by element, so edits to the board leave the SuDokuData puzzle
    // arrays unchanged.
    for (int i = 0; i < 81; i++)//复制谜题到棋盘
    {
      SuDokuData.board[i] = puzzle[i];
    }
    //空格对应的答案数字映射到10-18
    for (int i = 0; i < 81; i++)
    {
      int sq_num_key = solution[i];
      if (SuDokuData.board[i] == 0)
      {
        switch (sq_num_key)
        {
          case 1:
            sq_num_key = 10;
            break;
          case 2:
            sq_num_key = 11;
            break;
          case 3:
            sq_num_key = 12;
            break;
          case 4:
            sq_num_key = 13;
            break;
          case 5:
            sq_num_key = 14;
            break;
          case 6:
            sq_num_key = 15;
            break;
          case 7:
            sq_num_key = 16;
            break;
          case 8:
            sq_num_key = 17;
            break;
          case 9:
            sq_num_key = 18;
            break;
        }
        SuDokuData.solvedBoard[i] = sq_num_key;
      }
      else
      {
        SuDokuData.solvedBoard[i] = sq_num_key;
      }
    }
  }

  //检查是否结束游戏
  public static void checkSolved()
  {
    int numPlay = 0;
    int numSolu = 0;
    for (int row = 0; row < 9; row++){
      for (int col = 0; col < 9; col++){
        if (SuDokuData.board[(row*9)+col] == SuDokuData.solvedBoard[(row*9)+col]) {
          numSolu++;
        }
        if (SuDokuData.board[(row*9)+col] > 0){
          numPlay++;
        }
      }
    }
    //检查是否解决
    if((numPlay == 81) && (numSolu == 81)){
      SuDokuCanvas.levelSolved = true;
      SuDokuCanvas.boardWrong = false;
    }
    //如果整个棋盘已填满但不正确,设置错误标志
    else if((numPlay == 81) && (numSolu != 81)){
      SuDokuCanvas.boardWrong = true;
      SuDokuCanvas.readyLeft = SuDokuCanvas.readyFrames;
    }
    else {
      SuDokuCanvas.boardWrong = false;
    }
  }

  public void paint(Graphics graphics)
  {
    // Without the sprite strip, nothing of the board is drawn; the whole 240x320 screen turns red
    // and spriteError is raised instead.
    if (SuDokuCanvas.screen == 2 && sprites != null)
    {
      //绘制棋盘
      for (int y = 0; y < 9; y++)//行
      {
        for (int x = 0; x < 9; x++)//列
        {
          // Zero marks an empty cell and draws nothing, leaving whatever was painted beneath.
          if (SuDokuData.board[(y*9)+x] != 0) {
            drawCell(graphics, x, y, SuDokuData.board[(y*9)+x]);
          }
        }
      }
      // The clip limits the shifted strip to the one 24x24 cursor cell.
      graphics.setClip(cursorX, cursorY, 24, 24);
      graphics.drawImage(sprites, cursorX - (cursorSprite * 24), cursorY, Graphics.LEFT | Graphics.TOP);//序列图片
      // Resets the clip to the full screen so the solved overlay and later drawing are not cut
      // off.
      graphics.setClip(0, 0, 240, 320);
      if (SuDokuCanvas.levelSolved) {graphics.drawImage(solved, 0, 0, Graphics.LEFT | Graphics.TOP);}
    }
    else
    {
      spriteError = true;
      graphics.setColor(0xFF0000);
      graphics.fillRect(0, 0, 240, 320);
    }
  }

  /**
   * Draws frame number value of the sprite strip into grid cell (x, y). For example, x=2 and
   * value=5 puts the clip at 12+48=60 and the strip at 60-120=-60, so strip pixels 120 to 143
   * (frame 5) fill the cell.
   */
  public void drawCell(Graphics graphics, int x, int y, int value)
  {
    graphics.setClip(boardX + (x * 24), boardY + (y * 24), 24, boardY + 24);
    graphics.drawImage(sprites, (boardX + ((x*24) - (value*24))), boardY +  (y*24), Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Moves on one level and shows the "Get Ready" state; a player already on level 25 stays there
   * and the board is not reloaded.
   */
  public static void nextLevel()//下一关
  {
    SuDokuCanvas.level++;
    if (SuDokuCanvas.level > 25) SuDokuCanvas.level = 25;//共25关
    else
    {
      restart();
      gettingReady = true;
      // Set here as well as in restart, because restart only resets readyLeft when the canvas is
      // on screen 2.
      SuDokuCanvas.readyLeft = SuDokuCanvas.readyFrames;
    }
  }
}
