/*
 * Draws a moving background of translucent triangles. Ten Angle phases drift at random speeds: six
 * of them set the three corners of a triangle around the screen center, three set its colour, and
 * a separate rotation angle turns it. update advances the phases and the rotation once per call.
 * draw mirrors the triangle into up to four quadrants, either all at once or one per frame,
 * cycling by frameCount.
 */
package app.game;

import com.nokia.mid.ui.DirectGraphics;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Class for rotating multiple triangles as background graphic
 *
 */
public class TriangleRing 
{
    Random random = new Random();
    
    int index;
    Angle[] angles;
    int centerX;
    int centerY;
    int shadeSwing; 
    int originX;
    int originY;
    int shadeMiddle;
    int alpha;
    int step;
    int colorMax;
    int angle;
    int speed;
    
    int ax,cx,ex;
    int ay,cy,ey;
    int bx,dx,fx;
    int by,dy,fy;
    
    int colour;
    
    int frameCount;
    int mode;
    int sides;
    
    /**
     * mode 0 draws all copies every frame, and any other mode draws one copy per frame; sides is
     * how many of the four mirrored copies take part.
     */
    public TriangleRing( int mode, int sides )
    { 
        initAngles();
        
        this.mode = mode;
        this.sides = sides;
        
        this.centerX = MathUtil.toFixed( GameScreen.screenWidth / 2 );
        this.centerY = MathUtil.toFixed( GameScreen.screenHeight / 2 );
        this.originX = MathUtil.toFixed( GameScreen.screenWidth / 2 );
        this.originY = MathUtil.toFixed( GameScreen.screenHeight / 2 );
        this.shadeSwing = MathUtil.toFixed( 64 );
        this.shadeMiddle = MathUtil.toFixed( 128 );
        this.colorMax = MathUtil.toFixed( 255 );
        this.step = MathUtil.toFixed( 16 );
        this.alpha = MathUtil.toFixed( 32 );
        // Rotation speed per update is 0/1000 to 49/1000, picked once per ring.
        this.speed = MathUtil.divide(MathUtil.toFixed( Math.abs(random.nextInt()%50) ), MathUtil.toFixed(1000));
    }
      
    public void draw( DirectGraphics dg, Graphics g )
    {
        // Each corner offset is a sine times the half-width or half-height, so the corner swings
        // around the center.
        ax = MathUtil.multiply( angles[0].sine(), centerX );
        ay = MathUtil.multiply( angles[1].sine(), centerY );
        
        // Standard 2D rotation of the offset by angle.
        bx = MathUtil.multiply( MathUtil.cosine(angle), ax) - MathUtil.multiply( MathUtil.sine(angle), ay );
        by = MathUtil.multiply( MathUtil.sine(angle), ax) + MathUtil.multiply( MathUtil.cosine(angle), ay );
        
        cx = MathUtil.multiply( angles[2].sine(), centerX );
        cy = MathUtil.multiply( angles[3].sine(), centerY );
        
        dx = MathUtil.multiply( MathUtil.cosine(angle), cx) - MathUtil.multiply( MathUtil.sine(angle), cy );
        dy = MathUtil.multiply( MathUtil.sine(angle), cx) + MathUtil.multiply( MathUtil.cosine(angle), cy );
        
        ex = MathUtil.multiply( angles[4].sine(), centerX );
        ey = MathUtil.multiply( angles[5].sine(), centerY );
        
        fx = MathUtil.multiply( MathUtil.cosine(angle), ex) - MathUtil.multiply( MathUtil.sine(angle), ey );
        fy = MathUtil.multiply( MathUtil.sine(angle), ex) + MathUtil.multiply( MathUtil.cosine(angle), ey );
             
        // Alpha is fixed at 32, and each colour channel swings around 128 by 64 times a sine: a
        // sine of 0.5 gives 160.
        colour = 
          ((MathUtil.toInt(alpha) & 0xff) << 24) |
          ((MathUtil.toInt( shadeMiddle + MathUtil.multiply(angles[6].sine(), shadeSwing )) & 0xff) << 16) |
          ((MathUtil.toInt( shadeMiddle + MathUtil.multiply(angles[7].sine(), shadeSwing )) & 0xff) << 8 ) |
          (MathUtil.toInt( shadeMiddle + MathUtil.multiply(angles[8].sine(), shadeSwing ) ) & 0xff);
        
        
        // With mode 1 and sides 2, even frames draw this copy and odd frames draw the x-mirrored
        // one.
        if( mode == 0 || (frameCount % sides) == 0 )
        dg.fillTriangle( MathUtil.toInt( originX + bx),MathUtil.toInt( originY + by), 
                         MathUtil.toInt( originX + dx),MathUtil.toInt( originY + dy),
                         MathUtil.toInt( originX + fx),MathUtil.toInt( originY + fy), colour
                       );
        
        
        // The later copies negate x, then x and y, then y, giving the four mirror images around
        // the origin.
        if( sides > 1 )
        if( mode == 0 || (frameCount % sides) == 1 )
        dg.fillTriangle( MathUtil.toInt( originX - bx),MathUtil.toInt( originY + by), 
                       MathUtil.toInt( originX - dx),MathUtil.toInt( originY + dy),
                       MathUtil.toInt( originX - fx),MathUtil.toInt( originY + fy), colour
                     );
        

        if( sides > 2 ) 
        if( mode == 0 || (frameCount % sides) == 2 )
        dg.fillTriangle( MathUtil.toInt( originX - bx),MathUtil.toInt( originY - by), 
                       MathUtil.toInt( originX - dx),MathUtil.toInt( originY - dy),
                       MathUtil.toInt( originX - fx),MathUtil.toInt( originY - fy), colour
                     );
        

        // With sides above 4 and a nonzero mode, frames whose remainder is 4 or more draw nothing.
        if( sides > 3 ) 
        if( mode == 0 || (frameCount % sides) == 3 )
        dg.fillTriangle( MathUtil.toInt( originX + bx),MathUtil.toInt( originY - by), 
                       MathUtil.toInt( originX + dx),MathUtil.toInt( originY - dy),
                       MathUtil.toInt( originX + fx),MathUtil.toInt( originY - fy), colour
                     );
        
        frameCount++;
    }
    
    public void update()
    {
        // speed is never negative, so angle only grows and only the upper bound is checked.
        angle += speed;
        
        // keep the angle within one full turn (fixed point)
        if( angle >= 411774 )
        {
          angle = MathUtil.modulo(angle, 411774);
        }
        
        // index is a field shared with initAngles as the loop counter.
        for( index = 0; index < 10; index++)
        {
            angles[index].advance();
        }
    }
        
    void initAngles()
    {
        angles = new Angle[10];
        
        for( index = 0; index < 10; index++ )
        {
            angles[index] = new Angle(0,0);
            seedAngle(angles[index]);
        }
    }

    void seedAngle( Angle t )
    {
        // Step size is 1 to 50 three-thousandths of a period per update, with a random sign given
        // below.
        int f = MathUtil.divide((MathUtil.toFixed( 1 + Math.abs(random.nextInt()%50))), MathUtil.toFixed(3000));
        
        if( random.nextInt() < 0 )
        {
          f = MathUtil.multiply(f,MathUtil.toFixed(-1));
        }
        
        t.setStep(f);
        // Start phase is below 0.9 of a period, which keeps the first sine lookup inside the
        // table.
        t.setAngle( MathUtil.divide( MathUtil.toFixed( Math.abs(random.nextInt()%900)), MathUtil.toFixed(1000)) );
    }
}
