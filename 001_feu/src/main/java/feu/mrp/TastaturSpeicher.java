package feu.mrp;

import feu.mrp.memory.Speicherbereich;

/**
 * Tastaturspeicher: Zelle i liest Spalte i der Tastenmatrix, Schreiben wird ignoriert.
 */
public final class TastaturSpeicher implements Speicherbereich
{
	private Tastatur tastatur;

	public final void addTastatur(Tastatur tastatur)
	{
		this.tastatur = tastatur;
	}

	// ohne Tastatur ist keine Taste gedrückt
	public final int getMem(int adr)
	{
		return (tastatur == null ? 0xF0 : tastatur.getSpalte(adr)) & 0xFF;
	}

	public final void setMem(int adr, int wert)
	{
	}
}
