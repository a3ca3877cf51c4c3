/*
 * Paints the keyboard circuit: the address bus entering a 3-to-8 demultiplexer, its eight output
 * lines, the key matrix for columns 6 down to 0, the data lines D3 to D0, a driver, and the F4 and
 * reset states read from feu.mrp.Tastatur. A scrollbar selects column adr, 0 to 7, whose line, set
 * keys and data bits are drawn in red. setFont derives every layout size from font metrics, and a
 * resize recomputes the font from the width, so the picture scales.
 */
package feu.tastatur;

import hydro.Num;
import hydro.awt.Hdraw;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;

public class TastaturDraw extends Container implements AdjustmentListener
{
	private static String[] texte =
	{
		"Adre\u00dfbus",
		"A0-A3",
		"3-auf-8-Demultiplexer",
		"D0",
		"F010",
		"Treiber",
		"F4",
		"C",
		"D0-D3",
		"Datenbus",
		"Auswahl Tastatur",
		"Programmversion: "+Tastatur.MSGVER,
		"A0..A15: F01",
		"D0..D7: ",
		Tastatur.MSGJVM
	};

	/**
	 * Layout units set in setFont: maxA is the font's maximum ascent, maxW the width of a digit
	 * and maxB the width of the widest single-character key title.
	 */
	private int maxA;
	private int maxW;
	private int maxB;
	private int pfeil1W = 0;
	private int pfeil1H = 0;
	private int rect1W = 0;
	private int text12 = 0;
	private int dicke;
	private int[] textW = new int[texte.length];
	private int[] tastW = new int[30];
	private int adr;
	private feu.mrp.Tastatur tastatur;
	private Scrollbar scrollbar;

	public void setFont(Font f)
	{
		super.setFont(f);
		FontMetrics fm = getFontMetrics(getFont());
		maxA = fm.getMaxAscent();
		maxW = fm.charWidth('5');
		maxB = 0;
		for (int i = 0; i < texte.length; i++)
			textW[i] = fm.stringWidth(texte[i]);
		for (int i = 0; i < 30; i++)
		{
			tastW[i] = fm.stringWidth(feu.mrp.Tastatur.titel[i]);
			if (tastW[i] > maxB && feu.mrp.Tastatur.titel[i].length() == 1)
				maxB = tastW[i];
		}
		// For example, maxA 20 and textW[0] 100 give an address arrow 380 wide and 60 high.
		pfeil1W = 3 * textW[0] + 4 * maxA;
		pfeil1H = 3 * maxA;
		rect1W = textW[2] * 3 / 2;
		// Centres texte[12] on the arrow, shifted 10 to the right; the scrollbar and the grey
		// backdrop drawn in paint share the x text12 - 5 and the width textW[12] + 10 + maxW.
		text12 = pfeil1W / 2 - textW[12] / 2 + 10;
		dicke = fm.getMaxAscent() / 6;
		scrollbar.setLocation(text12 - 5, 10 + 4 * maxA);
		scrollbar.setSize(textW[12] + 10 + maxW, maxA);
		Hdraw.setDicke(dicke);
	}

	private final void calcFont()
	{
		// Font size follows the width, so 840 pixels wide gives 20 points; with wide fonts such
		// as DejaVu Sans the drawing then still ends inside the width.
		setFont(new Font("SansSerif", Font.BOLD, getSize().width / 42));
	}

	public boolean isFocusTraversable()
	{
		return false;
	}

	protected void processComponentEvent(ComponentEvent e)
	{
		super.processComponentEvent(e);
		// A resize calls calcFont, which through setFont recomputes every size and moves the
		// scrollbar.
		if (e.getID() == ComponentEvent.COMPONENT_RESIZED)
			calcFont();
	}

