/*
 * Base for declarations that carry a doc comment. Before a comment is parsed or rewritten,
 * retrieveJavaDocToken must find the declaration's doc comment among the special tokens ahead of
 * its first token, or insert a placeholder there, and it records the line indent. The comment text
 * is then parsed lazily into a CommentBody that subclasses can complete with missing tags.
 * reflectToJavaDocToken writes the body back into the token's image. Signature and source text are
 * cached until released.
 */
package jp.gr.java_conf.a0.jdh.parser.source;

import java.io.Serializable;
import java.io.StringReader;

import jp.gr.java_conf.a0.debug.Debug;
import jp.gr.java_conf.a0.jdh.parser.CommentParser;
import jp.gr.java_conf.a0.jdh.parser.ParseException;
import jp.gr.java_conf.a0.jdh.parser.SourceCodeParserConstants;
import jp.gr.java_conf.a0.jdh.parser.Token;
import jp.gr.java_conf.a0.jdh.parser.UCode_Char_CharStream;
import jp.gr.java_conf.a0.jdh.parser.comment.CommentBody;

public abstract class JavaDocHolder implements Serializable {

	public static final String NEW_LINE = System.getProperty("line.separator");
	public static final String NO_COMMENT = "/***/";
	public static final String COMMENT_START = "/**";
	public static final String COMMENT_END = "*/";
	public static final String NULL_STRING = "";

	public static final int ACC_PUBLIC = 0;
	public static final int ACC_PROTECTED = 1;
	public static final int ACC_PKG = 2;
	public static final int ACC_PRIVATE = 3;

	/**
	 * When true, each newly parsed comment body is passed to checkCommentBody so subclasses can
	 * add missing tags.
	 */
	private static boolean fixTag = true;
	private String signature;
	private Token javaDocToken = null;
	private CommentBody comment;
	private String source, indent;
	private int accessFlag = ACC_PKG;
	private int state;

	/**
	 * Placeholder holder with no tokens and empty source and signature.
	 */
	public static final JavaDocHolder DUMMY_HOLDER = new JavaDocHolder() {
		public Token getFirstToken() {return null;}
		public String getSource() {return NULL_STRING;}
		protected String parseSignature() {return NULL_STRING;}
	};

	protected void checkCommentBody(CommentBody body) {
	}

	public int getAccessFlag() {return accessFlag;}

	/**
	 * Parsed once from the doc token's image and then cached until releaseCommentBody. A parse
	 * failure is printed and rethrown as IllegalStateException.
	 */
	public final CommentBody getCommentBody() {
		if (comment == null) {
			try {
				comment = new CommentParser(new UCode_Char_CharStream(new StringReader(getJavaDocToken().image), 0, 0)).parse();
			}
			catch (ParseException e) {
				e.printStackTrace();
				throw new IllegalStateException(e.toString());
			}
			if (fixTag)
				checkCommentBody(comment);
		}
		return comment;
	}

	public abstract Token getFirstToken();

	private String getIndent() {return indent;}

	public final Token getJavaDocToken() {
		if (javaDocToken == null) retrieveJavaDocToken();
		return javaDocToken;
	}

	public final String getSignature() {
		if (signature == null) signature = parseSignature();
		return signature;
	}

	/**
	 * Needs the indent, which is set by retrieveJavaDocToken, before it is called. Appending
	 * continues through the token whose earliest preceding special token is END_MARK, and that
	 * token is included in the result. The result is cached until releaseSource.
	 */
	public String getSource() {
		if (source != null) return source;

		int count;
		Token st = null, deepest = null, token = getFirstToken();
		StringBuffer buf = new StringBuffer();
		buf.append(getIndent()).append(token.image);
		token = token.next;

		do {
			Debug.assert_(token != null);
			count = 0;
			st = token;
			while (st.specialToken != null) {
				st = st.specialToken;
				count++;
			}
			// the end check uses the earliest special token preceding this token
			deepest = st;
			while (count > 0) {
				buf.append(st.image);
				st = st.next;
				count--;
			}
			buf.append(token.image);
			token = token.next;
		} while (deepest.kind != SourceCodeParserConstants.END_MARK);

		source = new String(buf);
		return source;
	}

