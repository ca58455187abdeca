/*
 * Models a Javadoc exception tag whose first text line starts with the exception class name.
 * addLine captures that leading word as the class name and, while package cutting is on, strips
 * the package prefix from both the stored name and the line kept in the description. The nested
 * fill-up class builds a tag flagged as inserted from a source Name.
 */
package jp.gr.java_conf.a0.jdh.parser.comment;

import jp.gr.java_conf.a0.debug.Debug;
import jp.gr.java_conf.a0.jdh.parser.Token;
import jp.gr.java_conf.a0.jdh.parser.source.Name;

/**
 * The Class ExceptionTag.
 * @exception tag。<br>
 */
public class ExceptionTag extends CommentTag {

	// 番号付タグの場合のみ exClass が存在。
	private String exClass;
	/**
	 * Static and not final, so a change applies to every later addLine call on every instance.
	 */
	private static boolean CUT_PACKAGE_NAME = true; // for short form name, ... eq. java.io.IOException -> IOException

	/**
	 * ExceptionTag constructor comment.
	 */
	public ExceptionTag(Token tag) {
		super(tag);
	}

	/**
	 * addLine method comment. 基本的に最初の行だけが例外のクラス名を表す。
	 */
	public void addLine(String aLine) {
		/*
		 	@see CommentTag#addLine(String aLine)
		 */
		if (super.isFirstLine() && aLine.length() > 0) {
			// Only the very first line is parsed, and only if non-empty: "java.io.IOException if
			// it fails" gives a space at 19, exClass "IOException" and the kept line "IOException
			// if it fails".
			int indexOfDelim = aLine.indexOf(' ');
			Debug.assert_(indexOfDelim != 0);
			if (indexOfDelim < 0) {
				// No space means the whole line is the class name.
				indexOfDelim = aLine.length();
			}
			// A line starting with a space gives index 0 and is kept without setting exClass.
			if (indexOfDelim > 0) {
				exClass = aLine.substring(0, indexOfDelim);
				if (CUT_PACKAGE_NAME) {
					int packageDelimPos = exClass.lastIndexOf('.');
					exClass = getClassName();
					aLine = aLine.substring(packageDelimPos + 1);
				}
			}
		}
		super.addLine(aLine);
	}


	/**
	 * canBe method comment.
	 */
	public boolean canBe(String aTagName) {
		if (aTagName.equals(EXCEPTION_TAG_IMAGE)) {
			return true;
		}
		return false;
	}


	/**
	 * createFillUpTag method comment.
	 */
	public static CommentTag createFillUpTag(Name aExceptionName) {
		return new ExceptionTag.FillUpExceptionTag(aExceptionName);
	}


	/**
	 * getClassName method comment.
	 */
	public String getClassName() {
		// Requires that addLine has already parsed a class name into exClass.
		int delimPos = exClass.lastIndexOf('.');
		Debug.assert_(delimPos < exClass.length());
		if (delimPos >= 0) {
			return exClass.substring(delimPos + 1);
		}
		return exClass;
	}


	/**
	 * getExceptionName method comment.
	 */
	public String getExceptionName() {
		return exClass;
	}
	// -------------------------------------------- 以下、 サブクラス
	//FillUpExceptionTag はファイルへのコメントの補完機能を実現するためのクラスです。
	public static class FillUpExceptionTag extends ExceptionTag implements FillUpTag {

		//---- Constructors ----------------------------------------------------
		FillUpExceptionTag(Name aExceptionClassName) {
			super(createTagToken(EXCEPTION_TAG_IMAGE));
			super.setFlag(STATE_INSERTED, true);
			// Passed as the first line so addLine parses it into the class name.
			super.addLine(aExceptionClassName.getSignature());
		}
	}
}
