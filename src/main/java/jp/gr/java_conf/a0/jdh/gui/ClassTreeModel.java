package jp.gr.java_conf.a0.jdh.gui;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * <P>
 * TreeModelの実装です。ルートには{@link RootTreeNode}型のTreeNodeを使用します。
 *
 */
public class ClassTreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = -6038554877386789929L;

	/**
	 * ClassTreeModelインスタンスを構築します。
	 */
	public ClassTreeModel() {
		// DefaultTreeModel needs a root at construction, but RootTreeNode needs this model, so a
		// placeholder is set and replaced.
		super(JavaDocNode.DUMMY_NODE);
		super.setRoot(new RootTreeNode(this));
	}

	/**
	 * <P>
	 * ソースファイルを追加します。
	 *
	 * @param file
	 *            追加するソースファイルを表すFileオブジェクト
	 */
	public void addFile(final File file) {
		getRootTreeNode().addFile(file);
		// プロジェクトに対して変更があったことを通知する
		MainWindow.getProject().notifyChanged();
	}

	/**
	 * <P>
	 * TreeNodeに該当する子ノードを返します。
	 *
	 * @param parent
	 * @param index
	 * @return 指定されたインデックスを持つ子ノード
	 */
	@Override
	public Object getChild(final Object parent, final int index) {
		// Nodes are assumed to be MutableTreeNode; any other node type causes a
		// ClassCastException.
		return ((MutableTreeNode) parent).getChildAt(index);
	}

	/**
	 * 親ノードの子ノードの数を返します。
	 *
	 * @param parent
	 *            親ノード
	 * @return 子の数
	 */
	@Override
	public int getChildCount(final Object parent) {
		return ((MutableTreeNode) parent).getChildCount();
	}

	/**
	 * 親ノードにおける子ノードのインデックスを返します。
	 *
	 * @param parent
	 *            親ノード
	 * @param child
	 *            子ノード
	 * @return 親ノードにおける子ノードのインデックス
	 */
	@Override
	public int getIndexOfChild(final Object parent, final Object child) {
		return ((MutableTreeNode) parent)
				.getIndex((MutableTreeNode) child);
	}

	public RootTreeNode getRootTreeNode() {
		return (RootTreeNode) getRoot();
	}

	/**
	 * <P>
	 * ツリー ノードがリーフである場合は{@code true}、そうでない場合は{@code false} を返します。
	 * リーフであるかどうかを決定するのは TreeModel の実装です。
	 *
	 * @param node
	 * @return ツリー ノードがリーフであった場合は{@code true}、そうでない場合は{@code false}
	 */
	@Override
	public boolean isLeaf(final Object node) {
		return ((MutableTreeNode) node).isLeaf();
	}

	/**
	 * <P>
	 * ツリーからノードを削除します。担当したソースファイルが変更済みであれば確認ダイアログを表示します。
	 *
	 * @param node
	 *            削除するノード
	 */
	public void removeFile(final SourceFileNode node) {
		// 変更済みの場合は確認のダイアログを表示
		if (node.isChanged()) {
			// The dialog offers yes, no and cancel; closing it counts as cancel and keeps the
			// node.
			final int select = JOptionPane.showConfirmDialog(MainWindow
					.getInstance().getFrame(), MainWindow.getResource()
					.getString("message.remove.confirm"));
			if (select == JOptionPane.YES_OPTION) {
				// 反映してから保存
				node.reflect();
				node.save();
			} else if (select == JOptionPane.NO_OPTION) {
				// 保存せずに削除
			} else {
				// キャンセル
				return;
			}
		}
		// Removal fires the model event that updates the tree view.
		super.removeNodeFromParent(node);
		// プロジェクトに対して変更があったことを通知する
		MainWindow.getProject().notifyChanged();
	}
}
