package app.game;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Class for creating vector (segment) graphic text screen elements
 * 
 */
public class VectorText
{
	private static TextPainter painter = null;
	
	Vector segments = new Vector();
	int segmentCount;
	
	HitPoint from;
	HitPoint to;
	
	Font font = Font.getInstance();
	
	static int one = MathUtil.toFixed( 1 );
	static int two = MathUtil.toFixed( 2 );
	static int half = MathUtil.divide( MathUtil.toFixed( 1 ), MathUtil.toFixed( 2 ) );
		
	static int ten = MathUtil.toFixed( 10 );
	static int advance = MathUtil.divide( MathUtil.toFixed( 11 ), MathUtil.toFixed( 10 ) ) ;
	
	public VectorText(String text,int x,int y,int size)
	{
		int glyphsWidth;
		int gapsWidth;
		
		int l = text.length();
		
		/* x of -1 centers the text horizontally */
		if( x == MathUtil.toFixed( -1 ) )
		{
			// glyphsWidth is the width of l glyphs and gapsWidth the l-1 gaps (0.1 of size each),
			// both scaled by scaledWidth/marginX; x is then half the margin minus half their sum.
			glyphsWidth = MathUtil.multiply(MathUtil.divide( MathUtil.multiply( font.width(size), GameScreen.scaledWidth), GameScreen.marginX ),MathUtil.toFixed( l ) );
			gapsWidth = MathUtil.multiply( MathUtil.divide( MathUtil.multiply(MathUtil.multiply( size, advance-one ), GameScreen.scaledWidth), GameScreen.marginX ),MathUtil.toFixed( l-1 ) );
			
			x = MathUtil.divide( GameScreen.marginX, two ) - MathUtil.divide( (glyphsWidth + gapsWidth), two );
		}
		
		/* process all chars */
		for( int i=0;i<l; i++ )
		{
			addChar( text.charAt(i),x,y,size );
			// Each character advances 1.1 times size: a size of 5 steps 5.5 units.
			x += MathUtil.multiply( size, advance );
		}
	}

	/* Add a single char to text */
	private void addChar(char c,int x,int y,int size )
	{
        HitPoint[] points;
        int[] segmentIndexes;
         
        points = font.points( c, x, y, size );
        segmentIndexes = font.segmentIndices( c, x, y, size );

        // Each segment takes four ints: entries 0 and 1 index the points, and it is kept only when
        // entry 3 is positive.
        segmentCount = segmentIndexes.length / 4;
        
        for(int i=0;i<segmentCount; i++ )
        {
            if(segmentIndexes[i*4+3] > 0)
			{
			  from = points[ segmentIndexes[i*4]];
			  to =   points[ segmentIndexes[i*4+1]];
			  
			  // Coordinates are scaled and converted to pixels once, at build time, so draw only
			  // issues drawLine calls.
			  segments.addElement( new Segment(
                  this, 
				  MathUtil.toInt(MathUtil.multiply( from.getX(),GameScreen.scaleX )),
				  MathUtil.toInt(MathUtil.multiply( from.getY(),GameScreen.scaleY )),
				  MathUtil.toInt(MathUtil.multiply( to.getX(),GameScreen.scaleX )),
				  MathUtil.toInt(MathUtil.multiply( to.getY(),GameScreen.scaleY ))
                  )
			  );
			}
		}        
    }
    
    /**
     * Lines use the colour the caller set beforehand.
     */
    public void draw(Graphics g)    
    {
        for(Enumeration enumeration = segments.elements(); enumeration.hasMoreElements();) 
        {
           Segment segment = (Segment)enumeration.nextElement();
	   	   g.drawLine(segment.x1,segment.y1,segment.x2,segment.y2);
	    }        
    }
}
