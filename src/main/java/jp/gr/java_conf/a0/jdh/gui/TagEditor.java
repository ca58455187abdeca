/*
 * Shows a modal dialog for editing one tag and its text. It offers an editable combo box preloaded
 * with the configured tags, plus a scrolling text area. showAndGetData puts the current tag at the
 * top, runs showOptionDialog, then removes that entry again. It returns the tag and text, or null
 * when the dialog is not confirmed. showOptionDialog builds a JOptionPane, enlarges it slightly,
 * shows it as a fixed-size dialog, and turns the chosen value into an option code or index.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TagEditor {

	private TagTable   table;
	private JPanel     panel;
	private JComboBox  comboBox;
	private JTextArea  textArea;

	TagEditor(TagTable editor) {
		this.table    = editor;
		this.comboBox = new JComboBox();
		comboBox.setEditable(true);
		String[] tags = CurrentProperties.getTags();
		for (int i = 0; i < tags.length; i++) comboBox.addItem(tags[i]);
		this.textArea = new JTextArea();
		final JScrollPane sp = new JScrollPane(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sp.getViewport().add(this.textArea);
		sp.getViewport().setBackingStoreEnabled(true);
		// Uses half the main frame's width, measured when the editor is built, and a height of 65
		// pixels.
		sp.setPreferredSize(new Dimension(MainWindow.getInstance().getFrame().getSize().width/2, 65));

		this.panel = new JPanel();
		this.panel.setLayout(new FlowLayout());
		this.panel.add(this.comboBox);
		this.panel.add(sp);
	}
	public String[] showAndGetData(String tag, String doc) {
		// Inserted on each call and removed afterward, so the configured tag list stays the same
		// between calls.
		this.comboBox.insertItemAt(tag,0);
		this.comboBox.setSelectedIndex(0);
		this.textArea.setText(doc);
		int ret = showOptionDialog(
			MainWindow.getInstance().getFrame(),
			this.panel,
			MainWindow.getResource().getString("window.title.tageditor"),
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null
		);
		// Read before the entry is removed, since removing the selected item changes the
		// selection.
		String tagStr = (String)this.comboBox.getSelectedItem();
		this.comboBox.removeItemAt(0);
		if (ret != JOptionPane.OK_OPTION) return null;
		return new String[]{tagStr, this.textArea.getText()};
	}
	public static int showOptionDialog(Component parentComponent,
										Object message, String title, int optionType,
		int messageType,
		Icon icon,
		Object options[], Object initialValue) {
		JOptionPane op = new JOptionPane(message,
										messageType,
										optionType,
										icon,
										options, initialValue);

		Dimension d = op.getPreferredSize();
		// Pads the preferred size by 5 pixels wide and 2 pixels high.
		d.width += 5;
		d.height += 2;
		op.setPreferredSize(d);

		op.setInitialValue(initialValue);

		Dialog dialog = op.createDialog(parentComponent, title);
		op.selectInitialValue();
		dialog.setResizable(false);
		dialog.show();
		dialog.dispose();

		Object selectedValue = op.getValue();

		// A null value means the dialog was closed without a choice.
		if(selectedValue == null)
			return JOptionPane.CLOSED_OPTION;

		Object options2[] = op.getOptions();
		// With no custom options, as in showAndGetData, the value is the Integer option code, such
		// as OK_OPTION.
		if(options2 == null) {
			if(selectedValue instanceof Integer)
				return ((Integer)selectedValue).intValue();
			else
				return JOptionPane.CLOSED_OPTION;
		}

		// With custom options, the result is the index of the one matching the chosen value.
		for(int counter = 0, maxCounter = options2.length;
			counter < maxCounter; counter++) {
			if(options2[counter].equals(selectedValue))
				return counter;
		}
		return JOptionPane.CLOSED_OPTION;
	}
}
