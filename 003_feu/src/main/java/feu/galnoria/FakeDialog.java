package feu.galnoria;

import feu.mrp.awt.Tastatur;

import hydro.awt.HDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FakeDialog
extends HDialog
{
	/**
	 * Runs on first use of the class, so GalnoRia.galnoRia must already be set. Any keyboard
	 * action closes the open dialog; ok() adds the listener to the keyboard of a later GalnoRia.
	 */
	static ActionListener schliesser;
	static
	{
		GalnoRia.galnoRia.rechner.getTastatur().addActionListener(
			schliesser = new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					if (openDialog != null)
					{
						openDialog.dispose(CANCEL);
					}
				}
			}
		);
	}

	/**
	 * At most one dialog is open: ok() closes the previous one, and dispose() clears this field.
	 */
	public static FakeDialog openDialog = null;

	public void dispose(int command)
	{
		super.dispose(command);
		openDialog = null;
	}

	public static void ok(String message)
	{
		if (openDialog != null)
		{
			openDialog.dispose(CANCEL);
		}
		Tastatur t = GalnoRia.galnoRia.rechner.getTastatur();
		t.removeActionListener(schliesser);
		t.addActionListener(schliesser);
		openDialog = new FakeDialog(OKBOX, message);
		openDialog.show();
	}

	public FakeDialog(int type, Object message)
	{
		super(GalnoRia.galnoRia, type, message);
		Rectangle b = GalnoRia.galnoRia.getBounds();
		Point loc = new Point(b.x+10, b.y+b.height-10);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Places the dialog at the main window's lower left, moved so that it stays on screen.
		loc.x = Math.min(loc.x, d.width-this.getSize().width);
		loc.y = Math.min(loc.y, d.height-this.getSize().height);
		setLocation(loc);
		// Not modal, so the caller and the keyboard keep working.
		setModal(false);
	}
}
