/*
 * JUnit tests for the feu.tastatur window: a PC key pressed on its keypad shows in the keyboard
 * memory, the resize menu item brings the window back to 80% of the screen width, and both the
 * quit item and closing the window dispose the frame. item finds a menu item by label in the first
 * menu and fails the test when none matches.
 */
package feu.tastatur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import org.junit.Test;

public class TastaturTest
{
	private MenuItem item(Tastatur t, String label)
	{
		for (int i = 0; i < t.getMenuBar().getMenu(0).getItemCount(); i++)
			if (t.getMenuBar().getMenu(0).getItem(i).getLabel().equals(label))
				return t.getMenuBar().getMenu(0).getItem(i);
		throw new AssertionError(label);
	}

	@Test
	public void pcKeyShowsInTheKeyboardMemoryAndQuitCloses() throws InterruptedException
	{
		Tastatur t = new Tastatur();
		t.show();
		Component keypad = (Component) t.rechner.getTastatur();
		// The key listener is called directly, so no keyboard focus is needed.
		keypad.getKeyListeners()[0].keyPressed(new KeyEvent(keypad, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_5, '5'));
		// "5" lies on column 1, data line D1 (F011)
		assertEquals(0xF2, t.rechner.getSpeicher().getMem(0xF011));
		keypad.getKeyListeners()[0].keyReleased(new KeyEvent(keypad, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_5, '5'));
		// After release the column reads the idle value 0xF0 again.
		assertEquals(0xF0, t.rechner.getSpeicher().getMem(0xF011));

		// "ursprüngliche Größe" is 80% of the screen
		int breite = (int) (Toolkit.getDefaultToolkit().getScreenSize().width * 0.8);
		t.setSize(300, 200);
		// Resizing may take effect later; the loops wait up to 100 times 20 ms, about two seconds,
		// for the expected width.
		for (int i = 0; i < 100 && t.getSize().width != 300; i++)
			Thread.sleep(20);
		MenuItem resize = item(t, Tastatur.MI_RESIZE);
		// Calling actionPerformed with the item's own command triggers the same action as choosing
		// the item.
		t.actionPerformed(new ActionEvent(resize, ActionEvent.ACTION_PERFORMED, resize.getActionCommand()));
		for (int i = 0; i < 100 && t.getSize().width != breite; i++)
			Thread.sleep(20);
		assertEquals(breite, t.getSize().width);

		MenuItem quit = item(t, Tastatur.MI_QUIT);
		t.actionPerformed(new ActionEvent(quit, ActionEvent.ACTION_PERFORMED, quit.getActionCommand()));
		// Once disposed, the frame is no longer displayable.
		assertFalse(t.isDisplayable());
	}

	@Test
	public void closingTheWindowDisposesIt()
	{
		Tastatur t = new Tastatur();
		t.show();
		// dispatchEvent delivers the event on this thread, so disposal can be checked right after.
		t.dispatchEvent(new WindowEvent(t, WindowEvent.WINDOW_CLOSING));
		assertFalse(t.isDisplayable());
	}
}
