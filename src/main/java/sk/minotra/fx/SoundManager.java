/*
 * Plays game audio on two channels: background tracks as MediaPlayer objects in an array indexed
 * by sound ID, and short effects through one shared SoundPool keyed by asset file name.
 * LoadPlayList must run before Play. Play only starts an asynchronous prepare, and onPrepared
 * starts playback using the loops field that Play set just before. Effects are loaded up front by
 * LoadSfxList or on their first PlaySfx, and their pool sample IDs are cached in mapSfxPlayers.
 * All playback is gated by the static bSoundsOn flag and the activity's screen-lock flag, and most
 * of it also by mainCanvas.isInterrupted().
 */
package sk.minotra.fx;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import inlogic.android.app.InlogicMidletActivity;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

import sk.minotra.X;

public class SoundManager implements MediaPlayer.OnPreparedListener 
{
	/**
	 * Static, so the instance methods and the static effect methods read the same switch.
	 */
	public static boolean			bSoundsOn		= false;

	/**
	 * Created with 10 streams by the constructor and replaced by LoadSfxList.
	 */
	static SoundPool				pSoundPool;
	
	private static MediaPlayer[]		apPlayers		= null;
	/**
	 * Maps an asset name under "sfx/" to the sample ID returned by SoundPool.load.
	 */
	static HashMap<String, Integer>		mapSfxPlayers	= new HashMap<String, Integer>();
	static HashMap<String, Boolean>		mapSfxPlayersLoaded	= new HashMap<String, Boolean>();
	/**
	 * Incremented on each PlaySfx so a newer effect gets a higher stream priority than older ones;
	 * LoadSfxList resets it to 0.
	 */
	static int							priority = 0;
	static boolean						failed	= false;
	
	/**
	 * Start time of the latest effect; stopSfx waits until one second after it.
	 */
	static long lPlaySfxTime	= 0;
	/**
	 * Stream of the last effect played with bCheck set, or -1 when none is tracked.
	 */
	public static int					sfxStreamID = -1;
	
	private boolean[]				abPaused		= null;

	public SoundManager() 
	{
		pSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	}

