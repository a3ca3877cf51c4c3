package feu.mrp;

/**
 * Zählt die Takte des Rechners; zwischen setStartTime und setStopTime liegt ein Messintervall.
 */
public class TaktZaehler
{
	private long takte;
	private long startTakte, stopTakte;
	private long startZeit, stopZeit;

	public final void inc()
	{
		takte++;
	}

	public final void inc(int n)
	{
		takte += n;
	}

	public final long getTakte()
	{
		return takte;
	}

	public final void setStartTime()
	{
		startTakte = takte;
		startZeit = System.currentTimeMillis();
	}

	public final void setStopTime()
	{
		stopTakte = takte;
		stopZeit = System.currentTimeMillis();
	}

	// Takte im Messintervall
	public final long getRunTakte()
	{
		return stopTakte - startTakte;
	}

	// Dauer des Messintervalls in ms
	public final long getRunTime()
	{
		return stopZeit - startZeit;
	}

	// Takte je ms sind kHz; ein Intervall unter 1 ms gibt 0
	public final long getFrequenzKHz()
	{
		return getRunTime() > 0 ? getRunTakte() / getRunTime() : 0;
	}

	public final double getFrequenzMHz()
	{
		return getFrequenzKHz() / 1000.0;
	}
}
