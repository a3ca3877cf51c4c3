/*
 * Builds a non-modal register panel whose fields and condition-code checkboxes are bound through a
 * NumToMemory to fixed addresses in the emulator's memory. The CPU registers are therefore shown
 * and edited as memory cells. The fields are created inside the bind calls, then wrapped in titled
 * borders and laid out in a grid. A radio group on the right chooses hexadecimal, binary or
 * decimal display for all eight register fields. The dialog is placed at the lower right corner of
 * the main window, clamped to the screen, and Escape or Enter typed in it raises the main window.
 */
package feu.galnoria;

import feu.mrp.memory.NumToMemory;
import feu.mrp.memory.Speicher;

import hydro.awt.BitCheckbox;
import hydro.awt.Border;
import hydro.awt.Hawt;
import hydro.awt.Hgrid;
import hydro.awt.NumTextField;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class RegisterWindow extends Dialog {

    private KeyListener keyListener;
    private ItemListener itemListener;
    private CheckboxGroup anzeigeArt;

    /**
     * The order in regs is A, B, X, Y, S, U, PC, DP, matching the bind calls and the borders
     * below; the mode listener walks all eight.
     */
    private NumTextField[] regs=new NumTextField[8];
    private BitCheckbox flags;
    /**
     * The index in anzeigen doubles as the display mode: 0 is hexadecimal, 1 binary and 2 decimal.
     */
    private Checkbox[] anzeigen=new Checkbox[3];

    public RegisterWindow() {
        super(GalnoRia.galnoRia,"Register",false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });

        keyListener = new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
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
        };
        addKeyListener(keyListener);
        Speicher s=GalnoRia.galnoRia.rechner.getSpeicher();
        NumToMemory ntm=new NumToMemory(s,true);

        Hgrid.newLayout(this);

        /* Registerfelder an ihre Speicheradressen koppeln */

        ntm.add(regs[0]=new NumTextField(1), 245);
        ntm.add(regs[1]=new NumTextField(1), 246);
        ntm.add(regs[2]=new NumTextField(2), 248);
        ntm.add(regs[3]=new NumTextField(2), 250);
        ntm.add(regs[4]=new NumTextField(2), 242);
        ntm.add(regs[5]=new NumTextField(2), 252);
        ntm.add(regs[6]=new NumTextField(2), 254);
        ntm.add(regs[7]=new NumTextField(1), 247);
        ntm.add(flags=new BitCheckbox("Register CC",
        		new String[] {"C (Bit 0)","V", "Z", "N", "I", "H", "F", "E (Bit 7)"}), 244); 


        Hgrid.newItem(1.0,1.0,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
        Hgrid.setInsets(2,2,2,2);
        Hgrid.add(0,0,new Border("Register A",regs[0]));
        Hgrid.add(1,0,new Border("Register B",regs[1]));
        Hgrid.add(0,1,new Border("Register X",regs[2]));
        Hgrid.add(1,1,new Border("Register Y",regs[3]));
        Hgrid.add(0,2,new Border("Register S",regs[4]));
        Hgrid.add(0,3,new Border("Register U",regs[5]));
        Hgrid.add(0,4,new Border("Register PC",regs[6]));
        Hgrid.add(0,5,new Border("Register DP",regs[7]));
        // The flag checkboxes fill column 1 from row 2 down, beside S, U, PC and DP in column 0.
        Hgrid.add(1,2,flags,1,4);

        anzeigeArt=new CheckboxGroup();
        itemListener =new ModusItemListener();
        Border border=new Border("Anzeigemodus",new GridLayout(3,1));

        // Hexadecimal starts checked in the group; all three boxes share the same listener.
        border.getPanel().add(anzeigen[0]=Hawt.makeCheckbox("hexadezimal ",
                    anzeigeArt,true, itemListener));
          border.getPanel().add(anzeigen[1]=Hawt.makeCheckbox("binär",
                    anzeigeArt,false, itemListener));
         border.getPanel().add(anzeigen[2]=Hawt.makeCheckbox("dezimal",
                    anzeigeArt,false, itemListener));
         Hgrid.newItem();
         Hgrid.setInsets(5,5,5,5);
         Hgrid.add(2,0,border,1,6,GridBagConstraints.SOUTH);

        pack();
        Rectangle fsr=GalnoRia.galnoRia.getBounds();
        // Anchored at the main window's bottom right corner, then pulled back so the whole dialog
        // stays on screen.
        Point np=new Point(fsr.x+fsr.width, fsr.y+fsr.height);
        Dimension ss=Toolkit.getDefaultToolkit().getScreenSize();
        np.x=Math.min(np.x,ss.width-getSize().width);
        np.y=Math.min(np.y,ss.height-getSize().height);
        setLocation(np);
        show();
    }

    private class ModusItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent ie) {
            Checkbox ck=(Checkbox)ie.getItemSelectable();
            // Any checkbox other than the binary and decimal ones falls through to mode 0. Only
            // the eight register fields are reformatted; the flag checkboxes are not touched.
            int mode=0;
            if(ck==anzeigen[1]) mode=1;
            else if(ck==anzeigen[2]) mode=2;
            for(int i=0;i<8;i++) {
                regs[i].setAnzeigeFormat(mode);
            }
            // pack() recomputes the dialog size after the fields change format.
            pack();
        }

    }

}
