package sk.minotra;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as the device would, under Robolectric, and writes what it shows:
 * {@code mvn -q test -Dtest=Start [-Dqualifiers=w360dp-h640dp-xxhdpi] [-Dtaps="X,Y X,Y-X2,Y2 back pause resume"]}.
 * target/screen-0.png is the publisher logo, screen-1.png the screen after the intro, and each tap
 * token then writes the next one. Taps are in the game's screen pixels.
 */
@RunWith(MidpTestRunner.class)
public class Start
{
	private static final long SETTLE_MS = 1500;

	private ActivityController<InlogicMidletActivity> controller;
	private int shot = 0;

	@Test
	public void start() throws Exception
	{
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp-xxhdpi"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
		InlogicMidletActivity activity = controller.get();
		System.out.println("screen " + activity.getScreenWidth() + "x" + activity.getScreenHeight());

		runFor(SETTLE_MS);
		write("the publisher logo");
		runFor(5000 - SETTLE_MS);
		write("after the intro");
		String taps = System.getProperty("taps", "").trim();
		for (String token : taps.isEmpty() ? new String[0] : taps.split("\\s+"))
		{
			act(token);
			runFor(SETTLE_MS);
			write("after " + token);
		}
	}

	private void act(String token)
	{
		View canvas = X.mainCanvas;
		switch (token)
		{
			case "back":
				controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				return;
			case "pause":
				controller.pause();
				return;
			case "resume":
				controller.resume();
				return;
		}
		String[] points = token.split("-");
		float[] from = viewPoint(canvas, points[0]);
		float[] to = viewPoint(canvas, points[points.length - 1]);
		touch(canvas, MotionEvent.ACTION_DOWN, from[0], from[1]);
		for (int step = 1; points.length > 1 && step <= 10; step++)
		{
			runFor(20);
			touch(canvas, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * step / 10, from[1] + (to[1] - from[1]) * step / 10);
		}
		touch(canvas, MotionEvent.ACTION_UP, to[0], to[1]);
	}

	/** A point "X,Y" in screen pixels as a point of the View, which shows the screen scaled. */
	private static float[] viewPoint(View view, String point)
	{
		String[] xy = point.split(",");
		float x = Integer.parseInt(xy[0].trim()) + 0.5f;
		float y = Integer.parseInt(xy[1].trim()) + 0.5f;
		int screenWidth = InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth();
		int screenHeight = InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight();
		if (view.getWidth() > 0 && view.getHeight() > 0)
		{
			x = x * view.getWidth() / screenWidth;
			y = y * view.getHeight() / screenHeight;
		}
		return new float[] { x, y };
	}

	private static void touch(View view, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Keeps the main looper running in real time while the game's own loop thread runs. */
	static void runFor(long millis)
	{
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
		{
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
	}

	/** The game screen: the Bitmap the canvas paints into. */
	static Bitmap screen(GameCanvas canvas) throws Exception
	{
		Field field = GameCanvas.class.getDeclaredField("screen");
		field.setAccessible(true);
		return (Bitmap) field.get(canvas);
	}

	private void write(String what) throws Exception
	{
		File file = new File("target", "screen-" + shot++ + ".png");
		FileOutputStream out = new FileOutputStream(file);
		screen(X.mainCanvas).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(file + ": " + what);
	}
}
