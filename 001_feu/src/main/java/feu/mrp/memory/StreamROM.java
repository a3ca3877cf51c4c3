package feu.mrp.memory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Read-only memory, filled from a class-path resource or a file on its first read.
 */
public final class StreamROM implements Speicherbereich
{
	private byte[] mem;
	private String name;
	private int anz;

	private final void load()
	{
		try
		{
			InputStream isin = getClass().getResourceAsStream(name);
			// Without a class-path resource of that name, name is a file path.
			if (isin == null)
				isin = new FileInputStream(name);
			// An anz of -1 takes the whole stream, otherwise at most anz bytes are read.
			try
			{
				if (anz == -1)
					mem = isin.readAllBytes();
				else
					mem = isin.readNBytes(anz);
			}
			finally
			{
				isin.close();
			}
		}
		catch (Exception e)
		{
			System.out.println(name + " laden: " + e);
			// After a failed load the ROM stays empty, so every read returns -1.
			mem = new byte[0];
		}
	}

	public final void load(String name) throws IOException
	{
		this.name = name;
		this.anz = -1;
		load();
	}

	public final int getMem(int adr)
	{
		if (mem == null)
			load();
		// Bytes read as 0..255, and past the loaded length reads return -1.
		if (adr < mem.length)
			return mem[adr] & 255;
		return -1;
	}

	/**
	 * Writes are ignored.
	 */
	public final void setMem(int adr, int wert)
	{
	}

	public StreamROM(String name)
	{
		this(name, -1);
	}

	public StreamROM(String name, int anz)
	{
		this.name = name;
		this.anz = anz;
	}
}
