/*
 * A rectangular pad that reports whether a set of points lies entirely inside it, with edges
 * counted as inside. The first time that holds, the zone marks itself triggered, which never
 * resets, and plays sound 2 once.
 */
package app.game;

/**
 * Class for a hit pad (danger and ok zone logic)
 *
 */

public class Zone
{
	static int padX = MathUtil.toFixed( 1 );
	static int padY = MathUtil.divide( MathUtil.toFixed( 1 ), MathUtil.toFixed( 2 ) );
		
	static int gapX = MathUtil.toFixed( 10 );
	static int gapY = MathUtil.divide( MathUtil.toFixed( 11 ), MathUtil.toFixed( 10 ) ) ;

	boolean triggered = false;
	
	int x;
	int y;
	int width;
	int height;
	int kind; 
	
	int insideCount,total;
	int index;
	
	public Zone(int x,int y, int width, int height, int kind)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.kind = kind;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getKind() {
		return kind;
	}
	
	public boolean allInside(HitPoint[] points) 
	{
		// insideCount, total and index are fields reused as scratch on every call.
		insideCount = 0;
		total = points.length;
		
		for(index=0;index<total;index++)
		{
			if(points[index].getX() >= x && 
			   points[index].getX() <= (x + width) && 
			   points[index].getY() >= y &&
			   points[index].getY() <= (y + height)
			)
			{
				insideCount++;
			}
		}
		
		// An empty points array also counts as all inside, since 0 equals 0.
		if(insideCount == total)
		{
			if(!triggered)
			{
				triggered = true;
				
				SoundManager.getInstance().play(2);
			}
			
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isTriggered()
	{
		return triggered;
	}
}
