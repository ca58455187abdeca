package jp.gr.java_conf.a0.jdh.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Test helper: starts the program once, with user.home in a temporary folder, runs its actions on
 * the event thread and answers the dialogs they open.
 */
class Gui {

	/**
	 * Created once, when the class loads. Start points user.home here so that the options and
	 * window files written by the program land in a temporary folder.
	 */
	static final File HOME = temp("home");
	static final String SAMPLE = "package sample;\n\nimport java.io.IOException;\n\n"
		+ "/**\n * A sample.\n */\npublic class Sample {\n"
		+ "    /** The count. */\n    public int count;\n    private String name;\n\n"
		+ "    /**\n     * Adds.\n     *\n     * @param b the second\n     */\n"
		+ "    public int add(int a, int b) throws IOException {\n        return a + b;\n    }\n\n"
		+ "    private void hidden() {\n    }\n\n"
		+ "    public interface Inner {\n        public void run();\n    }\n}\n";

	/**
	 * MainWindow.main runs at most once per JVM: a null resource means it has not run yet.
	 * Synchronized so two callers cannot both start it.
	 */
	static synchronized MainWindow start() {
		if (MainWindow.getResource() == null) {
			System.setProperty("user.home", HOME.getPath());
			edt(() -> MainWindow.main(new String[0]));
		}
		return MainWindow.getInstance();
	}

	/** Closes the project without saving and restores the default options. */
	static void reset() {
		start();
		edt(() -> {
			CurrentProperties.defaultProperties();
			CurrentProperties.changed = false;
		});
		// This marks the project as changed, so close always asks to save. The NO answer below
		// then always has a dialog to answer instead of waiting 10 s and failing.
		MainWindow.getProject().notifyChanged();
		later(() -> MainWindow.getProject().close());
		answer(JOptionPane.NO_OPTION);
		// Cleared once more after the close, so the next test begins with the options unchanged.
		CurrentProperties.changed = false;
	}

	static File temp(String name) {
		try {
			return Files.createTempDirectory(name).toFile();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static File write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int c = in.read(); c >= 0; c = in.read()) out.write(c);
		return out.toString("UTF-8");
	}

	static void edt(Runnable r) {
		try {
			// invokeAndWait throws when it is called on the event thread itself, so the task is
			// run directly there. Checked failures are rethrown unchecked.
			if (SwingUtilities.isEventDispatchThread()) r.run();
			else SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs an action that may open a modal dialog. */
	static void later(Runnable r) {
		// This does not wait. An action that opens a modal dialog only returns once the dialog is
		// answered, which the test thread does next through answer or choose.
		SwingUtilities.invokeLater(r);
	}

	/** Waits for a dialog holding a component of the given type to show and returns it. */
	static JDialog dialog(Class<?> holding) {
		// Polls every 50 ms for up to 200 rounds, about 10 s.
		for (int i = 0; i < 200; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j] instanceof JDialog && windows[j].isShowing() && find(windows[j], holding) != null)
					return (JDialog)windows[j];
			sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) return type.cast(c);
		if (c instanceof Container) {
			Component[] children = ((Container)c).getComponents();
			for (int i = 0; i < children.length; i++) {
				T found = find(children[i], type);
				if (found != null) return found;
			}
		}
		return null;
	}

	static AbstractButton button(Component c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText())) return (AbstractButton)c;
		if (c instanceof Container)
			for (Component child : ((Container)c).getComponents()) {
				AbstractButton found = button(child, text);
				if (found != null) return found;
			}
		return null;
	}

	/** Waits for the dialog to close and the action that opened it to finish. */
	static void closed(JDialog dialog) {
		for (int i = 0; i < 200 && dialog.isShowing(); i++) sleep(50);
		// The empty task runs only after the events queued before it. It therefore waits for the
		// action that opened the dialog to finish its work after the dialog closed.
		edt(() -> {});
	}

	/** Answers the option pane that shows next and returns its message. */
	static Object answer(int option) {
		JDialog dialog = dialog(JOptionPane.class);
		JOptionPane pane = find(dialog, JOptionPane.class);
		Object message = pane.getMessage();
		// Setting the value on the event thread closes the pane as if that button were pressed.
		edt(() -> pane.setValue(new Integer(option)));
		closed(dialog);
		return message;
	}

	/** Picks a file in the file chooser that shows next. */
	static void choose(File file) {
		JDialog dialog = dialog(JFileChooser.class);
		JFileChooser chooser = find(dialog, JFileChooser.class);
		edt(() -> {
			// Select and approve in one event-thread task, so the chooser closes with exactly this
			// file.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		closed(dialog);
	}

	/** Whether this process holds the file open. */
	static boolean isOpen(File file) throws Exception {
		File target = file.getCanonicalFile();
		// This relies on /proc/self/fd, where each entry links to a file this process has open.
		File[] fds = new File("/proc/self/fd").listFiles();
		for (int i = 0; i < fds.length; i++)
			if (target.equals(fds[i].getCanonicalFile())) return true;
		return false;
	}

	static ClassTree tree() {
		return MainWindow.getInstance().getClassTree();
	}

	/** The node of a file added to the tree, or null. */
	static SourceFileNode node(File file) {
		// The tree has two levels below the root: folder nodes, then file nodes. A file is matched
		// by its tooltip starting with its absolute path.
		for (Enumeration dirs = tree().getClassTreeModel().getRootTreeNode().children(); dirs.hasMoreElements();)
			for (Enumeration e = ((ClassTreeNode)dirs.nextElement()).children(); e.hasMoreElements();) {
				SourceFileNode node = (SourceFileNode)e.nextElement();
				if (node.getToolTipText().startsWith(file.getAbsolutePath())) return node;
			}
		return null;
	}

	static SourceFileNode add(File file) {
		later(() -> tree().fileOpen.actionPerformed(null));
		choose(file);
		return node(file);
	}

	static void expand(ClassTreeNode node) {
		edt(() -> tree().expandPath(new TreePath(node.getPath())));
	}

	static void select(ClassTreeNode node) {
		edt(() -> tree().setSelectionPath(new TreePath(node.getPath())));
	}

	/** The child of a node whose label is the given text. */
	static JavaDocNode child(ClassTreeNode node, String label) {
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			JavaDocNode child = (JavaDocNode)e.nextElement();
			if (child.toString().equals(label)) return child;
		}
		return null;
	}

	/**
	 * Child labels joined by ", ", as in "add(int, int), count, Inner". The result is empty for a
	 * node without children.
	 */
	static String labels(ClassTreeNode node) {
		StringBuffer buf = new StringBuffer();
		for (Enumeration e = node.children(); e.hasMoreElements();)
			buf.append(buf.length() == 0 ? "" : ", ").append(e.nextElement());
		return buf.toString();
	}
}
