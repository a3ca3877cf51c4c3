/*
 * Lets the user pick an MC 6809 indexed addressing mode (direct or indirect, offset, base
 * register, auto step) and shows the matching mnemonic and postbyte sequence in binary and hex.
 * Every checkbox change or offset edit calls updateDaten. That method copies the widget state into
 * a fresh Postdaten through readPostdaten and checks it with valid. Only after that does it ask
 * mnemonic and opcode for the output text. The GridBagLayout l and the constraints c are shared by
 * make and the Border panels, so each placement overwrites the grid fields of c.
 */
package feu.postbyte;

import hydro.Num;
import hydro.awt.Border;
import hydro.awt.Hawt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public
class PostFrame extends Frame
{	static String VER = "v0.08";
	/**
	 * Used both as a checkbox label and as the value Postdaten compares basis and auto against, so
	 * the label and the comparisons must stay identical.
	 */
	static String KEIN = "(kein)";

	static PostFrame mainWindow;

	// Komponenten, zur Abfrage der Zahlenwerte (Informationen)
	// Direkt/Indirekt
	CheckboxGroup g1 ;
	Checkbox	  g1_1;
	Checkbox	  g1_2;

	// Offset: 0, n, A, B oder D
	CheckboxGroup g2;
	Checkbox      g2_0;
	Checkbox      g2_1;
	Checkbox      g2_2;
	Checkbox      g2_3;
	Checkbox      g2_4;
	TextField 	  t1;

	// Basis: kein, X, Y, U, S oder PC
	CheckboxGroup g4;
	Checkbox	  g4_0;
	Checkbox	  g4_1;
	Checkbox	  g4_2;
	Checkbox	  g4_3;
	Checkbox	  g4_4;
	Checkbox	  g4_5;

	// Auto: kein, -, --, +, ++
	CheckboxGroup g5;
	Checkbox	  g5_1;
	Checkbox	  g5_2;
	Checkbox	  g5_3;
	Checkbox	  g5_4;
	Checkbox	  g5_5;


	// Komponenten, zur Ausgabe der Ergebnisse (Anzeige)
	TextField em;
	TextField eb;
	TextField eh;


	// Listener fuer Checkboxen  bzw. Texteingabezeilen
	ItemListener  itemListener;
	TextListener  textListener;

	// Gewichte-Container und Layout	
	Border b;
	GridBagLayout l;
	GridBagConstraints c;


	/**
	 * Holds one selection. offset is the first label character ('0', 'n', 'A', 'B' or 'D'), and
	 * readPostdaten leaves offsetN nonzero only when offset is 'n'.
	 */
	public
	class Postdaten
	{ 	boolean direct;
		char    offset;
		int     offsetN;
		String  basis;
		String  auto;

		/**
		 * Rejects combinations the encoder can't express. No base needs indirect, no auto and
		 * offset 0 or n. Single-step auto needs direct. PC allows only offset 0 or n and no auto.
		 * Any auto needs offset 0. n must fit a signed 16-bit value. Example: base X with auto ++
		 * and offset A fails the auto rule.
		 */
		public
		boolean valid ()
		{	if ( basis.equals (KEIN) && (
   					( ! auto.equals (KEIN)) ||
   					( offset != '0' && offset != 'n') ||
   					direct == true)
   				) return false;
   			if ( ! direct && (auto.equals ("-") || auto.equals ("+"))) return false;
   			if ( basis.equals ("PC") &&	(( offset != '0' && offset != 'n') || ! auto.equals (KEIN))) return false;
			if ( ! auto.equals (KEIN) && offset != '0') return false;
			if ( offsetN > 32767 || offsetN < -32768) return false;
			return true;
		}


		// Ergebnis-String in Mnemonic-Darstellung, Format siehe MC 6809
		public
		String mnemonic ()
		{	if ( basis.equals (KEIN)) return "[" +offsetN+ "]";
			// A missing base has already returned "[n]" above, e.g. "[1024]". Otherwise the result
			// is prefix, comma, then the base with its auto signs. Direct Y with n=-3 gives
			// "-3,Y", indirect wraps it as "[-3,Y]", and auto -- on X gives ",--X".
			String s = "," ;
			if      ( offset == 'n')  s = offsetN +s;
			else if ( offset != '0')  s = offset  +s;
			     if ( auto.equals ("--"))  s += ("--"+basis);
			else if ( auto.equals ("-"))   s += ("-" +basis);
			else if ( auto.equals (KEIN))  s += basis;
			else if ( auto.equals ("+" ))  s += (basis+"+");
			else if ( auto.equals ("++"))  s += (basis+"++");
			if ( ! direct) s = "[" +s+ "]";
			return s;
		}


