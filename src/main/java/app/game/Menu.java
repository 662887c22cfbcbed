/*
 * Keeps a titled menu as rows of VectorText: row 0 is the title, row 1 holds info lines that
 * rotate over time, and each later row is one option group whose current choice is drawn. init
 * must run before paint, since it builds every row from the position tables. next and previous
 * move the selected group with wrap-around, and increase and decrease step the choice within it.
 * Each of them sets dirty so the next paint clears the screen first.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract class for creating menu structures
 *
 */
public abstract class Menu
{
    static int padX = MathUtil.toFixed( 1 );
    static int padY = MathUtil.divide( MathUtil.toFixed( 1 ), MathUtil.toFixed( 2 ) );
        
    static int gapX = MathUtil.toFixed( 10 );
    static int gapY = MathUtil.divide( MathUtil.toFixed( 11 ), MathUtil.toFixed( 10 ) );

    /**
     * Milliseconds each info line stays on screen.
     */
    static int frameDelay = 7000;
        
    String title = null;
    String[] items = null;
    String[][] options = null;
    
    int[] positions = null;
    int[] highlightPositions = null;
    
    VectorText[][] rows;
    VectorText[][] highlightRows;
    
    int selectedGroup = 0;
    int[] selectedIndex;
    
    long startTime = 0;
    int lastFrame = 0;
    
    /**
     * When true, the next paint fills the screen black before drawing; it starts true so the first
     * paint clears.
     */
    boolean dirty = true;
    
    int background = 0xFF000000;
    int scale;
    
    /**
     * positions and highlightPositions hold x, y, size triples in the order title, info, then each
     * option group.
     */
    protected void init( String title, String[] items, String[][] options, int[] positions, int[] highlightPositions )
    {
        this.title = title;
        this.items = items;
        this.options = options; 

        this.positions = positions;
        this.highlightPositions = highlightPositions;     
        
        // Shorter screens draw at 0.8 scale, which applies to y and size but not to x.
        if( GameScreen.screenHeight < 208 )
        {
          scale = MathUtil.divide( MathUtil.toFixed(80), MathUtil.toFixed(100));
        }
        else
        {
          scale = MathUtil.toFixed(1);
        }
        
        // Two fixed rows, title and info, come before one row per option group.
        rows = new VectorText[2+options.length][]; 
        highlightRows = new VectorText[2+options.length][]; 
            
        // Each group starts at choice 0.
        selectedIndex = new int[options.length];
        
        buildTitle();
        buildItems();
        buildOptions();
     }
    
    private void buildTitle()
    {
        rows[0] = new VectorText[1];
        rows[0][0] = new VectorText( title,
                                     positions[0],
                                     MathUtil.multiply(scale, positions[1]),
                                     MathUtil.multiply(scale, positions[2])
        );
    }
    
    private void buildItems()
    {
        rows[1] = new VectorText[items.length];
        
        for( int i=0;i<items.length;i++)
        {
           rows[1][i] = new VectorText( items[i],
                                        positions[3],
                                        MathUtil.multiply(scale, positions[4]),
                                        MathUtil.multiply(scale, positions[5])
           );
        }
    }
    
    private void buildOptions()
    {
        for( int i=0;i< options.length; i++)
        {
            rows[2+i] = new VectorText[options[i].length];
            highlightRows[2+i] = new VectorText[options[i].length];
        }
            
        for( int i=0;i< options.length; i++)
        {
           for( int j=0;j< options[i].length;j++)
           {
              // Option group i uses triple 2+i of the position table, so positions needs 6 + 3 ×
              // options.length entries.
              rows[2+i][j] = new VectorText( options[i][j],
                                             positions[6+i*3],
                                             MathUtil.multiply(scale, positions[7+i*3]),
                                             MathUtil.multiply(scale, positions[8+i*3])
              );
              
              highlightRows[2+i][j] = new VectorText( options[i][j],
                      highlightPositions[6+i*3],
                      MathUtil.multiply(scale, highlightPositions[7+i*3]),
                      MathUtil.multiply(scale, highlightPositions[8+i*3])
              );
           }
        }
    }
    
    public void paint( Graphics g, boolean force )
    {
        if( dirty || force )
        {
          g.setColor(0x00,0x00,0x00);
          g.fillRect(0,0,GameScreen.screenWidth,GameScreen.screenHeight);
          dirty = false;
        }
        
        // The rotation clock starts on the first paint, so the first info line shows for a full
        // frameDelay.
        if( startTime == 0 )
        {
            startTime = System.currentTimeMillis();
        }
        
        for( int i=0; i<rows.length;i++)
        {
           // Option rows draw only their selected choice, in yellow for the selected group and
           // white otherwise; highlightRows is filled only for these rows.
           if( i>=2 )
           {
               if( (i-2) == selectedGroup )
               {
                   g.setColor(0xff,0xff,0x80);
                   highlightRows[i][ selectedIndex[i-2] ].draw(g);
               }
               else
               {
                   g.setColor(0xff,0xff,0xff);
                   rows[i][ selectedIndex[i-2] ].draw(g);
               }
           }
           else
           {
               g.setColor(0xff,0xff,0xff);                
                if( i == 0 )
                {
                    rows[i][0].draw(g);
                }
                else
                {
                    long frameMs;
                    int index;
                    
                    frameMs = System.currentTimeMillis() - startTime;
                    
                    // With three lines, 15000 ms gives index 2 and 21000 ms wraps to 0.
                    index = (int) ((frameMs / frameDelay) % items.length );
                                       
                    rows[i][ index ].draw(g);
                        
                    // A new line draws over the old one, so a change marks the screen for clearing
                    // on the next paint.
                    if( lastFrame != index )
                    {
                        lastFrame = index;
                        dirty = true;
                    }
                }
           }
        }
        
    }
    
    public void next()
    {
        selectedGroup++;
        
        // Wraps from the last group back to group 0.
        selectedGroup = selectedGroup % options.length;
        
        dirty = true;
    }
    
    public void previous()
    {
        selectedGroup--;
        
        if( selectedGroup < 0 )
        {
            selectedGroup = options.length -1;
        }
        
        dirty = true;
    }
    
    /**
     * Does nothing here; subclasses map activation to actions.
     */
    public void activate()
    {
        
    }
            
    public void increase()
    {
        selectedIndex[selectedGroup]++;
        
        // Choices clamp at the ends instead of wrapping, here and in decrease.
        if( selectedIndex[selectedGroup] > options[selectedGroup].length -1)
        {
          selectedIndex[selectedGroup] = options[selectedGroup].length -1;
         }
        
        dirty = true;
    }

    public void decrease()
    {
        selectedIndex[selectedGroup]--;

        if(selectedIndex[selectedGroup] < 0 )
        {
          selectedIndex[selectedGroup] = 0;
         }
        
        dirty = true;
    }
}
