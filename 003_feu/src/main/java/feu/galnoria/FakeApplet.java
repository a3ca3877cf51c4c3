/*
 * Opens the calculator window either from an applet button or from main, keeping one shared static
 * GalnoRia frame that makeFrame creates on first need and kill tears down. In standalone mode,
 * closing the window runs kill and then exits the JVM.
 */
package feu.galnoria;

import hydro.awt.Hawt;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class FakeApplet
extends Applet
{
	public static boolean isApplet;
	public static GalnoRia f;

	public void init()
	{
		isApplet = true;
		add(Hawt.makeButton("Rechnerfenster öffnen", new ActionListener() {
			public void actionPerformed(ActionEvent a)
			{
				makeFrame();
			}
		}));
	}

	public void stop()
	{
		// When the applet stops, the frame is shut down too.
		kill();
	}

	/**
	 * Runs the exit action and drops the frame, so the next makeFrame() builds a new GalnoRia.
	 */
	public static void kill()
	{
		System.out.println("GalnoRia wird gestoppt.");
		if (f != null)
		{
			f.exitAction.actionPerformed(null);
		}
		f = null;
	}

	public static void main(String[] arg)
	{
		isApplet = false;
		makeFrame();
		f.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e)
			{
				kill();
				System.exit(0);
			}
		});
	}

	public static void makeFrame()
	{
		System.out.println("GalnoRia wird gestartet.");

		// Repeated button clicks show the existing frame rather than building another.
		if (f == null) {
			f = new GalnoRia();
		}
		f.show();
	}
}