		/**
		 * Returns one to three bytes: the postbyte first, then any offset or address bytes, high
		 * before low. basisbits 0 to 3 encode X, Y, U, S in the postbyte; 4 is left for PC and 5
		 * for no base, and these only steer which low bits are chosen.
		 */
		public
		int[] opcode ()
		{	int code[];
			// Basis zu Basisbits
 			int basisbits = 4;
			     if ( basis.equals ("X"))    basisbits = 0;
			else if ( basis.equals ("Y"))    basisbits = 1;
			else if ( basis.equals ("U"))    basisbits = 2;
			else if ( basis.equals ("S"))    basisbits = 3;
			else if ( basis.equals (KEIN)) 	 basisbits = 5;
   			// Grundbytecode
			int basebyte = 128 +(direct?0:16);
			// Only X, Y, U and S add register bits, e.g. indirect Y gives 128+16+32 = 176.
			if ( basisbits < 4)
				basebyte += (basisbits * 32);
			// Opcode
			if ( (offset == 'n')) // Pointer+5Bit, 5-Bitdifferenz, 8-Bit oder 16-Bit
			{   if ( offsetN>=-128 && offsetN<=127 && basisbits!=5)
				{   if ( offsetN>=-16  && offsetN<=15  && direct == true && basisbits!=4)
							// Pointer Offset +/-5-Bit
							{   code = new int[1];
								// Five-bit form with the register in bits 5-6 and the offset's low
								// five bits, e.g. direct U with n=-1 gives (2<<5)|31 = 95.
								code[0] = (basisbits<<5) | (offsetN&31);
							}
						else
							// Pointer Offset 8-Bit
							{   code = new int[2];
								// Example: direct X with n=100 gives 128|8 = 136 followed by the
								// offset byte.
								code[0] = basebyte |(basisbits==4?12:8);
								code[1] = offsetN%255;
							}
				}
				else
                {	// Pointer Offset 16-Bit
					code = new int[3];
					// With no base, only indirect passes valid, giving 144|15 = 159. Direct X with
					// n=300 gives 137, then (300>>8)%255 = 1, then 300&255 = 44.
					code[0] = basebyte | (basisbits==5?15:(basisbits==4?13:9));
					code[1] = (offsetN>>8)%255;
					code[2] = offsetN & 255;
				}
			}
			else if ( (offset == '0'))
			{	// PC-relativ mit 8-Bit-Offset
				if ( basisbits == 4)
				{   code = new int[2];
					// Only the postbyte is set here and at 0x9F below; the remaining bytes keep
					// the zero that new int[] supplies.
					code[0] = basebyte | 12;
				}
				// Ohne Basis: indirekte 16-Bit-Adresse
				else if ( basisbits == 5)
				{   code = new int[3];
					code[0] = 0x9F;
				}
				// Nichts, Auto +/-1, Auto +/-2 
				else
				{   code = new int[1];
					// Picks low bits 0 to 3 for +, ++, -, -- and 4 for plain, e.g. direct X with
					// ++ gives 129.
					code[0] = basebyte | (auto.equals("+")?0:(auto.equals("++")?1:(auto.equals("-")?2:(auto.equals("--")?3:4))));
				}
			}
			else {
				// Akku-Offset Accu A, B oder D
				code = new int[1];
				// Example: direct X with offset A gives 134, with B 133 and with D 139.
				code[0] = basebyte | (offset=='A'?6:(offset=='B'?5:11));
		    }
			return code;	  
		}
	}

	// Hilfsfunktion zum Setzen des Fensters in das Gewichtslayout (inkl.
	// Gewichte).
	public
	void make (Component o, int x, int y, int breite, int hoehe)
	{	c.gridx = x; c.gridy = y;
		c.gridwidth = breite; c.gridheight = hoehe;
		// The shared c keeps these grid values, so later users of c inherit them unless they set
		// their own.
		l.setConstraints (o, c);
		add (o);
	}


