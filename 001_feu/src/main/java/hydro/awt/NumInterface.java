package hydro.awt;

import java.awt.event.ActionListener;

/**
 * Komponente mit einem Zahlenwert aus getAnzBytes() Bytes; eine Eingabe meldet ein Num-Event
 */
public interface NumInterface {
    int getAnzBytes();
    int getData();
    void setData(int data);
    void addNumListener(ActionListener l);
}
