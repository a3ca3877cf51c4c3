/*
 * Compiles examples/AppletHost.java into a temporary directory with the system Java compiler and
 * loads it through a class loader whose parent is the test's own loader. Its main is then run once
 * per applet class name. Each time, the test waits for the host frame whose title starts with that
 * name, presses its first button, waits for the program window with the expected title, and closes
 * both windows. Finally it checks the menu of the GalnoRia hosted as an applet.
 */
package feu.galnoria;

import static feu.galnoria.Oberflaeche.finde;
import static feu.galnoria.Oberflaeche.warte;
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * examples/AppletHost.java, compiled and run as the README's command does, hosts the three
 * applets, and their buttons open the programs' windows.
 */
public class AppletHostTest
{
	private static Frame fenster(String titel)
	{
		for (Window w : Window.getWindows())
			if (w instanceof Frame && w.isShowing() && ((Frame) w).getTitle().startsWith(titel))
				return (Frame) w;
		return null;
	}

	@Test
	public void hostsTheAppletsAndTheirButtonsOpenTheWindows() throws Exception
	{
		File dir = Files.createTempDirectory("host").toFile();
		// The relative path only resolves when the module directory is the working directory. A
		// return value other than 0 means compilation failed.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(),
				"-cp", System.getProperty("java.class.path"), "../examples/AppletHost.java"));
		// The parent loader lets the compiled host find the applet classes on the test class path.
		ClassLoader cl = new URLClassLoader(new URL[] {dir.toURI().toURL()}, getClass().getClassLoader());
		String[][] faelle = {{"feu.postbyte.PostApplet", "Postbyte-Codierung"},
				{"feu.tastatur.TastaturApplet", "MRP - Tastatur"},
				{"feu.galnoria.FakeApplet", "Praktikumsrechner"}};
		for (String[] fall : faelle)
		{
			// main is static, so the target is null. The array is cast to Object so that it is
			// passed as the single argument rather than spread.
			cl.loadClass("AppletHost").getMethod("main", String[].class).invoke(null, (Object) new String[] {fall[0]});
			warte(() -> fenster(fall[0]) != null);
			Frame host = fenster(fall[0]);
			Button b = (Button) finde(host, k -> k instanceof Button);
			b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
			warte(() -> fenster(fall[1]) != null);
			fenster(fall[1]).dispose();
			host.dispose();
		}
		// als Applet hat das Menü Programm keine Dateieinträge
		Menu programm = FakeApplet.f.getMenuBar().getMenu(0);
		assertEquals(3, programm.getItemCount());
		assertEquals("Beenden", programm.getItem(2).getLabel());
		FakeApplet.kill();
	}
}