	/**
	 * Recomputes all three outputs from the widgets; for an invalid selection each field gets the
	 * same message instead of bytes.
	 */
	private
	void updateDaten ()
	{   Postdaten pd = new Postdaten ();
		readPostdaten (pd);
		if ( pd.valid())
		{	int opcode[] = pd.opcode();
			em.setText (pd.mnemonic());
			StringBuffer b = new StringBuffer (30);
			StringBuffer h = new StringBuffer (10);
			// Separators go only between bytes: one space in hex, three in binary.
			for ( int i=0; i<opcode.length; i++)
			{	if ( i>0) { b.append ("   "); h.append (' '); }
				Num.appendByte (h,  opcode[i]);
				Num.appendBinByte1 (b,  opcode[i]);
			}
			eb.setText (b.toString());
			eh.setText (h.toString());
		}
		else
		{	em.setText ("ungültige Auswahl");
			eb.setText ("ungültige Auswahl");
			eh.setText ("ungültige Auswahl");
		}
	}


	/**
	 * Accepts an optional leading '-', then '%' for binary, '$', '#' or "0x" for hex, else
	 * decimal; "-$1F" gives -31. Empty text, bad digits or a lone sign throw, and the catch
	 * returns 0.
	 */
	private
	int getIndex() 
	{	try
		{	// TextField t1 in ein Objekt der Klasse Number ueberfuehren
			String 	 s    = t1.getText();
			char	 typ  = s.charAt (0);
			int 	 basis = 10;
			int 	 faktor = 1;
			if ( typ=='-')
				{	faktor = -1;
					s = s.substring (1);
					typ = s.charAt (0);
				}
			     if ( typ == '%') 			{ basis = 2;  s = s.substring (1); }
			else if ( typ == '$' || typ=='#')  { basis = 16; s = s.substring (1); }
			else if ( s.startsWith ("0x")) { basis = 16; s = s.substring (2); }
			Number z = Integer.valueOf (s, basis);
			return faktor*z.intValue();
		}
		catch ( Exception ex)
		{	return 0;
		}
	}


	public
	void quit ()
	{	dispose ();
	}


	/**
	 * Reads each group by its label, so the labels are the very values Postdaten tests. A typed n
	 * of 0, or unparsable text, becomes offset '0' and so selects the no-offset encodings.
	 */
	public
	void readPostdaten (Postdaten daten)
	{		daten.direct = g1_1.getState();
			daten.basis  = g4.getSelectedCheckbox().getLabel();
			daten.auto   = g5.getSelectedCheckbox().getLabel();
			daten.offset = g2.getSelectedCheckbox().getLabel(). charAt (0);
			if ( daten.offset=='n')
			{	daten.offsetN = getIndex();
				if ( daten.offsetN==0) daten.offset='0';
			}
			else							daten.offsetN = 0;
	}


