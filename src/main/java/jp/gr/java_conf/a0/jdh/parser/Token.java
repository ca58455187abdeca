package jp.gr.java_conf.a0.jdh.parser;

import java.io.Serializable;

/**
 * A token read by a token manager. Regular tokens are linked through next; the special tokens in
 * front of a token hang from its specialToken, each special's specialToken being the one before
 * it and its next the token after it.
 */
public class Token implements Serializable {

	public int kind;
	public int beginLine, beginColumn, endLine, endColumn;
	public String image;
	/**
	 * Transient: a project file writes the chain token by token and links it again on reading.
	 */
	public transient Token next, specialToken;

	public static Token newToken(int kind) {
		Token token = new Token();
		token.kind = kind;
		return token;
	}

	/**
	 * Puts t into the special chain just before this token.
	 */
	public void insert(Token t) {
		// t is linked to the special before it and to this token, so the order of the chain is
		// kept.
		t.specialToken = specialToken;
		if (specialToken != null)
			specialToken.next = t;
		t.next = this;
		specialToken = t;
	}

	/**
	 * Returns the image, so tokens can be joined straight back into source text.
	 */
	public String toString() {return image;}
}
