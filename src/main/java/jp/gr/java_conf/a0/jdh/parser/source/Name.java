/*
 * Holds the tokens of a possibly dotted name in order. The signature joins their images with dots,
 * so the tokens java, io and File give "java.io.File". The constructor always adds one token, so
 * the first, last and initial nextElement calls find an element.
 */
package jp.gr.java_conf.a0.jdh.parser.source;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import jp.gr.java_conf.a0.jdh.parser.Token;

public class Name implements Serializable {

	public Name(Token token) {tokenVec.addElement(token);}

	public void addToken(Token token) {tokenVec.addElement(token);}

	public Token getFirstToken() {return (Token)tokenVec.firstElement();}

	public Token getLastToken() {return (Token)tokenVec.lastElement();}

	public String getSignature() {
		StringBuffer buf = new StringBuffer();
		Enumeration e = tokenVec.elements();
		buf.append(((Token)e.nextElement()).image);
		while (e.hasMoreElements()) {
			buf.append(".");
			buf.append(((Token)e.nextElement()).image);
		}
		return new String(buf);
	}

	/**
	 * Field initializers run before the constructor body whatever their position in the class, so
	 * this is set before the constructor adds to it.
	 */
	private Vector tokenVec = new Vector();
}
