/*
 * Tree node that wraps a JavaDocHolder and handles editing of its comment. Text typed in the edit
 * pane is cached in editingBody, and reflect writes it back to the holder's token. Tag edits go
 * straight to the holder's CommentBody. checkState folds the per-tag state bits into this node's
 * changed and invalid flags and releases the comment body when no tag carries any state bit.
 * setChanged and setInvalid pass each flag on to the owning SourceFileNode together with this
 * node.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import jp.gr.java_conf.a0.debug.Debug;
import jp.gr.java_conf.a0.jdh.parser.comment.CommentBody;
import jp.gr.java_conf.a0.jdh.parser.comment.CommentTag;
import jp.gr.java_conf.a0.jdh.parser.source.JavaDocHolder;

/**
 * JavaDocHolderをラップし、クラスツリーのノードとしてインスタンス化します。
 * ツリーノードに表示する文字列はtoString()を使います。
 */
public abstract class JavaDocNode extends ClassTreeNode {

	/** このメンバーを持つクラスにおける、ソースファイルを表現するノードです。*/
	private final SourceFileNode fileNode;
	/** エディット・テーブル・エリアで使うテキストです。 */
	private String editingBody = null;

	/**
	 * Bit masks over CommentTag.getState(): bits 3 and 4 mark invalid states and bits 0 to 2 mark
	 * changed states, so one value can carry both.
	 */
	public static final int STATE_INVALID	= 24;	// 00 011 000
	public static final int STATE_CHANGED	= 7;	// 00 000 111
	public static final int STATE_OK		= 0;		// 00 000 000 (0)

	/**
	 * アクセス指定子に応じて4つ、さらにフィールドか否かで2つに分岐するアイコンの配列です。
	 */
	private static final ImageIcon[] ICONS = {
		StaticProperties.getImage("images/public.gif"),
		StaticProperties.getImage("images/protected.gif"),
		StaticProperties.getImage("images/package.gif"),
		StaticProperties.getImage("images/private.gif"),
		StaticProperties.getImage("images/public_f.gif"),
		StaticProperties.getImage("images/protected_f.gif"),
		StaticProperties.getImage("images/package_f.gif"),
		StaticProperties.getImage("images/private_f.gif")
	};

	/**
	 * JTableが空の状態で反応しないようにするための処置です。
	 */
	public static final JavaDocNode DUMMY_NODE = new JavaDocNode(JavaDocHolder.DUMMY_HOLDER, null) {
		// The dummy checks nothing and has no file node; its other overrides return fixed empty
		// values and drop edits.
		protected void checkState() {}
		public int getAccessFlag() {	return 0;	}
		protected CommentBody getCommentBody() {	return CommentBody.DUMMY_BODY;	}
		public String getEditingBody() { return CommentBody.DUMMY_BODY.getBody(); }
		public JavaDocHolder getJavaDocHolder() { return JavaDocHolder.DUMMY_HOLDER; }
		public String getSignature() { return ""; }
		public void setEditingBody(String aBody) {}
	};



