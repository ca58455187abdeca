package jp.gr.java_conf.a0.jdh.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Help > Version, Help > Resource, and File > Exit (and closing the window).
 */
public class HelpExitJobsTest {

	@Test
	public void helpShowsVersionAndMemory() {
		Gui.reset();
		Gui.later(() -> MainWindow.getController().showVersion.actionPerformed(null));
		// The version message is a String array whose first line holds the program name and
		// version.
		assertEquals("JDocHelper Version 0.8.1", ((String[])Gui.answer(JOptionPane.OK_OPTION))[0]);
		Gui.later(() -> MainWindow.getController().showResource.actionPerformed(null));
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).toString().contains("Total: "));
	}

	/**
	 * Runs the program in this child JVM. "exit": resize, change the project, close the window
	 * (Cancel), then File > Exit (No). "size": print the window's size and end.
	 */
	public static void main(String[] args) throws Exception {
		// This is the entry point for the child JVM started by run, and args[0] must be "exit" or
		// "size".
		Gui.edt(() -> MainWindow.main(args));
		MainWindow main = MainWindow.getInstance();
		// A bare X server may report an earlier size for a while: wait, or set it again, until it stays.
		Dimension wanted = new Dimension(640, 480);
		// At least two passes, 400 ms, and at most 50, about 10 s. The loop stops once the frame
		// reports 640x480.
		for (int i = 0; i < 50 && (i < 2 || !wanted.equals(main.getFrame().getSize())); i++) {
			// Only "exit" sets the size. "size" just waits for the size the program restored at
			// startup.
			if (args[0].equals("exit")) Gui.edt(() -> main.getFrame().setSize(wanted));
			Thread.sleep(200);
		}
		if (args[0].equals("size")) {
			Dimension size = main.getFrame().getSize();
			System.out.println("size " + size.width + "x" + size.height);
			System.exit(0);
		}
		MainWindow.getProject().notifyChanged();
		Gui.later(() -> main.getFrame().dispatchEvent(new WindowEvent(main.getFrame(), WindowEvent.WINDOW_CLOSING)));
		// Cancel on the save question must keep the window open. The parent checks the printed
		// line.
		Gui.answer(JOptionPane.CANCEL_OPTION);
		System.out.println("still open " + main.getFrame().isShowing());
		Gui.later(() -> MainWindow.getController().fileExit.actionPerformed(null));
		Gui.answer(JOptionPane.NO_OPTION);
		// This is reached only if File > Exit with No did not end the JVM. The parent requires
		// exit code 0, so this 1 fails the test.
		System.exit(1);
	}

	private static String run(File home, String mode) throws Exception {
		// Under Maven Surefire the test class path is in surefire.test.class.path. Otherwise the
		// JVM's own class path is used.
		String path = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Duser.home=" + home, "-cp", path, HelpExitJobsTest.class.getName(), mode)
			.redirectErrorStream(true).start();
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		String out = Gui.read(child.getInputStream());
		// The child's output is the failure message, so a failed run shows what it printed.
		assertEquals(out, 0, child.exitValue());
		return out;
	}

	@Test
	public void exitSavesTheWindowForTheNextStart() throws Exception {
		File home = Gui.temp("home");
		assertTrue(run(home, "exit").contains("still open true"));
		// Exiting writes .jdh/static under the child's home. The second start must read 640x480
		// back from it.
		assertTrue(new File(home, ".jdh/static").exists());
		String out = run(home, "size");
		assertTrue(out, out.contains("size 640x480"));
	}
}
