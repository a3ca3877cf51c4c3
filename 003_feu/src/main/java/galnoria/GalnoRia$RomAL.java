package galnoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mrp.Rechner;

class RomAL
implements ActionListener
{
	public void actionPerformed(ActionEvent a)
	{
		// Built once and reused. Runs from 0xe000 to the end of the 64K space.
		if (GalnoRia.this.romWindow == null)
		{
			GalnoRia.this.romWindow = new MemoryWindow("ROM", ((Rechner)GalnoRia.this.rechner).getSpeicher(), 0xe000, 0x10000, 3);
		}
		GalnoRia.this.romWindow.show();
	}
}
