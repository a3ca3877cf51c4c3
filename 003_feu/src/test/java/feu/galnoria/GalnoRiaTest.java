/*
 * Exercises the main GalnoRia window. FakeApplet creates a fresh window before each test and kills
 * it afterwards. Actions are called directly, and the ones that show modal dialogs run on their
 * own threads while Oberflaeche's helpers answer the dialogs, choose files and click keypad keys
 * with mouse events. The monitor runs on its own thread, so results are polled in memory or on the
 * display until they appear. Test files are written to and read from the module's target
 * directory.
 */
package feu.galnoria;

import static feu.galnoria.Oberflaeche.antworte;
import static feu.galnoria.Oberflaeche.datei;
import static feu.galnoria.Oberflaeche.finde;
import static feu.galnoria.Oberflaeche.fenster;
import static feu.galnoria.Oberflaeche.label;
import static feu.galnoria.Oberflaeche.tasten;
import static feu.galnoria.Oberflaeche.warte;
import static feu.galnoria.Oberflaeche.zeigt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import feu.mrp.memory.MemoryView;
import feu.mrp.memory.Speicher;

import hydro.awt.BitCheckbox;
import hydro.awt.HImage;
import hydro.awt.NumTextField;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GalnoRiaTest
{
	private GalnoRia g;
	private Speicher mem;

	@Before
	public void start()
	{
		// makeFrame leaves the new window in FakeApplet.f.
		FakeApplet.makeFrame();
		g = FakeApplet.f;
		mem = g.rechner.getSpeicher();
	}

	@After
	public void ende()
	{
		FakeApplet.kill();
	}

	@Test
	public void opensWithDisplayKeypadPictureAndVersionAndEnds() throws Exception
	{
		assertEquals("Praktikumsrechner", g.getTitle());
		assertTrue(g.isShowing());
		assertNotNull(finde(g, k -> k == g.rechner.getAnzeige()));
		assertNotNull(finde(g, k -> k == g.rechner.getTastatur()));
		// The picture is expected to be 150 pixels wide.
		assertEquals(150, ((HImage) finde(g, k -> k instanceof HImage)).getPreferredSize().width);
		assertNotNull(finde(g, label(GalnoRia.MSGVER)));
		// allein gestartet ruft windowClosed kill() auf, das das Fenster samt Speicherfenster noch
		// einmal beendet; erst danach endet das Programm
		g.zeroAction.actionPerformed(null);
		// Both calls run inside invokeAndWait, so they have finished before the check below.
		EventQueue.invokeAndWait(() -> {
			g.exitAction.actionPerformed(null);
			FakeApplet.kill();
		});
		assertFalse(g.isDisplayable());
	}

	@Test
	public void keypadDrivesTheMonitorThread() throws InterruptedException
	{
		// eine Ziffer ist kein Befehl
		tasten(g, "7");
		// The digit leaves the display asking for a command.
		warte(() -> zeigt(g, "Befehl  "));

		// adr 0400 and then + set the working address at 0x75 to 0x0401.
		tasten(g, "adr", "0", "4", "0", "0", "+");
		warte(() -> mem.get2x8h(0x75) == 0x0401);
		// data writes 12 at that address.
		tasten(g, "data", "1", "2");
		warte(() -> mem.getMem(0x0401) == 0x12);
		// reg starts at A, so 34 goes to A, and + moves on to B, which gets 56.
		tasten(g, "reg", "3", "4", "+", "5", "6");
		warte(() -> mem.getMem(0xF6) == 0x56);
		assertEquals(0x34, mem.getMem(0xF5));
		warte(() -> zeigt(g, "Re56"));

		// reset löscht die Anzeige und startet den Monitor neu
		Funktionen alt = g.funktion;
		tasten(g, "reset");
		assertTrue(g.funktion != alt);
		// All 16 segment cells are zero after reset.
		for (int i = 0; i < 16; i++)
			assertEquals(0, g.rechner.getSegmentSpeicher().getMem(i));
	}

	@Test
	public void hexFilesSaveAndLoadBackAndBrokenFilesAreReported() throws Exception
	{
		// The bytes 0, 13, 26, up to 234, starting at 0x0400.
		for (int i = 0; i < 0x13; i++)
			mem.setMem(0x0400 + i, i * 13);
		// These cells supply the start and end that the save dialogs offer. The end 0x0413 is one
		// past the last byte, as the load message later reports $0412.
		mem.set2x8h(0xC6, 0x0400);
		mem.set2x8h(0xC8, 0x0413);
		// The action blocks on its dialogs, so it runs on its own thread while the test answers
		// them.
		Thread t = new Thread(() -> g.saveAction.actionPerformed(null));
		t.start();
		File hex = datei("galnoria-test.hex");
		antworte("Speichern ab", "Ok");
		antworte("Speichern bis", "Ok");
		t.join(5000);
		// An Intel HEX file ends with the end-of-file record :00000001FF.
		assertTrue(new String(Files.readAllBytes(hex.toPath())).endsWith(":00000001FF\n"));

		// A byte just past the loaded range, which shows that the load writes no further.
		mem.setMem(0x0513, 0x77);
		t = new Thread(() -> g.loadAction.actionPerformed(null));
		t.start();
		datei(hex.getName());
		warte(() -> fenster(label("Die Datei target" + File.separator
				+ "galnoria-test.hex geht von Adresse $0400 bis Adresse $0412.")) != null);
		((TextField) finde(fenster(label("Die Datei")), k -> k instanceof TextField)).setText("$100");
		antworte("Die Datei", "Ok");
		t.join(5000);
		for (int i = 0; i < 0x13; i++)
			assertEquals((i * 13) & 0xFF, mem.getMem(0x0500 + i));
		assertEquals(0x77, mem.getMem(0x0513));

		// Abbruch lädt nichts
		mem.setMem(0x0400, 0x55);
		t = new Thread(() -> g.loadAction.actionPerformed(null));
		t.start();
		datei(hex.getName());
		antworte("Die Datei", "Abbruch");
		t.join(5000);
		assertEquals(0x55, mem.getMem(0x0400));

		FileWriter w = new FileWriter(hex);
		w.write(":0304000012AB3FCC\n");
		w.close();
		t = new Thread(() -> g.loadAction.actionPerformed(null));
		t.start();
		datei(hex.getName());
		t.join(5000);
		assertNotNull(finde(FakeDialog.openDialog, label("Kann Datei nicht laden: java.io.IOException: Zeile 1")));
		hex.delete();
	}

	@Test
	public void romFileShowsInTheRomWindows() throws Exception
	{
		// Using windowMenus[3] as the event source opens windows[3], the one starting at E000.
		g.windowAction.actionPerformed(new ActionEvent(g.windowMenus[3], 0, null));
		MemoryView rom = (MemoryView) finde(g.windows[3], k -> k instanceof MemoryView);
		File f = new File("target", "galnoria-test.rom");
		Files.write(f.toPath(), new byte[] {0x10, 0x20, 0x30});
		Thread t = new Thread(() -> g.romLoadAction.actionPerformed(null));
		t.start();
		datei(f.getName());
		t.join(5000);
		// The three bytes land from 0xE000. At 0xE003, past the file, getMem gives -1 and the view
		// shows FF.
		assertEquals(0x20, mem.getMem(0xE001));
		assertEquals(-1, mem.getMem(0xE003));
		warte(() -> rom.getText().startsWith("E000  10 20 30 FF"));
		f.delete();
	}

	@Test
	public void aboutShowsTheProgram() throws InterruptedException
	{
		// The about box is modal, so it is opened on another thread and closed with Ok.
		new Thread(() -> g.aboutAction.actionPerformed(null)).start();
		antworte(GalnoRia.MSGABOUT, "Ok");
	}

	@Test
	public void registerWindowFollowsAndWritesTheRegisterCells() throws InterruptedException
	{
		mem.setMem(0xF5, 0x3C);
		g.regAction.actionPerformed(null);
		Container w = g.registerWindow;
		NumTextField a = (NumTextField) finde(w, k -> k instanceof NumTextField);
		assertEquals("$3C", a.getText());
		// A change in memory reaches the PC field without any event from the test.
		mem.set2x8h(0xFE, 0x1234);
		NumTextField pc = (NumTextField) finde(w, k -> k instanceof NumTextField && ((NumTextField) k).getData() == 0x1234);
		assertEquals("$1234", pc.getText());

		// The binary form, confirmed with an ActionEvent, writes 0xA5 back to A.
		a.setText("%1010.0101");
		a.dispatchEvent(new ActionEvent(a, ActionEvent.ACTION_PERFORMED, a.getText()));
		assertEquals(0xA5, mem.getMem(0xF5));

		Checkbox binaer = (Checkbox) finde(w, k -> k instanceof Checkbox && ((Checkbox) k).getLabel().equals("binär"));
		binaer.setState(true);
		// setState fires no ItemEvent, so the event is dispatched by hand to switch every field to
		// binary in groups of four bits.
		binaer.dispatchEvent(new ItemEvent(binaer, ItemEvent.ITEM_STATE_CHANGED, binaer, ItemEvent.SELECTED));
		assertEquals("%1010 0101", a.getText());
		assertEquals("%0001 0010 0011 0100", pc.getText());
		Checkbox dezimal = (Checkbox) finde(w, k -> k instanceof Checkbox && ((Checkbox) k).getLabel().equals("dezimal"));
		dezimal.dispatchEvent(new ItemEvent(dezimal, ItemEvent.ITEM_STATE_CHANGED, dezimal, ItemEvent.SELECTED));
		// Decimal shows 0xA5 as 165, with no prefix.
		assertEquals("165", a.getText());

		// CC starts at 0x80, and checking C sets bit 0, giving 0x81.
		mem.setMem(0xF4, 0x80);
		BitCheckbox cc = (BitCheckbox) finde(w, k -> k instanceof BitCheckbox);
		Checkbox c = (Checkbox) finde(cc, k -> k instanceof Checkbox && ((Checkbox) k).getLabel().equals("C (Bit 0)"));
		c.setState(true);
		c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
		assertEquals(0x81, mem.getMem(0xF4));
	}

	@Test
	public void statisticsMeasureEachInterval() throws InterruptedException
	{
		g.runAction.actionPerformed(null);
		RunWindow r = g.runWindow;
		r.wait.setText("100");
		// The new wait time is taken from the TextEvent.
		r.wait.dispatchEvent(new TextEvent(r.wait, TextEvent.TEXT_VALUE_CHANGED));
		assertEquals(100, r.waitTime);
		// Polls until time, MHz and cycle count have each been measured at least once.
		warte(() -> r.laufzeit.getText().endsWith(" ms") && r.mhz.getText().endsWith(" MHz")
				&& !r.takte.getText().equals("-"));
	}

	@Test
	public void memoryWindowsShowTheirRangesAndOpenWithAltKeys()
	{
		// Start addresses of the six memory windows, in menu order.
		String[] anfang = {"0000", "0400", "1000", "E000", "F000", "F100"};
		for (int i = 0; i < 6; i++)
		{
			g.windowAction.actionPerformed(new ActionEvent(g.windowMenus[i], 0, null));
			assertTrue(g.windows[i].isShowing());
			assertTrue(((MemoryView) finde(g.windows[i], k -> k instanceof MemoryView)).getText().startsWith(anfang[i]));
		}

		Component tastatur = (Component) g.rechner.getTastatur();
		for (char c : new char[] {'r', 'p', 'z', 'x'})
		{
			for (java.awt.event.KeyListener l : tastatur.getKeyListeners())
				l.keyTyped(new KeyEvent(tastatur, KeyEvent.KEY_TYPED, 0, KeyEvent.ALT_MASK, KeyEvent.VK_UNDEFINED, c));
			assertTrue(c == 'x' ? !g.isDisplayable()
					: (c == 'r' ? g.ramWindow : c == 'p' ? g.periphWindow : g.zeropageWindow).isShowing());
		}
	}
}
