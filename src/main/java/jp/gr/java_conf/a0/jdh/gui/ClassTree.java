/*
 * Swing tree that shows loaded Java sources and their classes, backed by a ClassTreeModel whose
 * root is a hidden RootTreeNode. ActionListener fields carry the user actions: opening files or
 * folders, reflecting and saving the selected node or the whole tree, and removing files.
 * Expanding a source file node triggers its parse, and a failed parse vetoes the expansion;
 * selecting a JavaDocNode hands it to the edit pane. The cell renderer reads colors and highlight
 * options from CurrentProperties on each paint, and a property change only repaints.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jp.gr.java_conf.a0.file.ExtensionFilenameFilter;
import jp.gr.java_conf.a0.file.FileIterator;

/**
 * <P>
 * ソースファイルに含まれているクラスの構成を表すツリーを表示します。<BR/>
 * <BR/>
 * {@link #getModel()}を呼び出すと、{@link ClassTreeModel}のインスタンスを返します。
 */
public class ClassTree extends JTree implements PropertyChangeListener {
	/**
	 * Shared by every directory scan; accepts .java names and directories.
	 */
	private static final FilenameFilter JAVAFILES = new ExtensionFilenameFilter(
			".java");

	// ========================================================================
	// ActionListenerの実装
	public ActionListener fileOpen = new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
			final File file = MainWindow.getController().showOpenDialog();
			// A null file ends the action quietly; a path that does not exist shows the not-found
			// message with the absolute path on a second line.
			if (file == null) {
				return;
			}
			if (!file.exists()) {
				MainWindow.getController().showErrorMessage(
						MainWindow.getResource().getString(
								"message.file.notfound")
								+ "\n" + file.getAbsolutePath());
				return;
			}
			getClassTreeModel().addFile(file);
		}
	};

	public ActionListener dirOpen = new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
			final File dir = MainWindow.getController().showDirectoryDialog();
			if (dir == null) {
				return;
			}
			if (!dir.exists()) {
				MainWindow.getController().showErrorMessage(
						MainWindow.getResource().getString(
								"message.file.notfound")
								+ "\n" + dir.getAbsolutePath());
				return;
			}
			// Whether subfolders are scanned is read from the settings at each click; each found
			// file is added separately, and each addFile notifies the project.
			final FileIterator iter = new FileIterator(dir, CurrentProperties
					.addsDirRecursive(), ClassTree.JAVAFILES);
			while (iter.hasMoreFiles()) {
				getClassTreeModel().addFile(iter.nextFile());
			}
		}
	};

	protected ActionListener actionReflect = new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
			// The edit pane's reflectBody runs before the selected node reflects, and it runs even
			// when nothing is selected.
			MainWindow.getInstance().getEditPane().reflectBody();
			final TreePath path = getSelectionPath();
			if (path == null) {
				return;
			}
			((ClassTreeNode) path.getLastPathComponent()).reflect();
		}
	};

	public ActionListener actionReflectAll = new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
			MainWindow.getInstance().getEditPane().reflectBody();
			// The walk starts from the model's root, so it covers the whole loaded tree rather
			// than just the selection.
			getClassTreeModel().getRootTreeNode().reflect();
		}
	};

	protected ActionListener actionSave = new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
			MainWindow.getInstance().getEditPane().reflectBody();
			final TreePath path = getSelectionPath();
			if (path == null) {
				return;
			}
			((ClassTreeNode) path.getLastPathComponent()).save();
		}
	};

	public ActionListener actionSaveAll = new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
			MainWindow.getInstance().getEditPane().reflectBody();
			getClassTreeModel().getRootTreeNode().save();
		}
	};

	public ActionListener actionRemove = new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
			final TreePath path = getSelectionPath();
			if (path == null) {
				return;
			}
			final ClassTreeNode selected = (ClassTreeNode) path
					.getLastPathComponent();
			// A folder node removes each child as a source file. If removeFile stops on Cancel for
			// one file, the loop still goes on with the rest. Children are cast to SourceFileNode,
			// so any other kind there would throw ClassCastException.
			if (selected instanceof DirectoryNode) {
				// 削除中に子の並びが変わるため、先に子の一覧を複製してから削除する
				final Enumeration children = new Vector(Collections
						.list(selected.children())).elements();
				while (children.hasMoreElements()) {
					getClassTreeModel().removeFile(
							(SourceFileNode) children.nextElement());
				}
			} else if (selected instanceof SourceFileNode) {
				// Any other selected kind, such as a class node, is left alone.
				getClassTreeModel().removeFile((SourceFileNode) selected);
			}
		}
	};

	// ========================================================================
	// コンストラクタ等
	/**
	 * ClassTreeインスタンスを構築します。
	 */
	public ClassTree() {
		// The model's own constructor installs the RootTreeNode root, so the tree has it from the
		// start.
		super(new ClassTreeModel());
		// ツール・チップを有効化
		ToolTipManager.sharedInstance().registerComponent(this);
		// レンダラを設定
		final DefaultTreeCellRenderer renderer = new ClassTreeCellRenderer(this);
		// The font is taken from the settings once, here; later font setting changes do not reach
		// this renderer.
		renderer.setFont(CurrentProperties.getTreeFont());
		super.setCellRenderer(renderer);
		// リスナを設定し、ルートノードの表示・非表示を設定する
		final TreeListener listener = new TreeListener();
		addTreeSelectionListener(listener);
		addTreeExpansionListener(listener);
		addTreeWillExpandListener(listener);
		// The root is hidden, so loaded entries appear as the top rows.
		setRootVisible(false);
		// 一度に1つのノードのみが選択できるようにする
		getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Registered for settings changes. notifyPropertyChanged only repaints, and the repaint
		// makes the renderer read the current colors.
		CurrentProperties.addPropertyChangeListener(this);
	}

	// ========================================================================
	// インスタンス・メソッド

	protected ClassTreeModel getClassTreeModel() {
		// Casts the model installed in the constructor; replacing it with another model type would
		// make this throw ClassCastException.
		return (ClassTreeModel) super.getModel();
	}

	public void notifyPropertyChanged() {
		repaint();
	}

	// ========================================================================
	// 静的クラスの実装

	protected static class ClassTreeCellRenderer extends
			DefaultTreeCellRenderer {
		private final ClassTree tree;

		private Font plain;
		private Font bold;

		protected ClassTreeCellRenderer(final ClassTree tree) {
			this.tree = tree;
		}

		// ツリーのフォントを太字・Plainに切り替えるヘルパー・メソッド
		private Font getBoldFont() {
			// Built lazily from the renderer's font on first use and then cached, so both fonts
			// keep the name and size of that first font.
			if (bold == null) {
				bold = new Font(super.getFont().getName(), Font.BOLD,
						super.getFont().getSize());
			}
			return bold;
		}

		private Font getPlainFont() {
			if (plain == null) {
				plain = new Font(super.getFont().getName(), Font.PLAIN,
						super.getFont().getSize());
			}
			return plain;
		}

		@Override
		public Component getTreeCellRendererComponent(final JTree tree,
				final Object value, final boolean sel, final boolean expanded,
				final boolean leaf, final int row, final boolean hasFocus) {
			// The base call sets the label text, selection state and default icon before they are
			// overridden below.
			super.getTreeCellRendererComponent(tree, value, sel, expanded,
					leaf, row, hasFocus);

			// The plain font and normal colors are reset on every call because one renderer
			// component paints all rows; otherwise a bold or colored row would pass its style on
			// to the next.
			super.setFont(getPlainFont());
			super.setForeground(CurrentProperties.getColorTreeForeground());
			super.setBackground(CurrentProperties.getColorTreeBackground());

			// Values that are not ClassTreeNodes keep whatever the base call set.
			if (value instanceof ClassTreeNode) {
				final ClassTreeNode node = (ClassTreeNode) value;
				super.setToolTipText(node.getToolTipText());
				// 拡張状態に応じたアイコンを選択する
				super.setIcon(node.getIcon(expanded));
				// Bold marks a changed node and the invalid color marks a parse failure, each only
				// when its setting is on; a node can show both.
				if (CurrentProperties.colorsModifiedNode() && node.isChanged()) {
					// 変更が行われているノードは太字
					super.setFont(getBoldFont());
				}
				if (CurrentProperties.colorsInvalidNode() && node.isInvalid()) {
					// パースエラーのノードを赤く表す
					super.setForeground(CurrentProperties
							.getColorInvalidState());
				}
			}

			return this;
		}
	}

	/**
	 * Only treeWillExpand and valueChanged act; the other callbacks are empty.
	 */
	protected class TreeListener implements TreeSelectionListener,
			TreeExpansionListener, TreeModelListener, TreeWillExpandListener {
		// -------------------------------------------------------------------------
		// TreeExpansionListenerの実装

		public void treeCollapsed(final TreeExpansionEvent e) {
		}

		public void treeExpanded(final TreeExpansionEvent e) {
		}

		// -------------------------------------------------------------------------
		// TreeModelListenerの実装
		public void treeNodesChanged(final TreeModelEvent e) {
		}

		public void treeNodesInserted(final TreeModelEvent e) {
		}

		public void treeNodesRemoved(final TreeModelEvent e) {
		}

		public void treeStructureChanged(final TreeModelEvent e) {
		}

		// -------------------------------------------------------------------------
		// TreeWillExpandListenerの実装
		public void treeWillCollapse(final TreeExpansionEvent event)
				throws ExpandVetoException {
		}

		public void treeWillExpand(final TreeExpansionEvent event)
				throws ExpandVetoException {
			// ソースファイルが展開されるとき、パースを行う
			final Object last = event.getPath().getLastPathComponent();
			// parse is called every time a source file node is about to expand; a non-null
			// Throwable means it failed.
			if (last instanceof SourceFileNode) {
				// ファイルをパースし、失敗した場合は例外をスロー
				final Throwable e = ((SourceFileNode) last).parse();
				if (e != null) {
					// ダイアログにメッセージを表示し、イベントの作用を取り消す
					JOptionPane
							.showMessageDialog(MainWindow.getInstance()
									.getFrame(), e.getMessage(), MainWindow
									.getResource().getString(
											"message.title.error"),
									JOptionPane.ERROR_MESSAGE);
					// Throwing the veto after the dialog cancels the expansion, so the node stays
					// collapsed and the next expansion attempt parses again.
					throw new ExpandVetoException(event, e.getMessage());
				}
			}
		}

		// -------------------------------------------------------------------------
		// TreeSelectionListenerの実装
		public void valueChanged(final TreeSelectionEvent event) {
			final Object last = event.getPath().getLastPathComponent();
			// A selection of any other node kind leaves the edit pane on its previous node.
			if (last instanceof JavaDocNode) {
				MainWindow.getInstance().getEditPane().setJavaDocNode(
						(JavaDocNode) last);
			}
		}
	}
}
