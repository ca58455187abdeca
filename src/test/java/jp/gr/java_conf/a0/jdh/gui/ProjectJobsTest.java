/*
 * Follows one project through its life. A tag is edited in the tag table, closing prompts to save,
 * and the project goes through Save as to a .jdp file, Save, New and Open. Files, the author
 * option and the edited tag must all come back from the saved file. The steps share one
 * ProjectManager and build on each other's state, so their order matters.
 */
package jp.gr.java_conf.a0.jdh.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

/**
 * Project > Save as, Save, Close, New and Open.
 */
public class ProjectJobsTest {

	@Before
	public void setUp() {
		Gui.reset();
	}

	@Test
	public void aProjectComesBackFromItsFile() throws Exception {
		File dir = Gui.temp("src");
		File file = Gui.write(dir, "Sample.java", Gui.SAMPLE);
		SourceFileNode node = Gui.add(file);
		Gui.expand(node);
		ClassNode sample = (ClassNode)node.getChildAt(0);
		Gui.select(Gui.child(sample, "add(int, int)"));
		// Changes the description in row 1, column 1 of the tag table; this edit is what must
		// survive the save and reopen below.
		Gui.edt(() -> MainWindow.getInstance().getEditPane().getTagTable().setValueAt("b the second", 1, 1));
		CurrentProperties.getInstance().author = "someone";
		ProjectManager project = MainWindow.getProject();
		// Yes to the save prompt followed by cancelling the chooser must leave the project, and
		// its file node, in place.
		Gui.later(() -> project.actionClose.actionPerformed(null));
		Gui.answer(JOptionPane.YES_OPTION);
		JDialog chooser = Gui.dialog(JFileChooser.class);
		Gui.edt(() -> Gui.find(chooser, JFileChooser.class).cancelSelection());
		Gui.closed(chooser);
		assertNotNull(Gui.node(file));

		Gui.later(() -> project.actionSaveAs.actionPerformed(null));
		// The chosen name p is stored as p.jdp.
		Gui.choose(new File(dir, "p"));
		File jdp = new File(dir, "p.jdp");
		assertTrue(jdp.exists());
		File other = Gui.write(dir, "A.java", "class A {}\n");
		Gui.add(other);
		Gui.later(() -> project.actionClose.actionPerformed(null));
		// Adding A.java after Save as marks the project changed, and Cancel keeps it open.
		assertTrue(Gui.answer(JOptionPane.CANCEL_OPTION).toString().startsWith("The project has been changed."));
		assertNotNull(Gui.node(other));
		Gui.later(() -> project.actionSave.actionPerformed(null));
		// An empty edt call waits for the queued action to finish, since Save and New open no
		// dialog here.
		Gui.edt(() -> {});
		Gui.later(() -> project.actionNewProject.actionPerformed(null));
		Gui.edt(() -> {});
		assertNull(Gui.node(file));
		CurrentProperties.getInstance().author = "other";

		Gui.later(() -> project.actionOpen.actionPerformed(null));
		Gui.choose(jdp);
		node = Gui.node(file);
		assertNotNull(Gui.node(other));
		// The author comes from the project file, replacing the value set after New.
		assertEquals("someone", CurrentProperties.getAuthor());
		Gui.expand(node);
		sample = (ClassNode)node.getChildAt(0);
		assertEquals("add(int, int), count, Inner", Gui.labels(sample));
		JavaDocNode add = Gui.child(sample, "add(int, int)");
		assertTrue(add.isChanged());
		Gui.select(add);
		TagTable table = MainWindow.getInstance().getEditPane().getTagTable();
		assertEquals(4, table.getRowCount());
		assertEquals("b the second", table.getValueAt(1, 1));
		// The holder keeps the declaration from its leading newline through the closing brace,
		// without the doc comment.
		assertEquals("\n    public int add(int a, int b) throws IOException {\n        return a + b;\n    }",
			add.getJavaDocHolder().getSource());

		// Saving and reopening a project that was itself loaded from a file must keep the same tag
		// rows.
		Gui.later(() -> project.actionSaveAs.actionPerformed(null));
		Gui.choose(new File(dir, "q.jdp"));
		Gui.later(() -> project.actionOpen.actionPerformed(null));
		Gui.choose(new File(dir, "q.jdp"));
		Gui.select(Gui.child((ClassNode)Gui.node(file).getChildAt(0), "add(int, int)"));
		assertEquals(4, table.getRowCount());
	}
}
