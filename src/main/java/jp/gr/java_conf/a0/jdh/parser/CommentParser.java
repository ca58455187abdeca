package jp.gr.java_conf.a0.jdh.parser;

import java.util.Vector;

import jp.gr.java_conf.a0.jdh.parser.comment.CommentBody;

/**
 * Parses one doc comment into a CommentBody, line by line between "/**" and "*&#47;". At the start
 * of each line the blanks, then one "*", then one blank after it are dropped. A line that then
 * begins with a tag starts that tag, and the rest of the line, less the blank after the tag, is
 * the tag's first line.
 */
public class CommentParser implements CommentParserConstants {

	private final CommentParserTokenManager token_source;

	public CommentParser(CharStream stream) {
		token_source = new CommentParserTokenManager(stream);
	}

	private static boolean isBlank(Vector line, int i) {
		if (i >= line.size()) return false;
		int kind = ((Token)line.elementAt(i)).kind;
		return kind == SPACE || kind == TAB;
	}

	/**
	 * Hands one line to the body. An empty first or last line adds nothing.
	 */
	private static void addLine(CommentBody body, Vector line, boolean edge) {
		int i = 0;
		while (isBlank(line, i)) i++;
		// Drops one "*" and at most one blank after it: "  * text" gives "text", and "  *  text"
		// gives " text".
		if (i < line.size() && ((Token)line.elementAt(i)).kind == ASTERISK)
			i += isBlank(line, i + 1) ? 2 : 1;
		if (edge && i == line.size()) return;
		if (i < line.size() && ((Token)line.elementAt(i)).kind == TAG) {
			body.beginTag((Token)line.elementAt(i++));
			// Only one blank separates the tag from its text. Any further blanks are kept as part
			// of the text.
			if (isBlank(line, i)) i++;
		}
		StringBuffer buf = new StringBuffer();
		for (; i < line.size(); i++)
			buf.append(((Token)line.elementAt(i)).image);
		body.addLine(new String(buf));
	}

	public CommentBody parse() throws ParseException {
		Token token = token_source.getNextToken();
		if (token.kind != COMMENT_START) throw new ParseException(token, "\"/**\"");
		CommentBody body = new CommentBody();
		Vector line = new Vector();
		boolean first = true;
		for (token = token_source.getNextToken(); token.kind != COMMENT_END; token = token_source.getNextToken()) {
			if (token.kind == EOF) throw new ParseException(token, "\"*/\"");
			if (token.kind != NEW_LINE) {
				line.addElement(token);
				continue;
			}
			addLine(body, line, first);
			line.removeAllElements();
			first = false;
		}
		// the blanks before the closing "*" "/" belong to no line
		while (line.size() > 0 && isBlank(line, line.size() - 1))
			line.removeElementAt(line.size() - 1);
		addLine(body, line, true);
		token = token_source.getNextToken();
		// The stream must hold exactly one comment, with nothing after the closing mark.
		if (token.kind != EOF) throw new ParseException(token, "<EOF>");
		return body;
	}
}
