/*
 * Static factories that create AWT buttons, checkboxes, text fields and menu items with their
 * listener already registered, plus two helpers that size a window relative to the screen and
 * center it. Each factory returns the new component and keeps nothing between calls. centerWindow
 * reads the window's current size, so it centers correctly only after the size has been set, for
 * example by setWindowSize or pack.
 */
package hydro.awt;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.TextListener;

/**
 * Fabrikmethoden für AWT-Komponenten mit angemeldetem Listener, und Fenstergrößen
 */
public final class Hawt {
    public static final Button makeButton(String label, ActionListener l) {
        Button b = new Button(label);
        b.addActionListener(l);
        return b;
    }

    public static final Checkbox makeCheckbox(String label, CheckboxGroup g, boolean state,
                                              ItemListener l) {
        Checkbox c = new Checkbox(label, g, state);
        c.addItemListener(l);
        return c;
    }

    public static final TextField makeTextField(String text, int columns, TextListener l) {
        TextField t = new TextField(text, columns);
        // A null listener is skipped here, so a text field can be built without one.
        if (l != null) t.addTextListener(l);
        return t;
    }

    public static final TextField makeROTextField(String text, int columns, TextListener l) {
        // Built on makeTextField, so the same null rule applies; the field shows its text but the
        // user cannot edit it.
        TextField t = makeTextField(text, columns, l);
        t.setEditable(false);
        return t;
    }

    public static final MenuItem makeMenuItem(String label, ActionListener l) {
        MenuItem m = new MenuItem(label);
        m.addActionListener(l);
        return m;
    }

    /**
     * shortcutKey ist ein KeyEvent.VK_-Code oder ein Zeichen: 'q' gibt Strg+Q
     */
    public static final MenuItem makeMenuItem(String label, ActionListener l, int shortcutKey) {
        MenuItem m = makeMenuItem(label, l);
        // The key code is cast to char and uppercased, so 'q' becomes 'Q', the same value as
        // KeyEvent.VK_Q, which is what MenuShortcut expects.
        m.setShortcut(new MenuShortcut(Character.toUpperCase((char) shortcutKey)));
        return m;
    }

    // Größe als Anteil der Bildschirmgröße, z.B. 0.8 für 80%
    public static final void setWindowSize(Window w, double breite, double hoehe) {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Each fraction is multiplied with the screen size and truncated: breite 0.8 on a
        // 1920-pixel-wide screen gives 1536.
        w.setSize((int) (d.width * breite), (int) (d.height * hoehe));
    }

    public static final void centerWindow(Window w) {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension s = w.getSize();
        // Half of the free space on each side in integer pixels: a 1920x1080 screen and a 1536x864
        // window give location (192, 108); a window larger than the screen gets a negative offset.
        w.setLocation((d.width - s.width) / 2, (d.height - s.height) / 2);
    }
}
