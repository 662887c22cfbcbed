/*
 * Checks MathUtil's 16.16 helpers against values worked by hand: signed products and quotients,
 * toInt rounding down, modulo landing in 0..b, and sine and cosine within 8 units of the last
 * place.
 */
package app.game;

import static org.junit.Assert.*;

import org.junit.Test;

public class MathUtilTest
{
	static final int HALF = MathUtil.toFixed(1) / 2;

	@Test
	public void productsQuotientsAndModuloKeepTheirSigns()
	{
		// toFixed(3) / 2 is 1.5, so -1.5 times 2 gives -3.
		assertEquals(MathUtil.toFixed(-3), MathUtil.multiply(MathUtil.toFixed(3) / 2 * -1, MathUtil.toFixed(2)));
		assertEquals(MathUtil.toFixed(6), MathUtil.multiply(MathUtil.toFixed(-2), MathUtil.toFixed(-3)));
		assertEquals(-MathUtil.toFixed(3) / 2, MathUtil.divide(MathUtil.toFixed(-3), MathUtil.toFixed(2)));
		assertEquals(MathUtil.toFixed(3) / 2, MathUtil.divide(MathUtil.toFixed(-3), MathUtil.toFixed(-2)));
		// The arithmetic shift keeps the sign, so -0.5 floors to -1.
		assertEquals(-1, MathUtil.toInt(-HALF));
		assertEquals(MathUtil.toFixed(1), MathUtil.modulo(MathUtil.toFixed(7), MathUtil.toFixed(3)));
		// a negative value lands inside 0..b, as LevelGen's pad positions need
		assertEquals(MathUtil.toFixed(2), MathUtil.modulo(MathUtil.toFixed(-1), MathUtil.toFixed(3)));
		assertEquals(0, MathUtil.modulo(MathUtil.toFixed(-6), MathUtil.toFixed(3)));
	}

	@Test
	public void sineAndCosineAtTheQuarterTurns()
	{
		int one = MathUtil.toFixed(1);
		// 0, pi/2, pi, 3pi/2, a full turn and -pi/2, built from MathUtil's PI of 205887 and
		// HALF_PI of 102944.
		int[] angles = { 0, 102944, 205887, 308831, 411774, -102944 };
		int[] sines = { 0, one, 0, -one, 0, -one };
		int[] cosines = { one, 0, -one, 0, one, 0 };

		for (int i = 0; i < angles.length; i++)
		{
			assertEquals(sines[i], MathUtil.sine(angles[i]), 8);
			assertEquals(cosines[i], MathUtil.cosine(angles[i]), 8);
		}
		// A twelfth of a full turn is pi/6, whose sine is one half.
		assertEquals(HALF, MathUtil.sine(411774 / 12), 8);
	}
}
