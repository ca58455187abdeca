package jp.gr.java_conf.a0.jdh.parser;

/**
 * Token kinds of CommentParserTokenManager.
 */
public interface CommentParserConstants {

	/**
	 * Kind 0 must stay EOF, because ParseException prints kind 0 as "<EOF>" for both token
	 * managers.
	 */
	int EOF = 0;
	int COMMENT_START = 1;	// "/**"
	int COMMENT_END = 2;	// "*/"
	int TAG = 3;			// "@" and a name
	int NEW_LINE = 4;
	int TAB = 5;
	int SPACE = 6;
	int ASTERISK = 7;
}
