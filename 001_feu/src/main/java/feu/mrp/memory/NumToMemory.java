/*
 * Keeps NumInterface items and memory cells in step in both directions. A memory write updates the
 * item that covers the address, and a change in an item writes its value back to memory. The
 * rekursiv flag stops either write from bouncing back through the other listener. Each item covers
 * getAnzBytes cells, and only sizes 1 and 2 are carried over; size 2 uses high-first or low-first
 * byte order as set in the constructor.
 */
package feu.mrp.memory;

import hydro.Num;
import hydro.awt.NumInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class NumToMemory {
	private class Entry {
		NumInterface item;
		int	adr;
		int	size;
		
		public final String toString() {
			return "NumToMemory.Entry[adr=" + Num.getWord(adr) + ";size=" + size + ";item=" + item + "]";
		}
		
		// Konstruktoren
		public Entry(NumInterface i, int a) {
			item = i;
			adr = a;
			size = i.getAnzBytes();
		}
	}

	// Liste aller vorhandenen Einträge
	private Vector 	entries = new Vector(10,10);
		
	// Verbundener Speicher
	private Speicher		mem;
	
	// High-Word zuerst
	private boolean 		highFirst;
	
	// Rekursionoptionen
	private boolean		rekursiv;

	// Listener
	private ActionListener		setListener;
	private ActionListener		numListener;
	
	// Neuer Eintrag
	public void add(NumInterface o, int adr) {
		Entry entry = new Entry(o, adr);
		o.addNumListener(numListener);
		entries.addElement(entry);
		// das Item zeigt gleich den Speicherinhalt
		memToItem(adr, mem.getMem(adr));
	}

	// Speicher hat sich geändert
	private final void memToItem(int adr, int value) {
		if (rekursiv) return;
		for(int i = 0; i < entries.size(); ++i) {
			Entry entry = (Entry)entries.elementAt(i);
			// An entry covers adr to adr+size-1, and the first covering entry wins. An entry at
			// 0x10 with size 2 reacts to writes at 0x10 and 0x11, and it rereads both bytes from
			// memory rather than using the single written value.
			if ((entry.adr <= adr) && ((entry.adr + entry.size) > adr)) {
				// setData and setMem fire the listeners that call back into this class, so the
				// flag must be set around them.
				rekursiv = true;
				switch(entry.size) {
					case 1:
						entry.item.setData(value);
						break;
					case 2:
						if (highFirst)
							entry.item.setData(mem.get2x8h(entry.adr));
						else 
							entry.item.setData(mem.get2x8l(entry.adr));
						break;
				}
				rekursiv = false;
				return;
			}
		}
	}

	// Item hat sich geändert
	private final void itemToMem(NumInterface item) {
		if (rekursiv) return;
		for(int i = 0; i < entries.size(); ++i) {
			Entry entry = (Entry)entries.elementAt(i);
			if (item == entry.item) {
				rekursiv = true;
				switch(entry.size) {
					case 1:
						mem.setMem(entry.adr, item.getData());
						break;
					case 2:
						if (highFirst)
							mem.set2x8h(entry.adr, item.getData());
						else 
							mem.set2x8l(entry.adr, item.getData());
						break;
					default: break;
				}
				rekursiv = false;
				return;
			}
		}
	}

	// Konstruktor
	public NumToMemory(Speicher mem, boolean highFirst) {
		super();
		
		this.mem = mem;
		this.highFirst = highFirst;
		
		// Memory events carry the address in the ID and the written value in the modifiers.
		mem.addSetListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				memToItem(e.getID(),e.getModifiers());
			}
		});
		
		numListener = new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				// The event source must be the item itself; an item that is not registered is
				// ignored.
				itemToMem((NumInterface)e.getSource());
			}
		};
	}
}
