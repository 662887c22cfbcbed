package app.game;

/**
 * A point in field units (fixed point), as used by the text glyphs, the pads and the player's
 * object; PhysicsWorld moves it through x and y.
 */
public class HitPoint
{
	int x;
	int y;

	public HitPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
