/*
 * Shows a memory range as a hex dump in a read-only TextArea and keeps it current. A listener on
 * memory writes patches the matching digits in the inhalt buffer and wakes a background thread,
 * which copies the buffer into the text at most once per updateTime. Typed hex digits replace the
 * nibble under the caret and go through setMem, so they come back into the view by that same
 * listener path. Each line has adrlen address digits and a space, then for each value a space
 * followed by bytes-1 digits.
 */
package feu.mrp.memory;

import hydro.Num;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class MemoryView extends TextArea {
	// Speicher-Bereiche
	private Speicher			mem;
	private int					from;
	private int					to;
	private int					bytes;
	private int					reihen;
	private int					adrlen;
	private int					byteanz;
	
	// Zeit bis zum Aktualisieren
	private int					updateTime = 10;
	
	// Neuzeichnen nötig wegen Speicheränderung
	private boolean	updateNeeded = false;
	
	// Anzeigestring
	private StringBuffer		inhalt;
	
	// Update-Thread
	private Thread				updateThread;
	
	// Listener auf Speicheränderungen
	private MemListener			memListener;
	
	// beim Löschen eines solchen Objektes
	protected void finalize() throws Throwable {
		mem.removeSetListener(memListener);
		if (updateThread != null)
			updateThread.stop();
		super.finalize();
	}

	// Ansicht wird abgebaut (Fenster geschlossen): der Update-Thread endet, sonst hielte er sie fest;
	// der Listener bleibt, damit inhalt aktuell ist, wenn sie wieder gezeigt wird
	public void removeNotify() {
		if (updateThread != null)
			updateThread.stop();
		updateThread = null;
		super.removeNotify();
	}

	public void addNotify() {
		super.addNotify();
		if (updateThread == null) {
			updateThread = new UpdateThread(this);
			updateThread.setPriority(Thread.MIN_PRIORITY);
			updateThread.start();
		}
	}
	
	// erzeugen einer Speicherzeile
	private final void createLine(int reihe, boolean newline) {
		// from is a multiple of byteanz, so each row starts at a round address; the row address is
		// printed with its most significant nibble first.
		int adr = reihe * byteanz + from;
		for(int j = adrlen - 1; j >= 0; --j)
			inhalt.append(Num.getNibble(adr,j));
		inhalt.append(' ');
		for(int j = 0; j < byteanz; ++j) {
			int index = reihe * byteanz + j + from;
			inhalt.append(' ');
			int value = mem.getMem(index);
			for(int i = bytes - 2; i >= 0; --i)
				inhalt.append(Num.getNibble(value, i));
		}
		if (newline)
			inhalt.append('\n');
	}

	// Adresse des aktuellen Speicherwortes
	public Point getCaretAddress() {
		// rl is the length of one line including its newline; with the defaults it is 4 + 16*3 + 2
		// = 54.
		int rl = adrlen + byteanz * bytes + 2;
		int cp = getCaretPosition();
		int reihe = cp / rl;
		int pos = cp % rl;
		// A caret in the address or in the space after it belongs to no value.
		if (pos < adrlen + 1)
			return null;
		int adr = reihe * byteanz + from;
		int byt = pos - (adrlen + 1);
		// byt % bytes == 0 is the space in front of a value. Otherwise y is the nibble index,
		// counted from the right; caret 12 in row 0 gives byt 7, so the address is from+2 and
		// nibble 1, the high digit.
		if ((byt % bytes) == 0)
			return null;
		return new Point(adr + byt / bytes, bytes - byt % bytes - 1);
	}
	
	// gibt die benötigte Breite zurück
	public Dimension getPreferredSize() {
		Font font = getFont(); 
		FontMetrics fontMetrics = getFontMetrics(font);
		// Room for one line of characters plus 40 pixels.
		int width = fontMetrics.charWidth(' ') * (adrlen + 2 + bytes * byteanz) + 40;		
		int height = fontMetrics.getHeight() * getRows() + fontMetrics.getMaxAscent(); 
		return new Dimension(width, height);
	}

	// Wartezeit bis zum Aktualisieren der Zeichen
	public void setUpdateTime(int time) {
		// Negative times are ignored and the old value stays.
		if (time >= 0)
			updateTime = time;
	}

	// Thread: Aktualisiere die gesamten Einträge
	private final synchronized void updateInhalt() {
		try {
			// Blocks until doMemoryEvent reports a change; setText would move the caret, so it is
			// saved and put back.
			while (!updateNeeded)
				wait();
			int joffs = getCaretPosition();
			setText(inhalt.toString());
			setCaretPosition(joffs);
			updateNeeded = false;
		} catch (Exception e) {}
	}

	// Tastatur-Edit behandeln
	private final synchronized void doKeyEvent(KeyEvent e) {
		if (e.getKeyChar() == '\t') {
			// Shift+Tab goes to the previous value, plain Tab to the next one, and Tab with any
			// other modifier is left alone.
			if (e.getModifiers() == InputEvent.SHIFT_MASK)
				lastPos();
			else if (e.getModifiers() != 0)
				return;
			else
				nextPos();
			e.consume();
			return;
		}
		
		int value = Character.getNumericValue(e.getKeyChar());
		// getNumericValue maps a to f to 10 to 15 as well, and letters beyond f are cut off by the
		// check.
		if ((value >= 0) && (value <= 0xF)) {
			Point caret = getCaretAddress();
			if (caret != null) {
				// Replaces only nibble y; 0x3A with 5 typed at y=1 becomes 0x5A.
				value = (mem.getMem(caret.x) & ~(0xF << 4 * caret.y)) | (value << 4 * caret.y);
				mem.setMem(caret.x, value);	
				int inc = 1;
				// The caret moves one digit after a high nibble. After a low nibble it skips the
				// space too, and after the last value of a row it also skips the newline, address
				// and space; with the defaults that is from 52 to the next row's 6.
				if (caret.y == 0) {
					++inc;
					if ((caret.x % byteanz) == (byteanz - 1))
						inc+= (adrlen + 2);
				}
				setCaretPosition(getCaretPosition() + inc);
			}
			e.consume();
		}
		
	}

	private final void lastPos() {
		Point caret = getCaretAddress();
		// Walks back out of the current value, back over the gap to the previous value, through
		// its digits, and then one step forward onto its first digit. At the start of the text it
		// stops.
		while (caret != null) {
			setCaretPosition(getCaretPosition() - 1);
			caret = getCaretAddress();
		}
		while (caret == null) {
			if (getCaretPosition() == 0)
				return;
			setCaretPosition(getCaretPosition() - 1);
			caret = getCaretAddress();
		}
		while (caret != null) {
			setCaretPosition(getCaretPosition() - 1);
			caret = getCaretAddress();
		}
		setCaretPosition(getCaretPosition() + 1);
	}
	
	private final void nextPos() {
		Point caret = getCaretAddress();
		// Walks forward out of the current value and on to the first digit of the next one, or
		// stops at the end of the buffer.
		while (caret != null) {
			setCaretPosition(getCaretPosition() + 1);
			caret = getCaretAddress();
		}
		while (caret == null) {
			if (getCaretPosition() == inhalt.length())
				return;
			setCaretPosition(getCaretPosition() + 1);
			caret = getCaretAddress();
		}
	}

	// Vom Speicher kommendes Event behandeln
	private final synchronized void doMemoryEvent(ActionEvent e) {
		// The event ID is the address and its modifiers hold the value. joffs points at the
		// value's first digit; address from+17 with the defaults gives row 1, column 1, offset 54
		// + 6 + 3 = 63.
		int zeile = (e.getID() - from) / byteanz;
		int spalte = e.getID() % byteanz;
		
		int joffs = zeile * (adrlen + 2 + byteanz * bytes) + adrlen + 2 + bytes * spalte;
		if ((joffs > 0) && (joffs < inhalt.length())) {
			for(int i = bytes - 2; i >= 0; --i)
				inhalt.setCharAt(joffs++, Num.getNibble(e.getModifiers(), i));
			updateNeeded = true;
			notify();
		}
	}

	// Standardaufteilung: 2 Stellen je Wert, 4 Adressstellen, 16 Werte pro Zeile
	public MemoryView(Speicher memory, int von, int bis) {
		this(memory, 2, 4, 16, von, bis);
	}
		
	public MemoryView(Speicher memory, int bytes, int digits, int reihe, int von, int bis) {
		super("", 20, digits + 2 + bytes * (reihe + 1), TextArea.SCROLLBARS_VERTICAL_ONLY);
		
		byteanz = reihe;
		// von is rounded down to a row start, so von 0x23 with 16 per row gives 0x20; reihen
		// rounds up, so a part-filled last row is still shown.
		from = von / reihe * reihe;
		to = bis;
		mem = memory;
		adrlen = digits;
		this.bytes = bytes + 1;
		reihen = (to - from + byteanz - 1) / byteanz;
		setEditable(false);
		setFont(new Font("Monospaced",Font.PLAIN,12));
			
		inhalt = new StringBuffer();
		inhalt.ensureCapacity(reihen * (adrlen + 2 + bytes * byteanz));
			
		for(int i = 0; i < reihen; ++i)
			createLine(i, (i < (reihen - 1)));
		setText(inhalt.toString());

		addKeyListener(new EditListener(this));

		// Listener auf Speicheränderungen anmelden
		mem.addSetListener(memListener = new MemListener());

		// Update-Thread starten
		updateThread = new UpdateThread(this);
		updateThread.setPriority(Thread.MIN_PRIORITY);
		updateThread.start();
	}

	static class EditListener extends KeyAdapter {

		private final MemoryView memoryView;
		
		public void keyTyped(KeyEvent e) {
			memoryView.doKeyEvent(e);
		}

		EditListener(MemoryView memoryView) {
			this.memoryView = memoryView;
		}	
	}
	
	// Eine der zu überwachenden Speicherzellen hat sich geändert

	class MemListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Only writes in from inclusive to to exclusive are shown.
			if ((e.getID() >= from) && (e.getID() < to))
				doMemoryEvent(e);
		}
	}

	private static class UpdateThread extends Thread {
		private final MemoryView memoryView;
		
		public void run() {							
			// auf eine gültige Komponente warten
			try {
				// Polls until the component is laid out, then loops. updateInhalt blocks until a
				// change arrives, and the sleep after it gathers further changes into one setText.
				while (!memoryView.isValid())
					sleep(memoryView.updateTime);
			}
			catch(Exception e) {}
		
			for(;;) {
				memoryView.updateInhalt();
				try {
					sleep(memoryView.updateTime);
				} catch (Exception e) {}
			}
		}

		UpdateThread(MemoryView memoryView) {
			super();
			this.memoryView = memoryView;
		}
	}
}
