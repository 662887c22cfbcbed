/*
 * Holds one line of a VectorText as pixel endpoints already scaled to the screen, which
 * VectorText.draw passes to Graphics.drawLine.
 */
package app.game;

/**
 * Line segment of a vector text
 * 
 */

 class Segment
{
	 public int x1;
	 public int x2;
	 public int y1;
	 public int y2;
    
    private final VectorText owner;
  
    public Segment(VectorText owner, int x1, int y1, int x2, int y2) 
	{
	  this.owner = owner;
	  
	  this.x1 = x1;
	  this.y1 = y1;
	  this.x2 = x2;
	  this.y2 = y2;
	}
}
