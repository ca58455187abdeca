/*
 * Checks the Options menu. The settings dialog changes the shared CurrentProperties only when OK
 * accepts valid input. Save writes the options to .jdh/properties under the test home, and Default
 * restores the built-in values. Each test starts from Gui.reset, so options left by an earlier
 * test are discarded. The dialog is found by its JComboBox and its controls by their visible
 * labels, so renaming a label in the dialog breaks these lookups.
 */
package jp.gr.java_conf.a0.jdh.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import jp.gr.java_conf.a0.jdh.parser.source.JavaDocHolder;

import org.junit.Before;
import org.junit.Test;

/**
 * Options > Settings, Save and Default.
 */
public class OptionJobsTest {

	@Before
	public void setUp() {
		Gui.reset();
	}

	/**
	 * Queued with later because the dialog is modal; the dialog is returned still open.
	 */
	private static JDialog settings() {
		Gui.later(() -> MainWindow.getController().optionProject.actionPerformed(null));
		return Gui.dialog(JComboBox.class);
	}

	/** The text field beside a label. */
	private static JTextField field(Component c, String label) {
		// Relies on each label sharing a parent container with its text field; the first
		// JTextField found under that parent, depth first, is returned.
		if (c instanceof JLabel && label.equals(((JLabel)c).getText()))
			return Gui.find(c.getParent(), JTextField.class);
		if (c instanceof Container)
			for (Component child : ((Container)c).getComponents()) {
				JTextField found = field(child, label);
				if (found != null) return found;
			}
		return null;
	}

	private static void click(JDialog dialog, String text) {
		// doClick runs inside invokeAndWait, so this suits only buttons that open no modal dialog;
		// OK with invalid input must be queued with later instead.
		Gui.edt(() -> Gui.button(dialog, text).doClick());
	}

	@Test
	public void settingsChangeTheOptionsOnOkOnly() throws Exception {
		SourceFileNode node = Gui.add(Gui.write(Gui.temp("src"), "Sample.java", Gui.SAMPLE));
		Gui.expand(node);
		ClassNode sample = (ClassNode)node.getChildAt(0);
		assertEquals("add(int, int), count, Inner", Gui.labels(sample));

		JDialog dialog = settings();
		click(dialog, "Show fields in the tree");
		// This selection, as the checks below show, makes the tree list private members.
		Gui.edt(() -> Gui.find(dialog, JComboBox.class).setSelectedIndex(3));
		Gui.edt(() -> field(dialog, "Tab size:").setText("x"));
		Gui.later(() -> Gui.button(dialog, "OK").doClick());
		// A non-numeric tab size is refused with a message, and the dialog stays open for
		// correction.
		assertTrue(Gui.answer(JOptionPane.OK_OPTION).toString().startsWith("The tab size must"));
		assertTrue(dialog.isShowing());
		Gui.edt(() -> field(dialog, "Tab size:").setText("8"));
		click(dialog, "OK");
		Gui.closed(dialog);
		// OK applies all three changes at once, and the already expanded class is relabelled:
		// count drops out and hidden() appears.
		assertFalse(CurrentProperties.displaysNodeField());
		assertEquals(8, CurrentProperties.getTabSize());
		assertEquals("add(int, int), hidden(), Inner", Gui.labels(sample));

		// Reopening fills the fields from the current options, so the accepted tab size shows
		// again.
		JDialog again = settings();
		assertEquals("8", field(again, "Tab size:").getText());
		click(again, "Show fields in the tree");
		Gui.edt(() -> field(again, "Tab size:").setText("2"));
		// Cancel discards both edits, leaving the values from the earlier OK.
		click(again, "Cancel");
		Gui.closed(again);
		assertFalse(CurrentProperties.displaysNodeField());
		assertEquals(8, CurrentProperties.getTabSize());
		assertEquals(JavaDocHolder.ACC_PRIVATE, CurrentProperties.getTreeNodeAccess());
	}

	@Test
	public void optionsAreSavedAndRestoredToDefaults() throws Exception {
		// Set directly on the singleton so that Save persists a value different from the default.
		CurrentProperties.getInstance().author = "saved";
		Gui.later(() -> MainWindow.getController().optionSave.actionPerformed(null));
		assertEquals("The options have been saved.", Gui.answer(JOptionPane.OK_OPTION));
		File file = new File(Gui.HOME, ".jdh/properties");
		assertTrue(file.exists());

		Gui.later(() -> MainWindow.getController().optionDefault.actionPerformed(null));
		assertEquals("The options have been set to their defaults.", Gui.answer(JOptionPane.OK_OPTION));
		// The default author is the system user name.
		assertEquals(System.getProperty("user.name"), CurrentProperties.getAuthor());
		// Reloading the saved file brings back the saved author, run on the event thread like the
		// GUI actions.
		Gui.edt(() -> CurrentProperties.loadApplicationProperties());
		assertEquals("saved", CurrentProperties.getAuthor());
		// The file sits in the shared test home, so it is removed to keep it from affecting later
		// tests.
		file.delete();
	}
}
