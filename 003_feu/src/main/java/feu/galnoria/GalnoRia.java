/*
 * Builds the emulator's main frame: a menu bar, the display, the keypad, an image and a version
 * label. Key-up events from the keypad go to the current Funktionen thread through addEvent; reset
 * restarts that thread through resetMP, and f4 is dropped. Menu listeners create memory, register
 * and statistics windows on first use and reuse them afterwards. File items load ROM images and
 * Intel HEX files into Speicher and write a memory range out as Intel HEX. Alt shortcuts reach the
 * same listeners through FakeKeyListener, with a null event.
 */
package feu.galnoria;

import feu.mrp.HexReader;
import feu.mrp.awt.Rechner;
import feu.mrp.memory.Speicher;

import hydro.Hthread;
import hydro.Num;
import hydro.awt.HDialog;
import hydro.awt.HImage;
import hydro.awt.Hawt;
import hydro.awt.Hframe;
import hydro.awt.Hgrid;
import hydro.awt.Taste;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.io.PrintWriter;

/**
 * Main emulator window. It holds the Rechner model and its keypad and display, and creates the
 * auxiliary windows on first use. The constructor sets the static galnoRia so inner listeners
 * and dialogs can reach the frame.
 */
public class GalnoRia extends Hframe {

    /**
     * Texts of the about dialog; MSGSYS and MSGJVM are built once from system properties when the
     * class loads, and MSGJVM0 also feeds the label under the image.
     */
    static final String MSGABOUT = "Fake-Rechner";
    static final String MSGVER = "v0.09.004";
    static final String MSGCOPY = "by Hans Muster (hans.muster@mail.example)";
    static final String MSGSYS = "System: "
            + System.getProperty("os.name") + " "
            + System.getProperty("os.version")
            + " (" + System.getProperty("os.arch") + ")";
    static final String MSGJVM0 = System.getProperty("java.version");
    static final String MSGJVM = "JavaVM: "
            + MSGJVM0 + " (" + System.getProperty("java.vendor") + ")";

    /**
     * One instance of each, shared by menu items and FakeKeyListener; the listeners reached by Alt
     * shortcuts receive a null event and must not read it.
     */
    ActionListener exitAction = new ExitAL(),
            windowAction = new WindowAL(),
            regAction = new RegAL(),
            aboutAction = new AboutAL(),
            runAction = new RunAL(),
            loadAction = new HexLoad(),
            saveAction = new HexSave(),
            romLoadAction = new RomLoad(),
            zeroAction = new ZeroAL(),
            ramAction = new RamAL(),
            periAction = new PeriAL();

    /**
     * Position i is the index that WindowAL finds by comparing the event source, and it selects
     * the slot in windows.
     */
    MenuItem windowMenus[] = new MenuItem[]{
        Hawt.makeMenuItem("ZeroPage (0x0000..0x00FF)", windowAction, KeyEvent.VK_3),
        Hawt.makeMenuItem("RAM A (0x0400..0x0FFF)", windowAction, KeyEvent.VK_4),
        Hawt.makeMenuItem("RAM B (0x1000..0x1FFF)", windowAction, KeyEvent.VK_5),
        Hawt.makeMenuItem("ROM A (0xE000..0xEFFF)", windowAction, KeyEvent.VK_6),
        Hawt.makeMenuItem("Peripherie (0xF000..0xF03F)", windowAction, KeyEvent.VK_7),
        Hawt.makeMenuItem("ROM B (0xF100..0xFFFF)", windowAction, KeyEvent.VK_8)
    };

    public static GalnoRia galnoRia;
    Rechner rechner = new Rechner();
    Funktionen funktion;
    /**
     * One slot per windowMenus entry, filled on first selection.
     */
    MemoryWindow windows[] = new MemoryWindow[6];
    /**
     * Kept apart from windows[]; these are opened by ZeroAL, RamAL and PeriAL, which the Alt
     * shortcuts also reach.
     */
    MemoryWindow zeropageWindow, ramWindow, romWindow, periphWindow;
    RegisterWindow registerWindow;
    RunWindow runWindow;


