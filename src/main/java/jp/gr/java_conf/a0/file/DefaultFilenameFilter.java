/*
 * Filter that accepts every name; FileIterator uses it when given no filter.
 */
package jp.gr.java_conf.a0.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * すべてのファイルをアクセプトするフィルタです。
 */
class DefaultFilenameFilter implements FilenameFilter {
	public boolean accept(final File dir, final String name) {
		return true;
	}
}
