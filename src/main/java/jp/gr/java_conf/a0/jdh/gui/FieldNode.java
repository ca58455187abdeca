/*
 * Tree node for a field declaration, labelled with the field name; OR-ing 4 into the access flag
 * selects the field variants among JavaDocNode's icons.
 */
package jp.gr.java_conf.a0.jdh.gui;

import jp.gr.java_conf.a0.jdh.parser.source.FieldDecl;

class FieldNode extends JavaDocNode {

	public FieldNode(FieldDecl fieldDecl, SourceFileNode fileNode) {
		super(fieldDecl, fileNode);
	}
	// フィールド用アイコンを選ぶためのビットを立てる
	public int getAccessFlag() {	return super.getAccessFlag() | 4;	}
	public String toString() { return ((FieldDecl)userObject).getFieldName(); }

}
