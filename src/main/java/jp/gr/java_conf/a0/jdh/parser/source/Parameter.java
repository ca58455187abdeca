/*
 * Describes one formal parameter. Its type string is the declared type followed by one "[]" for
 * each bracket pair after the variable name, so "String[] args[]" has type "String[][]" and
 * signature "String[][] args".
 */
package jp.gr.java_conf.a0.jdh.parser.source;

import java.io.Serializable;

import jp.gr.java_conf.a0.jdh.parser.Token;

public class Parameter implements Serializable {

	private Token finalFlag;
	private Type type;
	private VariableID varID;

	public Parameter(Token finalFlag, Type type, VariableID varID) {
		this.finalFlag = finalFlag;
		this.type = type;
		this.varID = varID;
	}

	public String getParamName() {return varID.getSignature();}

	public String getParamType() {
		StringBuffer buf = new StringBuffer(type.getSignature());
		for (int i = 0; i < varID.getArrayCount(); i++)
			buf.append("[]");
		return new String(buf);
	}

	public String getSignature() {
		StringBuffer buf = new StringBuffer();
		buf.append(getParamType());
		buf.append(" ");
		buf.append(getParamName());
		return new String(buf);
	}
}