	/**
	 * Values run from 0 to 7 because the constructor sets a maximum of 8 with a visible amount of
	 * 1.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		adr = e.getValue();
		repaint();
	}


	public Dimension getPreferredSize()
	{
		return new Dimension(pfeil1W + rect1W + 20,
				15 + 2 * pfeil1H + 14 * maxA);
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		pfeil1W = 3 * textW[0] + 4 * maxA;
		pfeil1H = 3 * maxA;
		// Spacing of the eight output lines: output 7 - i sits at x = pfeil1W + rect1W - i *
		// rect1Dx, so output 7 is furthest right and output 0 furthest left.
		int rect1Dx = (rect1W - 20) / 8;
		int bx = pfeil1W - textW[3] - 10 - textW[5];
		int by = 2 * pfeil1H + 5 * maxA;
		int bw = bx - 10 - 4 * maxA;
		// One colour per data row j; it turns red when the selected column has that row's bit set,
		// and the loop after the columns draws line D(3 - j) in it.
		Color[] farbe =
		{
			Color.black,
			Color.black,
			Color.black,
			Color.black
		};

		g.setColor(Color.black);
		g.setFont(getFont());
		g.drawString(texte[0], 10 + 3 * textW[0] / 2 - textW[0] / 2, maxA);
		Hdraw.drawPfeilWE(g, 10, maxA + 5, 3 * textW[0], 2 * maxA);
		g.drawString(texte[1], 10 + 3 * textW[0] / 2 - textW[1] / 2, 3 * maxA);

		g.setColor(Color.lightGray);
		g.fillRect(text12 - 5, 7 + 3 * maxA, textW[12] + 10 + maxW, 6 + maxA);
		g.setColor(Color.red);
		// Shows the selected output as the address ending, so adr 3 prints A0..A15: F013.
		g.drawString(texte[12] + adr, text12, 8 + 4 * maxA);

		g.setColor(Color.black);
		g.drawRect(10 + pfeil1W, 5, rect1W, 2 * pfeil1H);
		g.drawString(texte[2], 10 + pfeil1W + (rect1W - textW[2]) / 2,
				3 * maxA);

		g.setColor(Color.red);
		Hdraw.drawLine(g, 10, 6 * maxA, 10 + pfeil1W, 6 * maxA);
		Hdraw.drawLine(g, bx + textW[5] / 2 + 5, 6 * maxA, bx + textW[5] / 2 + 5,
				by);
		g.fillOval(bx + textW[5] / 2 + 5 - dicke, 6 * maxA - dicke, 3 * dicke, 3 * dicke);
		g.setColor(Color.black);
		g.drawString(texte[10], 15, 5 + 7 * maxA);
		for (int i = 0; i < 8; i++)
		{
			g.drawString(String.valueOf(7 - i),
					pfeil1W + rect1W - i * rect1Dx - maxW - 5,
					2 * pfeil1H + 2 * maxA);
			g.setColor(adr == 7 - i ? Color.red : Color.black);
			Hdraw.drawLine(g, pfeil1W + rect1W - i * rect1Dx, 5 + 2 * pfeil1H,
					pfeil1W + rect1W - i * rect1Dx,
					5 + 2 * pfeil1H + 2 * maxA);
			// Output 7 gets only its line; keys and F01 labels are drawn for columns 6 down to 0.
			if (i > 0)
			{
				// Row j tests bit 8 >> j, so j 0 is bit 3 (D3); with b 0x05, rows 1 and 3 (D2 and
				// D0) show a red key box, and the other rows show white dots and grey boxes.
				byte b = tastatur.getSpalte(7 - i);
				for (int j = 0; j < 4; j++)
				{
					int nr = feu.mrp.Tastatur.matrix[7 - i][3 - j];
					// One-letter keys share the width maxB so that their boxes line up; longer
					// titles keep their own width.
					int bw2 = Math.max(maxB, tastW[nr]);
					String text = feu.mrp.Tastatur.titel[nr];
					if (adr == 7 - i && (b & (8 >> j)) > 0)
						farbe[j] = Color.red;
					g.setColor((b & (8 >> j)) == 0 ? Color.white
									: (adr == 7 - i ? Color.red
													: Color.black));
					g.fillOval(pfeil1W + rect1W - i * rect1Dx - dicke,
							2 * pfeil1H + 6 * maxA + 2 * j * maxA + 5 - dicke, 3 * dicke, 3 * dicke);
					g.setColor((b & (8 >> j)) == 0 ? Color.gray : Color.red);
					g.fillRect(pfeil1W + rect1W - i * rect1Dx - bw2 - 4,
							2 * pfeil1H + 5 * maxA + 2 * j * maxA + 1, bw2 + 2, maxA + 1);
					g.setColor(Color.white);
					g.drawString(text, pfeil1W + rect1W - i * rect1Dx - bw2
							- 3 + bw2 / 2 - tastW[nr] / 2, 2 * pfeil1H + 6
							* maxA + 2 * j * maxA);
				}
				g.setColor(adr == 7 - i ? Color.red : Color.black);
				Hdraw.drawLine(g, pfeil1W + rect1W - i * rect1Dx, 5 + 2
						* pfeil1H + 2 * maxA, pfeil1W + rect1W
						- i * rect1Dx,
						5 + 2 * pfeil1H + 12 * maxA);
				g.setColor(Color.black);
				// Odd i lowers the label by one maxA, staggering neighbouring labels.
				g.drawString("F01" + (7 - i), pfeil1W + rect1W - i * rect1Dx
						- textW[4] / 2, 10 + 2 * pfeil1H + 13 * maxA
						+ ((i % 2) * maxA));
			}
			else g.setColor(Color.black);
		}

		for (int i = 0; i < 4; i++)
		{
			g.setColor(farbe[i]);
			Hdraw.drawLine(g, pfeil1W - textW[3], 5 + 2 * pfeil1H + 6 * maxA
					+ 2 * i * maxA, pfeil1W + rect1W - rect1Dx + dicke - 1,
					5 + 2 * pfeil1H + 6 * maxA + 2 * i * maxA);
			g.setColor(Color.black);
			g.drawString("D" + (3 - i), pfeil1W - textW[3] + 5, 2 * pfeil1H + 6
					* maxA + 2 * i * maxA);
		}

		g.drawRect(pfeil1W + rect1W, 2 * pfeil1H + 6 * maxA, textW[6]
				+ textW[7], 2 * maxA);
		// The F4 and reset boxes are red when getF4 or getReset returns true, and grey otherwise.
		g.setColor(tastatur.getF4() ? Color.red : Color.gray);
		g.fillRect(pfeil1W + rect1W + 3, 2 * pfeil1H + 6 * maxA + 3, textW[6]
				+ textW[7] - 5, 2 * maxA - 5);
		g.setColor(Color.white);
		g.drawString(texte[6], pfeil1W + rect1W + maxA - textW[6] / 2,
				2 * pfeil1H + 7 * maxA + maxA / 2);

		g.setColor(Color.black);
		g.drawRect(pfeil1W + rect1W, 2 * pfeil1H + 10 * maxA, textW[6]
				+ textW[7], 2 * maxA);
		g.setColor(tastatur.getReset() ? Color.red : Color.gray);
		g.fillRect(pfeil1W + rect1W + 3, 2 * pfeil1H + 10 * maxA + 3, textW[6]
				+ textW[7] - 5, 2 * maxA - 5);
		g.setColor(Color.white);
		g.drawString(texte[7], pfeil1W + rect1W + maxA - textW[7] / 2,
				2 * pfeil1H + 11 * maxA + maxA / 2);

		g.setColor(Color.black);
		g.drawRect(bx, by, 10 + textW[5], 8 * maxA);
		g.drawString(texte[5], bx + 5, by + 7 * maxA);
		g.drawPolygon(new int[]
				{ bx + 5 + textW[5], bx + 5 + textW[5], bx + 5 + maxA }, new int[]
										{ by + maxA, by + 5 * maxA, by + 3 * maxA }, 3);
		g.drawOval(bx + 5, by + 3 * maxA - maxA / 2, maxA, maxA);
		Hdraw.drawPfeilEW(g, bx, by + 3 * maxA, bw, 2 * maxA);
		g.drawString(texte[8], bx - bw / 2 - textW[8] / 2, by + 4 * maxA + maxA
				/ 2);
		g.drawString(texte[9], bx - bw / 2 - textW[9] / 2, by + 3 * maxA - 5);

		// The backdrop is sized for texte[13] plus two digit widths for the byte of the selected
		// column.
		int tw = textW[13] + 2 * maxW;
		int tx = bx - bw / 2 - tw / 2;
		g.setColor(Color.lightGray);
		g.fillRect(tx - 5, by + 5 * maxA + 3, tw + 10, maxA + 6);
		g.setColor(Color.red);
		g.drawString(texte[13] + Num.getByte(tastatur.getSpalte(adr)), tx, by
				+ 6 * maxA + 5);
		g.setColor(Color.black);
		by = getSize().height - 5;
		g.drawString(texte[11], getSize().width - 5 - textW[11], by - 5
				- maxA);
		g.drawString(texte[14], getSize().width - 5 - textW[14], by - 5);
		g.drawString("= Leitung auf L-Pegel", 40, by - maxA - 10);
		g.drawString("= Leitung auf H-Pegel", 40, by - 2 * maxA - 10);
		g.drawLine(10, by - maxA - maxA / 2 - 10, 36, by - maxA
				- maxA / 2 - 10);
		g.setColor(Color.red);
		g.drawLine(10, by - 2 * maxA - maxA / 2 - 10, 36, by - 2 * maxA
				- maxA / 2 - 10);
		super.paint(g);
	}

	public TastaturDraw(feu.mrp.Tastatur tastatur)
	{
		this.tastatur = tastatur;
		setLayout(null);
		// The scrollbar must exist before setFont runs, because setFont positions and sizes it.
		scrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 8);
		scrollbar.addAdjustmentListener(this);
		// Like the drawing, the scrollbar leaves the focus on the keyboard component.
		scrollbar.setFocusable(false);
		add(scrollbar);
		setFont(new Font("SansSerif", Font.PLAIN, 16));
		setBackground(Color.white);
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
	}
}
