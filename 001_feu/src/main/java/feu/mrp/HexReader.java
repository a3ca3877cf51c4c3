package feu.mrp;

import feu.mrp.memory.Speicher;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Arrays;

/**
 * Liest eine Datei im Intel-HEX-Format (Datensätze 00, Ende 01) ein; toMem schreibt die Bytes
 * danach in den Speicher. Eine fehlerhafte Zeile gibt eine IOException, die die Zeile nennt.
 */
public class HexReader
{
	private LineNumberReader in;
	// gelesene Bytes nach Adresse, -1 wo die Datei nichts angibt
	private int[] daten = new int[0x10000];
	private int firstAdr = 0x10000;
	private int lastAdr = -1;

	public HexReader(LineNumberReader in)
	{
		this.in = in;
		Arrays.fill(daten, -1);
	}

	public final int getFirstAdr()
	{
		return firstAdr;
	}

	public final int getLastAdr()
	{
		return lastAdr;
	}

	public void read() throws IOException
	{
		String zeile;
		while ((zeile = in.readLine()) != null)
		{
			zeile = zeile.trim();
			if (zeile.length() == 0)
				continue;
			int[] b = bytes(zeile);
			int summe = 0;
			for (int i = 0; i < b.length; i++)
				summe += b[i];
			if (b.length < 5 || b.length != b[0] + 5)
				throw fehler("falsche Länge");
			if ((summe & 0xFF) != 0)
				throw fehler("falsche Prüfsumme");
			if (b[3] == 1)
				return;
			if (b[3] != 0)
				throw fehler("unbekannter Satztyp " + b[3]);
			int adr = (b[1] << 8) | b[2];
			for (int i = 0; i < b[0]; i++)
			{
				int a = (adr + i) & 0xFFFF;
				daten[a] = b[4 + i];
				firstAdr = Math.min(firstAdr, a);
				lastAdr = Math.max(lastAdr, a);
			}
		}
	}

	// Zeile ":LLAAAATT...CC" als Bytes
	private int[] bytes(String zeile) throws IOException
	{
		if (zeile.charAt(0) != ':' || zeile.length() % 2 != 1)
			throw fehler("kein HEX-Satz");
		int[] b = new int[zeile.length() / 2];
		for (int i = 0; i < b.length; i++)
		{
			int hi = Character.digit(zeile.charAt(2 * i + 1), 16);
			int lo = Character.digit(zeile.charAt(2 * i + 2), 16);
			if (hi < 0 || lo < 0)
				throw fehler("keine Hex-Ziffer");
			b[i] = (hi << 4) | lo;
		}
		return b;
	}

	private IOException fehler(String text)
	{
		return new IOException("Zeile " + in.getLineNumber() + ": " + text);
	}

	// jedes Byte an seine Adresse plus offset
	public void toMem(Speicher mem, int offset)
	{
		for (int a = firstAdr; a <= lastAdr; a++)
			if (daten[a] >= 0)
				mem.setMem((a + offset) & 0xFFFF, daten[a]);
	}
}
