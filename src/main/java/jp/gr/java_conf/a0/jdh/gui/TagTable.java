/*
 * Shows the tags of one JavaDocNode in a two-column Swing table of tag name and description, and
 * offers actions that edit, add, delete, move and reflect them. The table reads and writes through
 * TagTableModel, whose last row is a placeholder tag. The actions keep that row last: they refuse
 * to delete or move it and insert new tags above it. A shared renderer paints each row from the
 * tag's state bits and records in the changed and invalid flags whether a painted row carried
 * those bits. A property change only triggers a repaint, and updateFont must be called when the
 * font changes so the renderer drops its cached fonts.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import jp.gr.java_conf.a0.debug.Debug;
import jp.gr.java_conf.a0.jdh.parser.comment.CommentTag;

public class TagTable extends JTable implements PropertyChangeListener {
	/**
	 * Indexed by the model's column indexes, so slot 0 holds the tag combo editor and slot 1 the
	 * description editor.
	 */
	private DefaultCellEditor[] cellEditors = new DefaultCellEditor[2];
	private JTextField descriptionEditor = new JTextField();
	private TagTableCellRenderer cellRenderer= new TagTableCellRenderer(this);
	/**
	 * Set to true by the renderer when it paints a row whose state has the invalid bit; changed
	 * below works the same way for the changed bit.
	 */
	private boolean invalid = false;
	private boolean changed = false;
	/**
	 * Created on first use by getTagEditor().
	 */
	private TagEditor tagEditor = null;
	
	/**
	 * Listeners to be attached to buttons or menus; each one works on the current row selection.
	 */
	protected ActionListener actionEdit     = new ActionEdit();		
	protected ActionListener actionAdd      = new ActionAdd();
	protected ActionListener actionDelete   = new ActionDelete();
	protected ActionListener actionUp       = new ActionUp();
	protected ActionListener actionDown     = new ActionDown();
	protected ActionListener actionReflect  = new ActionReflect();

	private static final int TABLE_DEFAULT    = 0;
	private static final int TABLE_TAG_COLUMN = 1;

	public TagTable() {
		super(new TagTableModel());
		super.setShowHorizontalLines(true);
		super.setShowVerticalLines(true);
		super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


		// Tag names are picked from the configured list or typed freely, since the combo is
		// editable.
		JComboBox combo = new JComboBox();
		combo.setEditable(true);
		combo.setBackground(Color.white);
		String[] tags = CurrentProperties.getTags();
		for (int i = 0; i < tags.length; i ++)
			combo.addItem(tags[i]);
		DefaultCellEditor comboEditor = new DefaultCellEditor(combo);
		// Editing starts only on a double click, so a single click just selects the row for the
		// actions.
		comboEditor.setClickCountToStart(2);
		// Columns are looked up by their header text, which the model takes from the resource
		// bundle.
		TableColumn tagColumn = super.getColumn(TagTableModel.TAG_COLUMN);

		tagColumn.setCellRenderer(cellRenderer);
		tagColumn.setCellEditor(comboEditor);
		tagColumn.setMaxWidth(110);
		tagColumn.setPreferredWidth(110);
		cellEditors[TagTableModel.TAG_COLUMN_INDEX] = comboEditor;

		DefaultCellEditor descriptionEditor = new DefaultCellEditor(this.descriptionEditor);
		descriptionEditor.setClickCountToStart(2);
		TableColumn descriptionColumn = super.getColumn(TagTableModel.DESCRIPTION_COLUMN);
		descriptionColumn.setCellRenderer(cellRenderer);
		descriptionColumn.setCellEditor(descriptionEditor);
		cellEditors[TagTableModel.DESCRIPTION_COLUMN_INDEX] = descriptionEditor;

		// Registered so that notifyPropertyChanged() repaints with the new colours and options.
		CurrentProperties.addPropertyChangeListener(this);
	}
	private TagEditor getTagEditor() {
		if (this.tagEditor == null)
			this.tagEditor = new TagEditor(this);
		return this.tagEditor;
	}
	protected TagTableModel getTagTableModel() {
		return (TagTableModel)super.dataModel;
	}
	public void notifyPropertyChanged() {
		super.repaint();
	}
	public void setJavaDocNode(JavaDocNode node) {
		// The editor is dropped without committing, so a half-finished edit is not written into a
		// row of the new node.
		super.removeEditor();
		this.getTagTableModel().setJavaDocNode(node);
	}
	public void updateFont(Font font) {
		super.setFont(font);
		// Clearing both cached fonts makes the renderer rebuild them from the new table font on
		// the next paint.
		this.cellRenderer.plain = this.cellRenderer.bold = null;
	}
	protected static class TagTableCellRenderer extends DefaultTableCellRenderer {
		private final TagTable tagTable;
		private Font plain;
		private Font bold;
		protected TagTableCellRenderer(TagTable table) {
			this.tagTable = table;
		}
		private Font getBoldFont() {
			// Derived from the table's font on first use and cached until updateFont() sets a new
			// one.
			if (this.bold == null)
				this.bold = new Font(this.tagTable.getFont().getName(), Font.BOLD, this.tagTable.getFont().getSize());
			return this.bold;
		}
		private Font getPlainFont() {
			if (this.plain == null)
				this.plain = new Font(this.tagTable.getFont().getName(), Font.PLAIN, this.tagTable.getFont().getSize());
			return this.plain;
		}
		public Component getTableCellRendererComponent(
			JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus, 
			int rowIndex, 
			int columnIndex
			) {
			if (isSelected) {
				super.setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				super.setForeground(CurrentProperties.getColorTableForeground());
				super.setBackground(CurrentProperties.getColorTableBackground());
			}
			if (hasFocus)
				super.setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );
			else
				super.setBorder(noFocusBorder);
			this.setValue(value);

			// State is read per row from the model, so both columns of a row get the same font and
			// colour.
			int state = this.tagTable.getTagTableModel().getRowState(rowIndex);

			super.setFont(this.getPlainFont());
			// STATE_OK means unmodified and valid, painted plainly with the table colours.
			if (state == JavaDocNode.STATE_OK)
				return this;
			// modified state bits
			if ((state & JavaDocNode.STATE_CHANGED) != 0) {
				this.tagTable.changed = true;
				// Bold is used only when the option for modified nodes is on; the changed flag is
				// set either way.
				if (CurrentProperties.colorsModifiedNode())
					super.setFont(this.getBoldFont());
			}
				
			// invalid state bits
			if ((state & JavaDocNode.STATE_INVALID) != 0) {
				this.tagTable.invalid = true;
				if (CurrentProperties.colorsInvalidNode())
					super.setForeground(CurrentProperties.getColorInvalidState());
			}

			return this;
		}
	}
	// This action edits the selected tag with the tag editor.
	protected class ActionEdit implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Debug.println("AcctionEdit: actionPerformed: START: ");
			int row = TagTable.this.getSelectedRow();
			if (row < 0) {
				Debug.println("AcctionEdit: not selected: " + e);
				return;
			}

			CommentTag tag = TagTable.this.getTagTableModel().getCommentTag(row);
			// The placeholder row has nothing to edit, so editing it works as adding a tag at that
			// row.
			if (tag.equals(TagTableModel.DUMMY_TAG)) {
				TagTable.this.actionAdd.actionPerformed(e);
				return;
			}

			// A null result means the dialog was cancelled; otherwise data[0] is the tag name and
			// data[1] the description.
			String[] data = TagTable.this.getTagEditor().showAndGetData(tag.getTagName(), tag.getDescription());
			if (data == null)
				return;

			TagTable.this.getTagTableModel().setValueAt(data[0], row, TagTableModel.TAG_COLUMN_INDEX);
			TagTable.this.getTagTableModel().setValueAt(data[1], row, TagTableModel.DESCRIPTION_COLUMN_INDEX);
			TagTable.this.getTagTableModel().fireTableRowsUpdated(row, row);
			// ++row runs before the second argument is read, so both bounds are row + 1: editing
			// row 2 selects row 3. That row always exists because the placeholder follows any real
			// row.
			TagTable.this.setRowSelectionInterval(++row, row);
		}
	}
	// This action adds a new tag with the tag editor.
	protected class ActionAdd implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Debug.println("AcctionEdit: actionPerformed: START: ");
			int row = TagTable.this.getSelectedRow();
			// With nothing selected, the new tag goes to the last index, just above the
			// placeholder.
			if (row < 0)
				row = TagTable.this.getRowCount() - 1;

			String[] data = TagTable.this.getTagEditor().showAndGetData("", "");
			if (data == null)
				return;

			// The placeholder object is inserted first. Setting its name then goes through the
			// model's renewTag, which replaces it with a real tag because DUMMY_TAG never accepts
			// a name.
			TagTable.this.getTagTableModel().addRowAt(row, TagTableModel.DUMMY_TAG);
			TagTable.this.getTagTableModel().setValueAt(data[0], row, TagTableModel.TAG_COLUMN_INDEX);
			TagTable.this.getTagTableModel().setValueAt(data[1], row, TagTableModel.DESCRIPTION_COLUMN_INDEX);
			// The selection moves to row + 1, the row that was selected before and was pushed
			// down: adding with row 1 selected in [a, b, dummy] gives [a, new, b, dummy] and
			// selects b.
			TagTable.this.setRowSelectionInterval(++row, row);
		}
	}
	protected class ActionDelete implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Debug.println("AcctionDelete: actionPerformed: START: ");
			int row = TagTable.this.getSelectedRow();
			// Nothing happens without a selection or on the last row, which is the placeholder.
			if (row < 0)
				return;
			else if (row >= TagTable.this.getTagTableModel().getRowCount() - 1)
				return;
			TagTable.this.getTagTableModel().removeRowAt(row);
			// The same index now holds the row that followed, at least the placeholder, so the
			// selection stays in range.
			TagTable.this.setRowSelectionInterval(row, row);
		}
	}
	protected class ActionUp implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Debug.println("AcctionUp: actionPerformed: START: ");
			TagTable.this.requestFocus();
			int row = TagTable.this.getSelectedRow();
			// Row 0 cannot move up, and the placeholder must stay last.
			if (row <= 0)
				return;
			else if (row >= TagTable.this.getTagTableModel().getRowCount() - 1)
				return;
			int newRow = row - 1;
			// The removed tag is re-inserted one index higher: moving row 2 in [a, b, c, dummy]
			// gives [a, c, b, dummy].
			TagTable.this.getTagTableModel().addRowAt(newRow, TagTable.this.getTagTableModel().removeRowAt(row));
			TagTable.this.getTagTableModel().fireTableRowsUpdated(newRow, row);
			TagTable.this.setRowSelectionInterval(newRow, newRow);
		}
	}
	protected class ActionDown implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Debug.println("AcctionDown: actionPerformed: START: ");
			int row = TagTable.this.getSelectedRow();
			if (row < 0)
				return;
			else if (row >= TagTable.this.getTagTableModel().getRowCount() - 2)
				return;
			int newRow = row + 1;
			TagTable.this.getTagTableModel().addRowAt(newRow, TagTable.this.getTagTableModel().removeRowAt(row));
			TagTable.this.getTagTableModel().fireTableRowsUpdated(row, newRow);
			TagTable.this.setRowSelectionInterval(newRow, newRow);
		}
	}
	// This action reflect JavaDocNode object by EditPanel.
	protected class ActionReflect implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Debug.println("AcctionReflect: actionPerformed: START: ");
			// The edit pane's body is reflected first and then the node itself, so both parts are
			// current before the repaint.
			MainWindow.getInstance().getEditPane().reflectBody();
			TagTable.this.getTagTableModel().getJavaDocNode().reflect();
			TagTable.this.repaint();
		}
	}
}