	/**
	 * 新しくJavaDocNodeインスタンスを生成します。
	 *
	 * @param userObject このtreeNodeが保持する、利用者定義のオブジェクト
	 */
	public JavaDocNode(JavaDocHolder userObject, SourceFileNode fileNode) {
		super(userObject);
		this.fileNode = fileNode;
	}
	/**
	 * 既に生成済みであるCommentTagインスタンスをこのノードに追加します。
	 * フラグ状態もHTMLレンダリング結果も再計算しません。
	 * 
	 * @param tag 追加するCommentTagインスタンス
	 */
	public void addTag(CommentTag tag) {
		getCommentBody().addTag(tag);
	}
	/**
	 * タグの状態から変更・不正フラグを設定し、子ノードについても同様に検査します。
	 */
	protected void checkState() {
		CommentTag tag;
		// Example: tags with states 1 and then 8 give 1 after the first tag, which sets changed,
		// and 9 after the second, which sets invalid and, since changed is already set, ends the
		// loop. Flags are only raised here, so a node whose tags are all clean keeps any flags it
		// already had.
		int state = STATE_OK;
		for (Enumeration e = getCommentBody().getAllTags(); e.hasMoreElements(); ) {
			tag = (CommentTag) e.nextElement();
			state |= tag.getState();
			if ((state & STATE_CHANGED) != STATE_OK) {
				setChanged(true);	// 単純変更はもっとも弱い状態であることに注意(変更＋不正の複合時は不正を反映、下記を参照)
				if (isInvalid()) break;	// 変更と不正の両方が立てば検査は不要
			}
			if ((state & STATE_INVALID) == STATE_OK) continue;
			setInvalid(true);
			if (isChanged()) break;
		}
		// The states of all tags are gathered, so the comment is freed only when every tag is clean;
		// with no tags it is always freed.
		if (state == STATE_OK)	// 状態に問題がなければコメントを解放する
			releaseCommentBody();
		// The recursion casts every child to JavaDocNode, so any other child type throws
		// ClassCastException.
		for (Enumeration e = children(); e.hasMoreElements(); ) ((JavaDocNode) e.nextElement()).checkState();
	}
	/**
	 * invalidの有無のみをチェックします。
	 */
	protected void checkStateInvalid() {
		// Unlike checkState, this clears the invalid flag first and then stops at the first tag
		// with an invalid bit; changed bits are ignored.
		setInvalid(false);	// これまでの状態を破棄し、改めてチェック
		CommentTag tag;
		int state = STATE_OK;
		CommentBody comment = getCommentBody();
		for (Enumeration e = comment.getAllTags(); e.hasMoreElements(); ) {
			tag = (CommentTag) e.nextElement();
			Debug.println("JavaDocNode.checkStaeInvalid(): tag: " + tag.getClass().getName());
			state = tag.getState();
			if ((state & STATE_INVALID) == STATE_OK) continue;
			setInvalid(true);
			break;
		}
		// Reports the final result to the file node once more, including when no tag was invalid.
		fileNode.setInvalid(isInvalid(), this);
	}
	/**
	 * このノードのコメントに欠けているものを補います。既定では何もしません。
	 */
	protected void complement() {}
	public int getAccessFlag() { return getJavaDocHolder().getAccessFlag(); }
	/**
	 * 隠しフィールドであるCommentBodyインスタンスを返します。
	 * このメソッドを外部から呼び出すことはあまり推奨されません。
	 */
	protected CommentBody getCommentBody() {	return getJavaDocHolder().getCommentBody();	}
	public String getEditingBody() {
		Debug.println("JavaDocNode.getEditingBody(): START");
		// Copied lazily from the comment body on first read; setEditingBody accepts text only
		// after this copy exists.
		if (editingBody == null) {
			Debug.println("JavaDocNode.getEditingBody(): editingBody was null.");
			editingBody = getJavaDocHolder().getCommentBody().getBody();
			Debug.println("JavaDocNode.getEditingBody(): editingBody: " + editingBody);
		}
		return editingBody;
	}
	/**
	 * The low three bits index ICONS: values 0 to 3 follow the array order public, protected,
	 * package, private, and the 4 bit selects the field icon. Example: a field with flag 3 gives 3
	 * | 4 = 7, the private field icon.
	 */
	public Icon getIcon(boolean isExpanded) { return ICONS[getAccessFlag() & 7]; }

