/*
 * Each test gets a round on screen through the menu, stops the loop thread so nothing moves the
 * game but the test, forces the round into GAME_MAIN and clears every tree part. The test then
 * steps Game itself with chop and update(40), reading and writing its private fields through
 * Host.get and Host.set. The loop thread must be stopped before any stepping, or it would advance
 * the same game at the same time.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.minotra.Host.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.game.Game;
import sk.minotra.screen.ScreenMain;

/**
 * The rules a round rests on, driven step by step: the game's loop thread is stopped once a round
 * is on screen, and the test calls chop and update itself.
 */
@RunWith(MidpTestRunner.class)
public class GameRulesTest
{
	/**
	 * Values of treeParts as these tests read them: a branch on the left, a branch on the right,
	 * or no branch.
	 */
	private static final int LEFT = 0, RIGHT = 1, FREE = 2;

	private Host host;
	private ScreenMain screen;
	private Game game;

	@Before
	public void round()
	{
		host = Host.start().toMenu().toRound();
		host.stop();
		screen = host.screen();
		game = host.game();
		// Skips the ready phase so chops take effect at once.
		screen.nextScreen(GAME, ScreenMain.GAME_MAIN);
		Arrays.fill(parts(), FREE);
	}

	@After
	public void stop()
	{
		host.stop();
	}

	private int[] parts()
	{
		return (int[]) get(game, "treeParts");
	}

	private int energy()
	{
		return (Integer) get(game, "actEnergy");
	}

	/** One chop, then the updates that shift the tree and end the chop animation. */
	private void chop(boolean right)
	{
		game.chop(right);
		settle();
	}

	private void settle()
	{
		// Five updates of 40 ms, 200 ms of game time, which these tests take as enough for the
		// tree to shift and the chop to end.
		for (int i = 0; i < 5; i++)
			game.update(40);
	}

	@Test
	public void chopsFeedEnergyByLevelAndHeroAndDropALevelEvery25Points()
	{
		set(game, "actEnergy", 500);
		game.chop(false);
		// At the first energy level with hero 0 a chop adds 31 at once; each 40 ms update drains
		// 7, so settling takes 35 back off.
		assertEquals(531, energy());
		settle();
		assertEquals(1, game.getScore());
		assertEquals(531 - 5 * 7, energy());

		set(game, "iScore", 24);
		chop(true);
		assertEquals(25, game.getScore());
		int before = energy();
		game.chop(false);
		// At 25 points the level has dropped one step and a chop adds 30, one less than at the
		// start.
		assertEquals(before + 30, energy());
		settle();

		screen.iSelectedHero = 3;
		before = energy();
		chop(true);
		// Hero 3 adds 6 on top of the level's 30, while the drain stays 7 per update.
		assertEquals(before + 30 + 6 - 5 * 7, energy());

		set(game, "iScore", 299);
		set(game, "currEnergyLvl", (byte) 11);
		set(game, "actEnergy", 990);
		game.chop(false);
		// 990 plus a chop's gain is held at 1000, and at 300 points the level stays at 11.
		assertEquals(1000, energy());
		settle();
		assertEquals(300, game.getScore());
		assertEquals(11, ((Byte) get(game, "currEnergyLvl")).byteValue());
	}

	@Test
	public void theTreeNeverHasBranchesOnTwoPartsInARow()
	{
		for (int round = 0; round < 100; round++)
		{
			// round % 3 cycles environments 0, 1 and 2, so each gets about a third of the 100 new
			// trees.
			game.resetDataBeforePlay(round % 3);
			assertTreeRule(true);
		}
		game.resetDataBeforePlay(1);
		for (int i = 0; i < 200; i++)
		{
			set(game, "actEnergy", 500);
			// Chops right only when neither the lowest nor the next part has a right branch;
			// otherwise left is free, because the rule keeps a branch's neighbours free. The
			// energy is refilled each time so that only a branch could end the round.
			boolean right = parts()[0] != RIGHT && parts()[1] != RIGHT;
			chop(right);
			assertFalse(game.isGameOver());
			assertTreeRule(false);
		}
	}

	/** No branch right above another; environment 1 has only its first kind of branch. */
	private void assertTreeRule(boolean start)
	{
		int[] parts = parts();
		for (int i = 0; i < parts.length; i++)
		{
			// A new tree leaves its three lowest parts free.
			if (start && i < 3)
				assertEquals(FREE, parts[i]);
			if (i > 0 && parts[i - 1] != FREE)
				assertEquals("part " + i + " of " + Arrays.toString(parts), FREE, parts[i]);
			if (Game.iEnviroment == 1 && parts[i] != FREE)
				assertEquals(0, ((int[]) get(game, "branchTypes"))[i]);
		}
	}

