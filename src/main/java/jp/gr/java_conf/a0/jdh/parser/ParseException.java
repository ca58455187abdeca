package jp.gr.java_conf.a0.jdh.parser;

/**
 * Thrown by the parsers when the tokens do not follow their grammar.
 */
public class ParseException extends Exception {

	public ParseException(String message) {
		super(message);
	}
}
