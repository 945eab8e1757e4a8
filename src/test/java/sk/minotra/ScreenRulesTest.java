package sk.minotra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sk.minotra.Host.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.graphics.GFont;
import sk.minotra.screen.ScreenMain;
import sk.minotra.text.PreparedText;

/**
 * The rules the menus rest on: selection wrap-around, the hero carousel, text wrapping, the bitmap
 * fonts' widths and anchors, and the image set for a screen size. The game's loop thread is
 * stopped once the menu shows.
 */
@RunWith(MidpTestRunner.class)
public class ScreenRulesTest
{
	private Host host;
	private ScreenMain screen;

	@Before
	public void menu()
	{
		// Stopping the loop thread as soon as the menu shows lets each test call the screen's
		// methods itself, without the game loop changing its state in between.
		host = Host.start().toMenu();
		host.stop();
		screen = host.screen();
	}

	@After
	public void stop()
	{
		host.stop();
	}

	private int selected()
	{
		return (Integer) get(screen, "iSelectedMenuItem");
	}

	@Test
	public void menuSelectionWrapsAroundTheMenuAndThePauseMenu()
	{
		set(screen, "iSelectedMenuItem", 3);
		// From item 3, one step forward wraps to 0, so the main menu has four items.
		screen.changeSelectedMenuItem(1);
		assertEquals(0, selected());
		screen.changeSelectedMenuItem(-1);
		assertEquals(3, selected());

		screen.nextScreen(GAME, ScreenMain.GAME_PAUSE);
		screen.changeSelectedMenuItem(-1);
		assertEquals(2, selected());
		// In the pause menu, 2 plus one wraps to 0, so that menu has three items.
		screen.changeSelectedMenuItem(1);
		assertEquals(0, selected());
	}

	@Test
	public void heroCarouselSlidesOneHeroAndStopsAtBothEnds()
	{
		screen.nextScreen(MENU, SELECT_HERO);
		int y = (Integer) get(screen, "iSelectHeroDialogY");
		// A release at x 200 on the dialog's row is expected to start no slide; one at x 300
		// starts a slide to the next hero.
		screen.onSelectHeroPointerReleased(200, y);
		assertEquals(0, get(screen, "iChangeSelectedHero"));

		screen.onSelectHeroPointerReleased(300, y);
		// Twenty steps of 40 are expected to finish the slide, leaving no change pending and no
		// shift.
		for (int i = 0; i < 20; i++)
			screen.updateChangeHero(40);
		assertEquals(1, screen.iSelectedHero);
		assertEquals(0, get(screen, "iChangeSelectedHero"));
		assertEquals(0, get(screen, "iHeroShiftX"));

		screen.iSelectedHero = 3;
		screen.onSelectHeroPointerReleased(300, y);
		assertEquals(0, get(screen, "iChangeSelectedHero"));
		screen.changeSelectedHero(2);
		assertEquals(3, screen.iSelectedHero);
		screen.iSelectedHero = 0;
		screen.changeSelectedHero(1);
		assertEquals(0, screen.iSelectedHero);
	}

	@Test
	public void textWrapsAtSpacesAndNewlinesWithinTheWidth()
	{
		GFont font = screen.fontMain1;
		PreparedText text = new PreparedText(font);
		// The width is 105 pixels, five widths of A. A blank line stays for the double newline,
		// and the ten-letter word, which has no space, stays whole on its own line.
		text.prepareText("AB CD EF\n\nABCDEFGHIJ X", 21 * 5);
		assertEquals(5 * font.getHeight(), text.getTextHeight());
		assertEquals("AB CD", text.getText(0));
		assertEquals("EF", text.getText(1));
		assertEquals("", text.getText(2));
		assertEquals("ABCDEFGHIJ", text.getText(3));
		assertEquals("X", text.getText(4));
	}

	@Test
	public void fontsMeasureByTheirTablesAndDrawAtTheirAnchors()
	{
		GFont font = screen.fontMain1;
		assertEquals(21 + 13, font.stringWidth("AI".toCharArray()));
		assertEquals(21 + 21, font.stringWidth("A~".toCharArray()));
		assertEquals(13, font.charsWidth("AIA".toCharArray(), 1, 1));
		// Each digit counts its table width plus 4.
		assertEquals((16 + 4) + (24 + 4), screen.fontNumbers.stringWidth("10".toCharArray()));
		assertEquals(32, screen.fontNumbers.getHeight());

		int[] left = drawn(font, "AI", Graphics.LEFT | Graphics.TOP);
		assertTrue(left[0] >= 100 && left[1] <= 134 && left[2] >= 100 && left[3] <= 144);
		assertArrayEquals(moved(left, -34, 0), drawn(font, "AI", Graphics.RIGHT | Graphics.TOP));
		// Anchor 96 is 64 plus 32, which is expected to centre the 34-pixel text: 17 to the left
		// and 22 up.
		assertArrayEquals(moved(left, -17, -22), drawn(font, "AI", 96));
	}

	private static int[] moved(int[] box, int dx, int dy)
	{
		return new int[] { box[0] + dx, box[1] + dx, box[2] + dy, box[3] + dy };
	}

	/** The box that holds the drawn pixels of the text drawn at (100, 100): left, right, top, bottom. */
	private static int[] drawn(GFont font, String s, int anchor)
	{
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		font.drawString(new Graphics(new Canvas(bitmap)), s.toCharArray(), 100, 100, anchor);
		// The box starts inverted, with left and top at 300 and right and bottom at 0, so the
		// first drawn pixel sets all four; a blank bitmap returns the box as it is.
		int[] box = { 300, 0, 300, 0 };
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 300; y++)
				if (bitmap.getPixel(x, y) != 0)
				{
					box[0] = Math.min(box[0], x);
					box[1] = Math.max(box[1], x + 1);
					box[2] = Math.min(box[2], y);
					box[3] = Math.max(box[3], y + 1);
				}
		return box;
	}

	@Test
	public void screensOfAtLeast480x640GetTheLargeImageSet()
	{
		// 480 by 640 is the least size for the large set: one pixel less on either side gives the
		// small set, while the display directory keeps the exact size.
		Resources.initGraphicsDirs(480, 640);
		assertEquals("/480x800/", get(Resources.class, "graphicsBaseDir"));
		Resources.initGraphicsDirs(480, 639);
		assertEquals("/240x320/", get(Resources.class, "graphicsBaseDir"));
		Resources.initGraphicsDirs(479, 854);
		assertEquals("/240x320/", get(Resources.class, "graphicsBaseDir"));
		assertEquals("/480x854/", get(Resources.class, "graphicsDisplayDir"));
	}
}
