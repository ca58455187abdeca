/*
 * Collects every matching regular file under a directory once, in the constructor, then hands the
 * files out in order through hasMoreFiles and nextFile. Traversal is depth-first, in the order
 * list returns names. reset rewinds the index without rescanning, so files created later are not
 * seen.
 */
package jp.gr.java_conf.a0.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import jp.gr.java_conf.a0.debug.Debug;

/**
 * 指定したディレクトリ内のファイルへのアクセスを管理します。
 */
public class FileIterator {
	private File rootdir;
	private boolean recursive;
	private FilenameFilter filter;
	/**
	 * このアイテレータの処理対象となるファイルを溜めておくベクターです。
	 */
	private final Vector files = new Vector();
	/**
	 * 次のファイルのインデックスです。
	 */
	private int index = 0;

	public FileIterator(final File rootdir, final boolean recursive) {
		this(rootdir, recursive, new DefaultFilenameFilter());
	}

	public FileIterator(final File rootdir, final boolean recursive,
			final FilenameFilter filter) {
		this.rootdir = rootdir;
		this.recursive = recursive;
		this.filter = filter;
		Debug.assert_(rootdir.isDirectory());
		lookupFiles();
	}

	public boolean hasMoreFiles() {
		return (files.size() > index);
	}

	/**
	 * ファイルを探します。
	 */
	private void lookupFiles() {
		final String[] name = rootdir.list(filter);
		// 読み取れないディレクトリは飛ばす
		if (name == null) {
			return;
		}
		File file = null;
		// ディレクトリ・ファイルの判定とファイルの場合の処理
		for (int i = 0; i < name.length; i++) {
			// ファイルもしくはディレクトリの判定
			file = new File(rootdir.getAbsolutePath() + File.separator
					+ name[i]);
			if (file.isFile()) {
				// ファイルの場合はベクタに格納
				Debug.println("FileIterator.lookFiles(): add target: "
						+ file);
				files.addElement(file);
			} else if (file.isDirectory() && recursive) {
				// ディレクトリの場合は再帰的に探す
				final File root = rootdir;
				// rootdir is swapped to the subdirectory for the recursive call and restored
				// afterwards, because lookupFiles reads the field; without the restore, later
				// siblings would be resolved against the wrong directory.
				rootdir = file;
				lookupFiles();
				rootdir = root;
			}
		}
	}

	public File nextFile() {
		return (File) (files.elementAt(index++));
	}

	public void reset() {
		index = 0;
	}
}
