/*
 * Runs the game's front end as one state machine keyed by screen and subScreen: intro, menus, hero
 * selection and the in-game overlays. update advances timers and animations for the current state
 * and requests a repaint. paint draws the background, the state's content, the soft buttons and an
 * optional flash overlay. keyReleased and the pointer callbacks move between states, nearly always
 * through nextScreen, which resets per-state fields and then calls setTexts to load strings and
 * lay out text for the new state. initGraphics, initIntro and init must run in that order, because
 * later layout reads fonts and images that earlier steps load; gameplay itself is delegated to the
 * Game instance created in init.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.fx.SoundManager;
import sk.minotra.game.Game;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class ScreenMain implements IScreen
{
	//MAIN SCREENS
	public final byte SCREEN_INTRO = 0;
	/**
	 * Subscreen values repeat across groups (MENU_MAIN and GAME_READY are both 0), so a subScreen
	 * value means something only together with screen; every test of subScreen below sits inside a
	 * test of screen.
	 */
	public final byte SCREEN_MENU = 1;
	public final byte SCREEN_GAME = 2;

	//INTRO SUBSCREENS
	public final byte INTRO_INIT_GRAPHICS = 0;
	public final byte INTRO_INIT = 1;
	public final byte INTRO_LOGO_INLOGIC = 2;
	public final byte INTRO_ENABLE_MUSIC = 4;	

	//MENU SUBSCREENS
	public final byte MENU_MAIN = 0;
	public final byte MENU_INSTRUCTIONS = 1;
	public final byte MENU_ABOUT = 2;
	public final byte MENU_MORE_GAMES = 3;
	public final byte MENU_QUIT = 4;
	public final byte MENU_SELECT_HERO = 5;

	//GAME SUBSCREENS
	public static final byte GAME_READY = 0;
	public static final byte GAME_MAIN = 1;
	public static final byte GAME_OVER = 2;
	public static final byte GAME_PAUSE = 3;
	public static final byte GAME_INSTRUCTIONS = 4;
	public static final byte GAME_QUIT_TO_MENU = 5;
	
	//MENU ITEM IDS
	final byte ID_MENU_PLAY = 0;
	final byte ID_MENU_INSTRUCTIONS = 1;
	final byte ID_MENU_SOUND = 2;
	final byte ID_MENU_ABOUT = 3;
	final byte ID_MENU_MORE_GAMES = 4;
	/**
	 * init shows ID_MENU_ITEMS_TOTAL - 1 items unless bMoreGames is set, so the last id,
	 * ID_MENU_MORE_GAMES, is the one left out of the list and out of rectMenuItems.
	 */
	final byte ID_MENU_ITEMS_TOTAL = 5;

	//GAME PAUSED MENU ITEM IDS
	final byte ID_PAUSE_SOUND = 0;
	final byte ID_PAUSE_INSTRUCTIONS = 1;
	final byte ID_PAUSE_QUIT_TO_MENU = 2;
	/**
	 * Pause items reuse sTextMenu slots 0 to 2; setTexts fills them with pause labels on entering
	 * GAME_PAUSE and with main-menu labels on entering MENU_MAIN, so each menu must be entered
	 * through nextScreen before it is drawn.
	 */
	final byte ID_PAUSE_ITEMS_TOTAL = 3; 
	
	// Shift direction & step
	public int iShiftX;
	/**
	 * iShiftX swings between -2 and +2 times iShiftStep as updateShift runs; paintSelectHero moves
	 * the arrows by it and paintMenuButton moves a selected button by it.
	 */
	private int iShiftDirection;
	private int iShiftStep;

	// Screen IDs
	private int screen;
	public int subScreen;
	/**
	 * Milliseconds left on the INTRO_LOGO_INLOGIC subscreen; nextScreen sets it to DELAY_TIME and
	 * update subtracts each tick's elapsed time.
	 */
	private int delay;	
	
	// Menu variables
	private int iSelectedMenuItem;
	private int iMenuItemsTotal;
	/**
	 * The title image slides from iMenuStartY, where its bottom edge is above the screen, down to
	 * iMenuEndY, moving iMenuStepY pixels per updateMenu call.
	 */
	int iMenuStepY;
	int iMenuStartY;
	int iMenuEndY;
	int iOffsetTitle;		
	private int iTitleX;
	private int iTitleY;
	private int iTitleAreaH;
	private int iMenuItemSpaceY;
	
	// Enviroment variables
	public boolean bMoreGames = false;	
	/**
	 * Background index picked at random in play and passed to Game; nextScreen resets it to 0
	 * whenever a menu screen is entered.
	 */
	private int iEnviroment;
	/**
	 * iHeroShift is the pixels moved per frame during a hero slide; iHeroShiftX is the current
	 * offset that paintSelectHero subtracts from the hero's x.
	 */
	private int iHeroShift;			
	private int iHeroShiftX;
	private static final int BG_COLOR = 0x000000;
	/**
	 * Until updateResult reaches step 3, paintResult draws imgMedals[0] in place of the earned
	 * medal.
	 */
	private boolean bShowMedal;
	/**
	 * Frames the outgoing hero takes to leave by one image width; init derives iHeroShift as the
	 * first hero's width divided by this.
	 */
	private int iHeroShiftSteps = 4;
	
    // Images
    Image imgLogoInlogic;
    Image imgLogoInlogic2;
    Image imgBtnOk;
    Image imgBtnCancel;
    Image imgBtnBack;
    Image imgBtnQuit;
    public Image imgBtnPause;
    Image imgTitle;
    Image imgShadowMenu;
    Image imgLock;
    
	boolean bFlash;
	/**
	 * While bFlash is set, paintFlash covers the screen in BG_COLOR; updateFlash clears it once
	 * actFlashTime has gathered maxFlashTime milliseconds.
	 */
	int actFlashTime = 0;
	int maxFlashTime = 200;
	
    // Sprites
    public Sprite sprDialog;
    public Sprite sprDialog2;
    Sprite sprStars;
    Sprite sprArrow;
    Sprite sprArrow02;
    Sprite sprButton;
    Sprite sprLanguage;
    
    /**
     * Counts updateShift calls so that iShiftX moves only on every second call.
     */
    private int updateCounter;
    
    // Fonts
    public GFont fontMain1;
    public GFont fontMain2;
    public GFont fontNumbers;
    public GFont fontNumbersBig;
    
    // Others
    boolean bLoading;
    public MainCanvas mainCanvas;
    public int iBestScore;
    private Game game;
    
    //constants
    private static final int DELAY_TIME = 3000;   
    /**
     * Scale step by screen width, set by setOnePixel: 1 below 240, 2 below 480, 3 below 720, else
     * 4.
     */
    public static int onePixel;    
    
    // Hero, medal and background images
    Image[] imgHeroes = new Image[MAX_HEROES];
    Image[] imgMedals = new Image[MAX_MEDALS];
    Image[] imgBg = new Image[Game.TOTAL_ENVIROMENTS];
    public static final byte MAX_HEROES = 4;
    static final byte MAX_MEDALS = 4;
    
  //result stuff
    public int iMedal;
    public int iResultStep = 0;
    private int iResultCounter = 0;
    private int iScoreShowed;
    
  //instruction stuff
    private int iTextShiftY = 0;
    private int iInstructionsShiftY = 0;
    private int iInstructionsMaxShiftY = 0;
    private int iInstructionsCenterY;
    private int iInstructionsWidth;
    private int iInstructionsHeight;
    boolean bDragInstructions = false;
    private int iTextLines = 1;  
    
    /**
     * Wrapped text shared by the instructions panel and paintButton2; it holds whatever setTexts
     * or setTitleCenter prepared last, with iTextLines as its line count.
     */
    PreparedText prepText;
    String sTextButton;
    public String sTextInfo;
    private int menuButtonH;
    private int menuButtonW;
    String[] sTextMenu = new String[ID_MENU_ITEMS_TOTAL];
    /**
     * Scratch strings whose meaning depends on the state: on and off labels in the menus, the app
     * name and version on the about screen, and the medal, score and best labels in the game.
     */
    String[] sTextPom = new String[3];

    /**
     * Cleared only by the quit-to-menu confirmation in pointerReleased.
     */
    public boolean bIsFromPause = false;
    
	// Prepared Rectangles - for touch screen
	Rectangle[] rectMenuItems;
	Rectangle[] rectPauseItems;
	Rectangle rectPlayButton;
	Rectangle rectExitGame;
	Rectangle rectTitle;
	Rectangle rectTitleCenter;
	
	//about screen
	String sTextTitle;
    private int iAboutCenterY;
    private int iAboutWidth;
    private int iAboutHeight;
	
	//select hero screen
	private int iSelectHeroDialogY;
	/**
	 * Hero selection geometry, all computed in init; iSelectHeroDialogY is the dialog's centre,
	 * while the image and font values are top positions.
	 */
	private int iSelectHeroArrowY;
	private int iSelectHeroArrowLeftX;
	private int iSelectHeroArrowRightX;
	public int iSelectedHero;
	private static final String[] strHeroes = {"FREDDY", "FRANKENSTEIN", "JASON", "SCREAM"};
	private int iSelectHeroDialogWidth;
	private int iSelectHeroDialogHeight;
	private int iSelectHeroFontY;
	private int iSelectHeroImgX;
	private int iSelectHeroimgY;
	/**
	 * 0 means idle; 1 and 2 slide the hero out towards the previous or next hero, and -1 and -2
	 * slide the new hero back in. bChangingHero blocks play from the tap until the selection
	 * changes at the midpoint.
	 */
	int iChangeSelectedHero = 0;
	boolean bChangingHero = false;
	/**
	 * Indexed by iSelectedHero - 1 in paintUnlockHero, so heroes 1 to 3 each have one entry.
	 */
	String[] sTextNumberToUnlock = {"100", "200", "300"};

	//result screen
    private int iResultTableHeight;
    private int iResultTableWidth;
    private int iResultTableCenterY;	
    
    //unlock text
    String sTextUnlock;

	private int iSelectedLanguage;

	/**
	 * Same codes, in the same order, as the prefixes getLangCode accepts.
	 */
	private static String[] langCodes = {
		"en", //GAME_LANGUAGE_ENGLISH
		"de", //GAME_LANGUAGE_GERMAN
		"fr", //GAME_LANGUAGE_FRENCH
		"es", //GAME_LANGUAGE_SPANISH
		"pt", //GAME_LANGUAGE_PORTUGUESE
	};
	
	/**
	 * onePixel is static, so each new instance recomputes it from the current MainCanvas.WIDTH.
	 */
	public ScreenMain(MainCanvas mainCanvas)
	{
		this.mainCanvas = mainCanvas;
		setOnePixel();
	}
	
	/**
	 * For example a width of 360 fails the first test and passes the second, giving onePixel = 2.
	 */
	private void setOnePixel()
	{
		if(MainCanvas.WIDTH < 240)
		{
			onePixel = 1;
		}
		else
		if(MainCanvas.WIDTH < 480)
		{
			onePixel = 2;
		}
		else
		if(MainCanvas.WIDTH < 720)
		{
			onePixel = 3;		
		}
		else
		{
			onePixel = 4;			
		}		
	}

	/**
	 * lTick is the elapsed time in milliseconds since the last call. INTRO_ENABLE_MUSIC and the
	 * other subscreens without a case here do nothing in update; they wait for input.
	 */
	public void update(long lTick)
	{
		// While interrupted or loading no state advances and no repaint is requested.
		if(mainCanvas.isInterrupted() || bLoading)
		{
			return;
		}
		switch(screen)
		{
			case SCREEN_GAME:
			{
				game.update(lTick);
			}
			break;
			case SCREEN_INTRO:
			{
				switch(subScreen)
				{
					case INTRO_INIT_GRAPHICS:
					{
						initGraphics();
					}
					break;
					case INTRO_INIT:
					{
						initIntro();
					}
					break;
					case INTRO_LOGO_INLOGIC:
					{
						// Once the delay runs out the music question follows; nextScreen skips it
						// by calling init when the profile is not a first run.
						if(delay <= 0)
						{
							nextScreen(SCREEN_INTRO, INTRO_ENABLE_MUSIC);
						}
						else
						{
							// The long tick is narrowed to int by the compound assignment.
							delay -= lTick;
						}
					}
					break;
				}
			}
			break;
			case SCREEN_MENU:
			{
				switch(subScreen)
				{
					case MENU_MAIN:
					{
						updateMenu(lTick);
					}
					break;
					case MENU_SELECT_HERO:
					{
						// Both the hero slide and the arrow wobble run only on this subscreen.
						updateChangeHero(lTick);
						updateShift();						
					}
					break;
					case MENU_INSTRUCTIONS:
					{
						updateInstructions();
					}
					break;
				}
			}
			break;
		}
		// The flash timer runs in every state, so a flash started by play fades out on the game
		// screen.
		updateFlash(lTick);
		mainCanvas.repaint();
	}
	
	/**
	 * Time builds up until it reaches maxFlashTime; the flag clears on the next call after that,
	 * so the flash lasts at least 200 ms.
	 */
	public void updateFlash(long dt)
	{
		if(bFlash)
		{
			if(actFlashTime < maxFlashTime)
			{
				actFlashTime += dt;
			}
			else
			{
				bFlash = false;
				actFlashTime = 0;
			}
		}
	}	
	
	/**
	 * Example: with a 60-pixel title and HEIGHT 320, iOffsetTitle is 10, start -70 and step 14, so
	 * iTitleY goes -70, -56 ... 0, then 14 clamped to 10 after six calls.
	 */
	public void updateMenu(long dt)
	{
		if(iTitleY < iMenuEndY)
		{
			iTitleY += iMenuStepY;
			if(iTitleY > iMenuEndY)
			{
				iTitleY = iMenuEndY;
			}
		}
	}
	
	/**
	 * Example with a 40-pixel image and iHeroShift 10: a tap sets state 1, iHeroShiftX goes 0, -10
	 * ... -40; then it flips to 40, the state to -1 and the hero index drops, and 40, 30 ... 0
	 * returns the state to 0.
	 */
	public void updateChangeHero(long dt)
	{
		if(iChangeSelectedHero > 0)
		{
			if(iChangeSelectedHero == 1)
			{
				// The outgoing hero moves by a full step each frame and may overshoot the image
				// width by less than one step.
				if(iHeroShiftX > -imgHeroes[0].getWidth())
					iHeroShiftX -= iHeroShift;
				else
				{
					// Negating the offset keeps it a multiple of iHeroShift, so the return phase,
					// moving by the same step, lands exactly on 0.
					iHeroShiftX = -iHeroShiftX;
					iChangeSelectedHero = -iChangeSelectedHero;
					// The state is already negative here, so it is negated back to the 1 or 2 that
					// changeSelectedHero expects.
					changeSelectedHero(-iChangeSelectedHero);
				}
			}
			else
				if(iChangeSelectedHero == 2)
				{
					if(iHeroShiftX < imgHeroes[0].getWidth())
						iHeroShiftX += iHeroShift;
					else
					{
						iHeroShiftX = -iHeroShiftX;
						iChangeSelectedHero = -iChangeSelectedHero;
						changeSelectedHero(-iChangeSelectedHero);
					}
				}
		}
		else
			if(iChangeSelectedHero < 0)
			{
				// Return phase: -1 and -2 move in opposite directions towards zero, and reaching 0
				// re-enables new taps in onSelectHeroPointerReleased.
				if(iChangeSelectedHero == -1)
				{
					if(iHeroShiftX != 0)
						iHeroShiftX -= iHeroShift;
					else
						iChangeSelectedHero = 0;
				}
				else
					if(iChangeSelectedHero == -2)
					{
						if(iHeroShiftX != 0)
							iHeroShiftX += iHeroShift;
						else
							iChangeSelectedHero = 0;
					}
			}
	}	
	
	/**
	 * Runs steps 0 to 5, then stops. Step 2 counts the score up, then shows the new best score;
	 * step 3 reveals the medal; every other step just waits 250 ms. paintControls and input accept
	 * the right button only after iResultStep passes 4.
	 */
	public void updateResult(long lTick)
	{
		if(game.isGameOver() && iResultStep < 6)
		{
			if(iResultStep < 3)
			{
				bShowMedal = false;
			}
			if(iResultStep == 2)
			{
				if(iScoreShowed != game.getScore())
				{
					iResultCounter += lTick;
					// The score sound is requested on every call while counting, not only when the
					// number changes.
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_SCORE]);	
					if(iResultCounter >= 250)
					{
						// Each 250 ms tick adds an eighth of the final score, at least 1: a score
						// of 100 adds 12 per tick, shows 96 after eight ticks and 100 (clamped
						// from 108) after nine.
						int step = game.getScore() >> 3;
						if (step < 1)
						{
							step = 1;
						}
						iScoreShowed += step;
						iResultCounter = 0;
						if(iScoreShowed >= game.getScore())
						{
							iScoreShowed = game.getScore();
							iResultCounter = 0;
							return;
						}
					}
					return;
				}
				else if(iBestScore!=Profile.iBestScore)
				{
					iResultCounter += lTick;
					if(iResultCounter >= 250)
					{
						iResultCounter = 0;
						iBestScore = Profile.iBestScore;
					}
					return;
				}
			}
			// Step 3 advances at once and shows the medal; the medal sound plays only for iMedal
			// above 0.
			if(iResultStep == 3)
			{
				bShowMedal = true;
				if(iMedal > 0)
				{
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_MEADAL]);
				}
				iResultStep++;
			}
			// The shared 250 ms counter advances every step that did not return above.
			iResultCounter += lTick;
			if(iResultCounter >= 250)
			{
				iResultCounter = 0;
				iResultStep++;
			}
		}
	}	
	
	/**
	 * Example with iShiftStep 2: every second call iShiftX goes 0, 2, 4 (turn), 2, 0, -2, -4
	 * (turn), 2 ... so it stays within plus or minus 4.
	 */
	public void updateShift()
	{
		updateCounter++;
		if (updateCounter > 1)
		{
			updateCounter = 0;
			if (iShiftDirection > 0)
			{
				iShiftX += iShiftStep;
				if (iShiftX >= (iShiftStep << 1))
				{
					iShiftDirection = -1;
				}
			}
			else
			{
				iShiftX -= iShiftStep;
				if (iShiftX <= -(iShiftStep << 1))
				{
					iShiftDirection = 1;
				}
			}
		}
	}
	
	/**
	 * Draw order matters: background first, then state content, then soft buttons, and the flash
	 * last so it covers everything.
	 */
	public void paint(Graphics g)
	{
		switch(screen)
		{
			case SCREEN_GAME:
			{
				paintBg(g);
				game.paint(g);
			}
			break;
			case SCREEN_INTRO:
			{
				paintBgIntro(g);
				switch(subScreen)
				{
					case INTRO_LOGO_INLOGIC:
					{
						paintLogoInlogic(g);
					}
					break;
					case INTRO_ENABLE_MUSIC:
					{
						paintEnableMusic(g);
					}
					break;
				}
			}
			break;
			case SCREEN_MENU:
			{
				paintBg(g);
				switch(subScreen)
				{
					case MENU_MAIN:
					{
						paintLogo(g);
						paintMainMenu(g);
					}
					break;
					case MENU_INSTRUCTIONS:
					{
						paintInstructions(g);
					}
					break;
					case MENU_ABOUT:
					{
						paintAbout(g);
					}
					break;
					case MENU_MORE_GAMES:
					{
						paintLogo(g);
						paintMoreGames(g);
					}
					break;
					case MENU_QUIT:
					{
						paintLogo(g);
						paintQuit(g);
					}
					break;
					case MENU_SELECT_HERO:
					{
						paintSelectHero(g);
					}
					break;
				}
			}
			break;
		}
		paintControls(g);
		paintFlash(g);
	}
	
	/**
	 * A full-screen fill in BG_COLOR, drawn after all other content.
	 */
	public void paintFlash(Graphics g)
	{
		if(bFlash)
		{
			g.setColor(BG_COLOR);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		}
	}
	
	/**
	 * Picks which soft buttons show per state; paintRightButton then chooses the image. On
	 * GAME_OVER the button waits for iResultStep above 4, matching the input checks.
	 */
	public void paintControls(Graphics g)
	{
		switch(screen)
		{
			case SCREEN_MENU:
			{
				switch(subScreen)
				{
					case MENU_MAIN:
					case MENU_SELECT_HERO:
					{

							paintRightButton(g);
					}
					break;
					case MENU_INSTRUCTIONS:
					case MENU_ABOUT:
					{

							paintRightButton(g);
					}
					break;
					case MENU_QUIT:
					case MENU_MORE_GAMES:
					{

							paintLeftButton(g);
							paintRightButton(g);
					}
					break;
				}
			}
			break;
			case SCREEN_GAME:
			{
				switch(subScreen)
				{
					case GAME_MAIN:
					{

							paintRightButton(g);
					}
					break;
					case GAME_READY:
					{
							// After a pause from gameplay the ready screen hides the pause button,
							// matching the blocked input there.
							if(!bIsFromPause)
								paintRightButton(g);
					}
					break;
					case GAME_OVER:
					{
							if(iResultStep > 4)
							{
								paintRightButton(g);
							}
					}
					break;
					case GAME_QUIT_TO_MENU:
					{
						paintLeftButton(g);
						paintRightButton(g);
					}
					break;
					case GAME_PAUSE:
					{
						paintRightButton(g);
					}
					break;
					case GAME_INSTRUCTIONS:
					{
						paintRightButton(g);
					}
					break;
				}
			}
			break;
			case SCREEN_INTRO:
			{
				switch(subScreen)
				{
					case INTRO_ENABLE_MUSIC:
					{
						paintLeftButton(g);
						paintRightButton(g);
					}
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * Anchored to the bottom-left corner; isLeftButtonPressed tests a larger area around it.
	 */
	public void paintLeftButton(Graphics g)
	{
		g.drawImage(imgBtnOk, 0, MainCanvas.HEIGHT - imgBtnOk.getHeight(), Graphics.LEFT | Graphics.TOP);		
	}
	
	/**
	 * The image depends on the state: cancel for the intro question and the quit and more-games
	 * dialogs, quit on the main menu, pause while playing or ready, back elsewhere. Each is
	 * anchored to the bottom-right corner.
	 */
	public void paintRightButton(Graphics g)
	{
		switch(screen)
		{
			case SCREEN_INTRO:
			{
				g.drawImage(imgBtnCancel, MainCanvas.WIDTH - imgBtnCancel.getWidth(), MainCanvas.HEIGHT - imgBtnCancel.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
			break;
			case SCREEN_MENU:
			{
				if(subScreen == MENU_MAIN)
				{
					g.drawImage(imgBtnQuit, MainCanvas.WIDTH - imgBtnQuit.getWidth(), MainCanvas.HEIGHT - imgBtnQuit.getHeight(), Graphics.LEFT | Graphics.TOP);
				}
				else if(subScreen == MENU_QUIT || subScreen == MENU_MORE_GAMES)
				{
					g.drawImage(imgBtnCancel, MainCanvas.WIDTH - imgBtnCancel.getWidth(), MainCanvas.HEIGHT - imgBtnCancel.getHeight(), Graphics.LEFT | Graphics.TOP);					
				}
				else
				{
					g.drawImage(imgBtnBack, MainCanvas.WIDTH - imgBtnBack.getWidth(), MainCanvas.HEIGHT - imgBtnBack.getHeight(), Graphics.LEFT | Graphics.TOP);
				}
			}
			break;
			case SCREEN_GAME:
			{
				if(subScreen == GAME_MAIN || subScreen == GAME_READY)
				{
					g.drawImage(imgBtnPause, MainCanvas.WIDTH - imgBtnPause.getWidth(), MainCanvas.HEIGHT - imgBtnPause.getHeight(), Graphics.LEFT | Graphics.TOP);
				}
				else
				if(subScreen == GAME_QUIT_TO_MENU)
				{
					g.drawImage(imgBtnCancel, MainCanvas.WIDTH - imgBtnCancel.getWidth(), MainCanvas.HEIGHT - imgBtnCancel.getHeight(), Graphics.LEFT | Graphics.TOP);	
				}
				else
				{
				g.drawImage(imgBtnBack, MainCanvas.WIDTH - imgBtnBack.getWidth(), MainCanvas.HEIGHT - imgBtnBack.getHeight(), Graphics.LEFT | Graphics.TOP);
				}
			}
			break;
		}
	}
	
	public void paintBgIntro(Graphics g)
	{
    	g.setColor(BG_COLOR);
    	g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);		
	}
	
	public void paintLogoInlogic(Graphics g)
	{
		// Centred by subtracting half the image size from the screen centre.
		g.drawImage(imgLogoInlogic, (MainCanvas.WIDTH >> 1) - (imgLogoInlogic.getWidth() >> 1), (MainCanvas.HEIGHT >> 1) - (imgLogoInlogic.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);		
	}
    
    public void paintEnableMusic(Graphics g)
    {
		paintButton2(g, rectTitleCenter);			
    }
	
	/**
	 * In game the background comes from the static Game.iEnviroment; every other screen uses
	 * imgBg[0].
	 */
	public void paintBg(Graphics g)
	{
		if(screen == SCREEN_GAME)
		{	
			g.drawImage(imgBg[Game.iEnviroment], 0, 0, Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			g.drawImage(imgBg[0], 0, 0, Graphics.LEFT | Graphics.TOP);
		}
	}
	
	public void paintLogo(Graphics g)
	{
		g.drawImage(imgTitle, iTitleX, iTitleY, Graphics.LEFT | Graphics.TOP);		
	}
	
	/**
	 * Only the sound item gets a state suffix, taken from sTextPom, which setTexts fills with the
	 * on and off labels on MENU_MAIN. Buttons are drawn with bSelected false, so they never take
	 * the iShiftX offset.
	 */
	public void paintMainMenu(Graphics g)
	{
		String s = null;
		for(int i = 0; i < iMenuItemsTotal; i++)
		{
			s = sTextMenu[i];
			if(screen == SCREEN_MENU && subScreen == MENU_MAIN && i == ID_MENU_SOUND)
			{
				s += " " + (Profile.bMusic ? sTextPom[0] : sTextPom[1]);
			}
			paintMenuButton(g, rectMenuItems[i], s, false);				
		}
	}
	
	/**
	 * Draws the first three sTextMenu entries, which setTexts replaces with pause labels on
	 * entering GAME_PAUSE.
	 */
	public void paintPauseMenu(Graphics g)
	{
		String s = null;
		for(int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++)
		{
			s = sTextMenu[i];
			if(screen == SCREEN_GAME && subScreen == GAME_PAUSE && i == ID_PAUSE_SOUND)
			{
				s += " " + (Profile.bMusic ? sTextPom[0] : sTextPom[1]);
			}
			paintMenuButton(g, rectPauseItems[i], s, false);				
		}
	}	
	
	/**
	 * The text is centred with fontMain2 widths and heights but drawn in fontMain1; the -1 raises
	 * it one pixel.
	 */
	public void paintMenuButton(Graphics g, Rectangle rect, String s, boolean bSelected)
	{
		int pomShiftX = 0;
		if(bSelected)
		{
			pomShiftX = iShiftX;
		}
		paintTable(g, sprButton, rect.getCenterX()+pomShiftX, rect.getCenterY(), rect.width, rect.height);		
		fontMain1.drawString(g, s.toCharArray(), rect.getCenterX()-(fontMain2.stringWidth(s.toCharArray()) >> 1)+pomShiftX, rect.getCenterY()-(fontMain2.getHeight() >> 1)-1, Graphics.LEFT | Graphics.TOP);		
	}
	
	/**
	 * Title button, then the dialog box, then the scrolled text, which is skipped during a reload.
	 */
	public void paintInstructions(Graphics g)
	{
		paintButton(g, rectTitle, sTextTitle, true);		
		paintTable(g, sprDialog, (MainCanvas.WIDTH >> 1), iInstructionsCenterY, iInstructionsWidth, iInstructionsHeight);
		if(!bLoading)
		{
			paintInstructionsText(g);			
		}	
	}
	
	/**
	 * The unlock label sits one line below the number. Hero 0 has no case, so only the label would
	 * show for it.
	 */
	public void paintUnlockHero(Graphics g,String[] s)
	{
		int x = (MainCanvas.WIDTH >> 1);
		int y = iSelectHeroDialogY + (fontMain1.getHeight() << 1) + fontMain1.getHeight(); 
		fontMain1.drawString(g, sTextUnlock.toCharArray(), x, y, 96);
		
		switch(iSelectedHero)
		{
			case 1:
			{
				fontNumbers.drawString(g, s[0].toCharArray(), x, iSelectHeroDialogY + (fontMain1.getHeight() << 1) + (fontNumbers.getHeight() >> 1), 96);
			}break;		
			case 2:
			{
				fontNumbers.drawString(g, s[1].toCharArray(), x, iSelectHeroDialogY + (fontMain1.getHeight() << 1) + (fontNumbers.getHeight() >> 1), 96);
			}break;	
			case 3:
			{
				fontNumbers.drawString(g, s[2].toCharArray(), x, iSelectHeroDialogY + (fontMain1.getHeight() << 1) + (fontNumbers.getHeight() >> 1), 96);
			}break;
		}
	}
		
	/**
	 * Called each frame on MENU_INSTRUCTIONS. While dragging, the speed is zeroed after each move
	 * so the text tracks the finger; after release it keeps moving and slows by HEIGHT / 64 per
	 * frame. Example with HEIGHT 320 and speed 23: moves 23, 18, 13, 8, 3, then stops, 65 pixels
	 * in all.
	 */
	public void updateInstructions()
	{
		if(iTextShiftY < 0)
		{
			if(iInstructionsShiftY > 0)
			{
				iInstructionsShiftY += iTextShiftY;
				if(iInstructionsShiftY <= 0)
				{
					iInstructionsShiftY = 0;
					iTextShiftY = 0;
				}
				else
				if(bDragInstructions)
				{
					iTextShiftY = 0;
				}
				else
				{
					// Negative speed decays upwards towards 0; the clamp stops it from changing
					// sign.
					iTextShiftY += (MainCanvas.HEIGHT >> 6);
					if(iTextShiftY > 0)
					{
						iTextShiftY = 0;
					}
				}
				
			}
			else
			{
				iTextShiftY = 0;
			}
		}
		if(iTextShiftY > 0)
		{
			if(iInstructionsShiftY < iInstructionsMaxShiftY)
			{
				iInstructionsShiftY += iTextShiftY;
				if(iInstructionsShiftY >= iInstructionsMaxShiftY)
				{
					iInstructionsShiftY = iInstructionsMaxShiftY;
					iTextShiftY = 0;
				}
				else
				if(bDragInstructions)
				{
					iTextShiftY = 0;
				}
				else
				{
					iTextShiftY -= (MainCanvas.HEIGHT >> 6);
					if(iTextShiftY < 0)
					{
						iTextShiftY = 0;
					}
				}
			}
			else
			{
				iTextShiftY = 0;
			}
		}
	}
	
	/**
	 * Strictly inside the instructions dialog; points on its border do not count.
	 */
	public boolean isPressedInstructionsText(int x, int y)
	{
		return x > (MainCanvas.WIDTH >> 1) - (iInstructionsWidth >> 1) && x < (MainCanvas.WIDTH >> 1) + (iInstructionsWidth >> 1) && y > iInstructionsCenterY - (iInstructionsHeight >> 1) && y < iInstructionsCenterY + (iInstructionsHeight >> 1); 
	}
	
	/**
	 * Text shows in a band three arrow heights in from the dialog's top and bottom edges. The up
	 * arrow shows when scrolled down from the top and the down arrow while more text is below.
	 */
	public void paintInstructionsText(Graphics g)
	{
		int iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1) + sprArrow.getHeight() * 3;
		int iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1) - sprArrow.getHeight() * 3;
		
		if(iInstructionsShiftY > 0)
		{
			sprArrow.setTransform(Sprite.TRANS_ROT180);
			sprArrow.setFrame(1);
			sprArrow.setPosition((MainCanvas.WIDTH >> 1) - (sprArrow.getWidth() >> 1), iTextYUp - sprArrow.getHeight() - (sprArrow.getHeight() >> 1));
			sprArrow.paint(g);			
		}
		if(iInstructionsShiftY < iInstructionsMaxShiftY)
		{
			sprArrow.setTransform(Sprite.TRANS_ROT180);		
			sprArrow.setFrame(0);
			sprArrow.setPosition((MainCanvas.WIDTH >> 1) - (sprArrow.getWidth() >> 1), (sprArrow.getHeight() >> 1) + iTextYDown);
			sprArrow.paint(g);			
		}
		// The clip hides lines that are partly outside the band; it is restored to the full screen
		// afterwards so later drawing is not cut.
		g.setClip(0, iTextYUp, MainCanvas.WIDTH, iTextYDown - iTextYUp);
		int pomY;
		for(int i = 0; i < iTextLines; i++)
		{
			pomY = iTextYUp + fontMain1.getHeight() * i - iInstructionsShiftY;
			// Lines starting above the dialog's top or ending below its bottom are skipped
			// entirely.
			if(pomY > iInstructionsCenterY - (iInstructionsHeight >> 1) && (pomY + fontMain1.getHeight()) < iInstructionsCenterY + (iInstructionsHeight >> 1))
			{			
				fontMain1.drawString(g, prepText.getText(i).toCharArray(), (MainCanvas.WIDTH >> 1), pomY, 80);
			}
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);		
	}

	/**
	 * Box height adds one text line to iAboutHeight. Content is the logo, two name lines and a
	 * version line, stacked and centred around iAboutCenterY.
	 */
	public void paintAbout(Graphics g)
	{
		paintButton(g, rectTitle, sTextTitle, true);		
		paintTable(g, sprDialog, (MainCanvas.WIDTH >> 1), iAboutCenterY, iAboutWidth, iAboutHeight+fontMain1.getHeight());
		int pomHeight = imgLogoInlogic.getHeight() + (fontMain1.getHeight() << 1) + (fontMain1.getHeight() >> 1);
		int pomY = iAboutCenterY - (pomHeight >> 1);
		g.drawImage(imgLogoInlogic2, (MainCanvas.WIDTH >> 1) - (imgLogoInlogic.getWidth() >> 1), pomY, Graphics.LEFT | Graphics.TOP);
		pomY += imgLogoInlogic.getHeight() + (fontMain1.getHeight() >> 1);
		// Splits the upper-cased MIDlet-Name into characters 0 to 8 and 10 to 24, skipping index
		// 9; the name needs at least 25 characters or substring throws
		// StringIndexOutOfBoundsException.
		sTextPom[2] = sTextPom[0].substring(0,9);
		fontMain1.drawString(g, sTextPom[2].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain1.stringWidth(sTextPom[2].toCharArray()) >> 1), pomY, Graphics.LEFT | Graphics.TOP);
		pomY += fontMain1.getHeight();
		sTextPom[2] = sTextPom[0].substring(10,25);
		fontMain1.drawString(g, sTextPom[2].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain1.stringWidth(sTextPom[2].toCharArray()) >> 1), pomY, Graphics.LEFT | Graphics.TOP);
		pomY += fontMain1.getHeight();
		fontMain2.drawString(g, sTextPom[1].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain1.stringWidth(sTextPom[1].toCharArray()) >> 1), pomY, Graphics.LEFT | Graphics.TOP);	
	}
	
	public void paintMoreGames(Graphics g)
	{
		paintButton2(g, rectTitleCenter);		
	}

	
	public void paintQuit(Graphics g)
	{
		paintButton2(g, rectExitGame);		
	}
	
	public void paintQuitToMenu(Graphics g)
	{
		paintButton2(g, rectExitGame);
	}
	
	/**
	 * Draws the dialog, the hero with its shadow and a lock if not unlocked, the name, the arrows,
	 * and the play button, which is inactive with an unlock hint for locked heroes.
	 */
	public void paintSelectHero(Graphics g)
	{
		paintTable(g, sprDialog, (MainCanvas.WIDTH >> 1), iSelectHeroDialogY, iSelectHeroDialogWidth, iSelectHeroDialogHeight);		
			
		// The clip is the size of the first hero's image plus half the shadow, so during a slide
		// the image is cut off at the box edges.
		g.setClip(iSelectHeroImgX, iSelectHeroimgY, imgHeroes[0].getWidth(),imgHeroes[0].getHeight()+(imgShadowMenu.getHeight()>>1));
		g.drawImage(imgShadowMenu,  iSelectHeroImgX+(imgHeroes[0].getWidth()>>1)-(imgShadowMenu.getWidth()>>1)-iHeroShiftX, iSelectHeroimgY+imgHeroes[iSelectedHero].getHeight()-(imgShadowMenu.getHeight()>>1), Graphics.LEFT|Graphics.TOP);	
		
		if(iSelectedHero > 0)
		{
			// other heroes are centered on the first hero's width
			g.drawImage(imgHeroes[iSelectedHero],  iSelectHeroImgX+((imgHeroes[0].getWidth()>>1)-(imgHeroes[iSelectedHero].getWidth()>>1))-iHeroShiftX, iSelectHeroimgY, Graphics.LEFT|Graphics.TOP);
		}
		else
		{
			g.drawImage(imgHeroes[iSelectedHero],  iSelectHeroImgX-iHeroShiftX, iSelectHeroimgY, Graphics.LEFT|Graphics.TOP);
		}
		// Heroes with an index above Profile.iUnlockedHero count as locked; the same test appears
		// below for the button and unlock text.
		if(iSelectedHero > Profile.iUnlockedHero)
		{
			g.drawImage(imgLock,iSelectHeroImgX+(imgHeroes[0].getWidth()>>1)-(imgLock.getWidth()>>1)-iHeroShiftX, iSelectHeroimgY+(imgHeroes[iSelectedHero].getHeight()>>1)-(imgLock.getHeight()>>1), Graphics.LEFT | Graphics.TOP);
		}

		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);				

		
		fontMain1.drawString(g,strHeroes[iSelectedHero].toCharArray(), (MainCanvas.WIDTH >> 1), iSelectHeroFontY, 96);
		

		if(iSelectedHero > 0)
		{
			//paint arrow left
			sprArrow02.setFrame(0);
			sprArrow02.setPosition(iSelectHeroArrowLeftX-iShiftX, iSelectHeroArrowY);
			sprArrow02.paint(g);
		}
		// No left arrow at the first hero and no right arrow at the last, matching the limits in
		// changeSelectedHero.
		if(iSelectedHero != MAX_HEROES-1)
		{
			//paint arrow right
			sprArrow02.setFrame(1);
			sprArrow02.setPosition(iSelectHeroArrowRightX+iShiftX, iSelectHeroArrowY);
			sprArrow02.paint(g);
		}
		
		// The play button stays visible for locked heroes but with its inactive text style; play
		// itself rechecks the unlock.
		if(iSelectedHero > Profile.iUnlockedHero)
		{
			paintPlayButton(g,false);
			paintUnlockHero(g,sTextNumberToUnlock);
		}
		else
		{
			paintPlayButton(g,true);
		}			
	}
	public void paintPlayButton(Graphics g,boolean bActive)
	{
		paintButton(g, rectPlayButton, sTextButton, bActive);		
	}
	
	/**
	 * Active and inactive differ only in which font draws the text, and each centres with the
	 * other font's metrics.
	 */
	public void paintButton(Graphics g, Rectangle rect, String s, boolean bActive)
	{
		paintTable(g, sprButton, rect.getCenterX(), rect.getCenterY(), rect.width, rect.height);
		if(bActive)
		{
			fontMain1.drawString(g, s.toCharArray(), rect.getCenterX()-(fontMain2.stringWidth(s.toCharArray()) >> 1), rect.getCenterY()-(fontMain2.getHeight() >> 1)-1, Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			fontMain2.drawString(g, s.toCharArray(), rect.getCenterX()-(fontMain1.stringWidth(s.toCharArray()) >> 1), rect.getCenterY()-(fontMain1.getHeight() >> 1)-1, Graphics.LEFT | Graphics.TOP);
		}
	}
	
	/**
	 * Treats rect.y, not the rectangle's middle, as the vertical centre; on the intro screen the
	 * centre is forced to mid-screen. Text comes from prepText, so setTitleCenter must run first.
	 */
	public void paintButton2(Graphics g, Rectangle rect)
	{
		int iCenterY = rect.y;
		if (screen == SCREEN_INTRO)
		{
			iCenterY = MainCanvas.HEIGHT >> 1;
		}
		paintTable(g, sprButton, rect.getCenterX(), iCenterY, rect.width, rect.height);
		
		// The block of iTextLines lines is centred vertically, then lines are stepped by
		// fontMain2's height.
		int textHeight = fontMain2.getHeight() * iTextLines; 
		int pomY = iCenterY-(textHeight >> 1)-1;
		
		for(int i = 0; i < iTextLines; i++)
		{
			fontMain1.drawString(g, prepText.getText(i).toCharArray(), rect.getCenterX(), pomY, 80);
			pomY += fontMain2.getHeight();						
		}
	}
	
	/**
	 * Draws a nine-slice box from a 3x3 frame sheet: frames 0, 2, 6 and 8 are corners, 1, 3, 5 and
	 * 7 edges, and 4 the fill. The height is raised to at least two tiles.
	 */
	public void paintTable(Graphics g, Sprite spr, int centerX, int centerY, int width, int height)
	{
		if(height < spr.getHeight()<<1)
		{
			height = spr.getHeight()<<1;
		}
		int left = centerX - (width >> 1);
		int top = centerY - (height >> 1);
		// The +1 adds one extra column or row; its tiles are then covered by the far edge, so
		// sizes that are not tile multiples close without gaps. Example with 8-pixel tiles, width
		// 44: countX is 28 / 8 + 1 = 4, columns at +8 to +32, and the right edge at +36.
		int countX = (width-(spr.getWidth()<<1))/spr.getWidth()+1;
		int countY = (height-(spr.getHeight()<<1))/spr.getHeight()+1;
		int iX = left;
		int iY = top;
		spr.setFrame(0);
		spr.setPosition(iX, iY);
		spr.paint(g);
		for(int i = 0; i < countY; i++)
		{
			iY += spr.getHeight();
			spr.setFrame(3);
			spr.setPosition(iX, iY);
			spr.paint(g);			
		}
		// The bottom row is placed from the bottom, overlapping the last fill row when the height
		// is not a tile multiple.
		iY = top+height-spr.getHeight();
		spr.setFrame(6);
		spr.setPosition(iX, iY);
		spr.paint(g);
		for(int i = 0; i < countX; i++)
		{
			iX += spr.getWidth();
			iY = top;
			spr.setFrame(1);
			spr.setPosition(iX, iY);
			spr.paint(g);
			
			for(int j = 0; j < countY; j++)
			{
				iY += spr.getHeight();
				spr.setFrame(4);
				spr.setPosition(iX, iY);
				spr.paint(g);						
			}
			iY = top+height-spr.getHeight();
			spr.setFrame(7);
			spr.setPosition(iX, iY);
			spr.paint(g);			
		}
		// The right column is placed from the right edge, overlapping the last middle column when
		// needed.
		iX = left+width-spr.getWidth();
		iY = top;
		spr.setFrame(2);
		spr.setPosition(iX, iY);
		spr.paint(g);
		for(int i = 0; i < countY; i++)
		{
			iY += spr.getHeight();
			spr.setFrame(5);
			spr.setPosition(iX, iY);
			spr.paint(g);			
		}
		iY = top+height-spr.getHeight();
		spr.setFrame(8);
		spr.setPosition(iX, iY);
		spr.paint(g);		
	}
	
	/**
	 * Two columns: medal label and medal centred at a quarter of the table width, score and best
	 * centred at three quarters; each column block is centred vertically on iResultTableCenterY.
	 */
	public void paintResult(Graphics g)
	{
		paintTable(g, sprDialog, (MainCanvas.WIDTH >> 1), iResultTableCenterY, iResultTableWidth, iResultTableHeight);
		
		int pomX1 = (MainCanvas.WIDTH >> 1) - (iResultTableWidth >> 2) + (sprDialog.getWidth() >> 2);
		int pomX2 = (MainCanvas.WIDTH >> 1) + (iResultTableWidth >> 2) - (sprDialog.getWidth() >> 2);
		int pomHeight1 = (fontMain1.getHeight()) + (imgMedals[iMedal].getHeight()) + (fontMain1.getHeight() >> 2);
		int pomHeight2 = (fontMain1.getHeight() << 1) + (fontMain1.getHeight()) + (fontNumbers.getHeight() << 1);
		int pomY;

		// Spanish and Portuguese text shift the columns left by half a space and change the column
		// heights.
		if(Resources.langCode.compareTo("es") == 0)
		{
			pomX1 -= (fontMain1.getSpaceWidth() >> 1);
			pomX2 -= (fontMain1.getSpaceWidth() >> 1);			
			pomHeight1 -= (fontMain1.getHeight() >> 3);
			pomHeight2 += (fontMain1.getHeight() >> 2);			
		}
		else 
		if(Resources.langCode.compareTo("pt") == 0)
		{
			pomX1 -= (fontMain1.getSpaceWidth() >> 1);
			pomHeight1 -= (fontMain1.getHeight() >> 3);
			pomHeight2 += (fontMain1.getHeight() >> 2);			
		}

		fontMain1.drawString(g, sTextPom[0].toCharArray(), pomX1 - (fontMain1.stringWidth(sTextPom[0].toCharArray()) >> 1), iResultTableCenterY - (pomHeight1 >> 1), Graphics.LEFT | Graphics.TOP);
		// Before step 3 the first medal image stands in, positioned with the earned medal's size
		// so nothing moves when it is revealed.
		if(bShowMedal == false)
		{			
			g.drawImage(imgMedals[0], pomX1 - (imgMedals[iMedal].getWidth() >> 1), iResultTableCenterY + (pomHeight1 >> 1)- imgMedals[iMedal].getHeight(), Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			g.drawImage(imgMedals[iMedal], pomX1 - (imgMedals[iMedal].getWidth() >> 1), iResultTableCenterY + (pomHeight1 >> 1)- imgMedals[iMedal].getHeight(), Graphics.LEFT | Graphics.TOP);
		}
		pomY = iResultTableCenterY - (pomHeight2 >> 1);
		fontMain1.drawString(g, sTextPom[1].toCharArray(), pomX2 - (fontMain1.stringWidth(sTextPom[1].toCharArray()) >> 1), pomY, Graphics.LEFT 		 | Graphics.TOP);
		pomY += fontMain1.getHeight() + (fontMain1.getHeight() >> 2);

		fontNumbers.drawString(g, String.valueOf(iScoreShowed).toCharArray(), pomX2 - (fontNumbers.stringWidth(String.valueOf(iScoreShowed).toCharArray()) >> 1), pomY, Graphics.LEFT | Graphics.TOP);
		pomY += fontNumbers.getHeight() + (fontMain1.getHeight() >> 1);
		fontMain1.drawString(g, sTextPom[2].toCharArray(), pomX2 - (fontMain1.stringWidth(sTextPom[2].toCharArray()) >> 1), pomY, Graphics.LEFT | Graphics.TOP);
		pomY += fontMain1.getHeight() + (fontMain1.getHeight() >> 2);
		fontNumbers.drawString(g, String.valueOf(iBestScore).toCharArray(), pomX2 - (fontNumbers.stringWidth(String.valueOf(iBestScore).toCharArray()) >> 1), pomY, Graphics.LEFT | Graphics.TOP);
	}
	
	/**
	 * The title button shows the GAME_OVER text that setTexts stores on entering GAME_READY.
	 */
	public void paintGameOverText(Graphics g)
	{
		if(game.isGameOver())
		{
			paintButton(g, rectTitle, sTextTitle, true);
		}
	}

	public void paintText(Graphics g, int centerX, int centerY, int width, int height, String s)
	{
		paintTable(g, sprDialog, centerX, centerY, width, height);
		fontMain1.drawString(g,s.toCharArray(), centerX - (fontMain1.stringWidth(s.toCharArray()) >> 1), centerY - (fontMain1.getHeight() >> 1)-1, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * A shadow copy in fontMain2 is drawn one pixel left and up, then fontMain1 on top.
	 */
	public void paintText2(Graphics g, int centerX, int centerY, int width, int height, String s)
	{
		paintTable(g, sprDialog, centerX, centerY, width, height);
		fontMain2.drawString(g, s.toCharArray(), centerX - (fontMain2.stringWidth(s.toCharArray()) >> 1)-1, centerY - (fontMain2.getHeight() >> 1)-1-1, Graphics.LEFT | Graphics.TOP);
		fontMain1.drawString(g, s.toCharArray(), centerX - (fontMain1.stringWidth(s.toCharArray()) >> 1), centerY - (fontMain1.getHeight() >> 1)-1, Graphics.LEFT | Graphics.TOP);
	}
	
	/**
	 * Keys are handled on release, in keyReleased.
	 */
	public void keyPressed(int keyCode)
	{
	}
	
	/**
	 * Only sets the flag and the sound manager; saving is left to the caller, as changeSound does.
	 */
	public void soundOn()
	{
		Profile.bMusic = true;
		MainCanvas.soundManager.SetSoundOn(true);		
	}
	
	public void soundOff()
	{
		Profile.bMusic = false;
		MainCanvas.soundManager.SetSoundOn(false);		
	}
	
    /**
     * 1 moves to the previous hero and 2 to the next, clamped to 0 and MAX_HEROES - 1.
     * updateChangeHero calls it at the slide's midpoint, and clearing bChangingHero there lets
     * play work again during the slide back in.
     */
    public void changeSelectedHero(int iType)
    {
		switch(iType)
		{
			case 1:
			{
				if(iSelectedHero > 0)
				{
					iSelectedHero--;
				}
			}
			break;
			case 2:
			{
				if(iSelectedHero < MAX_HEROES-1)
				{
					iSelectedHero++;
				}
			}
			break;
		}
		bChangingHero = false;
    }	
	
    /**
     * Flips and saves the flag before applying it; turning sound on restarts menu music, which
     * also plays in the pause menu.
     */
    public void changeSound()
    {
		Profile.bMusic = !Profile.bMusic;
		Profile.save();		
        if(Profile.bMusic == false)
        {
            soundOff();        
        }
        else
        {
            soundOn();
            
            MainCanvas.soundManager.Stop();
            MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
        }		
    }

    
	/**
	 * Wraps both ways: with 4 items, 3 plus one gives 0 and 0 minus one gives 3. Outside the menu
	 * and game screens pom stays 0 and the modulo throws ArithmeticException.
	 */
	public void changeSelectedMenuItem(int iShift)
	{
		int pom = 0;
		switch(screen)
		{
			case SCREEN_MENU:
			{
				pom = iMenuItemsTotal;
			}
			break;
			case SCREEN_GAME:
			{
				pom = ID_PAUSE_ITEMS_TOTAL;
			}
			break;
		}
		if(iShift > 0)
		{
			iSelectedMenuItem = (iSelectedMenuItem + 1) % pom;			
		}
		else
		{
			if(iSelectedMenuItem > 0)
			{
				iSelectedMenuItem--;
			}
			else
			{
				iSelectedMenuItem = pom - 1;
			}
		}		
	}
	
	/**
	 * Opens the pause menu unless the game is over. A source other than GAME_READY sets
	 * bIsFromPause. This blocks the ready screen's chop and pause input, and hides its pause
	 * button, until the player returns to the menu. bMusic is false when pausing because of an
	 * interruption, so no music starts then.
	 */
	public void pause(boolean bMusic,int sourceScreen)
	{
		// A finished game keeps its result screen; no pause is opened.
		if(game.isGameOver())
		{
			return;
		}
		// The pause menu opens with its first item selected.
		iSelectedMenuItem = ID_PAUSE_SOUND;
		nextScreen(SCREEN_GAME, GAME_PAUSE);
		if(sourceScreen != GAME_READY)
			bIsFromPause = true;
		if(bMusic)
		{
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
	}
	
	/**
	 * Returns to the ready state, not straight to play, and switches back to game music.
	 */
	public void unpause()
	{
		
		nextScreen(SCREEN_GAME, GAME_READY);
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);		
	}
	
	/**
	 * Only key code -7 is handled, read through Keys rather than keyCode. In most states it does
	 * what a tap on the right button does; on MENU_QUIT it quits, as the left button does.
	 */
	public void keyReleased(int keyCode)
	{
		switch(screen)
		{
			case SCREEN_MENU:
			{
				switch(subScreen)
				{
					case MENU_MAIN:
					{ 
						if(Keys.isKeyPressed(-7))
						{
							nextScreen(SCREEN_MENU, MENU_QUIT);
						}
					}
					break;
					case MENU_QUIT:
					{ 
						if(Keys.isKeyPressed(-7))
						{
							quit();
						}
					}
					break;
					case MENU_INSTRUCTIONS:
					{
						if(Keys.isKeyPressed(-7))
						{
							nextScreen(SCREEN_MENU, MENU_MAIN);
						}
					}
					break;			
					case MENU_ABOUT:
					{
						if(Keys.isKeyPressed(-7))
						{
							nextScreen(SCREEN_MENU, MENU_MAIN);
						}
					}
					break;
					case MENU_SELECT_HERO:
					{
						if(Keys.isKeyPressed(-7))
						{
							iSelectedMenuItem = ID_MENU_PLAY;
							nextScreen(SCREEN_MENU, MENU_MAIN);
						}
					}
					break;
				}
			}
			break;
			case SCREEN_GAME:
			{
				switch(subScreen)
				{
					case GAME_READY:
					{
						// Blocked after a pause from gameplay, as the right-button tap is.
						if(Keys.isKeyPressed(-7) && !bIsFromPause)
						{
							pause(true,GAME_READY);
						}
					}
					break;
					case GAME_MAIN:
					{
						if(game.isGameOver() == false)
						{
							if(Keys.isKeyPressed(-7))
							{
								pause(true,GAME_MAIN);
							}
								
						}
					}
					break;
					case GAME_PAUSE:
					{
					
						if(Keys.isKeyPressed(-7))
						{
							unpause();
						}

					}
					break;			
					case GAME_INSTRUCTIONS:
					{
						if(Keys.isKeyPressed(-7))
						{
							nextScreen(SCREEN_GAME, GAME_PAUSE);
						}
					}
					break;
					case GAME_QUIT_TO_MENU:
					{
						if(Keys.isKeyPressed(-7))
						{
							nextScreen(SCREEN_GAME, GAME_PAUSE);
						}
					}
					break;
					
					case GAME_OVER:
					{
						// Input waits until the result animation passes step 4, when the button
						// also appears.
						if(iResultStep > 4)
						{
							if(Keys.isKeyPressed(-7))
							{
								nextScreen(SCREEN_MENU, MENU_SELECT_HERO);
								MainCanvas.soundManager.Stop();
								MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);								
							}
						}
					}
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * A drag only starts when the press lands inside the instructions text area.
	 */
	public void pointerPressed(int x, int y)
	{
		if
		(
				(
						(screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS)
						||
						(screen == SCREEN_GAME && subScreen == GAME_INSTRUCTIONS)
				)
				&& isPressedInstructionsText(x, y)
		)
		{
			bDragInstructions = true;
		}
	}
	
    public void moreGames()
    {
    	System.out.println("more games");
    }
    
    public void quit()
    {
        X.quitApp();
    }
    
    /**
     * The hit area is larger than the button: up to 1.5 widths from the left and from 1.25 heights
     * above the bottom. Example with a 40x20 image on 240x320: x up to 60 and y from 295.
     */
    public boolean isLeftButtonPressed(int x, int y)
    {
    	return x <= imgBtnOk.getWidth()+(imgBtnOk.getWidth() >> 1) && y >= MainCanvas.HEIGHT - imgBtnOk.getHeight()-(imgBtnOk.getHeight() >> 2);
    }
    
    /**
     * Sized from imgBtnOk, not from whichever right image is shown; on a 240-wide screen with a
     * 40-pixel image it starts at x = 180.
     */
    public boolean isRightButtonPressed(int x, int y)
    {
    	return x >= MainCanvas.WIDTH - imgBtnOk.getWidth()-(imgBtnOk.getWidth() >> 1) && y >= MainCanvas.HEIGHT - imgBtnOk.getHeight()-(imgBtnOk.getHeight() >> 2);
    }
    
	/**
	 * Each move adds the finger's vertical step to the scroll speed, which updateInstructions
	 * applies and then zeroes while the drag lasts.
	 */
	public void pointerDragged(int x, int y)
	{
		if
		(
				(
						(
							screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS
						)
						||
						(
								screen == SCREEN_GAME && subScreen == GAME_INSTRUCTIONS
						)
				)
				&& bDragInstructions
		)
		{
			if(!isPressedInstructionsText(x, y))
			{
				bDragInstructions = false;
			}
			// Dragging upwards gives a positive step and scrolls the text up; storing y makes the
			// next step relative to this point. Leaving the area ends the drag, but this last step
			// still counts.
			iTextShiftY += (MainCanvas.lastPointerPressedY - y);
			MainCanvas.lastPointerPressedY = y;
		}
	}
	
	/**
	 * Release first ends any instructions drag, leaving iTextShiftY as the speed for
	 * updateInstructions to slow down, then handles taps for the current state.
	 */
	public void pointerReleased(int x, int y)
	{
		if
		(
				(
						(screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS)
						||
						(screen == SCREEN_GAME && subScreen == GAME_INSTRUCTIONS)
				)
				&& bDragInstructions
		)
		{
			// The text's momentum is kept; only the drag flag is cleared.
			bDragInstructions = false;
		}
		switch(screen)
		{
			case SCREEN_INTRO:
			{
				switch(subScreen)
				{
					case INTRO_LOGO_INLOGIC:
					{
						// A tap on the logo cuts the remaining wait to 100 ms.
						if(delay > 100)
						{
							delay = 100;							
						}
					}break;
					case INTRO_ENABLE_MUSIC:
					{
						// Either answer stores the sound choice and then runs init, which opens
						// the main menu.
						if(isLeftButtonPressed (x, y))
						{
							soundOn();
							init();
						}
						else if (isRightButtonPressed(x, y))
						{
							soundOff();
							init();
						}
					}break;
				}
			}
			break;
			case SCREEN_MENU:
			{
				switch(subScreen)
				{
					case MENU_MAIN:
					{
						// This break leaves the subScreen switch, so the items below are not
						// tested.
						if(isRightButtonPressed(x, y))
						{
							nextScreen(SCREEN_MENU, MENU_QUIT);
							break;
						}
						// The first rectangle containing the point wins; the break after the inner
						// switch ends the loop.
						for(int i = 0; i < iMenuItemsTotal; i++)
						{
							if(rectMenuItems[i].contains(x, y) == false)
							{
								continue;
							}
							iSelectedMenuItem = i;
							switch(iSelectedMenuItem)
							{
								case ID_MENU_PLAY:
								{
									nextScreen(SCREEN_MENU, MENU_SELECT_HERO);
								}
								break;			
								case ID_MENU_INSTRUCTIONS:
								{
									nextScreen(SCREEN_MENU, MENU_INSTRUCTIONS);
								}
								break;
								case ID_MENU_SOUND:
								{
									changeSound();
								}
								break;
								case ID_MENU_MORE_GAMES:
								{
									nextScreen(SCREEN_MENU, MENU_MORE_GAMES);
								}
								break;
								case ID_MENU_ABOUT:
								{
									nextScreen(SCREEN_MENU, MENU_ABOUT);
								}
								break;
							}
							break;
						}
					}
					break;
					case MENU_MORE_GAMES:
					{
						if(isLeftButtonPressed(x, y))
						{
							moreGames();
						}
						else if(isRightButtonPressed(x, y))
						{
							nextScreen(SCREEN_MENU, MENU_MAIN);
						}
					}
					break;				
					case MENU_QUIT:
					{
						if(isLeftButtonPressed(x, y))
						{
							quit();
						}
						else if(isRightButtonPressed(x, y))
						{
							nextScreen(SCREEN_MENU, MENU_MAIN);
						}						
					}
					break;
					case MENU_INSTRUCTIONS:
					{
						if(isRightButtonPressed(x, y))
						{
							nextScreen(SCREEN_MENU, MENU_MAIN);
						}
					}
					break;
					case MENU_ABOUT:
					{
						if(isRightButtonPressed(x, y))
						{
							nextScreen(SCREEN_MENU, MENU_MAIN);
						}
					}
					break;
					case MENU_SELECT_HERO:
					{						
						// Hero arrows are checked first, then the play button and the back button.
						onSelectHeroPointerReleased(x,y);
						if(rectPlayButton.contains(x, y))
						{
							play();
						}
						else if(isRightButtonPressed(x, y))
						{
							iSelectedMenuItem = ID_MENU_PLAY;
							nextScreen(SCREEN_MENU, MENU_MAIN);
						}	
					}
					break;
				}
			}
			break;
			case SCREEN_GAME:
			{
				switch(subScreen)
				{
					case GAME_READY:
					{

							// The pause button is tested first so that a tap on it never counts as
							// a chop.
							if(isRightButtonPressed(x, y))
							{
								if(!bIsFromPause)
									pause(true,GAME_READY);
							}
							else
							if(x < MainCanvas.WIDTH >> 1)
							{
								if (!bIsFromPause)
								{
									nextScreen(SCREEN_GAME, GAME_MAIN);
									game.chop(false);
								}
							}
							else
							if(x > MainCanvas.WIDTH >> 1)
							{
								if (!bIsFromPause)
								{
									nextScreen(SCREEN_GAME, GAME_MAIN);
									game.chop(true);
								}
							}
					}
					break;
					case GAME_PAUSE:
					{
						// Same wrapping break pattern as the main menu: the break leaves the
						// subScreen switch.
						if(isRightButtonPressed(x, y))
						{
							unpause();
							break;
						}
						for(int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++)
						{
							if(rectPauseItems[i].contains(x, y) == false)
							{
								continue;
							}
							iSelectedMenuItem = i;
							switch(iSelectedMenuItem)
							{
								case ID_PAUSE_SOUND:
								{
									changeSound();
								}
								break;			
								case ID_PAUSE_INSTRUCTIONS:
								{
									nextScreen(SCREEN_GAME, GAME_INSTRUCTIONS);
								}
								break;
								case ID_PAUSE_QUIT_TO_MENU:
								{
									nextScreen(SCREEN_GAME, GAME_QUIT_TO_MENU);
								}
								break;
							}
							break;
						}
					}
					break;
					case GAME_MAIN:
					{
						// Taps are ignored once the game is over.
						if(!game.isGameOver())
						{
							if(isRightButtonPressed(x, y))
							{
								pause(true,GAME_MAIN);
							}
							else
								if(x < MainCanvas.WIDTH >> 1)
								{
									game.chop(false);
								}
								else 
									if(x > MainCanvas.WIDTH >> 1)
									{
										game.chop(true);
									}
						}
					}
					break;			
					case GAME_INSTRUCTIONS:
					{
						if(isRightButtonPressed(x, y))
						{
							nextScreen(SCREEN_GAME, GAME_PAUSE);
						}
					}
					break;
					case GAME_OVER:
					{
						// Play again with the same hero, or the right button to go back to hero
						// selection with menu music.
						if(iResultStep > 4)
						{
							if(rectPlayButton.contains(x, y))
							{
								play();
							}
							else if(isRightButtonPressed(x, y))
							{
								nextScreen(SCREEN_MENU, MENU_SELECT_HERO);
								MainCanvas.soundManager.Stop();
								MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
							}
						}
					}
					break;
					case GAME_QUIT_TO_MENU:
					{
						if(isLeftButtonPressed(x, y))
						{
							// Leaving to the menu is the only place bIsFromPause is cleared, which
							// unblocks the ready screen for the next game.
							iSelectedMenuItem = ID_MENU_PLAY;
							bIsFromPause = false;
							nextScreen(SCREEN_MENU, MENU_MAIN);
						}
						else if(isRightButtonPressed(x, y))
						{
							nextScreen(SCREEN_GAME, GAME_PAUSE);
						}
					}					
					break;
				}
			}
			break;
		}
	}

	
	/**
	 * Within the dialog's height, a tap on its left half starts a slide to the previous hero and
	 * one on its right half to the next. Taps are ignored while a slide is running, at the ends of
	 * the list, and exactly on the centre line.
	 */
	public void onSelectHeroPointerReleased(int x,int y)
	{
		if(y > iSelectHeroDialogY - (iSelectHeroDialogHeight >> 1) && y < iSelectHeroDialogY + (iSelectHeroDialogHeight >> 1))
		{
			if(x < (MainCanvas.WIDTH >> 1) && x > (MainCanvas.WIDTH >> 1)-(iSelectHeroDialogWidth >> 1))
			{
				if(iSelectedHero > 0 && iChangeSelectedHero == 0)
				{
					iChangeSelectedHero = 1;
					bChangingHero = true;
				}
			}
			else if(x > (MainCanvas.WIDTH >> 1) && x < (MainCanvas.WIDTH >> 1)+(iSelectHeroDialogWidth >> 1))
			{
				if(iSelectedHero < MAX_HEROES - 1 && iChangeSelectedHero == 0)
				{
					iChangeSelectedHero = 2;
					bChangingHero = true;
				}
			}
		}
		
	}
	
	public void afterHide()
	{
	}
	
	/**
	 * Sets the state directly, without nextScreen; the next update then runs initGraphics.
	 */
	public void beforeShow()
	{
		Profile.load();		
		screen = SCREEN_INTRO;
		subScreen = INTRO_INIT_GRAPHICS;
	}
	
	/**
	 * The intro has no music to stop. Active play is paused with bMusic false, so no menu music
	 * starts during the interruption.
	 */
	public void beforeInteruption()
	{
		if(screen != SCREEN_INTRO)
		{
			MainCanvas.soundManager.Stop();
			if (screen == SCREEN_GAME)
			{
				if (subScreen == GAME_MAIN || subScreen == GAME_READY)
				{
					pause(false,subScreen);
				}
			}
		}
	}
	
	/**
	 * Game music resumes for play, ready and game over; every other state outside the intro,
	 * including a pause the interruption opened, gets menu music.
	 */
	public void afterInteruption()
	{
		if(screen != SCREEN_INTRO)
		{
			MainCanvas.soundManager.Stop();
			if (screen == SCREEN_GAME && (subScreen == GAME_MAIN || subScreen == GAME_READY || subScreen == GAME_OVER))
			{
				MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
			}
			else
			{				
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			}
		}
	}
	
	/**
	 * Keeps the first two letters of the locale property when they are a supported language, else
	 * falls back to "en"; "de-DE" gives "de" and "it" gives "en".
	 */
	private String getLangCode() 
	{
		String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");
		boolean bSupported = false;
		bSupported |= strDefaultLanguage.startsWith("en");
		bSupported |= strDefaultLanguage.startsWith("de");
		bSupported |= strDefaultLanguage.startsWith("fr");
		bSupported |= strDefaultLanguage.startsWith("es");
		bSupported |= strDefaultLanguage.startsWith("pt");
		if(bSupported)
		{
			strDefaultLanguage = strDefaultLanguage.substring(0, 2);
		}
		else
		{
			strDefaultLanguage = "en";
		}
		return strDefaultLanguage;
	}	
	
	public void initGraphics()
	{
		bLoading = true;
		// Texts load first so the language folders are set before any localized resources are
		// read.
		initTexts();
		int[] fontIds = { Resources.GFONT_MAIN_1, Resources.GFONT_MAIN_2, Resources.GFONT_NUMBERS, Resources.GFONT_NUMBERS_BIG };
		Resources.loadGFonts(fontIds);
		
		fontMain1 = Resources.resGFonts[Resources.GFONT_MAIN_1];			
		fontMain2 = Resources.resGFonts[Resources.GFONT_MAIN_2];			
		fontNumbers = Resources.resGFonts[Resources.GFONT_NUMBERS];	
		fontNumbersBig = Resources.resGFonts[Resources.GFONT_NUMBERS_BIG];	
		
		int[] imageIds = {
			Resources.IMG_LOGO_INLOGIC, Resources.IMG_BTN_PAUSE, Resources.IMG_BTN_OK,
			Resources.IMG_BTN_CANCEL, Resources.IMG_BTN_BACK, Resources.IMG_BTN_QUIT,
			Resources.IMG_BG_01, Resources.IMG_TREE_1, Resources.IMG_TREE_2,
			Resources.IMG_TREE_3, Resources.IMG_PEN_1, Resources.IMG_PEN_2, Resources.IMG_PEN_3,
			Resources.IMG_HERO_FREDDY_MNU, Resources.IMG_SHADOW_MENU,
			Resources.IMG_SHADOW_GAME_1, Resources.IMG_SHADOW_GAME_2,
			Resources.IMG_SHADOW_GAME_3, Resources.IMG_MEDAL_1, Resources.IMG_MEDAL_2,
			Resources.IMG_MEDAL_3, Resources.IMG_MEDAL_4, Resources.IMG_GRAVE_1,
			Resources.IMG_GRAVE_2, Resources.IMG_GRAVE_3, Resources.IMG_TITLE,
			Resources.IMG_BG_02, Resources.IMG_BG_03, Resources.IMG_HERO_SCREAM_MNU,
			Resources.IMG_HERO_FRANKENSTEIN_MNU, Resources.IMG_HERO_JASON_MNU,
			Resources.IMG_LOCK, Resources.IMG_LOGO_INLOGIC_02
		};
		
		
		Resources.loadImages(imageIds);
		

		imgLogoInlogic = Resources.resImgs[Resources.IMG_LOGO_INLOGIC];
		imgLogoInlogic2= Resources.resImgs[Resources.IMG_LOGO_INLOGIC_02];
		imgTitle = Resources.resImgs[Resources.IMG_TITLE];
		
		imgBtnPause = Resources.resImgs[Resources.IMG_BTN_PAUSE];		
		imgBtnOk = Resources.resImgs[Resources.IMG_BTN_OK];
		imgBtnCancel = Resources.resImgs[Resources.IMG_BTN_CANCEL];
		imgBtnBack = Resources.resImgs[Resources.IMG_BTN_BACK];
		imgBtnQuit = Resources.resImgs[Resources.IMG_BTN_QUIT];
    	
		imgBg[0] = Resources.resImgs[Resources.IMG_BG_01];
		imgBg[1] = Resources.resImgs[Resources.IMG_BG_02];
		imgBg[2] = Resources.resImgs[Resources.IMG_BG_03];
		
    	imgHeroes[0] = Resources.resImgs[Resources.IMG_HERO_FREDDY_MNU];
    	imgHeroes[1] = Resources.resImgs[Resources.IMG_HERO_FRANKENSTEIN_MNU];
    	imgHeroes[2] = Resources.resImgs[Resources.IMG_HERO_JASON_MNU];
    	imgHeroes[3] = Resources.resImgs[Resources.IMG_HERO_SCREAM_MNU];
    	
    	imgMedals[0] = Resources.resImgs[Resources.IMG_MEDAL_1];
    	imgMedals[1] = Resources.resImgs[Resources.IMG_MEDAL_2];
    	imgMedals[2] = Resources.resImgs[Resources.IMG_MEDAL_3];
    	imgMedals[3] = Resources.resImgs[Resources.IMG_MEDAL_4];
    	
    	imgShadowMenu = Resources.resImgs[Resources.IMG_SHADOW_MENU];
    	
    	imgLock = Resources.resImgs[Resources.IMG_LOCK];
    	
    	
		int[] spriteIds = {
			Resources.SPR_LANGUAGE, Resources.SPR_DIALOG, Resources.SPR_HERO_FREDDY,
			Resources.SPR_BUTTON, Resources.SPR_BRANCH_01, Resources.SPR_BRANCH_02,
			Resources.SPR_BRANCH_03, Resources.SPR_BRANCH_04, Resources.SPR_BRANCH_05,
			Resources.SPR_BRANCH_06, Resources.SPR_ARROW, Resources.SPR_DIALOG2,
			Resources.SPR_ARROW_02, Resources.SPR_GRAVE_DUST_1, Resources.SPR_GRAVE_DUST_2,
			Resources.SPR_GRAVE_DUST_3, Resources.SPR_TUTORIAL_LEFT,
			Resources.SPR_TUTORIAL_RIGHT, Resources.SPR_HERO_SCREAM,
			Resources.SPR_HERO_FRANKENSTEIN, Resources.SPR_HERO_JASON, Resources.SPR_STARS
		};
		Resources.loadSprites(spriteIds);

		sprLanguage = Resources.resSprs[Resources.SPR_LANGUAGE];
		sprDialog = Resources.resSprs[Resources.SPR_DIALOG];
		sprDialog2= Resources.resSprs[Resources.SPR_DIALOG2];
		sprButton = Resources.resSprs[Resources.SPR_BUTTON];
		sprArrow = Resources.resSprs[Resources.SPR_ARROW];
		sprArrow02 = Resources.resSprs[Resources.SPR_ARROW_02];
		sprStars = Resources.resSprs[Resources.SPR_STARS];
		
		// The loading flag is cleared only after the state change, so update never runs this
		// subscreen twice.
		nextScreen(SCREEN_INTRO, INTRO_INIT);
		bLoading = false;			
	}
	
	/**
	 * Lays out the music question box before init runs, and sets the wobble step: WIDTH / 120, or
	 * HEIGHT / 160 when landscape. Example 240 wide gives 2; 320x240 gives 1.
	 */
	public void initIntro()
	{
		bLoading = true;
		int pomMenuButtonHeight = (fontMain2.getHeight() + (fontMain2.getHeight() >> 1));
		int pomMenuButtonWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
		rectTitleCenter = new Rectangle((MainCanvas.WIDTH >> 1)- (pomMenuButtonWidth >> 1), (MainCanvas.HEIGHT >> 1) - (pomMenuButtonHeight >> 1), pomMenuButtonWidth, pomMenuButtonHeight);
		iShiftDirection = 1;
		iShiftX = 0;
		iShiftStep = MainCanvas.WIDTH / 120;
		if(MainCanvas.WIDTH > MainCanvas.HEIGHT)
		{
			iShiftStep = MainCanvas.HEIGHT / 160;			
		}
		nextScreen(SCREEN_INTRO, INTRO_LOGO_INLOGIC);
		
		bLoading = false;
	}
	/**
	 * Runs once the sound choice is made: frees the intro sprite, creates the Game, and computes
	 * every menu, dialog and result layout from the loaded images and fonts, then opens the main
	 * menu.
	 */
	public void init()
	{
		bLoading = true;
		if(Profile.bFirstTime == true)
		{
			Profile.bFirstTime = false;
			Profile.save();
		}
		// The sprite referenced by sprLanguage is freed and the field cleared, so nothing after
		// this may draw it.
		int[] spriteIdsToFree = { Resources.SPR_LANGUAGE };
		
		Resources.freeSprites(spriteIdsToFree);
		sprLanguage = null;
		System.gc();
		iScoreShowed = 0;
		iSelectedHero = 0;
		bChangingHero=false;
		// Game receives this screen in its constructor; game is null until here, so update and
		// paint must not reach SCREEN_GAME earlier.
		game = new Game(this);				
		game.initFirst();
		iBestScore = Profile.iBestScore;
		
		
		iSelectedMenuItem = ID_MENU_PLAY;
		iMenuItemsTotal = ID_MENU_ITEMS_TOTAL - 1;
				
		if(bMoreGames)
		{
			iMenuItemsTotal++;
		}
		
		// Buttons are 1.5 font lines tall and three quarters of the screen wide, or of the height
		// in landscape.
		menuButtonH = (fontMain2.getHeight() + (fontMain2.getHeight() >> 1));
		menuButtonW = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
		if(MainCanvas.WIDTH > MainCanvas.HEIGHT)
		{
			menuButtonW = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2);
		}
		iOffsetTitle		= MainCanvas.HEIGHT >> 5;
		iTitleX = (MainCanvas.WIDTH >> 1) - (imgTitle.getWidth() >> 1);
		iTitleY = iOffsetTitle;			
		iTitleAreaH = imgTitle.getHeight() + (iOffsetTitle << 1);
		int menuAreaH = MainCanvas.HEIGHT - (iTitleAreaH + (imgBtnOk.getHeight() >> 1));

		// The gap between buttons is a quarter of the spare height's share per item. Example:
		// HEIGHT 320, title area 80, 20-pixel OK image, 18-pixel buttons, 4 items: (230 - 72) / 16
		// = 9, so buttons start at y 80, 107, 134, 161.
		iMenuItemSpaceY = (menuAreaH - iMenuItemsTotal * menuButtonH)/(iMenuItemsTotal << 2);
		iMenuStartY 	= -imgTitle.getHeight() - iOffsetTitle;
		// A fifth of the title's travel distance, so updateMenu finishes in about five or six
		// frames.
		iMenuStepY 		= (imgTitle.getHeight() + iOffsetTitle) / 5;		
		iMenuEndY		= iOffsetTitle;

		rectMenuItems = new Rectangle[iMenuItemsTotal];
		for(int i = 0; i < iMenuItemsTotal; i++)
		{			
			rectMenuItems[i] = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), iTitleAreaH + (menuButtonH + iMenuItemSpaceY) * i, menuButtonW, menuButtonH);
		}
		
		// Continuing the example with a 20-pixel back image: (320 - 80 - 20 - 27 * 3) / 2 = 69, so
		// the three pause buttons sit at y 149, 176 and 203.
		int iCenterOffY = getMenuItemsCenterOffset(ID_PAUSE_ITEMS_TOTAL);
		rectPauseItems = new Rectangle[ID_PAUSE_ITEMS_TOTAL];
		
		for(int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++)
		{			
			rectPauseItems[i] = new Rectangle(rectMenuItems[i].x, iTitleAreaH + iCenterOffY+ (menuButtonH + iMenuItemSpaceY) * i, menuButtonW, menuButtonH);
		}
		// Portuguese and French pause buttons are widened by an eighth of the button width and
		// re-centred.
		if(Resources.langCode.compareTo("pt") == 0 ||Resources.langCode.compareTo("fr") == 0)
		{
			for(int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++)
			{
				rectPauseItems[i].width += menuButtonW>>3;
				rectPauseItems[i].x = (MainCanvas.WIDTH >> 1) - (rectPauseItems[i].width >> 1);
			}			
		}
		rectTitle = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), (menuButtonH >> 1), menuButtonW, menuButtonH);
		// In Spanish the title box grows to the game-over text's width plus an eighth when it is
		// narrower than that.
		if(Resources.langCode.compareTo("es") == 0)
		{
			int iHlpW = fontMain2.stringWidth(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_GAME_OVER).toCharArray());
			if(rectTitle.width < (iHlpW >> 3) + iHlpW)
			{
				rectTitle.width = (iHlpW >> 3) + iHlpW;
				rectTitle.x = (MainCanvas.WIDTH >> 1) - (rectTitle.width >> 1);				
			}
		}
		// The one exit button is centred in the same free area as the pause list.
		iCenterOffY = getMenuItemsCenterOffset(1);
		rectExitGame = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), iTitleAreaH + iCenterOffY, menuButtonW, menuButtonH);		
		rectTitleCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), (MainCanvas.HEIGHT >> 1) - (menuButtonH >> 1), menuButtonW, menuButtonH);	
		
		// The about box is centred between the title's bottom and the top of the bottom buttons.
		iAboutCenterY = rectTitle.getBottom() + ((MainCanvas.HEIGHT - imgBtnOk.getHeight() - rectTitle.getBottom()) >> 1); 
		iAboutWidth = rectTitle.width + sprDialog.getWidth();
		iAboutHeight = imgLogoInlogic.getHeight() + (fontMain1.getHeight() << 2) + fontMain1.getHeight();
		if(Resources.langCode.compareTo("es") == 0)
		{
			iAboutWidth = rectTitle.width;
		}
		
		// Dialog height is a text line, two hero heights and one star sprite height.
		iSelectHeroDialogHeight = fontMain1.getHeight() + (imgHeroes[0].getHeight() << 1) + sprStars.getHeight();
		iSelectHeroDialogWidth = iAboutWidth;
		
		// The free height is split in thirds: the dialog's top sits 1.25 thirds down, and the play
		// button two thirds plus the dialog height down, leaving 0.75 of a third between them.
		int pomNewSpaceY = (MainCanvas.HEIGHT - imgBtnOk.getHeight() - menuButtonH - iSelectHeroDialogHeight)/3;
		iSelectHeroDialogY = (pomNewSpaceY >> 2) + pomNewSpaceY + (iSelectHeroDialogHeight >> 1); 

		int hlpSelectHeroContentH  =(imgHeroes[0].getHeight()+fontMain1.getHeight()+(fontMain1.getHeight() >> 1));
		// Offset that centres the name, hero image and half a line of spacing inside the dialog,
		// raised by a quarter line.
		int hlpCenterOffsetY = ((iSelectHeroDialogHeight-hlpSelectHeroContentH)>>1)-(fontMain1.getHeight()>>2);
		iSelectHeroFontY = (iSelectHeroDialogY - (iSelectHeroDialogHeight >> 1)
				+ (fontMain1.getHeight() >> 1)+hlpCenterOffsetY-(sprStars.getHeight()>>1));
		iSelectHeroImgX = (MainCanvas.WIDTH >> 1) - (imgHeroes[0].getWidth() >> 1);
		iSelectHeroimgY = iSelectHeroFontY + fontMain1.getHeight();
		// Arrows sit two arrow widths outside the hero box on each side; the left one is placed by
		// its left edge, hence the extra width.
		iSelectHeroArrowLeftX = iSelectHeroImgX - (sprArrow02.getWidth() << 1) - sprArrow02.getWidth();
		iSelectHeroArrowRightX = iSelectHeroImgX + imgHeroes[0].getWidth() + (sprArrow02.getWidth() << 1);
		iSelectHeroArrowY = iSelectHeroimgY + (imgHeroes[0].getHeight() >> 1) - sprArrow02.getHeight();
		rectPlayButton = new Rectangle((MainCanvas.WIDTH >> 1) - (menuButtonW >> 1), (pomNewSpaceY << 1) +iSelectHeroDialogHeight, menuButtonW, menuButtonH);

		// Integer division: a 42-pixel image gives a step of 10, and the slide logic still returns
		// exactly to 0.
		iHeroShift = imgHeroes[0].getWidth()/iHeroShiftSteps;
		
		// Table height holds two number lines and five text lines; it is centred between the title
		// and the play button.
		iResultTableHeight = (fontNumbers.getHeight() << 1) + fontMain1.getHeight() * 5;
		iResultTableWidth = iAboutWidth;
		iResultTableCenterY = rectTitle.getBottom() + ((rectPlayButton.y-rectTitle.getBottom()) >> 1);	
		iInstructionsCenterY = iAboutCenterY;
		iInstructionsWidth = iAboutWidth;
		// The instructions box fills the space between the title and the bottom buttons, less two
		// text lines.
		iInstructionsHeight = (MainCanvas.HEIGHT - imgBtnOk.getHeight() - rectTitle.getBottom() - (fontMain1.getHeight() << 1));
		
		nextScreen(SCREEN_MENU, MENU_MAIN);

		// Applies the saved choice; menu music starts only when sound is on.
		if(Profile.bMusic)
		{
			soundOn();
            MainCanvas.soundManager.Stop();
            MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
        }
		else
		{
			soundOff();
		}
		bLoading = false;
	}
	
	/**
	 * Half the height left below the title area and above the back button once numOfItems buttons
	 * and gaps are taken, used to centre that many buttons.
	 */
	private int getMenuItemsCenterOffset(int numOfItems)
	{
		int iMenuItemCenterOffsetY = MainCanvas.HEIGHT-iTitleAreaH-imgBtnBack.getHeight()-(menuButtonH + iMenuItemSpaceY) * numOfItems;
		return iMenuItemCenterOffsetY>>1;
	}
		
	public void initTexts()
	{
		// The language directory must be set before the main text pack is loaded.
		Resources.initLangDirs(getLangCode());
		Resources.loadText(Resources.TEXT_MAIN);
	} 
	
	/**
	 * Loads the strings for the state just entered and, for instructions and title-centred
	 * dialogs, prepares wrapped text. iTextLines resets to 1 first, so states without wrapped text
	 * draw a single line.
	 */
	public void setTexts()
	{
		iTextLines = 1;
		switch(screen)
		{
			case SCREEN_INTRO:
			{
				switch(subScreen)
				{
					case INTRO_ENABLE_MUSIC:
					{
						sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ENABLE_MUSIC_QUESTION);
						setTitleCenter(sTextTitle);
					}
					break;
				}
			}
			break;
			case SCREEN_MENU:
			{
				switch(subScreen)
				{
					case MENU_INSTRUCTIONS:
					{
						sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
						
						// The flag keeps update and the text painting off while prepText is
						// rebuilt.
						bLoading = true;
						sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_AIM_OF_GAME);
						sTextPom[0] = sTextPom[0] + "\n\n" + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH);
						
						
						int textMaxWidth = iInstructionsWidth - (iInstructionsWidth >> 3); 	 	
						prepText = new PreparedText(fontMain1);		
						prepText.prepareText(sTextPom[0], textMaxWidth);
						// Text is wrapped to seven eighths of the box width; line count is total
						// height over line height.
						iTextLines = prepText.getTextHeight() / fontMain1.getHeight();
						int iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1) + sprArrow.getHeight() * 3;
						int iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1) - sprArrow.getHeight() * 3;
						int iTextHeight = iTextYDown - iTextYUp;
						
						iTextShiftY = 0;
						iInstructionsShiftY = 0;
						// When the text fits in the visible band this is zero or less, so neither
						// scrolling nor the down arrow is possible.
						iInstructionsMaxShiftY = prepText.getTextHeight() - iTextHeight;
						bDragInstructions = false;
						bLoading = false;
					}
					break;
					case MENU_ABOUT:
					{
						sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ABOUT);
						
						// Name and version come from the application descriptor and are
						// upper-cased for the bitmap font.
						sTextPom[0] = X.singleton.getAppProperty("MIDlet-Name").toUpperCase();
						sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_VERSION)+ " " + X.singleton.getAppProperty("MIDlet-Version").toUpperCase();
					}
					break;
					case MENU_SELECT_HERO:
					{
						sTextButton = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PLAY);
						sTextUnlock = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_UNLOCK);
					}
					break;
					case MENU_MAIN:
					{
						sTextMenu[ID_MENU_PLAY] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PLAY);
						sTextMenu[ID_MENU_INSTRUCTIONS] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
						sTextMenu[ID_MENU_SOUND] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SOUND);
						sTextMenu[ID_MENU_MORE_GAMES] =  Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_MORE_GAMES);
						sTextMenu[ID_MENU_ABOUT] =  Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ABOUT);
									
						sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ON);
						sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_OFF);
					}
					break;
					case MENU_MORE_GAMES:
					{
						sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_EXIT_APP_QUESTION);
						
						setTitleCenter(sTextTitle);
					}
					break;
					case MENU_QUIT:
					{
						sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT);
						
						setTitleCenter(sTextTitle);
					}
					break;
				}
			}
			break;
			case SCREEN_GAME:
			{
				switch(subScreen)
				{
					case GAME_READY:
					{
						// Result labels are loaded on entering the ready screen, so they are
						// already in place when the game ends and paintResult and
						// paintGameOverText run.
						sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_GAME_OVER);
						sTextButton = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PLAY);
						
						sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_MEDAL);
						sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SCORE);
						sTextPom[2] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_BEST);
						sTextInfo   = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_BEST);
					}
					break;
					case GAME_INSTRUCTIONS:
					{
						sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
						
						bLoading = true;
						sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_AIM_OF_GAME);
						sTextPom[0] = sTextPom[0] + "\n\n" + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH);
						
						
						int textMaxWidth = iInstructionsWidth - (iInstructionsWidth >> 3); 	 	
						prepText = new PreparedText(fontMain1);		
						prepText.prepareText(sTextPom[0], textMaxWidth);
						iTextLines = prepText.getTextHeight() / fontMain1.getHeight();
						int iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1) + sprArrow.getHeight() * 3;
						int iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1) - sprArrow.getHeight() * 3;
						int iTextHeight = iTextYDown - iTextYUp;
						
						iTextShiftY = 0;
						iInstructionsShiftY = 0;
						iInstructionsMaxShiftY = prepText.getTextHeight() - iTextHeight;
						bDragInstructions = false;
						bLoading = false;
					}
					break;
					case GAME_PAUSE:
					{
						sTextMenu[ID_PAUSE_SOUND] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SOUND);
						sTextMenu[ID_PAUSE_INSTRUCTIONS] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
						sTextMenu[ID_PAUSE_QUIT_TO_MENU] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU);
						
						sTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ON);
						sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_OFF);
					}
					break;
					case GAME_QUIT_TO_MENU:
					{
						sTextTitle = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU_QUESTION);
						
						setTitleCenter(sTextTitle);
					}
					break;
				}
			}			
			break;
		}		
	}
	
	/**
	 * Starts only for an unlocked hero with no slide pending; it resets the result animation,
	 * picks a background and starts the flash and game music.
	 */
	public void play()
	{
		if(iSelectedHero <= Profile.iUnlockedHero&&!bChangingHero)
		{
			bLoading = true;
			bFlash = true;
			// The environment is chosen here and passed to Game, which paintBg then reads back
			// through Game.iEnviroment.
			iEnviroment = RandomNum.getRandomUInt(Game.TOTAL_ENVIROMENTS);
			iScoreShowed = 0;
			iResultStep = 0;
			iResultCounter = 0;
			game.resetDataBeforePlay(iEnviroment);
			nextScreen(SCREEN_GAME, GAME_READY);
			MainCanvas.soundManager.Stop();
	        MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
			bLoading = false;
		}
	}
	
	/**
	 * The new state is stored first so the resets and setTexts see it; setTexts runs last, after
	 * any nested transition.
	 */
	public void nextScreen(int nextScreen, int nextSubScreen)
	{
		screen = nextScreen;
		subScreen = nextSubScreen;
		switch(screen)
		{
			case SCREEN_INTRO:
			{
				switch(subScreen)
				{
					case INTRO_ENABLE_MUSIC:
					{
						// For a returning player the question is skipped; init calls nextScreen
						// for the main menu, so when the trailing setTexts runs, screen already
						// names the menu.
						if(Profile.bFirstTime == false)
						{
							init();
						}
					}
					break;

					case INTRO_LOGO_INLOGIC:
					{
						delay = DELAY_TIME;
					}
					break;
				}
			}
			break;
			case SCREEN_MENU:
			{
				// Menus always show the first background, so the random environment is dropped.
				if(iEnviroment != 0)
				{
					iEnviroment = 0;
				}
				// The main menu replays the title slide from above; the quit dialog shows the
				// title already in place.
				if(nextSubScreen == MENU_MAIN)
				{
					iTitleY = iMenuStartY;
				}
				else if(nextSubScreen == MENU_QUIT)
				{
					iTitleY = iMenuEndY;
				}
				else if(nextSubScreen == MENU_MORE_GAMES)
				{
					moreGames();
				}
			}
			break;
			case SCREEN_GAME:
			{
				switch(nextSubScreen)
				{
					case GAME_OVER:
					{
						iScoreShowed = 0;
						iResultStep = 0;
						iResultCounter = 0;
					}
					break;
					case GAME_PAUSE:
					{
						// Resets the title slide position on entering pause.
						iTitleY = iMenuStartY;
					}
					break;
				}
			}
			break;
		}
		// Must follow the switch so texts and wrapped layout match the state just entered.
		setTexts();
	}
	
	/**
	 * Each box starts at 1.5 font lines; each extra wrapped line adds a line and one pixel, so
	 * three lines with a 12-pixel font give 18 + 24 + 1 = 43. rectExitGame gets one more line, 55
	 * here, and when it exists prepText and iTextLines end up holding its wrap.
	 */
	public void setTitleCenter(String s)
	{
		rectTitleCenter.height = (fontMain2.getHeight() + (fontMain2.getHeight() >> 1));
		int textMaxWidth = rectTitleCenter.width - (rectTitleCenter.width >> 3); 	 	
		prepText = new PreparedText(fontMain2);		
		prepText.prepareText(s, textMaxWidth);
		iTextLines = prepText.getTextHeight() / fontMain2.getHeight();
		if(iTextLines > 1)
		{
			rectTitleCenter.height += (iTextLines - 1) * fontMain2.getHeight() + 1;
		}
		// rectExitGame is null until init, which covers the first-run music question.
		if(rectExitGame != null)
		{
			rectExitGame.height = (fontMain2.getHeight() + (fontMain2.getHeight() >> 1));
			textMaxWidth = rectExitGame.width - (rectExitGame.width >> 3); 	 	
			prepText = new PreparedText(fontMain2);		
			prepText.prepareText(s, textMaxWidth);
			iTextLines = prepText.getTextHeight() / fontMain2.getHeight();
			if(iTextLines > 1)
			{
				rectExitGame.height += (iTextLines - 1) * fontMain2.getHeight() + 1;
				rectExitGame.height += fontMain2.getHeight();
			}
		}
	}	
}
