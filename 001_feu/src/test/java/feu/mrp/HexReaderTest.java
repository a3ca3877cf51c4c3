/*
 * JUnit tests for HexReader: one reads data records into a Rechner's RAM with an offset, the other
 * checks that each kind of malformed line raises an IOException whose message names the line. lies
 * wraps the text in a LineNumberReader so that those messages can count lines.
 */
package feu.mrp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;

import org.junit.Test;

public class HexReaderTest
{
	private static HexReader lies(String text) throws IOException
	{
		HexReader hex = new HexReader(new LineNumberReader(new StringReader(text)));
		hex.read();
		return hex;
	}

	@Test
	public void dataRecordsGoToTheirAddressPlusOffset() throws IOException
	{
		// Two data records, an empty line that read skips, the end record, and a record after it
		// that must be ignored; the highest address 0x0410 comes from the second record.
		HexReader hex = lies(":0304000012AB3FFD\n\n:01041000F9F2\n:00000001FF\n:0100000077\n");
		assertEquals(0x0400, hex.getFirstAdr());
		assertEquals(0x0410, hex.getLastAdr());

		Rechner r = new Rechner();
		// The file gives no byte for 0x0403, so after the offset 0x100 the RAM cell 0x0503 must
		// keep 0x55.
		r.getSpeicher().setMem(0x0503, 0x55);
		hex.toMem(r.getSpeicher(), 0x100);
		assertEquals(0x12, r.getSpeicher().getMem(0x0500));
		assertEquals(0x3F, r.getSpeicher().getMem(0x0502));
		assertEquals(0x55, r.getSpeicher().getMem(0x0503));
		assertEquals(0xF9, r.getSpeicher().getMem(0x0510));
		// nach dem Endesatz wird nichts mehr gelesen
		assertEquals(0x0400, hex.getFirstAdr());
	}

	private static void fehler(String text, String meldung)
	{
		try
		{
			lies(text);
			// Reached only if no exception was thrown.
			fail(text);
		}
		catch (IOException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith(meldung));
		}
	}

	@Test
	public void brokenLinesThrowNamingTheLine()
	{
		fehler(":0304000012AB3FCC\n", "Zeile 1: falsche Prüfsumme");
		fehler(":01041000F9F2\n0304000012AB3FFD\n", "Zeile 2: kein HEX-Satz");
		// Seven bytes where the count 3 requires eight.
		fehler(":0304000012AB3F\n", "Zeile 1: falsche Länge");
		fehler(":0304000012AX3FCB\n", "Zeile 1: keine Hex-Ziffer");
		// Type 04 has a correct length and checksum, so only the record type check rejects it.
		fehler(":020000040000FA\n", "Zeile 1: unbekannter Satztyp");
	}
}
