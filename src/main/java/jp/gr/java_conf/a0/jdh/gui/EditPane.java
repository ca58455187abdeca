/*
 * Builds the lower editing area: a tabbed comment editor, an HTML preview and a read-only source
 * view sit above a tag table, with a tag button bar at the bottom. setJavaDocNode writes the typed
 * text back into the node being left before it loads the next node, so each node keeps its own
 * edits through its editing body. The pane listens to CurrentProperties and applies fonts, tab
 * size and button visibility again whenever the options change.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * このクラスは下辺のコメント編集用ペインを管理し、以下の二つの機能を実現します。
 * <br>1. textArea(JTextArea)で編集されたコメント・テキストをHTMLとしてレンダリングし、
 *        htmlView(JEditorPane)にHTML形式でテキストと表を表示します。
 * <br>2. table(TagTable)に編集対象のノードを設定し、表形式で@タグ情報を編集します。
 */

public class EditPane extends JPanel implements PropertyChangeListener {

	/**
	 * Starts as DUMMY_NODE, whose setEditingBody ignores text, so the first switch to a real node
	 * writes nothing back.
	 */
	private JavaDocNode node = JavaDocNode.DUMMY_NODE;
	private JTextArea	textArea;
	private JEditorPane	htmlView;
	private JTextArea	sourceView;
	private TagTable	table;
	private TagTableButtonPanel	buttonPanel;
	private JSplitPane	splitPane;

	/**
	 * 新しくEditPaneをインスタンス化します。
	 */
	public EditPane() {
		// false turns off double buffering for this panel.
		super(false);
		super.setLayout(new BorderLayout());

		textArea = new JTextArea();
		JScrollPane editScroll = new JScrollPane();
		editScroll.getViewport().add(textArea);
		editScroll.getViewport().setBackingStoreEnabled(true);

		htmlView = new JEditorPane("text/html", "");
		htmlView.setEditable(false);
		htmlView.addFocusListener(new HtmlFocusListener());
		JScrollPane htmlScroll = new JScrollPane();
		htmlScroll.getViewport().add(htmlView);
		htmlScroll.getViewport().setBackingStoreEnabled(true);

		sourceView = new JTextArea();
		sourceView.setEditable(false);
		JScrollPane sourceScroll = new JScrollPane();
		sourceScroll.getViewport().add(sourceView);
		sourceScroll.getViewport().setBackingStoreEnabled(true);

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.add(MainWindow.getResource().getString("tab.title.edit"), editScroll);
		tabbedPane.add(MainWindow.getResource().getString("tab.title.html"), htmlScroll);
		tabbedPane.add(MainWindow.getResource().getString("tab.title.source"), sourceScroll);

		table = new TagTable();
		JComponent tableScroll = new JScrollPane(table);
		tableScroll.setBackground(Color.white);

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabbedPane, tableScroll);
		splitPane.setContinuousLayout(false);
		splitPane.setOneTouchExpandable(false);
		super.add(splitPane);
		// Must exist before setProperties runs, because setProperties sets this panel's
		// visibility.
		buttonPanel = new TagTableButtonPanel(table);
		super.add(buttonPanel, BorderLayout.SOUTH);
		setProperties();
		// CurrentProperties keeps a strong reference to this pane in its static listener table
		// until removePropertyChangeListener is called.
		CurrentProperties.addPropertyChangeListener(this);
	}
	/**
	 * テーブル部とテキスト部との区切り位置を返します。
	 */
	protected int getDividerLocation() {	return splitPane.getDividerLocation();	}
	/**
	 * このペインに表示されているJavaDocNodeインスタンスを返します。
	 */
	JavaDocNode getJavaDocNode() { return node; }
	/**
	 * 内部タグ・テーブルを返します。
	 */
	protected TagTable getTagTable() {	return table;	}

	public void notifyPropertyChanged() {
		setProperties();
		repaint();
	}
	/**
	 * 現在編集中のJavaDocNodeにテキストの内容を反映させます。
	 * このメソッドはカレントノードを交替するときに呼び出されます。
	 * このメソッドを呼び出すだけでは変更を表示系＝ツリーに反映しません。
	 */
	void reflectBody() {
		node.setEditingBody( textArea.getText() );
	}
	/**
	 * 編集エリアとテーブルの境界線位置を変更します。
	 */
	protected void setDividerLocation(double location) {
		splitPane.setDividerLocation(location);
	}
	protected void setDividerLocation(int location) {
		splitPane.setDividerLocation(location);
	}
	/**
	 * このペインで編集操作の対象となるJavaDocNodeインスタンスを変更します。
	 */
	public void setJavaDocNode(JavaDocNode node) {
		// Selecting the current node again returns early, so it neither writes the text back nor
		// reloads it.
		if (this.node == node) return;
		// Must run before node is reassigned, so the typed text goes to the node being left.
		this.reflectBody();
		this.node = node;
		textArea.setText( node.getEditingBody() );
		// The preview gets the raw comment text, which JEditorPane renders as HTML.
		htmlView.setText( textArea.getText() );
		sourceView.setText( node.getJavaDocHolder().getSource() );
		table.setJavaDocNode(node);
		repaint();	// 再描画
	}
	/**
	 * フォントやソース表示などの、ユーザ・オプションを適用します。
	 */
	private void setProperties() {
		textArea.setFont(CurrentProperties.getEditFont());
		sourceView.setTabSize(CurrentProperties.getTabSize());
		sourceView.setFont(CurrentProperties.getSourceFont());
		buttonPanel.setVisible(CurrentProperties.displaysTagButton());
	}

	private class HtmlFocusListener implements FocusListener {
		/**
		 * HTML表示ペインがフォーカスを得た時に、テキストエリアの文章を自身に移します。
		 */
		public void focusGained(FocusEvent evt) {
			JEditorPane html = (JEditorPane) evt.getComponent();
			// Copies only when the texts differ; this refreshes the preview when focus moves to it
			// after typing.
			if (!html.getText().equals(textArea.getText())) {
				html.setText(textArea.getText());
			}
		}
		public void focusLost(FocusEvent evt) {}
	}

}
