/*
 * Starts a level through Phone.play, pauses it with a soft key, continues, then leaves through
 * EXIT. The first test sleeps two seconds while paused and checks that elapsedMillis later grew by
 * under one second, so paused time is not counted.
 */
package app.game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Pausing a level, going on, and leaving from the pause menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseExitTest
{
	static GameScreen screen;

	@BeforeClass
	public static void start() throws Exception
	{
		screen = Phone.play();
	}

	@Test
	public void test1SoftKeyPausesAndContinueSkipsThePausedTime() throws Exception
	{
		Thread.sleep(500);
		Phone.press(screen, -6);
		assertEquals(2, Phone.state(screen));
		assertTrue(screen.pauseScreen instanceof PauseMenu);
		assertNull(SoundManager.getInstance().player);

		long elapsed = screen.elapsedMillis;
		Thread.sleep(2000);
		Phone.press(screen, -5);
		assertEquals(4, Phone.state(screen));
		Thread.sleep(300);
		assertTrue(screen.elapsedMillis - elapsed < 1000);
	}

	@Test
	public void test2ExitOnThePauseMenuEndsTheMidlet() throws Exception
	{
		Phone.press(screen, -7);
		Phone.press(screen, -2);
		Phone.press(screen, -5);

		// Quitting clears both Game.instance and the screen's loop thread.
		assertNull(Game.instance);
		assertNull(screen.loopThread);
	}
}
