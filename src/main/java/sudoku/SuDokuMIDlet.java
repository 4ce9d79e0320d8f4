/*
 * Connects the platform lifecycle to the game: the constructor registers the instance with
 * PhoneSystem, and startApp shows the canvas and starts its loop. pauseApp and destroyApp stop
 * that loop.
 */
package sudoku;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SuDokuMIDlet
    extends MIDlet {

    private SuDokuCanvas canvas;
    /**
     * Ensures repeated startApp calls reuse one canvas while each call starts a new loop thread.
     */
    private boolean canvasCreated;

    public void initCanvas() {
        canvas = new SuDokuCanvas(this);
    }

    public SuDokuMIDlet() {
        PhoneSystem.midlet = this;
    }

    public void showCanvas() {
        if (!canvasCreated) {
            canvasCreated = true;
            initCanvas();
        }
        PhoneSystem.setCurrent(Display.getDisplay(this), canvas);

        canvas.startGame();
    }

    public void pauseApp() {
        canvas.stopGame();
    }

    public void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stopGame();
        }
        PhoneSystem.notifyDestroyed();
    }

    public void quit() {
        destroyApp(false);
        PhoneSystem.notifyDestroyed();
    }

    public void startApp() {
        PhoneSystem.midlet.showCanvas();
    }
}
