/*
 * Builds the AWT display and keyboard on top of the base calculator and turns every key action
 * into a memory-change notice for the keyboard column that holds the key, so whatever watches
 * memory sees the key press there.
 */
package feu.mrp.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Rechner extends feu.mrp.Rechner {
	// immer vorhanden
	protected Segments anzeige;
	protected Tastatur tastatur;

	// Externe Zugriffe

	public final Segments getAnzeige() {
		return anzeige;
	}
	public final Tastatur getTastatur() {
		return tastatur;
	}

	public void createAnzeige() {
		getSegmentSpeicher().addSegments(anzeige = new Segments(getSegmentSpeicher()));
	}
	
	public void createTastatur() {
		getTastaturSpeicher().addTastatur(tastatur = new Tastatur());
		tastatur.addActionListener(new keyActionListener());
	}

	private final class keyActionListener implements ActionListener {
		public final void actionPerformed(ActionEvent e) {
			// commandToSpalte gives -1 for a command that is in no matrix column, and such events
			// never reach memory; a key in column 3 signals a change at 0xF013.
			int i = Tastatur.commandToSpalte(e.getActionCommand());
			// Tastaturspalten liegen ab Adresse 0xF010
			if (i != -1)
				getSpeicher().memChanged(0xF010 + i);
		}
	}
	
	public static void main(String args[]) {
		Rechner r = new Rechner();
		System.out.println(r);
	}
}
