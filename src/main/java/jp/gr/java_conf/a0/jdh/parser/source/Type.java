/*
 * Pairs a possibly dotted name with a count of array brackets. Each increaseArrayCount call adds
 * one "[]" to the signature, so name java.lang.String with count 2 gives "java.lang.String[][]".
 */
package jp.gr.java_conf.a0.jdh.parser.source;

import java.io.Serializable;

import jp.gr.java_conf.a0.jdh.parser.Token;

public class Type implements Serializable {

	private int arrayCount;
	private Name name;

	public Type(Token token) {this(new Name(token));}

	public Type(Name name) {this.name = name;}

	public Token getFirstToken() {return name.getFirstToken();}

	protected Name getName() {return name;}

	public String getSignature() {
		StringBuffer buf = new StringBuffer();
		buf.append(name.getSignature());
		for (int i = 0; i < arrayCount; i++)
			buf.append("[]");
		return new String(buf);
	}

	public void increaseArrayCount() {arrayCount++;}
}
