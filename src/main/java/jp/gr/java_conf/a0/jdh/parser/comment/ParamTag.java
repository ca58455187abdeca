/*
 * Models a Javadoc param tag and keeps its description consistent with the parameter name from the
 * source. checkDescription compares the description's leading identifier with paramNameInSource;
 * on a mismatch it rewrites the description or flags the tag invalid, and on a match it clears
 * both flags. It runs when the source name is set and whenever setDescription is called.
 */
package jp.gr.java_conf.a0.jdh.parser.comment;

import jp.gr.java_conf.a0.debug.Debug;
import jp.gr.java_conf.a0.debug.Logger;
import jp.gr.java_conf.a0.jdh.parser.Token;

/**
 * The Class ParamTag.
 * 番号付のタグ。<br>
 */
public class ParamTag extends CommentTag {

	private String paramNameInSource;

	private static boolean fixInvalidTag = true;
	

	/**
	 * ParamTag constructor comment.
	 */
	public ParamTag(Token tag) {
		super(tag);
		// Starts as the token's image, which for tags built by createTag is "@param", until
		// setParamNameInSource supplies the real name.
		paramNameInSource = tag.image;
		Logger.LOG.println("ParamTag.ParamTag(): paramNameInSource: " + paramNameInSource);
	}


	/**
	 * canBe method comment.
	 */
	public boolean canBe(String aTagName) {
		if (aTagName.equals(PARAM_TAG_IMAGE)) {
			return true;
		}
		return false;
	}


	/**
	 * checkDescription method comment.
	 */
	protected void checkDescription() {
		Debug.assert_(paramNameInSource != null);
		// まず、パラメータ名は最初にある名前（smallな名前）だとする。
		// CHECK1::paramNameInSourceと、nameInDescは一致してるか？
		String nameInDesc = getParamNameInDesc();
		Logger.LOG.println(
			"ParamTag.checkDescription(): "
				+ "nameInDesc: "
				+ nameInDesc
				+ ", paramName: "
				+ paramNameInSource);

		if (!paramNameInSource.equals(nameInDesc)) {
			// 一致していなければ、エラー
			if (fixInvalidTag) {
				int oldNameLength = nameInDesc.length();
				// 無理やり、代入して
				String fixingDesc = paramNameInSource + " ?" + nameInDesc + "?";
				// setDescription calls checkDescription again: "cnt the count" with source name
				// "count" becomes "count ?cnt? the count", whose leading identifier now matches,
				// so the inner call clears the flags and STATE_CONTENTS_CHANGED is set after it
				// returns.
				super.setDescription(fixingDesc + super.getDescription().substring(oldNameLength));
				super.setFlag(STATE_CONTENTS_CHANGED, true);
			} else {
				super.setFlag(CommentTag.STATE_INVALID, true);
			}
		} else {
			super.setFlag(CommentTag.STATE_INVALID | CommentTag.STATE_CONTENTS_CHANGED, false);
		}
	}


	/**
	 * createFillUpTag method comment.
	 */
	public static CommentTag createFillUpTag(String anArgName) {
		return new FillUpParamTag(anArgName);
	}


	/**
	 * 説明の先頭にある識別子を返す。
	 * 
	 * @return java.lang.String
	 */
	private String getParamNameInDesc() {
		Debug.assert_(super.getDescription() != null);
		Logger.LOG.println(
			"ParamTag.getParamNameInDesc(): "
				+ super.getDescription()
				+ ", nameInSource: "
				+ paramNameInSource);
		String desc = super.getDescription();
		for (int i = 0; i < desc.length(); i++) {
			// Stops at the first character that cannot be part of a Java identifier, so an empty
			// or symbol-led description gives an empty name.
			if (!Character.isJavaIdentifierPart(desc.charAt(i))) {
				return super.getDescription().substring(0, i);
			}
		}
		return super.getDescription();
	}


	/**
	 * getParamNameInSource method comment.
	 */
	public String getParamNameInSource() {
		return paramNameInSource;
	}


	/**
	 * setParamNameInSource method comment.
	 */
	public void setParamNameInSource(String aName) {
		paramNameInSource = aName;
		Logger.LOG.println("ParamTag.setParamNameInSource(): aName: " + aName);
		checkDescription();
	}
	// -------------------------------------------- 以下、 サブクラス
	//FillUpParamTag はファイルへのコメントの補完機能を実現するためのクラスです。
	public static class FillUpParamTag extends ParamTag implements FillUpTag {

		//---- Constructors ----------------------------------------------------
		FillUpParamTag(String anArgNameInSource) {
			super(createTagToken(PARAM_TAG_IMAGE));
			super.setFlag(STATE_INSERTED, true);
			// Added before setParamNameInSource because getDescription caches the buffer on its
			// first call inside checkDescription.
			super.addLine(anArgNameInSource);
			setParamNameInSource(anArgNameInSource);
		}
	}
}
