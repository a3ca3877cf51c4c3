package hydro;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * serialisiert das Object obj weg in einen String, als Paare Feldnname=Wert<br>
 * deserialisert alle im String stehenden Namen=wert, die als Feld in obj vorkommen<br>
 * Nur int und boolean werden gespeichert<br>
 */
public class HSerialize {
    /**
     * gibt en File als String aus
     */
    public static String toString (File file) {
        return file.getAbsolutePath ();
    }

    /**
     * gibt zum Object obj einen String mit allen int- und boolean-Feldern aus,
     * die weder static, final noch transient sind
     */
    public static String toString (Object obj) {
        // Writes each field as "name=value;", e.g. "count=3;visible=true;". Only fields declared
        // in the object's own class are read, not inherited ones.
        final StringBuffer buf = new StringBuffer ();
        final Field fields[] = obj.getClass ().getDeclaredFields ();
        for (int i = 0; i < fields.length; i++) {
            try {
                // The flags are distinct bits, so their sum equals their OR. Since + binds tighter
                // than &, the whole sum is masked.
                if ((fields[i].getModifiers () & Modifier.TRANSIENT + Modifier.STATIC + Modifier.FINAL) == 0) {
                    final Class t = fields[i].getType ();
                    final String n = fields[i].getName ();
                    fields[i].get (obj);
                    if (t == int.class) {
                        appendS (buf, n, fields[i].getInt (obj));
                    } else if (t == boolean.class) {
                        appendS (buf, n, fields[i].getBoolean (obj));
                    }
                }
            } catch (final Exception e) {
                // A field that cannot be read from here is printed to stdout and left out of the
                // result.
                System.out.println (e);
            }
        }
        return buf.toString ();
    }

    private static final void appendS (final StringBuffer buf,
                                       final String name, final String value) {
        buf.append (name);
        buf.append ("=");
        buf.append (value);
        buf.append (";");
    }

    private static final void appendS (final StringBuffer buf,
                                       final String name, final boolean value) {
        appendS (buf, name, value ? "true" : "false");
    }

    private static final void appendS (final StringBuffer buf,
                                       final String name, final int value) {
        appendS (buf, name, String.valueOf (value));
    }

    /**
     * setzt die im String stehenden Werte in die gleichnamigen öffentlichen
     * Felder von obj<br>
     */
    public static Object parseString (final String str, final Object obj) {
        if (str == null) return obj;
        final Class c = obj.getClass ();
        final java.util.StringTokenizer st = new java.util.StringTokenizer (
                str,
                "=",
                false);
        while (st.hasMoreTokens ())
            try {
                // The name is cut at "=" or ";". The value is then cut at ";" alone, so it keeps
                // its leading "=", which substring(1) drops.
                final String name = st.nextToken ("=;").trim ();
                final String value = st.nextToken (";").substring (1).trim ();
                try {
                    // Only public fields, inherited ones included, are found. Unknown names are
                    // skipped silently.
                    final Field f = c.getField (name);
                    if (f.getType () == int.class) {
                        // decode accepts "0x", "#" and leading-zero octal, so "010" sets 8. A
                        // malformed number throws NumberFormatException out of this method.
                        f.setInt (obj, Integer.decode (value).intValue ());
                    } else if (f.getType () == boolean.class) {
                        f.setBoolean (obj, Boolean.valueOf (value).booleanValue ());
                    }
                } catch (final IllegalAccessException e) {
                } catch (final NoSuchFieldException e) {
                }
            } catch (final NoSuchElementException e) {}
        return obj;
    }
}
