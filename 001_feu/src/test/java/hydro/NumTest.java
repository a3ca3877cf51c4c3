/*
 * Checks how Num parses integers written with decimal, $, #, 0x, 0b and % prefixes, with and
 * without a default value, and how it formats values as fixed-width hex and binary text.
 */
package hydro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NumTest {
    @Test
    public void parseIntTakesItsPrefixes() {
        assertEquals(42, Num.parseInt("42"));
        assertEquals(31, Num.parseInt("$1F"));
        assertEquals(255, Num.parseInt("#ff"));
        assertEquals(16, Num.parseInt("0x10"));
        assertEquals(3, Num.parseInt("0b11"));
        // % takes binary digits and the dot is skipped, so 1010 0101 gives 0xA5 = 165.
        assertEquals(165, Num.parseInt("%1010.0101"));
        // The minus comes before the prefix: -$10 is -16.
        assertEquals(-16, Num.parseInt("-$10"));
    }

    @Test
    public void parseIntErrorPath() {
        try {
            Num.parseInt("$xy");
            fail();
        } catch (NumberFormatException e) {
        }
        // With a default, a malformed, null or empty string yields the default instead of
        // throwing.
        assertEquals(7, Num.parseInt("12a", 7));
        assertEquals(7, Num.parseInt(null, 7));
        assertEquals(7, Num.parseInt("", 7));
    }

    @Test
    public void formatsHexAndBinary() {
        // getWord keeps the low 16 bits as four upper-case digits, so 0x10A2F gives 0A2F.
        assertEquals("0A2F", Num.getWord(0x10A2F));
        assertEquals("FE", Num.getByte(-2));
        // Nibbles are counted from the right starting at 0, so nibble 2 of 0x1234 is '2'.
        assertEquals('2', Num.getNibble(0x1234, 2));
        StringBuffer b = new StringBuffer();
        Num.appendBin(b, 5, 8);
        Num.appendBinByte1(b, 0xA5);
        // Both calls append to the same buffer, and the groups of four bits are separated by
        // spaces across the two calls.
        assertEquals("0000 0101 1010 0101", b.toString());
    }
}
