/*
 * Starts Border's main on its own thread and polls for the dialog it shows. It then expects
 * exactly two Border panels in that dialog, each with a top inset of at least 8.
 */
package hydro.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import org.junit.Test;

public class BorderTest {
    @Test
    public void mainShowsADialogWithTwoBorderedPanels() throws Exception {
        new Thread(() -> Border.main(new String[0])).start();
        Window w = null;
        // The loop waits at most 100 rounds of 50 ms. If no dialog titled asldkfj appears, w stays
        // null and getComponents below throws.
        for (int i = 0; i < 100 && w == null; i++) {
            Thread.sleep(50);
            for (Window o : Window.getWindows())
                if (o instanceof Dialog && o.isShowing() && "asldkfj".equals(((Dialog) o).getTitle()))
                    w = o;
        }
        int anz = 0;
        for (Component c : w.getComponents())
            if (c instanceof Border) {
                anz++;
                assertTrue(((Border) c).getInsets().top >= 8);
            }
        assertEquals(2, anz);
        w.dispose();
    }
}
