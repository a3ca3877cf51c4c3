package feu.mrp;

/**
 * Tastenfeld, wie der Tastaturspeicher und die Schaltungszeichnung es sehen: 30 Tasten in 5
 * Reihen zu 6, in Tastenreihenfolge. titel sind die Aufschriften, comm die Action-Commands.
 */
public interface Tastatur
{
	String[] titel = {
		"F1", "F2", "F3", "Tr", "F4", "RES",
		"C", "D", "E", "F", "Go", "Re",
		"8", "9", "A", "B", "Ad", "Da",
		"4", "5", "6", "7", "Lo", "Sa",
		"0", "1", "2", "3", "-", "+"};

	String[] comm = {
		"f1", "f2", "f3", "trace", "f4", "reset",
		"C", "D", "E", "F", "go", "reg",
		"8", "9", "A", "B", "adr", "data",
		"4", "5", "6", "7", "load", "save",
		"0", "1", "2", "3", "-", "+"};

	// Taste an Spalte 0..6 und Datenleitung D0..D3; F4 und RESET liegen nicht in der Matrix
	int[][] matrix = {
		{24, 25, 26, 27},
		{18, 19, 20, 21},
		{12, 13, 14, 15},
		{6, 7, 8, 9},
		{0, 1, 2, 3},
		{10, 11, 16, 17},
		{22, 23, 28, 29}};

	// Bit i gesetzt, wenn die Taste an D i gedrückt ist; obere Bits 1
	byte getSpalte(int spalte);
	boolean getF4();
	boolean getReset();
}
