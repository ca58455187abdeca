/*
 * Models a method declaration, made of modifiers, result type, name, parameters and thrown names.
 * It builds a full signature, and also a name-plus-parameter-types key that callers can use to
 * tell overloads apart. When the doc comment is parsed, it matches @param tags to parameters by
 * position and adds fill-up @param and @exception tags for anything not covered. setModifiers,
 * setResultType, setMethodName and setParameters must all be called before signatures are built,
 * because these methods read their values without null checks.
 */
package jp.gr.java_conf.a0.jdh.parser.source;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jp.gr.java_conf.a0.jdh.parser.Token;
import jp.gr.java_conf.a0.jdh.parser.comment.CommentBody;
import jp.gr.java_conf.a0.jdh.parser.comment.ExceptionTag;
import jp.gr.java_conf.a0.jdh.parser.comment.ParamTag;

public class MethodDecl extends JavaDocHolder {

	protected Token methodToken = null;
	private ResultType result = null;
	private Parameter[] params = null;
	private Name[] exceptions = null;
	private String methodName = null;
	protected Vector modifiers = null;

	/**
	 * With sign true, parameters are written as "(int a, String[] b)"; with sign false, only the
	 * types are written, as "(int, String[])". An empty array gives "()".
	 */
	private void appendParams(StringBuffer buf, boolean sign) {
		buf.append("(");
		if (params.length != 0) {
			if (sign)
				buf.append(params[0].getSignature());
			else
				buf.append(params[0].getParamType());
			for (int i = 1; i < params.length; i++) {
				buf.append(", ");
				if (sign)
					buf.append(params[i].getSignature());
				else
					buf.append(params[i].getParamType());
			}
		}
		buf.append(")");
	}

	/**
	 * ConstructorDecl overrides this with an empty body so that no return type appears.
	 */
	protected void appendResultType(StringBuffer buf) {
		buf.append(result.getSignature());
		buf.append(" ");
	}

	/**
	 * Runs after the common check, first for parameter tags and then for exception tags.
	 */
	protected void checkCommentBody(CommentBody body) {
		super.checkCommentBody(body);
		checkParamTags(body);
		checkExceptionTags(body);
	}

	/**
	 * Declared exceptions are keyed by the last token of each name, so java.io.IOException becomes
	 * IOException. Each key named by an existing tag's class name is removed, and a fill-up tag is
	 * added for each key that is left. Two thrown names with the same last part share one key.
	 * Hashtable order is unspecified, so added tags need not follow the order of the throws
	 * clause.
	 */
	private void checkExceptionTags(CommentBody body) {

		if (exceptions == null) return;

		Vector exVec = body.getTagVectorFor("@exception");
		if (exVec == null)
			exVec = new Vector();

		Enumeration exc = exVec.elements();
		Hashtable mh = new Hashtable();
		for (int i = 0; i < exceptions.length; i++)
			mh.put(exceptions[i].getLastToken().image, exceptions[i]);

		while (exc.hasMoreElements()) {
			ExceptionTag tag = (ExceptionTag)exc.nextElement();
			mh.remove(tag.getClassName());
		}

		Enumeration methEx = mh.elements();
		while (methEx.hasMoreElements()) {
			body.addTag(ExceptionTag.createFillUpTag((Name)methEx.nextElement()));
		}
	}

	/**
	 * Tags pair with parameters by position, not by name. Missing tags are filled up, and surplus
	 * tags get STATE_EXTRA set.
	 */
	private void checkParamTags(CommentBody body) {
		Vector paramVec = body.getTagVectorFor("@param");
		if (paramVec == null)
			paramVec = new Vector();

		Enumeration param = paramVec .elements();
		ParamTag tag = null;
		for (int i = 0; i < params.length; i++)
			if (param.hasMoreElements()) {
				tag = (ParamTag)param.nextElement();
				// The tag's name in the source is set from the parameter at the same position,
				// even if the tag names a different parameter.
				tag.setParamNameInSource(params[i].getParamName());
			}
			else {
				body.addTag(ParamTag.createFillUpTag(params[i].getParamName()));
			}

		// remaining tags have no matching parameter
		while (param.hasMoreElements()) {
			tag = (ParamTag)param.nextElement();
			tag.setFlag(ParamTag.STATE_EXTRA, true);
		}
	}

	public Token getFirstToken() {
		if (modifiers.size() > 0)
			return (Token)modifiers.elementAt(0);
		else
			return result.getFirstToken();
	}

	/**
	 * Cached after the first call. Example: foo(int a, String[] b) gives "foo(int, String[])".
	 */
	public String getMethodName() {
  	if (methodName == null) {
			StringBuffer buf = new StringBuffer();
			buf.append(methodToken.image);
			appendParams(buf, false);
			methodName = new String(buf);
		}
		return methodName;
	}

	/**
	 * Example: "public static void main(String[] args) throws IOException". A constructor gives
	 * "public Foo(int x)".
	 */
	protected String parseSignature() {

		StringBuffer buf = new StringBuffer();
		for (Enumeration e = modifiers.elements(); e.hasMoreElements();) {
			buf.append(((Token)e.nextElement()).image);
			buf.append(" ");
		}
		appendResultType(buf);
		buf.append(methodToken.image);
		appendParams(buf, true);

		if ((exceptions != null) && (exceptions.length != 0)) {
			buf.append(" throws ");
			buf.append(exceptions[0].getSignature());
			for (int i = 1; i < exceptions.length; i++) {
				buf.append(", ");
				buf.append(exceptions[i].getSignature());
			}
		}
		return new String(buf);
	}

	public void setExceptions(Name[] exceptions) {this.exceptions = exceptions;}

	public void setMethodName(Token methodToken) {this.methodToken = methodToken;}

	/**
	 * Keeps the same Vector rather than a copy, and updates the access flag from each token in
	 * turn.
	 */
	public void setModifiers(Vector modifiers) {
		this.modifiers = modifiers;
		for (Enumeration e = modifiers.elements(); e.hasMoreElements();)
			super.setAccessFlag((Token)e.nextElement());
	}

	public void setParameters(Parameter[] params) {this.params = params;}

	public void setResultType(ResultType type) {this.result = type;}
}
