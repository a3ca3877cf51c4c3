import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Does the browser's part for one of the project's Applet classes: puts the named applet in a
 * Frame, calls init() and start(), and on closing calls stop() and ends.
 *
 *   java -cp 001_feu/target/classes:002_feu/target/classes examples/AppletHost.java feu.postbyte.PostApplet
 */
@SuppressWarnings("removal")
public class AppletHost {
    public static void main(String[] args) throws Exception {
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        Frame frame = new Frame(args[0]);
        frame.add(applet);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                System.exit(0);
            }
        });
        applet.init();
        frame.setSize(320, 120);
        frame.setVisible(true);
        applet.start();
    }
}
