/*
 * Accepts names that end in a given extension, plus any name that is a directory under dir, so
 * that a recursive FileIterator can still descend into subfolders.
 */
package jp.gr.java_conf.a0.file;

import java.io.File;
import java.io.FilenameFilter;

import jp.gr.java_conf.a0.debug.Debug;

/**
 * 特定の拡張子のファイルのみをアクセプトするフィルタです。
 */
public class ExtensionFilenameFilter implements FilenameFilter {
	/**
	 * 対象とする拡張子です。
	 */
	private final String extension;

	/**
	 * ExtensionFilenameFilterを生成します。
	 *
	 * @param extension
	 *            対象とする拡張子
	 */
	public ExtensionFilenameFilter(final String extension) {
		Debug.assert_(extension != null);
		// A missing dot is added: "java" becomes ".java", so "Foo.java" matches but "Foojava" does
		// not. Matching is case-sensitive, so "Foo.JAVA" is rejected.
		if (!extension.startsWith(".")) {
			this.extension = "." + extension;
		} else {
			this.extension = extension;
		}
		Debug.println("ExtensionFilenameFilter(): extension: "
				+ this.extension);
	}

	public boolean accept(final File dir, final String name) {
		Debug.println("ExtensionFilenameFilter.accespt(): dir: " + dir
				+ ", name: " + name);
		if (name.endsWith(extension)) {
			return true;
		}
		// ディレクトリをアクセプトする
		return new File(dir.getAbsolutePath() + File.separator + name)
				.isDirectory();
	}
}
