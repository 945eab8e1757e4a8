/*
 * Keeps every image, sprite, bitmap font and text bundle of the game in static arrays, each slot
 * picked by one of the int constants below. File paths are built at load time from folder
 * prefixes, so initGraphicsDirs must run before graphics are loaded and initLangDirs before texts.
 * Each load method maps an index to a file through a switch and fills the slot. The graphics
 * loaders skip slots already filled, and a failed load leaves the slot null. The free methods only
 * null slots, leaving each object to the garbage collector once nothing else holds it.
 */
package sk.minotra;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

/**
 * All members are static, so the whole program shares one set of loaded resources, and no method
 * here synchronizes access to the arrays.
 */
public class Resources
{
	// resources dirs
	private static String graphicsBaseDir = "/";
	/**
	 * Screen-size folder used only for the three background images, while graphicsBaseDir serves
	 * every other image, sprite and font; both stay "/" until initGraphicsDirs runs.
	 */
	private static String graphicsDisplayDir = "/";
	
	
	public static boolean sysFont = false;

	
	// -------------------------------------------------------------------
	// IMAGES
	// -------------------------------------------------------------------
	public final static int IMG_ROTATE = 0;
	public final static int IMG_LOGO_INLOGIC = 1;
	
	public final static int IMG_BTN_PAUSE = 2;
	public final static int IMG_BTN_OK = 3;
	public final static int IMG_BTN_CANCEL = 4;
	public final static int IMG_BTN_BACK = 5;
	public final static int IMG_BTN_QUIT = 6;
	
	public final static int IMG_BG_01 = 7;
	public final static int IMG_BG_02 = 8;
	public final static int IMG_BG_03 = 9;
	
	public final static int IMG_TREE_1 = 10;
	public final static int IMG_PEN_1 = 11;
	public final static int IMG_PEN_2 = 12;
	public final static int IMG_PEN_3 = 13;
	
	public final static int IMG_HERO_FREDDY_MNU = 14;
	
	public final static int IMG_SHADOW_MENU = 15;
	public final static int IMG_SHADOW_GAME_1 = 16;
	public final static int IMG_SHADOW_GAME_2 = 17;
	public final static int IMG_SHADOW_GAME_3 = 18;
	
	public final static int IMG_MEDAL_1 = 19;
	public final static int IMG_MEDAL_2 = 20;
	public final static int IMG_MEDAL_3 = 21;
	public final static int IMG_MEDAL_4 = 22;
	
	public final static int IMG_GRAVE_1 = 23;
	public final static int IMG_GRAVE_2 = 24;
	public final static int IMG_GRAVE_3 = 25;
	
	public final static int IMG_TITLE = 26;

	public final static int IMG_TREE_2 = 27;
	public final static int IMG_TREE_3 = 28;
	
	public final static int IMG_HERO_FRANKENSTEIN_MNU = 29;
	public final static int IMG_HERO_SCREAM_MNU = 30;
	public final static int IMG_HERO_JASON_MNU = 31;
	
	public final static int IMG_LOCK = 32;
	
	public final static int IMG_LOGO_INLOGIC_02 = 33;
	
