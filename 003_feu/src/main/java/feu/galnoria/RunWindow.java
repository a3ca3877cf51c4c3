/*
 * Shows emulator speed using a background thread. In each pass the thread marks a start time on
 * the memory's cycle counter, sleeps for the chosen interval, marks the stop time, and writes the
 * counted cycles, elapsed time and resulting MHz into three read-only fields. Showing the dialog
 * or editing the interval resumes the thread, and hiding the dialog pauses it between passes.
 */
package feu.galnoria;

import feu.mrp.TaktZaehler;

import hydro.Hthread;
import hydro.Num;
import hydro.awt.Hawt;
import hydro.awt.Hgrid;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class RunWindow extends Dialog {

    TextField takte, laufzeit, mhz;

    TaktZaehler tz;
    TextField wait;
    /**
     * Interval in milliseconds, 1000 by default. The update thread reads it at the start of each
     * sleep, so a new value takes effect from the next pass.
     */
    int waitTime=1000;
    UpdateThread updateThread;


    public void show() {
	// Resumes measuring before the dialog appears; updateThread is already set, since the
	// constructor creates it.
	updateThread.setLaeuft(true);
	super.show();
    }

    public RunWindow() {
	super(GalnoRia.galnoRia,"Emulator-Statistik");
	setResizable(false);
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		setVisible(false);
	    }
	});
	addComponentListener(new ComponentAdapter() {
	    public void componentShown(ComponentEvent ce) {
		updateThread.setLaeuft(true);
	    }
	    public void componentHidden(ComponentEvent ce) {
		// Pause measuring while the dialog is hidden, after the current pass, never inside a
		// text field update. componentShown resumes it.
		updateThread.setLaeuft(false);
	    }
	});

	Hgrid.newLayout(this);
	Hgrid.newItem();
	Hgrid.setInsets(3,3,3,3);
	Hgrid.addLabel(0,0,"Laufzeit seit letzter Messung:");
	Hgrid.addLabel(0,1,"bearbeitete Takte in dieser Zeit:");
	Hgrid.addLabel(0,2,"Emulationsgeschwindigkeit:");
	Hgrid.addLabel(0,3,"Abstand der Messungen (ms):");
	Hgrid.add(1,0,laufzeit=Hawt.makeROTextField("-",10,null));
	Hgrid.add(1,1,takte=Hawt.makeROTextField("-",10,null));
	Hgrid.add(1,2,mhz=Hawt.makeROTextField("-",10,null));
	Hgrid.add(1,3,wait=Hawt.makeTextField(String.valueOf(waitTime),
					      10,new TextListener(){
	    public void textValueChanged(TextEvent te) {
		// Text that parses to zero or below leaves the previous interval in place, but still
		// resumes the thread.
		int i=Num.parseInt(wait.getText(),0);
		if(i>0) waitTime=i;
		updateThread.setLaeuft(true);
	    }}
					      ));

	pack();
	Rectangle fsr=GalnoRia.galnoRia.getBounds();
	Point np=new Point(fsr.x+20, fsr.y+fsr.height+20);
	Dimension ss=Toolkit.getDefaultToolkit().getScreenSize();
	np.x=Math.min(np.x,ss.width-getSize().width);
	np.y=Math.min(np.y,ss.height-getSize().height);
	setLocation(np);

	// tz must be set before the thread starts, because the first pass uses it at once. The thread
	// begins with laeuft true, so measuring starts even before the dialog is first shown.
	tz=GalnoRia.galnoRia.rechner.getSpeicher().getTakt();
	updateThread=new UpdateThread(this);
	updateThread.start();
    }

    private static class UpdateThread extends Thread {

	private final RunWindow owner;
	private boolean laeuft = true;

	UpdateThread(RunWindow owner) {
	    this.owner = owner;
	}

	synchronized void setLaeuft(boolean laeuft) {
	    this.laeuft = laeuft;
	    // notify wakes run() if it is parked in wait(); the loop then re-checks laeuft.
	    notify();
	}

	public void run() {
	    while(true) {
		synchronized(this) {
		    while(!laeuft)
			try { wait(); } catch (InterruptedException e) {}
		}
		// The fields show what tz reports for the interval between this call and setStopTime.
		owner.tz.setStartTime();
		Hthread.sleep(owner.waitTime);
		owner.tz.setStopTime();
		owner.takte.setText(String.valueOf(owner.tz.getRunTakte()));
		owner.laufzeit.setText(String.valueOf(owner.tz.getRunTime())+" ms");
		owner.mhz.setText(owner.tz.getFrequenzMHz()+" MHz");
	    }
	}
    }
}
