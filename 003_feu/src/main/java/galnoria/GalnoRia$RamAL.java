package galnoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mrp.Rechner;

class RamAL
implements ActionListener
{
	public void actionPerformed(ActionEvent a)
	{
		// Built once and reused. Shows RAM from 0x0400 to 0x2000.
		if (GalnoRia.this.ramWindow == null)
		{
			GalnoRia.this.ramWindow = new MemoryWindow("RAM", ((Rechner)GalnoRia.this.rechner).getSpeicher(), 0x0400, 0x2000, 1);
		}
		GalnoRia.this.ramWindow.show();
	}
}
