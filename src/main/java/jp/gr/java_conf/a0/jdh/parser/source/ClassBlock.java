/*
 * Collects the nested class, method and field declarations parsed from one class body in three
 * lists that keep insertion order. The getters return the live lists, so anything added through
 * them changes this block, while getHolderVec builds a new combined list on each call.
 */
package jp.gr.java_conf.a0.jdh.parser.source;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class ClassBlock implements Serializable {

	private final Vector classDecls = new Vector();
	private final Vector methodDecls = new Vector();
	private final Vector fieldDecls = new Vector();

	public void addFieldDecl(FieldDecl fd) {fieldDecls.addElement(fd);}

	public void addMethodDecl(MethodDecl md) {methodDecls.addElement(md);}

	public void addNestedClassDecl(ClassDecl cd) {classDecls.addElement(cd);}

	public Vector getClasses() {return classDecls;}

	public Vector getFields() {return fieldDecls;}

	/**
	 * Copies in a fixed order: nested classes first, then methods, then fields, each group keeping
	 * its insertion order.
	 */
	public Vector getHolderVec() {
		Vector vec = new Vector();
		for (Enumeration e = classDecls.elements(); e.hasMoreElements();)
			vec.addElement(e.nextElement());
		for (Enumeration e = methodDecls.elements(); e.hasMoreElements();)
			vec.addElement(e.nextElement());
		for (Enumeration e = fieldDecls.elements(); e.hasMoreElements();)
			vec.addElement(e.nextElement());
		return vec;
	}

	public Vector getMethods() {return methodDecls;}
}
