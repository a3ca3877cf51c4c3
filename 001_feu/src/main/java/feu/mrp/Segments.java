package feu.mrp;

/**
 * Anzeige, wie der Anzeigespeicher sie sieht: nach jedem Schreiben ist neu zu zeichnen
 */
public interface Segments
{
	void needUpdate();
}
