/*
 * Filters a Swing file chooser by a list of extensions stored in lower case. Directories are
 * always let through so the user can still move between folders. accept and getDescription both
 * walk the same list in the order the extensions were added.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * ファイル・チューザ用のフィルタです。ディレクトリと、登録された拡張子(大文字・小文字を問わない)の
 * ファイルをアクセプトします。
 */
class ExtensionFileFilter extends FileFilter {

	private final Vector extensions = new Vector();

	/**
	 * 拡張子を登録します。
	 *
	 * @param extension ドットを含まない拡張子
	 */
	public void addExtension(String extension) {
		extensions.addElement(extension.toLowerCase());
	}

	public boolean accept(File file) {
		if (file.isDirectory()) return true;
		// Both the name and the stored extensions are lower case, so "A.JAVA" matches "java". The
		// dot is added here, so "xjava" does not match.
		String name = file.getName().toLowerCase();
		for (int i = 0; i < extensions.size(); i++)
			if (name.endsWith("." + extensions.elementAt(i))) return true;
		return false;
	}

	/**
	 * 例: "*.java, *.jdh"
	 */
	public String getDescription() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < extensions.size(); i++)
			buf.append(i == 0 ? "*." : ", *.").append(extensions.elementAt(i));
		return new String(buf);
	}
}

/* end of file */
