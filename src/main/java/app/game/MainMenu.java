/*
 * Sets up the title menu with start, volume, help and exit rows, shows the saved high score among
 * the rotating info lines, and maps activation of each row to a game action. Volume changes go
 * through applyVolume, which both sets the sound level and saves it, so the chosen level survives
 * a restart.
 */
package app.game;

/**
 * Class for Main Menu screen
 *
 */
public class MainMenu extends Menu 
{
    static int menuPadX = MathUtil.toFixed( 1 );
    static int menuPadY = MathUtil.divide( MathUtil.toFixed( 1 ), MathUtil.toFixed( 2 ) );
            
    static int menuGapX = MathUtil.toFixed( 10 );
    static int menuGapY = MathUtil.divide( MathUtil.toFixed( 11 ), MathUtil.toFixed( 10 ) );
    
    static final String[] infoLines = {
        "(C) PEKKA LAHTI 2006",
        "VERSION 1.1.2",
        "PLACEHOLDER"
    };
            
    static final String[][] menuItems = {
        { "START" },
        { "VOLUME:OFF", "VOLUME:1", "VOLUME:2", "VOLUME:3", "VOLUME:4", "VOLUME:5", "VOLUME:6", "VOLUME:7", "VOLUME:8", "VOLUME:9", "VOLUME:MAX" },
        { "HELP" },
        { "EXIT" }
    };

    /**
     * Each triple is x, y and size, and an x of -1 centers the text. The first triple places the
     * title, the second the info lines, and the rest one option row each.
     */
    static final int[] layout = {
        MathUtil.toFixed(-1), MathUtil.toFixed(12), MathUtil.toFixed(18),
        MathUtil.toFixed(-1), MathUtil.toFixed(110), MathUtil.divide(MathUtil.toFixed(45), MathUtil.toFixed(10)),
        MathUtil.toFixed(-1), MathUtil.toFixed(40), MathUtil.toFixed( 5 ),
        MathUtil.toFixed(-1), MathUtil.toFixed(55), MathUtil.toFixed( 5 ),
        MathUtil.toFixed(-1), MathUtil.toFixed(70), MathUtil.toFixed( 5 ),
        MathUtil.toFixed(-1), MathUtil.toFixed(85), MathUtil.toFixed( 5 )
    };
    
    /**
     * Same rows with larger text for the selected option row; Menu reads only the option triples
     * from this table.
     */
    static final int[] highlightLayout = {
        MathUtil.toFixed(-1), MathUtil.toFixed(15), MathUtil.toFixed(15),
        MathUtil.toFixed(-1), MathUtil.toFixed(110), MathUtil.divide(MathUtil.toFixed(45), MathUtil.toFixed(10)),
        MathUtil.toFixed(-1), MathUtil.toFixed(40), MathUtil.toFixed( 7 ),
        MathUtil.toFixed(-1), MathUtil.toFixed(55), MathUtil.toFixed( 7 ),
        MathUtil.toFixed(-1), MathUtil.toFixed(70), MathUtil.toFixed( 7 ),
        MathUtil.toFixed(-1), MathUtil.toFixed(85), MathUtil.toFixed( 7 )
    };
        
    SaveData saveData = SaveData.getInstance();
    SoundManager sound = SoundManager.getInstance();
    
    public MainMenu()
    {
        StringBuffer sb;
        int index;
        
        sb = new StringBuffer();
        sb.append("HIGHSCORE:");
        sb.append( saveData.getScore() );

        // infoLines is static, so the high score line is rewritten in place each time a MainMenu
        // is built.
        infoLines[2] = sb.toString();
        
        init("ROTO", infoLines, menuItems, layout, highlightLayout );
        
        // The saved volume is the row's index; out-of-range values fall back to 0
        // (VOLUME:OFF), and the stored default of 2 starts at VOLUME:2.
        index = saveData.getVolume();
        
        if( index > options[1].length-1)
        {
            index = 0;
        }
        
        // Setting this index also makes the menu draw the matching volume label.
        selectedIndex[1] = index;
        sound.setVolume(index);
    }

    public void activate()
    {
        super.activate();
        
        if( selectedGroup == 0 )
        {
            GameScreen.getInstance().startPlaying();
        }
        else if( selectedGroup == 1 )
        {
            // Activating the volume row steps it down one level, through the override that also
            // applies and saves it.
            decrease();
        }
        else if( selectedGroup == 2 )
        {
            // show the help screen
            GameScreen.getInstance().setState((byte) 7);
        }
        else if( selectedGroup == 3 )
        {
            Game.instance.quit();
        }
    }
    
    public void increase() 
    { 
        super.increase();
        applyVolume();
    }
    
    public void decrease() 
    {
        super.decrease();
        applyVolume();
    }
    
    private void applyVolume()
    {
       // Left and right also move the other rows' indices, but only the volume row has side
       // effects.
       if( selectedGroup == 1 )
       {
          SoundManager.getInstance().setVolume( selectedIndex[1] );
          saveData.setVolume( selectedIndex[1] );
       }
    }
}
