/*
 * Checks that HSerialize writes an object's fields as name=value pairs ending in semicolons and
 * reads such a string back into a fresh object. The expected string leaves out the transient, the
 * static and the String field. On reading, unknown names are skipped and numbers may carry a hex
 * prefix.
 */
package hydro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HSerializeTest {
    public static class Daten {
        public int anzahl;
        public boolean sichtbar;
        public transient int fluechtig;
        public static int statisch;
        public String text = "x";
    }

    @Test
    public void toStringAndParseStringRoundTrip() {
        Daten d = new Daten();
        d.anzahl = -3;
        d.sichtbar = true;
        d.fluechtig = 9;
        String s = HSerialize.toString(d);
        // fluechtig is transient and statisch is static, so neither appears, and text is not
        // written either.
        assertEquals("anzahl=-3;sichtbar=true;", s);

        Daten e = (Daten) HSerialize.parseString(s, new Daten());
        assertEquals(-3, e.anzahl);
        assertEquals(true, e.sichtbar);
        // The transient field is not restored, so the new object keeps its default of 0.
        assertEquals(0, e.fluechtig);
    }

    @Test
    public void parseStringDecodesNumbersAndSkipsUnknownNames() {
        // 0x10 is read as 16 and fremd matches no field and is passed over. "ja" is not read as
        // true, so sichtbar stays false.
        Daten d = (Daten) HSerialize.parseString("anzahl=0x10; fremd=1;sichtbar=ja;", new Daten());
        assertEquals(16, d.anzahl);
        assertEquals(false, d.sichtbar);
    }
}
