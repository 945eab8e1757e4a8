/*
 * Maps music and sound-effect constants to file names. Each MUSIC_ value is an index into
 * GAME_MUSIC_FILES and each SFX_ value an index into GAME_SOUND_FILES, and MainCanvas hands both
 * lists to the sound manager.
 */
package sk.minotra;

public class Sounds
{
    // note this has to have same count as mp3 files
    public static int MUSIC_MENU = 0;
    public static int MUSIC_GAME = 1;

    // note this has to have same count as wav files
    public static int SFX_SEKERA1 = 0;
    public static int SFX_SEKERA2 = 1;
    public static int SFX_SEKERA3 = 2;
    public static int SFX_RUKY1 = 3;
    public static int SFX_RUKY2 = 4;
    public static int SFX_RUKY3 = 5;
    public static int SFX_PISTOL1 = 6;
    public static int SFX_PISTOL2 = 7;
    public static int SFX_PISTOL3 = 8;
    public static int SFX_MEC1 = 9;
    public static int SFX_MEC2 = 10;
    public static int SFX_MEC3 = 11;
    public static int SFX_MEADAL = 12;
    public static int SFX_SCORE = 13;
    public static int SFX_RIP = 14;
    
    public static final String[] GAME_MUSIC_FILES = 
    {
        "/menu.mp3",            // 0
        "/game.mp3"             // 1
    };
    
    /**
     * Entry order must match the SFX_ constants; for example, SFX_RIP is 14, the last index of
     * this 15-entry list.
     */
    public static final String[] GAME_SOUND_FILES =
    {
        "sekera1.wav",
        "sekera2.wav",
        "sekera3.wav",
        "ruky1.wav",
        "ruky2.wav",
        "ruky3.wav",
        "pistol1.wav",
        "pistol2.wav",
        "pistol3.wav",
        "mec1.wav",
        "mec2.wav",
        "mec3.wav",
        "medal.mp3",
        "result_score.wav",
        "rip.wav"
    };
}
