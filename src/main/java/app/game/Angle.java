/*
 * Angle steps a phase through one period and reads its sine from a shared table of 1024
 * precomputed values rather than calling MathUtil.sine each time. The first constructor fills the
 * table, and every later instance reuses it. advance adds step and folds the phase back into the
 * period, which keeps the index in sine inside the table.
 */
package app.game;

/**
 * Class used to return sin of angle
 *
 */
public class Angle 
{
    static int[] sinTable = null;
    static int tableSize = 1024;
    static int scaledTableSize = MathUtil.toFixed( tableSize );
    static int period = MathUtil.toFixed(1);
    
    int angle;
    int step;
    
    public Angle( int angle,int step )
    {
        int range;
        
        this.angle = angle;
        this.step = step;
               
        // full turn (fixed point) spread over the table
        range = MathUtil.divide( 411774, scaledTableSize );
                
        if( sinTable == null )
        {
           sinTable = new int[tableSize];
                        
           for(int i=0;i<tableSize; i++ )
           {
               sinTable[i] = MathUtil.sine( MathUtil.multiply(MathUtil.toFixed(i), range) );
           }
        }
    }
    
    public int sine()
    {
        // Phase times table size gives the slot: a phase of 0.25 of the period gives index 256.
        int index = MathUtil.toInt( MathUtil.multiply(this.angle,scaledTableSize) );
        return sinTable[ index ];
    }
    
    public void advance()
    {
        angle += step;
        
        if( angle >= period )
        {
            angle = MathUtil.modulo(angle,period);
        }
        else if( angle < 0 )
        {
            angle = MathUtil.modulo( angle, period );
        }
    }
    
    void setStep( int i )
    {
        this.step = i;
    }
    
    void setAngle( int a )
    {
        this.angle = a;
    }
}
