package feu.mrp.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import feu.mrp.Rechner;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class MemoryViewTest
{
	private final Speicher mem = new Rechner().getSpeicher();
	private final MemoryView view = new MemoryView(mem, 2, 4, 16, 0x0400, 0x0440);

	private void tippe(char c)
	{
		view.getKeyListeners()[0].keyTyped(new KeyEvent(view, KeyEvent.KEY_TYPED, 0, 0,
				KeyEvent.VK_UNDEFINED, c));
	}

	@Test
	public void typedHexDigitsWriteTheByteUnderTheCaret()
	{
		mem.setMem(0x040F, 0x00);
		mem.setMem(0x0410, 0x00);
		// Zeile "0400  xx xx ...": das Byte 0x040F steht am Ende der ersten Zeile
		view.setCaretPosition(6 + 15 * 3);
		tippe('a');
		assertEquals(0xA0, mem.getMem(0x040F));
		tippe('B');
		assertEquals(0xAB, mem.getMem(0x040F));
		// die Schreibmarke springt über Zeilenende und Adresse zum nächsten Byte
		tippe('7');
		assertEquals(0x70, mem.getMem(0x0410));
		// keine Hex-Ziffer: nichts geschieht
		tippe('g');
		assertEquals(0x70, mem.getMem(0x0410));
	}

	@Test
	public void followsWritesToItsRange() throws InterruptedException
	{
		// wie im Speicherfenster: nach pack() ist die Ansicht gültig und wird aktualisiert
		Frame f = new Frame();
		f.add(view);
		f.pack();
		mem.setMem(0x0401, 0xC3);
		for (int i = 0; i < 100 && !view.getText().substring(9, 11).equals("C3"); i++)
			Thread.sleep(20);
		assertEquals("C3", view.getText().substring(9, 11));
		assertTrue(view.getText().startsWith("0400 "));
		f.dispose();
	}
}
