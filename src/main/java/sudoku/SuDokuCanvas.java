/*
 * Runs a full-screen Sudoku game as a screen state machine that a background thread drives at
 * about ten frames a second. The static screen field moves from -1 (publisher splash) to 0 (title
 * menu), then 1 (level select), then 2 (play). On the splash and title screens, update() loads
 * that screen's backdrop whenever transition is true, and drawScreen() paints whatever the current
 * state calls for. keyPressed() runs on the platform's event thread and changes the same static
 * flags, level and cursor fields that the loop thread reads. The countdown is seeded by
 * setTimeFromLevel() and ticks down inside drawTimer(), so it only advances while frames are
 * painted.
 */
package sudoku;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SuDokuCanvas
        extends Canvas
        implements Runnable {
    private final SuDokuMIDlet midlet;
    /**
     * run() keeps looping only while this field still names its own thread, so setting it to null
     * or replacing it ends the loop at its next check.
     */
    private volatile Thread gameThread = null;
    /**
     * Set by the constructor; until then keyPressed() ignores every key.
     */
    private static boolean ready = false;
    /**
     * Makes update() skip SuDokuMain.nextLevel() on the first frame where the advance condition
     * holds, then stays false.
     */
    public  static boolean firstFrame = true;
    /**
     * Highlighted title entry, clamped to 0..menuCount-1 (Start is 0, Quit is 1).
     */
    private int menuIndex = 0 ;
    private int menuCount = 2;
    /**
     * Frames spent on the splash; at 35 frames of about 100 ms each, the title appears after
     * roughly 3.5 s.
     */
    private int splashFrames = 0;
    private static int menuX;
    private static int menuY;

    /**
     * -1 splash, 0 title, 1 level select, 2 play; any other value leaves keys unhandled and paints
     * only the backdrop.
     */
    public static int screen = -1;
    public static int defaultLevel = 1;
    /**
     * Selected level, kept within 1..25 by the level-select keys and used to pick the time limit
     * and the row text.
     */
    public static int level = defaultLevel;
    public static int readyFrames = 35;
    /**
     * Counts down once per drawMessage() call; "Get Ready!" shows while it is above zero, and it
     * is reset to readyFrames when play starts.
     */
    public static int readyLeft = readyFrames;
    /**
     * While true, run() skips update() and drawTimer() stops ticking.
     */
    public static boolean paused = false;
    /**
     * On screens -1 and 0, true means the backdrop must still be loaded; in play it marks the
     * overlay that shows the Continue/Menu labels and stops the timer.
     */
    public static boolean transition = true;
    /**
     * While true, a -7 key in play returns to the title screen.
     */
    public static boolean quitPrompt = false;
    public static boolean levelSolved = false;
    public static boolean boardWrong = false;
    /**
     * Set by a key press on a solved level; update() then advances to the next level.
     */
    public static boolean entryMade = false;
    public static boolean timerVisible = false;
    public static int minutes = 0;
    public static int seconds = 0;

    public SuDokuMain game = null;
    /**
     * lastTickMillis is the time of the last countdown tick; it starts at 0, so the first
     * drawTimer() call during play ticks at once.
     */
    public static long lastTickMillis = 0, spareMillisB = 0, spareMillisC = 0;

    /**
     * Index 0..80 into SuDokuData.board of the cell under the cursor, row*9 + column.
     */
    public int cellIndex;
    public static Font font;
    /**
     * Stores the MIDlet so the title's Quit entry can call quit(), and sets ready so keys start
     * being handled.
     */
    public SuDokuCanvas(SuDokuMIDlet midlet) {
        this.midlet = midlet;
        ready = true;
    }

    /**
     * Starts the loop thread before game is assigned. Screen 2 is reached only after the 35 splash
     * frames and two menu choices, so game exists by the time drawScreen() uses it.
     */
    public synchronized void startGame() {
        setFullScreenMode(true);
        gameThread = new Thread(this);
        gameThread.start();
        game = new SuDokuMain();
    }

    /**
     * Nulling gameThread makes run() leave its loop. Static state such as screen and level is left
     * as it is, so a later startGame() carries on from the same screen.
     */
    public synchronized void stopGame() {
        game = null;
        gameThread = null;
        SuDokuMain.backdrop = null;
        SuDokuMain.solved = null;
        SuDokuMain.sprites = null;
        font = null;
    }

    //
    // Game loop: update and repaint roughly every 100 ms.
    //
    public void run() {
        // Captured once so the loop can tell whether it is still the current game thread after
        // stopGame() or another startGame().
        Thread thisThread = Thread.currentThread();
      try {
        while (thisThread == gameThread) {
          // Determine current system time for start of this frame.
          long startTime = java.lang.System.currentTimeMillis();
          if (!paused) {
            // Perform all the game updates.
            update();
          }
          // Skips drawing while another displayable is current, which also halts the countdown
          // because it ticks only during painting.
          if (isShown()) {
            // Repaint the screen immediately.
            repaint(0, 0, 240, 320);
            // Blocks until paint() has finished, so the measured interval covers drawing as well
            // as the update.
            serviceRepaints();
          }

          // Determine the time consumed by updating and repainting.
          long stopTime = java.lang.System.currentTimeMillis();
          // For example, a 30 ms frame leads to wait(70), which keeps frames about 100 ms apart.
          long interval = stopTime - startTime;

          if (interval < 100) {
            // wait() needs the canvas monitor and releases it while sleeping, so synchronized
            // paint and update calls can still run; an interrupt ends the loop through the catch
            // below.
            synchronized (this){
              // Sleep for the duration of a single frame minus the
              // time spent updating and repainting.
              wait(100 - interval);
            }
          } else {
            // We already used a whole frame's worth of time, so
            // simply yield to other threads.
            Thread.yield();
          }
        }
      } catch (InterruptedException e) {}
    }

    /**
     * Advances the screen state; it shares the canvas lock with drawScreen(), so one frame's
     * update and paint never overlap.
     */
    private synchronized void update() {

    	if (screen == -1 && transition == true)
	    	{
	    		// Drops the old image before loading so the two are not both referenced at once.
	    		SuDokuMain.backdrop = null;
	        try {
	        	SuDokuMain.backdrop = Image.createImage("/PublisherLogo.png");
	    		} catch (java.io.IOException ioException){
	    			
	    		  // On a failed load the backdrop stays null, drawScreen() skips it, and
	    		  // transition is still cleared, so the load is not retried.
	    		  System.out.println("Publisher Load Error!");
	    		}
	    		transition = false;
	    	}
	    	else if (screen == -1 && transition == false)
	    	{
	    		// Reaching 35 sets transition again, so the next update loads the title backdrop.
	    		splashFrames++;
	        if (splashFrames >= 35)
	        {
	        	transition = true;
	        	screen =  0;
	        }	
	    	}
	    	else
	    	{
		    	if (screen == 0 && transition == true)
		    	{
		    		SuDokuMain.backdrop = null;
		        try {
		        	SuDokuMain.backdrop = Image.createImage("/TitleScreen.png");
		    		} catch (java.io.IOException ioException){
		    			
		    		  System.out.println("Title Load Error!");
		    		}
		    		transition = false;
		    	}
		    	else if (screen == 1){
		    }
		    	else if (screen == 2)
		    	{
		    		// Advances only after the get-ready phase is over, with no overlay up and
		    		// after a key was pressed on a solved level.
		    		if (!SuDokuMain.gettingReady && !transition && entryMade)
		    		{
		    			if (firstFrame == false){
		    				SuDokuMain.nextLevel();
		    			} 
							firstFrame = false;
		    		}
		    	}
	    	}

    }

    public void paint(Graphics g){
    	drawScreen(g);
    }

    /**
     * Paints the backdrop first and then the overlays for the current screen; later draws cover
     * earlier ones.
     */
    private synchronized void drawScreen(Graphics g) {

    	// Draw the image
      g.setClip(0, 0, 240, 320);
      if (SuDokuMain.backdrop != null){
      	g.drawImage(SuDokuMain.backdrop, 0, 0, Graphics.LEFT | Graphics.TOP);	
      }

	    // If we are showing the publisher logo
      if (screen == -1 && transition == false) {
    	  // Draws the hint in the small font, then switches back to the medium font.
    	  font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);     
        drawText(g, "# Toggles Timer", 120, 4, 0x888888);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        g.setFont(font);  
      }
    // If we are showing the title screen
      if (screen == 0 && transition == false) {
  			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    		g.setFont(font);  
    		// Menu origin; the highlight box sits at menuY+3+menuIndex*16, so index 1 gives y=277,
    		// just behind "Quit" drawn at y=274.
    		menuX = 1;
    		menuY = 258;

        fillBox(g, menuX -1, menuY +3 + menuIndex*16, 60, 15); 
        // The black copies sit one pixel left and one pixel down from the white text and form a
        // drop shadow.
        g.setColor(0x000000); 
        g.drawString("Start", menuX + 9, menuY + 1, 0);
        g.drawString("Quit", menuX + 9, menuY + 17, 0);
        g.setColor(0xFFFFFF); 
        g.drawString("Start", menuX + 10, menuY + 0, 0);
        g.drawString("Quit", menuX + 10, menuY + 16, 0);
      }
      // If we are showing the select screen
      else if (screen == 1) {
      	font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);    
        drawBannerText(g, "Choose Level", 8);
      	drawBannerText(g, "Level   No.  Time", 136);
      	// Row colour follows difficulty: levels 1-5 use 0, 6-15 use 1 and 16-25 use 2.
      	switch (level)
      	{
        	case 1:
         		drawLevelRow(g, "Easy   01  01:17", 0);
        		break;
        	case 2:
        		drawLevelRow(g, "Easy   02  01:45", 0);
        		break;
        	case 3:
        		drawLevelRow(g, "Easy   03  02:27", 0);
        		break;
        	case 4:
        		drawLevelRow(g, "Easy   04  03:15", 0);
        		break;
        	case 5:
        		drawLevelRow(g, "Easy   05  03:30", 0);
        		break;
        	case 6:
        		drawLevelRow(g, "Medium 06  04:13", 1);
        		break;
        	case 7:
        		drawLevelRow(g, "Medium 07  05:11", 1);
        		break;
        	case 8:
        		drawLevelRow(g, "Medium 08  06:05", 1);
        		break;
        	case 9:
        		drawLevelRow(g, "Medium 09  06:19", 1);
        		break;
        	case 10:
        		drawLevelRow(g, "Medium 10  07:10", 1);
        		break;
        	case 11:
        		drawLevelRow(g, "Medium 11  08:03", 1);
        		break;
        	case 12:
        		drawLevelRow(g, "Medium 12  09:11", 1);
        		break;
        	case 13:
        		drawLevelRow(g, "Medium 13  10:15", 1);
        		break;
        	case 14:
        	 		drawLevelRow(g, "Medium 14  11:12", 1);
        	 		break;
        	case 15:
        	 		drawLevelRow(g, "Medium 15  12:20", 1);
        	 		break;
        	 case 16:
         		drawLevelRow(g, "Hard   16  13:03", 2);
        		break;
        	 case 17:
         		drawLevelRow(g, "Hard   17  14:05", 2);
         		break;
        	 case 18:
         		drawLevelRow(g, "Hard   18  15:15", 2);
         		break;
        	 case 19:
         		drawLevelRow(g, "Hard   19  16:17", 2);
         		break;
        	 case 20:
         		drawLevelRow(g, "Hard   20  17:25", 2);
         		break;
        	 case 21:
          		drawLevelRow(g, "Hard   21  18:21", 2);
          		break;
        	 case 22:
           		drawLevelRow(g, "Hard   22  19:07", 2);
           		break;  
        	 case 23:
         		drawLevelRow(g, "Hard   23  20:23", 2);
         		break;
        	 case 24:
           		drawLevelRow(g, "Hard   24  23:15", 2);
           		break;
        	 case 25:
           		drawLevelRow(g, "Hard   25  25:00", 2);
           		break;
      	}
		  // Runs on every frame of the select screen, so minutes and seconds already match the
		  // shown level when play begins.
		  setTimeFromLevel();

        drawBannerText(g, "Up/Down To Select", 294);
      }

	  else if (screen == 2)
          {
      	font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
              
		  // Checked before the board is painted, so this frame's overlays see the current solved
		  // state.
		  SuDokuMain.checkSolved();
        game.paint(g);

        drawLevelLabel(g);
        // A finished game forces the overlay and unpauses, so the Menu label shows and the pause
        // toggle no longer applies.
        if (SuDokuMain.outOfTime || SuDokuMain.gameCompleted) {
     	    transition = true;
			  paused = false;
        }
		  
		  // Once readyLeft reaches zero or a sprite error occurs, the get-ready phase ends here,
		  // which unlocks board input and starts the timer.
		  if (SuDokuMain.gettingReady && readyLeft > 0
					 && !SuDokuMain.spriteError){
			 drawMessage(g, "Get Ready!");	   
		  } else {
			  SuDokuMain.gettingReady = false;
		  }
		  
		  if (SuDokuMain.spriteError) {
			  drawMessage(g, "Sprite Load Error!");	   
			  transition = true;
			  quitPrompt = true;
		  }

		  // Shown for as long as the level is unsolved and time has run out; quitPrompt lets -7 go
		  // back to the title.
		  if ( !levelSolved && SuDokuMain.outOfTime){
			  drawMessage(g, "Out Of Time!");
			  quitPrompt = true;
		  }
		  
		  if (SuDokuMain.gameCompleted){
			  drawMessage(g, "Game Completed!");
			  quitPrompt = true;			  
		  }
		  
	  // Large font for the soft-key labels: the left one at x=8 and the right one at x=181, both
	  // at y=267.
	  font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        g.setFont(font);
        if (!transition && paused)
        	drawOutlinedText(g, "Pause", 8, 267);
        if (transition){
          if (!SuDokuMain.spriteError && !SuDokuMain.gameCompleted && !SuDokuMain.outOfTime)
        	    drawOutlinedText(g, "Continue", 8, 267);
        	drawOutlinedText(g, "Menu", 181, 267);
        }
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);	    
          // The confirmation text appears only for a quit the player asked for, not for the end
          // states above, which already show their own message.
          if (!SuDokuMain.spriteError && !SuDokuMain.outOfTime && !SuDokuMain.gameCompleted && quitPrompt)
        	    drawMessage(g, "Quit Level?");

		  // Timer ticks are tied to this call, so no time is lost during "Get Ready!".
		  if (!SuDokuMain.gettingReady) {
			  drawTimer(g);
		  }
      }
    }
    
    /**
     * Sets the countdown for the current level; for example, level 8 gives 6 minutes 5 seconds. A
     * level outside 1..25 leaves both values unchanged.
     */
    public static void setTimeFromLevel(){
    	
    	switch (level)
    	{
    	case 1:
    		minutes = 1;
    	  seconds = 17;
    		break;
    	case 2:
    		minutes = 1;
    	  seconds = 45;
    		break;
    	case 3:
    		minutes = 2;
    	  seconds = 27;
    		break;
    	case 4:
    		minutes = 3;
    	  seconds = 15;
    		break;
    	case 5:
    		minutes = 3;
    	  seconds = 30;
    		break;
    	case 6:
    		minutes = 4;
    	  seconds = 13;
    		break;
    	case 7:
    		minutes = 5;
    	  seconds = 11;
    		break;
    	case 8:
    		minutes = 6;
    	  seconds = 5;
    		break;
    	case 9:
    		minutes = 6;
    	  seconds = 19;
    		break;
    	case 10:
    		minutes = 7;
    	  seconds = 10;
    		break;
    	case 11:
    		minutes = 8;
    	  seconds = 3;
    		break;
    	case 12:
    		minutes = 9;
    	  seconds = 11;
    		break;
    	case 13:
    		minutes = 10;
    	  seconds = 15;
    		break;
    	case 14:
    		minutes = 11;
    	  seconds = 12;
    		break;
    	case 15:
    		minutes = 12;
    	  seconds = 20;
    		break;
    	case 16:
    		minutes = 13;
    	  seconds = 3;
    		break;
    	case 17:
    		minutes = 14;
    	  seconds = 5;
    		break;
    	case 18:
    		minutes = 15;
    	  seconds = 15;
    		break;
    	case 19:
    		minutes = 16;
    	  seconds = 17;
    		break;
    	case 20:
    		minutes = 17;
    	  seconds = 25;
    		break;
    	case 21:
    		minutes = 18;
    	  seconds = 21;
    		break;
    	case 22:
    		minutes = 19;
    	  seconds = 7;
    		break;
    	case 23:
    		minutes = 20;
    	  seconds = 23;
    		break;
    	case 24:
    		minutes = 23;
    	  seconds = 15;
    		break;
    	case 25:
    		minutes = 25;
    	  seconds = 0;
    		break;
    	}
    }

    /**
     * Draws a dark 1-pixel border with a lighter fill inside; a 60x15 box has a 58x13 inner fill
     * at +1,+1.
     */
    private static void fillBox(Graphics g, int x, int y, int cx, int cy)
    {
    	g.setColor(0x440000); 
    	g.fillRect(x, y, cx, cy);
    	g.setColor(0xCC0000); 
    	g.fillRect(x+1, y+1, cx-2, cy-2);  	
    }
    
    /**
     * Ticks at most once per second of wall time and then draws the outlined countdown when '#'
     * has turned it on.
     */
    private static void drawTimer(Graphics g){
		// The elapsed check means a long pause or a hidden canvas causes only one tick on return,
		// not a catch-up.
		if (!levelSolved && !transition && !paused && !SuDokuMain.outOfTime && System.currentTimeMillis() - lastTickMillis > 1000 ){
	    	lastTickMillis = System.currentTimeMillis();

	    	// Traces: 1:17 becomes 1:16; 1:00 skips the decrement, falls to the wrap branch and
	    	// becomes 0:59; 0:01 becomes 0:00 and sets outOfTime.
	    	if (seconds>0)
	    		seconds--;
			if (minutes==0 && seconds==0){
				SuDokuMain.outOfTime = true;
				readyLeft = readyFrames;
			}
			else if (seconds<=0)
			{
				seconds = 59;
				if (minutes>0)
					minutes--;
			}

		}
	    // The eight black copies around the centre and the white copy at (120,1) make a 1-pixel
	    // outline.
	    if (!SuDokuMain.spriteError && timerVisible){
	    	g.setColor(0x000000);
	    	g.drawString(minutes + " Mins " + seconds + " Secs", 119, 0, Graphics.HCENTER | Graphics.TOP);
	    	g.drawString(minutes + " Mins " + seconds + " Secs", 120, 0, Graphics.HCENTER | Graphics.TOP);
	    	g.drawString(minutes + " Mins " + seconds + " Secs", 121, 0, Graphics.HCENTER | Graphics.TOP);
	    	
	    	g.drawString(minutes + " Mins " + seconds + " Secs", 119, 1, Graphics.HCENTER | Graphics.TOP);
	    	g.drawString(minutes + " Mins " + seconds + " Secs", 121, 1, Graphics.HCENTER | Graphics.TOP);
	    	
	    	g.drawString(minutes + " Mins " + seconds + " Secs", 119, 2, Graphics.HCENTER | Graphics.TOP);
	    	g.drawString(minutes + " Mins " + seconds + " Secs", 120, 2, Graphics.HCENTER | Graphics.TOP);
	    	g.drawString(minutes + " Mins " + seconds + " Secs", 121, 2, Graphics.HCENTER | Graphics.TOP);
    	
	    	g.setColor(0xFFFFFF); 
	    	g.drawString(minutes + " Mins " + seconds + " Secs", 120, 1, Graphics.HCENTER | Graphics.TOP);
			}
	    

	}

    /**
     * Centred at x=120 with a black outline one pixel deep in all eight directions and white text
     * on top.
     */
    public static void drawBannerText(Graphics g, String txt, int y){
		drawText(g, txt, 119, y-1, 0x000000);
		drawText(g, txt, 120, y-1, 0x000000);
		drawText(g, txt, 121, y-1, 0x000000);
		  
		drawText(g, txt, 119, y, 0x000000);
		drawText(g, txt, 121, y, 0x000000);
		
		drawText(g, txt, 119, y+1, 0x000000);
		drawText(g, txt, 120, y+1, 0x000000);
		drawText(g, txt, 121, y+1, 0x000000);
		
		drawText(g, txt, 120, y, 0xFFFFFF);


    }

    /**
     * Shown only during the get-ready phase; it also clears boardWrong at the start of each level.
     */
    public static void drawLevelLabel(Graphics g){
		  if(SuDokuMain.gettingReady && readyLeft >0){//draw level title
        boardWrong = false;
        drawText(g, "Level "+level, 119, 1, 0x000000);
        drawText(g, "Level "+level, 120, 1, 0x000000);
        drawText(g, "Level "+level, 121, 1, 0x000000);
        drawText(g, "Level "+level, 119, 2, 0x000000);
        drawText(g, "Level "+level, 121, 2, 0x000000);
        drawText(g, "Level "+level, 119, 3, 0x000000);
        drawText(g, "Level "+level, 120, 3, 0x000000);
        drawText(g, "Level "+level, 121, 3, 0x000000);
    
        drawText(g, "Level "+level, 120, 2, 0xFFFFFF);
      }
    }

    /**
     * Outlined row at y=156 whose fill colour is green for diff 0, orange for 1 and red for 2; any
     * other diff leaves only the black outline.
     */
    public static void drawLevelRow(Graphics g, String txt, int diff){
  	  drawText(g, txt, 119, 155, 0x000000);
      drawText(g, txt, 120, 155, 0x000000);
      drawText(g, txt, 121, 155, 0x000000);
      
      drawText(g, txt, 119, 156, 0x000000);	    
      drawText(g, txt, 121, 156, 0x000000);
      
      drawText(g, txt, 119, 157, 0x000000);
      drawText(g, txt, 120, 157, 0x000000);
      drawText(g, txt, 121, 157, 0x000000);
      switch (diff){
      	   case 0:
        	   drawText(g, txt, 120, 156, 0x00FF00);
        	   break;
      	   case 1:
         	   drawText(g, txt, 120, 156, 0xFF7700);
         	   break;
      	   case 2:
         	   drawText(g, txt, 120, 156, 0xFF0000);
         	   break;
      }

    }

	  /**
	   * Decrements readyLeft on every call, so when two messages show in one frame, the count
	   * falls by two that frame.
	   */
	  public static void drawMessage(Graphics g, String txt){
		drawText(g, txt, 119, 115, 0x000000);
		drawText(g, txt, 120, 115, 0x000000);
		drawText(g, txt, 121, 115, 0x000000);
		  
		drawText(g, txt, 119, 116, 0x000000);
		drawText(g, txt, 121, 116, 0x000000);
		
		drawText(g, txt, 119, 117, 0x000000);
		drawText(g, txt, 120, 117, 0x000000);
		drawText(g, txt, 121, 117, 0x000000);  
		
		drawText(g, txt, 120, 116, 0xFFFFFF);
		readyLeft--;

    }
  
	  /**
	   * Anchor 0 is taken by MIDP as TOP|LEFT, so x,y give the text's top-left corner, unlike the
	   * centred helpers.
	   */
	  public static void drawOutlinedText(Graphics g, String txt, int x, int y){
    	g.setColor(0x000000);
    	g.drawString(txt, x-1, y-1, 0);
    	g.drawString(txt, x, y-1, 0);
    	g.drawString(txt, x+1, y-1, 0);
    	g.drawString(txt, x-1, y, 0);
    	g.drawString(txt, x+1, y, 0);
    	g.drawString(txt, x-1, y+1, 0);
    	g.drawString(txt, x, y+1, 0);
    	g.drawString(txt, x+1, y+1, 0);
    	
    	g.setColor(0xFFFFFF);
    	g.drawString(txt, x, y, 0);

    }
	  
  /**
   * Resets the clip to the full 240x320 screen each call and centres the text horizontally on x.
   */
  public static void drawText(Graphics g, String txt, int x, int y, int c){
	    g.setColor(c);
	    g.setClip(0,0, 240, 320);
        g.drawString(txt, x, y, Graphics.HCENTER | Graphics.TOP);  
  }

    /**
     * Raw negative key codes are handled by the effects shown here: -1/-2 move up and down, -3/-4
     * move left and right, -5 selects, -6 toggles pause and -7 asks to quit or confirms.
     */
    public void keyPressed(int keyCode) {
    	if (ready == true)
    	{   		
     	   // '#' toggles the timer display
     	   if (keyCode == KEY_POUND) {
     	      // Works on every screen because it runs before the switch.
     	      timerVisible =  !timerVisible; 
     	   }

     	   // Handle input depending on screen current being viewed
    		switch (screen)
    		{
    		default:
           break;
   		   case 0:
   		   // If we are showing the title screen
           if (keyCode == KEY_NUM2 || keyCode == -1  )
	          {
	            menuIndex--;
	            if (menuIndex <= 0)
	            	menuIndex = 0;
	          }
            else if (keyCode == KEY_NUM8 || keyCode == -2   )
              {
            	menuIndex++;
                // With menuCount 2, the index stops at 1.
                if (menuIndex >= menuCount-1 )
                	menuIndex = menuCount-1;
              }
            if (keyCode == KEY_NUM5 || keyCode == -5   )
            {
            	switch (menuIndex){
            		case 0:
				  // The backdrop is loaded here because update() does nothing for screen 1.
				  screen = 1;
                    
	            SuDokuMain.backdrop = null;
                  try {
                   SuDokuMain.backdrop = Image.createImage("/Select.png");
                  } catch (java.io.IOException ioException){
                   System.out.println("Select Load Error!");
                  }

                break;  
            		case 1:
            			// Quit entry selected: exit the application.
            			midlet.quit();
            			break;
            	}

            }
    		break;
   		   case 1:
   		   // If we are showing the level select screen

           if (keyCode == -1  )
            {
        	   // Clamped to 1..25, the levels that setTimeFromLevel() and the row switch cover.
        	   level--;
                if (level <= 1)
                	level = 1;
            }
            else if (keyCode == -2  )
              {
            	level++;
                     if (level >= 25 )
                    	 level = 25;
              }
           // Any digit or -5 starts the chosen level with a fresh get-ready count and no overlay.
           if (keyCode == -5  ||keyCode == KEY_NUM0
                || keyCode == KEY_NUM1 || keyCode == KEY_NUM2 || keyCode == KEY_NUM3 || keyCode == KEY_NUM4 
                || keyCode == KEY_NUM5 || keyCode == KEY_NUM6 || keyCode == KEY_NUM7 || keyCode == KEY_NUM8 || keyCode == KEY_NUM9 )
            { 
              screen = 2; 
              SuDokuMain.restart();
    		  SuDokuMain.gettingReady = true;
    		  SuDokuMain.gameCompleted = false;
    		  paused = false;
  	          transition = false;
  	          readyLeft = readyFrames;
            }

            break;
           case 2:


                // Board edits are allowed only during active, unpaused and unsolved play.
                if (!levelSolved && !paused && !transition && !SuDokuMain.gameCompleted && !SuDokuMain.gettingReady)                   {
                	
                	    if (keyCode == -1  )
                        {
                	    // One step is 24 pixels, one cell; the position is clamped to boardY and
                	    // 216-boardY.
                	    SuDokuMain.cursorY -= 24;
	                    if (SuDokuMain.cursorY < 0+ SuDokuMain.boardY)
	                	    SuDokuMain.cursorY = 0 + SuDokuMain.boardY;
                        }
                        else if (keyCode == -2  )
                        {
                	        SuDokuMain.cursorY += 24;
	                    if (SuDokuMain.cursorY > 216- SuDokuMain.boardY)
	                	    SuDokuMain.cursorY = 216- SuDokuMain.boardY;
                        }
                        if (keyCode == -3  )
                        {
                	    SuDokuMain.cursorX -= 24;
	                    if (SuDokuMain.cursorX < 0+ SuDokuMain.boardX)
	                	    SuDokuMain.cursorX = 0 + SuDokuMain.boardX;
                    }
                        else if (keyCode == -4  )
                        {
                	        SuDokuMain.cursorX += 24;
	                    if (SuDokuMain.cursorX > 216- SuDokuMain.boardX)
	                	    SuDokuMain.cursorX = 216- SuDokuMain.boardX;
                        }
                    // For example, cursorX 48 and cursorY 72 give 3*9 + 48/24 = 29.
                    cellIndex = (SuDokuMain.cursorY/24 * 9 + SuDokuMain.cursorX/24);
                    // Only empty cells (0) or player entries (10 and up) change; values 1..9 stay
                    // locked. Digit d is stored as d+9, and 0 or -5 clears the cell.
                    if (SuDokuData.board[cellIndex] == 0 || SuDokuData.board[cellIndex] >= 10)
	                switch (keyCode){
		                case KEY_NUM0:
		                case -5:
		                	SuDokuData.board[cellIndex] = 0;
		                	break;
		                case KEY_NUM1:
		                	SuDokuData.board[cellIndex] = 10;
		                	break;
		                case KEY_NUM2:
		                	SuDokuData.board[cellIndex] = 11;
		                	break;
		                case KEY_NUM3:
    	                	SuDokuData.board[cellIndex] = 12;
		                	break;
		                case KEY_NUM4:
		                	SuDokuData.board[cellIndex] = 13;
		                	break;
		                case KEY_NUM5:
    	                	SuDokuData.board[cellIndex] = 14;
		                	break;
		                case KEY_NUM6:
		                	SuDokuData.board[cellIndex] = 15;
		                	break;
		                case KEY_NUM7:
		                	SuDokuData.board[cellIndex] = 16;
		                	break;
		                case KEY_NUM8:
		                	SuDokuData.board[cellIndex] = 17;
		                	break;
		                case KEY_NUM9:
		                	SuDokuData.board[cellIndex] = 18;
		                	break;
	                }
            	    }

                // On level 25 a solve marks the game complete; otherwise a digit or -5 sets
                // entryMade, which update() turns into nextLevel().
                if (levelSolved){
	        	  if (level == 25)
	        	  {
	        		  SuDokuMain.gameCompleted = true;
	        		  readyLeft = readyFrames;
	        	  }
	                if (keyCode == -5  ||keyCode == KEY_NUM0
	                     || keyCode == KEY_NUM1 || keyCode == KEY_NUM2 || keyCode == KEY_NUM3 || keyCode == KEY_NUM4 
	                     || keyCode == KEY_NUM5 || keyCode == KEY_NUM6 || keyCode == KEY_NUM7 || keyCode == KEY_NUM8 || keyCode == KEY_NUM9 )
	
	                {
	                	entryMade = true;
	                }
        	  }
            
           
                
                if (!SuDokuMain.gettingReady)
                    {
                        // The first press pauses; the second also clears transition and
                        // quitPrompt, so any quit overlay closes too.
                        if (keyCode == -6 && !SuDokuMain.gettingReady && !levelSolved && !SuDokuMain.gameCompleted){
                       	 if (paused){
                       	   paused = false;
                       	   transition = false;
                       	   quitPrompt = false;
                           } else {
                      	  paused = true;
                        }
    		          }

                        // On a solved level, -6 clears the overlay and resets readyLeft.
                        if (keyCode == -6 &&  !SuDokuMain.gettingReady && levelSolved && !SuDokuMain.gameCompleted)
                        {
                        	paused = false;
	            	        transition = false;
	            	        quitPrompt = false;
	            	        readyLeft = readyFrames;
                        }

                         // A second -7 while the prompt shows confirms: transition makes update()
                         // reload the title backdrop.
                         if (keyCode == -7  && !SuDokuMain.gettingReady   && quitPrompt){
                    	  transition = true;
                         quitPrompt = false;
                         paused = false;
                         screen = 0;
                         break;
                         }
                         else if (
        	                       screen == 2 
    	                          && (keyCode == -7    )
    	  	                  	  && !SuDokuMain.gettingReady  
    	                         )
                         {
    					           // A first -7 pauses and shows the "Quit Level?" prompt with the
    					           // Continue/Menu labels.
    					           transition = true;
                        quitPrompt = true;
                        paused = true;
    			             }
                         break;
                   }else
	                break;
   		   }
    	}
    }




}