	/**
	 * Must stay one above the highest IMG_ index because resImgs is sized by it; a new image needs
	 * a constant, a larger total and a case in loadImage, or loadImage leaves its slot null.
	 */
	public final static int TOTAL_IMGS = 34;
	/**
	 * A null slot means the image was never loaded, was freed or failed to load; loadImage fills
	 * it.
	 */
	public static Image[] resImgs = new Image[TOTAL_IMGS];
	
	
	// -------------------------------------------------------------------
	// SPRITES
	// -------------------------------------------------------------------
	public static final int SPR_LANGUAGE = 0;
	public static final int SPR_DIALOG = 1;
	public static final int SPR_BUTTON = 2;
	public static final int SPR_ARROW = 3;
	public static final int SPR_ARROW_02 = 4;
	public static final int SPR_HERO_FREDDY = 5;
	public static final int SPR_DIALOG2 = 6;
	public static final int SPR_GRAVE_DUST_1 = 7;
	public static final int SPR_GRAVE_DUST_2 = 8;
	public static final int SPR_GRAVE_DUST_3 = 9;
	public static final int SPR_BRANCH_01 = 10;
	public static final int SPR_BRANCH_02 = 11;
	public static final int SPR_BRANCH_03 = 12;
	public static final int SPR_BRANCH_04 = 13;
	public static final int SPR_BRANCH_05 = 14;
	public static final int SPR_BRANCH_06 = 15;
	public static final int SPR_TUTORIAL_LEFT = 16;
	public static final int SPR_TUTORIAL_RIGHT = 17;
	public final static int SPR_HERO_FRANKENSTEIN = 18;
	public final static int SPR_HERO_SCREAM = 19;
	public final static int SPR_HERO_JASON = 20;
	public final static int SPR_STARS = 21;

