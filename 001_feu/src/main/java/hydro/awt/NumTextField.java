/*
 * Text field holding an unsigned value masked to anzBytes bytes and shown in one of three formats.
 * Enter parses the text through Num.parseInt, masks it, redraws the field and then notifies the
 * listeners added with addNumListener; setData changes the value and redraws without notifying.
 * showData is the single place that turns data and format into text, so every path that changes
 * either one ends by calling it.
 */
package hydro.awt;

import hydro.Num;

import java.awt.AWTEventMulticaster;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Textfeld für eine Zahl aus anzBytes Bytes, hexadezimal, binär oder dezimal angezeigt.
 * Enter liest die Eingabe mit Num.parseInt ($, %, 0x) und meldet ein Num-Event.
 */
public class NumTextField extends TextField implements NumInterface {
    /**
     * Format codes for setAnzeigeFormat; any other value falls into the hexadecimal branch of
     * showData.
     */
    private static final int HEX = 0;
    private static final int BIN = 1;
    private static final int DEZ = 2;

    private int anzBytes;
    private int data;
    private int format = HEX;
    private ActionListener numListener;

    public NumTextField(int anzBytes) {
        this.anzBytes = anzBytes;
        setAnzeigeFormat(HEX);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // eine ungültige Eingabe zeigt wieder den alten Wert
                data = Num.parseInt(getText(), data) & maske();
                showData();
                // Listeners are told only after the masked value is shown, so getData inside a
                // listener already returns the new value.
                if (numListener != null)
                    numListener.actionPerformed(new ActionEvent(NumTextField.this, ActionEvent.ACTION_PERFORMED, null));
            }
        });
    }

    private int maske() {
        // For anzBytes 1 the mask is 0xFF, for 2 it is 0xFFFF, for 3 it is 0xFFFFFF.
        return (1 << (8 * anzBytes)) - 1;
    }

    public final int getAnzBytes() {
        return anzBytes;
    }

    public final int getData() {
        return data;
    }

    // zeigt den Wert, ohne ein Num-Event zu melden
    public final void setData(int d) {
        data = d & maske();
        showData();
    }

    public final void setAnzeigeFormat(int f) {
        format = f;
        showData();
        // The width is fitted to the text shown at this moment plus one spare column, and is
        // fitted again on every format change.
        setColumns(getText().length() + 1);
    }

    private void showData() {
        StringBuffer buf = new StringBuffer();
        if (format == BIN) {
            buf.append('%');
            Num.appendBin(buf, data, 8 * anzBytes);
        } else if (format == DEZ) {
            buf.append(data);
        } else {
            buf.append('$');
            Num.appendHex(buf, data, 2 * anzBytes);
        }
        setText(buf.toString().trim());
    }

    public final void addNumListener(ActionListener l) {
        // AWTEventMulticaster chains several listeners in one field; the first add simply stores
        // l.
        numListener = AWTEventMulticaster.add(numListener, l);
    }
}
