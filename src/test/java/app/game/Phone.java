package app.game;

import java.lang.reflect.Field;

import org.microemu.app.Headless;

/**
 * Test helper: starts the game as the MIDlet in MicroEmulator's headless mode, and reads the
 * screen's state.
 */
class Phone
{
	static GameScreen start() throws Exception
	{
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "app.game.Game" });
		waitUntil(() -> Game.screen != null);
		return Game.screen;
	}

	/** Starts the game and selects START on the main menu. */
	static GameScreen play() throws Exception
	{
		GameScreen screen = start();
		waitUntil(() -> state(screen) == 1);
		press(screen, -5);
		return screen;
	}

	/** The mean x (or y) of the points in the given state, or of all points for state 0. */
	static int middle(HitPoint[] points, int[] states, int state, boolean x)
	{
		int sum = 0, n = 0;
		for (int i = 0; i < points.length; i++)
		{
			if (state == 0 || states[i] == state)
			{
				sum += x ? points[i].getX() : points[i].getY();
				n++;
			}
		}
		return sum / n;
	}

	static int state(GameScreen screen) throws Exception
	{
		Field f = GameScreen.class.getDeclaredField("state");
		f.setAccessible(true);
		return f.getByte(screen);
	}

	interface Condition
	{
		boolean met() throws Exception;
	}

	static void waitUntil(Condition c) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (!c.met())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Presses and releases a key, and waits for the loop to apply what it asked. */
	static void press(GameScreen screen, int keyCode) throws Exception
	{
		screen.keyPressed(keyCode);
		screen.keyReleased(keyCode);
		waitUntil(() -> !screen.stateChangePending);
	}
}
