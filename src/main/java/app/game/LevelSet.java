package app.game;

/**
 * The shapes of the player's rotating object, one a level in turn. Points are in field units
 * around the object's middle; each line is four ints: point a, point b, rest length, and 1 where
 * it is drawn. Yellow dots are light and red ones heavy, so a push turns the yellow side ahead.
 */
public class LevelSet
{
	static final int white = 0x01;
	static final int yellow = 0x01 | 0x08;
	static final int red = 0x01 | 0x08 | 0x04;

	private static LevelSet instance = null;

	LevelData[] shapes;

	protected LevelSet()
	{
		shapes = new LevelData[4];

		// square: yellow top, red bottom
		shapes[0] = shape( new int[] { -8,-8, 8,-8, 8,8, -8,8 },
		                   new int[] { yellow, yellow, red, red },
		                   new int[] { 1, 1, 3, 3 },
		                   new int[] { 0,1,1, 1,2,1, 2,3,1, 3,0,1, 0,2,0, 1,3,0 } );

		// triangle with a hub: yellow apex, red base
		shapes[1] = shape( new int[] { 0,-14, 12,8, -12,8, 0,0 },
		                   new int[] { yellow, red, red, white },
		                   new int[] { 1, 3, 3, 2 },
		                   new int[] { 0,1,1, 1,2,1, 2,0,1, 3,0,1, 3,1,1, 3,2,1 } );

		// diamond: yellow top, red bottom, white sides
		shapes[2] = shape( new int[] { 0,-15, 10,0, 0,15, -10,0 },
		                   new int[] { yellow, white, red, white },
		                   new int[] { 1, 2, 3, 2 },
		                   new int[] { 0,1,1, 1,2,1, 2,3,1, 3,0,1, 0,2,1, 1,3,1 } );

		// hexagon with a hub: yellow top pair, red bottom pair
		shapes[3] = shape( new int[] { -7,-12, 7,-12, 14,0, 7,12, -7,12, -14,0, 0,0 },
		                   new int[] { yellow, yellow, white, red, red, white, white },
		                   new int[] { 1, 1, 2, 3, 3, 2, 2 },
		                   new int[] { 0,1,1, 1,2,1, 2,3,1, 3,4,1, 4,5,1, 5,0,1,
		                               6,0,1, 6,1,1, 6,2,1, 6,3,1, 6,4,1, 6,5,1 } );
	}

	public static LevelSet getInstance()
	{
		if( instance == null )
		{
			instance = new LevelSet();
		}

		return instance;
	}

	public LevelData get( int index )
	{
		return shapes[index];
	}

	/**
	 * coords are x, y pairs in whole units, links are a, b, drawn triples; rest lengths are
	 * measured from the points.
	 */
	private LevelData shape( int[] coords, int[] states, int[] masses, int[] links )
	{
		HitPoint[] points = new HitPoint[states.length];
		int[] lines = new int[links.length / 3 * 4];

		for( int i = 0; i < points.length; i++ )
		{
			points[i] = new HitPoint( MathUtil.toFixed( coords[i * 2] ), MathUtil.toFixed( coords[i * 2 + 1] ) );
		}

		for( int k = 0; k < links.length / 3; k++ )
		{
			HitPoint a = points[links[k * 3]];
			HitPoint b = points[links[k * 3 + 1]];
			int dx = b.getX() - a.getX();
			int dy = b.getY() - a.getY();

			lines[k * 4] = links[k * 3];
			lines[k * 4 + 1] = links[k * 3 + 1];
			lines[k * 4 + 2] = MathUtil.sqrt( MathUtil.multiply( dx, dx ) + MathUtil.multiply( dy, dy ) );
			lines[k * 4 + 3] = links[k * 3 + 2];
		}

		return new LevelData( points, null, lines, null, states, masses, null );
	}
}
