/*
 * Runs single instructions and whole programs on the emulator over one GalnoRia window shared by
 * all tests. The registers are cells in memory: PC at 0xFE, CC at 0xF4, A at 0xF5, B at 0xF6, DP
 * at 0xF7 and X at 0xF8. Each run is framed by emu.init and emu.exit, and its results are read
 * from memory afterwards. Run results and errors are checked in the dialog held by
 * FakeDialog.openDialog.
 */
package feu.galnoria;

import static feu.galnoria.Oberflaeche.finde;
import static feu.galnoria.Oberflaeche.label;
import static feu.galnoria.Oberflaeche.tasten;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import feu.mrp.Emulator;
import feu.mrp.memory.Speicher;

import hydro.awt.HDialog;

import java.awt.Label;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EmulatorTest
{
	/**
	 * Bits of the CC byte.
	 */
	private static final int H = 0x20, N = 0x08, Z = 0x04, V = 0x02, C = 0x01;

	/**
	 * Created once before all tests and disposed after the last one.
	 */
	private static GalnoRia g;
	private Speicher mem;
	private Emulator emu;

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

	// Programm ab 0x0400 mit PC dorthin, CC und DP gelöscht
	@Before
	public void programm()
	{
		mem = g.rechner.getSpeicher();
		emu = new Emulator(g.rechner);
		// wie ein Tastendruck schließt das eine offene Meldung
		if (FakeDialog.openDialog != null)
			FakeDialog.openDialog.dispose(HDialog.CANCEL);
		// Every test starts with PC = 0x0400 and with CC and DP cleared.
		mem.set2x8h(0xFE, 0x0400);
		mem.setMem(0xF4, 0);
		mem.setMem(0xF7, 0);
	}

	private void laden(int... bytes)
	{
		for (int i = 0; i < bytes.length; i++)
			mem.setMem(0x0400 + i, bytes[i]);
	}

	private void schritt()
	{
		emu.init();
		// Each ordinary instruction is expected to return false from step.
		assertFalse(emu.step());
		emu.exit();
	}

	@Test
	public void adcaImmediateSetsHalfCarryOverflowCarryAndZero()
	{
		// Three ADCA immediate instructions with the operands 0, 0x80 and 1.
		laden(0x89, 0x00, 0x89, 0x80, 0x89, 0x01);
		mem.setMem(0xF5, 0x7F);
		mem.setMem(0xF4, C);
		// 0x7F + 0 + carry 1 = 0x80. This sets half carry out of bit 3, negative and signed
		// overflow, but no carry.
		schritt();
		assertEquals(0x80, mem.getMem(0xF5));
		assertEquals(H | N | V, mem.getMem(0xF4));
		// 0x80 + 0x80 = 0x100, which leaves 0 with carry and overflow.
		schritt();
		assertEquals(0x00, mem.getMem(0xF5));
		assertEquals(Z | V | C, mem.getMem(0xF4));
		// 0 + 1 + carry 1 = 2, with all flags clear.
		schritt();
		assertEquals(0x02, mem.getMem(0xF5));
		assertEquals(0, mem.getMem(0xF4));
		assertEquals(0x0406, mem.get2x8h(0xFE));
	}

	@Test
	public void adcDirectReadsThroughDpAndAdcbLeavesA()
	{
		// ADCB direct $20, ADCA direct $21, then ADCB immediate $7F.
		laden(0xD9, 0x20, 0x99, 0x21, 0xC9, 0x7F);
		mem.setMem(0xF7, 0x01);
		mem.setMem(0x0120, 0xFF);
		mem.setMem(0x0121, 0x10);
		mem.setMem(0xF5, 0x55);
		mem.setMem(0xF6, 0x01);
		// -1 + 1: kein Überlauf
		schritt();
		// B = 0x01 + 0xFF, read from 0x0120 through DP = 0x01, which gives 0 with carry and half
		// carry.
		assertEquals(0x00, mem.getMem(0xF6));
		assertEquals(0x55, mem.getMem(0xF5));
		assertEquals(H | Z | C, mem.getMem(0xF4));
		schritt();
		// A = 0x55 + 0x10 + carry 1 = 0x66.
		assertEquals(0x66, mem.getMem(0xF5));
		assertEquals(0, mem.getMem(0xF4));
		schritt();
		// B = 0 + 0x7F with carry clear; A is untouched.
		assertEquals(0x7F, mem.getMem(0xF6));
		assertEquals(0x66, mem.getMem(0xF5));
	}

	@Test
	public void aslShiftsIntoCarry()
	{
		// ASLA twice, then ASLB.
		laden(0x48, 0x48, 0x58);
		mem.setMem(0xF5, 0x40);
		mem.setMem(0xF6, 0xC0);
		schritt();
		assertEquals(0x80, mem.getMem(0xF5));
		// 0x40 << 1 = 0x80. Bit 7 changed, so V is set along with N.
		assertEquals(N | V, mem.getMem(0xF4));
		schritt();
		assertEquals(0x00, mem.getMem(0xF5));
		// 0x80 << 1 leaves 0 and moves bit 7 into C.
		assertEquals(Z | V | C, mem.getMem(0xF4));
		schritt();
		assertEquals(0x80, mem.getMem(0xF6));
		// 0xC0 << 1 keeps 0x80 and sets carry. Bits 7 and 6 were equal, so V stays clear.
		assertEquals(N | C, mem.getMem(0xF4));
	}

	@Test
	public void nopAbxJmpAndBraMovePcAndKeepTheOtherRegisters()
	{
		// NOP, ABX and JMP $0410; at $0410 a BRA with offset -18 goes from 0x0412 back to 0x0400.
		laden(0x12, 0x3A, 0x7E, 0x04, 0x10);
		mem.setMem(0x0410, 0x20);
		mem.setMem(0x0411, 0xEE);
		mem.set2x8h(0xF8, 0x1000);
		mem.setMem(0xF6, 0x10);
		mem.set2x8h(0xFA, 0x1234);
		mem.set2x8h(0xFC, 0x5678);
		mem.set2x8h(0xF2, 0x9ABC);
		emu.init();
		for (int i = 0; i < 4; i++)
			assertFalse(emu.step());
		emu.exit();
		assertEquals(0x0400, mem.get2x8h(0xFE));
		// ABX added B to X: 0x1000 + 0x10.
		assertEquals(0x1010, mem.get2x8h(0xF8));
		assertEquals(0x1234, mem.get2x8h(0xFA));
		assertEquals(0x5678, mem.get2x8h(0xFC));
		assertEquals(0x9ABC, mem.get2x8h(0xF2));
	}

	@Test
	public void runEndsAtSwi3WithTheCycleBox()
	{
		// A NOP, then 0x3F, which ends the run. The cycle box counts 2 cycles.
		laden(0x12, 0x3F);
		emu.init();
		emu.run();
		emu.exit();
		assertEquals(0x0402, mem.get2x8h(0xFE));
		assertNotNull(finde(FakeDialog.openDialog, label("2 Takte mit ")));
	}

	@Test
	public void invalidOpcodeEndsTheRunAndIsReported()
	{
		// 0x01 is not a valid opcode. PC is left on it, and the message gives the byte and its
		// address.
		laden(0x12, 0x01);
		emu.init();
		emu.run();
		emu.exit();
		assertEquals(0x0401, mem.get2x8h(0xFE));
		assertNotNull(finde(FakeDialog.openDialog, label("Ungültiger Opcode 01 an Adresse 0401")));
	}

	@Test
	public void f4BreaksARunningProgram() throws InterruptedException
	{
		// A BRA with offset -2 jumps to itself, so the run can only end through the break key.
		laden(0x20, 0xFE);
		Thread lauf = new Thread(() -> {
			emu.init();
			emu.run();
			emu.exit();
		});
		lauf.start();
		// Gives the run time to start before checking that it is still going.
		Thread.sleep(200);
		assertTrue(lauf.isAlive());
		tasten(g, "f4");
		// If F4 does not stop the run, join gives up after 5 seconds and the next assert fails.
		lauf.join(5000);
		assertFalse(lauf.isAlive());
		assertEquals(0x0400, mem.get2x8h(0xFE));
		assertNotNull(finde(FakeDialog.openDialog,
				k -> k instanceof Label && ((Label) k).getText().endsWith("KHz abgearbeitet.")));
	}
}
