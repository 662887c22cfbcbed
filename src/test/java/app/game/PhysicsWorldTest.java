/*
 * Drives PhysicsWorld directly, without the MIDlet, on a field of 100 by 125 units set before any
 * world is built, because the constructor centres the shape on half of marginX and marginY. One
 * test pushes the square right and checks that the mean moved right, stayed level and has its
 * yellow dots ahead of the red; the other pushes the hexagon for 300 steps, checking that each
 * point stays in the field and that each line ends near its rest length.
 */
package app.game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class PhysicsWorldTest
{
	/**
	 * 50/1000 of a second: 50 * 65536 / 1000 gives 3276.
	 */
	static final int dt = MathUtil.divide(MathUtil.toFixed(50), MathUtil.toFixed(1000));

	@BeforeClass
	public static void field()
	{
		GameScreen.marginX = MathUtil.toFixed(100);
		GameScreen.marginY = MathUtil.toFixed(125);
	}

	@Test
	public void pushMovesAndTurnsTheObjectWithTheLightSideAhead()
	{
		PhysicsWorld world = new PhysicsWorld(LevelSet.getInstance().get(0));
		HitPoint[] p = world.getPoints();
		int[] s = world.getPointStates();
		int x = Phone.middle(p, s, 0, true);
		int y = Phone.middle(p, s, 0, false);

		for (int i = 0; i < 10; i++)
		{
			world.step(dt, false, false, true, false);
		}

		assertTrue(Phone.middle(p, s, 0, true) > x + MathUtil.toFixed(1));
		// Pushing right alone moves each point alike on y, so the mean height drifts by less than
		// a unit.
		assertEquals(y, Phone.middle(p, s, 0, false), MathUtil.toFixed(1));
		// the light yellow side has turned ahead of the heavy red side
		assertTrue(Phone.middle(p, s, LevelSet.yellow, true) > Phone.middle(p, s, LevelSet.red, true) + MathUtil.toFixed(2));
	}

	@Test
	public void objectStaysInTheFieldAndKeepsItsShape()
	{
		LevelData shape = LevelSet.getInstance().get(3);
		int firstX = shape.getPoints()[0].getX();
		PhysicsWorld world = new PhysicsWorld(shape);
		HitPoint[] p = world.getPoints();
		int[] lines = world.getLines();

		for (int i = 0; i < 300; i++)
		{
			// Up is held with right for the first 150 steps, then right alone for the rest.
			world.step(dt, i < 150, false, true, false);

			for (int k = 0; k < p.length; k++)
			{
				assertTrue(p[k].getX() >= 0 && p[k].getX() <= GameScreen.marginX);
				assertTrue(p[k].getY() >= 0 && p[k].getY() <= GameScreen.marginY);
			}
		}

		for (int k = 0; k < lines.length / 4; k++)
		{
			int dx = p[lines[k * 4 + 1]].getX() - p[lines[k * 4]].getX();
			int dy = p[lines[k * 4 + 1]].getY() - p[lines[k * 4]].getY();
			int length = MathUtil.sqrt(MathUtil.multiply(dx, dx) + MathUtil.multiply(dy, dy));
			// Four constraint passes each step leave every line within half a unit of its rest
			// length.
			assertEquals(lines[k * 4 + 2], length, MathUtil.toFixed(1) / 2);
		}
		// the world moved copies: the shape stays as built
		assertEquals(firstX, shape.getPoints()[0].getX());
	}
}
