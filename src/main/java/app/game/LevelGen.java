/*
 * Builds a level's hit pads from a Random seeded by the level number, so the same level always
 * yields the same layout. It also supplies the level's shape and time limit, and levels wrap every
 * 100.
 */
package app.game;

import java.util.Random;

/**
 * Class that generates Level structures
 *
 */
public class LevelGen
{
	static int padX = MathUtil.toFixed( 1 );
	static int padY = MathUtil.divide( MathUtil.toFixed( 1 ), MathUtil.toFixed( 2 ) );
		
	static int gapX = MathUtil.toFixed( 10 );
	static int gapY = MathUtil.divide( MathUtil.toFixed( 11 ), MathUtil.toFixed( 10 ) ) ;
	
	int level;
	Random random;
	LevelSet shapes;
	Zone[] hitPads;
	
	long[] seeds = new long[] { 1002,1004,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,33,44,45,46,47,48,49,50,51,52,33,54,55,56,57,58,59,60,61,62,33,64,65,66,67,68,69,70,71,72,33,74,75,76,77,78,79,80,81,82,33,84,85,86,87,88,89,90,91,92,33,94,95,96,97,98,99 };
	
	public LevelGen(int level)   
	{
		this.level = level % 100;
		// Every random draw below depends on this seed and on call order, so adding or reordering
		// nextInt calls changes every level's layout.
		this.random = new Random( seeds[this.level] );
		this.shapes = LevelSet.getInstance(); 
		
		generate(); 
	}
	
	/* Generate levels */
	private void generate()
	{
		int size1,size2, a,b;
		
		int w,h;
		int change,x,y;
		
		// One more hit pad every five levels: level 0 gives 1, level 4 gives 2, level 99 gives
		// 21.
		int count = ( 1 + (level + 1) / 5);
		
		// Pad sides shrink with the level and cycle: level 18 gives sides of 24 and 32.
		a = 25 - (level % 17);
		b = 50 - (level % 20);
			
		size1 = MathUtil.toFixed( a );
		size2 = MathUtil.toFixed( b );
			
		hitPads = new Zone[count];
				
		/* hit pads */
		for(int i = 0; i< hitPads.length; i++)
		{
			x = MathUtil.modulo(MathUtil.toFixed( Math.abs( random.nextInt() ) ), GameScreen.marginX);
			y = MathUtil.modulo(MathUtil.toFixed( Math.abs( random.nextInt() ) ), GameScreen.marginY);
			
			/* swap dimensions based on random value */
			change = random.nextInt();
		
			if( change > 0 )
			{
				w = size2;
				h = size1;
			}
			else
			{
				w = size1;
				h = size2;
			}
			
			// A pad that would cross the margin is moved back by its own size so it stays inside.
			if( (x+w) > GameScreen.marginX )
			{
				x -= w;
			}
				
			if( (y+h) > GameScreen.marginY )
			{
				y -= h;
			}
			
			hitPads[i] = new Zone( x,y,w,h,Math.abs(random.nextInt() % 2 ));
		}
	}
	
	public Zone[] getHitPads()
	{
		return hitPads;
	}
	
	public LevelData getShape()
	{
		return shapes.get(level % 4);
	}

	public int getTimeLimit()
	{
		// Level 0 gets 150, level 5 gets 50 and level 10 gets 47, while level 99 is held at the
		// floor of 20.
		return Math.max(20,Math.max( 50 - ((level * 30)/80), 150 - (level * 20) ) );
	}
}
