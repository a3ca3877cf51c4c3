/*
 * Calls the monitor commands of Funktionen directly, on the test thread, against one GalnoRia
 * window shared by all tests. Keys are queued beforehand with addEvent and read in order by the
 * command. Each test ends its keys with a command key, which stays queued and is then returned by
 * getEvent(false). The cell at 0x75 holds the working address, and results are checked in memory
 * and, through zeigt, on the display.
 */
package feu.galnoria;

import static feu.galnoria.Oberflaeche.zeigt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import feu.mrp.memory.Speicher;

import hydro.awt.Taste;

import java.awt.event.ActionEvent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Die Befehle des Monitors, mit vorab eingereihten Tasten im Test-Thread ausgeführt
 */
public class FunktionenTest
{
	private static GalnoRia g;
	private Funktionen f;
	private Speicher mem;

	@BeforeClass
	public static void start()
	{
		g = new GalnoRia();
		g.show();
	}

	@AfterClass
	public static void ende()
	{
		g.dispose();
	}

	@Before
	public void neu()
	{
		// Each test gets its own Funktionen, while the window and its memory stay shared.
		f = new Funktionen(g);
		mem = g.rechner.getSpeicher();
	}

	private void tasten(String... comm)
	{
		for (String c : comm)
			f.addEvent(new ActionEvent(this, Taste.TASTE_UP, c));
	}

	@Test
	public void adrEditReplacesNibblesAndLeavesAnotherKeyQueued()
	{
		mem.set2x8h(0x75, 0x1234);
		tasten("A", "B", "go");
		// A then B replace the top two nibbles, turning 0x1234 into 0xAB34; go ends the entry.
		f.adrEdit(0x75);
		assertEquals(0xAB34, mem.get2x8h(0x75));
		assertEquals("go", f.getEvent(false));
	}

	@Test
	public void dataEditsTheByteAtTheAddressAndSteps()
	{
		mem.set2x8h(0x75, 0x0400);
		mem.setMem(0x0400, 0x5C);
		mem.setMem(0x0401, 0x00);
		// 3 replaces the high nibble of 0x5C, giving 0x3C. + steps to 0x0401, where 7 and 8 write
		// 0x78, and two - steps go back to 0x03FF.
		tasten("3", "+", "7", "8", "-", "-", "adr");
		f.befData();
		assertEquals(0x3C, mem.getMem(0x0400));
		assertEquals(0x78, mem.getMem(0x0401));
		assertEquals(0x03FF, mem.get2x8h(0x75));
		assertTrue(zeigt(g, "dA03FF"));
		assertEquals("adr", f.getEvent(false));
	}

	@Test
	public void adrStepsWithPlusAndMinus()
	{
		mem.set2x8h(0x75, 0x0400);
		tasten("+", "+", "-", "reg");
		// + + - leaves the address one above 0x0400.
		f.befAdr();
		assertEquals(0x0401, mem.get2x8h(0x75));
		assertTrue(zeigt(g, "Ad0401"));
	}

	@Test
	public void regStepsThroughTheTableAndWraps()
	{
		// "-" von A geht zu CC, "+" über A und B zu X
		tasten("-", "1", "2", "+", "+", "3", "4", "+", "1", "2", "3", "4", "adr");
		f.befReg();
		// A is passed over unchanged on the way from CC to B.
		assertEquals(0x12, mem.getMem(0xF4));
		assertEquals(0x34, mem.getMem(0xF6));
		assertEquals(0x1234, mem.get2x8h(0xF8));
		assertTrue(zeigt(g, "Re1234 X"));
		assertEquals("adr", f.getEvent(false));
	}

	@Test
	public void f1InsertsAndF2DeletesAByte()
	{
		mem.set2x8h(0x75, 0x0400);
		for (int i = 0; i < 4; i++)
			mem.setMem(0x0400 + i, i + 1);
		tasten("adr");
		// f1 advances the address to 0x0401 and inserts 0xFF there, moving 2 and the following
		// bytes up by one.
		f.beff1();
		assertEquals(0x0401, mem.get2x8h(0x75));
		assertEquals(1, mem.getMem(0x0400));
		assertEquals(0xFF, mem.getMem(0x0401));
		assertEquals(2, mem.getMem(0x0402));
		// f2 removes the byte at 0x0401, pulling the later bytes back down.
		f.beff2();
		assertEquals(2, mem.getMem(0x0401));
		assertEquals(3, mem.getMem(0x0402));
	}

	@Test
	public void f3DumpsFourBytesAStep()
	{
		mem.set2x8h(0x75, 0x0400);
		for (int i = 0; i < 8; i++)
			mem.setMem(0x0400 + i, i + 1);
		tasten("+", "f3", "-", "adr");
		// The display shows the four bytes from 0x0400, and the address is left at 0x0404, one
		// step past them.
		f.beff3();
		assertEquals(0x0404, mem.get2x8h(0x75));
		assertTrue(zeigt(g, "01020304"));
	}

	@Test
	public void loadCopiesTheProgramToTheOffset()
	{
		mem.setMem(0x0410, 0);
		// The digits give the offset 0x0010, kept at 0xCC, and the loaded bytes then appear from
		// 0x0410.
		tasten("0", "0", "1", "0", "load");
		f.befLoad();
		assertEquals(0x0010, mem.get2x8h(0xCC));
		assertEquals(0x3A, mem.getMem(0x0410));
		assertEquals(0x89, mem.getMem(0x0411));
		assertTrue(zeigt(g, "LoEndeFF"));
	}

	@Test
	public void saveCountsThroughTheRange()
	{
		// Start 0400, + to the end field, then end 0410; both are kept at 0xC6 and 0xC8.
		tasten("0", "4", "0", "0", "+", "0", "4", "1", "0", "save");
		f.befSave();
		assertEquals(0x0400, mem.get2x8h(0xC6));
		assertEquals(0x0410, mem.get2x8h(0xC8));
		assertTrue(zeigt(g, "Save Rdy"));
	}

	@Test
	public void goRunsToTheBreakpointAndRestoresItsByte()
	{
		for (int i = 0; i < 3; i++)
			mem.setMem(0x0400 + i, 0x12);
		mem.set2x8h(0xFE, 0x0400);
		mem.set2x8h(0xF0, 0);
		// + moves to the breakpoint entry, 0402 is typed in, and go runs from PC 0x0400 over the
		// NOPs.
		tasten("+", "0", "4", "0", "2", "go", "adr");
		f.befGo("\r\nGo");
		// The run stops at the breakpoint, and afterwards the NOP at 0x0402 and the cell at 0xF0
		// hold their old values.
		assertEquals(0x0402, mem.get2x8h(0xFE));
		assertEquals(0x12, mem.getMem(0x0402));
		assertEquals(0, mem.get2x8h(0xF0));
		assertTrue(zeigt(g, "Br0402"));
	}

	@Test
	public void traceRunsOneStep()
	{
		// ADCA #1 with A and CC cleared, so one trace step gives A = 1 and PC = 0x0402.
		mem.setMem(0x0400, 0x89);
		mem.setMem(0x0401, 0x01);
		mem.set2x8h(0xFE, 0x0400);
		mem.setMem(0xF5, 0);
		mem.setMem(0xF4, 0);
		tasten("adr");
		f.befTrace();
		assertEquals(1, mem.getMem(0xF5));
		assertEquals(0x0402, mem.get2x8h(0xFE));
		assertTrue(zeigt(g, "Tr0402"));
	}
}
