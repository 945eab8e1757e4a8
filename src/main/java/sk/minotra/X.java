/*
 * Application entry point. The constructor records the instance in singleton and registers screen
 * resolutions with the platform activity. On the first start, startApp() creates the canvas, makes
 * it current and starts its game thread; on later starts it resumes the canvas through
 * showNotify(). pauseApp() forwards to hideNotify(), and quitApp() or requestLink() stop the sound
 * and end the application.
 */
package sk.minotra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class X extends MIDlet 
{
	public static final boolean BUILD_NOOK = false;
	
	// Singleton pattern:
	public static X singleton = null;
	public static MainCanvas mainCanvas = null;
	
	public X()
	{
            super();
            
            // Set before anything else so that the static quitApp() and requestLink() can reach
            // this instance.
            singleton = this;
            
            // Sizes registered as handled directly; each pair is given width first, in portrait
            // order.
            inlogic.android.app.InlogicMidletActivity.addSupportedResolution(240, 320);
            inlogic.android.app.InlogicMidletActivity.addSupportedResolution(240, 400);
            inlogic.android.app.InlogicMidletActivity.addSupportedResolution(320, 480);
            inlogic.android.app.InlogicMidletActivity.addSupportedResolution(360, 640);
            inlogic.android.app.InlogicMidletActivity.addSupportedResolution(480, 600);
            inlogic.android.app.InlogicMidletActivity.addSupportedResolution(480, 640);
            inlogic.android.app.InlogicMidletActivity.addSupportedResolution(480, 696);
            inlogic.android.app.InlogicMidletActivity.addSupportedResolution(480, 720);
            inlogic.android.app.InlogicMidletActivity.addSupportedResolution(480, 768);
            inlogic.android.app.InlogicMidletActivity.addSupportedResolution(480, 800);
            inlogic.android.app.InlogicMidletActivity.addSupportedResolution(480, 854);
            // Each replacement pairs a larger size with one of the supported sizes above that has
            // a close aspect ratio; for example, 540x960 and 480x854 both have a ratio near 0.56.
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(540, 960, 480, 854);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(576, 1024, 480, 854);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(600, 1024, 480, 854);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(640, 960, 480, 720);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(640, 1024, 480, 768);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(640, 1136, 480, 854);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(720, 960, 480, 640);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(720, 1152, 480, 768);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(720, 1280, 480, 854);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(768, 1152, 480, 720);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(768, 1280, 480, 854);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(768, 1366, 480, 854);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(800, 1280, 480, 768);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(800, 1232, 480, 720);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(864, 1152, 480, 640);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(864, 1280, 480, 696);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(900, 1440, 480, 768);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(900, 1600, 480, 854);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(960, 1280, 480, 640);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(960, 1440, 480, 720);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(1024, 1280, 480, 600);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(1050, 1680, 480, 768);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(1080, 1776, 480, 800);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(1080, 1920, 480, 854);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(1152, 2048, 480, 854);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(1200, 1920, 480, 768);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(1280, 1920, 480, 720);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(1440, 2560, 480, 854);
            inlogic.android.app.InlogicMidletActivity.addReplacementResolution(1536, 1952, 480, 600);
	}
	
	protected void startApp() throws MIDletStateChangeException
	{
		// Null only on the first start; later calls, after pauseApp(), resume the existing canvas
		// instead of building a new one.
		if (mainCanvas == null)
		{
			mainCanvas = new MainCanvas();
			Display.getDisplay(this).setCurrent(mainCanvas);
                        // Starts a fresh game thread, which takes over from the one the canvas
                        // constructor started.
                        mainCanvas.startGame();
		}
		else
		{
			mainCanvas.showNotify();
		}
	}

	protected void pauseApp()
	{
		// Skipped while no canvas has been created yet.
		if (mainCanvas != null)
		{
			mainCanvas.hideNotify();
		}
	}

	/**
	 * Has no body; its callers stop the sound themselves before calling it.
	 */
	public void destroyApp(boolean unconditional)
	{
	}
	
	public void requestLink(String link)
	{
		MainCanvas.soundManager.Stop();
		singleton.destroyApp(true);
		try
		{
			// Any failure of the request is ignored, so the application ends whether or not the
			// link was handled.
			platformRequest(link);
		}
		catch(Exception e) {}
		singleton.notifyDestroyed();
	}
	
	public static void quitApp()
	{
		// Same shutdown as requestLink(), without opening a link.
		MainCanvas.soundManager.Stop();
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}

}
