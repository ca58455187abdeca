/*
 * Drives the main window's file actions and checks the class tree they produce: start-up menus,
 * adding single files and directories, parsing on expansion, and removal. Each test starts from
 * Gui.reset, which closes the previous project without saving and restores default options. Each
 * test then writes fresh sources into its own temporary directory, so tests never see one
 * another's nodes. Actions that open modal dialogs are queued with Gui.later so that the test
 * thread stays free to answer them with Gui.answer or Gui.choose, which wait for the dialog to
 * close.
 */
package jp.gr.java_conf.a0.jdh.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

/**
 * Start, File > Add file, File > Add directory, expanding a file and File > Delete.
 */
public class FileJobsTest {

	/**
	 * A new temporary directory for each test; the folder node holding its files is labelled with
	 * its absolute path.
	 */
	private File dir;

	@Before
	public void setUp() {
		// Reset must run before any file is added, and it also starts the program if it is not yet
		// running.
		Gui.reset();
		dir = Gui.temp("src");
	}

	@Test
	public void startOpensTheMainWindow() {
		MainWindow main = Gui.start();
		assertTrue(main.getFrame().isShowing());
		JMenuBar bar = main.getFrame().getJMenuBar();
		// The four menus must appear in exactly this order.
		assertEquals(4, bar.getMenuCount());
		String[] names = {"File", "Project", "Options", "Help"};
		for (int i = 0; i < 4; i++) {
			JMenu menu = bar.getMenu(i);
			assertEquals(names[i], menu.getText());
			// JMenu.getItem returns null for separators, so those positions are skipped; every
			// real item needs a non-empty label.
			for (int j = 0; j < menu.getItemCount(); j++)
				if (menu.getItem(j) != null) assertTrue(menu.getItem(j).getText().length() > 0);
		}
		assertTrue(main.getClassTree().isShowing());
		assertTrue(main.getEditPane().isShowing());
	}

	@Test
	public void addFileShowsItUnderItsFolder() throws Exception {
		File file = Gui.write(dir, "Sample.java", Gui.SAMPLE);
		// fileOpen shows a modal chooser, so it is queued on the event thread while the test
		// thread goes on to find the dialog.
		Gui.later(() -> Gui.tree().fileOpen.actionPerformed(null));
		// The filter must accept .java files, a .JDH name and directories (so the user can
		// navigate), and reject other extensions such as .txt.
		FileFilter filter = Gui.find(Gui.dialog(javax.swing.JFileChooser.class), javax.swing.JFileChooser.class).getFileFilter();
		assertTrue(filter.accept(file));
		assertTrue(filter.accept(new File(dir, "X.JDH")));
		assertTrue(filter.accept(dir));
		assertFalse(filter.accept(new File(dir, "x.txt")));
		Gui.choose(file);
		// Gui.node matches on the tool-tip prefix, so the node is found whichever folder it was
		// placed under.
		SourceFileNode node = Gui.node(file);
		assertEquals("Sample.java", node.toString());
		assertEquals(dir.getAbsolutePath(), node.getParent().toString());

		// A name that does not exist must produce an error pane and add no node.
		Gui.later(() -> Gui.tree().fileOpen.actionPerformed(null));
		Gui.choose(new File(dir, "Missing.java"));
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).toString().startsWith("File not found."));
		assertNull(Gui.node(new File(dir, "Missing.java")));
	}

	@Test
	public void addDirectoryAddsItsJavaFiles() throws Exception {
		File a = Gui.write(dir, "A.java", "class A {}\n");
		File b = Gui.write(dir, "sub/B.java", "class B {}\n");
		File c = Gui.write(dir, "c.txt", "text\n");
		// Default options add subdirectories too, so sub/B.java appears, while c.txt is skipped
		// for its extension.
		Gui.later(() -> Gui.tree().dirOpen.actionPerformed(null));
		Gui.choose(dir);
		assertNotNull(Gui.node(a));
		assertNotNull(Gui.node(b));
		assertNull(Gui.node(c));

		// The option is set after reset, because reset restores the defaults and would undo it.
		Gui.reset();
		CurrentProperties.getInstance().addDirRecursive = false;
		Gui.later(() -> Gui.tree().dirOpen.actionPerformed(null));
		Gui.choose(dir);
		assertNotNull(Gui.node(a));
		assertNull(Gui.node(b));
	}

	@Test
	public void expandingAFileParsesIt() throws Exception {
		File file = Gui.write(dir, "Sample.java", Gui.SAMPLE);
		SourceFileNode node = Gui.add(file);
		Gui.expand(node);
		assertEquals("Sample", Gui.labels(node));
		ClassNode sample = (ClassNode)node.getChildAt(0);
		// With default options the private members name and hidden() are left out. Children come
		// methods first, then fields, then nested types, not in source order.
		assertEquals("add(int, int), count, Inner", Gui.labels(sample));
		assertEquals("run()", Gui.labels(Gui.child(sample, "Inner")));

		File badFile = Gui.write(dir, "Bad.java", "class Bad {\n  int x\n}\n");
		SourceFileNode bad = Gui.add(badFile);
		// Queued rather than run through Gui.expand, whose invokeAndWait would block on the modal
		// parse-error message.
		Gui.later(() -> Gui.expand(bad));
		String message = Gui.answer(JOptionPane.OK_OPTION).toString();
		// Gui.isOpen reads the Linux /proc file system; neither source may stay open after
		// parsing, whether parsing succeeded or failed.
		assertFalse(Gui.isOpen(file) || Gui.isOpen(badFile));
		assertTrue(message, message.contains("line 3, column 1"));
		// A failed parse leaves the node collapsed, marked invalid and drawn with the invalid-leaf
		// icon.
		assertFalse(Gui.tree().isExpanded(new TreePath(bad.getPath())));
		assertTrue(bad.isInvalid());
		assertSame(ClassTreeNode.INVALID_LEAF_ICON, bad.getIcon(false));
	}

	@Test
	public void deleteRemovesFilesAskingAboutChangedOnes() throws Exception {
		File file = Gui.write(dir, "Sample.java", Gui.SAMPLE);
		SourceFileNode node = Gui.add(file);
		Gui.expand(node);
		// The expanded node reports a change, which is why removing it prompts.
		assertTrue(node.isChanged());
		Gui.select(node);
		Gui.later(() -> Gui.tree().actionRemove.actionPerformed(null));
		assertTrue(Gui.answer(JOptionPane.CANCEL_OPTION).toString().startsWith("The file has been changed."));
		assertNotNull(Gui.node(file));

		// Removing the folder node and answering No drops the file's node, and the file on disk
		// keeps the text it was written with.
		Gui.select((ClassTreeNode)node.getParent());
		Gui.later(() -> Gui.tree().actionRemove.actionPerformed(null));
		Gui.answer(JOptionPane.NO_OPTION);
		assertNull(Gui.node(file));
		assertEquals(Gui.SAMPLE, Gui.read(file));
	}
}
