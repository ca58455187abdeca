/*
 * Tree node for one class declaration. The constructor wraps every method, field and nested class
 * of the class block in its own node once and keeps these nodes in arrays. selectNodes then
 * rebuilds the visible children from those arrays, so hidden nodes survive and can be shown again
 * without being rebuilt. complement adds a missing @author tag when the current properties ask for
 * it, and toString gives the tree label.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.util.Enumeration;
import java.util.Vector;

import jp.gr.java_conf.a0.debug.Debug;
import jp.gr.java_conf.a0.jdh.parser.comment.CommentBody;
import jp.gr.java_conf.a0.jdh.parser.comment.CommentTag;
import jp.gr.java_conf.a0.jdh.parser.source.ClassDecl;
import jp.gr.java_conf.a0.jdh.parser.source.FieldDecl;
import jp.gr.java_conf.a0.jdh.parser.source.MethodDecl;

/**
 * <P>
 * JavaDocNodeのサブクラス。<BR/>
 * ClassDeclを内部に保持します。
 */
class ClassNode extends JavaDocNode {
	private final MethodNode[] methods;
	private final FieldNode[] fields;
	private final ClassNode[] classes;

	/**
	 * ClassNodeインスタンスを構築します。
	 *
	 * @param decl
	 *            TreeNodeが保持するClassDeclオブジェクト
	 * @param parent
	 *            親JavaDocNode
	 */
	public ClassNode(final ClassDecl decl, final SourceFileNode parent) {
		super(decl, parent);
		{
			int index = 0;
			methods = new MethodNode[decl.getClassBlock().getMethods().size()];
			final Enumeration e = decl.getClassBlock().getMethods().elements();
			while (e.hasMoreElements()) {
				// Each member node, nested classes included, is given the same SourceFileNode as
				// this node, not this ClassNode.
				methods[index] = new MethodNode((MethodDecl) e.nextElement(),
						parent);
				index++;
			}
		}
		{
			int index = 0;
			fields = new FieldNode[decl.getClassBlock().getFields().size()];
			final Enumeration e = decl.getClassBlock().getFields().elements();
			while (e.hasMoreElements()) {
				fields[index] = new FieldNode((FieldDecl) e.nextElement(),
						parent);
				index++;
			}
		}
		{
			int index = 0;
			classes = new ClassNode[decl.getClassBlock().getClasses().size()];
			final Enumeration e = decl.getClassBlock().getClasses().elements();
			while (e.hasMoreElements()) {
				// A nested ClassNode builds its own member nodes in turn, so nesting of any depth
				// is covered.
				classes[index] = new ClassNode((ClassDecl) e.nextElement(),
						parent);
				index++;
			}
		}

		// The initial view always shows methods; fields and inner classes follow the current
		// display settings.
		selectNodes(CurrentProperties.getTreeNodeAccess(), true,
				CurrentProperties.displaysNodeField(), CurrentProperties
						.displaysInnerClass());
	}

	@Override
	protected void complement() {
		if (CurrentProperties.addsAuthor()) {
			// authorタグを保持しているかチェック
			final Vector authorTagVec = getCommentBody().getTagVectorFor(
					"@author");
			Debug.println("ClassNode.complement(): authorTagVec: "
					+ authorTagVec);
			// Only a class with no @author tag gets one, so an existing author is never replaced.
			if (authorTagVec.size() == 0) {
				// authorタグを設定する
				final CommentTag tag = CommentBody.createTag("@author");
				tag.setDescription(CurrentProperties.getAuthor());
				addTag(tag);
				Debug.println("ClassNode.complement(): @author added!");
			}
		}
	}

	/**
	 * 現在のアクセスレベルに基づいてノードの選択状態を設定します。 内部クラス、メソッド、フィールドの表示・非表示もこのメソッドで設定します。
	 *
	 * @param access
	 *            ツリーのアクセス属性
	 * @param method
	 *            メソッドの表示・非表示
	 * @param field
	 *            フィールドの表示・非表示
	 * @param clazz
	 *            内部クラスの表示・非表示
	 */
	public void selectNodes(final int access, final boolean method,
			final boolean field, final boolean clazz) {
		// 既存の子ノードをすべて削除
		removeAllChildren();
		// アクセスレベルに応じてノードをフィルタリング
		int i = 0;
		// Re-added children keep the order methods, then fields, then nested classes.
		if (method) {
			for (i = 0; i < methods.length; i++) {
				// A node is kept when its access flag is at or below the given level; for access
				// 2, flags 0, 1 and 2 pass and 3 is dropped.
				if (methods[i].getJavaDocHolder().getAccessFlag() <= access) {
					add(methods[i]);
				}
			}
		}
		// アクセスレベルに応じてノードをフィルタリング
		if (field) {
			for (i = 0; i < fields.length; i++) {
				if (fields[i].getJavaDocHolder().getAccessFlag() <= access) {
					add(fields[i]);
				}
			}
		}
		// アクセスレベルに応じてノードをフィルタリング
		if (clazz) {
			for (i = 0; i < classes.length; i++) {
				if (classes[i].getJavaDocHolder().getAccessFlag() <= access) {
					add(classes[i]);
				}
			}
		}
	}

	@Override
	public String toString() {
		return ((ClassDecl) userObject).getClassName();
	}
}
