/*
 * Runs one round of a tree-chopping game. The tree is a column of MAX_TREEPARTS parts, and each
 * part is either free or carries a branch on the left or the right; each chop removes the lowest
 * part from the chosen side. chop checks the move and starts a chop, update advances timers
 * through the owning ScreenMain's current sub-screen, and updateTree later shifts the column down
 * and then either scores the chop or ends the round. Energy drains on every main-mode update and
 * refills on each chop; running out of energy or standing under a branch calls gameOver, which
 * sets the medal, unlocks heroes and saves the best score. initFirst must run once before anything
 * else, and resetDataBeforePlay must run before each new round.
 */
package sk.minotra.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.fx.SoundManager;
import sk.minotra.screen.ScreenMain;
import sk.minotra.util.RandomNum;

public class Game {

	public static final byte POS_LEFT = 0;
	public static final byte POS_RIGHT = 1;
	/**
	 * Number of branch sprites per environment, also used as the exclusive bound for random branch
	 * indexes.
	 */
	public static final byte MAX_BRANCHTYPES = 2;

	/**
	 * Milliseconds the column keeps sliding down after a chop before it is shifted by one part.
	 */
	private static final int TIME_ANIMATION_TREEDOWN = 85;
	/**
	 * Length of the tree column; index 0 is the lowest part, the one being chopped.
	 */
	public static final byte MAX_TREEPARTS = 15;
	public static final byte TOTAL_ENVIROMENTS = 3;
	public static final int COLOR_RED_DARK = 0xDB0000;
	public static final int COLOR_RED_LIGHT = 0xC00000;
	public static final int COLOR_BROWN_LIGHT = 0x713113;
	public static final int COLOR_BROWN_DARK = 0x642B11;

	/**
	 * Current environment, 0..TOTAL_ENVIROMENTS-1, which selects the tree, pen, branch, shadow,
	 * grave and dust graphics; being static, it is shared by every instance.
	 */
	public static int iEnviroment = 0;
	private Image[] imgPen = new Image[TOTAL_ENVIROMENTS];
	/**
	 * Indexed first by environment, then by branch index 0 or 1, which is the value stored in
	 * branchTypes.
	 */
	public static Sprite[][] sprBranches = new Sprite[TOTAL_ENVIROMENTS][MAX_BRANCHTYPES];
	private Image[] imgGrave = new Image[TOTAL_ENVIROMENTS];
	public static Image[] imgTree = new Image[TOTAL_ENVIROMENTS];
	private Image[] imgPlayerShadow = new Image[TOTAL_ENVIROMENTS];
	private Sprite[] sprPlayer = new Sprite[ScreenMain.MAX_HEROES];
	/**
	 * Score thresholds for medals 1, 2 and 3, checked from the highest down in setMedal.
	 */
	public static final int[] MEDAL_POINTS = { 100, 250, 400 };
	/**
	 * Score thresholds that unlock heroes 1, 2 and 3 in saveHighscore.
	 */
	public static final int[] HERO_POINTS = { 100, 200, 300 };
	/**
	 * branchTypes stores the branch kind minus one so that it indexes sprBranches directly; free
	 * parts hold BRANCHTYPE_NONE.
	 */
	private static final int BRANCHTYPE_NONE = 0;
	private static final int BRANCHTYPE_01 = 1;
	private static final int BRANCHTYPE_02 = 2;
	/**
	 * Part kinds stored in treeParts. TOTAL_TYPES is the random bound, so when a part may carry a
	 * branch, each kind is drawn with equal chance.
	 */
	private static final int TYPE_LEFT = 0;
	private static final int TYPE_RIGHT = 1;
	private static final int TYPE_FREE = 2;
	private static final int TOTAL_TYPES = 3;
	/**
	 * Energy runs from 0 to MAX_ENERGY; a round starts at half, 500, and updateEnergy subtracts 7
	 * on each main-mode update.
	 */
	private static final int MAX_ENERGY = 1000;
	/**
	 * Energy gained per chop at each level. currEnergyLvl rises every 25 points, so the gain falls
	 * from 31 to 19 and reaches the last entry at score 275.
	 */
	private static final int[] ENERGY_LVL = { 31, 30, 29, 28, 26, 25, 24, 23, 22, 21, 20, 19 };
	/**
	 * Extra energy per chop, indexed by selected hero 0..3; for example, hero 2 at level 0 gains
	 * 31 + 4 = 35.
	 */
	private static final int[] ENERGY_BONUS = { 0, 2, 4, 6 };
	private int actEnergy;
	private byte currEnergyLvl;
	private int iScore;
	private int iTreeX;
	private int iTreeY;
	private int iTwigWidth;
	private int iTwigHeight;
	private int iTreeW;
	private int iTreeH;
	private int iPlayerX;
	private int iPlayerY;
	private int iPlayerW;
	private int iPlayerH;
	private int iPlayerRightX;
	private int iPlayerLeftX;
	private int iPlayerHeroY;
	private int iGraveRightX;
	private int iGraveLeftX;
	private int iGraveStartY;
	private int iGraveEndY;
	private int iOffShdw;

	private int iBestScoreW;
	private int iBestScoreH;
	private int iBestScoreCenterX;
	private int iBestScoreCenterY;
	private int iBestScoreTextCenterY;
	
	private int iEnergyX;
	private int iEnergyY;
	private int iEnergyH;
	private int iEnergyMaxW;
	private int iEnergyActW;
	
	private int iTutorialY;
	private int iTutorialLeftX;
	private int iTutorialRightX;
	
	/**
	 * Side the player stands on. chop sets it before the collision check, so the check uses the
	 * newly chosen side.
	 */
	private byte playerPosition;
	/**
	 * Parallel arrays describing the column: part kind and branch sprite index for each level,
	 * lowest first.
	 */
	private int[] treeParts = new int[MAX_TREEPARTS];
	private int[] branchTypes = new int[MAX_TREEPARTS];
	