	/**
	 * Creates a token of kind -2 holding NO_COMMENT and a NEW_LINE token holding the indent, and
	 * inserts both through the declaration's first token. This gives the declaration a comment
	 * slot that reflectToJavaDocToken and setImage can later fill or blank.
	 */
	private void insertJavaDocToken(Token here) {
		javaDocToken = Token.newToken(-2);
		javaDocToken.image = NO_COMMENT;
		here.insert(javaDocToken);
		Token indentToken = Token.newToken(SourceCodeParserConstants.NEW_LINE);
		indentToken.image = indent;
		here.insert(indentToken);
	}

	private boolean isJavaDocToken(Token token) {
		if (token.image.length() <= 4)
			return false;
		else if (token.image.startsWith(COMMENT_START) && token.image.endsWith(COMMENT_END))
			return true;
		else
			return false;
	}

	protected abstract String parseSignature();

	public void reflectToJavaDocToken() {
		StringBuffer buf = new StringBuffer(javaDocToken.image.length());
		buf.append(COMMENT_START).append(indent).append(" *");
		int i = 0;
		Object[] lines = getCommentBody().getCommentLines();
		for (; i < lines.length; i++)
			if (lines[i].toString().length() != 0)
				break;

		String delim = new StringBuffer(String.valueOf(indent)).append(" *").toString();
		while (i < lines.length)
			buf.append(" ").append(lines[i++].toString()).append(delim);
		buf.append("/");
		getJavaDocToken().image = new String(buf);
	}

	public void releaseCommentBody() {
		comment = null;
	}

	public void releaseSource() {
		source = null;
	}

	/**
	 * The indent comes from a NEW_LINE special token, or from newline plus the run of SPACE and TAB
	 * tokens. If no existing doc comment is found, a placeholder is inserted.
	 */
	protected void retrieveJavaDocToken() {
		if (javaDocToken != null) return;

		Token first = getFirstToken();
		Token token = first.specialToken;
		// With no special tokens in front there is no comment to find, so the indent falls back to
		// "\n" and a placeholder is inserted below.
		if (token == null) {
			Debug.println("\tretrieveJavaDocToken(): st is null: " + getSignature());
			indent = "\n";
		}
		else if (token.kind == SourceCodeParserConstants.NEW_LINE)
			indent = token.image;
		else {
			StringBuffer indentBuf = new StringBuffer();
			indentBuf.append(NEW_LINE);
			// The specialToken links lead backward through the spaces and tabs just before the
			// declaration. The first token that is not whitespace is where the comment search
			// below starts.
			while ((token != null) && ((token.kind == SourceCodeParserConstants.SPACE)
					|| (token.kind == SourceCodeParserConstants.TAB))) {
				indentBuf.append(token.image);
				token = token.specialToken;
			}
			indent = new String(indentBuf);
		}
		// Any earlier special token that looks like a doc comment is taken. If none matches, a
		// placeholder is inserted.
		for (; token != null; token = token.specialToken) {
			if (isJavaDocToken(token)) {
				javaDocToken = token;
				return;
			}
		}
		insertJavaDocToken(first);
	}

	protected void setAccessFlag(int flag) {accessFlag = flag;}

	/**
	 * Other modifiers leave the flag unchanged, so a declaration with no access modifier keeps
	 * ACC_PKG.
	 */
	protected void setAccessFlag(Token mod) {
		if (mod.image.equals("public"))
			accessFlag = ACC_PUBLIC;
		else if (mod.image.equals("protected"))
			accessFlag = ACC_PROTECTED;
		else if (mod.image.equals("private"))
				accessFlag = ACC_PRIVATE;
	}

	/**
	 * Blanks a placeholder that was never filled, so it writes no text. Any other image is kept.
	 */
	public void setImage() {
		if (!javaDocToken.image.equals(NO_COMMENT))
			return;
		else if (javaDocToken.image.equals(NULL_STRING))
			return;
		else
			javaDocToken.image = NULL_STRING;
	}
}
