/*
 * Static helpers for numbers. They turn ints and longs into hex or binary text, parse ints,
 * doubles and booleans from user input, pick random ints and format byte counts and dates for
 * display. All hex and binary output looks up digits in the shared ascii table, using a masked
 * nibble or a single bit as the index. The append methods write into the caller's StringBuffer,
 * and the get methods wrap them in a new buffer. Each parse method that takes a default calls the
 * throwing variant and returns the default on any exception.
 */
package hydro;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Num {
    /**
     * Digit table: indexes 0 and 1 serve binary output and 0 to 15 serve hex output; it is public
     * and not final, so changing an entry changes all hex and binary text built here.
     */
    public static char[] ascii = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
    /**
     * Indexed by relativeDate: 0 for the last days with weekday, 1 for earlier this year, 2 for
     * other years, 3 for today with time only.
     */
    public static final String[] DATEFORMAT =
        {"EEEE, d.M., kk:mm",
        "d. MMMM, kk:mm",
        "d. MMM yyyy, kk:mm",
        "kk:mm"};
        
    public static final char ascii (long zahl) {
    	return ascii[(int) zahl & 0x0F];
    }
    /**
     * Nibbles count from the low end starting at 0, and the shift binds before the mask, so
     * getNibble(0x1234, 2) shifts by 8 to 0x12 and yields '2'.
     */
    public static final char getNibble (int zahl, int n) {
    	if (n > 8) n = 8; // höchstens 8 Nibbles bei einer 32-Bit-Zahl
    	return ascii[zahl >> (n * 4) & 0xF];
    }
    public static final char getNibble0 (int zahl) {
    	return ascii[zahl & 0xF];
    }
    public static final char getNibble1 (int zahl) {
    	return ascii[zahl >> 4 & 0xF];
    }
	public static final char getNibble2 (int zahl) {
		return ascii[zahl >> 8 & 0xF];
	}
	public static final char getNibble3 (int zahl) {
		return ascii[zahl >> 12 & 0xF];
	}
    public static final String getWord (int zahl) { // 2 Hex-Byte
        StringBuffer buf = new StringBuffer(4);
        appendWord (buf, zahl);
        return buf.toString();
    }
    public static final String getByte (int zahl) {
        StringBuffer buf = new StringBuffer(2);
        appendByte (buf, zahl);
        return buf.toString();
    }
    public static final String getBinWord (int zahl) {
        StringBuffer buf = new StringBuffer(16);
        appendBin (buf, zahl, 16);
        return buf.toString();
    }
    /**
     * Writes b hex digits, most significant first and padded with zeros: appendHex(buf, 0xAB, 4)
     * appends "00AB".
     */
    public static final void appendHex (StringBuffer buf, int zahl, int b) {
        while (b>0) {
            -- b;
            buf.append (getNibble (zahl, b));
        }
    }
    public static final void appendHexLong (StringBuffer buf, long zahl,int b){
        while (b>0) {
            -- b;
            buf.append (ascii(zahl >> (b*4)));
        }
    }
    public static final void appendByte (StringBuffer buf, int zahl) {
        buf.append (getNibble1(zahl));
        buf.append (getNibble0(zahl));
    }
    public static final void appendWord (StringBuffer buf, int zahl) {
		buf.append (getNibble3(zahl));
		buf.append (getNibble2(zahl));
        buf.append (getNibble1(zahl));
        buf.append (getNibble0(zahl));
    }
    /**
     * A space follows each bit whose position is a multiple of 4, including bit 0, so
     * appendBin(buf, 5, 8) appends "0000 0101 " with a trailing space and getBinWord returns 20
     * characters.
     */
    public static final void appendBin (StringBuffer buf, int zahl, int b) {
        while (b>0) {
            -- b;
            buf.append (ascii[zahl >> b & 1]);
            if (b % 4 == 0) buf.append (' ');
        }
    }
    public static final void appendBinLong (StringBuffer buf, long zahl,int b){
        while (b>0) {
            -- b;
            buf.append (ascii(zahl >> b & 1));
            if (b % 4 == 0) buf.append (' ');
        }
    }
    public static final void appendBinNibble (StringBuffer buf, int zahl) { 
        for (int b=3; b>=0; -- b) buf.append (ascii[zahl >> b & 1]);
    }
    public static final void appendBinByte (StringBuffer buf, int zahl) { 
        appendBinNibble (buf, zahl >> 4);
        appendBinNibble (buf, zahl);
    }
    public static final void appendBinByte1 (StringBuffer buf, int zahl) { 
        appendBinNibble (buf, zahl >> 4);
        buf.append (' ');
        appendBinNibble (buf, zahl);
    }
    public static final double parseDouble (String n, double d) {
        try {
            return Double.valueOf (n).doubleValue();
        } catch (Exception ex) {
            return d;
        }
    }
    /**
     * A leading '-' is removed and reapplied at the end, then the prefix picks the base: '%' is
     * binary with dots and spaces dropped, '$', '#' or "0x" is hex, "0b" is binary, and anything
     * else is decimal; "-$1F" gives -31 and "%1010.0101" gives 165, and an empty string fails at
     * charAt(0).
     */
    public static final int parseInt (String n) throws NumberFormatException,
                                                       NullPointerException {
        int basis = 10;
        int vz = 1;
        if (n.charAt(0) == '-')	{ vz = -1; n = n.substring (1);	}
        if (n.charAt(0) == '%') {
            basis = 2;
            StringBuffer buf = new StringBuffer(n.length());
            for (int c=1; c < n.length(); ++ c) {
                char z = n.charAt (c);
				if (z != '.' && z != ' ') buf.append (z);
            }
            n = buf.toString();
        } else if (n.charAt(0) == '$' || n.charAt(0) == '#') { 
			basis = 16; n = n.substring(1);
        } else if (n.startsWith ("0x")) {
			basis = 16; n = n.substring(2);
        } else if (n.startsWith ("0b")) {
			basis = 2; n = n.substring(2);
		}
        return vz * Integer.valueOf (n, basis).intValue();
    }
    public static final int parseInt (String n, int i) {
        try {
            return parseInt (n);
        } catch (Exception e) { return i;
        }
    }
    /**
     * Case is ignored and English or German words or "1"/"0" are accepted; anything else throws,
     * so the two-argument variant returns its default.
     */
    public static final boolean parseBoolean (String s) 
    												throws NumberFormatException {
        s = s.toLowerCase();
        if (s.equals ("true") || s.equals ("yes") || s.equals ("on") 
			|| s.equals ("ja") || s.equals ("ein") || s.equals ("wahr") 
			|| s.equals ("1") ) return true;
        else if (s.equals ("false") || s.equals ("no") || s.equals ("off") 
			|| s.equals ("nein") || s.equals ("aus") || s.equals ("falsch") 
			|| s.equals ("0") ) return false;
        else throw new NumberFormatException();
    }
    public static final boolean parseBoolean (String n, boolean b) {
        try {
            return parseBoolean (n);
        } catch (Exception e) { return b; }
    }
    /**
     * The remainder of nextInt by the range size max-min+1 lies within plus or minus (size-1), and
     * Math.abs folds it into 0..size-1; for min 1 and max 6 the result is 1 to 6.
     */
    public static final int randomInt (java.util.Random r, int min, int max) {
        return min + Math.abs (r.nextInt() % (max-min+1));
    }
    /**
     * Below 1024 the value is shown as plain bytes, below 1048576 in K with two, one or no
     * decimals for under 10, under 100 or more K, and beyond that in MB or GB; 5000 becomes 4.8828
     * with pattern "#.00", shown as 4.88 K, with separators from the default locale.
     */
    public static final String byteFormat (double l) {
        String fmt;
        if (l < 1024.) 
        	fmt="0 \'b\'";
        else if (l < 1048576.) {
            if (l < 10240.) fmt="#.00 \'K\'";
            else if (l < 102400.) fmt="#.0 \'K\'";
            else fmt="# \'K\'";
            l /= 1024.;
        } else if (l < 1073741824.) {
            l /= 1048576.; fmt="#.00 \'MB\'";
        } else {
            l /= 1073741824.; fmt="#.00 \'GB\'";
        }
        DecimalFormat df = new DecimalFormat (fmt);
        return df.format (l);
    }
    public static final String longFormat (double l) {
        DecimalFormat df = new DecimalFormat ("#,### \'Byte\'");
        return df.format (l);
    }
    /**
     * Same year and day shows only the time; a day of year plus 7 above today's shows the weekday
     * (today day 100: day 95 qualifies, since 102 > 100, day 93 does not); other days this year
     * omit the year, and other years include it.
     */
    public static final String relativeDate (Date date) { 
		int format;
		java.util.Calendar now = new java.util.GregorianCalendar ();
        java.util.Calendar when = new java.util.GregorianCalendar();
        when.setTime (date);
        if (when.get (java.util.Calendar.YEAR) 
				== now.get (java.util.Calendar.YEAR)) {
            if (when.get (java.util.Calendar.DAY_OF_YEAR) 
					== now.get (java.util.Calendar.DAY_OF_YEAR))
                format = 3;
            else if (when.get (java.util.Calendar.DAY_OF_YEAR) + 7 
					> now.get (java.util.Calendar.DAY_OF_YEAR))
                format = 0;
            else
                format = 1;
        } else 
            format = 2;
        SimpleDateFormat formatter = new SimpleDateFormat(DATEFORMAT[format]);
        return formatter.format (date); 
   }
}