	/**
	 * True while the hero's chop frames play; chop ignores calls until updatePlayer clears it.
	 */
	boolean bPlayerChop;
	/**
	 * True from a chop until updateTree shifts the column. It also blocks further chops and makes
	 * paintTree skip the lowest part.
	 */
	private boolean chopInProgress = false;
	/**
	 * Set by chop and cleared by paintEnergy, so the bar flashes for exactly one painted frame.
	 */
	private boolean bEnergyAdd = false;
	private boolean bGameOver = false;
	/**
	 * Makes the death sound play once per round; resetDataBeforePlay resets it.
	 */
	private boolean bRipSound = false;
	/**
	 * Time spent on the current slide, and the pixel offset added to the whole column while it
	 * slides.
	 */
	private int actAnimTreeDownTime = 0;
	private int iTreeDownAnimOffset = 0;
	private int iTopBarX;
	private int iTopBarY;
	private int iTopBarW;
	private int iTopBarH;
	/**
	 * The top bar slides in by one fifth of its height per update, and the column slides by a
	 * quarter tile per update during a chop.
	 */
	private int iTopBarAnimationStep;
	private int iTreeDownAnimStep;
	/**
	 * Fixed pool of chop effects, created once in initFirst and reused across chops.
	 */
	private ChopAnimation[] chopAnimations;
	
	private ScreenMain gameScreen;
	
	public Game(ScreenMain gameScreen) {
		this.gameScreen = gameScreen;
	}
	
	/**
	 * Must run after Resources and the owning screen's images and fonts are loaded. It copies
	 * per-environment graphics into arrays, computes the layout from the canvas size, and ends by
	 * starting a round in a random environment. Tree, branch and grave sizes are read from
	 * environment 0 only and used for every environment.
	 */
	public void initFirst() {
		imgTree[0] = Resources.resImgs[Resources.IMG_TREE_1];
		imgTree[1] = Resources.resImgs[Resources.IMG_TREE_2];
		imgTree[2] = Resources.resImgs[Resources.IMG_TREE_3];

		imgPen[0] = Resources.resImgs[Resources.IMG_PEN_1];
		imgPen[1] = Resources.resImgs[Resources.IMG_PEN_2];
		imgPen[2] = Resources.resImgs[Resources.IMG_PEN_3];

		sprBranches[0][BRANCHTYPE_01 - 1] = Resources.resSprs[Resources.SPR_BRANCH_01];
		sprBranches[0][BRANCHTYPE_02 - 1] = Resources.resSprs[Resources.SPR_BRANCH_02];
		sprBranches[1][BRANCHTYPE_01 - 1] = Resources.resSprs[Resources.SPR_BRANCH_03];
		sprBranches[1][BRANCHTYPE_02 - 1] = Resources.resSprs[Resources.SPR_BRANCH_04];
		sprBranches[2][BRANCHTYPE_01 - 1] = Resources.resSprs[Resources.SPR_BRANCH_05];
		sprBranches[2][BRANCHTYPE_02 - 1] = Resources.resSprs[Resources.SPR_BRANCH_06];

		imgPlayerShadow[0] = Resources.resImgs[Resources.IMG_SHADOW_GAME_1];
		imgPlayerShadow[1] = Resources.resImgs[Resources.IMG_SHADOW_GAME_2];
		imgPlayerShadow[2] = Resources.resImgs[Resources.IMG_SHADOW_GAME_3];

		sprPlayer[0] = Resources.resSprs[Resources.SPR_HERO_FREDDY];
		sprPlayer[1] = Resources.resSprs[Resources.SPR_HERO_FRANKENSTEIN];
		sprPlayer[2] = Resources.resSprs[Resources.SPR_HERO_JASON];
		sprPlayer[3] = Resources.resSprs[Resources.SPR_HERO_SCREAM];

		imgGrave[0] = Resources.resImgs[Resources.IMG_GRAVE_1];
		imgGrave[1] = Resources.resImgs[Resources.IMG_GRAVE_2];
		imgGrave[2] = Resources.resImgs[Resources.IMG_GRAVE_3];

		sprTutorialLeft = Resources.resSprs[Resources.SPR_TUTORIAL_LEFT];
		sprTutorialRight = Resources.resSprs[Resources.SPR_TUTORIAL_RIGHT];
		
		sprGraveDust[0] = Resources.resSprs[Resources.SPR_GRAVE_DUST_1];
		sprGraveDust[1] = Resources.resSprs[Resources.SPR_GRAVE_DUST_2];
		sprGraveDust[2] = Resources.resSprs[Resources.SPR_GRAVE_DUST_3];

		iTreeW = imgTree[0].getWidth();
		iTreeH = imgTree[0].getHeight();
		iTwigWidth = sprBranches[0][BRANCHTYPE_01 - 1].getWidth();
		iTwigHeight = sprBranches[0][BRANCHTYPE_01 - 1].getHeight();

		iTreeX = MainCanvas.WIDTH >> 1;
		// Base of the lowest tree tile, above the pen image and the pause button row.
		iTreeY = MainCanvas.HEIGHT - iTreeH - imgPen[0].getHeight() - gameScreen.imgBtnPause.getHeight();

		initChopAnimations();

		setTopBarYPosition(0);
		iGraveStartY = MainCanvas.HEIGHT - imgGrave[0].getHeight() - gameScreen.imgBtnPause.getHeight() - ScreenMain.onePixel;
		iGraveEndY = MainCanvas.HEIGHT - imgGrave[0].getHeight() - gameScreen.imgBtnPause.getHeight();
		// Bar width is five eighths of the smaller screen side plus a one-pixel border on each
		// side; for example, a 240-wide portrait screen gives 30 * 5 = 150, plus 2 pixels.
		iTopBarW = (MainCanvas.WIDTH >> 3) * 5 + (ScreenMain.onePixel << 1);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			iTopBarW = (MainCanvas.HEIGHT >> 3) * 5 + (ScreenMain.onePixel << 1);			
		}
		// Two rows, each a font height plus a quarter: the best-score text above and the energy
		// bar below.
		iTopBarH = ((gameScreen.fontNumbers.getHeight() + (gameScreen.fontNumbers.getHeight() >> 2)) << 1) + (ScreenMain.onePixel << 1);
		iTopBarX = (MainCanvas.WIDTH >> 1) - (iTopBarW >> 1);
		// The bar starts hidden just above the screen, and updateTopBar slides it in.
		iTopBarY = 0 - iTopBarH;
		
