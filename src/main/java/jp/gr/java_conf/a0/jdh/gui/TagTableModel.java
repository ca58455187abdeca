/*
 * Adapts the tag list of one JavaDocNode to a two-column table of tag name and description.
 * setJavaDocNode removes the shared DUMMY_TAG from the previous node and appends it to the new one
 * as a placeholder last row, and that row is not editable. Row inserts, removals and value changes
 * go straight to the node and then fire the matching table event. A changed value also marks the
 * node as changed and rechecks its validity.
 */
package jp.gr.java_conf.a0.jdh.gui;

import javax.swing.table.AbstractTableModel;

import jp.gr.java_conf.a0.debug.Debug;
import jp.gr.java_conf.a0.jdh.parser.comment.CommentBody;
import jp.gr.java_conf.a0.jdh.parser.comment.CommentTag;

public class TagTableModel extends AbstractTableModel {
	private JavaDocNode node;
	public static final int TAG_COLUMN_INDEX = 0;
	public static final int DESCRIPTION_COLUMN_INDEX = 1;
	public static final String TAG_COLUMN = MainWindow.getResource().getString("tag.table.tag");
	public static final String DESCRIPTION_COLUMN = MainWindow.getResource().getString("tag.table.description");
	public static String[] COLUMN_NAMES = {TAG_COLUMN, DESCRIPTION_COLUMN};
	// Placeholder row kept at the end of the table.
	protected static final CommentTag DUMMY_TAG = new CommentTag(null) {
		// No name is accepted, so setting a name on the placeholder makes setValueAt call
		// renewTag, which puts a real tag in its place.
		public boolean canBe(String tag) { return false; }
		public String getTagName() { return ""; }
		public void   setDescription(String description) {};
		public void   setTagName(String tag) {};
		// Writes no line when the node it sits in is reflected.
		public String toString() { return ""; }
	};

	protected void addRowAt(int row, CommentTag tag) {
		this.node.insertTagAt(tag, row);
		super.fireTableRowsInserted(row, row);
	}
	public Class getColumnClass(int column){
		// Row 0 decides the class; with no node, getValueAt returns an empty string, so the class
		// is String.
		return this.getValueAt(0, column).getClass();
	}
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}
	protected CommentTag getCommentTag(int row) {
		return this.node.getTagAt(row);
	}
	protected JavaDocNode getJavaDocNode() {
		return this.node;
	}
	public int getRowCount() {
		try {
			// The count includes the placeholder; with no node set, the null pointer gives 0 rows.
			return this.node.getTagCount();
		}
		catch (NullPointerException e) {
			return 0;
		}
	}
	protected int getRowState(int row) {
		return this.getCommentTag(row).getState();
	}
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			CommentTag tag = this.node.getTagAt(rowIndex);

			if (columnIndex == TAG_COLUMN_INDEX)
				return tag.getTagName();
			else if (columnIndex == DESCRIPTION_COLUMN_INDEX)
				return tag.getDescription();
			else if (columnIndex == 2)
				return new Integer(tag.getState());
		}
		catch (NullPointerException e) {
		}
		return "";
	}
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The last row is the placeholder and cannot be edited in place.
		if (rowIndex >= this.getRowCount() - 1 /* dummy */)
			return false;
		else
			return true;
	}
	protected CommentTag removeRowAt(int row) {
		CommentTag tag = this.node.removeTagAt(row);
		super.fireTableRowsDeleted(row, row);
		return tag;
	}
	private void renewTag(int rowIndex, String aValue) {
		Debug.println("renew!: " + aValue);
		// The new tag's type comes from the name; only the description carries over from the old
		// tag.
		CommentTag newTag = CommentBody.createTag(aValue);
		newTag.setDescription(this.getCommentTag(rowIndex).getDescription());
		this.node.setTagAt(newTag, rowIndex);
	}
	public void setJavaDocNode(JavaDocNode node) {
		try {
			// On the first call there is no previous node, and the null pointer is ignored.
			this.node.removeTag(DUMMY_TAG);
		}
		catch (NullPointerException e) {
		}
		this.node = node;
		this.node.addTag(DUMMY_TAG);
		super.fireTableDataChanged();
	}
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		try {
			CommentTag tag = this.getCommentTag(rowIndex);

			if (columnIndex == TAG_COLUMN_INDEX) {
				// An unchanged name returns early and leaves the node's state untouched.
				if (tag.getTagName().equals(aValue))
					return;

				// If the current tag class accepts the new name, the tag is renamed in place;
				// otherwise it is replaced by one created for that name.
				if (tag.canBe((String)aValue))
					tag.setTagName((String)aValue);
				else
					this.renewTag(rowIndex, (String)aValue);
				// Validity is rechecked after every change, since a new name or description may
				// make the node valid or invalid.
				this.node.checkStateInvalid();
				this.node.setChanged(true);
				super.fireTableRowsUpdated(rowIndex, rowIndex);
			}
			else if (columnIndex == DESCRIPTION_COLUMN_INDEX) {
				if (tag.getDescription().equals(aValue))
					return;
				Debug.println("reflect!: tag: " + tag.getClass().getName());
				Debug.println("TagTableModel.setValue(): aValue: " + aValue);
				tag.setDescription((String)aValue);
				Debug.println("TagTableModel.setValue(): CALL node.checkStateInvalid()");
				this.node.checkStateInvalid();
				Debug.println("TagTableModel.setValue(): node: " + this.node);
				this.node.setChanged(true);
				super.fireTableRowsUpdated(rowIndex, rowIndex);
			}
			else
				Debug.assert_(true);
		}
		catch (Exception e) {
			Debug.warn(e);
		}
	}
}
