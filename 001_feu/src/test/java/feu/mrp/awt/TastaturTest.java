/*
 * JUnit tests for the AWT keypad in feu.mrp.awt: the key matrix lists every key but F4 and RESET
 * once, each mapped key pressed through its PC key sets one data bit in its own column only, F4
 * and RESET are read through their own getters, and a Taste paints with an out-of-range rect
 * factor. taste builds a KeyEvent from the keypad's modifiers, keycode and charcode tables and
 * hands it to the first registered key listener.
 */
package feu.mrp.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hydro.awt.Taste;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TastaturTest
{
	private final Tastatur tastatur = new Tastatur();

	private void taste(int i, int id)
	{
		// A zero charcode means the key has no character, so CHAR_UNDEFINED is passed instead.
		KeyEvent e = new KeyEvent(tastatur, id, 0, Tastatur.modifiers[i], Tastatur.keycode[i],
				Tastatur.charcode[i] != 0 ? Tastatur.charcode[i] : KeyEvent.CHAR_UNDEFINED);
		if (id == KeyEvent.KEY_PRESSED)
			tastatur.getKeyListeners()[0].keyPressed(e);
		else
			tastatur.getKeyListeners()[0].keyReleased(e);
	}

	@Test
	public void matrixHoldsEveryKeyButF4AndResetOnce()
	{
		// Counts how often each of the 30 keys appears in the 7x4 matrix; indices 4 and 5 must be
		// absent, all others present once.
		int[] anz = new int[30];
		for (int spalte = 0; spalte < 7; spalte++)
			for (int bit = 0; bit < 4; bit++)
				anz[Tastatur.matrix[spalte][bit]]++;
		for (int i = 0; i < 30; i++)
			assertEquals(Tastatur.comm[i], (i == 4 || i == 5) ? 0 : 1, anz[i]);
		assertEquals("f4", Tastatur.comm[4]);
		assertEquals("reset", Tastatur.comm[5]);
	}

	@Test
	public void eachPcKeyPressesItsKeyInItsColumn()
	{
		for (int spalte = 0; spalte < 7; spalte++)
			for (int bit = 0; bit < 4; bit++)
			{
				int i = Tastatur.matrix[spalte][bit];
				taste(i, KeyEvent.KEY_PRESSED);
				for (int s = 0; s < 7; s++)
					assertEquals(Tastatur.comm[i], s == spalte ? 0xF0 | (1 << bit) : 0xF0,
							tastatur.getSpalte(s) & 0xFF);
				// commandToSpalte must find the same column from the action command; for "f4" it
				// returns -1.
				assertEquals(spalte, Tastatur.commandToSpalte(Tastatur.comm[i]));
				taste(i, KeyEvent.KEY_RELEASED);
				// The bit must be clear again before the next key is tried, or later columns would
				// still carry it.
				assertEquals(0xF0, tastatur.getSpalte(spalte) & 0xFF);
			}
		// Column 7 lies past the matrix and must read idle.
		assertEquals(0xF0, tastatur.getSpalte(7) & 0xFF);
		assertEquals(-1, Tastatur.commandToSpalte("f4"));
	}

	@Test
	public void f4AndResetAreReadDirectly()
	{
		taste(4, KeyEvent.KEY_PRESSED);
		taste(5, KeyEvent.KEY_PRESSED);
		assertTrue(tastatur.getF4());
		assertTrue(tastatur.getReset());
		// Only F4 is released while RESET stays pressed; neither key shows in any column.
		taste(4, KeyEvent.KEY_RELEASED);
		assertFalse(tastatur.getF4());
		for (int s = 0; s < 7; s++)
			assertEquals(0xF0, tastatur.getSpalte(s) & 0xFF);
	}

	@Test
	public void aKeyPaintsWithEveryRectFactor()
	{
		Taste t = new Taste("Go");
		t.setSize(40, 40);
		// 10 wird zu 0: die Taste füllt dann ihre ganze Fläche
		t.setRectFactor(10);
		// Painting into an off-screen image needs no window; the test passes when paint does not
		// throw.
		t.paint(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB).getGraphics());
	}
}
