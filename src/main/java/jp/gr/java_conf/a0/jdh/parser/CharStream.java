package jp.gr.java_conf.a0.jdh.parser;

import java.io.IOException;

/**
 * The characters a token manager reads. BeginToken and readChar throw IOException at the end of
 * the input.
 */
public interface CharStream {

	char BeginToken() throws IOException;

	char readChar() throws IOException;

	/**
	 * After backup(n), the next n calls to readChar return the same characters again.
	 */
	void backup(int amount);

	String GetImage();

	int getBeginLine();

	int getBeginColumn();

	int getEndLine();

	int getEndColumn();
}