	@Test
	public void aBranchOnThePlayersSideEndsTheRoundBeforeOrAfterTheChop()
	{
		parts()[0] = LEFT;
		// The branch is on the left and the chop on the right, so the round goes on.
		game.chop(true);
		assertFalse(game.isGameOver());
		settle();

		parts()[0] = LEFT;
		game.chop(false);
		// A branch on the chopping side of the lowest part ends the round at the chop itself.
		assertTrue(game.isGameOver());

		game.resetDataBeforePlay(0);
		Arrays.fill(parts(), FREE);
		parts()[1] = RIGHT;
		game.chop(true);
		assertFalse(game.isGameOver());
		settle();
		// A right branch one part up is not hit by the chop, but the shift during the updates
		// brings it down onto the player, so the round ends after the chop and with no point
		// scored.
		assertTrue(game.isGameOver());
		assertEquals(0, game.getScore());
	}

	@Test
	public void anEmptyBarEndsTheRound()
	{
		set(game, "actEnergy", 14);
		// 14 energy lasts two updates of 7: after the first 7 remain, after the second none.
		game.update(40);
		assertFalse(game.isGameOver());
		game.update(40);
		assertTrue(game.isGameOver());
	}

	@Test
	public void medalsAndUnlocksComeAtTheirThresholdsAndAreSavedOnlyWithANewBest()
	{
		// Each row is score, medal, unlocked heroes: medals come at 100, 250 and 400, heroes at
		// 100, 200 and 300.
		int[][] cases = { { 99, 0, 0 }, { 100, 1, 1 }, { 200, 1, 2 }, { 250, 2, 2 }, { 300, 2, 3 }, { 400, 3, 3 } };
		for (int[] c : cases)
		{
			Profile.iBestScore = 0;
			Profile.iUnlockedHero = 0;
			game.resetDataBeforePlay(0);
			set(game, "iScore", c[0]);
			set(game, "actEnergy", 0);
			// With energy at 0 a single update ends the round, which gives out the medal and the
			// unlocks.
			game.update(40);
			assertEquals("medal at " + c[0], c[1], screen.iMedal);
			assertEquals("heroes at " + c[0], c[2], Profile.iUnlockedHero);
		}

		Profile.iBestScore = 300;
		Profile.iUnlockedHero = 0;
		Profile.save();
		game.resetDataBeforePlay(0);
		set(game, "iScore", 150);
		game.saveHighscore();
		// A score of 150 below the best of 300 still unlocks a hero in memory, but nothing is
		// saved, so loading brings back 0 and 300.
		assertEquals(1, Profile.iUnlockedHero);
		Profile.load();
		assertEquals(0, Profile.iUnlockedHero);
		assertEquals(300, Profile.iBestScore);

		set(game, "iScore", 350);
		game.saveHighscore();
		Profile.iBestScore = 0;
		Profile.iUnlockedHero = 0;
		Profile.load();
		// 350 beats the best, so the best and the unlocked heroes are saved together, and loading
		// brings back 350 with three heroes.
		assertEquals(350, Profile.iBestScore);
		assertEquals(3, Profile.iUnlockedHero);
	}

	@Test
	public void theResultCountsTheScoreUpThenShowsTheBestAndTheMedal()
	{
		set(game, "iScore", 100);
		set(game, "actEnergy", 0);
		game.update(40);
		screen.nextScreen(GAME, ScreenMain.GAME_OVER);
		List<Integer> counted = new ArrayList<Integer>();
		while (screen.iResultStep < 3)
		{
			// Each 250 ms step counts the shown score up by 12 until it is held at the real score,
			// so 100 is reached after eight steps; the best is still 0 until the count reaches
			// 100, and the medal stays hidden.
			screen.updateResult(250);
			int shown = (Integer) get(screen, "iScoreShowed");
			if (counted.isEmpty() ? shown > 0 : shown != counted.get(counted.size() - 1))
				counted.add(shown);
			if (!counted.contains(100))
				assertEquals(0, screen.iBestScore);
			assertFalse((Boolean) get(screen, "bShowMedal"));
		}
		assertEquals(Arrays.asList(12, 24, 36, 48, 60, 72, 84, 96, 100), counted);
		assertEquals(100, screen.iBestScore);
		screen.updateResult(250);
		// The first step past step 3 shows the medal, and ten more steps take the result to step
		// 6.
		assertTrue((Boolean) get(screen, "bShowMedal"));
		assertEquals(1, screen.iMedal);
		for (int i = 0; i < 10; i++)
			screen.updateResult(250);
		assertEquals(6, screen.iResultStep);
	}
}
