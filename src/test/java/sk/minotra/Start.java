package sk.minotra;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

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

	private Host host;
	private int shot = 0;

	@Test
	public void start() throws Exception
	{
		host = Host.start(System.getProperty("qualifiers", Host.DEVICE));
		System.out.println("screen " + host.activity().getScreenWidth() + "x" + host.activity().getScreenHeight());

		// The logo is shot 1.5 s after start, and the second screen 5 s after start.
		Host.runFor(SETTLE_MS);
		write("the publisher logo");
		Host.runFor(5000 - SETTLE_MS);
		write("after the intro");
		String taps = System.getProperty("taps", "").trim();
		// An empty property gives no tokens, because splitting "" would yield one empty token.
		for (String token : taps.isEmpty() ? new String[0] : taps.split("\\s+"))
		{
			act(token);
			Host.runFor(SETTLE_MS);
			// A screen is written after every token, even once the Activity is finishing.
			write("after " + token + (host.activity().isFinishing() ? ": the game has exited" : ""));
		}
	}

	private void act(String token)
	{
		switch (token)
		{
			case "back":
				host.back();
				return;
			case "pause":
				host.controller.pause();
				return;
			case "resume":
				host.controller.resume();
				return;
		}
		// "X,Y" has one point, so it is a drag from that point to itself, a tap. With "X,Y-X2,Y2"
		// only the first and last points are used.
		String[] points = token.split("-");
		int[] from = point(points[0]);
		int[] to = point(points[points.length - 1]);
		host.drag(from[0], from[1], to[0], to[1]);
	}

	private static int[] point(String xy)
	{
		String[] parts = xy.split(",");
		return new int[] { Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) };
	}

	private void write(String what) throws Exception
	{
		// shot numbers the files in order, starting at screen-0.
		File file = new File("target", "screen-" + shot++ + ".png");
		FileOutputStream out = new FileOutputStream(file);
		host.shown().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(file + ": " + what);
	}
}
