package jp.gr.java_conf.a0.jdh.parser;

/**
 * Token kinds of SourceCodeParserTokenManager. Kinds from SPACE up are special tokens.
 */
public interface SourceCodeParserConstants {

	/**
	 * Negative, so it never equals a kind the token manager produces.
	 */
	int END_MARK = -1;	// put after each declaration, read by JavaDocHolder.getSource()
	int EOF = 0;
	int IDENTIFIER = 1;
	int KEYWORD = 2;
	int NUMBER_LITERAL = 3;
	int CHARACTER_LITERAL = 4;
	int STRING_LITERAL = 5;
	int ANNOTATION = 6;		// "@" and a name
	int OPERATOR = 7;		// one character of a separator or an operator
	/**
	 * getNextToken returns a token only when its kind is below SPACE. Regular kinds must stay
	 * under 11, and special kinds at 11 or above.
	 */
	int SPACE = 11;
	int TAB = 12;
	int FORM_FEED = 13;
	int NEW_LINE = 14;		// a line break and the spaces and tabs that follow it
	int SINGLE_LINE_COMMENT = 15;
	int MULTI_LINE_COMMENT = 16;
	int FORMAL_COMMENT = 17;	// a doc comment
	int PACKAGE_DECLARATION = 18;
	int IMPORT_DECLARATION = 19;
}
