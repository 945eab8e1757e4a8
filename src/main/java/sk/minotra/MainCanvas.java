/*
 * Runs the game loop and hosts a stack of screens on a full-screen canvas. A background thread
 * calls update() on every stacked screen at most once per TICK_TIME milliseconds, passing the
 * elapsed time, and requests repaints. paint() draws every screen from bottom to top, while key
 * and pointer events go only to the topmost screen. Updates wait until the first paint() in the
 * configured orientation has set up the graphics and pushed the first screen. While the clip's
 * orientation differs from the configured one, a rotate prompt is shown instead.
 * changeLastActiveScreen and removeLastActiveScreen pause painting and wait on paintIn, so the
 * stack does not change mid-draw.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenMain;
import sk.minotra.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable
{
    /**
     * The minimum gap in milliseconds between update ticks (40 ms is about 25 ticks per second).
     */
    public static final int TICK_TIME = 40;
    
    /**
     * Set by hideNotify() and cleared by showNotify() or setInterrupted(), so both notify methods
     * act only on a real change.
     */
    private boolean         interuptionIn;
    /**
     * The run() loop keeps going only while its own thread is the one stored here, so storing a
     * new thread makes any older loop stop at its next check.
     */
    private static Thread   mainThread;
    /**
     * Stack of IScreen objects: the last element is the top screen that receives input, and every
     * element is updated and painted.
     */
    private Vector          activeScreens = new Vector();
    /**
     * Time of the last update tick; run() measures elapsed time from it, and screen swaps reset
     * it.
     */
    public  long            lLastRun;
    /**
     * True while paint() is looping over the screens; the stack-changing methods spin until it
     * clears.
     */
    private boolean         paintIn;
    /**
     * While true, paint() returns at once without drawing.
     */
    public  boolean         paintPaused;
    public static int       callResumeCounter = 0;

    
    public static SoundManager   soundManager;
    
    /**
     * Size of the last clip seen by paint(), swapped back to the configured orientation while the
     * handset is tilted.
     */
    public static int WIDTH;
    public static int HEIGHT;
    /**
     * Configured size parsed in the static block; both stay 0 when parsing fails, which switches
     * off the tilt test in paint().
     */
    public static int WIDTH_FROM_DC = 0;
    public static int HEIGHT_FROM_DC = 0;
    
    /**
     * Set once, by the first paint() in the configured orientation; until then run() only requests
     * repaints.
     */
    private boolean         bScreenSizeAdjusted;
    /**
     * While true, input is ignored and run() only repaints.
     */
    private boolean         handsetTilted;
    
    /**
     * Position of the latest pointer press passed on to the screens.
     */
    public static int lastPointerPressedX = 0;
    public static int lastPointerPressedY = 0;
    

    
    static 
    {
        // Screen size is given as "<width>x<height>"; on failure it is detected at first paint()
        String fullCanvasSize = "%InlogicFullScreenSize%";
        try
        {
            // For example "240x320" gives 240 here and 320 on the next line; a missing "x" makes
            // substring throw, and the catch leaves all four sizes at 0.
            WIDTH = WIDTH_FROM_DC = (Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")))).intValue();
            HEIGHT = HEIGHT_FROM_DC = (Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1))).intValue();
        }
        catch (Exception e) 
        {
            System.out.println(Thread.currentThread() + ": WARNING! InlogicFullScreenSize is not set! (screen autodetect)");   
        }
    }
    
    public MainCanvas()
    {
        // Passing false keeps key events flowing to keyPressed() and keyReleased().
        super(false);
        // The game thread already starts here, before the sound manager exists; it only repaints
        // until the first paint() sets up the screen.
        initCanvas();
        Keys.canvas = this;

        handsetTilted = false;
        
        soundManager = new SoundManager();
        soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);   
        SoundManager.LoadSfxList(Sounds.GAME_SOUND_FILES);
    }
    
    public void startGame()
    {
        // Replaces the thread started in initCanvas(); the older loop sees that mainThread no
        // longer matches and ends.
        mainThread = new Thread(this);
        mainThread.start();
    }

    public void pausePaint()
    {
        paintPaused = true;
    }

    private void initCanvas()
    {
        super.setFullScreenMode(true);
        mainThread = new Thread(this);
        mainThread.start();
        interuptionIn = false;
        paintIn = false;
        paintPaused = false;
        bScreenSizeAdjusted = false;
        lLastRun = 0;
    }
    
    public void changeLastActiveScreen(IScreen newScreen)
    {
    	// A null screen or an empty stack leaves everything unchanged.
    	if((newScreen == null) || (activeScreens.size() == 0)) return;
    	
        // Cleared so that keys held on the old screen do not act on the new one.
        Keys.resetAllPressedKeysAndActions();
        // Pausing first stops new paint() calls from drawing; the loop below then waits for a
        // paint already in progress to leave its screen loop.
        paintPaused = true;
        while(paintIn)
        {
            // Wait for paint() to finish!
            System.out.println("wait");
        }
        ((IScreen)activeScreens.lastElement()).afterHide();
        activeScreens.removeElement(activeScreens.lastElement());
        System.gc();
        
    	newScreen.beforeShow();
    	activeScreens.addElement(newScreen);
        
        // Restarts the tick clock so the new screen's first update() is not handed the time spent
        // swapping.
        lLastRun = System.currentTimeMillis();
    	paintPaused = false;

    }
    
    public void addActiveScreen(IScreen newScreen)
    {
    	// Unlike the swap and remove methods, this pushes without pausing paint().
    	if(newScreen != null)
    	{
    		Keys.resetAllPressedKeysAndActions();
    		
	    	newScreen.beforeShow();
	    	activeScreens.addElement(newScreen);
    	}
    }
    
    public void removeLastActiveScreen()
    {
        if(activeScreens.size() == 0) return;
        
        Keys.resetAllPressedKeysAndActions();
        paintPaused = true;
        while(paintIn)
        {
            // Wait for paint() to finish!
            System.out.println("wait");
        }
        ((IScreen)activeScreens.lastElement()).afterHide();
        activeScreens.removeElement(activeScreens.lastElement());
        System.gc();
        
        paintPaused = false;
    }

    /**
     * The flag makes repeated pause calls stop the sound and notify the top screen only once;
     * before the first screen is pushed there is no screen to notify.
     */
    public void hideNotify()
    {
        if(!interuptionIn)
        {
            interuptionIn = true;
            soundManager.Stop();
            if(activeScreens.size() > 0)
                ((IScreen)activeScreens.lastElement()).beforeInteruption();
        }
    }



    /**
     * Acts only after a matching hideNotify(): the top screen is told, and a repaint is requested.
     */
    public void showNotify()
    {
        if(interuptionIn)
        {
            interuptionIn = false;
            if(activeScreens.size() > 0)
                ((IScreen)activeScreens.lastElement()).afterInteruption();
            repaint();
        }
    }

    public boolean isInterrupted()
    {
        return interuptionIn;
    }

    public void setInterrupted(boolean interrupted)
    {
        interuptionIn = interrupted;
    }

    public void run()
    {
        lLastRun = System.currentTimeMillis();
        
        while(Thread.currentThread() == mainThread)
        {
            Thread.yield();  
            
            long currentTime = System.currentTimeMillis();
            // The elapsed time passed to update() is always at least TICK_TIME milliseconds.
            if ((currentTime - lLastRun) >= TICK_TIME)
            {
                // Until the first paint() has set up the screen, only repaint
                if (!bScreenSizeAdjusted)
                {
                    // Resetting lLastRun here too keeps these repaint polls to one per TICK_TIME.
                    repaint();
                    lLastRun = currentTime;
                    continue;
                }
                else
                {
                    // lLastRun is not moved here, so the tick test stays true and the loop
                    // repaints on every pass; the first update after the tilt ends receives the
                    // whole tilted time.
                    if (handsetTilted)
                    {
                        repaint();
                        continue;
                    }
                    
                    try
                    {
                        // currentTime was read before this sleep, so these 10 ms are counted in
                        // the next tick's elapsed time.
                        Thread.sleep(10);
                    }
                    catch (Exception e){}

                    // Every stacked screen is updated, bottom first, with the same elapsed time;
                    // for example, with lLastRun 1000 and currentTime 1045, each gets 45.
                    int sizeActiveScreens = activeScreens.size();
                    for(int i = 0; i < sizeActiveScreens; i++)
                    {
                        ((IScreen)activeScreens.elementAt(i)).update(currentTime - lLastRun);
                    }

                    // A screen swap on another thread can set lLastRun past currentTime in the
                    // meantime; this test keeps lLastRun from moving back.
                    if (currentTime > lLastRun)
                    {
                        lLastRun = currentTime;
                    }
                }
            }
        }
    }

    public void paint(Graphics g)
    {
        if(paintPaused) { return; }
        
        HEIGHT = g.getClipHeight();
        WIDTH = g.getClipWidth();
        
        // Orientation differs from the configured one: show the rotate prompt instead
        if (((WIDTH_FROM_DC < HEIGHT_FROM_DC) && (WIDTH > HEIGHT))
            || ((WIDTH_FROM_DC > HEIGHT_FROM_DC) && (WIDTH < HEIGHT)))
        {
            // For example, with a configured 240x320 and a 320x240 clip, WIDTH > HEIGHT while the
            // configured width is smaller, so the prompt is drawn; with both configured values at
            // 0, neither test can hold.
            handsetTilted = true;
            paintRotate(g);
            
            // Swapping after drawing leaves WIDTH and HEIGHT in the configured orientation, which
            // is 240 and 320 in the example.
            int t = HEIGHT;
            HEIGHT = WIDTH;
            WIDTH = t;
        }
        else
        {
            handsetTilted = false;
            if (!bScreenSizeAdjusted)
            {
                // Happens once: graphics are set up for the detected size, then the first screen
                // is pushed from inside paint(), which lets run() start updating.
                Resources.initGraphicsDirs(WIDTH, HEIGHT);
                bScreenSizeAdjusted = true;
               
                addActiveScreen(new ScreenMain(this));
            }

            if (activeScreens.size() > 0)
            {
                // Marked busy so that screen swaps, having set paintPaused, wait until the loop
                // below has finished.
                paintIn = true;

                g.setColor(0x00000000);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                
                g.setColor(0x00ffffff);
                
                g.setClip(0, 0, WIDTH, HEIGHT);
            
                int sizeActiveScreens = activeScreens.size();
                for(int i = 0; i < sizeActiveScreens; i++)
                {
                    ((IScreen)activeScreens.elementAt(i)).paint(g);
                }

                paintIn = false;
            }
        }
    }
    
    private void paintRotate(Graphics g)
    {
        g.setClip(0, 0, WIDTH, HEIGHT);
        
        g.setColor(0x00000000);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        
        // The first tilted paint only loads the image and leaves a black screen; later tilted
        // paints draw the image.
        if (Resources.resImgs[Resources.IMG_ROTATE] == null)
        {
            Resources.loadImage(Resources.IMG_ROTATE);
        }
        else
        {
            g.drawImage(Resources.resImgs[Resources.IMG_ROTATE], WIDTH/2, HEIGHT/2, 96);
        }
    }
    
    public void keyPressed(int key)
    {
        // Input is dropped while tilted; otherwise Keys records the press before the top screen
        // sees it.
        if (!handsetTilted)
        {
        Keys.keyPressed(key);
        if(activeScreens.size() > 0)
        {
                ((IScreen)activeScreens.lastElement()).keyPressed(key);
	    }
        }
    }
    
    private void onKeyReleased(int key) {

        // The top screen sees the release before Keys records it.
        if(activeScreens.size() > 0)
        {
            ((IScreen)activeScreens.lastElement()).keyReleased(key);
        }

        Keys.keyReleased(key);
    }
    
    public void keyReleased(int key)
    {
        if (!handsetTilted)
        {
            onKeyReleased(key);
        }
    }
    
    public void pointerPressed(int x, int y)
    {
        if (!handsetTilted)
        {
        // A press after an interruption resumes the game here when the platform has not called
        // showNotify() itself.
        if (interuptionIn)
            showNotify(); // Pairs with hideNotify(), which sets interuptionIn to true
            
        lastPointerPressedX = x;
        lastPointerPressedY = y;
        
        if(activeScreens.size() > 0)
            ((IScreen)activeScreens.lastElement()).pointerPressed(x, y);
        }
    }
    
    public void pointerDragged(int x, int y)
    {
        if (!handsetTilted)
        {
        if(activeScreens.size() > 0)
            ((IScreen)activeScreens.lastElement()).pointerDragged(x, y);
        }
    }
    
    public void pointerReleased(int x, int y)
    {
        if (!handsetTilted)
        {
        if(activeScreens.size() > 0)
            ((IScreen)activeScreens.lastElement()).pointerReleased(x, y);
        }
    }
}
