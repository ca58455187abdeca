/*
 * Treats a constructor as a method with no result type. The signature leaves out the return type,
 * and the declaration starts at its first modifier or, when there are none, at its name token.
 */
package jp.gr.java_conf.a0.jdh.parser.source;

import jp.gr.java_conf.a0.jdh.parser.Token;

public class ConstructorDecl extends MethodDecl {

	protected void appendResultType(StringBuffer buf) {}

	public Token getFirstToken() {
		if (modifiers.size() > 0)
			return (Token)modifiers.elementAt(0);
		else
			return methodToken;
	}
}
