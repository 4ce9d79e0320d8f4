/*
 * Holds the running MIDlet in a static field and forwards display switching and the destroyed
 * notice to the platform through static calls.
 */
package sudoku;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class PhoneSystem//手机系统
{
  public static SuDokuMIDlet midlet = null;//运行中的MIDlet

  public static void setCurrent(Display display, Displayable canvas)//显示画布
  {
    display.setCurrent(canvas);
  }

  public static void notifyDestroyed()//通知手机MIDlet已销毁
  {
    midlet.notifyDestroyed();
  }
}
