/*
 * Opens a non-modal dialog that shows a range of the emulator's memory in a MemoryView. The range
 * is one of six preset areas, chosen by an index into the parallel title, start, end and row-count
 * tables. The index also decides where the dialog lands beside the main window: the windows are
 * staggered so several stay visible, then clamped to the screen. Closing only hides the dialog,
 * and Escape or Enter typed in the view brings the main window back to the front.
 */
package feu.galnoria;

import feu.mrp.memory.MemoryView;
import feu.mrp.memory.Speicher;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MemoryWindow extends Dialog {

    static final int HÖHE=250;
    static final int OFFSET=30;

    private MemoryView view;
    static final int IDZERO=0;
    static final int IDRAM=1;
    static final int IDROM1=3;
    static final int IDPERI=4;
    static final int IDROM2=5;
    /**
     * ROWS, titel, anf and end are parallel tables with six entries each. Index 2 ("RAM ab 1000")
     * has no ID constant and so takes the default placement below.
     */
    static final int[] ROWS= {16,30,30,20,4,20};

    private static final String[] titel={"Zeropage","RAM ab 0400","RAM ab 1000",
            "ROM ab E000", "Peripherie", "ROM ab F100"};
    private static final int[] anf={0x00,0x400,0x1000,0xE000,0xF000,0xF100};
    private static final int[] end={0x100,0x1000,0x2000,0xF000,0xF040,0x10000};

 /**
  * The id must lie between 0 and 5, because it indexes ROWS directly. Callers that pass their own
  * start and stop still need a valid id for the row count and the placement.
  */
 public MemoryWindow(String titel, Speicher s, int start, int stop, int id) {
        super(GalnoRia.galnoRia,titel);
        setModal(false);
        addWindowListener(new CloseAdapter(this));
        view=new MemoryView(s,2,4,16,start,stop);
        view.addKeyListener(new MemoryKeyListener(this));
        view.setRows(ROWS[id]);
        add(view);
        pack();
        Dimension fse=GalnoRia.galnoRia.getSize();
        Point fsp=GalnoRia.galnoRia.getLocationOnScreen();
        Point np=null;
        // The Zeropage window sits right of the main window and the peripheral window below it.
        // The RAM and ROM windows step down and right by 30 pixels each, and id 2 by 4*30 = 120.
        switch (id) {
        case IDZERO:
            np=new Point(fsp.x+fse.width,fsp.y);
            break;
        case IDRAM:
            np=new Point(fsp.x+fse.width+OFFSET,fsp.y+OFFSET);
            break;
        case IDROM1:
            np=new Point(fsp.x+fse.width+2*OFFSET,fsp.y+2*OFFSET);
            break;
        case IDROM2:
            np=new Point(fsp.x+fse.width+3*OFFSET,fsp.y+3*OFFSET);
            break;
        case IDPERI:
            np=new Point(fsp.x,fsp.y+fse.height);
            break;
        default:
            np=new Point(fsp.x+fse.width+4*OFFSET,fsp.y+4*OFFSET);
        }
        // Clamping keeps the right and bottom edges on screen. For example, on a 1280-pixel-wide
        // screen a 400-pixel-wide dialog aiming for x=1000 is moved to 880.
        Dimension ss=Toolkit.getDefaultToolkit().getScreenSize();
        np.x=Math.min(np.x,ss.width-getSize().width);
        np.y=Math.min(np.y,ss.height-getSize().height);
        setLocation(np);
        show();
    }

    public MemoryWindow(int id) {
        this(titel[id],GalnoRia.galnoRia.rechner.getSpeicher(),anf[id],end[id],id);
    }


    static class CloseAdapter extends WindowAdapter {
        private final MemoryWindow owner;

        CloseAdapter(MemoryWindow owner) {
            this.owner = owner;
        }

        public void windowClosing(WindowEvent e) {
            // Hides rather than disposes, so the dialog and its view are kept.
            owner.setVisible(false);
        }
    }

    static class MemoryKeyListener extends KeyAdapter {
        private final MemoryWindow owner;

        MemoryKeyListener(MemoryWindow owner) {
            this.owner = owner;
        }

        public void keyTyped(KeyEvent e) {
            // Only unmodified keys count; Escape, or Enter as either line feed or carriage return,
            // raises the main window.
            if ((e.getModifiers() == 0)) {
                switch (e.getKeyChar()) {
                case KeyEvent.VK_ESCAPE:
                case KeyEvent.VK_ENTER:
                case '\r':
                    GalnoRia.galnoRia.toFront();
                    break;
                default:
                }
            }
        }
    }
}
