package hydro.awt;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.WindowEvent;

/**
 * Frame, dessen Größe veränderbar sein kann und der sich beim Schließen selbst freigeben kann
 */
public class Hframe extends Frame {
    private boolean closeDisposes;

    // veränderbare Größe, Schließen bleibt dem Programm überlassen
    public Hframe(String title) {
        this(title, true, false);
    }

    public Hframe(String title, boolean resizable, boolean closeDisposes) {
        super(title);
        setResizable(resizable);
        this.closeDisposes = closeDisposes;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (closeDisposes && e.getID() == WindowEvent.WINDOW_CLOSING)
            dispose();
    }
}
