/*
 * Models memory addressed 0 to 65535 in which each read and write counts one tick on a TaktZaehler
 * and notifies optional AWT listeners. For each address, the subclass's translateToCurrent decides
 * whether the access goes to curSpeicher at curAdr or to the fastMem array, whose stored values
 * are masked with fastMask. The two-byte helpers call getMem or setMem twice, so a word costs two
 * ticks and fires two events.
 */
package feu.mrp.memory;

import feu.mrp.TaktZaehler;

import hydro.Num;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

public abstract class Speicher implements Speicherbereich
{
	public final static String GET = "get";
	public final static String SET = "set";
	private ActionListener getListener;
	private ActionListener setListener;
	private TaktZaehler takt = new TaktZaehler();

	public final TaktZaehler getTakt()
	{
		return takt;
	}

	public final void addGetListener(ActionListener l)
	{
		getListener = AWTEventMulticaster.add(getListener, l);
	}

	public final void removeGetListener(ActionListener l)
	{
		getListener = AWTEventMulticaster.remove(getListener, l);
	}

	private final void processGetEvent(int adr)
	{
		getListener.actionPerformed(new ActionEvent(this, adr, GET));
	}

	public final void addSetListener(ActionListener l)
	{
		setListener = AWTEventMulticaster.add(setListener, l);
	}

	public final void removeSetListener(ActionListener l)
	{
		setListener = AWTEventMulticaster.remove(setListener, l);
	}

	private final void processSetEvent(int adr, int data)
	{
		// The written value travels in the event's modifiers field and the address in its id.
		setListener.actionPerformed(new ActionEvent(this, adr, SET, data));
	}

	protected abstract boolean translateToCurrent(int a);
	protected abstract void debugWrite();
	protected Speicherbereich curSpeicher;
	protected int curAdr;

	/**
	 * Prints anz rows of 16 bytes from the 16-aligned row holding adr, so adr 0x1234 starts at
	 * 0x1230; each byte is read through getMem, so a dump also counts ticks and fires get events.
	 */
	public final void debugLine(int adr, int anz)
	{
		int startadr = adr - (adr % 16);
		for (int i = 0; i < anz; i++)
		{
			System.out.print(Num.getWord(startadr + i * 16) + "   ");
			for (int j = 0; j < 16; j++)
			{
				System.out.print(Num.getByte(getMem(startadr + i * 16 + j)) + " ");
			}
			System.out.println();
		}
	}

	public final int getMem(int adr)
	{
		if (adr < 0 || adr > 65535)
		{
			System.out.println("falsche Adresse " + adr + ": "
					+ Num.getWord(adr));
			debugWrite();
		}
		takt.inc();
		if (getListener != null)
			processGetEvent(adr);
		// On true, the read uses curSpeicher and curAdr as they stand after that call, and a null
		// curSpeicher reads as -1.
		if (translateToCurrent(adr))
		{
			return (curSpeicher == null ? -1 : curSpeicher.getMem(curAdr));
		}
		return fastMem[adr];
	}

	public final synchronized void setMem(int adr, int wert)
	{
		takt.inc();
		if (translateToCurrent(adr))
		{
			if (curSpeicher != null)
				curSpeicher.setMem(curAdr, wert);
		}
		else
		{
			fastMem[adr] = wert & fastMask;
		}
		if (setListener != null)
			processSetEvent(adr, wert);
	}

	/**
	 * The value is re-read through getMem, so this call also counts a tick and fires a get event
	 * before the set event.
	 */
	public final synchronized void memChanged(int adr)
	{
		if (setListener != null)
			processSetEvent(adr, getMem(adr));
	}

	/**
	 * High byte first: 0x12 at adr and 0x34 at adr+1 give 0x1234, while get2x8l gives 0x3412.
	 */
	public final int get2x8h(int adr)
	{
		return (getMem(adr++) << 8) | getMem(adr);
	}

	public final int get2x8l(int adr)
	{
		return (getMem(adr++)) | (getMem(adr) << 8);
	}

	public synchronized final void set2x8h(int adr, int wert)
	{
		setMem(adr++, (wert >> 8) & 255);
		setMem(adr, wert & 255);
	}

	/**
	 * wert 0x1234 stores 0x34 at adr and 0x12 at adr+1.
	 */
	public synchronized final void set2x8l(int adr, int wert)
	{
		setMem(adr++, wert & 255);
		setMem(adr, (wert >> 8) & 255);
	}

	private int[] fastMem;
	private int fastMemLen;
	private int fastMask;

	public Speicher(int fastMemLen, int fastMask)
	{
		this.fastMemLen = fastMemLen;
		this.fastMask = fastMask;
		fastMem = new int[fastMemLen];
		Random rand = new Random();
		for (int i = 0; i < fastMemLen; i++)
		{
			fastMem[i] = rand.nextInt() & fastMask;
		}
	}
}
