package jp.gr.java_conf.a0.jdh.parser.comment;

import java.io.Serializable;

import jp.gr.java_conf.a0.debug.Logger;
import jp.gr.java_conf.a0.jdh.parser.CommentParserConstants;
import jp.gr.java_conf.a0.jdh.parser.Token;

/**
 * The Class CommentTag.
 * コメント文中にある@で始まる要素。<br>
 */
public class CommentTag implements Serializable {

	private final Token tag;
	private StringBuffer descBuffer = new StringBuffer();
	private String description = null;
	/**
	 * True until the first addLine(). This keeps a newline from being put before the first line of
	 * the description.
	 */
	private boolean firstLine = true;

	/** 状態フラグ（STATE_XX の組み合わせ） */
	private int state = STATE_OK;
	/** 状態：OK */
	public static final int STATE_OK = 0;
	/** 状態：状態が編集された */
	public static final int STATE_EDITED = 0x0001;
	/** 状態：状態がインサート（ユーザーが補った）されたノードである */
	public static final int STATE_INSERTED = 0x0002;
	/** 状態：状態が加筆された*/
	public static final int STATE_CONTENTS_CHANGED = 0x0010;
	/** 状態：このAPIでの不正*/
	public static final int STATE_EXTRA = 0x0004;
	/** 状態：アプリケーション的には、これは不正な値　例::paramに不正な型*/
	public static final int STATE_INVALID = 0x0008;

	private static final boolean CONVERT_TO_SPACE = false;
	/** 定数：@author */
	public static final String AUTHOR_TAG_IMAGE = "@author";
	/** 定数：@deprecated */
	public static final String DEPRECATED_TAG_IMAGE = "@deprecated";
	/** 定数：@exception */
	public static final String EXCEPTION_TAG_IMAGE = "@exception";
	/** 定数：@param */
	public static final String PARAM_TAG_IMAGE = "@param";
	/** 定数：@return */
	public static final String RETURN_TAG_IMAGE = "@return";
	/** 定数：@see */
	public static final String SEE_TAG_IMAGE = "@see";
	public static final String SERIAL_TAG_IMAGE = "@serial";
	public static final String SERIALDATA_TAG_IMAGE = "@serialData";
	public static final String SERIALFIELD_TAG_IMAGE = "@serialField";
	public static final String SINCE_TAG_IMAGE = "@since";
	/** 定数：@throws */
	public static final String THROWS_TAG_IMAGE = "@throws";
	public static final String VERSION_TAG_IMAGE = "@version";


	/**
	 * CommentTag の ctor。このメソッドは CommentTag のサブクラスでも使用する。
	 * @param tag jp.gr.java_conf.a0.jdh.parser.Token 対応するTokenを渡してください
	 */
	public CommentTag(Token tag) {
		this.tag = tag;
	}


	/**
	 * addLine method comment.
	 */
	public void addLine(String aLine) {
		// Lines are joined with "\n" only between them, so the description has no trailing
		// newline.
		if (firstLine) {
			firstLine = false;
		} else {
			descBuffer.append("\n");
		}
		descBuffer.append(aLine);
	}


	/**
	 * canBe method comment.
	 */
	public boolean canBe(String aTagName) {
		// The base tag refuses the three tag kinds that have their own subclasses and accepts any
		// other name.
		if (aTagName.equals(PARAM_TAG_IMAGE)) {
			return false;
		}
		if (aTagName.equals(EXCEPTION_TAG_IMAGE)) {
			return false;
		}
		if (aTagName.equals(THROWS_TAG_IMAGE)) {
			return false;
		}
		return true;
	}


	/** 状態のチェック */
	protected void checkDescription() {
		return;
	}


	/**
	 * 状態のチェック numericValueは、STATE_XX
	 * 
	 * @param numericValue int
	 * @return boolean if (state & numericValue) then return true, else return false.
	 */
	public boolean checkFlag(int numericValue) {
		// Returns true if any bit of the mask is set. It does not require all of them.
		return ((state & numericValue) != 0);
	}


	/**
	 * createFillUpTag method comment.
	 */
	public static CommentTag createFillUpTag(String aTagName) {
		return new FillUpCommentTag(aTagName);
	}


	/**
	 * createTagToken method comment.
	 */
	protected static Token createTagToken(String aTagName) {
		Token tagToken = Token.newToken(CommentParserConstants.TAG);
		tagToken.image = aTagName;
		return tagToken;
	}


	/**
	 * getDescBuffer method comment.
	 */
	protected StringBuffer getDescBuffer() {
		return descBuffer;
	}


	/**
	 * getDescription method comment.
	 */
	public String getDescription() {
		// Filled from the buffer on the first read. After that, addLine() changes to the buffer
		// are not seen unless setDescription() replaced the value.
		if (description == null) {
			description = new String(descBuffer);
		}
		return description;
	}


	/**
	 * 状態を数値で返す
	 *
	 * @return int numericValue, see STATE_XX
	 */
	public int getState() {
		return state;
	}


	/**
	 * getTagName method comment.
	 */
	public String getTagName() {
		return tag.image;
	}


	/**
	 * Return whether firstLine of the CommentTag content.
	 */
	protected boolean isFirstLine() {
		return firstLine;
	}


	/**
	 * 説明をセットし、STATE_EDITED を立ててから内容をチェックする。
	 *
	 * @param description
	 */
	public void setDescription(String description) {
		Logger.LOG.println("CommentTag.setDescription():"
			+ "description: " + description
			);

		this.description = description;

		// The flag is set before checkDescription() so that a subclass check sees the tag as
		// edited.
		setFlag(STATE_EDITED, true);
		this.checkDescription();
	}


	/**
	 * Tag の状態をセットします。
	 * @param flag Tag の状態を表す値
	 *	
	 * @see STATE_EDITED
	 * @see STATE_INSERTED
	 */
	public void setFlag(int flag, boolean aBool) {
		if (aBool) {
			state |= flag;
		} else {
			// Clears only the given bits. The other state bits are left as they are.
			state &= ~flag;
		}
	}


	/**
	 * setTagName method comment
	 */
	public void setTagName(String tagName) {
		// This changes the shared token's image, so anything else holding the same token sees the
		// new name.
		tag.image = tagName;
		setFlag(STATE_EDITED, true);
	}


	/**
	 * toString method comment.
	 */
	public String toString() {
		return getTagName() + '\t' + getDescription();
	}
	// -------------------------------------------- 以下、 サブクラス
	//FillUpCommentTag はファイルへのコメントの補完機能を実現するためのクラスです。
	public static class FillUpCommentTag extends CommentTag implements FillUpTag {

		//---- Constructors ----------------------------------------------------

		/**
		 * FillUpCommentTag コンストラクタ
		 */
		FillUpCommentTag(String aTagName) {
			super(createTagToken(aTagName));
			// Marked as inserted so it can be told apart from tags parsed from the source.
			super.setFlag(STATE_INSERTED, true);
		}
	}
}
