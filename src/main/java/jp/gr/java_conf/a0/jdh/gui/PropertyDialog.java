/*
 * A modal options dialog over the shared CurrentProperties singleton. The constructor stacks one
 * row per control, top to bottom. Each time the dialog is shown, setVisible first loads the
 * current values into the controls. OK runs store, which checks the tab size, writes every control
 * back, sets the tree access level, fires the change notification and hides the dialog. Cancel
 * only hides it, so any edits are dropped and the controls are reloaded on the next show.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * オプション設定用のモーダル・ダイアログです(上から順にウィジット配置)。
 * 表示するたびにCurrentPropertiesの現在の値を読み込み、OKで書き戻して変更を通知します。
 * Cancelでは何も変更しません。
 */
class PropertyDialog extends JDialog {

	/**
	 * This is static, so it is initialised before any instance field. The check and labeled
	 * helpers called from the field initializers depend on it being set.
	 */
	private static final ResourceBundle RES = MainWindow.getResource();

	private final JPanel panel = new JPanel();
	private final JCheckBox addAuthor = check("property.addauthor");
	private final JTextField author = new JTextField(20);
	private final JCheckBox addFileHeader = check("property.addfileheader");
	private final JTextArea fileHeader = new JTextArea(3, 30);
	private final JCheckBox addDirRecursive = check("property.adddirrecursive");
	private final JCheckBox inParse = check("property.inparse");
	private final JCheckBox docCheck = check("property.doccheck");
	private final JCheckBox outJdh = check("property.outjdh");
	private final JCheckBox reflectBeforeSave = check("property.reflectbeforesave");
	private final JTextField fileCode = new JTextField(12);
	private final JCheckBox wTooltipDisp = check("property.tooltip");
	private final JCheckBox wTooltipParam = check("property.tooltipparam");
	private final JCheckBox wInvalidColor = check("property.invalidcolor");
	private final JCheckBox wModifiedColor = check("property.modifiedcolor");
	private final JCheckBox tTreeNodeField = check("property.treefield");
	private final JCheckBox tTreeNodeInner = check("property.treeinner");
	/**
	 * The entry is chosen by its position. load and store pass that index (public 0 through
	 * private 3) to and from CurrentProperties, so reordering these entries changes what a stored
	 * value means.
	 */
	private final JComboBox treeAccess = new JComboBox(new String[] {
		RES.getString("property.access.public"),
		RES.getString("property.access.protected"),
		RES.getString("property.access.package"),
		RES.getString("property.access.private")
	});
	private final JCheckBox cTagButton = check("property.tagbutton");
	private final JTextField cTabSize = new JTextField(4);

