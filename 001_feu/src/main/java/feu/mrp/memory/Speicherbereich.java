/*
 * Byte-cell access by address, implemented by Speicher and StreamROM.
 */
package feu.mrp.memory;

public interface Speicherbereich
{
	int getMem(int adr);
	void setMem(int adr, int wert);
}
