/*
 * Drives the real main window through the Gui helper. Before each test the state is reset and a
 * freshly written sample source is added and expanded. The tests then select tree nodes, edit the
 * tag table and comment text, reflect and save, and check what results. Swing calls run through
 * Gui.edt. Clicks that lead to a modal tag editor are posted with Gui.later, so that tagEditor can
 * then find and confirm that dialog.
 */
package jp.gr.java_conf.a0.jdh.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jp.gr.java_conf.a0.jdh.parser.comment.CommentTag;

import org.junit.Before;
import org.junit.Test;

/**
 * Selecting a member, editing its tags, Reflect and Save.
 */
public class EditJobsTest {

	private File file;
	private SourceFileNode node;
	private ClassNode sample;

	@Before
	public void setUp() throws Exception {
		Gui.reset();
		file = Gui.write(Gui.temp("src"), "Sample.java", Gui.SAMPLE);
		node = Gui.add(file);
		Gui.expand(node);
		// The sample's class is taken as the file node's first child once the node is expanded.
		sample = (ClassNode)node.getChildAt(0);
	}

	private static TagTable table() {
		return MainWindow.getInstance().getEditPane().getTagTable();
	}

	/** The rows of the tag table, tag and description, one a line; the placeholder row last. */
	private static String rows() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < table().getRowCount(); i++)
			buf.append(table().getValueAt(i, 0)).append(' ').append(table().getValueAt(i, 1)).append('\n');
		return buf.toString();
	}

	private static void click(String text) {
		Gui.later(() -> Gui.button(MainWindow.getInstance().getEditPane(), text).doClick());
	}

	/** Fills and confirms the tag editor that shows next. */
	private static void tagEditor(String tag, String text) {
		JDialog dialog = Gui.dialog(JOptionPane.class);
		Gui.edt(() -> {
			Gui.find(dialog, JComboBox.class).setSelectedItem(tag);
			Gui.find(dialog, JTextArea.class).setText(text);
			// Setting the option pane's value to OK_OPTION confirms it as pressing OK would.
			// Gui.closed then waits for the dialog to go away.
			Gui.find(dialog, JOptionPane.class).setValue(new Integer(JOptionPane.OK_OPTION));
		});
		Gui.closed(dialog);
	}

	private static void selectRow(int row) {
		Gui.edt(() -> table().setRowSelectionInterval(row, row));
	}

	@Test
	public void selectingAMemberShowsItsComment() {
		Gui.select(Gui.child(sample, "add(int, int)"));
		EditPane pane = MainWindow.getInstance().getEditPane();
		JTextArea edit = Gui.find(pane, JTextArea.class);
		// The edit area holds only the body text, without any tag lines.
		assertEquals("Adds.\n\n", edit.getText());
		assertTrue(Gui.find(pane, JEditorPane.class).getText().contains("Adds."));
		assertEquals("\n    public int add(int a, int b) throws IOException {\n        return a + b;\n    }",
			((JTextArea)((javax.swing.JScrollPane)((javax.swing.JTabbedPane)edit.getParent().getParent().getParent()).getComponentAt(2)).getViewport().getView()).getText());
		assertEquals("@param a ?b? the second\n@param b\n@exception IOException\n \n", rows());
		// Row states are bit sets, so STATE_INVALID is tested by masking.
		assertTrue((table().getTagTableModel().getRowState(0) & JavaDocNode.STATE_INVALID) != 0);
		assertEquals(0, table().getTagTableModel().getRowState(1) & JavaDocNode.STATE_INVALID);

		Gui.select(sample);
		// For the class, the table shows an @author row filled from the user.name system property.
		assertEquals("@author " + System.getProperty("user.name") + "\n \n", rows());
	}

	@Test
	public void tagsAreEditedInPlaceAndWithTheTagEditor() {
		Gui.select(Gui.child(sample, "add(int, int)"));
		Gui.edt(() -> {
			// Editing the description cell directly changes row 1 in place, without the tag
			// editor.
			table().editCellAt(1, 1);
			((JTextField)table().getEditorComponent()).setText("b the second");
			table().getCellEditor().stopCellEditing();
		});
		selectRow(0);
		click("Edit");
		tagEditor("@param", "a the first");
		// With row 2 selected, Add puts @return at row 2, ahead of @exception.
		selectRow(2);
		click("Add");
		tagEditor("@return", "the sum");
		assertEquals("@param a the first\n@param b the second\n@return the sum\n@exception IOException\n \n", rows());
		assertTrue(Gui.child(sample, "add(int, int)").isChanged());

		Vector<Integer> events = new Vector<Integer>();
		TableModelListener listener = e -> events.addElement(e.getType());
		table().getModel().addTableModelListener(listener);
		selectRow(2);
		// Moving a row is expected to fire at least one DELETE event on the table model.
		click("Up");
		Gui.edt(() -> {});
		table().getModel().removeTableModelListener(listener);
		assertTrue(events.toString(), events.contains(TableModelEvent.DELETE));
		// After Up, the order is a, @return, b. The two Downs must keep the moved row selected to
		// take @return past b and @exception to the end.
		click("Down");
		Gui.edt(() -> {});
		click("Down");
		Gui.edt(() -> {});
		assertEquals("@param a the first\n@param b the second\n@exception IOException\n@return the sum\n \n", rows());
		selectRow(0);
		// Deletes the selected first row.
		click("Delete");
		Gui.edt(() -> {});
		assertEquals("@param b the second\n@exception IOException\n@return the sum\n \n", rows());
	}

	/** Types a body for a member, which stays selected, so the File menu action must take the text. */
	private void edit(JavaDocNode member, String text) {
		Gui.select(member);
		Gui.edt(() -> Gui.find(MainWindow.getInstance().getEditPane(), JTextArea.class).setText(text));
	}

	@Test
	public void reflectAndSaveWriteTheComment() throws Exception {
		JavaDocNode add = Gui.child(sample, "add(int, int)");
		Gui.select(add);
		Gui.edt(() -> Gui.find(MainWindow.getInstance().getEditPane(), JTextArea.class).setText("Adds two.\n"));
		selectRow(0);
		click("Edit");
		tagEditor("@param", "a the first");
		click("Reflect");
		Gui.edt(() -> {});
		// Reflect clears the member's changed flag.
		assertFalse(add.isChanged());
		// The expected text has the body line, a blank " * " line, tags with a tab after the tag
		// name, and the member's indentation kept.
		String comment = "    /**\n     * Adds two.\n     * \n     * @param\ta the first\n     * @param\tb\n"
			+ "     * @exception\tIOException\n     */\n    public int add(";

		Gui.select(node);
		Gui.later(() -> Gui.tree().actionSave.actionPerformed(null));
		Gui.edt(() -> {});
		String saved = Gui.read(new File(file.getPath() + ".jdh"));
		assertTrue(saved, saved.contains(comment));
		assertTrue(saved, saved.contains(" * A sample.\n * \n * @author\t"));
		// This Save writes a ".jdh" file beside the source, and the source stays identical to
		// SAMPLE.
		assertEquals(Gui.SAMPLE, Gui.read(file));

		// With outJdh off, Save All writes into the source itself, and the header option puts "//
		// header" before the package line.
		CurrentProperties.getInstance().outJdh = false;
		CurrentProperties.getInstance().addFileHeader = true;
		CurrentProperties.getInstance().fileHeader = "// header\n";
		JavaDocNode inner = Gui.child(sample, "Inner"), count = Gui.child(sample, "count");
		edit(inner, "Inner.\n");
		// Reflect runs on the selected Inner. When Reflect All runs, count is still selected, so
		// its typed text must be picked up too.
		Gui.edt(() -> Gui.tree().actionReflect.actionPerformed(null));
		assertFalse(inner.isChanged());
		edit(count, "The number.\n");
		Gui.edt(() -> Gui.tree().actionReflectAll.actionPerformed(null));
		assertFalse(count.isChanged());
		Gui.later(() -> MainWindow.getInstance().getClassTree().actionSaveAll.actionPerformed(null));
		Gui.edt(() -> {});
		saved = Gui.read(file);
		assertTrue(saved, saved.startsWith("// header\npackage sample;"));
		assertTrue(saved, saved.contains(comment));
		assertTrue(saved, saved.contains("    /**\n     * Inner.\n     * \n     */\n    public interface Inner"));
		assertTrue(saved, saved.contains("    /**\n     * The number.\n     * \n     */\n    public int count;"));
	}
}