    private MenuBar createMenuBar() {
        Menu m;
        MenuBar mb = new MenuBar();
        mb.add(m = new Menu("Programm"));
        m.add(Hawt.makeMenuItem("\u00DCber", aboutAction, KeyEvent.VK_I));
        // The file items are added only when not running as an applet.
        if (!FakeApplet.isApplet) {
            m.add(new MenuItem("-"));
            m.add(Hawt.makeMenuItem("HEX-Datei laden", loadAction, KeyEvent.VK_O));
            m.add(Hawt.makeMenuItem("HEX-Datei speichern", saveAction, KeyEvent.VK_W));
            m.add(new MenuItem("-"));
            m.add(Hawt.makeMenuItem("ROM-Datei laden", romLoadAction));
        }
        m.add(new MenuItem("-"));
        m.add(Hawt.makeMenuItem("Beenden", exitAction, KeyEvent.VK_Q));

        mb.add(m = new Menu("Fenster"));
        m.add(Hawt.makeMenuItem("Register (0x00F2..0x00FF)",
                regAction, KeyEvent.VK_1));
        m.add(Hawt.makeMenuItem("Emulator-Statistik",
                runAction, KeyEvent.VK_2));
        m.add(new MenuItem("-"));
        for (int i = 0; i < windowMenus.length; i++)
            m.add(windowMenus[i]);
        return mb;
    }


    /**
     * Only one Funktionen thread may consume keypad events. The old thread is stopped and a new
     * one with an empty queue takes over, so any keys still queued for the old thread are
     * discarded. The null check covers the first call, from the constructor.
     */
    public void resetMP() {
        rechner.reset();
        if (funktion != null)
            funktion.stop();
        funktion = new Funktionen(this);
        funktion.setPriority(Thread.MIN_PRIORITY);
        funktion.start();
    }


    public GalnoRia() {
        super("Praktikumsrechner", false, true);

        // Set first so dialogs and listeners that use GalnoRia.galnoRia reach this frame.
        galnoRia = this;
        setMenuBar(createMenuBar());
        setBackground(Color.black);

        rechner.createTastatur();
        rechner.createAnzeige();
        // Keypad commands reach Funktionen only through this listener.
        rechner.getTastatur().addActionListener(new TastaturActionListener());
        // Alt+R, Alt+P, Alt+Z and Alt+X arrive at the keypad, which holds the focus.
        rechner.getTastatur().addKeyListener(new FakeKeyListener(this));

        Hgrid.newLayout(this);
        Hgrid.newItem(1.0, 1.0);
        Hgrid.setInsets(4, 4, 4, 4);
        Hgrid.add(0, 0, rechner.getAnzeige(), 2, 1);
        Hgrid.newItem(0.8, 2.0);
        Hgrid.add(1, 1, rechner.getTastatur(), 1, 2);
        Hgrid.newItem(0.2, 2.0);
        Hgrid.add(0, 1, new HImage("/feu/galnoria/fake01.jpg"));
        Hgrid.newItem(0.2, 0.0);
        Label l2 = new Label(MSGVER + ", JVM " + MSGJVM0);
        l2.setForeground(Color.white);
        Hgrid.add(0, 2, l2);

        // The Funktionen constructor reads rechner, which the field initializer has already
        // created.
        resetMP();
        pack();
        setLocation(20, 20);
        addWindowListener(new WindowAdapter() {

            // Closing the window takes the same path as Beenden, and exitAction disposes the
            // frame.
            public void windowClosing(WindowEvent e) {
                exitAction.actionPerformed(null);
            }
        });
        // Focus goes to the keypad after pack, so the keypad receives typed keys.
        rechner.getTastatur().requestFocus();
    }


