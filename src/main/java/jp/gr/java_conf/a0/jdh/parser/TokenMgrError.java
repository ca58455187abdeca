package jp.gr.java_conf.a0.jdh.parser;

/**
 * Thrown by a token manager when the input cannot be split into tokens.
 */
public class TokenMgrError extends Error {

	public TokenMgrError(String message, int reason) {
		super(message);
	}

	public TokenMgrError(boolean eofSeen, int lexState, int errorLine, int errorColumn,
			String errorAfter, char curChar, int reason) {
		// At the end of input the character means nothing, so only <EOF> is printed. Otherwise the
		// character is printed with its code, such as "#" (35).
		this("Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
				+ (eofSeen ? "<EOF> " : "\"" + curChar + "\" (" + (int)curChar + "), ")
				+ "after : \"" + errorAfter + "\"", reason);
	}
}