	public PropertyDialog(MainWindow main) {
		super(main.getFrame(), RES.getString("property.title"), true);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// The author field and the header area each share a row with their check box. load also
		// sets their enabled state from the same flags.
		addRow(new DependencyBridge(addAuthor, author).getPanel());
		addRow(new DependencyBridge(addFileHeader, fileHeader).getPanel());
		addRow(addDirRecursive);
		addRow(inParse);
		addRow(docCheck);
		addRow(outJdh);
		addRow(reflectBeforeSave);
		addRow(labeled("property.filecode", fileCode));
		addRow(wTooltipDisp);
		addRow(wTooltipParam);
		addRow(wInvalidColor);
		addRow(wModifiedColor);
		addRow(tTreeNodeField);
		addRow(tTreeNodeInner);
		addRow(labeled("property.access", treeAccess));
		addRow(cTagButton);
		addRow(labeled("property.tabsize", cTabSize));

		JPanel buttons = new JPanel();
		JButton ok = new JButton(RES.getString("button.ok"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				store();
			}
		});
		buttons.add(ok);
		JButton cancel = new JButton(RES.getString("button.cancel"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		buttons.add(cancel);
		// The OK and Cancel row is added last, below every option row.
		addRow(buttons);
		getContentPane().add(panel);
		// pack sizes the dialog to the rows, so it must run after the last row has been added.
		pack();
		setLocationRelativeTo(main.getFrame());
	}

	private static JCheckBox check(String key) {
		return new JCheckBox(RES.getString(key));
	}

	private static JPanel labeled(String key, JComponent component) {
		JPanel row = new JPanel();
		row.add(new JLabel(RES.getString(key)));
		row.add(component);
		return row;
	}

	private void addRow(JComponent component) {
		// JPanel's default FlowLayout centres its contents. Switching it to LEFT, together with
		// LEFT_ALIGNMENT, keeps labelled rows and the button row flush left in the vertical
		// BoxLayout. A bare check box gets only the alignment.
		if (component.getLayout() instanceof FlowLayout)
			((FlowLayout)component.getLayout()).setAlignment(FlowLayout.LEFT);
		component.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(component);
	}

	/**
	 * 現在の値をコントロールに読み込みます。
	 */
	private void load() {
		// The singleton is read again on every show, so changes made elsewhere appear in the
		// controls.
		CurrentProperties p = CurrentProperties.getInstance();
		addAuthor.setSelected(p.addAuthor);
		author.setText(p.author);
		author.setEnabled(p.addAuthor);
		addFileHeader.setSelected(p.addFileHeader);
		fileHeader.setText(p.fileHeader);
		fileHeader.setEnabled(p.addFileHeader);
		addDirRecursive.setSelected(p.addDirRecursive);
		inParse.setSelected(p.inParse);
		docCheck.setSelected(p.docCheck);
		outJdh.setSelected(p.outJdh);
		reflectBeforeSave.setSelected(p.reflectBeforeSave);
		fileCode.setText(p.fileCode);
		wTooltipDisp.setSelected(p.wTooltipDisp);
		wTooltipParam.setSelected(p.wTooltipParam);
		wInvalidColor.setSelected(p.wInvalidColor);
		wModifiedColor.setSelected(p.wModifiedColor);
		tTreeNodeField.setSelected(p.tTreeNodeField);
		tTreeNodeInner.setSelected(p.tTreeNodeInner);
		// Unlike the other values, the access level is read through a static getter.
		treeAccess.setSelectedIndex(CurrentProperties.getTreeNodeAccess());
		cTagButton.setSelected(p.cTagButton);
		cTabSize.setText(String.valueOf(p.cTabSize));
	}

	public void setVisible(boolean visible) {
		// Loading happens before super.setVisible, because a modal show blocks there. Hiding the
		// dialog does not reload it.
		if (visible) load();
		super.setVisible(visible);
	}

	/**
	 * コントロールの値を書き戻し、変更を通知して閉じます。タブ幅が正の整数でなければ閉じません。
	 */
	private void store() {
		// Text that does not parse leaves 0. So "abc", "" and "-2" all fail the check below,
		// nothing is written, and the dialog stays open with the user's input.
		int tabSize = 0;
		try {
			tabSize = Integer.parseInt(cTabSize.getText().trim());
		} catch (NumberFormatException e) {
		}
		if (tabSize <= 0) {
			MainController.showErrorMessage(RES.getString("message.tabsize.invalid"));
			return;
		}
		CurrentProperties p = CurrentProperties.getInstance();
		p.addAuthor = addAuthor.isSelected();
		p.author = author.getText();
		p.addFileHeader = addFileHeader.isSelected();
		p.fileHeader = fileHeader.getText();
		p.addDirRecursive = addDirRecursive.isSelected();
		p.inParse = inParse.isSelected();
		p.docCheck = docCheck.isSelected();
		p.outJdh = outJdh.isSelected();
		p.reflectBeforeSave = reflectBeforeSave.isSelected();
		p.fileCode = fileCode.getText();
		p.wTooltipDisp = wTooltipDisp.isSelected();
		p.wTooltipParam = wTooltipParam.isSelected();
		p.wInvalidColor = wInvalidColor.isSelected();
		p.wModifiedColor = wModifiedColor.isSelected();
		p.tTreeNodeField = tTreeNodeField.isSelected();
		p.tTreeNodeInner = tTreeNodeInner.isSelected();
		p.cTagButton = cTagButton.isSelected();
		p.cTabSize = tabSize;
		// The access level is set after all the fields and before firePropertyChanged, so
		// listeners see the complete new set of values.
		CurrentProperties.setTreeNodeAccess(treeAccess.getSelectedIndex());
		CurrentProperties.firePropertyChanged();
		setVisible(false);
	}
}

/* end of file */
