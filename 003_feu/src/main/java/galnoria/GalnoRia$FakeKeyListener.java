package galnoria;

import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FakeKeyListener
extends KeyAdapter
{
	private final GalnoRia rechner;

	public void keyTyped(KeyEvent e)
	{
		if (e.isConsumed())
		{
			System.out.println("consumed: " + e);
		}
		else if (e.getModifiers() == KeyEvent.ALT_MASK)
		{
			ActionListener action = null;
			switch (e.getKeyChar())
			{
				case 'r':
					action = rechner.ramAction;
					break;
				case 'p':
					action = rechner.periAction;
					break;
				case 'z':
					action = rechner.zeroAction;
					break;
				case 'x':
					action = rechner.exitAction;
					break;
			}
			if (action != null)
			{
				action.actionPerformed(null);
			}
		}
	}

	FakeKeyListener(final GalnoRia rechner)
	{
		this.rechner = rechner;
	}
}