	public void LoadPlayList( String[] asSoundFiles ) 
	{
		apPlayers = null;
		apPlayers = new MediaPlayer[asSoundFiles.length];
		abPaused = new boolean[asSoundFiles.length];

		for (int i = 0; i < asSoundFiles.length; i++) 
		{
			abPaused[i] = false;

			// Only names ending in "mid", "mp3" or "ogg" get a player; other slots stay null, and
			// Play skips them.
			if(	asSoundFiles[i].endsWith( "mid" ) ||
				asSoundFiles[i].endsWith( "mp3" ) ||
				asSoundFiles[i].endsWith( "ogg" ) )
			{
				try 
				{
					String sAudioFile = asSoundFiles[i];
	
					apPlayers[i] = new MediaPlayer();
					apPlayers[i].setOnPreparedListener(this);

				    // Asset paths are relative to "sfx/", so a leading slash would break openFd.
				    if( sAudioFile.startsWith("/") )
				    	sAudioFile = sAudioFile.substring(1);

				    AssetFileDescriptor afd = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + sAudioFile);
				    apPlayers[i].reset();
					// The offset and length select the asset's bytes inside the file the
					// descriptor opens; the descriptor is closed once the data source is set.
					apPlayers[i].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
				}
				catch (Exception e)
				{
					// A failed load leaves the slot null, so Play ignores that ID.
					apPlayers[i] = null;
					e.printStackTrace();
				} 
			}
		}
	}
	
	
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		// Rewinds so that each prepare-and-start plays the track from its beginning.
		mp.seekTo(0);
		
		// loops comes from the latest Play call: -1 loops forever, and any positive value plays
		// once.
		if( loops == -1 )
			mp.setLooping(true);
		else	
			mp.setLooping(false);
		
		mp.start();
	}

	public void Stop() 
	{
		// Stops the music players, then calls SoundPool.stop with the values 0 up to the number of
		// cached effects minus one.
		pauseAll();
		
		for (int i = 0; i < mapSfxPlayers.size(); i++) 
			pSoundPool.stop(i);
	}

	public void stop(int ID) 
	{
		try 
		{
			// Exceptions are swallowed, so an ID out of range or a null slot does nothing.
			apPlayers[ID].stop();
		}
		catch( Exception e ){}
	}

	public void pauseAll() 
	{
		if (apPlayers != null) 
		{
			for (int i = 0; i < apPlayers.length; i++) 
			{
				if ((apPlayers[i] != null) && (apPlayers[i].isPlaying()))
				{
					abPaused[i] = true;
					apPlayers[i].stop();
				}
				
			}
		}
	}

	public boolean IsSoundOn() 
	{
		return bSoundsOn;
	}

	public void SetSoundOn(boolean val) 
	{
		bSoundsOn = val;
		// Turning sound off also stops the current playback.
		if( !val )
			Stop();
	}

	/**
	 * Shared with onPrepared, which runs later and reads it.
	 */
	int loops = -1;//-1 loop bkg
	public void Play(int iSoundID, int iLoops) 
	{
		if(	bSoundsOn == true &&
			X.mainCanvas.isInterrupted() == false &&
			InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked == false &&
			apPlayers != null &&
			apPlayers[ iSoundID ] != null )
		{
			try 
			{
				// For example, Play(0, 3) sets loops to 3 and the track plays once, while Play(0,
				// 0) sets -1 and the track loops.
				if( iLoops > 0 )
					loops = iLoops;
				else	
					loops = -1;
				
				// Playback starts in onPrepared when preparing finishes. An exception raised
				// because the player is in a state that cannot prepare is swallowed.
				apPlayers[ iSoundID ].prepareAsync();
				abPaused[ iSoundID ] = false;
				apPlayers[ iSoundID ].setVolume(0.5f, 0.5f);
			}
			catch( Exception e ){}
		}	
	}
	
	/**
	 * Uses a normal rate of 1 and does not track the stream for stopSfx.
	 */
	public static void playSfx( String strFileName )
	{
		if( bSoundsOn && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked)
			PlaySfx( strFileName, 1.f, false );
	}

	public static void playSfx( String strFileName, boolean bCheck )
	{
		if( bSoundsOn && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked)
			PlaySfx( strFileName, 1.f, bCheck );
	}
	
	public static void PlaySfx( String strFileName, float fRate, boolean bCheck )
	{
		if(	bSoundsOn && 
			!X.mainCanvas.isInterrupted() &&
			!InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked )
		{
			lPlaySfxTime = System.currentTimeMillis();
			priority++;
			Integer pID =  null;
			
			failed = false;
			// A cached name reuses its sample ID and does not load the file again.
			if( mapSfxPlayers.containsKey( strFileName ) )
				pID = mapSfxPlayers.get( strFileName );
			else
			{
				try
				{
					AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + strFileName);
					
					// The 1 passed to load is its priority argument.
					pID = pSoundPool.load(pAFD, 1);
					
					mapSfxPlayers.put(strFileName, pID);
					pAFD.close();
				}
				catch( Exception e )
				{
					e.printStackTrace();
					failed = true;
				}
			}
			
			//fallback, try to load the sound again when the pool is missing or loading failed
			if( pSoundPool == null || failed )
			{
				try
				{
					AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + strFileName);
					pID = pSoundPool.load(pAFD, 1);
					mapSfxPlayers.put(strFileName, pID);
					pAFD.close();
				}
				catch( Exception e )
				{
					e.printStackTrace();
					failed = true;
				}
			}
			// An effect that failed to load on both attempts is not played.
			if( pID == null )
				return;
			int i = 0;
			int waitLimit = 1000;
			int sleepVal = 10;
			// Play is retried every 10 ms while it returns 0, as it does when the sample is not
			// ready yet. The 1000-try limit can block the calling thread for about 10 seconds.
			int streamID = pSoundPool.play( pID, 1, 1, priority, 0, fRate);
			while( streamID == 0 && i < waitLimit )
			{
				i++;
				SystemClock.sleep( sleepVal );
				streamID = pSoundPool.play( pID, 1, 1, priority, 0, fRate);
			}	
			// Only effects played with bCheck set can be stopped later by stopSfx.
			if( bCheck )
			{
				sfxStreamID = streamID;
				lPlaySfxTime = System.currentTimeMillis();
			}	
			
		}
	}
	
	/**
	 * Waits in a busy loop until 1000 ms after lPlaySfxTime, then sleeps 100 ms, then stops the
	 * tracked stream. For example, an effect started 300 ms ago makes the loop spin for about 700
	 * ms.
	 */
	public static void stopSfx()
	{
		int i = 0;
		//wait until a second has passed since the last sfx was started
		while( System.currentTimeMillis() - lPlaySfxTime < 1000 )
		{
			i++;
		}
		
		try {
			Thread.sleep(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try 
		{
			if( sfxStreamID != -1 )
			{
				pSoundPool.stop( sfxStreamID );
				sfxStreamID = -1;
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public static void LoadSfxList( String[] strFileNames )
	{
		System.out.println( "loading " +strFileNames.length + " sounds" );
		// Allows one simultaneous stream per five files; for example, 20 names give 4 streams.
		pSoundPool = new SoundPool(strFileNames.length / 5, AudioManager.STREAM_MUSIC, 0);
		priority = 0;
		// One try covers the whole loop, so the first file that fails to open ends the preload,
		// and the remaining names load on their first PlaySfx.
		try
		{
			for (String name : strFileNames)
			{
				AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/" + name);
				Integer pID = pSoundPool.load(pAFD, 1);
				mapSfxPlayers.put(name, pID);
				pAFD.close();
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
}