	/**
	 * Places the four option groups in row 0, the result panel across row 1 and the buttons in row
	 * 2, then fills the outputs before packing.
	 */
	public
	PostFrame ()
	{	super ("Postbyte-Codierung " +VER);
		this.mainWindow = this;

		this.setBackground (Color.lightGray);
		this.setLayout (l = new GridBagLayout());
		c = new GridBagConstraints();
		c.insets = new Insets (2, 2, 2, 2);
		c.fill = c.HORIZONTAL;
		c.anchor = c.NORTHWEST;
		c.ipadx = c.ipady = 2;
		itemListener = new ItemListener() { public void itemStateChanged (ItemEvent a) { updateDaten(); } };
		// Typing selects "n =" first, so readPostdaten takes the typed value rather than another
		// offset choice.
		textListener = new TextListener() { public void textValueChanged (TextEvent a) { g2_1.setState (true); updateDaten(); } };

		// Bedienelemente
		g1 = new CheckboxGroup();
		make (b = new Border ("Adressierung", new GridLayout (2, 1)), 0, 0, 1, 1);
		b.addPanel (g1_1 = Hawt.makeCheckbox ("direct",   g1, true,  itemListener));
		b.addPanel (g1_2 = Hawt.makeCheckbox ("indirect", g1, false, itemListener));

		g2 = new CheckboxGroup();
		make (b = new Border ("Offset", new GridBagLayout()), 1, 0, 1, 1);
		b.addPanel (c, 0, 0, g2_0    = Hawt.makeCheckbox ("0",   	g2, false, itemListener));
		b.addPanel (c, 0, 1, g2_1    = Hawt.makeCheckbox ("n =", 	g2, true,  itemListener));
		b.addPanel (c, 0, 2, g2_2    = Hawt.makeCheckbox ("A",   	g2, false, itemListener));
		b.addPanel (c, 0, 3, g2_3    = Hawt.makeCheckbox ("B",   	g2, false, itemListener));
		b.addPanel (c, 0, 4, g2_4    = Hawt.makeCheckbox ("D",   	g2, false, itemListener));
		b.addPanel (c, 1, 1, t1 		 = Hawt.makeTextField ("0", 5, textListener));

		g4 = new CheckboxGroup();
		make (b = new Border ("Basis", new GridLayout (6, 1)), 2, 0, 1, 1);
		b.addPanel (g4_0  = Hawt.makeCheckbox (KEIN, g4, false, itemListener));
		b.addPanel (g4_1  = Hawt.makeCheckbox ("X",  g4, true,  itemListener));
		b.addPanel (g4_2  = Hawt.makeCheckbox ("Y",  g4, false, itemListener));
		b.addPanel (g4_3  = Hawt.makeCheckbox ("U",  g4, false, itemListener));
		b.addPanel (g4_4  = Hawt.makeCheckbox ("S",  g4, false, itemListener));
		b.addPanel (g4_5  = Hawt.makeCheckbox ("PC", g4, false, itemListener));

		g5 = new CheckboxGroup();
		make (b = new Border ("Auto", new GridLayout (5, 1)), 3, 0, 1, 1);
		b.addPanel (g5_1  = Hawt.makeCheckbox (KEIN, g5, true,  itemListener));
		b.addPanel (g5_2  = Hawt.makeCheckbox ("-",  g5, false, itemListener));
		b.addPanel (g5_3  = Hawt.makeCheckbox ("--", g5, false, itemListener));
		b.addPanel (g5_4  = Hawt.makeCheckbox ("+",  g5, false, itemListener));
		b.addPanel (g5_5  = Hawt.makeCheckbox ("++", g5, false, itemListener));

		Color c1 = Color.darkGray, c2 = Color.white;

		// Ausgabefelder
		make (b = new Border ("Ergebnis", new GridBagLayout()), 0, 1, 4, 1);
		// make left gridwidth at 4 for the result border; this resets it so the labels and fields
		// placed with the same c span one column.
		c.gridwidth = c.gridheight = 1;

		b.addPanel (c, 0, 0, new Label ("Mnemonic"));
		b.addPanel (c, 0, 1, new Label ("bin\u00e4r (%)"));
		b.addPanel (c, 0, 2, new Label ("hex ($)"));

		em = new TextField (40); em.setEditable (false); em.setBackground (c1); em.setForeground (c2);
		eb = new TextField (40); eb.setEditable (false); eb.setBackground (c1); eb.setForeground (c2);
		eh = new TextField (40); eh.setEditable (false); eh.setBackground (c1); eh.setForeground (c2);

		b.addPanel (c, 1, 0, em);
		b.addPanel (c, 1, 1, eb);
		b.addPanel (c, 1, 2, eh);

		// Dialogbuttons
		Container	cont = new Panel ();
		cont.setLayout (new FlowLayout ());
		// Restores the initial selections and offset text, then calls updateDaten directly so the
		// outputs match the restored defaults.
		cont.add (hydro.awt.Hawt.makeButton ("Vorgaben", new ActionListener() { public void actionPerformed (ActionEvent a) { t1.setText ("0");
																															g1.setSelectedCheckbox (g1_1);
																															g4.setSelectedCheckbox (g4_1);
																															g5.setSelectedCheckbox (g5_1);
																															g2.setSelectedCheckbox (g2_1);
																															updateDaten();
																														 } }));
		cont.add (hydro.awt.Hawt.makeButton ("Programmende", new ActionListener() { public void actionPerformed (ActionEvent a) { quit(); } }));
		make (cont, 0, 2, 4, 1);

		// Rahmen und globale Daten
		this.addWindowListener (new PostFrameWindowListener (this));
		// Outputs are filled before pack, so the window already shows a result when it first
		// appears.
		updateDaten();
		this.pack();
		this.setLocation (100,100);
	}
}
