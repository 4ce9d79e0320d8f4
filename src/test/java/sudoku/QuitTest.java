/*
 * Reuses GameTest.launch, picks the second title entry with down and fire, and checks that the
 * game loop and midlet have ended.
 */
package sudoku;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest//退出结束MIDlet,在自己的JVM中运行
{
  @Test
  public void quitEndsTheMidlet() throws Exception
  {
    GameTest.launch();
    GameTest.press(-2);
    GameTest.press(-5);
    assertNull(GameTest.canvas.game);//游戏循环已停止
    assertNull(MIDletBridge.getCurrentMIDlet());//已通知手机
  }
}
