package feu.mrp;

import feu.mrp.memory.Speicherbereich;

/**
 * Anzeigespeicher: 16 Zellen, Zelle s und s+8 steuern Ziffer s (Ziffer 0 ganz rechts).
 * Jedes Schreiben meldet der Anzeige, dass sie neu zu zeichnen ist.
 */
public final class SegmentSpeicher implements Speicherbereich
{
	private int[] mem = new int[16];
	private Segments segments;

	public final void addSegments(Segments segments)
	{
		this.segments = segments;
	}

	public final int getMem(int adr)
	{
		return mem[adr];
	}

	public final void setMem(int adr, int wert)
	{
		mem[adr] = wert & 0xFF;
		// ohne Anzeige (etwa im Tastatur-Programm) wird nur gespeichert
		if (segments != null)
			segments.needUpdate();
	}
}
