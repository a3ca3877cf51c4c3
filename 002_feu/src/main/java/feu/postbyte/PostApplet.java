/*
 * Opens the postbyte window, either from an applet button that makes a new PostFrame on each click
 * or standalone through main.
 */
package feu.postbyte;

import hydro.awt.Hawt;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public
class PostApplet extends Applet
{ 	public
	void init ()
	{		add (Hawt.makeButton ("Starten", new ActionListener() { public void actionPerformed (ActionEvent a) { makeFrame(); } }));
	}


	public static
	void main (String args[])
	{		makeFrame(). addWindowListener (new WindowAdapter() { public void windowClosed (WindowEvent a) { System.exit (0); } });
	}


	public static
	Frame makeFrame ()
	{		Frame w = new PostFrame ();
			w.show ();
			return w;
	}
}
