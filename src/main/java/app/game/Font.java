package app.game;

/**
 * Vector font of the screen texts. A glyph is a list of strokes on a grid of eighths of the
 * size: four digits a stroke, x1 y1 x2 y2, with x from 0 to 4 (a glyph is half as wide as it is
 * tall) and y from 0 (top) to 8 (baseline), 9 reaching below it.
 */
public class Font
{
	private static Font instance = null;

	static final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789().,!:";

	static final String[] strokes = {
		"08020220204242480444", "00080020204242240424244646282808", "400000080848",
		"000800202042424646282808", "4000000808480424", "400000080424",
		"40000008084848444424", "000840480444", "004020280848",
		"2040404848080806", "000804400448", "00080848",
		"0800004040482025", "080000484840", "0040404848080800",
		"0800004040444404", "00404048480808002648", "08000040404444042448",
		"40000004044444484808", "00402028", "000808484840",
		"00282840", "0008082626484840", "00484008",
		"002440242428", "004040080848",
		"00404048480808004008", "022020280848", "00404044440404080848",
		"0040404848080444", "000404444048", "400000040424244646282808",
		"40000008084848444404", "00404028", "00404048480808000444",
		"44040400004040484808",
		"200202060628", "204242464628", "2728", "27281829", "20252728", "22232627"
	};

	protected Font()
	{
	}

	public static Font getInstance()
	{
		if( instance == null )
		{
			instance = new Font();
		}

		return instance;
	}

	/** A glyph is half as wide as its size. */
	public int width( int size )
	{
		return size / 2;
	}

	private String glyph( char c )
	{
		int i = chars.indexOf( c );

		// space and characters the font lacks have no strokes
		return i < 0 ? "" : strokes[i];
	}

	/** Two points a stroke, its ends, placed at x, y in field units. */
	public HitPoint[] points( char c, int x, int y, int size )
	{
		String s = glyph( c );
		int step = size / 8;
		HitPoint[] points = new HitPoint[s.length() / 2];

		for( int i = 0; i < points.length; i++ )
		{
			points[i] = new HitPoint( x + step * (s.charAt( i * 2 ) - '0'), y + step * (s.charAt( i * 2 + 1 ) - '0') );
		}

		return points;
	}

	/** Four ints a stroke: its two points, 0, and 1 as it is drawn. */
	public int[] segmentIndices( char c, int x, int y, int size )
	{
		int n = glyph( c ).length() / 4;
		int[] indices = new int[n * 4];

		for( int i = 0; i < n; i++ )
		{
			indices[i * 4] = i * 2;
			indices[i * 4 + 1] = i * 2 + 1;
			indices[i * 4 + 3] = 1;
		}

		return indices;
	}
}
