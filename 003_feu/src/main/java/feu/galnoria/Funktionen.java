/*
 * Runs the monitor of the emulated computer on its own thread. Keypad commands are queued by
 * addEvent, and run takes them one at a time and dispatches them to the command methods. The
 * editors read hex digits through getNumber and write each digit into emulated memory at once.
 * They return on the first key that is not a digit and leave that key queued, so the calling
 * command can peek at it with getEvent(false) and act on '+', '-', 'go', 'load' or 'save'. Monitor
 * state lives in Speicher cells, chiefly the pointer word at 0x75, the words at 0xC6, 0xC8 and
 * 0xCC, and the register cells from 0xF0 up.
 */
package feu.galnoria;

import feu.mrp.Emulator;
import feu.mrp.Tastatur;
import feu.mrp.awt.Rechner;
import feu.mrp.memory.Speicher;

import hydro.Hthread;
import hydro.Num;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class Funktionen extends Thread {

    /**
     * Index i matches Tastatur.comm[i]; an entry of -1 marks a key that is not a hex digit, and
     * any other entry is the nibble value 0 to 15 that getNumber returns for that key.
     */
    static byte tastenWert[] = new byte[]{
        -1, -1, -1, -1, -1, -1, 12, 13, 14, 15,
        -1, -1, 8, 9, 10, 11, -1, -1, 4, 5,
        6, 7, -1, -1, 0, 1, 2, 3, -1, -1
    };

    /**
     * Bytes that befLoad copies, one per cell, starting at 0x0400 plus the offset word at 0xCC.
     */
    private static final int[] LOADDATA = {
            58, 137, 0, 153, 0, 169, 132, 185, 4, 0, 201, 0, 217, 0, 233, 5, 249, 5,
            0, 139, 0, 155, 0, 171, 130, 187, 0, 0, 203, 0, 219, 0, 235, 131, 251,
            16, 16, 195, 32, 32, 211, 0, 227, 140, 32, 243, 16, 16, 132, 0, 148, 0,
            164, 141, 16, 32, 180, 16, 16, 196, 0, 212, 0, 228, 131, 244, 16, 16, 28, 0,
            72, 88, 79, 95, 15, 0, 111, 136, 85, 127, 240, 16, 134, 0, 150, 0, 166,
            137, 1, 2, 182, 1, 0, 198, 0, 214, 0, 230, 134, 246, 18, 35, 204, 0, 0,
            220, 0, 236, 133, 252, 0, 0, 16, 206, 0, 0, 16, 222, 0, 16, 238, 139, 16,
            254, 18, 35, 206, 0, 0, 222, 32, 238, 128, 254, 35, 52, 142, 0, 0, 158, 35,
            174, 129, 190, 52, 52, 16, 142, 0, 0, 16, 158, 0, 16, 174, 130, 16, 190,
            0, 0, 31, 67, 18, 126, 4, 0
    };

    /**
     * Pending keypad events, filled by addEvent on the AWT side and drained by this thread; all
     * access goes through synchronized methods of this object.
     */
    private Vector events;
    private Rechner rechner;


    public void viewText(String text) {
        rechner.viewText(text, false);
    }


    /**
     * Called from the keypad listener on another thread; notify wakes getEvent if it is waiting on
     * an empty queue.
     */
    public synchronized void addEvent(ActionEvent e) {
        events.addElement(e);
        notify();
    }


    /**
     * Blocks until an event is queued, then returns the action command of the head; with remove
     * false the event stays at the head, so the next getNumber or getEvent sees the same key. wait
     * releases the monitor, so addEvent can enqueue in the meantime; an interruption yields null.
     */
    public synchronized String getEvent(boolean remove) {
        String cmd;
        try {
            while (events.size() == 0)
                wait();
            cmd = ((ActionEvent) events.elementAt(0)).getActionCommand();
            if (remove)
                events.removeElementAt(0);
            return cmd;
        } catch (InterruptedException e) {
            cmd = null;
        }
        return cmd;
    }


    /**
     * Peeks at the head key and maps its index in Tastatur.comm through tastenWert. Only a digit
     * key is consumed, so a command key such as '+' stays queued while -1 tells the editor to
     * stop.
     */
    public synchronized byte getNumber() {
        String cmd;

        cmd = getEvent(false);
        byte number = -1;
        for (int i = 0; i < 30; i++)
            if (Tastatur.comm[i].equals(cmd))
                number = tastenWert[i];
        if (number != -1)
            consumeEvent();
        return number;
    }


    /**
     * Drops the head event and does nothing on an empty queue; callers use it after acting on a
     * key they only peeked at.
     */
    public synchronized void consumeEvent() {
        if (events.size() > 0)
            events.removeElementAt(0);
    }


    public void nibbleOut(int nibble) {
        viewText("" + Num.getNibble0(nibble));
    }


    public void byteOut(int value) {
        viewText(Num.getByte(value));
    }


    public void wordOut(int value) {
        viewText(Num.getWord(value));
    }


    /**
     * Edits the word stored at adr, showing it and the byte it points to. Digits overwrite nibbles
     * from the most significant down and are written back after each digit. After four digits the
     * display is refreshed and editing starts over; the first non-digit key returns and stays
     * queued.
     */
    public void adrEdit(int adr) {
        int wort;
        byte wert;
        Speicher speicher = rechner.getSpeicher();
        do {
            viewText("\r\t");
            wort = speicher.get2x8h(adr);
            wordOut(wort);
            byteOut(speicher.getMem(wort));
            viewText("\r\t");
            for (int j = 0; j < 4; j++) {
                if ((wert = getNumber()) == -1)
                    return;
                // Nibble j sits at bit 12 - 4j. Example: wort 0x1234 with digit 0xA at j=0 gives
                // (0x1234 & ~0xF000) | 0xA000 = 0xA234.
                wort = (wort & ~(0xF << ((3 - j) * 4))) | (wert << ((3 - j) * 4));
                speicher.set2x8h(adr, wort);
                nibbleOut(wert);
            }
        } while (true);
    }


    /**
     * Like adrEdit, but the two digits change the byte at the address held in the word at adr; the
     * pointer itself is left unchanged.
     */
    public void datEdit(int adr) {
        int wort;
        int byt;
        byte wert;
        Speicher speicher = rechner.getSpeicher();
        do {
            viewText("\r\t");
            wort = speicher.get2x8h(adr);
            byt = speicher.getMem(wort);
            wordOut(wort);
            byteOut(byt);
            viewText("\r\t\t");
            for (int j = 0; j < 2; j++) {
                if ((wert = getNumber()) == -1)
                    return;
                // Example: byt 0x5C with digit 3 at j=0 gives (0x5C & ~0xF0) | 0x30 = 0x3C.
                byt = (byt & ~(0xF << ((1 - j) * 4))) | (wert << ((1 - j) * 4));
                speicher.setMem(wort, byt);
                nibbleOut(wert);
            }
        } while (true);
    }


    /**
     * par holds two label characters, the address and the width in bytes. Width 1 edits a byte
     * with two digits; width 2 edits a word with four digits.
     */
    public void parEdit(int par[]) {
        byte wert;
        int byt, wort;
        Speicher speicher = rechner.getSpeicher();
        do {
            viewText("\r\t");
            if (par[3] == 1)
                byteOut(speicher.getMem(par[2]));
            else
                wordOut(speicher.get2x8h(par[2]));
            viewText("\r\t");
            for (int j = 0; j < par[3] * 2; j++) {
                if ((wert = getNumber()) == -1)
                    return;
                // The value is re-read before each digit, so the mask works on what memory holds
                // now.
                if (par[3] == 1)
                    byt = speicher.getMem(par[2]);
                else
                    byt = speicher.get2x8h(par[2]);
                wort = (byt & ~(0xF << (((par[3] * 2 - 1) - j) * 4)))
                        | (wert << (((par[3] * 2 - 1) - j) * 4));
                if (par[3] == 1)
                    speicher.setMem(par[2], wort);
                else
                    speicher.set2x8h(par[2], wort);
                nibbleOut(wert);
            }
        } while (true);
    }


    /**
     * Cycles through the rows of tabellen with '+' and '-', wrapping at both ends, and edits the
     * chosen row with parEdit. With nine rows, '+' on row 8 goes to row 0 and '-' on row 0 goes to
     * row 8. Any other key ends the loop and stays queued for the caller.
     */
    public void tabEdit(String text, int tabellen[][]) {
        String cmd;
        int p = 0;
        do {
            viewText(text + "\t" + ((char) tabellen[p][0]) + ((char) tabellen[p][1]));
            parEdit(tabellen[p]);
            cmd = getEvent(false);
            if (cmd.equals("+")) {
                p++;
                if (tabellen.length == p)
                    p = 0;
            } else if (cmd.equals("-")) {
                if (p == 0)
                    p = tabellen.length - 1;
                else
                    p--;
            } else
                break;
            consumeEvent();
        } while (true);
    }


    /**
     * Edits the byte addressed by the word at 0x75; '+' and '-' step that pointer by one and edit
     * again, and any other key returns and stays queued.
     */
    public void dataIntern() {
        String cmd;
        int byt;
        do {
            Speicher speicher = rechner.getSpeicher();
            datEdit(0x75);
            cmd = getEvent(false);
            byt = speicher.get2x8h(0x75);
            if (cmd.equals("+"))
                byt++;
            else if (cmd.equals("-"))
                byt--;
            else
                break;
            // The key is consumed before the new pointer is stored, so the next datEdit shows the
            // new cell.
            consumeEvent();
            speicher.set2x8h(0x75, byt);
        } while (true);
    }


    /**
     * Works like dataIntern, but adrEdit edits the pointer word at 0x75 itself.
     */
    public void befAdr() {
        String cmd;
        int word;
        viewText("\r\nAd");
        do {
            Speicher speicher = rechner.getSpeicher();
            adrEdit(0x75);
            cmd = getEvent(false);
            word = speicher.get2x8h(0x75);
            if (cmd.equals("+"))
                word++;
            else if (cmd.equals("-"))
                word--;
            else
                break;
            consumeEvent();
            speicher.set2x8h(0x75, word);
        } while (true);
    }


    public void befData() {
        viewText("\r\nDa");
        dataIntern();
    }


    /**
     * Each row holds two label characters, the zero-page address of the register and its width in
     * bytes.
     */
    public void befReg() {
        int tabellen[][] = new int[9][];
        tabellen[0] = new int[]{' ', 'A', 0xF5, 1};
        tabellen[1] = new int[]{' ', 'B', 0xF6, 1};
        tabellen[2] = new int[]{' ', 'X', 0xF8, 2};
        tabellen[3] = new int[]{' ', 'Y', 0xFA, 2};
        tabellen[4] = new int[]{' ', 'U', 0xFC, 2};
        tabellen[5] = new int[]{'S', 'p', 0xF2, 2};
        tabellen[6] = new int[]{'P', 'c', 0xFE, 2};
        tabellen[7] = new int[]{'D', 'p', 0xF7, 1};
        tabellen[8] = new int[]{'C', 'c', 0xF4, 1};
        tabEdit("\r\nRe", tabellen);
    }


    /**
     * If the word at 0xF0 is nonzero, the byte that coreGo replaced there is first restored from
     * 0x9A and 0xF0 is cleared. The loop then edits the word at 0xFE, or after '+' the word at
     * 0xF0, and 'go' runs the emulator. After a run, befGo calls itself with the Br prompt, which
     * restores the replaced byte again; if 0x3F could not be written, the prompt becomes no and
     * editing continues.
     */
    public void befGo(String text) {
        int word1;
        String cmd;
        boolean weitermachen = false;
        Speicher speicher = rechner.getSpeicher();
        word1 = speicher.get2x8h(0xF0);
        if (word1 != 0) {
            speicher.setMem(word1, speicher.getMem(0x9A));
            speicher.set2x8h(0xF0, 0);
        }
        do {
            if (weitermachen)
                viewText("\r\nSb");
            else
                viewText(text);
            adrEdit((weitermachen ? 0xF0 : 0xFE));
            weitermachen = false;
            boolean sprungAusgefuehrt;
            cmd = getEvent(false);
            if (cmd.equals("+")) {
                weitermachen = true;
                consumeEvent();
            } else if (cmd.equals("go")) {
                sprungAusgefuehrt = coreGo(speicher);
                if (sprungAusgefuehrt) {
                    befGo("\r\nBr");
                    break;
                } else
                    text = "\r\nno";
            } else
                break;
        } while (true);
    }


    /**
     * Consumes the 'go' key. If 0xF0 holds an address, its byte is saved at 0x9A and 0x3F is
     * written there; a read-back other than 0x3F means the cell did not take the write, and
     * nothing runs. The emulator runs on this thread until run returns, and then the word at 0xFE
     * is lowered by one.
     */
    private boolean coreGo(Speicher speicher) {
        int word;
        viewText("\r\nRunning");
        consumeEvent();
        word = speicher.get2x8h(0xF0);
        if (word != 0) {
            speicher.setMem(0x9A, speicher.getMem(word));
            speicher.setMem(word, 0x3F);
            if (speicher.getMem(word) != 0x3F)
                return false;
        }

        Emulator emulator = new Emulator(rechner);
        emulator.init();
        emulator.run();
        emulator.exit();

        speicher.set2x8h(0xFE, speicher.get2x8h(0xFE) - 1);
        return true;
    }


    /**
     * After the offset at 0xCC is edited, the copy happens only if the key left queued is 'load'.
     * Example: offset 0x0100 puts LOADDATA from 0x0500 onward. The address is shown every 16 bytes
     * with a 100 ms pause, plus 19 ms per byte.
     */
    public void befLoad() {
        int word;
        Speicher speicher = rechner.getSpeicher();
        int tabellen[][] = new int[1][];
        tabellen[0] = new int[]{'o', 'f', 0xCC, 2};
        tabEdit("\r\nLo", tabellen);
        if (getEvent(false).equals("load")) {
            viewText("\r\nLO");
            word = 0x0400 + speicher.get2x8h(0xCC);
            for (int j = 0; j < LOADDATA.length; j++) {
                if (j % 16 == 0) {
                    viewText("\r\t");
                    wordOut(word);
                    Hthread.sleep(100);
                }
                speicher.setMem(word++, LOADDATA[j]);
                Hthread.sleep(19);
            }
            viewText("\r\nLoEndeFF");
            consumeEvent();
        }
    }


    /**
     * Runs only if the key left queued is 'save'. It steps from the word at 0xC6 up to, but not
     * including, the word at 0xC8 in blocks of 16 and shows each block address with a 412 ms
     * pause. Example: 0x0400 to 0x0430 shows 0x0400, 0x0410 and 0x0420.
     */
    public void befSave() {
        int oldWort, newWort;
        Speicher speicher = rechner.getSpeicher();
        int tabellen[][] = new int[2][];
        tabellen[0] = new int[]{'S', 'A', 0xC6, 2};
        tabellen[1] = new int[]{'E', 'A', 0xC8, 2};
        tabEdit("\r\nSa", tabellen);
        if (getEvent(false).equals("save")) {
            oldWort = speicher.get2x8h(0xC6);
            newWort = speicher.get2x8h(0xC8);
            viewText("\r\nSA");
            while (oldWort < newWort) {
                viewText("\r\t");
                wordOut(oldWort);
                Hthread.sleep(412);
                oldWort += 16;
            }
            viewText("\r\nSave Rdy");
            consumeEvent();
        }
    }


    /**
     * Executes one emulator step, then enters befGo with the Tr prompt.
     */
    public void befTrace() {
        viewText("\r\nTr");
        Emulator emulator = new Emulator(rechner);

        emulator.init();
        emulator.step();
        emulator.exit();

        befGo("Tr");
    }


    /**
     * Moves the pointer at 0x75 up by one and opens a cell there. The 255 bytes from the new
     * pointer move up one place, the byte at pointer + 0xFF is lost, and 255 is written at the
     * pointer. Copying runs from the top down so each byte is read before it is overwritten.
     */
    public void beff1() {
        int word;
        Speicher speicher = rechner.getSpeicher();
        viewText("\r\nin");
        word = speicher.get2x8h(0x75);
        word++;
        speicher.set2x8h(0x75, word);
        for (int j = 0xFF; j > 0; j--)
            speicher.setMem(word + j, speicher.getMem(word + j - 1));
        speicher.setMem(word, 255);
        dataIntern();
    }


    /**
     * Removes the byte at the pointer: the 256 bytes after it move down one place, and 255 fills
     * pointer + 0x100. Copying runs upward so each byte is read before it is overwritten; the
     * pointer itself is unchanged.
     */
    public void beff2() {
        int word;
        Speicher speicher = rechner.getSpeicher();
        viewText("\r\ndE");
        word = speicher.get2x8h(0x75);
        for (int j = 0; j < 0x100; j++)
            speicher.setMem(word + j, speicher.getMem(word + j + 1));
        speicher.setMem(word + 0x100, 255);
        dataIntern();
    }


    /**
     * Edits the pointer at 0x75 once. After that, '+' or f3 advances it by 4 and '-' moves it back
     * by 4, each time showing the four bytes just below the new pointer. Example: 0x0400 followed
     * by '+' gives 0x0404 and shows the bytes 0x0400 to 0x0403.
     */
    public void beff3() {
        String cmd;
        int word;
        int par[] = new int[]{' ', ' ', 0x75, 2};
        viewText("\r\ndu");
        parEdit(par);
        do {
            Speicher speicher = rechner.getSpeicher();
            cmd = getEvent(false);
            word = speicher.get2x8h(0x75);
            if (cmd.equals("+") || cmd.equals("f3"))
                word += 4;
            else if (cmd.equals("-"))
                word -= 4;
            else
                break;
            consumeEvent();
            speicher.set2x8h(0x75, word);
            viewText("\r");
            for (int j = 4; j > 0; j--)
                byteOut(speicher.getMem(word - j));
        } while (true);
    }


    public void run() {

        while (true) {
            // The command key is removed here, so a command method's first peek sees the key that
            // follows it.
            String cmd = getEvent(true);
            if (cmd.equals("adr"))
                befAdr();
            else if (cmd.equals("data"))
                befData();
            else if (cmd.equals("reg"))
                befReg();
            else if (cmd.equals("go")) {
                befGo("\r\nGo");
            } else if (cmd.equals("save"))
                befSave();
            else if (cmd.equals("load"))
                befLoad();
            else if (cmd.equals("trace"))
                befTrace();
            else if (cmd.equals("f1"))
                beff1();
            else if (cmd.equals("f2"))
                beff2();
            else if (cmd.equals("f3"))
                beff3();
            else
                viewText("\r\nBefehl ");
        }
    }


    /**
     * Takes the frame's Rechner; the queue starts with room for 10 events and grows by 10.
     */
    public Funktionen(GalnoRia fr) {
        rechner = fr.rechner;
        events = new Vector(10, 10);
    }
}