	// total number of sprites
	public static final int TOTAL_SPRS = 22;
	/**
	 * Sized by TOTAL_SPRS, which must stay one above the highest SPR_ index (21); each slot holds
	 * a Sprite cut from one sheet by loadSprite.
	 */
	public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];
	
	// -------------------------------------------------------------------
	// GFONTS
	// -------------------------------------------------------------------
	// fonts types
	public final static int GFONT_MAIN_1 = 0;
	public final static int GFONT_MAIN_2 = 1;
	public final static int GFONT_NUMBERS = 2;
	public final static int GFONT_NUMBERS_BIG = 3;
	
	// total number of fonts
	public static final int TOTAL_GFONTS = 4;
	/**
	 * Sized by TOTAL_GFONTS; each slot is built by loadGFont from one image plus a character and
	 * width table.
	 */
	public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];
	
	// -------------------------------------------------------------------
	// TEXTS
	// -------------------------------------------------------------------
	public final static int TEXT_MAIN = 0;
	
	// main global menu
	public final static int TEXT_MAIN_YES = 3;
	/**
	 * These TEXT_MAIN_ values are not slots in resTexts, which has the single slot TEXT_MAIN; none
	 * of them is 0, 1 or 25.
	 */
	public final static int TEXT_MAIN_NO = 4;
	public final static int TEXT_MAIN_MENU = 5;
	public final static int TEXT_MAIN_BACK = 6;
	public final static int TEXT_MAIN_PLAY = 7;
	public final static int TEXT_MAIN_INSTRUCTIONS = 8;
	public final static int TEXT_MAIN_SOUND = 9;
	public final static int TEXT_MAIN_ABOUT = 10;
	public final static int TEXT_MAIN_MORE_GAMES = 11;
	public final static int TEXT_MAIN_QUIT = 12;
	public final static int TEXT_MAIN_QUIT_TO_MENU = 13;
	public final static int TEXT_MAIN_QUIT_TO_MENU_QUESTION = 14;
	public final static int TEXT_MAIN_ON = 15;
	public final static int TEXT_MAIN_OFF = 16;
	public final static int TEXT_MAIN_VERSION = 17;
	public final static int TEXT_MAIN_EXIT_APP_QUESTION = 18;
	public final static int TEXT_MAIN_CONTINUE = 19;
	public final static int TEXT_MAIN_PAUSE = 20;
	public final static int TEXT_MAIN_GAME_OVER = 21;
	public final static int TEXT_MAIN_MEDAL = 22;
	public final static int TEXT_MAIN_SCORE = 23;
	public final static int TEXT_MAIN_BEST = 24;
	
	
	public final static int TEXT_MAIN_ENABLE_MUSIC_QUESTION = 2;
	
	public final static int TEXT_MAIN_CONTROLS_TEXT_TOUCH = 26;
	public final static int TEXT_MAIN_CONTROLS_TEXT_KEYBOARD = 27;
	
	public final static int TEXT_MAIN_AIM_OF_GAME = 28; 
	
	public final static int TEXT_MAIN_TAP = 29;
	
	public final static int TEXT_MAIN_UNLOCK = 30;
	
	// total number of texts
	public static final int TOTAL_TEXTS = 1;
	/**
	 * Stays "/" until initLangDirs runs; loadText appends the file name to it.
	 */
	private static String langDir = "/";
	public static String langCode = "";
	/**
	 * One slot, indexed only by TEXT_MAIN, and loadText replaces it on every call.
	 */
	public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];

	
	
	// -------------------------------------------------------------------
	// Functions
	// -------------------------------------------------------------------
	public static void initGraphicsDirs(int screenWidth, int screenHeight) {
		// Picks one of two asset sets, and both dimensions must reach the limits: 480×800 gets
		// "/480x800/", while 320×480 or 640×480 falls back to "/240x320/".
		if (screenWidth >= 480 && screenHeight >= 640) {
			graphicsBaseDir = "/480x800/";
		} else {
			graphicsBaseDir = "/240x320/";
		}
		
		// Built from the activity's reported screen size rather than the two parameters, so a
		// 720×1280 screen looks for backgrounds in "/720x1280/".
		graphicsDisplayDir = "/" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth() + "x" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight() + "/";
	}
	
	
	// -------------------------------------------------------------------
	// IMAGES
	// -------------------------------------------------------------------
	public static Image createImage(String imgName)
	{
		// load image
		Image img = null;
		// protect
		try
		{
			System.out.println(imgName);
			// Any Throwable from loading, including errors such as running out of memory, is
			// swallowed here, so callers see only a null result and must check for it.
			img = Image.createImage(imgName);
		}
		catch (Throwable th)
		{
			// do nothing, just return null
		}
		// Printed right after the path above, so the console pairs each path that failed with
		// "null".
		if (img == null) System.out.println("null");
		return img;
	}
	

	/**
	 * Cuts the sheet into a grid of slicesLandscape columns by slicesPortrait rows using integer
	 * division, so a 90×60 sheet with 3 and 2 gives 30×20 frames, numbered row by row by MIDP's
	 * Sprite. Sprite rejects a frame size that does not divide the image exactly, so a 100-wide
	 * sheet in 3 columns (33 each) fails. That failure, a null image from createImage or a zero
	 * slice count all end in the catch, and null is returned.
	 */
	public static Sprite createSprite(Image image, int slicesLandscape, int slicesPortrait)
	{
		Sprite spr = null;
		try
		{
			int width = image.getWidth() / slicesLandscape;
			int height = image.getHeight() / slicesPortrait;
			spr = new Sprite(image, width, height);
		}
		catch (Exception ex)
		{
			// do nothing, return null
		}
		return spr;
	}

	
	/**
	 * Unknown indexes match no case and leave imgPath null, so nothing loads and the array is
	 * never read for them. An image already in its slot is kept, so picking up a new folder after
	 * initGraphicsDirs needs freeImage first. A failed load leaves the slot null, and the next
	 * call retries it.
	 */
	public static void loadImage(int imgIdx) {
		String imgPath = null;
		
		switch (imgIdx) {
			case IMG_ROTATE:
				imgPath = graphicsBaseDir + "rot.png";
				break;
			
			case IMG_LOGO_INLOGIC:
				imgPath = graphicsBaseDir + "logo_inlogic.png";
				break;
			
			case IMG_LOGO_INLOGIC_02:
				imgPath = graphicsBaseDir + "logo_inlogic2.png";
				break;
				
			case IMG_BTN_PAUSE:
				imgPath = graphicsBaseDir + "pauza.png";
				break;
				
			case IMG_BTN_OK:
				imgPath = graphicsBaseDir + "fajka.png";
				break;
			case IMG_BTN_CANCEL:
				imgPath = graphicsBaseDir + "zrusit.png";
				break;
			case IMG_BTN_BACK:
				imgPath = graphicsBaseDir + "spet.png";
				break;
			case IMG_BTN_QUIT:
				imgPath = graphicsBaseDir + "vypnut.png";
				break;
				
			case IMG_PEN_1:
				imgPath = graphicsBaseDir + "pen_01.png";
				break;
			case IMG_PEN_2:
				imgPath = graphicsBaseDir + "pen_02.png";
				break;
			case IMG_PEN_3:
				imgPath = graphicsBaseDir + "pen_03.png";
				break;
				
			case IMG_TREE_1:
				imgPath = graphicsBaseDir + "wood_01.png";
				break;
				
			case IMG_TREE_2:
				imgPath = graphicsBaseDir + "wood_02.png";
				break;
				
			case IMG_TREE_3:
				imgPath = graphicsBaseDir + "wood_03.png";
				break;
				
			// Backgrounds alone come from the exact screen-size folder, e.g.
			// "/480x800/background_01.png" on a 480×800 screen.
			case IMG_BG_01:
				imgPath = graphicsDisplayDir + "background_01.png";
				break;
			case IMG_BG_02:
				imgPath = graphicsDisplayDir + "background_02.png";
				break;
			case IMG_BG_03:
				imgPath = graphicsDisplayDir + "background_03.png";
				break;
			case IMG_HERO_FREDDY_MNU:
				imgPath = graphicsBaseDir + "hero_freddy_menu.png";
				break;
				
			case IMG_HERO_FRANKENSTEIN_MNU:
				imgPath = graphicsBaseDir + "hero_frankenstein_menu.png";
				break;
				
			case IMG_HERO_SCREAM_MNU:
				imgPath = graphicsBaseDir + "hero_scream_menu.png";
				break;
				
			case IMG_HERO_JASON_MNU:
				imgPath = graphicsBaseDir + "hero_jason_menu.png";
				break;
				
			case IMG_SHADOW_MENU:
				imgPath = graphicsBaseDir + "tien_menu.png";
				break;
			case IMG_SHADOW_GAME_1:
				imgPath = graphicsBaseDir + "tien_hra_01.png";
				break;
			case IMG_SHADOW_GAME_2:
				imgPath = graphicsBaseDir + "tien_hra_02.png";
				break;
			case IMG_SHADOW_GAME_3:
				imgPath = graphicsBaseDir + "tien_hra_03.png";
				break;
				
			case IMG_MEDAL_1:
				imgPath = graphicsBaseDir + "medaila_01.png";
				break;
			case IMG_MEDAL_2:
				imgPath = graphicsBaseDir + "medaila_02.png";
				break;
			case IMG_MEDAL_3:
				imgPath = graphicsBaseDir + "medaila_03.png";
				break;
			case IMG_MEDAL_4:
				imgPath = graphicsBaseDir + "medaila_04.png";
				break;
				
			case IMG_GRAVE_1:
				imgPath = graphicsBaseDir + "hrob_01.png";
				break;
			case IMG_GRAVE_2:
				imgPath = graphicsBaseDir + "hrob_02.png";
				break;	
			case IMG_GRAVE_3:
				imgPath = graphicsBaseDir + "hrob_03.png";
				break;	
				
			case IMG_TITLE:
				imgPath = graphicsBaseDir + "title_01.png";
				break;	
				
			case IMG_LOCK:
				imgPath = graphicsBaseDir+"kladka.png";
				break;
		}
		
 		// load only if it isn't already loaded
		if (imgPath != null && resImgs[imgIdx] == null) {
			resImgs[imgIdx] = createImage(imgPath);
		}
	}
	
	
	/**
	 * Unlike loadImage, an index outside 0..33 throws ArrayIndexOutOfBoundsException here.
	 */
	public static void freeImage(int imgIdx) {
		resImgs[imgIdx] = null;
	}
	
	/**
	 * Loads in array order; a repeated index costs nothing after its first load, because loadImage
	 * skips filled slots.
	 */
	public static void loadImages(int[] imgsIdx) {
		for (int i = 0; i < imgsIdx.length; i++) {
			loadImage(imgsIdx[i]);
		}
	}
	
	/**
	 * Clears the slots directly, with the same effect as calling freeImage for each index;
	 * repeated indexes are harmless.
	 */
	public static void freeImages(int[] imgsIdx) {
		for (int i = 0; i < imgsIdx.length; i++) {
			resImgs[imgsIdx[i]] = null;
		}
	}
	
	
	// -------------------------------------------------------------------
	// SPRITES
	// -------------------------------------------------------------------
	public static void loadSprite(int sprIdx) {
		String imgPath = null;
		// Both counts default to 1, meaning one frame the size of the whole image, for any case
		// that leaves them unset.
		int slicesLandscape = 1;
		int slicesPortrait = 1;
	
		switch (sprIdx) {
			// One column by five rows gives five frames stacked top to bottom, frame 0 at the top.
			case SPR_LANGUAGE:
				imgPath = graphicsBaseDir + "flags_01.png";
				slicesLandscape = 1;
				slicesPortrait = 5;
				break;
				
			// Three by three gives nine frames, numbered 0 to 8 row by row, with 0 to 2 on the top
			// row.
			case SPR_DIALOG:
				imgPath = graphicsBaseDir + "dialogove_okno.png";
				slicesLandscape = 3;
				slicesPortrait = 3;
				break;
				
			case SPR_DIALOG2:
				imgPath = graphicsBaseDir + "dialogove_okno2.png";
				slicesLandscape = 3;
				slicesPortrait = 3;
				break;
				
			case SPR_BUTTON:
				imgPath = graphicsBaseDir + "tlacidlo.png";
				slicesLandscape = 3;
				slicesPortrait = 3;
				break;
				
			case SPR_ARROW:
				imgPath = graphicsBaseDir + "sipky_01.png";
				slicesLandscape = 2;
				slicesPortrait = 1;
				break;
				
			case SPR_ARROW_02:
				imgPath = graphicsBaseDir + "sipky_02.png";
				slicesLandscape = 1;
				slicesPortrait = 2;
				break;
				
			case SPR_HERO_FREDDY:
				imgPath = graphicsBaseDir + "hero_freddy.png";
				slicesLandscape = 1;
				slicesPortrait = 4;
				break;
				
			case SPR_HERO_FRANKENSTEIN:
				imgPath = graphicsBaseDir + "hero_frankenstein.png";
				slicesLandscape = 1;
				slicesPortrait = 5;
				break;
				
			case SPR_HERO_SCREAM:
				imgPath = graphicsBaseDir + "hero_scream.png";
				slicesLandscape = 1;
				slicesPortrait = 4;
				break;
				
			case SPR_HERO_JASON:
				imgPath = graphicsBaseDir + "hero_jason.png";
				slicesLandscape = 1;
				slicesPortrait = 4;
				break;
				
			case SPR_GRAVE_DUST_1:
				imgPath = graphicsBaseDir + "efekt_hrob_01.png";
				slicesLandscape = 5;
				slicesPortrait = 1;
				break;
				
			case SPR_GRAVE_DUST_2:
				imgPath = graphicsBaseDir + "efekt_hrob_02.png";
				slicesLandscape = 5;
				slicesPortrait = 1;
				break;
				
			case SPR_GRAVE_DUST_3:
				imgPath = graphicsBaseDir + "efekt_hrob_03.png";
				slicesLandscape = 5;
				slicesPortrait = 1;
				break;
				
			case SPR_BRANCH_01:
				imgPath = graphicsBaseDir + "konar_01.png";
				slicesLandscape = 1;
				slicesPortrait = 1;
				break;
				
			case SPR_BRANCH_02:
				imgPath = graphicsBaseDir + "konar_02.png";
				slicesLandscape = 1;
				slicesPortrait = 1;
				break;
				
			case SPR_BRANCH_03:
				imgPath = graphicsBaseDir + "konar_03.png";
				slicesLandscape = 1;
				slicesPortrait = 1;
				break;
			
			case SPR_BRANCH_04:
				imgPath = graphicsBaseDir + "konar_04.png";
				slicesLandscape = 1;
				slicesPortrait = 1;
				break;
				
			case SPR_BRANCH_05:
				imgPath = graphicsBaseDir + "konar_05.png";
				slicesLandscape = 1;
				slicesPortrait = 1;
				break;
				
			case SPR_BRANCH_06:
				imgPath = graphicsBaseDir + "konar_06.png";
				slicesLandscape = 1;
				slicesPortrait = 1;
				break;
				
			case SPR_TUTORIAL_LEFT:
				imgPath = graphicsBaseDir + "sipka_tutorial_02.png";
				slicesLandscape = 3;
				slicesPortrait = 1;
				break;
				
			case SPR_TUTORIAL_RIGHT:
				imgPath = graphicsBaseDir + "sipka_tutorial_01.png";
				slicesLandscape = 3;
				slicesPortrait = 1;
				break;
				
			case SPR_STARS:
				imgPath = graphicsBaseDir + "hviezdy.png";
				slicesLandscape = 2;
				slicesPortrait = 1;
				break;
		}
		
		// As in loadImage, unknown indexes and filled slots are skipped. If the image fails to
		// load, createSprite receives null and returns null, so the slot stays empty and a later
		// call retries.
		if (imgPath != null && resSprs[sprIdx] == null) {
			resSprs[sprIdx] = createSprite(createImage(imgPath), slicesLandscape, slicesPortrait);
		}
	}
	
	
	/**
	 * The index must lie in 0..21, or the array write throws.
	 */
	public static void freeSprite(int sprIdx) {
		resSprs[sprIdx] = null;
	}
	
	/**
	 * Loads in array order, and repeated indexes are skipped after the first by loadSprite.
	 */
	public static void loadSprites(int[] sprsIdx) {
		for (int i = 0; i < sprsIdx.length; i++) {
			loadSprite(sprsIdx[i]);
		}
	}
	
	/**
	 * Clears the slots directly, like freeSprite for each index.
	 */
	public static void freeSprites(int[] sprsIdx) {
		for (int i = 0; i < sprsIdx.length; i++) {
			resSprs[sprsIdx[i]] = null;
		}
	}
	
	
	// -------------------------------------------------------------------
	// GFONTS
	// -------------------------------------------------------------------
	private static GFont createGFontMain(Image gFontImg) {
		// font chars
		char[] fontChars = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 
			'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
			'Ã', 'Á', 'À', 'Ä', 'Â', 'Ç', 'Č', 'Ď', 'Ê', 'É', 'È', 'Ë', 'Í',
			'Ì', 'Ï', 'Ľ', 'Ñ', 'Ň', 'Õ', 'Ô', 'Ó', 'Ò', 'Ö', 'Ú', 'Ù', 'Ü',
			'Ř', 'Š', 'Ś', 'Ť', 'Ý', 'Ž', '$', '#', '*', '@', '\\', '[', '(', '{',
			'}', ')', ']', '|', '—', '÷', '%', '<', '>', '+', '-', '=', ';', ',', '.', ':', '"',
			'\'', '!', '?', '0', '1', '2', '3', '4', '5', '6', '7', 
			'8', '9', 'Đ', '⁄', '¡','¿', ' '};
		
		// The font image must be 11, 22 or 44 high, because any other height leaves this null and
		// reading its first entry at the return throws.
		short[] fontCharsWidth = null;
		short spaceBetweenChars = 0;
		
		switch (gFontImg.getHeight()) {
			case 11:
				spaceBetweenChars = 0;
				// One width per character of fontChars, by position, 101 entries in each array:
				// 'I' at index 8 is 7 wide and the closing space is 6. Heights 11 and 22 share
				// this table.
				fontCharsWidth = new short[]{11, 11, 11, 11, 11, 11, 11, 11, 7, 11, 11, 9, 11, 11, 11, 11, 11, 11, 11,
				11, 11, 9, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 7, 7, 7, 9, 11, 11,
				11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 7, 11, 11, 5, 5, 7, 7, 5, 5, 3,
				9, 11, 15, 7, 7, 7, 7, 7, 3, 3, 3, 3, 6, 3, 3, 9, 9, 5, 9, 9, 9, 9, 9, 9, 9, 9, 13, 11, 3, 9, 6};
				break;
			
			case 22:
				spaceBetweenChars = 0;
				fontCharsWidth = new short[]{11, 11, 11, 11, 11, 11, 11, 11, 7, 11, 11, 9, 11, 11, 11, 11, 11, 11, 11,
				11, 11, 9, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 7, 7, 7, 9, 11, 11,
				11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 7, 11, 11, 5, 5, 7, 7, 5, 5, 3,
				9, 11, 15, 7, 7, 7, 7, 7, 3, 3, 3, 3, 6, 3, 3, 9, 9, 5, 9, 9, 9, 9, 9, 9, 9, 9, 13, 11, 3, 9, 6};
				break;
			
			case 44:
				spaceBetweenChars = 0;
				// The 44-high table runs close to double the smaller one: 'A' becomes 21, 'I' 13
				// and the space 12.
				fontCharsWidth = new short[]{21, 21, 21, 21, 21, 21, 21, 21, 13, 21, 21, 17, 21, 21, 21, 21, 21, 21, 21,
				21, 21, 17, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 13, 13, 13, 17, 21,
				21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 13, 21, 21, 9, 9, 13, 13, 9,
				9, 5, 17, 21, 29, 13, 13, 13, 13, 13, 5, 5, 5, 5, 10, 5, 5, 17, 17, 9, 17, 17, 17, 17, 17, 17,
				17, 17, 25, 21, 5, 17, 12};
				
				break;
		}
		
		// The last argument is the width of the first character, 'A': 11, or 21 at height 44.
		return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}
	
	
	private static GFont createGFontNumbers(Image gFontImg)
	{
		// font chars
		char[] fontChars = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', ' '};
		
		short[] fontCharsWidth = null;
		short spaceBetweenChars = 0;
		
		// As with the main font, only heights 8, 16, 32 and 64 set a table; any other leaves it
		// null and the read at the return throws.
		switch (gFontImg.getHeight()) {
			case 8:
				spaceBetweenChars = 1;
				// Widths line up with fontChars: '1' is 4 wide, the other digits 5 or 6, and the
				// space 6, with 1 between characters.
				fontCharsWidth = new short[]{4, 6, 6, 6, 5, 6, 5, 6, 6, 6, 6};
				break;
				
			case 16:
				spaceBetweenChars = 2;
				// Exactly the 8-high table doubled, with spacing doubled to 2.
				fontCharsWidth = new short[]{8, 12, 12, 12, 10, 12, 10, 12, 12, 12, 12};
				break;
			
			case 32:
				spaceBetweenChars = 4;
				fontCharsWidth = new short[]{8, 12, 12, 12, 10, 12, 10, 12, 12, 12, 12};
				// Doubles the fresh array in place, so '1' becomes 16 and '0' 24; the compound *=
				// narrows back to short, which holds these small values.
				for (int i = 0; i < fontCharsWidth.length; i++) {
					fontCharsWidth[i] *= 2;
				}
				break;
				
			case 64:
				spaceBetweenChars = 8;
				fontCharsWidth = new short[]{8, 12, 12, 12, 10, 12, 10, 12, 12, 12, 12};
				// Scales the 16-high widths by four, so '1' becomes 32 and the space 48, with
				// spacing 8.
				for (int i = 0; i < fontCharsWidth.length; i++) {
					fontCharsWidth[i] *= 4;
				}
				break;
		}
		
		// The last argument is the width of '1', for example 4 at height 8 or 32 at height 64.
		return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}
	
	
	/**
	 * A filled slot returns at once, and an index outside 0..3 throws on that first read. Both
	 * main fonts go through createGFontMain and both number fonts through createGFontNumbers, so
	 * each font file must have a height its builder handles. A missing file leaves the slot null
	 * for a later retry.
	 */
	public static void loadGFont(int gFontIdx) {
		if (resGFonts[gFontIdx] != null) {
			return;
		}
		
		Image gFontImg;
		
		switch (gFontIdx) {
			case GFONT_MAIN_1:
				gFontImg = createImage(graphicsBaseDir + "font_01.png");
				if (gFontImg != null) {
					resGFonts[gFontIdx] = createGFontMain(gFontImg);
				}
				break;
				
			case GFONT_MAIN_2:
				gFontImg = createImage(graphicsBaseDir + "font_02.png");
				if (gFontImg != null) {
					resGFonts[gFontIdx] = createGFontMain(gFontImg);
				}
				break;
				
			case GFONT_NUMBERS:
				gFontImg = createImage(graphicsBaseDir + "font_cisla_01.png");
				if (gFontImg != null) {
					resGFonts[gFontIdx] = createGFontNumbers(gFontImg);
				}
				break;
				
			case GFONT_NUMBERS_BIG:
				gFontImg = createImage(graphicsBaseDir + "font_cisla_velke_01.png");
				if (gFontImg != null) {
					resGFonts[gFontIdx] = createGFontNumbers(gFontImg);
				}
				break;
		}
	}
	
	public static void freeGFont(int gFontIdx) {
		resGFonts[gFontIdx] = null;
	}
	
	
	/**
	 * Loads in array order; filled slots return early, so repeated indexes cost nothing.
	 */
	public static void loadGFonts(int[] gFontsIdx) {
		for (int i = 0; i < gFontsIdx.length; i++) {
			loadGFont(gFontsIdx[i]);
		}
	}
	
	/**
	 * Clears the slots directly, like freeGFont for each index.
	 */
	public static void freeGFonts(int[] gFontsIdx) {
		for (int i = 0; i < gFontsIdx.length; i++) {
			resGFonts[gFontsIdx[i]] = null;
		}
	}
	
	
	// -------------------------------------------------------------------
	// TEXTS
	// -------------------------------------------------------------------
	public static void initLangDirs(String langCode) {
		Resources.langCode = langCode;
		// A code of "fr" gives "/lang/fr/"; bundles already loaded are not reloaded, so loadText
		// must be called again to pick up the new language.
		langDir = "/lang/" + langCode + "/";
		System.out.println(langDir);
		
		// Each language change turns the flag back off, and nothing else in this class writes
		// sysFont.
		sysFont = false;
	}
	
	
	/**
	 * Builds a new ResourceBundle on every call and overwrites the slot, unlike the graphics
	 * loaders, which keep a filled slot. Only TEXT_MAIN has a path: m.csr inside langDir. If
	 * initLangDirs has not run, that path is "/m.csr".
	 */
	public static void loadText(int textIdx) {
		String textPath = null;
		
		switch (textIdx) {
			case TEXT_MAIN:
				textPath = langDir + "m.csr";
				System.out.println(textPath);
				break;
		}
		
		resTexts[textIdx] = new ResourceBundle(X.singleton, textPath);
	}
	
	
	/**
	 * The only method here that clears resTexts, since freeAllResources leaves it alone.
	 */
	public static void freeText(int textIdx) {
		resTexts[textIdx] = null;
	}
	
	
	// -------------------------------------------------------------------
	// Free all resources functions
	// -------------------------------------------------------------------
	public static void freeAllResources() {
		// Clears every image, sprite and font slot, but resTexts is not touched, so the loaded
		// language bundle survives this call.
		for (int i = 0; i < resImgs.length; i++) {
			resImgs[i] = null;
		}
		for (int i = 0; i < resSprs.length; i++) {
			resSprs[i] = null;
		}
		for (int i = 0; i < resGFonts.length; i++) {
			resGFonts[i] = null;
		}
		
	}
}
