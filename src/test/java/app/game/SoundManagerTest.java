/*
 * Checks that play at volume 0 starts no thread, that a nonzero volume starts one, and that stop
 * clears player.
 */
package app.game;

import static org.junit.Assert.*;

import org.junit.Test;

public class SoundManagerTest
{
	@Test
	public void volumeZeroPlaysNothingAndStopEndsATune()
	{
		SoundManager sound = SoundManager.getInstance();

		sound.setVolume(0);
		sound.play(0);
		assertNull(sound.player);

		sound.setVolume(5);
		sound.play(0);
		assertNotNull(sound.player);
		sound.stop();
		assertNull(sound.player);
	}
}
