package app.game;

/**
 * Moves the player's rotating object: its points are Verlet particles with the level's point
 * sizes as masses, held together by the lines' rest lengths and bounced off the field's edges.
 * Every held arrow pushes each point alike, so lighter points speed ahead and the object turns.
 */
public class PhysicsWorld
{
	/** The push on each point, in units per second squared for a mass of 1. */
	static int push = MathUtil.toFixed( 100 );
	/** The share of its speed that a point keeps each step. */
	static int damping = MathUtil.divide( MathUtil.toFixed( 97 ), MathUtil.toFixed( 100 ) );
	static int iterations = 4;

	HitPoint[] points;
	int[] oldX;
	int[] oldY;
	int[] lines;
	int[] pointStates;
	int[] masses;

	/**
	 * Copies the shape's points into the middle of the field, so the shape stays as built.
	 */
	public PhysicsWorld( LevelData level )
	{
		HitPoint[] shape = level.getPoints();

		points = new HitPoint[shape.length];
		oldX = new int[shape.length];
		oldY = new int[shape.length];

		for( int i = 0; i < shape.length; i++ )
		{
			points[i] = new HitPoint( shape[i].getX() + GameScreen.marginX / 2, shape[i].getY() + GameScreen.marginY / 2 );
			oldX[i] = points[i].x;
			oldY[i] = points[i].y;
		}

		lines = level.getLines();
		pointStates = level.getPointStates();
		masses = level.getPointSizes();
	}

	/**
	 * Advances the object by dt, fixed-point seconds, with the arrows held.
	 */
	public void step( int dt, boolean up, boolean down, boolean right, boolean left )
	{
		int fx = 0;
		int fy = 0;
		int dt2 = MathUtil.multiply( dt, dt );
		HitPoint p;

		if( up ) fy -= push;
		if( down ) fy += push;
		if( right ) fx += push;
		if( left ) fx -= push;

		for( int i = 0; i < points.length; i++ )
		{
			p = points[i];
			int vx = MathUtil.multiply( p.x - oldX[i], damping );
			int vy = MathUtil.multiply( p.y - oldY[i], damping );

			oldX[i] = p.x;
			oldY[i] = p.y;
			p.x += vx + MathUtil.multiply( fx / masses[i], dt2 );
			p.y += vy + MathUtil.multiply( fy / masses[i], dt2 );

			// a point past an edge is mirrored back with its old position, reversing its speed
			if( p.x < 0 || p.x > GameScreen.marginX )
			{
				int edge = p.x < 0 ? 0 : 2 * GameScreen.marginX;
				p.x = edge - p.x;
				oldX[i] = edge - oldX[i];
			}

			if( p.y < 0 || p.y > GameScreen.marginY )
			{
				int edge = p.y < 0 ? 0 : 2 * GameScreen.marginY;
				p.y = edge - p.y;
				oldY[i] = edge - oldY[i];
			}
		}

		for( int n = 0; n < iterations; n++ )
		{
			for( int k = 0; k < lines.length / 4; k++ )
			{
				HitPoint a = points[lines[k * 4]];
				HitPoint b = points[lines[k * 4 + 1]];
				int ma = masses[lines[k * 4]];
				int mb = masses[lines[k * 4 + 1]];
				int dx = b.x - a.x;
				int dy = b.y - a.y;
				int length = MathUtil.sqrt( MathUtil.multiply( dx, dx ) + MathUtil.multiply( dy, dy ) );

				if( length == 0 )
				{
					continue;
				}

				// each end moves its share of the stretch, the lighter one more
				int stretch = MathUtil.divide( length - lines[k * 4 + 2], length );
				int cx = MathUtil.multiply( dx, stretch );
				int cy = MathUtil.multiply( dy, stretch );

				a.x += cx * mb / (ma + mb);
				a.y += cy * mb / (ma + mb);
				b.x -= cx * ma / (ma + mb);
				b.y -= cy * ma / (ma + mb);
			}

			for( int i = 0; i < points.length; i++ )
			{
				points[i].x = Math.max( 0, Math.min( GameScreen.marginX, points[i].x ) );
				points[i].y = Math.max( 0, Math.min( GameScreen.marginY, points[i].y ) );
			}
		}
	}

	public HitPoint[] getPoints()
	{
		return points;
	}

	public int[] getLines()
	{
		return lines;
	}

	public int[] getPointStates()
	{
		return pointStates;
	}
}
