package app.game;

import javax.microedition.media.Manager;

/**
 * Plays the game's sounds: short tone sequences through MMAPI's Manager.playTone, on a thread of
 * its own, so play() returns at once. Volume is MainMenu's index, 0 (off) to 10 (max).
 */
public class SoundManager implements Runnable
{
	private static SoundManager instance = null;

	/**
	 * Note, duration in ms pairs, by sound id: 0 the title tune, 2 a pad cleared, 3 a level
	 * completed; 1 is not played.
	 */
	static final int[][] tunes = {
		{ 60,150, 64,150, 67,150, 72,300, 67,150, 72,450 },
		{},
		{ 72,80, 79,120 },
		{ 67,120, 72,120, 76,120, 79,120, 84,400 }
	};

	int volume;
	int[] tune;
	Thread player;

	protected SoundManager()
	{
	}

	public static SoundManager getInstance()
	{
		if( instance == null )
		{
			instance = new SoundManager();
		}

		return instance;
	}

	public static void release()
	{
		if( instance != null )
		{
			instance.stop();
			instance = null;
		}
	}

	public void setVolume( int index )
	{
		volume = index * 10;
	}

	/** Stops what plays and starts sound id; at volume 0 nothing plays. */
	public synchronized void play( int id )
	{
		stop();

		if( volume == 0 )
		{
			return;
		}

		tune = tunes[id];
		player = new Thread( this );
		player.start();
	}

	public synchronized void stop()
	{
		player = null;
	}

	public void run()
	{
		Thread thread = Thread.currentThread();
		int[] notes = tune;

		for( int i = 0; i < notes.length && thread == player; i += 2 )
		{
			try
			{
				Manager.playTone( notes[i], notes[i + 1], volume );
			}
			catch( Exception e )
			{
				// no audio device: the sequence goes on silently
				System.out.println( e );
			}

			try
			{
				Thread.sleep( notes[i + 1] );
			}
			catch( InterruptedException e )
			{
			}
		}
	}
}
