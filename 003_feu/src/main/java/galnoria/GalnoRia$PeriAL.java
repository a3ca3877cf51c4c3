package galnoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mrp.Rechner;

class PeriAL
implements ActionListener
{
	public void actionPerformed(ActionEvent a)
	{
		// Built on first use and then reused. Shows 0xf000 to 0xf040.
		if (GalnoRia.this.periphWindow == null)
		{
			GalnoRia.this.periphWindow = new MemoryWindow("Peripherie", ((Rechner)GalnoRia.this.rechner).getSpeicher(), 0xf000, 0xf040, 2);
		}
		GalnoRia.this.periphWindow.show();
	}
}
