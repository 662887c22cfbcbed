package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, drawing through MIDP 2.0's Graphics: colours
 * are ARGB, and fillTriangle blends its colour's alpha over what is already drawn.
 */
public class DirectGraphics
{
	private final Graphics g;

	DirectGraphics(Graphics g)
	{
		this.g = g;
	}

	/** Graphics has no alpha, so the colour is set opaque. */
	public void setARGBColor(int argb)
	{
		g.setColor(argb & 0xFFFFFF);
	}

	/** Only manipulation 0 (none) is drawn as asked; others are drawn unchanged. */
	public void drawImage(Image image, int x, int y, int anchor, int manipulation)
	{
		g.drawImage(image, x, y, anchor);
	}

	/**
	 * Fills the pixels whose centres lie inside the triangle, clipped to the clip rectangle, and
	 * draws them with drawRGB and processAlpha, so the alpha blends over the screen.
	 */
	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argb)
	{
		int left = Math.max(Math.min(x1, Math.min(x2, x3)), g.getClipX());
		int top = Math.max(Math.min(y1, Math.min(y2, y3)), g.getClipY());
		int right = Math.min(Math.max(x1, Math.max(x2, x3)), g.getClipX() + g.getClipWidth() - 1);
		int bottom = Math.min(Math.max(y1, Math.max(y2, y3)), g.getClipY() + g.getClipHeight() - 1);
		int w = right - left + 1;
		int h = bottom - top + 1;

		if (w <= 0 || h <= 0)
		{
			return;
		}

		int[] pixels = new int[w * h];
		long area = side(x1, y1, x2, y2, x3, y3);

		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				long a = side(x1, y1, x2, y2, left + x, top + y);
				long b = side(x2, y2, x3, y3, left + x, top + y);
				long c = side(x3, y3, x1, y1, left + x, top + y);

				// inside when the point lies on the same side of all three edges as the triangle
				if (area != 0 && (area > 0 ? (a >= 0 && b >= 0 && c >= 0) : (a <= 0 && b <= 0 && c <= 0)))
				{
					pixels[y * w + x] = argb;
				}
			}
		}

		g.drawRGB(pixels, 0, w, left, top, w, h, true);
	}

	private static long side(int ax, int ay, int bx, int by, int px, int py)
	{
		return (long) (bx - ax) * (py - ay) - (long) (by - ay) * (px - ax);
	}
}
