/*
 * An AWT container that draws an engraved 3D frame, optionally with a title, around one inner
 * Panel. Callers place their components in that panel, through getPanel or addPanel. The
 * constructor measures the title and stores its ascent in dY and its width in dX. getInsets uses
 * dY to push the panel below the title, getPreferredSize uses dX to keep the title visible, and
 * paint uses both to leave a gap in the top line for the text.
 */
package hydro.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Border ist ein Container, der wie ein Panel zum Aufnehmen von Komponenten
 * dient, deren physische Anordnung von einem LayoutManager angeordnet werden
 * <p>
 * Außen herum ist eine Gravur in Form eines 3d-Rahmens, der außen leer bleibt
 * und mit einem Titeltext versehen werden kann. Als Layoutmanager dient dieses
 * Panel immer mit einem BorderLayout.
 */
public class Border
        extends Container {
    /**
     * Margin in pixels; the frame lines run at B/2 from the edges and the panel starts at B inside
     * them.
     */
    private static final int B = 8;
    private java.awt.Panel panel;
    private String label;
    private int dX, dY;

    /**
     * The top inset adds the title ascent, so with a 12-point title the panel starts about B + 12
     * pixels down.
     */
    public final Insets getInsets() {
        return new Insets (B + dY, B, B, B);
    }

    public final Panel getPanel() {
        return panel;
    }

    /**
     * Widens to dX + 15 + B so the title and the frame stub after it fit; a title 60 pixels wide
     * gives at least 83.
     */
    public final Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        if (dim.width < dX + 15 + B) dim.width = dX + 15 + B;
        return dim;
    }

    public final void addPanel (Component aComponent) {
        panel.add(aComponent);
    }
    
    /**
     * Requires the panel to use a GridBagLayout, otherwise the cast throws; the passed gbc is
     * modified, so its gridx and gridy stay set for the caller.
     */
    public final void addPanel (GridBagConstraints gbc,
                                int x, int y, Component aComponent) {
        GridBagLayout gbl = (GridBagLayout)panel.getLayout();
        gbc.gridx = x;
        gbc.gridy = y;
        gbl.setConstraints (aComponent, gbc);
        panel.add (aComponent);
    }    

    /**
     * Each edge gets a dark line and a white line offset by one pixel, which gives the engraved
     * look. z puts the top line at half the title height, and the top line breaks between B and dX
     * + 15, where the title is drawn starting at 3*B/2.
     */
    public final void paint (Graphics g) {
        super.paint (g);
        int x = getSize().width - B/2;
        int y = getSize().height - B/2;
        int z = B/2 + dY/2;
        if (label != null) {
            g.setColor (Color.black);
            g.drawString (label, 3*B/2, B/2 + dY);
        }
        g.setColor (Color.darkGray);
        g.drawLine (B/2, z, B, z);
        g.drawLine (dX + 15, z, x, z);
        g.drawLine (B/2, z, B/2, y);
        g.drawLine (B/2, y, x, y);
        g.drawLine (x, z, x, y);
        g.setColor (Color.white);
        g.drawLine (B/2 + 1, z+1, B, z+1);
        g.drawLine (dX + 15, z+1, x - 1, z+1);
        g.drawLine (B/2 + 1, z + 2, B/2 + 1, y - 1);
        g.drawLine (x + 1, z, x + 1, y);
        g.drawLine (B/2, y + 1, x + 1, y + 1);
    }
    
    /**
     * Demo dialog with a titled and an untitled border side by side; closing it ends the program.
     */
    public static void main (String argv[]) {
        Frame f = new Frame ("asdasdf");
        Dialog dd = new Dialog (f, "asldkfj", true);
        dd.addWindowListener (new WindowAdapter(){
        		public final void windowClosing (WindowEvent E) {System.exit(0);}});
        dd.setLayout (new GridLayout (1, 3));
        Border d = new Border ("Test");
        d.getPanel().setLayout (new GridLayout (2 , 1));
        d.getPanel().add (new Label ("adlkfasl\366f"));
        d.getPanel().add (new TextField (20));
        dd.add (d);
        d = new Border();
        d.getPanel().setLayout (new GridLayout (2 , 2));
        d.getPanel().add (new Label ("adlkfasl\366f"));
        d.getPanel().add (new TextField (20));
        d.getPanel().add (new TextField (20));
        d.getPanel().add (new TextField (20));
        dd.add (d);
        dd.pack();
        dd.show();
    }

    public Border() {
        this ((String)null, (LayoutManager)null);
    }

    public Border (LayoutManager l) {
        this (null, l);
    }

    public Border (String s) {
        this (s, (LayoutManager)null);
    }

    /**
     * The inner panel goes into the center of the BorderLayout and gets layout l, which may be
     * null. A title sets the font to SansSerif 12 so that its measured ascent and width match what
     * paint draws.
     */
    public Border (String s, LayoutManager l) {
        setLayout (new java.awt.BorderLayout());
        add (panel = new java.awt.Panel (l));
        if (s == null) {
            // ohne Titel schließt die obere Linie ohne Lücke an
            dY = 0;
            dX = -7;
        } else {
            label = s;
            Font f = new Font ("SansSerif", Font.PLAIN, 12);
            setFont (f);
            FontMetrics fm = getFontMetrics (f);
            dY = fm.getAscent();
            dX = fm.stringWidth (s);
       }
    }

    /**
     * The 1x1 grid lets the single component fill the whole panel.
     */
    public Border (String s, Component object) {
        this (s, new java.awt.GridLayout (1, 1));
        panel.add (object);
    }
}