    // Unterklassen -----------------------------------------------------------
    class ExitAL implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    }

    class WindowAL implements ActionListener {

        /**
         * Finds the windowMenus item that fired by comparing references; a source that matches
         * none leaves index -1, and nothing opens. Each MemoryWindow is created once per index and
         * shown again on later selections, and the lookup is logged to standard output.
         */
        public void actionPerformed(ActionEvent e) {
            int index = -1;
            System.out.print("WindowActionListener ");
            for (int i = 0; i < windowMenus.length; i++) {
                if (e.getSource() == windowMenus[i])
                    index = i;
            }
            System.out.println("findet " + index);
            if (index >= 0) {
                if (windows[index] == null)
                    windows[index] = new MemoryWindow(index);

                windows[index].show();
            }
        }
    }

    class RegAL implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Created on first use; pack is called on every show, not only at creation.
            if (registerWindow == null)
                registerWindow = new RegisterWindow();
            registerWindow.pack();
            registerWindow.show();
        }
    }

    class AboutAL implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            HDialog.ok(galnoRia,
                    MSGABOUT + "\n" + MSGVER + "\n" + MSGCOPY + "\n\n" + MSGSYS + "\n" + MSGJVM);
        }
    }

    class RunAL implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (runWindow == null)
                runWindow = new RunWindow();

            // After showing the statistics window, the listener waits until it reports visible,
            // pauses 200 ms and brings the main frame back to the front.
            runWindow.setVisible(true);
            while (!runWindow.isVisible()) ;
            Hthread.sleep(200);
            galnoRia.toFront();
        }
    }

    class RomLoad implements ActionListener {

        /**
         * Cancelling the dialog, which leaves getFile null, does nothing. After the ROM store is
         * loaded, memChanged is raised for each of the 0x2000 addresses from 0xE000 to 0xFFFF. Any
         * exception is shown in a dialog rather than passed on.
         */
        public void actionPerformed(ActionEvent e) {
            FileDialog fd = new FileDialog(galnoRia, "ROM laden", FileDialog.LOAD);
            fd.setFile("*.rom");
            fd.show();
            String name;
            if (fd.getFile() != null) {
                try {
                    name = fd.getDirectory() + fd.getFile();
                    rechner.getRomSpeicher().load(name);
                    // Memory windows that are already open show the new contents.
                    for (int adr = 0xE000; adr < 0x10000; adr++)
                        rechner.getSpeicher().memChanged(adr);
                } catch (Exception ex) {
                    FakeDialog.ok("Kann ROM nicht laden: " + ex);
                }
            }
        }
    }

    class HexLoad implements ActionListener {

        /**
         * The whole file is read first, so its first and last address can be shown before the
         * offset is asked for. A result of -1 loads nothing; any other value is passed to toMem.
         */
        public void actionPerformed(ActionEvent e) {
            int offset;
            String name;
            Speicher speicher = rechner.getSpeicher();
            FileDialog fd = new FileDialog(galnoRia, "Datei laden", FileDialog.LOAD);
            fd.setFile("*.hex");
            fd.show();
            if (fd.getFile() != null) {
                try {
                    name = fd.getDirectory() + fd.getFile();
                    HexReader hex = new HexReader(new LineNumberReader(new FileReader(name)));
                    hex.read();
                    offset = HDialog.inputBox(galnoRia, "Die Datei " + fd.getFile()
                            + " geht von Adresse $" + Num.getWord(hex.getFirstAdr())
                            + " bis Adresse $" + Num.getWord(hex.getLastAdr()) + ".\n"
                            + "Mit welchem Offset soll die Datei eingeladen werden?",
                            -1, 0);
                    if (offset != -1)
                        hex.toMem(speicher, offset);
                } catch (Exception ex) {
                    FakeDialog.ok("Kann Datei nicht laden: " + ex);
                }
            }
        }
    }

    class HexSave implements ActionListener {

        /**
         * Cancelling either address box returns before the file is opened, so nothing is created.
         */
        public void actionPerformed(ActionEvent e) {
            int adr, ende, anz, summe;
            String von, bis;
            Speicher speicher = rechner.getSpeicher();
            FileDialog fd = new FileDialog(galnoRia, "Datei speichern", FileDialog.SAVE);
            fd.setFile("*.hex");
            fd.show();
            if (fd.getFile() != null) {
                try {
                    // The monitor's save range is offered: from the word at 0xC6 up to but
                    // excluding the word at 0xC8. Abbruch saves nothing.
                    von = HDialog.inputBox(galnoRia, HDialog.INPUTBOX, "Speichern ab Adresse:",
                            "$" + Num.getWord(speicher.get2x8h(0xC6)));
                    if (von == null)
                        return;
                    bis = HDialog.inputBox(galnoRia, HDialog.INPUTBOX, "Speichern bis vor Adresse:",
                            "$" + Num.getWord(speicher.get2x8h(0xC8)));
                    if (bis == null)
                        return;
                    adr = Num.parseInt(von);
                    ende = Num.parseInt(bis);
                    PrintWriter out = new PrintWriter(new FileWriter(fd.getDirectory() + fd.getFile()));
                    // Intel HEX as HexReader reads it: data records of up to 16 bytes, then the
                    // end-of-file record.
                    for (; adr < ende; adr += anz) {
                        // Each record holds min(16, remaining) bytes; for example, 0x0400 up to
                        // 0x0425 gives records of 16, 16 and 5 bytes. An empty range, where adr >=
                        // ende, writes only the end record.
                        anz = Math.min(16, ende - adr);
                        StringBuffer buf = new StringBuffer(":");
                        Num.appendByte(buf, anz);
                        Num.appendWord(buf, adr);
                        Num.appendByte(buf, 0);
                        // Adding the whole adr is enough because, modulo 256, only its low eight
                        // bits count, and those are the address low byte; record type 0 adds
                        // nothing. Writing -summe makes all bytes of the record sum to zero modulo
                        // 256.
                        summe = anz + (adr >> 8) + adr;
                        for (int i = 0; i < anz; i++) {
                            int b = speicher.getMem(adr + i);
                            Num.appendByte(buf, b);
                            summe += b;
                        }
                        Num.appendByte(buf, -summe);
                        out.println(buf);
                    }
                    out.println(":00000001FF");
                    out.close();
                } catch (Exception ex) {
                    FakeDialog.ok("Kann Datei nicht speichern: " + ex);
                }
            }
        }
    }


    class ZeroAL implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Built once and reused; Alt+Z opens it too.
            if (GalnoRia.this.zeropageWindow == null) {
                GalnoRia.this.zeropageWindow = new MemoryWindow("Zeropage", GalnoRia.this.rechner.getSpeicher(), 0x0000, 0x100, MemoryWindow.IDZERO);
            }
            GalnoRia.this.zeropageWindow.show();
        }
    }

    class RamAL implements ActionListener {

        public void actionPerformed(ActionEvent a) {
            // A single window covers 0x0400 up to 0x2000, the span of both RAM menu entries; Alt+R
            // opens it.
            if (GalnoRia.this.ramWindow == null) {
                GalnoRia.this.ramWindow = new MemoryWindow("RAM", GalnoRia.this.rechner.getSpeicher(), 0x0400, 0x2000, MemoryWindow.IDRAM);
            }
            GalnoRia.this.ramWindow.show();
        }
    }

    class RomAL implements ActionListener {

        public void actionPerformed(ActionEvent a) {
            if (GalnoRia.this.romWindow == null) {
                GalnoRia.this.romWindow = new MemoryWindow("ROM", GalnoRia.this.rechner.getSpeicher(), 0xe000, 0x10000, MemoryWindow.IDROM1);
            }
            GalnoRia.this.romWindow.show();
        }
    }

    class PeriAL implements ActionListener {

        public void actionPerformed(ActionEvent a) {
            // Built once and reused; Alt+P opens it.
            if (GalnoRia.this.periphWindow == null) {
                GalnoRia.this.periphWindow = new MemoryWindow("Peripherie", GalnoRia.this.rechner.getSpeicher(), 0xf000, 0xf040, MemoryWindow.IDPERI);
            }
            GalnoRia.this.periphWindow.show();
        }
    }

    static class FakeKeyListener extends KeyAdapter {

        private final GalnoRia galnoRia;

        /**
         * Consumed events are only logged. Other events act only when the modifiers equal ALT_MASK
         * exactly, so Alt combined with Shift or Ctrl is ignored. The keys r, p, z and x map to
         * the RAM, peripheral, zero page and exit listeners, and any other key does nothing.
         */
        public void keyTyped(KeyEvent e) {
            if (e.isConsumed()) {
                System.out.println("consumed: " + e);
            } else if (e.getModifiers() == KeyEvent.ALT_MASK) {
                ActionListener action = null;
                switch (e.getKeyChar()) {
                    case 'r':
                        action = galnoRia.ramAction;
                        break;
                    case 'p':
                        action = galnoRia.periAction;
                        break;
                    case 'z':
                        action = galnoRia.zeroAction;
                        break;
                    case 'x':
                        action = galnoRia.exitAction;
                        break;
                }
                if (action != null) {
                    action.actionPerformed(null);
                }
            }
        }

        /**
         * The class is static, so the frame is passed in and kept explicitly.
         */
        FakeKeyListener(final GalnoRia galnoRia) {
            this.galnoRia = galnoRia;
        }
    }


    private class TastaturActionListener implements ActionListener {

        /**
         * Only key releases count. Reset runs resetMP here on the AWT thread instead of being
         * queued, f4 is ignored, and every other command is queued for the Funktionen thread.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getID() == Taste.TASTE_UP) {
                String cmd = e.getActionCommand();
                if (cmd.equals("reset"))
                    resetMP();
                else if (!cmd.equals("f4"))
                    funktion.addEvent(e);
            }
        }
    }

}
