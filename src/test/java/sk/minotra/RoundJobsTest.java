/*
 * Drives the whole game through Host: round() enters a round from the menu, and each test taps
 * screen pixels, waits with await and awaitScreen for the game to reach a state, and reads or sets
 * private fields by name through Host's get and set. Profile and SoundManager hold static state,
 * so saves and played sounds are checked there.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.minotra.Host.*;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.fx.SoundManager;
import sk.minotra.game.Game;
import sk.minotra.screen.ScreenMain;
import sk.minotra.util.Rectangle;

/** Jobs 7 to 10: a round, its end, the pause menu, and an interruption. */
@RunWith(MidpTestRunner.class)
public class RoundJobsTest
{
	private static final int TUTORIAL_COLOUR = 0x8E1B1B;
	private static final int FREE = 2;

	private Host host;

	@After
	public void stop()
	{
		host.stop();
	}

	private Game round()
	{
		host = Host.start().toMenu().toRound();
		Game game = host.game();
		Arrays.fill((int[]) get(game, "treeParts"), FREE);
		return game;
	}

	/**
	 * Size of the playedSounds list that Robolectric's SoundPool shadow keeps for SoundManager's
	 * pool; tests compare it before and after a tap.
	 */
	private static int played()
	{
		return ((List) get(shadowOf((SoundPool) get(SoundManager.class, "pSoundPool")), "playedSounds")).size();
	}

	/**
	 * Hit box of pause menu item i as the screen stores it; the tests use 0 for the sound toggle,
	 * 1 for instructions and 2 for quitting.
	 */
	private Rectangle pauseItem(int i)
	{
		return ((Rectangle[]) get(host.screen(), "rectPauseItems"))[i];
	}

	@Test
	public void aRoundChopsScoresDrainsAndEndsWhenTheBarIsEmpty()
	{
		Game game = round();
		host.await("the tutorial arrows", () -> host.pixels(TUTORIAL_COLOUR, 0, 0, 480, 854) > 0);
		int sounds = played();
		host.tap(100, 400);
		host.awaitScreen(GAME, ScreenMain.GAME_MAIN);
		host.await("the first point", () -> game.getScore() == 1);
		assertEquals(sounds + 1, played());
		// On the 480-pixel-wide screen, x 100 is the left side and x 380 the right, so this chop
		// should leave the player on POS_RIGHT.
		host.tap(380, 400);
		host.await("the second point", () -> game.getScore() == 2);
		assertEquals(Game.POS_RIGHT, ((Byte) get(game, "playerPosition")).byteValue());
		// Energy is sampled with no further taps, so a lower value later shows that the bar drains
		// on its own.
		int energy = (Integer) get(game, "actEnergy");
		host.await("the bar draining", () -> (Integer) get(game, "actEnergy") < energy);
		host.await("the end of the round", game::isGameOver);
		host.awaitScreen(GAME, ScreenMain.GAME_OVER);
	}

	@Test
	public void roundEndShowsTheGraveAndResultAndSavesANewBest()
	{
		Game game = round();
		host.tap(100, 400);
		host.await("the first point", () -> game.getScore() == 1);
		set(game, "iScore", 250);
		// The score forced to 250 just above is what the result screen, the best score, medal 2
		// and the save are expected to reflect.
		host.await("the end of the round", game::isGameOver);
		host.await("the grave settled", () -> (Integer) get(game, "dustActFrame") == 5);
		host.awaitScreen(GAME, ScreenMain.GAME_OVER);
		ScreenMain screen = host.screen();
		host.await("the result", () -> screen.iResultStep > 4);
		assertEquals(250, get(screen, "iScoreShowed"));
		assertEquals(250, screen.iBestScore);
		assertEquals(2, screen.iMedal);
		// Zeroing the static fields before Profile.load() proves that the values come from the
		// saved record, not from memory.
		Profile.iBestScore = 0;
		Profile.iUnlockedHero = 0;
		Profile.load();
		assertEquals(250, Profile.iBestScore);
		assertEquals(2, Profile.iUnlockedHero);

		host.tap((Rectangle) get(screen, "rectPlayButton"));
		host.awaitScreen(GAME, ScreenMain.GAME_READY);
		assertEquals(0, game.getScore());
		host.tap(100, 400);
		set(game, "actEnergy", 1);
		// Energy forced to 1 just above ends this second round soon after its first tap.
		host.awaitScreen(GAME, ScreenMain.GAME_OVER);
		host.await("the buttons", () -> screen.iResultStep > 4);
		host.back();
		host.awaitScreen(MENU, SELECT_HERO);
	}

	@Test
	public void pauseMenuTogglesSoundShowsInstructionsResumesWithACountAndQuitsToMenu()
	{
		Game game = round();
		host.tap(100, 400);
		host.awaitScreen(GAME, ScreenMain.GAME_MAIN);
		host.tap(470, 840);
		host.awaitScreen(GAME, ScreenMain.GAME_PAUSE);
		host.tap(pauseItem(0));
		assertFalse(Profile.bMusic);
		host.tap(pauseItem(1));
		host.awaitScreen(GAME, ScreenMain.GAME_INSTRUCTIONS);
		host.back();
		host.awaitScreen(GAME, ScreenMain.GAME_PAUSE);
		// Back from pause resumes through GAME_READY with bIsFromPause set, and there a tap is
		// expected to score nothing.
		host.back();
		host.awaitScreen(GAME, ScreenMain.GAME_READY);
		assertTrue(host.screen().bIsFromPause);
		int score = game.getScore();
		host.tap(100, 400);
		assertEquals(score, game.getScore());
		host.awaitScreen(GAME, ScreenMain.GAME_MAIN);

		host.back();
		host.awaitScreen(GAME, ScreenMain.GAME_PAUSE);
		host.tap(pauseItem(2));
		host.awaitScreen(GAME, ScreenMain.GAME_QUIT_TO_MENU);
		host.back();
		host.awaitScreen(GAME, ScreenMain.GAME_PAUSE);
		host.tap(pauseItem(2));
		host.awaitScreen(GAME, ScreenMain.GAME_QUIT_TO_MENU);
		// Back cancelled the first quit prompt; a tap in the bottom-left corner confirms the
		// second prompt and returns to the main menu.
		host.tap(10, 840);
		host.awaitScreen(MENU, MENU_MAIN);
	}

	@Test
	public void interruptionStopsSoundPausesTheRoundAndResumes()
	{
		round();
		host.tap(100, 400);
		host.awaitScreen(GAME, ScreenMain.GAME_MAIN);
		MediaPlayer[] music = (MediaPlayer[]) get(SoundManager.class, "apPlayers");
		host.await("the game music", music[Sounds.MUSIC_GAME]::isPlaying);

		// Calls the Activity's pause, as the system would; this is expected to stop the game music
		// at once and leave the round on its pause menu.
		host.controller.pause();
		assertTrue(X.mainCanvas.isInterrupted());
		assertFalse(music[Sounds.MUSIC_GAME].isPlaying());
		host.awaitScreen(GAME, ScreenMain.GAME_PAUSE);

		host.controller.resume();
		assertFalse(X.mainCanvas.isInterrupted());
		host.await("the pause menu's music", music[Sounds.MUSIC_MENU]::isPlaying);

		// A tap while interrupted is expected to clear the interruption.
		host.controller.pause();
		host.tap(240, 20);
		assertFalse(X.mainCanvas.isInterrupted());
	}
}
