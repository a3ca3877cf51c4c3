package feu.mrp;

import feu.mrp.memory.Speicher;
import feu.mrp.memory.StreamROM;

/**
 * Der Praktikumsrechner: 64K-Speicherkarte mit RAM 0x0000..0x1FFF, Anzeige ab 0xF000,
 * Tastaturspalten ab 0xF010 und ROM 0xE000..0xEFFF und 0xF100..0xFFFF. Die übrigen Adressen
 * sind nicht belegt und lesen sich als -1.
 */
public class Rechner
{
	// Siebensegment-Muster (Bit 0 = a .. Bit 6 = g) für 0..9 und A..Z, Buchstaben groß wie klein
	private static final int[] MUSTER = {
		0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F,
		0x77, 0x7C, 0x39, 0x5E, 0x79, 0x71, 0x3D, 0x76, 0x30, 0x1E, 0x75, 0x38, 0x37,
		0x54, 0x5C, 0x73, 0x67, 0x50, 0x6D, 0x78, 0x3E, 0x1C, 0x2A, 0x76, 0x6E, 0x5B};

	private final SegmentSpeicher segmentSpeicher = new SegmentSpeicher();
	private final TastaturSpeicher tastaturSpeicher = new TastaturSpeicher();
	// leer, bis eine ROM-Datei geladen wird: alle Zellen lesen sich als -1 (unprogrammiert)
	private final StreamROM romSpeicher = new StreamROM("/feu/mrp/leer.rom");
	private final Speicher speicher = new RechnerSpeicher();

	// Schreibstelle von viewText, 0 ist die linke Ziffer
	private int cursor;

	public final Speicher getSpeicher()
	{
		return speicher;
	}

	public final SegmentSpeicher getSegmentSpeicher()
	{
		return segmentSpeicher;
	}

	public final TastaturSpeicher getTastaturSpeicher()
	{
		return tastaturSpeicher;
	}

	public final StreamROM getRomSpeicher()
	{
		return romSpeicher;
	}

	// Reset-Taste: die Anzeige wird gelöscht
	public void reset()
	{
		viewText("\r\n", false);
	}

	/**
	 * Schreibt Text über die Anzeigezellen: "\n" löscht die Anzeige, "\r" geht zur linken
	 * Ziffer, "\t" zum nächsten Feld (2 Stellen Prompt, 4 Adresse, 2 Daten), jedes andere
	 * Zeichen erscheint an der Schreibstelle; was über die achte Ziffer geht, fällt weg.
	 * gedimmt setzt nur die erste der beiden Zellen einer Ziffer, die dann dunkler leuchtet.
	 */
	public synchronized void viewText(String text, boolean gedimmt)
	{
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\n')
				for (int s = 0; s < 16; s++)
					speicher.setMem(0xF000 + s, 0);
			else if (c == '\r')
				cursor = 0;
			else if (c == '\t')
				cursor = cursor < 2 ? 2 : (cursor < 6 ? 6 : 8);
			else if (cursor < 8)
			{
				int z = Character.digit(c, 36);
				int muster = z < 0 ? (c == '-' ? 0x40 : 0) : MUSTER[z];
				speicher.setMem(0xF000 + 7 - cursor, muster);
				speicher.setMem(0xF008 + 7 - cursor, gedimmt ? 0 : muster);
				cursor++;
			}
		}
	}

	private final class RechnerSpeicher extends Speicher
	{
		RechnerSpeicher()
		{
			super(0x2000, 0xFF);
		}

		protected boolean translateToCurrent(int a)
		{
			if (a >= 0 && a < 0x2000)
				return false;
			curSpeicher = null;
			if (a >= 0xF000 && a < 0xF010)
			{
				curSpeicher = segmentSpeicher;
				curAdr = a - 0xF000;
			}
			else if (a >= 0xF010 && a < 0xF018)
			{
				curSpeicher = tastaturSpeicher;
				curAdr = a - 0xF010;
			}
			else if (a >= 0xE000 && a < 0x10000 && (a < 0xF000 || a >= 0xF100))
			{
				curSpeicher = romSpeicher;
				curAdr = a - 0xE000;
			}
			return true;
		}

		// Registerzellen des Monitors
		protected void debugWrite()
		{
			debugLine(0xF0, 1);
		}
	}
}
