/*
 * Tests the post-byte encoder window. Choices in its checkbox groups and the n field become an
 * assembler operand, the binary post-byte and the hex bytes, shown in em, eb and eh. waehle calls
 * the frame's item listener by hand because setSelectedCheckbox fires no event. The Postdaten
 * methods valid, opcode and mnemonic are also tested directly, without the GUI.
 */
package feu.postbyte;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import org.junit.Test;

public class PostFrameTest
{
	/**
	 * JUnit creates a new test instance per test, so each test gets a new frame from the applet's
	 * factory.
	 */
	private final PostFrame f = (PostFrame) PostApplet.makeFrame();

	private void waehle(Checkbox c)
	{
		c.getCheckboxGroup().setSelectedCheckbox(c);
		f.itemListener.itemStateChanged(null);
	}

	private void druecke(String label)
	{
		// Assumes the frame's last component is the button row and that it holds only Buttons; any
		// other component there would fail the cast.
		for (Component k : ((Container) f.getComponent(f.getComponentCount() - 1)).getComponents())
			if (((Button) k).getLabel().equals(label))
				k.dispatchEvent(new ActionEvent(k, ActionEvent.ACTION_PERFORMED, label));
	}

	private String[] ergebnis()
	{
		// In display order: operand, post-byte bits, hex bytes.
		return new String[] {f.em.getText(), f.eb.getText(), f.eh.getText()};
	}

	@Test
	public void encodesTheSelectionAndRestoresTheDefaults() throws Exception
	{
		// die Eingabe wählt "n =" über ein TextEvent aus der Ereignisschlange
		f.t1.setText("100");
		// Waits until the TextEvent queued by setText has been handled before the result is read.
		EventQueue.invokeAndWait(() -> {});
		// n = 100 = $64 needs one offset byte, so the post-byte 1000 1000 ($88) is followed by
		// 0110 0100.
		assertArrayEquals(new String[] {"100,X", "1000 1000   0110 0100", "88 64"}, ergebnis());

		waehle(f.g1_2);
		waehle(f.g2_0);
		waehle(f.g4_2);
		waehle(f.g5_5);
		// Indirect ,Y++ has no offset, so there is a single byte: 1011 0001 = $B1.
		assertArrayEquals(new String[] {"[,Y++]", "1011 0001", "B1"}, ergebnis());

		waehle(f.g5_4);
		// This combination has no post-byte, so all three fields show the error text.
		assertArrayEquals(new String[] {"ungültige Auswahl", "ungültige Auswahl", "ungültige Auswahl"},
				ergebnis());

		druecke("Vorgaben");
		assertEquals("0", f.t1.getText());
		// The defaults clear n to 0 and give ,X with post-byte $84.
		assertArrayEquals(new String[] {",X", "1000 0100", "84"}, ergebnis());

		druecke("Programmende");
		assertFalse(f.isDisplayable());
	}

	@Test
	public void closingTheWindowQuits()
	{
		f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
		assertFalse(f.isDisplayable());
	}

	/**
	 * Builds a Postdaten with the frame as its outer instance, bypassing the checkboxes.
	 */
	private PostFrame.Postdaten daten(boolean direct, char offset, int n, String basis, String auto)
	{
		PostFrame.Postdaten d = f.new Postdaten();
		d.direct = direct;
		d.offset = offset;
		d.offsetN = n;
		d.basis = basis;
		d.auto = auto;
		return d;
	}

	@Test
	public void validRejectsCombinationsWithoutPostbyte()
	{
		// An address without a base register is valid only as indirect.
		assertTrue(daten(false, 'n', 0x1234, PostFrame.KEIN, PostFrame.KEIN).valid());
		assertFalse(daten(true, 'n', 0x1234, PostFrame.KEIN, PostFrame.KEIN).valid());
		// An accumulator offset needs a register. Single increment or decrement has no indirect
		// form. PC takes neither a zero-offset auto mode nor a register offset. n cannot be
		// combined with auto increment, and it must fit in 16 signed bits, so 32768 fails while
		// -32768 passes.
		assertFalse(daten(false, 'A', 0, PostFrame.KEIN, PostFrame.KEIN).valid());
		assertFalse(daten(false, '0', 0, "X", "-").valid());
		assertTrue(daten(true, '0', 0, "X", "-").valid());
		assertFalse(daten(true, 'A', 0, "PC", PostFrame.KEIN).valid());
		assertFalse(daten(true, '0', 0, "PC", "++").valid());
		assertFalse(daten(true, 'n', 4, "X", "+").valid());
		assertFalse(daten(true, 'n', 32768, "X", PostFrame.KEIN).valid());
		assertTrue(daten(true, 'n', -32768, "X", PostFrame.KEIN).valid());
	}

