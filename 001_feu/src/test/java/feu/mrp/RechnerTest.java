/*
 * JUnit tests for the memory map of Rechner and for its display text: RAM, unprogrammed ROM,
 * unmapped addresses reading -1, display cells with their update callback, keyboard columns and
 * the viewText control characters. Each test gets a fresh Rechner through the instance fields, so
 * writes in one test do not carry into another. A further test loads StreamROM through its own
 * class loader from a jar built at run time and checks that a whole ROM image is read.
 */
package feu.mrp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import feu.mrp.memory.Speicher;
import feu.mrp.memory.StreamROM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class RechnerTest
{
	private final Rechner rechner = new Rechner();
	private final Speicher mem = rechner.getSpeicher();

	@Test
	public void mainPrintsANewMachine()
	{
		// System.out is swapped for a buffer and restored in finally, so a failing main cannot
		// leave the test run writing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try
		{
			feu.mrp.awt.Rechner.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		// The printed text is expected to start with the class name followed by '@'.
		assertTrue(buf.toString().startsWith("feu.mrp.awt.Rechner@"));
	}

	@Test
	public void ramKeepsBytesAcrossItsWholeRange()
	{
		mem.setMem(0x0000, 0x12);
		// 0x1AB is expected to come back as 0xAB: only the low byte is kept.
		mem.setMem(0x1FFF, 0x1AB);
		assertEquals(0x12, mem.getMem(0x0000));
		assertEquals(0xAB, mem.getMem(0x1FFF));
		// set2x8h is expected to store the high byte first: 0x1234 at 0xFE puts 0x12 at 0xFE.
		mem.set2x8h(0xFE, 0x1234);
		assertEquals(0x12, mem.getMem(0xFE));
		assertEquals(0x1234, mem.get2x8h(0xFE));
	}

	@Test
	public void romIsUnprogrammedAndIgnoresWrites()
	{
		// The ROM window is 0xE000..0xEFFF plus 0xF100..0xFFFF; writes are dropped, and the empty
		// image reads -1 at both ends of both parts.
		mem.setMem(0xE000, 0x12);
		mem.setMem(0xF100, 0x12);
		assertEquals(-1, mem.getMem(0xE000));
		assertEquals(-1, mem.getMem(0xEFFF));
		assertEquals(-1, mem.getMem(0xF100));
		assertEquals(-1, mem.getMem(0xFFFF));
	}

	@Test
	public void romResourceInAJarIsReadWhole() throws Exception
	{
		// aus einem Jar liest ein einzelnes read() ein ROM dieser Art nicht ganz
		byte[] rom = new byte[0x2000];
		// A fixed seed makes the random ROM image the same on every run.
		new Random(6809).nextBytes(rom);
		File jar = File.createTempFile("rom", ".jar");
		jar.deleteOnExit();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
		{
			out.putNextEntry(new JarEntry("feu/mrp/test.rom"));
			out.write(rom);
		}
		// The class loader has no parent and searches the temporary jar before the classes' own
		// location, so StreamROM is loaded afresh and its resource lookup finds test.rom inside
		// the jar.
		URL klassen = StreamROM.class.getProtectionDomain().getCodeSource().getLocation();
		try (URLClassLoader cl = new URLClassLoader(new URL[] {jar.toURI().toURL(), klassen}, null))
		{
			Class<?> c = cl.loadClass(StreamROM.class.getName());
			Object r = c.getConstructor(String.class).newInstance("/feu/mrp/test.rom");
			Method getMem = c.getMethod("getMem", int.class);
			// The loop runs one address past the end: adr 0x2000 must read -1, and each earlier
			// byte is compared unsigned through & 0xFF.
			for (int adr = 0; adr <= rom.length; adr++)
				assertEquals(adr < rom.length ? rom[adr] & 0xFF : -1, getMem.invoke(r, adr));
		}
	}

	@Test
	public void unmappedAddressesReadMinusOne()
	{
		// 0x2000..0xDFFF lie between RAM and ROM, 0xF018..0xF0FF between the keyboard and the
		// upper ROM; neither area keeps a write.
		mem.setMem(0x2000, 0x12);
		mem.setMem(0xF020, 0x12);
		assertEquals(-1, mem.getMem(0x2000));
		assertEquals(-1, mem.getMem(0xDFFF));
		assertEquals(-1, mem.getMem(0xF020));
		assertEquals(-1, mem.getMem(0xF0FF));
	}

	@Test
	public void peripheralsMapDisplayCellsAndKeyboardColumns()
	{
		final int[] updates = new int[1];
		rechner.getSegmentSpeicher().addSegments(new Segments()
		{
			public void needUpdate()
			{
				updates[0]++;
			}
		});
		// 0xF00F maps to display cell 15, and one write gives exactly one needUpdate call.
		mem.setMem(0xF00F, 0x7F);
		assertEquals(0x7F, rechner.getSegmentSpeicher().getMem(15));
		assertEquals(1, updates[0]);

		final int[] gedrueckt = {-1};
		rechner.getTastaturSpeicher().addTastatur(new Tastatur()
		{
			public byte getSpalte(int spalte)
			{
				// A column with its key pressed on D2 reads 0xF4, every other column the idle
				// value 0xF0.
				return (byte) (spalte == gedrueckt[0] ? 0xF4 : 0xF0);
			}
			public boolean getF4()
			{
				return false;
			}
			public boolean getReset()
			{
				return false;
			}
		});
		// Column 6 is address 0xF010 + 6.
		gedrueckt[0] = 6;
		assertEquals(0xF4, mem.getMem(0xF016));
		assertEquals(0xF0, mem.getMem(0xF010));
	}

	// Ziffer 7 (Zellen 7 und 15) ist die linke
	private int ziffer(int vonLinks)
	{
		// vonLinks 0..7 map to cells 7 down to 0.
		return mem.getMem(0xF000 + 7 - vonLinks);
	}

	@Test
	public void viewTextControlCharacters()
	{
		// after the prompt a tab moves on to the data field; what passes the eighth digit is dropped
		rechner.viewText("\r\nAd\t12EF", false);
		assertEquals(0x77, ziffer(0));
		assertEquals(0x5E, ziffer(1));
		assertEquals(0, ziffer(2));
		assertEquals(0, ziffer(5));
		assertEquals(0x06, ziffer(6));
		assertEquals(0x5B, ziffer(7));
		// 0xF008 is the second cell of the rightmost digit; undimmed text writes the pattern there
		// as well.
		assertEquals(0x5B, mem.getMem(0xF008));

		// "\r\t" is the address field, "\r\t\t" the data byte
		rechner.viewText("\r\t1234", false);
		assertEquals(0x06, ziffer(2));
		assertEquals(0x66, ziffer(5));
		// Two tabs give 2, then 6; after 'E' the cursor is 7, the next tab sends it to 8, so 'F'
		// is dropped and digit 7 keeps the '2' written earlier.
		rechner.viewText("\r\t\tE\tF", false);
		assertEquals(0x79, ziffer(6));
		assertEquals(0x5B, ziffer(7));

		// A dimmed write sets only the first cell of a digit, so the second cell 0xF00F of the
		// left digit becomes 0.
		rechner.viewText("\r-", true);
		assertEquals(0x40, ziffer(0));
		assertEquals(0, mem.getMem(0xF008 + 7));

		rechner.viewText("\n", false);
		for (int i = 0; i < 16; i++)
			assertEquals(0, mem.getMem(0xF000 + i));
	}

	@Test
	public void resetClearsTheDisplay()
	{
		rechner.viewText("\r\nGo", false);
		// reset sends "\r\n", so the display is blank and the cursor back at the left digit, where
		// '3' then lands.
		rechner.reset();
		assertEquals(0, ziffer(0));
		rechner.viewText("3", false);
		assertEquals(0x4F, ziffer(0));
	}
}
