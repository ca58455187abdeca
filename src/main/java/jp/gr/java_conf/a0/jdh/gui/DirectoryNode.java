/*
 * Tree node wrapping a File made from the given path; it shows the last name segment, uses the
 * absolute path as its tooltip, and shows an open or closed folder icon.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.io.File;

import javax.swing.Icon;

/**
 * このクラスはツリーを構成するTreeNode実装で、ディレクトリを表すノードです。
 */
class DirectoryNode extends ClassTreeNode {

	public DirectoryNode(String path) {
		super(new File(path));
	}
	/**
	 * このディレクトリノードが代表するディレクトリの名称を返します。
	 */
	public String getDirName() { return getFile().getName(); }
	private File getFile() { return (File) userObject; }
	public Icon getIcon(boolean isExpanded) {
		if (isExpanded)	return OPEN_ICON;
		else			return CLOSED_ICON;
	}
	public String getToolTipText() { return getFile().getAbsolutePath(); }
	/**
	 * Always false, so even an empty directory shows an expand handle.
	 */
	public boolean isLeaf() { return false; }

}
