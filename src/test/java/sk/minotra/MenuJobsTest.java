/*
 * Each test starts the game through Host and goes through one part of the menus by taps on the
 * scaled View and by the Back key, as a user would. Pixels of the painted game screen are counted
 * by colour to tell what is drawn, and private fields are read through Host.get. The field host
 * holds the current start so that stop() can end its loop thread after each test.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static sk.minotra.Host.*;

import android.media.MediaPlayer;

import java.util.Map;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.ScreenMain;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Rectangle;

/** Jobs 1 to 6: start, first run, main menu, instructions, about, hero selection. */
@RunWith(MidpTestRunner.class)
public class MenuJobsTest
{
	/**
	 * Colours counted in the painted screen to find the logo, the scroll arrows and the lock on a
	 * hero.
	 */
	private static final int LOGO_COLOUR = 0xF2F2F2;
	private static final int ARROW_COLOUR = 0xFFD740;
	private static final int LOCK_COLOUR = 0xFFC400;

	private Host host;

	@After
	public void stop()
	{
		host.stop();
	}

	private Rectangle menuItem(int i)
	{
		return ((Rectangle[]) get(host.screen(), "rectMenuItems"))[i];
	}

	@Test
	public void startLoadsTheSoundsThenShowsTheLogoWhichATapCutsShort()
	{
		host = Host.start();
		assertSame(X.singleton, MIDlet.DEFAULT_MIDLET);
		// SoundManager holds one MediaPlayer for each of the two music tracks and one player for
		// each sound effect file.
		assertEquals(2, ((MediaPlayer[]) get(SoundManager.class, "apPlayers")).length);
		assertEquals(Sounds.GAME_SOUND_FILES.length, ((Map) get(SoundManager.class, "mapSfxPlayers")).size());

		host.awaitScreen(INTRO, LOGO);
		// All 100 pixels of a 10x10 block must have the colour before the logo counts as painted.
		host.await("the logo painted", () -> host.pixels(LOGO_COLOUR, 100, 420, 10, 10) == 100);
		long tapped = System.currentTimeMillis();
		host.tap(240, 400);
		host.awaitScreen(INTRO, MUSIC_QUESTION);
		// The tap must end the logo well within 2 seconds, not after it has run its full time.
		assertTrue(System.currentTimeMillis() - tapped < 2000);
	}

	@Test
	public void firstRunAsksForMusicOnceAndSavesTheAnswer()
	{
		host = Host.start().toMenu();
		assertTrue(Profile.bMusic);
		assertTrue(SoundManager.bSoundsOn);
		assertFalse(Profile.bFirstTime);
		host.stop();

		host = Host.start();
		// Host.start has set bFirstTime back to true; the stored profile, read by the time the
		// logo shows, makes it false again, so a tap on the logo goes straight to the menu without
		// asking about music.
		assertTrue(Profile.bFirstTime);
		host.awaitScreen(INTRO, LOGO);
		assertFalse(Profile.bFirstTime);
		host.tap(240, 400);
		host.awaitScreen(MENU, MENU_MAIN);
	}

	@Test
	public void cancelOnTheMusicQuestionTurnsSoundOff()
	{
		host = Host.start();
		host.awaitScreen(INTRO, LOGO);
		host.tap(240, 400);
		host.awaitScreen(INTRO, MUSIC_QUESTION);
		// The bottom-right point is cancel here; loading afterwards shows the answer was saved and
		// not only set in memory.
		host.tap(470, 840);
		host.awaitScreen(MENU, MENU_MAIN);
		assertFalse(SoundManager.bSoundsOn);
		Profile.bMusic = true;
		Profile.load();
		assertFalse(Profile.bMusic);
	}

	@Test
	public void mainMenuOpensEachItemAndItsQuitQuestionReturnsOnCancelAndExitsOnBack()
	{
		host = Host.start().toMenu();
		host.tap(menuItem(0));
		host.awaitScreen(MENU, SELECT_HERO);
		host.back();
		host.awaitScreen(MENU, MENU_MAIN);
		host.tap(menuItem(1));
		host.awaitScreen(MENU, INSTRUCTIONS);
		host.tap(470, 840);
		host.awaitScreen(MENU, MENU_MAIN);
		host.tap(menuItem(3));
		host.awaitScreen(MENU, ABOUT);
		host.back();
		host.awaitScreen(MENU, MENU_MAIN);

		// Menu item 2 switches the music and saves it each time: off first, and loading still
		// reads off; the second tap turns it back on, and the menu music starts again.
		host.tap(menuItem(2));
		assertFalse(Profile.bMusic);
		assertFalse(SoundManager.bSoundsOn);
		Profile.bMusic = true;
		Profile.load();
		assertFalse(Profile.bMusic);
		host.tap(menuItem(2));
		assertTrue(Profile.bMusic);
		MediaPlayer menuMusic = ((MediaPlayer[]) get(SoundManager.class, "apPlayers"))[Sounds.MUSIC_MENU];
		host.await("the menu music", menuMusic::isPlaying);

		// In the main menu the bottom-right point opens the quit question, and there it cancels;
		// Back opens the question, and Back within the question finishes the Activity.
		host.tap(470, 840);
		host.awaitScreen(MENU, QUIT);
		host.tap(470, 840);
		host.awaitScreen(MENU, MENU_MAIN);
		assertFalse(host.activity().isFinishing());
		host.back();
		host.awaitScreen(MENU, QUIT);
		host.back();
		assertTrue(host.activity().isFinishing());
	}