		iBestScoreW = iTopBarW;
		iBestScoreH = gameScreen.sprDialog2.getHeight();
		iBestScoreCenterX = iTopBarX + (iTopBarW >> 1);
		iBestScoreCenterY = iTopBarY + (iTopBarH >> 1) - iBestScoreH;
		iBestScoreTextCenterY = iTopBarY + (gameScreen.fontNumbers.getHeight() >> 1) + ((iTopBarH >> 1) - gameScreen.fontNumbers.getHeight() >> 2);
		
		iEnergyX = iTopBarX + ScreenMain.onePixel;
		iEnergyY = iTopBarY + gameScreen.fontNumbers.getHeight() + (gameScreen.fontNumbers.getHeight() >> 2) + ScreenMain.onePixel;
		bEnergyAdd = false;
		iEnergyH = (iTopBarH >> 1) - ScreenMain.onePixel;
		iEnergyMaxW = iTopBarW - (ScreenMain.onePixel << 1);
		actEnergy = MAX_ENERGY >> 1;
		iEnergyActW = getActEnergyW();
		
		iTutorialY = MainCanvas.HEIGHT >> 1;
		// Arrow anchors sit 5/16 of the width left and right of centre; for example, a width of
		// 240 gives 120 - 60 - 15 = 45 on the left and 195 on the right.
		iTutorialLeftX = (MainCanvas.WIDTH >> 1) - (MainCanvas.WIDTH >> 2) - (MainCanvas.WIDTH >> 4);
		iTutorialRightX = (MainCanvas.WIDTH >> 1) + (MainCanvas.WIDTH >> 2) + (MainCanvas.WIDTH >> 4);
		
		iTopBarAnimationStep = iTopBarH / 5;
		// At a quarter tile per update the slide covers a full tile after four updates, and
		// updateTree clamps it there.
		iTreeDownAnimStep = (iTreeH >> 1) / 2;
		
