/*
 * A titled group of checkboxes that edits the low bits of one int. Box b mirrors bit b of data.
 * setData pushes a value into the boxes. Any click rebuilds data from all boxes and sends an
 * ActionEvent to the registered num listeners.
 */
package hydro.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Aneinanderreihung von Checkboxen, mit entsprechendem Datenfeld int<br>
 */
public class BitCheckbox extends Border 
                         implements NumInterface {
    private String[] names;
    private Checkbox[] boxes;
    private int data;
    private ActionListener numListener;
    private ItemListener itemListener;

	/**
	 * Bytes needed to hold one bit per name: 1 to 8 names give 1, 9 to 16 give 2, so 12 names give
	 * 2, and over 24 give 4.
	 */
	public final int getAnzBytes() {
        if (names.length > 24) return 4;
		if (names.length > 16) return 3;
        if (names.length > 8) return 2;
        else return 1;
	}
    public final void setData (int d) {
        data = d;
        showData();
    }
    public final int getData() { return data; }
    private final void showData() {
        for (int b=0; b < names.length; ++ b) {
            boxes[b].setState ((data >> b & 1) > 0);
		}
    }
    
    /**
     * Rebuilds the value from every box rather than toggling one bit, so data always matches the
     * visible states.
     */
    private final void changeData() {
        data=0;
        for (int b=0; b < names.length; ++b) {
        	if (boxes[b].getState()) data |= (1 << b);
        }
        if (numListener != null) processNumEvent();
    }

    public final void addNumListener (ActionListener l) {
        numListener = AWTEventMulticaster.add (numListener, l);
    }
    public final void removeNumListener (ActionListener l) {
        numListener = AWTEventMulticaster.remove (numListener, l);
    }
    protected final void processNumEvent() {
        numListener.actionPerformed (new ActionEvent (this, 0, null));
    }

    public BitCheckbox (String label, String[] names) {
        super (label, new GridLayout (names.length, 1));
        this.names = names;
		itemListener = new ItemListener() { 
			public final void itemStateChanged (ItemEvent e) { 
                changeData();
			}
		};
		boxes = new Checkbox[names.length];
		// Boxes go in from the highest index down, so the one-column grid shows the highest bit at
		// the top.
		for (int c=names.length-1; c>=0; -- c) {
        	getPanel().add (boxes[c] = new Checkbox (names[c]));
        	boxes[c].addItemListener (itemListener);
		}
		showData();
	}
}
