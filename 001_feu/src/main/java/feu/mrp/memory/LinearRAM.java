/*
 * Word-addressed RAM of fixed size that cuts every written value to the bit mask and starts filled
 * with random masked values.
 */
package feu.mrp.memory;

import java.util.Random;

public final class LinearRAM implements Speicherbereich {
	private int[]				mem;
	private int					mask;
	
	// indirekter Zugriff auf Speicher
	public final int getMem(int addr) {
		return mem[addr];
	}

	public final synchronized void setMem(int addr, int value) {		
		mem[addr] = value & mask;
	}
	
	// Konstruktoren
	public LinearRAM(final int anz, final int mask) {				
		this.mask = mask;
		mem = new int[anz];
		Random rand = new Random();
		for(int i = 0; i < anz; ++i)
			mem[i] = rand.nextInt() & mask;
	}
}
