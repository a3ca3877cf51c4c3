package hydro.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

/**
 * Zeigt ein Bild aus dem Klassenpfad, auf die Größe der Komponente gestreckt
 */
public class HImage extends Component {
    private Image bild;

    public HImage(String resourceName) {
        bild = Toolkit.getDefaultToolkit().getImage(getClass().getResource(resourceName));
        // warten, bis das Bild geladen ist, damit seine Größe bekannt ist
        MediaTracker mt = new MediaTracker(this);
        mt.addImage(bild, 0);
        try {
            mt.waitForID(0);
        } catch (InterruptedException e) {
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(bild.getWidth(this), bild.getHeight(this));
    }

    public void paint(Graphics g) {
        g.drawImage(bild, 0, 0, getSize().width, getSize().height, this);
    }
}
