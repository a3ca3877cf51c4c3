package hydro.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

/**
 * Statische Hilfe für das GridBagLayout: newLayout wählt den Container, newItem und setInsets
 * stellen die Vorgaben ein, add setzt eine Komponente mit diesen Vorgaben in eine Zelle.
 * Die int-Werte für fill und anchor sind die von GridBagConstraints.
 */
public final class Hgrid {
    private static Container container;
    private static GridBagLayout layout;
    private static GridBagConstraints item = new GridBagConstraints();

    public static final void newLayout(Container c) {
        container = c;
        layout = new GridBagLayout();
        c.setLayout(layout);
        newItem();
    }

    public static final void newItem() {
        item = new GridBagConstraints();
    }

    // mit Gewichten wächst die Komponente in beide Richtungen
    public static final void newItem(double wx, double wy) {
        newItem(wx, wy, GridBagConstraints.BOTH);
    }

    public static final void newItem(double wx, double wy, int fill) {
        newItem(wx, wy, fill, GridBagConstraints.CENTER);
    }

    public static final void newItem(double wx, double wy, int fill, int anchor) {
        newItem();
        setGrow(wx, wy, fill);
        item.anchor = anchor;
    }

    public static final void setInsets(int top, int left, int bottom, int right) {
        item.insets = new Insets(top, left, bottom, right);
    }

    public static final void setGrow(double wx, double wy, int fill) {
        item.weightx = wx;
        item.weighty = wy;
        item.fill = fill;
    }

    public static final void add(int x, int y, Component comp) {
        add(x, y, comp, 1, 1, item.anchor);
    }

    public static final void add(int x, int y, Component comp, int anchor) {
        add(x, y, comp, 1, 1, anchor);
    }

    public static final void add(int x, int y, Component comp, int w, int h) {
        add(x, y, comp, w, h, item.anchor);
    }

    // anchor, Breite und Höhe gelten nur für diese Komponente
    public static final void add(int x, int y, Component comp, int w, int h, int anchor) {
        GridBagConstraints c = (GridBagConstraints) item.clone();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = w;
        c.gridheight = h;
        c.anchor = anchor;
        layout.setConstraints(comp, c);
        container.add(comp);
    }

    public static final void addLabel(int x, int y, String text) {
        add(x, y, new Label(text));
    }
}
