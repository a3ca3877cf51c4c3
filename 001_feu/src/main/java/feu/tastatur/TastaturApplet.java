/*
 * Opens one shared Tastatur frame, either from an applet button or from main. stop and kill
 * dispose the frame and clear the reference, so the next request builds a new one. When started
 * through main, closing the window also ends the VM.
 */
package feu.tastatur;

import hydro.awt.Hawt;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class TastaturApplet extends Applet implements ActionListener
{
	private static Tastatur f;

	public final void init()
	{
		add(Hawt.makeButton("MRP - Tastatur", this));
	}

	public final void stop()
	{
		kill();
	}

	public final static void kill()
	{
		System.out.println("Tastatur wird gestoppt.");
		if (f != null)
		{
			f.dispose();
			f = null;
		}
	}

	public final void actionPerformed(ActionEvent e)
	{
		makeFrame();
	}

	public final static void main(String[] arg)
	{
		makeFrame();
		f.addWindowListener(new WindowAdapter()
			{
				public final void windowClosed(WindowEvent e) {kill();System.exit(0);}
			});
	}

	private final static void makeFrame()
	{
		// Repeated requests reuse the open frame and only show it again.
		if (f == null)
		{
			f = new Tastatur();
			System.out.println("Tastatur wird gestartet.");
		}
		f.show();
	}
}
