package feu.mrp;

import feu.galnoria.FakeDialog;
import feu.mrp.awt.Rechner;
import feu.mrp.memory.Speicher;

import hydro.Hthread;
import hydro.Num;
import hydro.awt.Taste;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs opcodes on a local copy of the registers; init() loads them from memory and exit() writes
 * them back.
 */
public class Emulator
implements ActionListener
{
	static final int REGD = 0;
	static final int REGX = 1;
	static final int REGY = 2;
	static final int REGS = 3;
	static final int REGU = 4;
	static final int REGPC = 5;
	static final int REGCC = 6;
	static final int REGDP = 7;
	static final int REGA = 8;
	static final int REGB = 9;

	static final int FLAG_E = 0x80;
	static final int FLAG_F = 0x40;
	static final int FLAG_H = 0x20;
	static final int FLAG_I = 0x10;
	static final int FLAG_N = 0x08;
	static final int FLAG_Z = 0x04;
	static final int FLAG_V = 0x02;
	static final int FLAG_C = 0x01;
	static final int FLAG_COMPUTE = 0xf;

	static final int CMASK8  = 0x100;
	static final int CMASK16 = 0x10000;

	Rechner rechner;
	Speicher mem;
	TaktZaehler takt;
	/**
	 * Holds D, X, Y, S, U, PC, CC, DP at indices 0 to 7. A and B have no slot: they are the high
	 * and low byte of D.
	 */
	int[] reg = new int[8];

	boolean breakPressed = false;

	// Initialisierung, bevor Programm los geht
	// Kopiert die Register-Daten aus dem Speicher in die lokalen Register

	public void init()
	{
		// Each register has a fixed memory cell, and exit() writes to the same addresses, so both
		// lists must stay in step.
		reg[REGD] = mem.get2x8h(245);
		reg[REGX] = mem.get2x8h(248);
		reg[REGY] = mem.get2x8h(250);
		reg[REGS] = mem.get2x8h(242);
		reg[REGU] = mem.get2x8h(252);
		reg[REGPC] = mem.get2x8h(254);
		reg[REGCC] = mem.getMem(0xf4);
		reg[REGDP] = mem.getMem(0xf7);

		rechner.getTastatur().addActionListener(this);
	}

	// Beendigung des Programms
	// Schreibt die lokalen Register-Daten in den Speicher zurück

	public void exit()
	{
		rechner.getTastatur().removeActionListener(this);

		mem.set2x8h(245, reg[REGD]);
		mem.set2x8h(248, reg[REGX]);
		mem.set2x8h(250, reg[REGY]);
		mem.set2x8h(242, reg[REGS]);
		mem.set2x8h(252, reg[REGU]);
		mem.set2x8h(254, reg[REGPC]);
		mem.setMem(0xf4, reg[REGCC]);
		mem.setMem(0xf7, reg[REGDP]);
	}

	// Hauptschleife: Abarbeiten der Befehle
	// wird erst beendet, wenn step() true zurückliefert (bei SWI3 oder ungültigem Opcode)
	// oder Breakpoint mit Taste 4 gesetzt wird

	public void run()
	{
		takt.setStartTime();

		// Ends on SWI3, on an invalid opcode, or when the break key sets breakPressed between two
		// steps.
		while (!step() && !breakPressed)
		{;}
		takt.setStopTime();
		// The message about an invalid opcode stays open instead of this one.
		if (FakeDialog.openDialog == null)
			FakeDialog.ok(takt.getRunTakte()+" Takte mit "+takt.getFrequenzKHz()+" KHz abgearbeitet.");
	}

	// führt einen Schritt aus

	public synchronized boolean step()
	{
		int adr, opc;
		opc = getOpcode();
		switch (opc)
		{
			default:
				// Moves PC back onto the bad opcode so the message shows the opcode's own address.
				adr = (--reg[REGPC]); // weil nachfolgend++ zuviel ist!
				FakeDialog.ok("Ungültiger Opcode "+Num.getByte(opc)+" an Adresse "+Num.getWord(adr));
				return true;
			case 0x12: // NOP
				break;
			case 0x20: // BRA rel8
				pcrel8();
				takt.inc();
				break;
			case 0x3a: // ABX
				set(REGX, get(REGX) + get(REGB));
				takt.inc(2);
				break;
			case 0x3f: // SWI3
				return true;
			case 0x48: // ASLA
				set(REGA, asl(get(REGA), CMASK8));
				break;
			case 0x58: // ASLB
				set(REGB, asl(get(REGB), CMASK8));
				break;
			case 0x7e: // JMP ext
				reg[REGPC] = getOpcode16();
				break;
			case 0x89: // ADCA #imm8
				set(REGA, add8(get(REGA), getImm8(), true));
				break;
			case 0x99: // ADCA direct        Z,C,H,N,V
				set(REGA, add8(get(REGA), getDirect8(), true));
				takt.inc();
				break;
			case 0xc9: // ADCB #imm8
				set(REGB, add8(get(REGB), getImm8(), true));
				break;
			case 0xd9: // ADCB direct        Z,C,H,N,V
				set(REGB, add8(get(REGB), getDirect8(), true));
				takt.inc();
				break;
		}
		return false;
	}

	// führt 8-Bit-Addition durch
	// Z,C,H,N,V

	private int add8(int a, int b, boolean carry)
	{
		int c;
		c = 0;
		if (carry && getCC(FLAG_C)) c = 1;
		// Half carry is a carry out of bit 3, e.g. 0x0f+0x01 = 0x10 sets H.
		setCC(FLAG_H, (a&0xf)+(b&0xf)+c > 0xf);
		// Overflow: both operands have the same sign and the result has the other, e.g.
		// 0x7f+0x01 = 0x80 sets V, 0xff+0x01 does not.
		int sum = a+b+c;
		setCC(FLAG_V, ((a^sum) & (b^sum) & 0x80) != 0);
		a = sum;
		// Flags see the unmasked sum, so bit 8 becomes the carry: 0xff+0x01 = 0x100 sets C and
		// returns 0x00.
		setFlags(a, FLAG_N|FLAG_Z|FLAG_C, CMASK8);
		return a & 0xff;
	}

	// führt 8-Bit und 16-Bit-Linksverschiebemuster durch
	// (arithmetisch)
	// Z,C,N,V

	private int asl(int a, int cmask)
	{
		a = a << 1;
		setFlags(a, FLAG_COMPUTE, cmask);
		// Masking comes after setFlags so the carry bit is still visible there.
		if (cmask == CMASK8)
		{
			return a & 0xff;
		}
		else
		{
			return a & 0xffff;
		}
	}

	// wie BRA rel8 für BC, BS etc.

	private void pcrel8()
	{
		byte x;
		// The byte cast sign-extends the offset, e.g. 0xfe gives -2, counted from the PC after the
		// offset byte.
		x = (byte)getOpcode();
		reg[REGPC] += x;
	}

	// Adressierungen

	private int getOpcode()
	{
		return mem.getMem(reg[REGPC]++);
	}

	private int getOpcode16()
	{
		// High byte first: 0x12, 0x34 gives 0x1234. Java evaluates the left call first, so the
		// order is fixed.
		return (getOpcode()<<8) | getOpcode();
	}

	private int getImm8()
	{
		return getOpcode();
	}

	private int getImm16()
	{
		return getOpcode16();
	}

	private int getDirectAdr()
	{
		// DP is the high byte, e.g. DP=0x20 and operand 0x10 give 0x2010.
		return (reg[REGDP]<<8) + getOpcode();
	}

	private int getDirect8()
	{
		return mem.getMem(getDirectAdr());
	}

	private int getDirect16()
	{
		return mem.get2x8h(getDirectAdr());
	}

	// bereitet die N/Z/V/C-Flags nach einer Berechnung auf

	private void setFlags(int data, int mask, int cmask)
	{
		// >> binds tighter than &, so this tests bit 7 (0x80) or bit 15 (0x8000).
		if ((mask&FLAG_N) > 0) setCC(FLAG_N, (data&cmask>>1)>0);
		// Zero looks at the result width only, so 0x80<<1 = 0x100 sets Z.
		if ((mask&FLAG_Z) > 0) setCC(FLAG_Z, (data&(cmask-1)) == 0);
		// V is C xor N, as for a left shift: 0x40<<1 and 0x80<<1 set it, 0xc0<<1 does not.
		if ((mask&FLAG_V) > 0) setCC(FLAG_V, ((data&cmask)>0) != ((data&cmask>>1)>0));
		if ((mask&FLAG_C) > 0)
		{
			// Carry is the bit just above the result width.
			setCC(FLAG_C, (data&cmask)>0);
		}
	}

	// entspricht getRegister

	private int get(int i)
	{
		// Unknown indices give -1.
		if (i >= REGD && i <= REGDP)
		{
			return reg[i];
		}
		else if (i == REGA)
		{
			return reg[REGD]>>8;
		}
		else if (i == REGB)
		{
			return reg[REGD]&0xff;
		}
		else
		{
			return -1;
		}
	}

	// entspricht setRegister

	private void set(int i, int data)
	{
		// CC (index 6) matches neither branch; flags change only through setCC.
		if (i >= REGD && i <= REGPC)
		{
			reg[i] = data & 0xffff;
		}
		else if (i >= REGDP && i <= REGB)
		{
			data = data & 0xff;
			if (i == REGA)
			{
				// Writing A keeps B, the low byte of D.
				data = (data<<8) | (reg[REGD]&0xff);
				reg[REGD] = data;
			}
			else if (i == REGB)
			{
				// Writing B keeps A, the high byte of D.
				data = data | (reg[REGD]&0xff00);
				reg[REGD] = data;
			}
			else
			{
				reg[i] = data;
			}
		}
	}

	// Condition Flags

	private boolean getCC(int mask)
	{
		// True only if every bit in mask is set.
		return (reg[REGCC] & mask) == mask;
	}

	private void setCC(int mask, boolean on)
	{
		if (on)
		{
			reg[REGCC] = reg[REGCC] | mask;
		}
		else
		{
			reg[REGCC] = reg[REGCC] & (~mask);
		}
	}

	private class Register
	{
		private int[] register = new int[8];
		public int get(int regNr)
		{
			return register[regNr%8];
		}
		public void set(int regNr, int val)
		{
			register[regNr%8] = val%65535;
		}
	}

	private static class StatistikThread
	extends Thread
	{
		private final Emulator emulator;
		public void run() {
			while (true) {
      				emulator.takt.setStopTime();
      				System.out.println(emulator.takt.getRunTakte()
					+" Takte mit "+emulator.takt.getFrequenzKHz()
					+" KHz abgearbeitet.");
     				Hthread.sleep(1000);
			}
		}
		StatistikThread(Emulator e)
		{
			emulator = e;
		}
   	}


	public synchronized void actionPerformed(ActionEvent e)
	{
		// The release of F4. Synchronized with step(), so the flag is set between steps.
		if (e.getID() == Taste.TASTE_UP && e.getActionCommand().equals("f4"))
		{
			breakPressed = true;
		}
	}

	public Emulator(Rechner rechner)
	{
		this.rechner = rechner;
		mem = rechner.getSpeicher();
		takt = mem.getTakt();
	}
}
