/*
 * Root of the class tree, grouping source files under one node per parent directory. dirNodes maps
 * a directory path string to its DirectoryNode, so files from the same directory share one node.
 * New directory and file nodes are inserted at index 0 through the model, which notifies the tree
 * and puts the newest entry first. The root always reports itself as a non-leaf.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.io.File;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * ツリーのルートノード。
 */
public class RootTreeNode extends ClassTreeNode {

    private boolean pkgMode;
    private final Hashtable dirNodes;
    private final ClassTreeModel model;

    public RootTreeNode(ClassTreeModel model) {
        this(model, new File[0]);
    }

    public RootTreeNode(ClassTreeModel model, File[] files) {
        super("root");
        this.dirNodes = new Hashtable();
        this.model = model;
        for (int i = 0; i < files.length; i++)
            addFile(files[i]);
    }

    public void addFile(File file) {
        // A relative file is made absolute so getParent yields a real directory. For example,
        // "src/A.java" under working directory W becomes W/src/A.java, with parent W/src.
        if (!file.getAbsolutePath().equals(file.getName()))
            file = new File(file.getAbsolutePath());
        DirectoryNode dNode = ((DirectoryNode)
            dirNodes.get(file.getParent()));
        if (dNode == null) {
            // ディレクトリノードを追加
            dNode = new DirectoryNode(file.getParent());
            model.insertNodeInto(dNode, this, 0);
            dirNodes.put(file.getParent(), dNode);
            // ツリーのUIを更新
            SwingUtilities.updateComponentTreeUI(MainWindow.getInstance().getClassTree());
        }
        model.insertNodeInto(new SourceFileNode(file), dNode, 0);
    }

    /**
     * 開閉状態に応じたアイコンを返す.
     */
    public Icon getIcon(boolean opened) {
        return (opened)? OPEN_ICON: CLOSED_ICON;
    }

    public String getToolTipText() {
        return "root";
    }

    /**
     * leafか否か.
     */
    public boolean isLeaf() {
        return false;
    }

}

/* end of file */
