package sk.minotra;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.midlet.MIDlet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import sk.minotra.game.Game;
import sk.minotra.screen.ScreenMain;
import sk.minotra.util.Rectangle;

/**
 * The game started as the device starts it: the wrapper Activity from the manifest, under
 * Robolectric, with the main looper kept running in real time beside the game's own loop thread.
 */
public final class Host
{
	public static final String DEVICE = "w360dp-h640dp-xxhdpi";
	// ScreenMain's screens and sub-screens
	public static final int INTRO = 0, MENU = 1, GAME = 2;
	public static final int LOGO = 2, MUSIC_QUESTION = 4;
	public static final int MENU_MAIN = 0, INSTRUCTIONS = 1, ABOUT = 2, QUIT = 4, SELECT_HERO = 5;
	private static final long TIME_OUT_MS = 15000;

	public final ActivityController<InlogicMidletActivity> controller;

	private Host(ActivityController<InlogicMidletActivity> controller)
	{
		this.controller = controller;
	}

	/** A first start on the device: the statics a previous start left are cleared. */
	public static Host start(String qualifiers)
	{
		// Statics outlive a test in one JVM; clearing them makes every start a first start.
		X.mainCanvas = null;
		X.singleton = null;
		MIDlet.DEFAULT_MIDLET = null;
		Resources.freeAllResources();
		// Reset so that only a stored profile, not an earlier test, can set these.
		Profile.bFirstTime = true;
		Profile.bMusic = true;
		Profile.iBestScore = 0;
		Profile.iUnlockedHero = 0;
		RuntimeEnvironment.setQualifiers(qualifiers);
		// Every media source reports 1000 ms long and prepares at once, so MediaPlayer works
		// without real files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return new Host(Robolectric.buildActivity(InlogicMidletActivity.class).setup());
	}

	public static Host start()
	{
		return start(DEVICE);
	}

	/** Ends the game's loop thread, so it does not run on into the next start. */
	public void stop()
	{
		// Clearing the field is what ends the loop; join waits up to 5 s for the thread to finish.
		Thread loop = (Thread) get(MainCanvas.class, "mainThread");
		set(MainCanvas.class, "mainThread", null);
		try
		{
			if (loop != null)
				loop.join(5000);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	public InlogicMidletActivity activity()
	{
		return controller.get();
	}

	public ScreenMain screen()
	{
		Vector screens = (Vector) get(X.mainCanvas, "activeScreens");
		// The top screen is the last element; null while none is shown, as under the rotate
		// prompt.
		return screens.isEmpty() ? null : (ScreenMain) screens.lastElement();
	}

	public Game game()
	{
		return (Game) get(screen(), "game");
	}

	public boolean shows(int screen, int subScreen)
	{
		ScreenMain s = screen();
		return s != null && (Integer) get(s, "screen") == screen && s.subScreen == subScreen;
	}

	/** Runs the looper and the game until the condition holds, or fails after a time-out. */
	public void await(String what, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + TIME_OUT_MS;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			runFor(10);
		}
	}

	public void awaitScreen(int screen, int subScreen)
	{
		await("screen " + screen + "/" + subScreen, () -> shows(screen, subScreen));
	}

	/** Cuts the logo short, answers the music question with OK and waits for the menu. */
	public Host toMenu()
	{
		awaitScreen(INTRO, LOGO);
		// A tap mid-screen cuts the logo short.
		tap(240, 400);
		awaitScreen(INTRO, MUSIC_QUESTION);
		// The bottom-left corner of the 480x854 screen: OK.
		tap(10, 840);
		awaitScreen(MENU, MENU_MAIN);
		return this;
	}

	/** From the menu: Play, then Play for the selected hero. */
	public Host toRound()
	{
		tap(((Rectangle[]) get(screen(), "rectMenuItems"))[0]);
		awaitScreen(MENU, SELECT_HERO);
		tap((Rectangle) get(screen(), "rectPlayButton"));
		awaitScreen(GAME, ScreenMain.GAME_READY);
		return this;
	}

	public void tap(Rectangle r)
	{
		tap(r.getCenterX(), r.getCenterY());
	}

	/** A tap at a point of the game screen, through the View that shows it scaled. */
	public void tap(int x, int y)
	{
		drag(x, y, x, y);
	}

	public void drag(int x, int y, int toX, int toY)
	{
		View view = X.mainCanvas;
		float[] from = viewPoint(view, x, y);
		float[] to = viewPoint(view, toX, toY);
		touch(view, MotionEvent.ACTION_DOWN, from[0], from[1]);
		// A tap sends only down and up; a drag adds ten moves 20 ms apart.
		for (int step = 1; (x != toX || y != toY) && step <= 10; step++)
		{
			runFor(20);
			touch(view, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * step / 10, from[1] + (to[1] - from[1]) * step / 10);
		}
		touch(view, MotionEvent.ACTION_UP, to[0], to[1]);
	}

	public void back()
	{
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static float[] viewPoint(View view, int x, int y)
	{
		// Aims at the pixel's centre, so scaling back lands in the same game pixel.
		float vx = x + 0.5f;
		float vy = y + 0.5f;
		// Before layout the view has no size, and the point goes unscaled.
		if (view.getWidth() > 0 && view.getHeight() > 0)
		{
			// View size over game size: with a 1080-wide view and a 480-wide game, x 240 becomes
			// 541.125.
			vx = vx * view.getWidth() / InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth();
			vy = vy * view.getHeight() / InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight();
		}
		return new float[] { vx, vy };
	}

	private static void touch(View view, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Keeps the main looper running in real time while the game's own loop thread runs. */
	public static void runFor(long millis)
	{
		long end = System.currentTimeMillis() + millis;
		do
		{
			// idleFor runs what the paused main looper has due within 10 ms; the sleep gives the
			// game thread real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
		while (System.currentTimeMillis() < end);
	}

	/** The game screen: the Bitmap that the canvas paints into. */
	public Bitmap shown()
	{
		return (Bitmap) get(X.mainCanvas, "screen");
	}

	/** How many pixels of the game screen, within the rectangle, have this colour. */
	public int pixels(int rgb, int x, int y, int width, int height)
	{
		Bitmap shown = shown();
		int count = 0;
		// Clipped to the bitmap, so a rectangle past the edge counts only its inside.
		for (int px = Math.max(0, x); px < Math.min(shown.getWidth(), x + width); px++)
			for (int py = Math.max(0, y); py < Math.min(shown.getHeight(), y + height); py++)
				if (shown.getPixel(px, py) == (0xFF000000 | rgb))
					count++;
		return count;
	}

	/** A field of the object (or of the class, for a static one), wherever it is declared. */
	public static Object get(Object owner, String name)
	{
		try
		{
			// A static field is read with a null receiver.
			return field(owner, name).get(owner instanceof Class ? null : owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void set(Object owner, String name, Object value)
	{
		try
		{
			field(owner, name).set(owner instanceof Class ? null : owner, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Object owner, String name) throws NoSuchFieldException
	{
		// getDeclaredField sees only a class's own fields, so the superclasses are searched in
		// turn.
		for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			}
			catch (NoSuchFieldException e)
			{
				// declared higher up
			}
		}
		throw new NoSuchFieldException(name);
	}
}
