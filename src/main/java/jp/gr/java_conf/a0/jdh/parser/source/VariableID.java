/*
 * Pairs a variable's identifier token with the number of bracket pairs written after it. The
 * signature is only the identifier, while Parameter reads the count to extend the type.
 */
package jp.gr.java_conf.a0.jdh.parser.source;

import java.io.Serializable;

import jp.gr.java_conf.a0.jdh.parser.Token;

public class VariableID implements Serializable {

	private Token id;
	private int arrayCount;

	public VariableID(Token id, int arrayCount) {
		this.id = id;
		this.arrayCount = arrayCount;
	}

	public int getArrayCount() {return arrayCount;}

	public String getSignature() {return id.image;}
}
