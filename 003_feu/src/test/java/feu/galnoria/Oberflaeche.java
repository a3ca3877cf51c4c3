package feu.galnoria;

import static org.junit.Assert.assertTrue;

import feu.mrp.Rechner;

import hydro.awt.Taste;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Hilfen der Tests: warten, Fenster und Komponenten finden, Knöpfe drücken
 */
class Oberflaeche
{
	static void warte(BooleanSupplier bedingung) throws InterruptedException
	{
		for (int i = 0; i < 250 && !bedingung.getAsBoolean(); i++)
			Thread.sleep(20);
		assertTrue(bedingung.getAsBoolean());
	}

	// das sichtbare Fenster, das k enthält, oder null
	static Window fenster(Predicate<Component> k)
	{
		for (Window w : Window.getWindows())
			if (w.isShowing() && finde(w, k) != null)
				return w;
		return null;
	}

	static Component finde(Container c, Predicate<Component> k)
	{
		for (Component e : c.getComponents())
		{
			if (k.test(e))
				return e;
			if (e instanceof Container && finde((Container) e, k) != null)
				return finde((Container) e, k);
		}
		return null;
	}

	static Predicate<Component> label(String anfang)
	{
		return k -> k instanceof Label && ((Label) k).getText().startsWith(anfang);
	}

	static Predicate<Component> knopf(String text)
	{
		return k -> k instanceof Button && ((Button) k).getLabel().equals(text);
	}

	// wartet auf einen Dialog mit diesem Text und drückt darin den Knopf
	static void antworte(String text, String knopf) throws InterruptedException
	{
		warte(() -> fenster(label(text)) instanceof Dialog);
		Button b = (Button) finde(fenster(label(text)), knopf(knopf));
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, knopf));
	}

	// drückt und löst die Tasten des Tastenfelds mit der Maus
	static void tasten(GalnoRia g, String... comm)
	{
		for (String c : comm)
			for (int i = 0; i < 30; i++)
				if (feu.mrp.Tastatur.comm[i].equals(c))
				{
					Taste t = (Taste) ((Container) g.rechner.getTastatur()).getComponent(i);
					t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 5, 5, 1, false));
					t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, 5, 5, 1, false));
				}
	}

	// wählt im offenen Dateidialog die Datei name im Verzeichnis target des Moduls
	static File datei(String name) throws InterruptedException
	{
		warte(() -> dateiDialog() != null);
		// der Dialog baut seine Felder erst nach dem Sichtbarwerden auf
		Thread.sleep(500);
		FileDialog fd = dateiDialog();
		fd.setFile("target" + File.separator + name);
		fd.setVisible(false);
		return new File(fd.getDirectory(), fd.getFile());
	}

	private static FileDialog dateiDialog()
	{
		for (Window w : Window.getWindows())
			if (w instanceof FileDialog && w.isShowing())
				return (FileDialog) w;
		return null;
	}

	// die ersten Ziffern der Anzeige zeigen text
	static boolean zeigt(GalnoRia g, String text)
	{
		Rechner r = new Rechner();
		r.viewText("\r\n" + text, false);
		for (int i = 0; i < text.length(); i++)
			if (r.getSegmentSpeicher().getMem(7 - i) != g.rechner.getSegmentSpeicher().getMem(7 - i))
				return false;
		return true;
	}
}
