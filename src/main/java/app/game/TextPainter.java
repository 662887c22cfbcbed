/*
 * Shared helper that draws a string as vector lines: each draw builds a new VectorText at the
 * given position and size and draws it in the Graphics' current colour. release drops the
 * instance, so the next getInstance creates a fresh one.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * Class for laying text
 *
 */
public class TextPainter
{
	static int padX = MathUtil.toFixed( 1 );
	static int padY = MathUtil.divide( MathUtil.toFixed( 1 ), MathUtil.toFixed( 2 ) );
		
	static int gapX = MathUtil.toFixed( 10 );
	static int gapY = MathUtil.divide( MathUtil.toFixed( 11 ), MathUtil.toFixed( 10 ) ) ;

	private static TextPainter instance = null;

	
	protected  TextPainter()
	{
	}
	
	public static TextPainter getInstance()
	{
		if( instance == null )
		{
			instance = new TextPainter();
	  }
		
		return instance;
	}

	public static void release()
	{
		if( instance != null )
		{
			instance = null;
	  }
	}

	public void draw( Graphics g, String text, int x, int y, int size )
	{
		VectorText t = new VectorText( text, x, y, size );
		t.draw(g);
	}
}
