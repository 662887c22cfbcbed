/*
 * Builds the pause screen as a Menu with a PAUSED info line and two rows, CONTINUE and EXIT,
 * handing both layout arrays to Menu.init from the constructor. Activating a row runs Menu's own
 * activate first, then acts on selectedGroup, whose values follow the order of menuItems.
 */
package app.game;

/**
 * Class for the pause screen, shown while the game is paused
 *
 */
public class PauseMenu extends Menu
{
    static final String[] infoLines = {
        "PAUSED"
    };

    static final String[][] menuItems = {
        { "CONTINUE" },
        { "EXIT" }
    };

    /**
     * Triples as read by Menu.init: title, info line, then CONTINUE and EXIT.
     */
    static final int[] layout = {
        MathUtil.toFixed(-1), MathUtil.toFixed(12), MathUtil.toFixed(18),
        MathUtil.toFixed(-1), MathUtil.toFixed(110), MathUtil.divide(MathUtil.toFixed(45), MathUtil.toFixed(10)),
        MathUtil.toFixed(-1), MathUtil.toFixed(50), MathUtil.toFixed( 5 ),
        MathUtil.toFixed(-1), MathUtil.toFixed(65), MathUtil.toFixed( 5 )
    };

    /**
     * Same triples as layout, with other values for the title and a third value of 7 instead of 5
     * for each row.
     */
    static final int[] highlightLayout = {
        MathUtil.toFixed(-1), MathUtil.toFixed(15), MathUtil.toFixed(15),
        MathUtil.toFixed(-1), MathUtil.toFixed(110), MathUtil.divide(MathUtil.toFixed(45), MathUtil.toFixed(10)),
        MathUtil.toFixed(-1), MathUtil.toFixed(50), MathUtil.toFixed( 7 ),
        MathUtil.toFixed(-1), MathUtil.toFixed(65), MathUtil.toFixed( 7 )
    };

    public PauseMenu()
    {
        init("ROTO", infoLines, menuItems, layout, highlightLayout );
    }

    public void activate()
    {
        super.activate();

        // Group 0 is CONTINUE and group 1 is EXIT; any other group does nothing here.
        if( selectedGroup == 0 )
        {
            GameScreen.getInstance().restorePreviousState();
        }
        else if( selectedGroup == 1 )
        {
            Game.instance.quit();
        }
    }
}
