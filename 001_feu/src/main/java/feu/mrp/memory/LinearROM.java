/*
 * Read-only memory over the given array: reads index it, writes are ignored.
 */
package feu.mrp.memory;

public final class LinearROM implements Speicherbereich {
	public int[]				mem;
	
	// indirekter Zugriff auf ROM
	public final int getMem(int addr) {
		return mem[addr];
	}

	public final void setMem(int addr, int value) {
	}
	
	// Konstruktoren
	public LinearROM(int[] fm) {				
		mem = fm;
	}
}
