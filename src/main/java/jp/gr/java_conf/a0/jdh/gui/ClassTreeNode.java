package jp.gr.java_conf.a0.jdh.gui;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <P>
 * クラスの階層構造を表すためのノードを表現するクラスです。<BR/>
 * <BR/>
 * ツリーのラベルとしてFieldやClassを表すのに必要な情報を持った<br>
 * JavaDocHolderノードと、パッケージ名やソースファイル名を表す文字列を持った<br>
 * ディレクトリノードとの違いはこのクラスで吸収します。<BR/>
 * <BR/>
 *
 */
public abstract class ClassTreeNode extends DefaultMutableTreeNode {
	private boolean invalid = false; // パースができない場合
	private boolean changed = false;

	/**
	 * Icons come from the current look and feel when the class loads and are not refreshed after a
	 * look and feel change.
	 */
	protected static final Icon LEAF_ICON = UIManager
			.getIcon("Tree.leafIcon");
	protected static final Icon INVALID_LEAF_ICON = StaticProperties
			.getImage("images/invalidLeaf.gif");
	protected static final Icon CLOSED_ICON = UIManager
			.getIcon("Tree.closedIcon");
	protected static final Icon OPEN_ICON = UIManager
			.getIcon("Tree.openIcon");

	/**
	 * ClassTreeNodeインスタンスを構築します。
	 *
	 * @param userObject
	 *            ノードのユーザーオブジェクト
	 */
	public ClassTreeNode(final Object userObject) {
		super(userObject);
	}

	public abstract Icon getIcon(boolean expanded);

	public abstract String getToolTipText();

	public boolean isChanged() {
		return changed;
	}

	/**
	 * Returns whether or not the node is invalid in terms of the source code
	 * syntax.
	 *
	 * @return {@code true} if the node is invalid, otherwise {@code false}.
	 */
	public boolean isInvalid() {
		return invalid;
	}

	/**
	 * この要素に対する変更すべてを自身の保持するJavaDocノードに反映させます。
	 */
	protected void reflect() {
		// すべての子供にreflect()を実行
		final Enumeration children = children();
		while (children.hasMoreElements()) {
			((ClassTreeNode) children.nextElement()).reflect();
		}
	}

	/**
	 * この要素に対する変更すべてをソースファイルに反映させます。
	 */
	protected void save() {
		// すべての子供にsave()を実行
		final Enumeration children = children();
		while (children.hasMoreElements()) {
			((ClassTreeNode) children.nextElement()).save();
		}
	}

	protected void setChanged(final boolean value) {
		// The model is notified so the renderer redraws the node in bold or plain.
		changed = value;
		// modelに通知
		MainWindow.getInstance().getClassTree().getClassTreeModel()
				.nodeChanged(this);
	}

	protected void setInvalid(final boolean value) {
		invalid = value;
		// modelに通知
		MainWindow.getInstance().getClassTree().getClassTreeModel()
				.nodeChanged(this);
	}
}
