/*
 * Drives HDialog's modal dialogs from a test. Each call blocks until a button is pressed, so it
 * runs in a FutureTask on its own thread. The test waits for a showing Dialog, finds a button by
 * its label or finds the text field, and fires an ActionEvent on it. The result is then read from
 * the future with a 5-second limit.
 */
package hydro.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class HDialogTest {
    // startet den modalen Dialog im eigenen Thread und wartet, bis er zu sehen ist
    static <T> FutureTask<T> starte(Callable<T> c) throws Exception {
        FutureTask<T> f = new FutureTask<T>(c);
        new Thread(f).start();
        // Polls up to 100 times at 50 ms. The future is returned even if no dialog appeared, and
        // the caller's lookups then fail.
        for (int i = 0; i < 100 && offen() == null; i++)
            Thread.sleep(50);
        return f;
    }

    /**
     * Returns the first showing Dialog of any kind, so the tests depend on only one dialog being
     * open at a time.
     */
    static Window offen() {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof Dialog)
                return w;
        return null;
    }

    /**
     * Depth-first search. A null text matches the first TextField, and any other text matches a
     * Button with exactly that label. Nested containers are searched recursively.
     */
    static Component finde(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && ((Button) k).getLabel().equals(text)) return k;
            if (k instanceof TextField && text == null) return k;
            if (k instanceof Container) {
                Component f = finde((Container) k, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void druecke(String label) {
        Button b = (Button) finde(offen(), label);
        // The event goes straight to the button, with no mouse click.
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    @Test
    public void yesNoReturnsTheChosenButton() throws Exception {
        FutureTask<Boolean> f = starte(() -> HDialog.yesNo(null, "Frage\n\tzweite Zeile"));
        // Only the first line of the message becomes the dialog title.
        assertEquals("Frage", ((Dialog) offen()).getTitle());
        druecke("Ja");
        assertEquals(true, f.get(5, TimeUnit.SECONDS));

        f = starte(() -> HDialog.yesNo(null, "Frage"));
        druecke("Nein");
        assertEquals(false, f.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void inputBoxReturnsTheTextOrNullOnCancel() throws Exception {
        FutureTask<Integer> f = starte(() -> HDialog.inputBox(null, "Zahl?", -1, 5));
        ((TextField) finde(offen(), null)).setText("$20");
        druecke("Ok");
        assertEquals(32, (int) f.get(5, TimeUnit.SECONDS));

        FutureTask<String> g = starte(() -> HDialog.inputBox(null, "Text?"));
        druecke("Abbruch");
        // Cancelling makes the String variant return null.
        assertNull(g.get(5, TimeUnit.SECONDS));
    }
}