	@Test
	public void opcodeChoosesTheOffsetSize()
	{
		// Direct offsets from -16 to 15 fit in the post-byte itself: 15 with X gives 0x0F, and -16
		// with S gives 0x70.
		assertArrayEquals(new int[] {0x0F}, daten(true, 'n', 15, "X", PostFrame.KEIN).opcode());
		assertArrayEquals(new int[] {0x70}, daten(true, 'n', -16, "S", PostFrame.KEIN).opcode());
		// Indirect has no 5-bit form, so 15 takes an 8-bit offset byte after 0x98.
		assertArrayEquals(new int[] {0x98, 15}, daten(false, 'n', 15, "X", PostFrame.KEIN).opcode());
		// PC-relative uses at least an 8-bit offset, even for 15.
		assertArrayEquals(new int[] {0x8C, 15}, daten(true, 'n', 15, "PC", PostFrame.KEIN).opcode());
		// 256 needs a 16-bit offset, which is written high byte first.
		assertArrayEquals(new int[] {0xA9, 0x01, 0x00}, daten(true, 'n', 256, "Y", PostFrame.KEIN).opcode());
		assertArrayEquals(new int[] {0x8D, 0x01, 0x00}, daten(true, 'n', 256, "PC", PostFrame.KEIN).opcode());
		// Extended indirect 0x9F carries the full address, high byte first.
		assertArrayEquals(new int[] {0x9F, 0x12, 0x34}, daten(false, 'n', 0x1234, PostFrame.KEIN, PostFrame.KEIN).opcode());
		// A zero offset is its own form for registers (0x84 for ,X), but with PC it stays an 8-bit
		// offset of 0.
		assertArrayEquals(new int[] {0x84}, daten(true, '0', 0, "X", PostFrame.KEIN).opcode());
		assertArrayEquals(new int[] {0xC2}, daten(true, '0', 0, "U", "-").opcode());
		assertArrayEquals(new int[] {0xF3}, daten(false, '0', 0, "S", "--").opcode());
		assertArrayEquals(new int[] {0x8C, 0}, daten(true, '0', 0, "PC", PostFrame.KEIN).opcode());
		// The accumulator offsets A, B and D end in the low nibbles 6, 5 and B.
		assertArrayEquals(new int[] {0x86}, daten(true, 'A', 0, "X", PostFrame.KEIN).opcode());
		assertArrayEquals(new int[] {0xA5}, daten(true, 'B', 0, "Y", PostFrame.KEIN).opcode());
		assertArrayEquals(new int[] {0x9B}, daten(false, 'D', 0, "X", PostFrame.KEIN).opcode());
	}

	@Test
	public void mnemonicFollowsTheAssemblerForm()
	{
		// mnemonic prints offsets in decimal, so $1234 appears as 4660.
		assertEquals("[4660]", daten(false, 'n', 0x1234, PostFrame.KEIN, PostFrame.KEIN).mnemonic());
		assertEquals("-5,U", daten(true, 'n', -5, "U", PostFrame.KEIN).mnemonic());
		assertEquals("[D,PC]", daten(false, 'D', 0, "PC", PostFrame.KEIN).mnemonic());
		assertEquals(",--S", daten(true, '0', 0, "S", "--").mnemonic());
		assertEquals(",-X", daten(true, '0', 0, "X", "-").mnemonic());
		assertEquals(",Y+", daten(true, '0', 0, "Y", "+").mnemonic());
	}
}
