/*
 * Abstract AWT component that paints one seven-segment digit with a decimal point, scaled to its
 * current size; subclasses supply only the colour of each of the eight segments. paint clears the
 * background, then draws each segment as a filled rectangle and the point as a small oval.
 */
package hydro.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Eine Siebensegment-Ziffer mit Punkt; Segment 0..6 sind a..g (a oben, dann im Uhrzeigersinn,
 * g in der Mitte), Segment 7 der Punkt. Die Farbe jedes Segments liefert getSegmentColor.
 */
public abstract class SegmentAnzeige extends Component {

  protected abstract Color getSegmentColor(int index);

  public Dimension getPreferredSize() {
    return new Dimension(24, 40);
  }

  public void paint(Graphics g) {
    int w = getSize().width, h = getSize().height;
    // The digit occupies the middle four sixths of the width and eight tenths of the height; at
    // the preferred 24x40 size this gives x=4, y=4, dw=16, dh=32.
    int x = w / 6, y = h / 10, dw = w * 4 / 6, dh = h * 8 / 10;
    // Segment thickness is a sixth of the digit width but at least 2 pixels: 16/6 gives 2.
    int t = Math.max(2, dw / 6);
    // mitte is the top edge of segment g; oben and unten are the heights of the upper and lower
    // vertical segments between the bars. With the numbers above: mitte=19, oben=13, unten=13.
    int mitte = y + (dh - t) / 2;
    int oben = mitte - y - t, unten = y + dh - 2 * t - mitte;
    g.setColor(getBackground());
    g.fillRect(0, 0, w, h);
    g.setColor(getSegmentColor(0));
    g.fillRect(x + t, y, dw - 2 * t, t);
    g.setColor(getSegmentColor(1));
    g.fillRect(x + dw - t, y + t, t, oben);
    g.setColor(getSegmentColor(2));
    g.fillRect(x + dw - t, mitte + t, t, unten);
    g.setColor(getSegmentColor(3));
    g.fillRect(x + t, y + dh - t, dw - 2 * t, t);
    g.setColor(getSegmentColor(4));
    g.fillRect(x, mitte + t, t, unten);
    g.setColor(getSegmentColor(5));
    g.fillRect(x, y + t, t, oben);
    g.setColor(getSegmentColor(6));
    g.fillRect(x + t, mitte, dw - 2 * t, t);
    g.setColor(getSegmentColor(7));
    // The point sits right of the digit box, level with segment d: at 24 pixels width it spans x
    // 21..23.
    g.fillOval(x + dw + t / 2, y + dh - t, t, t);
  }
}
