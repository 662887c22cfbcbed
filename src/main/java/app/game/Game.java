/*
 * Runs the game as a MIDlet. startApp shows the shared GameScreen and starts it, and pauseApp
 * pauses it. destroyApp stops and releases the screen, then clears the static fields that other
 * classes reach through Game.
 */
package app.game;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Main MIDlet game class
 *
 */
public class Game extends MIDlet implements CommandListener
{
	public static Random random = new Random();
	public static GameScreen screen;
	public static Display display;
	public static Game instance;

	protected void startApp() 
	{
		// startApp can run again after a pause, so the instance and the Random are set only the
		// first time, while the display and screen are fetched on every call.
		if(instance == null)
		{
			instance = this;
			random = new Random();
		}
		
	    display = Display.getDisplay(this);
	    
		screen = GameScreen.getInstance();
	    
		display.setCurrent(screen);
	
		try 
		{
			screen.start();
		}
		catch(Exception e)
		{
			e.printStackTrace(); 
		}
	}

	protected void pauseApp() 
	{
	  	screen.pause();
	  	notifyPaused();
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException 
	{
		screen.stop();
		GameScreen.release();
		
	    random = null;
	    screen = null;
	    display = null;
	    instance = null;
	    
	    notifyDestroyed();
	 }
	
	 public void quit()
	 {
	     try 
	     {
	    	// Ending the MIDlet reuses destroyApp's teardown.
	    	destroyApp( true );
	     } 
	     catch ( MIDletStateChangeException ex ) 
	     {
	     }
	 }

	 public void commandAction(Command c, Displayable d) 
	 {
	 }
}
