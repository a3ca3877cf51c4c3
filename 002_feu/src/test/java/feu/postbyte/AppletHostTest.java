package feu.postbyte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * examples/AppletHost.java, compiled and run as its README command does, hosts both applets,
 * and their buttons open the programs' windows.
 */
public class AppletHostTest
{
	private static Frame fenster(String titel) throws InterruptedException
	{
		for (int i = 0; i < 100; i++)
		{
			for (Window w : Window.getWindows())
				if (w instanceof Frame && w.isShowing() && ((Frame) w).getTitle().startsWith(titel))
					return (Frame) w;
			Thread.sleep(50);
		}
		return null;
	}

	private static Button knopf(Container c)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof Button)
				return (Button) k;
			if (k instanceof Container && knopf((Container) k) != null)
				return knopf((Container) k);
		}
		return null;
	}

	@Test
	public void hostsTheAppletsAndTheirButtonsOpenTheWindows() throws Exception
	{
		File dir = Files.createTempDirectory("host").toFile();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(),
				"-cp", System.getProperty("java.class.path"), "../examples/AppletHost.java"));
		ClassLoader cl = new URLClassLoader(new URL[] {dir.toURI().toURL()}, getClass().getClassLoader());
		String[][] faelle = {{"feu.postbyte.PostApplet", "Postbyte-Codierung"},
				{"feu.tastatur.TastaturApplet", "MRP - Tastatur"}};
		for (String[] fall : faelle)
		{
			cl.loadClass("AppletHost").getMethod("main", String[].class).invoke(null, (Object) new String[] {fall[0]});
			Frame host = fenster(fall[0]);
			Button b = knopf(host);
			b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
			assertNotNull(fall[1], fenster(fall[1]));
			fenster(fall[1]).dispose();
			host.dispose();
		}
	}
}
