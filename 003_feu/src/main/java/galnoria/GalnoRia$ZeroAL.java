package galnoria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import mrp.Rechner;

class ZeroAL
implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		// Built once and reused. Covers the first 256 bytes.
		if (GalnoRia.this.zeropageWindow == null)
		{
			GalnoRia.this.zeropageWindow = new MemoryWindow("Zeropage", ((Rechner)GalnoRia.this.rechner).getSpeicher(), 0x0000, 0x100, 0);
		}
		GalnoRia.this.zeropageWindow.show();
	}
}
