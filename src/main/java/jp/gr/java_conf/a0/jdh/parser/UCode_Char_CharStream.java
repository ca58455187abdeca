package jp.gr.java_conf.a0.jdh.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

/**
 * A CharStream over a Reader. Characters are kept as read, with no processing of unicode escapes,
 * so that a source is written back as it was. Every character read stays in the buffer, so a
 * token can be backed up by any number of characters.
 */
public class UCode_Char_CharStream implements CharStream {

	private final Reader reader;
	private char[] buffer = new char[4096];
	private int[] lines = new int[4096];
	private int[] columns = new int[4096];
	/** Number of characters read from the reader. */
	private int count = 0;
	/** Index of the last character handed out. */
	private int pos = -1;
	private int tokenBegin = 0;
	private int line, column;

	/**
	 * startLine and startColumn are the lines and columns before the first character, so (0, 0)
	 * puts it at line 1, column 1.
	 */
	public UCode_Char_CharStream(Reader reader, int startLine, int startColumn) {
		this.reader = reader;
		this.line = startLine + 1;
		this.column = startColumn;
	}

	public char BeginToken() throws IOException {
		tokenBegin = pos + 1;
		return readChar();
	}

	public char readChar() throws IOException {
		// Characters that were backed up come from the buffer again, with the line and column
		// recorded when they were first read.
		if (pos + 1 < count)
			return buffer[++pos];
		int c = reader.read();
		if (c < 0)
			throw new IOException("end of input");
		// All three arrays grow together by doubling, from 4096 to 8192, because they share one
		// index.
		if (count == buffer.length) {
			buffer = Arrays.copyOf(buffer, count * 2);
			lines = Arrays.copyOf(lines, count * 2);
			columns = Arrays.copyOf(columns, count * 2);
		}
		// The line advances on the character after a break. A "\n" right after "\r" does not start
		// another line, so "\r\n" counts once.
		if (count > 0 && (buffer[count - 1] == '\n' || (buffer[count - 1] == '\r' && c != '\n'))) {
			line++;
			column = 0;
		}
		buffer[count] = (char)c;
		lines[count] = line;
		columns[count] = ++column;
		count++;
		return buffer[++pos];
	}

	public void backup(int amount) {pos -= amount;}

	/**
	 * The image runs from the token start to the last character handed out, so backup shortens it.
	 */
	public String GetImage() {return new String(buffer, tokenBegin, pos - tokenBegin + 1);}

	/**
	 * A token begun at the end of the input begins just after the last character.
	 */
	public int getBeginLine() {return tokenBegin < count ? lines[tokenBegin] : line + (atLineEnd() ? 1 : 0);}

	public int getBeginColumn() {return tokenBegin < count ? columns[tokenBegin] : atLineEnd() ? 1 : column + 1;}

	private boolean atLineEnd() {return count > 0 && (buffer[count - 1] == '\n' || buffer[count - 1] == '\r');}

	/**
	 * Before anything is read, the start position given to the constructor is reported.
	 */
	public int getEndLine() {return pos >= 0 ? lines[pos] : line;}

	public int getEndColumn() {return pos >= 0 ? columns[pos] : column;}
}
