package app.game;

import static org.junit.Assert.*;

import org.junit.Test;

public class VectorTextTest
{
	@Test
	public void textGivesTheSegmentsOfItsGlyphs()
	{
		GameScreen.scaleX = MathUtil.toFixed(1);
		GameScreen.scaleY = MathUtil.toFixed(1);

		// H is three strokes, space none, I three; size 8 puts the grid on whole units
		VectorText text = new VectorText("H I", 0, 0, MathUtil.toFixed(8));
		assertEquals(6, text.segments.size());

		Segment first = (Segment) text.segments.elementAt(0);
		assertEquals(0, first.x1);
		assertEquals(0, first.y1);
		assertEquals(0, first.x2);
		assertEquals(8, first.y2);

		// I starts two advances of 8.8 on, and its top bar spans the glyph's width of 4
		Segment bar = (Segment) text.segments.elementAt(3);
		assertEquals(17, bar.x1);
		assertEquals(21, bar.x2);
		assertEquals(0, bar.y1);
	}
}
