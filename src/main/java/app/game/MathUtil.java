package app.game;

/**
 * Fixed-point maths in 16.16 format: an int holds value * 65536. Products and quotients go
 * through long, so the code needs no floats.
 */
public class MathUtil
{
	/** Half a turn (pi) and a quarter turn (pi/2); a full turn is 411774. */
	static final int PI = 205887;
	static final int HALF_PI = 102944;

	public static int toFixed( int i )
	{
		return i << 16;
	}

	/** Rounds towards minus infinity: -0.5 gives -1. */
	public static int toInt( int f )
	{
		return f >> 16;
	}

	public static int multiply( int a, int b )
	{
		return (int) (((long) a * b) >> 16);
	}

	public static int divide( int a, int b )
	{
		return (int) (((long) a << 16) / b);
	}

	/**
	 * The result takes the sign of b, so a positive b gives 0 <= result < b whatever the sign of
	 * a: -1 modulo 3 is 2.
	 */
	public static int modulo( int a, int b )
	{
		int r = a % b;

		if( r != 0 && (r < 0) != (b < 0) )
		{
			r += b;
		}

		return r;
	}

	/** Square root of a non-negative fixed-point value. */
	public static int sqrt( int a )
	{
		long n = (long) a << 16;
		long r = 0;
		long bit = 1L << 46;

		while( bit > n )
		{
			bit >>= 2;
		}

		while( bit != 0 )
		{
			if( n >= r + bit )
			{
				n -= r + bit;
				r = (r >> 1) + bit;
			}
			else
			{
				r >>= 1;
			}

			bit >>= 2;
		}

		return (int) r;
	}

	/**
	 * Sine of an angle in fixed-point radians, any sign. The angle is folded into 0..pi/2 and
	 * summed as a Taylor series, which is exact to a few units of the last place there.
	 */
	public static int sine( int radians )
	{
		int x = modulo( radians, 2 * PI );
		int sign = 1;

		if( x >= PI )
		{
			x -= PI;
			sign = -1;
		}

		if( x > HALF_PI )
		{
			x = PI - x;
		}

		int x2 = multiply( x, x );
		int term = x;
		int sum = x;

		for( int n = 2; n <= 12; n += 2 )
		{
			term = -multiply( term, x2 ) / (n * (n + 1));
			sum += term;
		}

		return sign * sum;
	}

	public static int cosine( int radians )
	{
		return sine( radians + HALF_PI );
	}
}
