package jp.gr.java_conf.a0.jdh.parser;

/**
 * Thrown by the parsers when the tokens do not follow their grammar.
 */
public class ParseException extends Exception {

	/**
	 * Names the token found, where it begins, and what was expected there. Kind 0 is the end of
	 * the input for both token managers.
	 */
	public ParseException(Token found, String expected) {
		// An end-of-input token has no useful image, so it is printed as "<EOF>". Callers pass
		// expected already quoted.
		super("Encountered \"" + (found.kind == 0 ? "<EOF>" : found.image) + "\" at line "
			+ found.beginLine + ", column " + found.beginColumn + ". Was expecting: " + expected);
	}
}
