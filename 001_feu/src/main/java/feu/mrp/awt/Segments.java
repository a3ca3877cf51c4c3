package feu.mrp.awt;

import feu.mrp.memory.Speicherbereich;

import hydro.awt.Hgrid;
import hydro.awt.SegmentAnzeigePalette;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;

public final class Segments extends Container implements feu.mrp.Segments {
	private final static int COLORANZ = 4;

	private final static int		RAHMEN_LEFT_1 = 3;
	private final static int		RAHMEN_LEFT_2 = 30;
	private final static int		RAHMEN_RIGHT = 3;
	private final static int		RAHMEN_TOP = 5;
	private final static int		RAHMEN_BOTTOM = 5;

	// Anfangs-Einrückungen für die einzelnen Segmentanzeigen
	private final static int[]	insetLeft = new int[] {RAHMEN_LEFT_1, RAHMEN_LEFT_1, RAHMEN_LEFT_2,
									RAHMEN_LEFT_1, RAHMEN_LEFT_1, RAHMEN_LEFT_1, RAHMEN_LEFT_2, RAHMEN_LEFT_1};
	private final static Color[]	mrpSegmentColors = new Color[] {
												new Color(0,0,0),
												new Color(255,0,0),
												new Color(192,0,0),
												new Color(40,40,40)};

	// nur eine Kopie der Speicherstelle
	Speicherbereich	mem;
	
	// Zeit bis zum nächsten Updatevorgang
	int		updateTime = 250;
	
	// Neuzeichnen nötig wegen Speicheränderung
	boolean updateNeeded = true;
	
	// Flag, ob Hintergrund gelöscht werden soll
	boolean clearBackground;
	
	// Thread, der die Zeichenanzeige auf dem Laufenden hält
	Thread	updateThread;

	// Segmente
	SegmentAnzeigePalette[]	seg = new SegmentAnzeigePalette[8];


	protected final void finalize() throws Throwable {
		if (updateThread != null)
			updateThread.stop();
		super.finalize();
	}

	// Anzeige wird abgebaut (Fenster geschlossen): der Update-Thread endet, sonst hielte er sie fest;
	// ein zweites dispose() ruft removeNotify noch einmal auf
	public final void removeNotify() {
		if (updateThread != null)
			updateThread.stop();
		updateThread = null;
		super.removeNotify();
	}

	// wird sie wieder aufgebaut, startet ein neuer Update-Thread
	public final void addNotify() {
		super.addNotify();
		if (updateThread == null) {
			updateThread = new UpdateThread(this);
			updateThread.start();
		}
	}

	// Wartezeit bis zum Aktualisieren der Zeichen
	public final synchronized void setUpdateTime(int time) {
		updateTime = Math.abs(time);
	}

	// Hintergrund vor dem Zeichnen löschen
	public final synchronized void setClearBackground(boolean t) {
		clearBackground = t;
	}
	
	// Thread: Aktualisiere die gesamte Anzeige
	private final synchronized void aktualisiereSegmente() {
		try {
			while (!updateNeeded)
				wait();
			for (int i = 0; i < 8; i++)
				aktualisiereSegment(i);
			updateNeeded = false;
		} catch (Exception e) {}
	}

	public final synchronized void needUpdate() {
		updateNeeded = true;
		notify();
	}
	
	// aktualisiere Zeichen
	private final void aktualisiereSegment(int s) {
		if ((s < 0) || (s >= 8)) return;

		int flag = 1;
		for(int k = 0; k < 8; ++k) {
			int yi = mem.getMem(s);
			int yd = mem.getMem(s + 8);
			int farbe;
			// Farbindex: 1 = beide Bits gesetzt, 2 = eines gesetzt, 3 = keines
			if (((yi & flag) > 0) && ((yd & flag) > 0))
				farbe = 1;
			else if (((yi & flag) > 0) || ((yd & flag) > 0)) 
				farbe = 2;
			else
				farbe = 3;
			seg[s].setWert(k,farbe);
			flag = flag << 1;
		}
		seg[s].repaint();
	}

	// Umwandlung in String für Debugging-Zwecke
	public final String toString() {
		String s = super.toString();
		return s.substring(0,s.length() - 1) + ",segments=" + 8 +",updateTime=" + updateTime;
	}

	public final void paint(Graphics g) {
		if (clearBackground) {
			g.setColor(Color.black);
			g.fillRect(0,0,getSize().width,getSize().height);
		}
		super.paint(g);
	}
	
	public Segments(Speicherbereich mem) {
		super();
	
		this.mem = mem;

		// Hydro-Layout einschalten
		Hgrid.newLayout(this);
		Hgrid.newItem(1.0,1.0);
		setBackground(mrpSegmentColors[0]);

		// Segmente erzeugen
		for (int i = 0; i < 8; i++) {
			seg[8 - i - 1] = new SegmentAnzeigePalette(COLORANZ);			
			for (int j = 0; j < mrpSegmentColors.length; j++)
				seg[8 - i - 1].setColor(j, mrpSegmentColors[j]);
			Hgrid.setInsets(RAHMEN_TOP,insetLeft[i],RAHMEN_BOTTOM,RAHMEN_RIGHT);
			Hgrid.add(i,0,seg[8 - i - 1]);		
		}

		// Update-Thread starten
		updateThread = new UpdateThread(this);
		updateThread.start();
	}

	private static class UpdateThread extends Thread {
		private final Segments segments;
		
		public void run() {
			try {
				for(;;) {
					segments.aktualisiereSegmente();
					sleep(segments.updateTime);
				}
			}
			catch (Exception e) {}
		}

		UpdateThread(Segments segments) {
			super();
			this.segments = segments;
		}
	}
}
