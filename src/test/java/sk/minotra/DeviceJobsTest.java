/*
 * Each test starts the game through Host as a device would, then checks something a device
 * supplies: storage that outlives a restart, the language, the display size, sound, an outside
 * link and the rotate prompt. The field host holds the current start, so stop() can end its loop
 * thread after any test. The static sizes MainCanvas reads are set only by the rotate test, but
 * stop() clears them after every test because statics outlive a test.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.minotra.Host.*;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.ScreenMain;

/** Jobs 11 to 16: profile, language, screen sizes, sound, links, and the rotate prompt. */
@RunWith(MidpTestRunner.class)
public class DeviceJobsTest
{
	/**
	 * Colour counted in the painted game screen to tell that the rotate prompt is showing;
	 * Host.pixels compares it with full alpha added.
	 */
	private static final int ROTATE_COLOUR = 0xE0E0E0;

	private Host host;

	@After
	public void stop()
	{
		host.stop();
		// Set back to 0 here because the rotate test sets them before its start, and the next
		// test's start would otherwise see a turned screen.
		MainCanvas.WIDTH_FROM_DC = 0;
		MainCanvas.HEIGHT_FROM_DC = 0;
	}

	@Test
	public void profileSurvivesARestart()
	{
		host = Host.start().toMenu();
		Profile.bMusic = false;
		Profile.iBestScore = 321;
		Profile.iUnlockedHero = 3;
		// Host.start clears these statics to their defaults, so after the restart any value other
		// than a default can only have come from the stored record.
		Profile.save();
		host.stop();

		host = Host.start();
		host.awaitScreen(INTRO, LOGO);
		// bFirstTime is false because toMenu answered the music question before the save; the
		// profile has been loaded by the time the logo shows.
		assertFalse(Profile.bFirstTime);
		assertFalse(Profile.bMusic);
		assertEquals(321, Profile.iBestScore);
		assertEquals(3, Profile.iUnlockedHero);
	}

	@Test
	public void textsComeInTheDevicesLanguage()
	{
		// Prefixing the device qualifiers with "de-" sets the locale, and the menu texts must then
		// come from the German language file.
		host = Host.start("de-" + DEVICE).toMenu();
		assertEquals("de", Resources.langCode);
		assertEquals("SPIELEN", ((String[]) get(host.screen(), "sTextMenu"))[0]);
	}

	@Test
	public void supportedReplacementAndOtherDisplaysGetTheirScreenSizeAndGraphics()
	{
		host = Host.start();
		// The game size is not the device's pixel size: at this density 360x640 dp is reported as
		// 480x854, and 400x700 dp at mdpi as 360x640, while 240x320 dp at mdpi stays 240x320.
		assertEquals(480, host.activity().getScreenWidth());
		assertEquals(854, host.activity().getScreenHeight());
		host.awaitScreen(INTRO, LOGO);
		ScreenMain screen = host.screen();
		// The font and the background image follow the chosen size: a 44-pixel font at 480x854
		// against 22 at 240x320, and a background as tall as the screen in each case.
		assertEquals(44, screen.fontMain1.getHeight());
		assertEquals(854, ((Image[]) get(screen, "imgBg"))[0].getHeight());
		host.stop();

		host = Host.start("w240dp-h320dp-mdpi");
		assertEquals(240, host.activity().getScreenWidth());
		assertEquals(320, host.activity().getScreenHeight());
		host.awaitScreen(INTRO, LOGO);
		assertEquals(22, host.screen().fontMain1.getHeight());
		assertEquals(320, ((Image[]) get(host.screen(), "imgBg"))[0].getHeight());
		host.stop();

		host = Host.start("w400dp-h700dp-mdpi");
		assertEquals(360, host.activity().getScreenWidth());
		assertEquals(640, host.activity().getScreenHeight());
		host.awaitScreen(INTRO, LOGO);
		assertEquals(640, ((Image[]) get(host.screen(), "imgBg"))[0].getHeight());
	}

	@Test
	public void musicLoopsThroughMediaPlayerAndEffectsPlayThroughSoundPool()
	{
		host = Host.start().toMenu();
		MediaPlayer[] music = (MediaPlayer[]) get(SoundManager.class, "apPlayers");
		// Music starts on the game's loop thread, so the test waits for it rather than checking at
		// once.
		host.await("the menu music", music[Sounds.MUSIC_MENU]::isPlaying);
		assertTrue(music[Sounds.MUSIC_MENU].isLooping());

		host.toRound();
		host.await("the game music", music[Sounds.MUSIC_GAME]::isPlaying);
		assertTrue(music[Sounds.MUSIC_GAME].isLooping());
		assertFalse(music[Sounds.MUSIC_MENU].isPlaying());

		// Robolectric's SoundPool shadow lists every play, so an effect is counted by how much the
		// list grows; a file name with no loaded sound must add nothing.
		List played = (List) get(shadowOf((SoundPool) get(SoundManager.class, "pSoundPool")), "playedSounds");
		int before = played.size();
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_SCORE]);
		assertEquals(before + 1, played.size());
		SoundManager.playSfx("missing.wav");
		assertEquals(before + 1, played.size());
	}

	@Test
	public void requestLinkStopsTheSoundOpensTheLinkAndExits()
	{
		host = Host.start().toMenu();
		MediaPlayer[] music = (MediaPlayer[]) get(SoundManager.class, "apPlayers");
		host.await("the menu music", music[Sounds.MUSIC_MENU]::isPlaying);

		X.singleton.requestLink("http://localhost/more-games");
		assertFalse(music[Sounds.MUSIC_MENU].isPlaying());
		Intent opened = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://localhost/more-games", opened.getDataString());
		assertTrue(host.activity().isFinishing());
	}

	@Test
	public void aScreenHeldTheOtherWayShowsTheRotatePromptUntilTurnedBack()
	{
		MainCanvas.WIDTH_FROM_DC = 854;
		MainCanvas.HEIGHT_FROM_DC = 480;
		host = Host.start();
		// The game is told its screen is wider than tall before it starts, so the prompt is
		// painted in place of the intro, and even after 200 ms no screen is on the stack.
		host.await("the rotate prompt", () -> host.pixels(ROTATE_COLOUR, 200, 400, 80, 20) > 0);
		Host.runFor(200);
		assertNull(host.screen());
		// Pause and resume stand for the interruption a real turn of the device brings; the test
		// expects the logo only once the sizes are turned back as well.
		host.controller.pause().resume();

		MainCanvas.WIDTH_FROM_DC = 480;
		MainCanvas.HEIGHT_FROM_DC = 854;
		host.awaitScreen(INTRO, LOGO);
	}
}
