/*
 * Plays one MIDlet run from level 0 in name order: pushing the object, clearing the level's only
 * pad, moving on to level 1, then running out of time. The tests share the static screen and reach
 * into its fields (world, hitPads, paused, elapsedMillis) to set positions and times directly
 * instead of steering with keys.
 */
package app.game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** From level 0 in one run of the MIDlet: pushing, a cleared pad, the next level, game over. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest
{
	static GameScreen screen;

	@BeforeClass
	public static void start() throws Exception
	{
		screen = Phone.play();
	}

	@Test
	public void test1PlayLevelZeroAndPushTheObject() throws Exception
	{
		assertEquals(4, Phone.state(screen));
		assertEquals(0, screen.level);
		assertEquals(1, screen.hitPads.length);
		// The world holds the level's own state array, not a copy.
		assertSame(LevelSet.getInstance().get(0).getPointStates(), screen.world.getPointStates());

		HitPoint[] points = screen.world.getPoints();
		int x = Phone.middle(points, null, 0, true);
		screen.keyPressed(-4);
		Thread.sleep(1200);
		screen.keyReleased(-4);
		assertTrue(Phone.middle(points, null, 0, true) > x + MathUtil.toFixed(5));
		assertTrue(screen.timeLeft < 150 && screen.timeLeft > 140);
	}

	@Test
	public void test2DotsInsideThePadClearIt() throws Exception
	{
		Zone pad = screen.hitPads[0];
		// A pad of kind 0 is cleared by yellow dots and any other kind by red ones.
		int colour = pad.getKind() == 0 ? LevelSet.yellow : LevelSet.red;

		// with the frames held, put the object at rest with its dots of that colour around the
		// pad's middle
		screen.paused = true;
		Thread.sleep(200);
		PhysicsWorld world = screen.world;
		HitPoint[] points = world.getPoints();
		// The offset from the mean of that colour's dots to the pad's centre; moving every point
		// by it keeps the shape unchanged.
		int dx = pad.getX() + pad.getWidth() / 2 - Phone.middle(points, world.getPointStates(), colour, true);
		int dy = pad.getY() + pad.getHeight() / 2 - Phone.middle(points, world.getPointStates(), colour, false);
		for (int i = 0; i < points.length; i++)
		{
			points[i].x += dx;
			points[i].y += dy;
			// Old positions equal to the new ones make the Verlet speed zero, so the object stays
			// at rest on the pad.
			world.oldX[i] = points[i].x;
			world.oldY[i] = points[i].y;
		}
		screen.paused = false;
		Phone.waitUntil(() -> pad.isTriggered());
	}

	@Test
	public void test3LevelCompletedThenTheNextLevel() throws Exception
	{
		Phone.waitUntil(() -> Phone.state(screen) == 5);
		assertTrue(screen.totalScore > 100);
		// The score equals timeLeft, so the time left on level 0 is the whole score so far.
		assertEquals(screen.timeLeft, screen.totalScore);
		// Tune 3 is the level-completed sound.
		assertSame(SoundManager.tunes[3], SoundManager.getInstance().tune);

		Phone.press(screen, javax.microedition.lcdui.Canvas.KEY_NUM1);
		assertEquals(4, Phone.state(screen));
		assertEquals(1, screen.level);
		assertEquals(130, screen.timeLeft);
		assertSame(LevelSet.getInstance().get(1).getPointStates(), screen.world.getPointStates());
	}

	@Test
	public void test4TimeRunsOutThenGameOverSavesTheHighScore() throws Exception
	{
		// 130000 is level 1's starting timeLeft of 130 times 1000, so the clock runs out at once.
		screen.elapsedMillis = 130000;
		Phone.waitUntil(() -> Phone.state(screen) == 6);
		int score = screen.totalScore;
		assertEquals(score, SaveData.getInstance().getScore());
		assertFalse(screen.textLines[3].segments.isEmpty());

		Phone.press(screen, javax.microedition.lcdui.Canvas.KEY_NUM1);
		assertEquals(1, Phone.state(screen));
		assertEquals("HIGHSCORE:" + score, screen.menu.items[2]);

		// Releasing SaveData and fetching it again reads the score back from the store, not from
		// memory.
		SaveData.release();
		assertEquals(score, SaveData.getInstance().getScore());
	}
}
