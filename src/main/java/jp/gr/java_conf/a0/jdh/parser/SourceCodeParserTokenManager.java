/*
 * A hand-written lexer over a CharStream. It picks the token kind from the first character, reads
 * on one character at a time, and pushes back the single character that ends a token. getNextToken
 * gathers special tokens until a regular one (kind below SPACE) appears and links them all in
 * front of it. The end of input arrives as an IOException from the stream and becomes EOF. An
 * unterminated comment, literal, package or import throws TokenMgrError instead.
 */
package jp.gr.java_conf.a0.jdh.parser;

import java.io.IOException;

/**
 * Token manager for Java sources. Every character of the input lies in exactly one token, so the
 * chain of tokens gives the source back as it was. Blanks, line breaks, comments and package and
 * import declarations are special tokens, hung in front of the regular token that follows them.
 */
public class SourceCodeParserTokenManager implements SourceCodeParserConstants {

	/**
	 * The list is space-padded so that indexOf(" " + word + " ") matches whole words only.
	 */
	private static final String KEYWORDS = " abstract assert boolean break byte case catch char"
		+ " class const continue default do double else extends final finally float for goto if"
		+ " implements import instanceof int interface long native new package private protected"
		+ " public return short static strictfp super switch synchronized this throw throws"
		+ " transient try void volatile while ";

	private final CharStream input_stream;

	public SourceCodeParserTokenManager(CharStream stream) {
		input_stream = stream;
	}

	/**
	 * Returns the next regular token, with the special tokens before it linked in front of it.
	 */
	public Token getNextToken() {
		Token special = null;
		while (true) {
			Token token = nextToken();
			// Each special token becomes the specialToken of the token read after it, and its next
			// points forward to that token. The result is a doubly linked chain ending at the
			// regular token.
			token.specialToken = special;
			if (special != null) special.next = token;
			if (token.kind < SPACE) return token;
			special = token;
		}
	}

	/** The next character, or -1 at the end of the input. */
	private int read() {
		try {
			return input_stream.readChar();
		} catch (IOException e) {
			return -1;
		}
	}

	private void unread(int c) {
		// At the end of input no character was consumed, so nothing is backed up.
		if (c >= 0) input_stream.backup(1);
	}

	private Token fill(int kind) {
		Token token = Token.newToken(kind);
		token.image = input_stream.GetImage();
		token.beginLine = input_stream.getBeginLine();
		token.beginColumn = input_stream.getBeginColumn();
		token.endLine = input_stream.getEndLine();
		token.endColumn = input_stream.getEndColumn();
		return token;
	}

	private TokenMgrError error(int c) {
		return new TokenMgrError(c < 0, 0, input_stream.getEndLine(), input_stream.getEndColumn(),
			input_stream.GetImage(), (char)c, 0);
	}

	private Token nextToken() {
		int c, d;
		try {
			c = input_stream.BeginToken();
		} catch (IOException e) {
			return fill(EOF);
		}
		switch (c) {
		case ' ': return fill(SPACE);
		case '\t': return fill(TAB);
		case '\f': return fill(FORM_FEED);
		case '\r':
		case '\n':
			d = read();
			// "\r\n" counts as one line break. The spaces and tabs after a break join the same
			// NEW_LINE token.
			if (c == '\r' && d == '\n') d = read();
			while (d == ' ' || d == '\t') d = read();
			unread(d);
			return fill(NEW_LINE);
		case '/':
			d = read();
			if (d == '/') {
				do d = read(); while (d >= 0 && d != '\n' && d != '\r');
				unread(d);
				return fill(SINGLE_LINE_COMMENT);
			}
			if (d == '*') {
				int last = 0;
				for (d = read(); last != '*' || d != '/'; d = read()) {
					if (d < 0) throw error(d);
					last = d;
				}
				Token token = fill(MULTI_LINE_COMMENT);
				if (token.image.startsWith("/**") && token.image.length() > 4) token.kind = FORMAL_COMMENT;
				return token;
			}
			unread(d);
			return fill(OPERATOR);
		case '"':
		case '\'':
			do {
				d = read();
				// An escaped character is replaced by 0, so "\"" and "\\" do not end the literal.
				// An end of input right after the backslash becomes -1.
				if (d == '\\') d = read() < 0 ? -1 : 0;
				if (d < 0 || d == '\n' || d == '\r') throw error(d);
			} while (d != c);
			return fill(c == '"' ? STRING_LITERAL : CHARACTER_LITERAL);
		case '@':
			d = read();
			if (d < 0 || !Character.isJavaIdentifierStart((char)d)) {
				unread(d);
				return fill(OPERATOR);
			}
			// Dots are accepted, so "@java.lang.Override" is a single ANNOTATION token.
			do d = read(); while (d >= 0 && (Character.isJavaIdentifierPart((char)d) || d == '.'));
			unread(d);
			return fill(ANNOTATION);
		}
		if (Character.isJavaIdentifierStart((char)c)) {
			do d = read(); while (d >= 0 && Character.isJavaIdentifierPart((char)d));
			unread(d);
			String word = input_stream.GetImage();
			if (word.equals("package") || word.equals("import")) {
				// The whole declaration, up to and including its ";", becomes one special token.
				do d = read(); while (d >= 0 && d != ';');
				if (d < 0) throw error(d);
				return fill(word.equals("package") ? PACKAGE_DECLARATION : IMPORT_DECLARATION);
			}
			return fill(KEYWORDS.indexOf(" " + word + " ") >= 0 ? KEYWORD : IDENTIFIER);
		}
		if (Character.isDigit((char)c) || c == '.') {
			d = read();
			// A "." not followed by a digit is an operator. A "." followed by a digit starts a
			// number such as ".5".
			if (c == '.' && (d < 0 || !Character.isDigit((char)d))) {
				unread(d);
				return fill(OPERATOR);
			}
			boolean hex = c == '0' && (d == 'x' || d == 'X');
			// Letters, digits, "." and "_" continue the number, covering suffixes and hex digits.
			// A sign is taken only after p or P, or after e or E in a non-hex number. So "1e-3" is
			// one token, while in "0x1e-3" the "-" ends it.
			for (int last = c; d >= 0 && (Character.isLetterOrDigit((char)d) || d == '.' || d == '_'
					|| (d == '+' || d == '-') && ("pP".indexOf(last) >= 0 || !hex && "eE".indexOf(last) >= 0)); d = read())
				last = d;
			unread(d);
			return fill(NUMBER_LITERAL);
		}
		return fill(OPERATOR);
	}
}
