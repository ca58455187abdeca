/*
 * Models one field declaration, which can declare several variables that share modifiers and a
 * type. The constructor sets the inherited access flag from the modifiers. The signature is built
 * on demand from the modifiers, the type and the comma-joined variable names.
 */
package jp.gr.java_conf.a0.jdh.parser.source;

import java.util.Enumeration;
import java.util.Vector;

import jp.gr.java_conf.a0.jdh.parser.Token;

public class FieldDecl extends JavaDocHolder {

	private String fieldName = null;
	private VariableDecl[] vars;
	private Type type;
	private Vector modifiers;

	public FieldDecl(Vector modifiers, Type type, VariableDecl[] vars) {
		this.modifiers = modifiers;
		this.type = type;
		this.vars = vars;
		for (Enumeration e = modifiers.elements(); e.hasMoreElements();)
			super.setAccessFlag((Token)e.nextElement());
	}

	/**
	 * Cached after the first call. It needs at least one variable. Example: variables a and b give
	 * "a, b".
	 */
	public String getFieldName() {
		if (fieldName == null) {
			StringBuffer buf = new StringBuffer();
			buf.append(vars[0].getSignature());
			for (int i = 1; i < vars.length; i++)
				buf.append(", ").append(vars[i].getSignature());
			fieldName = new String(buf);
		}
		return fieldName;
	}

	public Token getFirstToken() {
		if (modifiers.size() > 0)
			return (Token)modifiers.elementAt(0);
		else
			return type.getFirstToken();
	}

	/**
	 * Example: modifiers private and static, type int[], variables a and b give "private static
	 * int[] a, b".
	 */
	protected String parseSignature() {
		StringBuffer buf = new StringBuffer();
		for (Enumeration e = modifiers.elements(); e.hasMoreElements();) {
			buf.append(((Token)e.nextElement()).image);
			buf.append(" ");
		}
		buf.append(type.getSignature());
		buf.append(" ");
		buf.append(getFieldName());
		return new String(buf);
	}
}
