package sudoku;

import a.q;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SuDokuMIDlet
    extends MIDlet {

    private SuDokuCanvas canvas;
    private boolean canvasCreated;

    public void initCanvas() {
        canvas = new SuDokuCanvas(this);
    }

    public SuDokuMIDlet() {
        q.a_3 = this;
    }

    public void showCanvas() {
        if (!canvasCreated) {
            canvasCreated = true;
            initCanvas();
        }
        q.a(Display.getDisplay(this), canvas);

        canvas.startGame();
    }

    public void pauseApp() {
        canvas.stopGame();
    }

    public void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stopGame();
        }
        q.c();
    }

    public void quit() {
        destroyApp(false);
        q.c();
    }

    public void startApp() {
        q.a_8.f();
    }
}