	@Test
	public void instructionsWrapToThePanelAndScrollWithinBounds()
	{
		host = Host.start().toMenu();
		host.tap(menuItem(1));
		host.awaitScreen(MENU, INSTRUCTIONS);
		ScreenMain screen = host.screen();
		int lines = (Integer) get(screen, "iTextLines");
		// Every wrapped line must fit in seven eighths of the panel width.
		int maxWidth = (Integer) get(screen, "iInstructionsWidth") * 7 / 8;
		assertTrue(lines > 3);
		for (int i = 0; i < lines; i++)
			assertTrue(screen.fontMain1.stringWidth(((PreparedText) get(screen, "prepText")).getText(i).toCharArray()) <= maxWidth);

		int top = (Integer) get(screen, "iInstructionsCenterY") - (Integer) get(screen, "iInstructionsHeight") / 2;
		// The text starts three arrow heights below the panel's top, so an arrow painted above
		// textTop is the up arrow; at the start only the down arrow may show.
		int textTop = top + ((Sprite) get(screen, "sprArrow")).getHeight() * 3;
		host.await("the down arrow only", () -> host.pixels(ARROW_COLOUR, 0, top, 480, textTop - top) == 0 && host.pixels(ARROW_COLOUR, 0, textTop, 480, 854 - textTop) > 0);

		// A 200-pixel upward drag scrolls the text down, which must bring up the up arrow.
		host.drag(240, 600, 240, 400);
		host.await("the drag scrolled", () -> (Integer) get(screen, "iInstructionsShiftY") > 0);
		host.await("the up arrow", () -> host.pixels(ARROW_COLOUR, 0, top, 480, textTop - top) > 0);
		int max = (Integer) get(screen, "iInstructionsMaxShiftY");
		// Six long drags are more than the text needs, so the shift must stop at its maximum
		// instead of passing it.
		for (int i = 0; i < 6; i++)
			host.drag(240, 650, 240, 250);
		host.await("the end of the text", () -> (Integer) get(screen, "iInstructionsShiftY") == max);
		host.drag(240, 250, 240, 650);
		host.await("the scroll back", () -> (Integer) get(screen, "iInstructionsShiftY") < max);
	}

	@Test
	public void aboutShowsTheAppNameOnTwoLinesAndTheVersion()
	{
		host = Host.start().toMenu();
		host.tap(menuItem(3));
		host.awaitScreen(MENU, ABOUT);
		String[] texts = (String[]) get(host.screen(), "sTextPom");
		assertEquals("NIGHTMARE WOODCHOP HEROES", texts[0]);
		assertEquals("VERSION 1.0.0", texts[1]);
		// The third text is filled only once the About screen has split the name into two lines.
		host.await("the name split in two", () -> "WOODCHOP HEROES".equals(((String[]) get(host.screen(), "sTextPom"))[2]));
	}

	@Test
	public void heroSelectionSlidesAndPlaysOnlyAnUnlockedHero()
	{
		host = Host.start().toMenu();
		host.tap(menuItem(0));
		host.awaitScreen(MENU, SELECT_HERO);
		ScreenMain screen = host.screen();
		int dialogY = (Integer) get(screen, "iSelectHeroDialogY");
		// A tap right of centre at the dialog's height moves to the next hero; the slide has ended
		// once iChangeSelectedHero is back at 0.
		host.tap(300, dialogY);
		host.await("the next hero", () -> screen.iSelectedHero == 1 && (Integer) get(screen, "iChangeSelectedHero") == 0);
		host.await("the lock", () -> host.pixels(LOCK_COLOUR, 0, 0, 480, 854) > 0);
		host.tap((Rectangle) get(screen, "rectPlayButton"));
		// Only hero 0 is unlocked, so Play must leave the selection showing for 200 ms.
		Host.runFor(200);
		assertTrue(host.shows(MENU, SELECT_HERO));

		Profile.iUnlockedHero = 1;
		// Unlocking hero 1 takes effect at once: the lock disappears and Play starts a round with
		// that hero.
		host.await("no lock", () -> host.pixels(LOCK_COLOUR, 0, 0, 480, 854) == 0);
		host.tap((Rectangle) get(screen, "rectPlayButton"));
		host.awaitScreen(GAME, ScreenMain.GAME_READY);
		assertEquals(1, screen.iSelectedHero);
	}
}