	/**
	 * このノードで保持しているJavaDocHolderインスタンスを返します。
	 * @return JavaDocHolder
	 */
	public JavaDocHolder getJavaDocHolder() {
		return (JavaDocHolder) userObject;
	}
	public String getSignature() {	return getJavaDocHolder().getSignature();	}
	protected SourceFileNode getSourceFileNode() {	return fileNode;	}
	/**
	 * 指定された位置のCommentTagオブジェクトを返します。
	 * 
	 * @param index タグを取り出す場所(0始まり)
	 */
	public CommentTag getTagAt(int index) {
		return getCommentBody().getTagAt(index);
	}
	/**
	 * それまでに登録されているCommentTagの数を返します。
	 */
	public int getTagCount() {
		return getCommentBody().getTagCount();
	}
	public String getToolTipText() {
		if(CurrentProperties.displaysTooltipParam())
			return getSignature();
		else
			return toString();
	}
	/**
	 * 指定位置にCommentTagインスタンスを挿入し、タグ・テーブルに通知します。
	 * 
	 * @param tag 新たに挿入されるタグ
	 * @param index 挿入される場所(0始まり)
	 */
	public void insertTagAt(CommentTag tag, int index) {
		getCommentBody().insertTagAt(tag, index);
		Debug.println("JavaDocNode.insertTagAt(): fire! index: " + index);
		// Only this mutator notifies the tag table, as a single inserted row at index; addTag,
		// removeTag, removeTagAt and setTagAt leave refreshing the table to their callers.
		MainWindow.getInstance().getEditPane().getTagTable().getTagTableModel().fireTableRowsInserted(index, index);
	}
	/**
	 * 現在編集状態にある内容をトークンに反映させ、変更フラグを解除します。
	 */
	protected void reflect() {
		// The token is updated first; setChanged(false) then also tells the file node that this
		// node is no longer changed.
		reflectToToken();
		setChanged(false);
	}
	/**
	 * コメント本体をJavaDocToken内のフィールドに反映させ、そのtoString()から
	 * 出力形式のstringをJavaDoc TokenHolderに同期させます。
	 */
	private void reflectToToken() {
		// A null cache means the text was never opened for editing, so the stored body is left
		// alone. After a write-back the cache is emptied, so the next getEditingBody reads the
		// stored body again.
		if (editingBody != null) {
			getCommentBody().setBody(editingBody);
			editingBody = null;
		}
		// Tags keep their invalid bits; the loop below clears only the STATE_CHANGED bits.
		getJavaDocHolder().reflectToJavaDocToken();
		// タグ表にあるフラグを畳みます。
		for (Enumeration e = getCommentBody().getAllTags(); e.hasMoreElements(); )
					 ((CommentTag) e.nextElement()).setFlag(STATE_CHANGED, false);	// 変更系フラグをネゲート
	}
	/**
	 * このノードが現在保持しているコメント・オブジェクトを完全に破棄します。
	 */
	private void releaseCommentBody() { getJavaDocHolder().releaseCommentBody(); }
	/**
	 * 対応するCommentTagオブジェクトを削除します。
	 * 
	 * @param tag 削除対象のタグ
	 */
	public void removeTag(CommentTag tag) {
		getCommentBody().removeTag(tag);
	}
	/**
	 * 指定位置のCommentTagオブジェクトを削除します。
	 * 
	 * @param index 削除対象のタグの位置(0始まり)
	 * @return 削除されたタグ
	 */
	public CommentTag removeTagAt(int index) {
		return getCommentBody().removeTagAt(index);
	}
	/**
	 * このノードを含むソースファイルを保存します。
	 */
	protected void save() { getSourceFileNode().save(); }
	/**
	 * 変更フラグを設定します。
	 */
	protected void setChanged(boolean flag) {
		// Each change is passed on to the owning file node with this node as the source.
		super.setChanged(flag);
		fileNode.setChanged(flag, this);
	}
	/**
	 * コメント文字列のセッターです。
	 * このメソッドを呼び出しただけではColor変更などは行いません。
	 * reflectを呼び出して反映を行います。
	 */
	public void setEditingBody(String aBody) {
		Debug.println("JavaDocNode.setEditingBody(): START aBody: " + aBody);
		// Text is dropped until getEditingBody has cached a value; null or unchanged text also
		// leaves the changed flag alone.
		if (editingBody == null) {	// このノードがエディットの対象として選択されていなかった場合のガード処理(例外処理)
			Debug.println("JavaDocNode.setEditingBody(): editingBody is null.");
			return;
		}
		if (aBody == null) return; // もはやどうしようもない
		if (editingBody.equals(aBody)) return;	// 変更がないのならば何もしない
		this.editingBody = aBody;
		setChanged(true);
	}
	/**
	 * 不正フラグを設定します。
	 */
	protected void setInvalid(boolean flag) {
		super.setInvalid(flag);
		// Passed on to the file node in the same way as setChanged.
		fileNode.setInvalid(flag, this);
	}
	/**
	 * 指定された位置(0始まり)のCommentTagオブジェクトを変更します。
	 * 
	 * @param tag 変更先タグ
	 * @param index 変更位置(0始まり)
	 */
	public void setTagAt(CommentTag tag, int index) {
		getCommentBody().setTagAt(tag, index);
	}

}
