/*
 * Main window that shows the keyboard schematic drawn by TastaturDraw beside the Rechner's
 * keyboard component, with a menu to redraw, restore the window size or close. Action events from
 * the keyboard component repaint the schematic, so the drawing follows its state. Closing the
 * window only disposes it, and the static mainWindow refers to the last instance built.
 */
package feu.tastatur;

import feu.mrp.awt.Rechner;

import hydro.awt.Hawt;
import hydro.awt.Hframe;
import hydro.awt.Hgrid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;

public class Tastatur extends Hframe implements ActionListener
{
	public static final String MSGVER = "v0.08";
	public static final String MSGJVM = "JavaVM: "
			+ System.getProperty("java.version") + " ("
			+ System.getProperty("java.vendor") + ")";

	static final String MI_REDRAW = "Fenster neu zeichnen";
	static final String MI_RESIZE = "urspr\u00fcngliche Gr\u00f6\u00dfe";
	static final String MI_QUIT   = "Programm verlassen";

	Rechner rechner;
	Component grafik;

	public static Tastatur mainWindow;

	/**
	 * Each time the window is shown, the focus goes to the keyboard component so that it receives
	 * key events.
	 */
	protected void processComponentEvent(ComponentEvent e)
	{
		super.processComponentEvent(e);
		if (e.getID() == ComponentEvent.COMPONENT_SHOWN)
			rechner.getTastatur().requestFocus();
	}

	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			exitAction();
	}


	/**
	 * Menu items are told apart by comparing their action command with the MI_ strings passed to
	 * makeMenuItem.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() instanceof MenuItem)
		{
			String cs = ((MenuItem) e.getSource()).getActionCommand();
			if (cs.equals(MI_REDRAW))
				repaint();
			else if (cs.equals(MI_RESIZE))
				startSize();
			else if (cs.equals(MI_QUIT))
				exitAction();
		}
		else if (e.getSource() == rechner.getTastatur())
			grafik.repaint();
	}


	MenuBar makeMenuBar()
	{
		MenuBar mb = new MenuBar();
		Menu mi = new Menu("Programm");
		mb.add(mi);
		mi.add(Hawt.makeMenuItem(MI_REDRAW, this, 'f'));
		mi.add(Hawt.makeMenuItem(MI_RESIZE, this, 'u'));
		mi.addSeparator();
		mi.add(Hawt.makeMenuItem(MI_QUIT, this, 'q'));
		return mb;
	}


	void startSize()
	{
		Hawt.setWindowSize(this, 0.8, 0.8);
		Hawt.centerWindow(this);
	}

	void exitAction()
	{
		dispose();
	}


	public Tastatur()
	{
		super("MRP - Tastatur");

		mainWindow = this;
		rechner = new Rechner();
		// The keyboard is created first because the following lines read it through getTastatur.
		rechner.createTastatur();
		grafik = new TastaturDraw(rechner.getTastatur());
		rechner.getTastatur().addActionListener(this);

		Hgrid.newLayout(this);
		Hgrid.newItem(3.0, 1.0);
		Hgrid.add(0, 0, grafik);
		Hgrid.newItem(1.0, 1.0);
		Hgrid.add(1, 0, rechner.getTastatur(), GridBagConstraints.NORTHEAST);
		Hgrid.newItem();
		setMenuBar(makeMenuBar());

		// These masks deliver events to processComponentEvent and processWindowEvent even though
		// no listeners are registered.
		enableEvents(
				AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
		startSize();
	}
}
