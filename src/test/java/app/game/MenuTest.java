/*
 * Runs one MIDlet through the splash, main menu, volume row and help; all four tests share the
 * static screen, and NAME_ASCENDING makes each start from the menu row the previous one left.
 * start records the time before Phone.start, so the first test can check that the splash lasted at
 * least three seconds.
 */
package app.game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The splash, the main menu, the volume and the help, on one run of the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
	static GameScreen screen;
	static long started;

	@BeforeClass
	public static void start() throws Exception
	{
		started = System.currentTimeMillis();
		screen = Phone.start();
	}

	@Test
	public void test1SplashFadesThenMainMenuWithItsTune() throws Exception
	{
		assertEquals(0, Phone.state(screen));
		Phone.waitUntil(() -> Phone.state(screen) == 1);

		assertTrue(System.currentTimeMillis() - started >= 3000);
		assertEquals(-2, screen.fadeCounter);
		assertTrue(screen.menu instanceof MainMenu);
		// assertSame checks for the very array that SoundManager.play stores, so tune 0 was the
		// last one played.
		assertSame(SoundManager.tunes[0], SoundManager.getInstance().tune);
	}

	@Test
	public void test2MainMenuRowsWrapAndInfoLineChanges() throws Exception
	{
		Menu menu = screen.menu;

		Phone.press(screen, -2);
		assertEquals(1, menu.selectedGroup);
		Phone.press(screen, -1);
		Phone.press(screen, -1);
		assertEquals(3, menu.selectedGroup);
		// From row 3, the press that moved row 0 to row 1 wraps round to row 0.
		Phone.press(screen, -2);
		assertEquals(0, menu.selectedGroup);

		assertEquals("HIGHSCORE:0", menu.items[2]);
		// Backdating startTime by 14.1 s lets the info line move on to frame 2 without the test
		// waiting that long.
		menu.startTime = System.currentTimeMillis() - 14100;
		Phone.waitUntil(() -> menu.lastFrame == 2);
	}

	@Test
	public void test3VolumeStepsAndIsSaved() throws Exception
	{
		Menu menu = screen.menu;

		Phone.press(screen, -2);
		assertEquals(2, menu.selectedIndex[1]);
		// Alternating two keys shows that both raise the index; 2 plus nine steps would be 11, so
		// ending at 10 shows that the index stops there.
		for (int i = 0; i < 9; i++)
		{
			Phone.press(screen, i % 2 == 0 ? -4 : javax.microedition.lcdui.Canvas.KEY_NUM6);
		}
		assertEquals(10, menu.selectedIndex[1]);
		// setVolume stores the index times 10.
		assertEquals(100, SoundManager.getInstance().volume);

		Phone.press(screen, -5);
		assertEquals(9, menu.selectedIndex[1]);
		assertEquals(90, SoundManager.getInstance().volume);

		// the next start reads the setting back from the record store
		SaveData.release();
		assertEquals(9, new MainMenu().selectedIndex[1]);
		Phone.press(screen, -1);
	}

	@Test
	public void test4HelpShowsInstructionsUntilAKey() throws Exception
	{
		Phone.press(screen, -2);
		Phone.press(screen, -2);
		Phone.press(screen, -6); // a soft key selects the row, as select does
		// instructionLines[15] being filled means the help holds at least sixteen lines.
		assertEquals(7, Phone.state(screen));
		assertNotNull(screen.instructionLines[15]);

		Phone.press(screen, javax.microedition.lcdui.Canvas.KEY_NUM1);
		assertEquals(1, Phone.state(screen));
	}
}