		resetDataBeforePlay(RandomNum.getRandomUInt(TOTAL_ENVIROMENTS));	
	}

	/**
	 * Sets the per-hero layout: standing X on each side of the trunk, grave X for each side,
	 * shadow offset and last chop frame. The left X puts the sprite's right edge at screen centre;
	 * the right X sits just left of centre, and the sprite is drawn mirrored there. It needs
	 * sprPlayer filled, so it runs from resetDataBeforePlay after initFirst has loaded the
	 * sprites.
	 */
	private void initPlayer() {
		iPlayerW = sprPlayer[gameScreen.iSelectedHero].getWidth();
		iPlayerH = sprPlayer[gameScreen.iSelectedHero].getHeight();
		iPlayerHeroY = iPlayerY = MainCanvas.HEIGHT - iPlayerH - gameScreen.imgBtnPause.getHeight();
		switch (gameScreen.iSelectedHero) {
		case 0:
			iPlayerLeftX = (MainCanvas.WIDTH >> 1) - iPlayerW;
			iPlayerRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 4);
			iGraveLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 3) - imgGrave[0].getWidth() - (iPlayerW >> 1) + (imgGrave[0].getWidth() >> 1);
			iGraveRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 3) + (iPlayerW >> 1) - (imgGrave[0].getWidth() >> 1);
			iOffShdw = 0;
			iTotalPlayerFrames = 3;
			break;
		case 1:
			iPlayerLeftX = (MainCanvas.WIDTH >> 1) - iPlayerW;
			iPlayerRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 4);
			iGraveLeftX = iPlayerLeftX + (iPlayerW >> 1) - (imgGrave[0].getWidth() >> 1);
			iGraveRightX = iPlayerRightX + (iPlayerW >> 1) - (imgGrave[0].getWidth() >> 1);
			iOffShdw = (sprPlayer[gameScreen.iSelectedHero].getWidth() >> 2) - (ScreenMain.onePixel << 1);
			// Hero 1 has one more chop frame, and updatePlayer skips frame 2 for it.
			iTotalPlayerFrames = 4;
			break;
		case 2:
			iPlayerLeftX = (MainCanvas.WIDTH >> 1) - iPlayerW;
			iPlayerRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 4);
			iGraveLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 3) - (iPlayerW >> 2) - (iPlayerW >> 4)  - imgGrave[0].getWidth() - (iPlayerW >> 1) + (imgGrave[0].getWidth() >> 1);
			iGraveRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 3) + (iPlayerW >> 2) + (iPlayerW >> 4) + (iPlayerW >> 1) - (imgGrave[0].getWidth() >> 1);
			iOffShdw = (sprPlayer[gameScreen.iSelectedHero].getWidth() >> 2);
			iTotalPlayerFrames = 3;
			break;
		case 3:
			iPlayerLeftX = (MainCanvas.WIDTH >> 1) - iPlayerW;
			iPlayerRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 4);
			iGraveLeftX = (MainCanvas.WIDTH >> 1) + (iTreeW >> 3) - imgGrave[0].getWidth() - (iPlayerW >> 1) + (imgGrave[0].getWidth() >> 1);
			iGraveRightX = (MainCanvas.WIDTH >> 1) - (iTreeW >> 3) + (iPlayerW >> 1) - (imgGrave[0].getWidth() >> 1);
			iOffShdw = ScreenMain.onePixel << 1;
			iTotalPlayerFrames = 3;
			break;
		}
	}
	
	/**
	 * Picks one of three consecutive sound indexes starting at the hero's first sound constant;
	 * for example, a random value of 2 plays the third.
	 */
	private void playChopSound() {
		switch (gameScreen.iSelectedHero) {
		case 0:
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[RandomNum.getRandomUInt(3) + Sounds.SFX_SEKERA1]);
			break;
		case 1:
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[RandomNum.getRandomUInt(3) + Sounds.SFX_PISTOL1]);
			break;
		case 2:
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[RandomNum.getRandomUInt(3) + Sounds.SFX_RUKY1]);
			break;
		case 3:
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[RandomNum.getRandomUInt(3) + Sounds.SFX_MEC1]);
			break;
		}
	}

	/**
	 * Always move the bar through this method, because the best-score box, its text line and the
	 * energy bar are all placed relative to iTopBarY.
	 */
	private void setTopBarYPosition(int pos) {
		iTopBarY = pos;
		iBestScoreCenterY = iTopBarY + (iTopBarH >> 1) - iBestScoreH;
		iBestScoreTextCenterY = iTopBarY + (gameScreen.fontNumbers.getHeight() >> 1) + ((iTopBarH >> 1) - gameScreen.fontNumbers.getHeight() >> 2);
		iEnergyY = iTopBarY + gameScreen.fontNumbers.getHeight() + (gameScreen.fontNumbers.getHeight() >> 2) + ScreenMain.onePixel;
	}

	private void initChopAnimations() {
		// Ten slots limit how many chop effects can play at once; each starts at the trunk centre,
		// half a tile below the base.
		chopAnimations = new ChopAnimation[10];
		for (int i = 0; i < chopAnimations.length; i++) {
			chopAnimations[i] = new ChopAnimation(iTreeX, iTreeY + (imgTree[iEnviroment].getHeight() >> 1), 250);
		}
	}

	/**
	 * Uses the first idle slot; if all ten are busy, the chop shows no effect.
	 */
	private void startChopAnimation(int direction, boolean isTwig, int branchType) {
		for (int i = 0; i < chopAnimations.length; i++) {
			if (!chopAnimations[i].isInProgress()) {
				chopAnimations[i].start(direction, isTwig, branchType);
				break;
			}
		}
	}

	private void resetChopAnimation() {
		for (int i = 0; i < chopAnimations.length; i++) {
			chopAnimations[i].reset();
		}
	}

	/**
	 * Starts a round: lays out the selected hero, builds a fresh column, stops chop effects, and
	 * resets energy, score, medal and the death animation counters. initPlayer reads
	 * gameScreen.iSelectedHero, so the hero must be chosen before this is called.
	 */
	public void resetDataBeforePlay(int enviroment) {
		iEnviroment = enviroment;
		initPlayer();
		generateStartingTree();
		resetChopAnimation();
		playerPosition = POS_LEFT;
		actEnergy = MAX_ENERGY >> 1; 
		iEnergyActW = getActEnergyW();
		bGameOver = false;
		currEnergyLvl = 0;
		iScore = 0;
		iPlayerFrame = 0;
		gameScreen.iMedal = 0;
		bPlayerChop = false;
		dustActFrameDuration = 0;
		dustActFrame = 0;
		bRipSound = false;
	}
	
	/**
	 * Scales energy to bar pixels, multiplying before dividing to keep precision; energy 500 on a
	 * 150-pixel bar gives 75.
	 */
	private int getActEnergyW() {
		return (actEnergy * iEnergyMaxW) / MAX_ENERGY;
	}

	/**
	 * The three lowest parts are always free, so a round never starts under a branch. After that,
	 * a part following a branched part is forced to be free, so two branched parts are never
	 * adjacent; otherwise a random kind is drawn. Environment 1 always uses branch index 0.
	 */
	private void generateStartingTree() {
		for (int i = 0; i < MAX_TREEPARTS; i++) {
			if (i < 3) {
				treeParts[i] = TYPE_FREE;
				branchTypes[i] = BRANCHTYPE_NONE;
			} else {
				if (treeParts[i - 1] != TYPE_FREE) {
					treeParts[i] = TYPE_FREE;
					branchTypes[i] = BRANCHTYPE_NONE;
				} else {
					treeParts[i] = RandomNum.getRandomUInt(TOTAL_TYPES);
					if (treeParts[i] != TYPE_FREE) {
						if (iEnviroment != 1) {
							branchTypes[i] = RandomNum.getRandomUInt(MAX_BRANCHTYPES);							
						} else {
							branchTypes[i] = BRANCHTYPE_01 - 1;
						}
					}
				}
			}
		}
	}

	/**
	 * Fills the new top part after a shift using the same rule as the starting tree: free if the
	 * part below it has a branch, otherwise random.
	 */
	private void generateNextTreePart() {
		if (treeParts[MAX_TREEPARTS - 2] != TYPE_FREE) {
			treeParts[MAX_TREEPARTS - 1] = TYPE_FREE;
			branchTypes[MAX_TREEPARTS - 1] = BRANCHTYPE_NONE;
		} else {
			treeParts[MAX_TREEPARTS - 1] = RandomNum
					.getRandomUInt(TOTAL_TYPES);
			if (iEnviroment != 1) {
				branchTypes[MAX_TREEPARTS - 1] = RandomNum.getRandomUInt(MAX_BRANCHTYPES);							
			} else {
				branchTypes[MAX_TREEPARTS - 1] = BRANCHTYPE_01 - 1;
			}
		}
	}

	/**
	 * A direction of true means the right side. Calls are ignored while a previous chop's shift or
	 * hero animation is still running. If the lowest part has a branch on the chosen side, the
	 * round ends at once; otherwise energy grows, capped at MAX_ENERGY, and the shift is left to
	 * updateTree.
	 */
	public void chop(boolean direction) {
		if (!chopInProgress && !bPlayerChop) {
			if (direction) {
				playerPosition = POS_RIGHT;
			} else {
				playerPosition = POS_LEFT;
			}
			if (checkGameOver()) {
				gameOver();
			} else {
				playChopSound();
				bEnergyAdd = true;
				actEnergy += ENERGY_LVL[currEnergyLvl] + ENERGY_BONUS[gameScreen.iSelectedHero];
				if (actEnergy > MAX_ENERGY) {
					actEnergy = MAX_ENERGY;
				}
				chopInProgress = true;
				// The lowest part is still in place here; it is removed only when updateTree
				// shifts the column.
				startChopAnimation(playerPosition, treeParts[0] != TYPE_FREE, branchTypes[0]);
				bPlayerChop = true;
				iPlayerFrame = 1;
			}
		}
	}
	
	/**
	 * Can be reached from chop, updateTree or updateEnergy; the switch to the game-over screen
	 * waits in updateGameOver until the grave animation has finished.
	 */
	private void gameOver() {
		bGameOver = true;
		setMedal();
		saveHighscore();
	}

	// the lowest tree part has a branch on the player's side
	private boolean checkGameOver() {
		// Checked both when chop picks a side and again after each shift, once the next part has
		// moved into the lowest place.
		if ((playerPosition == POS_RIGHT && treeParts[0] == TYPE_RIGHT) || (playerPosition == POS_LEFT && treeParts[0] == TYPE_LEFT)) {
			return true;
		}
		return false;
	}
	
	public boolean isGameOver() {
		return bGameOver;
	}

	/**
	 * Medal 0, set by resetDataBeforePlay, stays when the score is under 100; for example, 260
	 * points gives medal 2.
	 */
	private void setMedal() {
		if (iScore >= MEDAL_POINTS[2]) {
			gameScreen.iMedal = 3;
		} else if (iScore >= MEDAL_POINTS[1]) {
			gameScreen.iMedal = 2;
		} else if (iScore >= MEDAL_POINTS[0]) {
			gameScreen.iMedal = 1;
		}
	}
	
	
	/**
	 * Unlocks are only raised, never lowered: a score of 250 unlocks hero 2 but leaves a profile
	 * already at 3 unchanged. Profile.save runs only when the best score is beaten.
	 */
	public void saveHighscore() {
		if (iScore >= HERO_POINTS[2]) {
			if (Profile.iUnlockedHero < 3) {
				Profile.iUnlockedHero = 3;			
			}
		} else if (iScore >= HERO_POINTS[1]) {
			if (Profile.iUnlockedHero < 2) {
				Profile.iUnlockedHero = 2;			
			}
		} else if (iScore >= HERO_POINTS[0]) {
			if (Profile.iUnlockedHero < 1) {
				Profile.iUnlockedHero = 1;			
			}
		}
		if(iScore > Profile.iBestScore) {
			Profile.iBestScore = iScore;
			Profile.save();
		}
	}

	public int getScore() {
		return iScore;
	}

	/**
	 * Counts the tiles drawn in the current pass so that each is placed one tile height above the
	 * previous one; paintTree resets it after the pass.
	 */
	int treeStepPaint = 1;

	/**
	 * While a chop is in progress, the lowest part is not drawn and iTreeY is raised by half a
	 * tile; updateTree restores iTreeY from the canvas size on each update. During the slide, all
	 * parts move together by iTreeDownAnimOffset.
	 */
	private void paintTree(Graphics g) {
		g.drawImage(imgPen[iEnviroment], iTreeX, iTreeY + iTreeH, Graphics.TOP | Graphics.BASELINE);
		for (int i = 0; i < MAX_TREEPARTS; i++) {
			if (i == 0 && chopInProgress) {
				iTreeY = iTreeY - (iTreeH >> 1);
			} else {
				paintTreeTile(g, iTreeX, iTreeY + iTreeDownAnimOffset, treeParts[i], branchTypes[i]);
			}
		}
		treeStepPaint = 0;
	}

	/**
	 * Draws one trunk tile and, for a branched part, its branch sprite offset from iTreeX by half
	 * the trunk width: mirrored and ending there on the left, or starting there on the right.
	 */
	private void paintTreeTile(Graphics g, int iTreeX, int iTreeStartY, int type, int branchType) {
		g.drawImage(imgTree[iEnviroment], iTreeX, iTreeStartY
				- (treeStepPaint * iTreeH), Graphics.TOP
				| Graphics.BASELINE);
		if (type == TYPE_LEFT) {
			sprBranches[iEnviroment][branchType].setTransform(Sprite.TRANS_MIRROR);
			sprBranches[iEnviroment][branchType].setPosition(iTreeX - iTwigWidth - (iTreeW >> 1), iTreeStartY - (treeStepPaint * iTreeH) + iTreeH - (iTwigHeight >> 1));
			sprBranches[iEnviroment][branchType].paint(g);
		} else if (type == TYPE_RIGHT) {
			sprBranches[iEnviroment][branchType].setTransform(Sprite.TRANS_NONE);
			sprBranches[iEnviroment][branchType].setPosition(iTreeX + (iTreeW >> 1), iTreeStartY - (treeStepPaint * iTreeH) + iTreeH - (iTwigHeight >> 1));
			sprBranches[iEnviroment][branchType].paint(g);
		}
		treeStepPaint++;
	}
	
	/**
	 * One dust sprite per environment; its frames 0..MAX_DUST_FRAMES-1 play when the round ends.
	 */
	private Sprite[] sprGraveDust = new Sprite[TOTAL_ENVIROMENTS];
	private static final byte MAX_DUST_FRAMES = 5;
	int iPlayerFrame;
	/**
	 * Last frame index of the hero's chop animation, set per hero in initPlayer.
	 */
	private int iTotalPlayerFrames;

	/**
	 * After game over, draws the death sequence in phases that follow updatePlayer: dust frames
	 * 0..2 alone, then the grave with dust frames 3..4 over it, then the grave only. Otherwise
	 * draws the hero, mirrored on the right, over a shadow moved by iOffShdw to the left on the
	 * left side and to the right on the right side.
	 */
	private void paintPlayer(Graphics g) {
		if (bGameOver) {
			if (!bRipSound) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RIP]);
				bRipSound = true;
			}
			if (dustActFrame < MAX_DUST_FRAMES - 2) {
				sprGraveDust[iEnviroment].setFrame(dustActFrame);
				sprGraveDust[iEnviroment].setPosition(iPlayerX + (imgGrave[iEnviroment].getWidth() >> 1) - (sprGraveDust[iEnviroment].getWidth() >> 1), iPlayerY + (imgGrave[iEnviroment].getHeight() >> 1) - (sprGraveDust[iEnviroment].getHeight() >> 1));
				sprGraveDust[iEnviroment].paint(g);
			} else {
				g.drawImage(imgGrave[iEnviroment], iPlayerX, iPlayerY, Graphics.TOP | Graphics.LEFT);
				if (dustActFrame < MAX_DUST_FRAMES) {
					sprGraveDust[iEnviroment].setFrame(dustActFrame);
					sprGraveDust[iEnviroment].setPosition(iPlayerX + (imgGrave[iEnviroment].getWidth() >> 1) - (sprGraveDust[iEnviroment].getWidth() >> 1), iPlayerY + (imgGrave[iEnviroment].getHeight() >> 1) - (sprGraveDust[iEnviroment].getHeight() >> 1));
					sprGraveDust[iEnviroment].paint(g);					
				}
			}
		} else {
			if (playerPosition == POS_RIGHT) {
				sprPlayer[gameScreen.iSelectedHero].setTransform(Sprite.TRANS_MIRROR);
			} else {
				sprPlayer[gameScreen.iSelectedHero].setTransform(Sprite.TRANS_NONE);
			}
			sprPlayer[gameScreen.iSelectedHero].setFrame(iPlayerFrame);
			sprPlayer[gameScreen.iSelectedHero].setPosition(iPlayerX, iPlayerY);
			if (playerPosition == POS_LEFT) {
				g.drawImage(imgPlayerShadow[iEnviroment], sprPlayer[gameScreen.iSelectedHero].getX()
						+ (sprPlayer[gameScreen.iSelectedHero].getWidth() >> 1)
						- (imgPlayerShadow[iEnviroment].getWidth() >> 1) - iOffShdw, sprPlayer[gameScreen.iSelectedHero].getY()
						+ sprPlayer[gameScreen.iSelectedHero].getHeight()
						- (imgPlayerShadow[iEnviroment].getHeight() >> 1), Graphics.TOP
						| Graphics.LEFT);
			} else if (playerPosition == POS_RIGHT) {
				g.drawImage(imgPlayerShadow[iEnviroment], sprPlayer[gameScreen.iSelectedHero].getX()
						+ (sprPlayer[gameScreen.iSelectedHero].getWidth() >> 1)
						- (imgPlayerShadow[iEnviroment].getWidth() >> 1) + iOffShdw, sprPlayer[gameScreen.iSelectedHero].getY()
						+ sprPlayer[gameScreen.iSelectedHero].getHeight()
						- (imgPlayerShadow[iEnviroment].getHeight() >> 1), Graphics.TOP
						| Graphics.LEFT);
			}
			sprPlayer[gameScreen.iSelectedHero].paint(g);
		}
	}
	
	/**
	 * The background and the fill are each drawn as two horizontal halves, one dark and one light;
	 * the fill width is iEnergyActW, computed in updateEnergy.
	 */
	private void paintEnergy(Graphics g) {
		g.setColor(COLOR_BROWN_DARK);
		g.fillRect(iEnergyX, iEnergyY, iEnergyMaxW, iEnergyH >> 1);
		g.setColor(COLOR_BROWN_LIGHT);
		g.fillRect(iEnergyX, iEnergyY  + (iEnergyH >> 1), iEnergyMaxW, iEnergyH >> 1);

		// One-frame flash after a chop, drawn as a single lighter block.
		if (bEnergyAdd) {
			g.setColor(0xE94949);
			bEnergyAdd = false;
			g.fillRect(iEnergyX, iEnergyY, iEnergyActW, iEnergyH);
		} else {
			g.setColor(COLOR_RED_DARK);
			g.fillRect(iEnergyX, iEnergyY, iEnergyActW, iEnergyH >> 1);
			g.setColor(COLOR_RED_LIGHT);
			g.fillRect(iEnergyX, iEnergyY + (iEnergyH >> 1), iEnergyActW, iEnergyH >> 1);
		}
	}
	
	/**
	 * Centred horizontally at a quarter of the screen height.
	 */
	private void paintScore(Graphics g) {
		if (iScore >= 0) {
			String s = iScore + "";
			int x = MainCanvas.WIDTH >> 1;
			gameScreen.fontNumbersBig.drawString(g, s.toCharArray(), x, MainCanvas.HEIGHT >> 2, Graphics.BOTTOM | Graphics.BASELINE);			
		}
	}

	private void paintChopAnimations(Graphics g) {
		for (int i = 0; i < chopAnimations.length; i++) {
			chopAnimations[i].paint(g, imgTree[iEnviroment]);
		}
	}
	
	/**
	 * Fills the bar, draws the best-score box over it, then the energy bar and the best-score
	 * text, all placed from iTopBarY.
	 */
	private void paintTopBar(Graphics g) {
		g.setColor(0x451E0D);
		g.fillRect(iTopBarX, iTopBarY, iTopBarW, iTopBarH);
		gameScreen.paintTable(g, gameScreen.sprDialog2, iBestScoreCenterX, iBestScoreCenterY, iBestScoreW, iBestScoreH);
		paintEnergy(g);
		paintBestScore(g);
	}
	
	/**
	 * Resume countdown in milliseconds, and the single digit shown for it.
	 */
	private int sec = 3000;
	private char[] strSec = new char[1];
	
	/**
	 * Shown only when the ready screen was reached from pause.
	 */
	private void paintTimer(Graphics g) {
		if (gameScreen.bIsFromPause) {
			gameScreen.fontNumbers.drawString(g, strSec, MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1, Graphics.BOTTOM | Graphics.BASELINE);
		}
	}
	
	/**
	 * The label and the number use different fonts, so the start x is the centre minus half of
	 * each width, and the number starts where the label ends.
	 */
	private void paintBestScore(Graphics g) {
		if (gameScreen.iBestScore >= 0) {
			String text = gameScreen.sTextInfo + ": ";
			String bestScore = gameScreen.iBestScore + "";
			
			int x = (MainCanvas.WIDTH >> 1) - (gameScreen.fontMain2.stringWidth(text.toCharArray()) >> 1) - (gameScreen.fontNumbers.stringWidth(bestScore.toCharArray()) >> 1);
			gameScreen.fontMain2.drawString(g, text.toCharArray(), x, iBestScoreTextCenterY - (gameScreen.fontMain2.getHeight() >> 1) - ScreenMain.onePixel - ScreenMain.onePixel, Graphics.TOP | Graphics.LEFT);
			x += gameScreen.fontMain2.stringWidth(text.toCharArray()); 
			gameScreen.fontNumbers.drawString(g, bestScore.toCharArray(), x, iBestScoreTextCenterY - (gameScreen.fontNumbers.getHeight() >> 1) - ScreenMain.onePixel, Graphics.TOP | Graphics.LEFT);			
		}
	}
	
	private Sprite sprTutorialLeft;
	private Sprite sprTutorialRight;
	Sprite tempTutorialSpr;
	int tutorialCountSpr;
	int tutorialTextW;
	int tutorialSprW;
	int tutorialLeftX;
	int tutorialTextX;
	
	/**
	 * Builds an arrow from a left cap (frame 0), tutorialCountSpr middle segments (frame 1) and a
	 * right cap (frame 2), with enough middle segments to span the text and at least one. The
	 * whole arrow, (count + 2) segments wide, is centred on x; in the odd case an extra half
	 * segment is subtracted because the shift drops it. For example, count 3 and width 10 gives x
	 * - 25. The screen's shift value pushes the two arrows apart, and nothing is drawn when
	 * resuming from pause.
	 */
	private void paintTutorialArrow(Graphics g, int x, int y, String text, boolean left) {
		if (!gameScreen.bIsFromPause) {
			int animOff = gameScreen.iShiftX;
			if (left) {
				tempTutorialSpr = sprTutorialLeft;
				x = x - animOff;
			} else {
				tempTutorialSpr = sprTutorialRight;
				x = x + animOff;
			}
			tutorialTextW = gameScreen.fontMain1.stringWidth(text.toCharArray());
			tutorialSprW = tempTutorialSpr.getWidth();
			tutorialCountSpr = tutorialTextW / tutorialSprW;
			if (tutorialCountSpr == 0) {
				tutorialCountSpr++;
			}
			if (tutorialCountSpr%2 == 0) {
				tutorialLeftX = x - (((tutorialCountSpr >> 1) + 1) * tutorialSprW);
			} else {
				tutorialLeftX = x - ((((tutorialCountSpr - 1) >> 1) + 1) * tutorialSprW) - (tutorialSprW >> 1);
			}

			tempTutorialSpr.setFrame(0);
			tempTutorialSpr.setPosition(tutorialLeftX, y);
			tempTutorialSpr.paint(g);
			
			tempTutorialSpr.setFrame(1);
			for (int i = 0; i < tutorialCountSpr; i++) {
				tempTutorialSpr.move(tutorialSprW, 0);
				tempTutorialSpr.paint(g);
			}
			
			tempTutorialSpr.setFrame(2);
			tempTutorialSpr.move(tutorialSprW, 0);
			tempTutorialSpr.paint(g);
			// Centres the text over the middle segments, just after the left cap.
			tutorialTextX = tutorialLeftX + tutorialSprW + ((tutorialCountSpr*tutorialSprW >> 1) - (tutorialTextW >> 1));
			gameScreen.fontMain2.drawString(g, text.toCharArray(), tutorialTextX, (tempTutorialSpr.getHeight() >> 1) + y - (ScreenMain.onePixel >> 1), Graphics.BOTTOM | Graphics.LEFT);
		}
	}
	
	/**
	 * Layers are drawn back to front: tree, player, chop effects, top bar, then the sub-screen
	 * overlay.
	 */
	public void paint(Graphics g) {
		paintTree(g);
		paintPlayer(g);
		paintChopAnimations(g);
		paintTopBar(g);
		
		switch (gameScreen.subScreen) {
		// The result overlay appears in stages as iResultStep grows: text after step 0, results
		// after step 1, and the play button after step 4.
		case ScreenMain.GAME_OVER:
			if (gameScreen.iResultStep > 0) {
				gameScreen.paintGameOverText(g);
			}
			if (gameScreen.iResultStep > 1) {
				gameScreen.paintResult(g);
			}
			if (gameScreen.iResultStep > 4) {
				gameScreen.paintPlayButton(g, true);
			}
			break;
		case ScreenMain.GAME_PAUSE:
			gameScreen.paintLogo(g);
			gameScreen.paintPauseMenu(g);
			break;
		case ScreenMain.GAME_QUIT_TO_MENU:
			gameScreen.paintLogo(g);
			gameScreen.paintQuitToMenu(g);
			break;
		case ScreenMain.GAME_READY:
			paintTimer(g);
			paintTutorialArrow(g, iTutorialLeftX, iTutorialY, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_TAP), true);
			paintTutorialArrow(g, iTutorialRightX, iTutorialY, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_TAP), false);
			break;
		case ScreenMain.GAME_MAIN:
			paintScore(g);
			break;
		case ScreenMain.GAME_INSTRUCTIONS:
			gameScreen.paintInstructions(g);
			break;
		}
	}

	/**
	 * t is the elapsed time, compared against millisecond constants. Each sub-screen runs its own
	 * timers, but updateTree and updatePlayer run in every sub-screen, so a chop already started
	 * still finishes and the death animation keeps playing behind overlays.
	 */
	public void update(long t) {
		switch (gameScreen.subScreen) {
		case ScreenMain.GAME_PAUSE:
			gameScreen.updateMenu(t);
			updateTopBar(t, false);
			break;
		case ScreenMain.GAME_QUIT_TO_MENU:
			updateTopBar(t, false);
			break;
		case ScreenMain.GAME_READY:
			gameScreen.updateShift();
			updateTimer(t);
			updateChopAnimations(t);
			updateTopBar(t, true);
			break;
		case ScreenMain.GAME_MAIN:
			updateEnergy();
			updateChopAnimations(t);
			// Once the round is lost, the bar slides out, and updateGameOver waits for that.
			if (bGameOver) {
				updateTopBar(t, false);	
			} else {
				updateTopBar(t, true);	
			}
			updateGameOver();
			break;
		case ScreenMain.GAME_OVER:
			updateTopBar(t, false);
			updateChopAnimations(t);
			gameScreen.updateResult(t);
			break;
		case ScreenMain.GAME_INSTRUCTIONS:
			gameScreen.updateMenu(t);
			updateTopBar(t, false);
			gameScreen.updateInstructions();
			break;
		}
		updateTree(t);
		updatePlayer(t);
	}
	
	private void updateChopAnimations(long t) {
		for (int i = 0; i < chopAnimations.length; i++) {
			chopAnimations[i].update(t);
		}
	}

	/**
	 * Sliding in moves the bar one step per update until its y is no longer negative; sliding out
	 * hides it at once.
	 */
	private void updateTopBar(long t, boolean in) {
		if(in) {
			if ((iTopBarY < 0)) {
				setTopBarYPosition(iTopBarY + iTopBarAnimationStep);
			}
		} else {
			setTopBarYPosition(-iTopBarH);
		}
	}
	
	/**
	 * The digit is chosen before t is subtracted; for example, at 2010 it shows 3 and then drops
	 * below 2000. When time runs out, the countdown resets for its next use and the main game
	 * starts.
	 */
	private void updateTimer(long t) {
		if(gameScreen.bIsFromPause) {
			if (sec > 0) {
				if (sec > 2000) {
					strSec[0] = '3';
				} else if (sec > 1000) {
					strSec[0] = '2';
				} else if (sec > 0) {
					strSec[0] = '1';
				}
				sec -= t;
			} else {
				sec = 3000;
				gameScreen.nextScreen(gameScreen.SCREEN_GAME, ScreenMain.GAME_MAIN);
				gameScreen.bIsFromPause = false;
			}
		}
	}
	
	/**
	 * Switches to the result screen only once the bar is hidden and the grave has settled, so the
	 * death animation is seen in full.
	 */
	private void updateGameOver() {
		if (bGameOver && iTopBarY <= 0 - iTopBarH && iPlayerY >= iGraveEndY) {
			gameScreen.nextScreen(gameScreen.SCREEN_GAME, ScreenMain.GAME_OVER);
		}
	}
	
	/**
	 * Dust frames advance every 80 ms; iGraveStep drives the grave's one-pixel bounce.
	 */
	int dustFrameDuration = 80;
	int dustActFrameDuration = 0;
	int dustActFrame = 0;
	int iGraveStep = 1;
	
	/**
	 * On game over, the grave stays at iGraveStartY while dust frames 0..2 play, then bounces:
	 * with onePixel 1 and iGraveEndY 100, y goes 98, 99, 100 and then stays. Otherwise the hero
	 * toggles between frames 0 and 1 every 320 ms when idle, or steps through chop frames every 5
	 * ms: 1, 2, 3 and back to 0, or 1, 3, 4, 0 for the four-frame hero. After that bPlayerChop
	 * clears and chop accepts calls again.
	 */
	public void updatePlayer(long t) {
		if (bGameOver) {
			if (dustActFrame < MAX_DUST_FRAMES - 2) {
				if (dustActFrameDuration > dustFrameDuration) {
					dustActFrameDuration = 0;
					dustActFrame++;
				}
				iPlayerY = iGraveStartY;
				dustActFrameDuration += t;
			} else {
				if (dustActFrame < MAX_DUST_FRAMES) {
					if (dustActFrameDuration > dustFrameDuration) {
						dustActFrameDuration = 0;
						dustActFrame++;
					}
				}
				dustActFrameDuration += t;
				if (iPlayerY < iGraveEndY) {
					iPlayerY = iGraveStartY - (iGraveStep * ScreenMain.onePixel); 
					iGraveStep--;
				} else {
					iGraveStep = 1;
					iPlayerY = iGraveEndY;
				}
			}
			if (playerPosition == POS_LEFT) {
				iPlayerX = iGraveLeftX;
			} else {
				iPlayerX = iGraveRightX;
			}
		} else {
			actFrameDuration += t;		
				if (!bPlayerChop) {
					if (actFrameDuration > frameDuration) {
						actFrameDuration = 0;
						if (iPlayerFrame == 0) {
							iPlayerFrame = 1;
						} else if (iPlayerFrame == 1) {
							iPlayerFrame = 0;
						}
					}
				} else {
					if (actFrameDuration > chopFrameDuration) {
						actFrameDuration = 0;
						if (iTotalPlayerFrames == 4) {
							if (iPlayerFrame < iTotalPlayerFrames) {
								iPlayerFrame++;
								if (iPlayerFrame == 2) {
									iPlayerFrame++;
								}
							} else if (iPlayerFrame == iTotalPlayerFrames) {
								bPlayerChop = false;
								iPlayerFrame = 0;
							}
						} else {
							if (iPlayerFrame < iTotalPlayerFrames) {
								iPlayerFrame++;
							} else if (iPlayerFrame == iTotalPlayerFrames) {
								bPlayerChop = false;
								iPlayerFrame = 0;
							}
						}
					}
				}
			iPlayerY = iPlayerHeroY;
			if (playerPosition == POS_LEFT) {
				iPlayerX = iPlayerLeftX;
			} else {
				iPlayerX = iPlayerRightX;
			}
		}
	}
	
	/**
	 * Hero animation timers in milliseconds: accumulated time, idle frame period and chop frame
	 * period.
	 */
	int actFrameDuration = 0;
	int frameDuration = 320;
	int chopFrameDuration = 5;

	/**
	 * Tree position is recomputed on every update. During a chop the column slides down a quarter
	 * tile per update, clamped at one tile. Once 85 ms have passed, it drops the lowest part,
	 * generates a new top and checks the new lowest part against the player's side. If no branch
	 * is there, a point is added, and every 25 points raise the energy level.
	 */
	private void updateTree(long t) {
		iTreeX = MainCanvas.WIDTH >> 1;
		iTreeY = MainCanvas.HEIGHT - iTreeH - imgPen[iEnviroment].getHeight() - gameScreen.imgBtnPause.getHeight();

		if (chopInProgress) {
			if (actAnimTreeDownTime >= TIME_ANIMATION_TREEDOWN) {
				actAnimTreeDownTime = 0;
				iTreeDownAnimOffset = 0;
				for (int i = 0; i < MAX_TREEPARTS - 1; i++) {
					treeParts[i] = treeParts[i + 1];
					branchTypes[i] = branchTypes[i + 1];
				}
				generateNextTreePart();
				if (!checkGameOver()) {
					iScore++;
					
					if (iScore%25 == 0 && currEnergyLvl < ENERGY_LVL.length - 1) {
						currEnergyLvl++;
					}
				} else {
					gameOver();
				}
				chopInProgress = false;
			} else {
				iTreeDownAnimOffset += iTreeDownAnimStep;
				if (iTreeDownAnimOffset > iTreeH) {
					iTreeDownAnimOffset = iTreeH;
				}
			}
			actAnimTreeDownTime += t;
		}
	}
	
	/**
	 * Drains 7 per main-mode update; starting from 500 with no chops, the round ends on the 72nd
	 * update.
	 */
	private void updateEnergy() {
		actEnergy -= 7;
		if (actEnergy <= 0) {
			gameOver();
		} else {
			iEnergyActW = getActEnergyW();
		}
	}

	private static final int TIME_ANIMATION_TOPBAR = 200;
}
