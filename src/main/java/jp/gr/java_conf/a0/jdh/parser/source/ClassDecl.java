/*
 * Models a class or interface declaration: it keeps the modifier tokens, the type keyword, the
 * name, the superclass, the implemented names and the parsed body. It builds a one-line signature
 * for the inherited doc comment handling and checks the comment for required tags. It can also
 * write the declaration's token chain, with its whitespace and comments, back out to a writer.
 * Required tags are held in one static array, so they are shared by every instance.
 */
package jp.gr.java_conf.a0.jdh.parser.source;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import jp.gr.java_conf.a0.jdh.parser.Token;
import jp.gr.java_conf.a0.jdh.parser.comment.CommentBody;
import jp.gr.java_conf.a0.jdh.parser.comment.CommentTag;

public class ClassDecl extends JavaDocHolder {

	private Token type = null;
	private Token className = null;
	private Name superClass = null;
	private Name[] impls = null;
	private ClassBlock block = null;
	private Vector modifiers = new Vector();
	/**
	 * Static, so a call to setNecessaryTags on any instance changes the tags required of every
	 * ClassDecl; the empty default requires none.
	 */
	private static String[] necessaryTags = {};

	public void addModifier(Token mod) {
		modifiers.addElement(mod);
		// Each public, protected or private token also updates the inherited access flag, so with
		// several of them the last one wins.
		super.setAccessFlag(mod);
	}

	/**
	 * Unlike addModifier, this only records the tokens and leaves the access flag as it was.
	 */
	public void addModifiers(Vector modfiers) {
		for (int i = 0; i < modfiers.size(); i++)
			modifiers.addElement(modfiers.elementAt(i));
	}

	/**
	 * For each required tag name that has no tags, or an empty list, in the body, a fill-up tag
	 * for that name is appended.
	 */
	protected void checkCommentBody(CommentBody body) {
		super.checkCommentBody(body);
		Vector vec = null;
		for (int i = 0; i < necessaryTags.length; i++) {
			vec = body.getTagVectorFor(necessaryTags[i]);
			if (vec == null || vec.size() == 0)
				body.addTag(CommentTag.createFillUpTag(necessaryTags[i]));
		}
	}

	public ClassBlock getClassBlock() {return block;}

	public String getClassName() {return className.image;}

	/**
	 * The declaration starts at its first modifier, or at the type keyword when there are no
	 * modifiers; the doc comment search and source extraction start here.
	 */
	public Token getFirstToken() {
		if (modifiers.size() > 0)
			return (Token)modifiers.elementAt(0);
		else
			return type;
	}

	/**
	 * Example: modifiers public and final, type class, name Foo, superclass Bar, and implements A,
	 * B give "public final class Foo extends Bar implements A, B". A non-null impls is read from
	 * index 0, so it must hold at least one name.
	 */
	protected String parseSignature() {
		StringBuffer buf = new StringBuffer();
		for (Enumeration e = modifiers.elements(); e.hasMoreElements();)
			buf.append(((Token)e.nextElement()).image).append(" ");

		buf.append(type.image).append(" ");
		buf.append(className.image);
		if (superClass != null)
			buf.append(" extends ").append(superClass.getSignature());

		if (impls != null) {
			buf.append(" implements ").append(impls[0].getSignature());
			for (int i = 1; i < impls.length; i++) {
				buf.append(", ");
				buf.append(impls[i].getSignature());
			}
		}
		return new String(buf);
	}

	public void setClassBlock(ClassBlock cb) {block = cb;}

	public void setClassName(Token t) {className = t;}

	public void setImplements(Name[] names) {impls = names;}

	public void setNecessaryTags(String[] tags) {
		ClassDecl.necessaryTags = tags;
	}

	public void setSuperClass(Name name) {superClass = name;}

	public void setType(Token t) {type = t;}

	/**
	 * Walks the token chain from the first token until next is null. Before each token it writes
	 * that token's special tokens in source order: it first follows specialToken back to the
	 * earliest one, counting the steps, then moves forward through next the same number of times.
	 * The writer is flushed and closed at the end, so callers cannot write to it afterwards.
	 */
	public void writeTo(Writer wtr) throws IOException {
		int count;
		Token st = null, token = getFirstToken();
		while (token != null) {
			count = 0;
			st = token;
			while (st.specialToken != null) {
				st = st.specialToken;
				count++;
			}
			while (count > 0) {
				wtr.write(st.image);
				st = st.next;
				count--;
			}
			wtr.write(token.image);
			token = token.next;
		}
		wtr.flush();
		wtr.close();
	}
}
