/*
 * Shows 30 keys in a 5-by-6 grid and lets them be worked by mouse or by keyboard. Every key's
 * action events pass through one collector, which re-sends them to the registered listeners with
 * the Tastatur itself as source. Keyboard events are matched against the charcode, keycode and
 * modifiers tables, all indexed like tasten, and then press, release or latch the key. Other code
 * reads the state back per matrix column through getSpalte, or reads the RESET and F4 keys
 * directly.
 */
package feu.mrp.awt;

import hydro.awt.Taste;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public final class Tastatur extends Container implements feu.mrp.Tastatur {
	// Mask für PRESS-Events
	final static int PRESS_MASK = KeyEvent.ALT_MASK;
	
	// falls Tasten mit Keyboard-Events aktiviert werden
	static char[]			charcode = new char[] 		{	0, 0, 0, 0, 0, 0,
								0, 0, 0, 0, 0, 0,
								0, 0, 0, 0, 0, 0,
								0, 0, 0, 0, 0, 0,
								0, 0, 0, 0, '-', '+' };

	/**
	 * A 0 entry means the key has no key code and can only be hit through charcode; only the last
	 * two keys are like that, with '-' and '+'.
	 */
	static int[]			    keycode = new int[] {	KeyEvent.VK_F1, KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_T, KeyEvent.VK_F4, KeyEvent.VK_ESCAPE,
								KeyEvent.VK_C, KeyEvent.VK_D, KeyEvent.VK_E, KeyEvent.VK_F, KeyEvent.VK_G, KeyEvent.VK_K,
								KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_A, KeyEvent.VK_B, KeyEvent.VK_M, KeyEvent.VK_N,
								KeyEvent.VK_4, KeyEvent.VK_5, KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_L, KeyEvent.VK_S,
								KeyEvent.VK_0, KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, 0, 0 };

	// ohne Umschalt- oder Strg-Taste; Alt (PRESS_MASK) rastet die Taste ein
	static int[]			    modifiers = new int[] {	0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
								0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	// Farben für Tasten
	static Color[]	        backs = new Color[] {	
								Color.darkGray, Color.darkGray, Color.darkGray,Color.darkGray,
								Color.darkGray,Color.black,Color.black,Color.black,
								Color.black, Color.black, Color.darkGray, Color.darkGray,
								Color.black, Color.black, Color.black,Color.black,
								Color.darkGray,Color.darkGray,Color.black,Color.black,
								Color.black, Color.black, Color.darkGray,Color.darkGray,
								Color.black, Color.black, Color.black, Color.black,
								Color.darkGray, Color.darkGray
								
								} ;

	// Verbindungen
	private KeyListener				keyListener;
	private ActionListener			actionListener;
	private CollectAction			collector;
	
	// Tasten
	private Taste[]					tasten;
	
	// Auslesen der Tasten RESET und F4 (externer direkter Zugriff)
	public final boolean getReset() {
		return tasten[5].getPressed();
	}

	public final boolean getF4() {
		return tasten[4].getPressed();
	}

	// Status der Matrix abfragen (1 Spalte)
	public final byte getSpalte(int spalte) {
		byte f;
		
		// Valid columns are 0 to 6; any other column reads as 0xF0, the same as a column with no
		// key pressed.
		if ((spalte < 0) || (spalte >= 7))
			return (byte)0xF0;
		
		// The high nibble is always set, and bit i is added when key matrix[spalte][i] is pressed;
		// with the keys in rows 0 and 2 pressed the result is 0xF0 + 1 + 4 = 0xF5.
		f = (byte)0xF0;
		for (int i = 0; i < 4; ++i)
			if (tasten[matrix[spalte][i]].getPressed())
				f += (1 << i);
		return f;
	}

	// Action-Command-String nach Matrix-Spalte mappen (Speicherzelle)
	// -1 == nix gefunden
	public final static int commandToSpalte(String s) {
		// Searches column by column and returns the first column whose keys carry this command;
		// the row is not returned.
		for (int i = 0; i < 7; ++i)
			for (int j = 0; j < 4; ++j) {
				if (comm[matrix[i][j]].equals(s))
					return i;
			}
		return -1;
	}

	// Tastatur abfragbar
	public final boolean isFocusTraversable() {
		return true;
	}
	
	// Behandlung von Tastenevents
	protected final void doKeyEvent(KeyEvent e) {
		// For each index the character is checked before the key code, and the first match ends
		// the search, so one event moves at most one key; events with no match are left
		// unconsumed.
		for (int i = 0; i < 30; ++i) {
			if ((charcode[i] != 0) && (!e.isActionKey()) && (e.getKeyChar() == charcode[i])) {
				keyAction(i,e);
				return;
			}
			// Alt is masked out before comparing, so Alt+F1 still finds key 0, while Shift or Ctrl
			// make the match fail because every modifiers entry is 0.
			if ((keycode[i] != 0) && (keycode[i] == e.getKeyCode()) &&
				(modifiers[i] == (e.getModifiers() & ~PRESS_MASK))) {
				keyAction(i,e);
				return;
			}
		}
	}

	// tatsächliche Aktion für Aktivierung
	protected final void keyAction(int i, KeyEvent e) {
		Taste t = tasten[i];

		// Without Alt the key follows the real key: press sets it, release clears it and also
		// drops any latch. With Alt only the release counts and flips the latch, so Alt+key twice
		// latches and then frees the key.
		if ((e.getModifiers() & PRESS_MASK) == 0) {
			if (e.getID() == KeyEvent.KEY_PRESSED)
				t.setPressed(true);
			else {
				t.setPressed(false);
				t.setPermanent(false);
			}
			t.processAction();
		}
		else if (e.getID() ==  KeyEvent.KEY_RELEASED) {
			if (t.getPermanent())
				t.setPermanent(false);
			else
				t.setPermanent(true);
			t.processAction();
		}
		
		// Consumed in every branch, including an Alt press that changed nothing.
		e.consume();
	}
	
	// Sammelt die ActionEvents von den Tasten und leitet sie an die angemeldeten Listener weiter
	final class CollectAction implements ActionListener {
		public final void actionPerformed(ActionEvent e) {
			// actionListener stays null until someone registers.
			if (actionListener != null)
				actionListener.actionPerformed(new ActionEvent(Tastatur.this, e.getID(), e.getActionCommand()));
		}
	}

	// Tastaturevents
	static final class TastaturKeyListener extends KeyAdapter {
		private final Tastatur tastatur;
		
		public final void keyPressed(KeyEvent e) {
			tastatur.doKeyEvent(e);
		}
		public final void keyReleased(KeyEvent e) {
			tastatur.doKeyEvent(e);
		}

		TastaturKeyListener(Tastatur tastatur) {
			super();
			this.tastatur = tastatur;
		}
	}
	
	// Listener an- und abmelden
	public final void addActionListener(ActionListener newListener) {
		// The multicaster chains any number of listeners into one field, and removing the last one
		// sets it back to null.
		actionListener = AWTEventMulticaster.add(actionListener, newListener);
	}

	public final void removeActionListener(ActionListener oldListener) {
		actionListener = AWTEventMulticaster.remove(actionListener, oldListener);
	}
	
	public Tastatur() {
		super();

		setBackground(Color.black);
		setLayout(new GridLayout(5,6));
		
		collector = new CollectAction();
		
		// Tasten erzeugen
		tasten = new Taste[30];
		for(int i = 0; i < tasten.length; ++i) {
			Taste t;
			// Each key gets the collector as listener, so every key's action reaches the listeners
			// of this container through CollectAction.
			add(t = new Taste(titel[i]));
			t.setBackground(backs[i]);
			t.setActionCommand(comm[i]);
			t.setFontFactor(50);
			t.setRectFactor(5);
			t.addActionListener(collector);
			tasten[i] = t;
		}

		// Tastatur-Events erzeugen
		keyListener = new TastaturKeyListener(this);
		addKeyListener(keyListener);
		
		// Together with isFocusTraversable this lets the container get the keyboard focus that
		// doKeyEvent depends on.
		requestFocus();
	}
}
