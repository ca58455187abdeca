/*
 * Holds the user options in one serializable instance, INSTANCE, which is read only through static
 * getters. defaultProperties and both load methods replace that instance wholesale and then call
 * firePropertyChanged. That call notifies the registered listeners, switches Swing tooltips and,
 * when flagged, reloads the class tree. The save methods write the same instance with Java object
 * serialization, either to a fixed file under the application root or to a caller's stream. The
 * static changed flag marks unsaved edits: firing sets it, and a completed load or save clears it.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.a0.debug.Debug;

/**
 * このクラスは各種のプロパティおよびオプションを保持します。
 * アクセスはすべてstaticメソッドを通じて、唯一のインスタンスに対して行われます。
 * 唯一のインスタンスが変更されたときは、登録されたlistener群にその旨を通知します。
 */

public class CurrentProperties implements Serializable {

	/**
	 * The class is Serializable and extends Object, so field initializers like this one run only
	 * for newly constructed instances. A deserialized instance takes its values from the stream,
	 * and a field missing from an older stream stays at its Java default (null, false or 0). This
	 * one font is returned by getEditFont, getHtmlFont and getSourceFont alike.
	 */
	protected Font cfont      = new Font("Monospaced", Font.PLAIN, 12);
	protected Font treefont   = new Font("Dialog",     Font.PLAIN, 12);
	protected Font tablefont  = new Font("Dialog",     Font.PLAIN, 24);
	protected int  cTabSize   = 4;
	protected Color colorInvalidState    = Color.red;
	protected Color colorTableForeground = Color.black;
	protected Color colorTableBackground = Color.white;
	protected Color colorTreeForeground  = Color.black;
	protected Color colorTreeBackground  = Color.white;
	protected boolean parseAllWhenSourceOpened = true;	// ソース解析後にJavaDocもチェック
	// JavaDoc出力時に使う小道具
	protected String 	fileHeader = "";	// デフォルトのヘッダーコメント
	/**
	 * getTags returns this array itself rather than a copy, so a caller that writes into it
	 * changes the stored options.
	 */
	protected String[]	tags = { "@author", "@deprecated", "@exception", "@param", "@return", "@see", "@serial", "@serialData", "@serialField", "@since", "@throws", "@version" };	// 各種初期値

	// ファイル操作に関するオプション
	String 	fileCode  = "JISAutoDetect";
	/**
	 * Captured when an instance is constructed, so defaultProperties reads it again, while a
	 * loaded instance keeps the saved name.
	 */
	String 	author    = System.getProperty("user.name");	// デフォルトの作者名

	// 外観やパラメータ表示に関するオプション
	boolean wTooltipDisp   = true;	// ツールチップ表示
	boolean wTooltipParam  = true;
	boolean wInvalidColor  = true;
	boolean wModifiedColor = true;
	boolean tRootNodeDisp  = true;
	boolean tTreeNodeParam = true;
	private int tTreeNodeAccess = 1;
	/**
	 * firePropertyChanged reads this to decide on a full tree reload. It is serialized with the
	 * other fields, and the reload does not clear it; only setTreeNodeAccess receiving the current
	 * value does.
	 */
	private boolean needRestructTree = false;
	boolean tTreeNodeField = true;		// JavaDocNodeにフィールドも表示
	boolean tTreeNodeInner = true;		// JavaDocNodeにインナークラスも表示
	boolean cSrcColor      = false;		// ソースにシンタックスハイライトを
	boolean cSrcDoc        = false;		// ソースに付属JavaDocを
	boolean cTagButton     = true;		// JavaDocタグ・エディタ上の編集ボタン

	// 処理動作に関するオプション
	boolean docAdd     = true;	// JavaDocを問答無用に新規付加するか
	boolean docAddEx   = true;	// JavaDocがない例外クラスに対しても対応するか？@exception付加
	boolean docAddParam= true;	// @param句に漏れがなければ付加しないか
	boolean docCheck   = true;	// 署名の変化を検知し、JavaDocの追従を可能にする
	boolean docRepare  = true;	// 上記についての勝手な追従を許可するか

	boolean docExPkg   = false;	// 例外付加時にパッケージ名を付けるか

	// Load/Saveファイルに関するオプション
	boolean outJdh     = true;	// 編集済み(invalid含む)ファイルを隠しファイル(.jdh)に隔離
	boolean inParse    = true;	// クラスロード時に、JavaDocの解析も同時に行う
	boolean reflectBeforeSave = true;	// JavaDoc等の内容を保存前に反映させるか

	// 開発環境で使用する小道具
	boolean addDirRecursive = true;	// ソースを追加するときに再帰的にオペレートするかどうか
	boolean addAuthor       = true;	// ソースを追加するときに作者名を付加するかどうか
	boolean addFileHeader   = false;	// ソースを追加するときにファイルヘッダを付加するかどうか

	/**
	 *  値が一つでも変更されたときにtrueになります。
	 */
	public static boolean changed = false;
	/**
	 * Keyed by the listener itself, so registering the same listener twice keeps one entry, and
	 * Hashtable throws NullPointerException for a null listener. Because it is static,
	 * registrations survive when INSTANCE is replaced and are never serialized.
	 */
	private static final Hashtable LISTENER_SET = new Hashtable();
	/**
	 * Not final: a reset or either load swaps in a new object, so a reference taken earlier from
	 * getInstance keeps the old values.
	 */
	private static CurrentProperties INSTANCE = new CurrentProperties();
	/**
	 * Appended directly to StaticProperties.getRootDir(); no separator is inserted between them.
	 */
	private static final String PROJECT_PROPFILE = "properties";
	private static final long serialVersionUID = 7883223291891325039L;



	/**
	 * プロパティ変更リスナーを登録します。
	 */
	public static void addPropertyChangeListener(PropertyChangeListener listener) {
		LISTENER_SET.put(listener, listener);
	}
	public static boolean addsAuthor() {	return INSTANCE.addAuthor;	}
	public static boolean addsDirRecursive() {	return INSTANCE.addDirRecursive;	}
	public static boolean addsFileHeader() {	return INSTANCE.addFileHeader;	}
	public static boolean addsJavaDoc() {	return INSTANCE.docAdd;	}
	public static boolean checksJavaDoc() {	return INSTANCE.docCheck;	}
	public static boolean colorsInvalidNode() {	return INSTANCE.wInvalidColor;	}
	public static boolean colorsModifiedNode() {	return INSTANCE.wModifiedColor;	}
	public static boolean colorsSourceCode() {	return INSTANCE.cSrcColor;	}
	/**
	 * インスタンスを初期値にリセットします。
	 */
	public static void defaultProperties() {
		INSTANCE = new CurrentProperties();
		// Firing afterwards sets changed to true, so a reset counts as an unsaved edit.
		firePropertyChanged();
	}
	/**
	 * ツリーにインナークラスも表示するかを返します。
	 */
	public static boolean displaysInnerClass() {	return INSTANCE.tTreeNodeInner;	}
	public static boolean displaysJavaDoc() {	return INSTANCE.cSrcDoc;	}
	public static boolean displaysNodeField() {	return INSTANCE.tTreeNodeField;	}
	public static boolean displaysRootNode() { return INSTANCE.tRootNodeDisp; }
	public static boolean displaysRootNodeParam() {	return INSTANCE.tTreeNodeParam;	}
	public static boolean displaysTagButton() {	return INSTANCE.cTagButton;	}
	public static boolean displaysTooltip() {	return INSTANCE.wTooltipDisp;	}
	public static boolean displaysTooltipParam() {	return INSTANCE.wTooltipParam;	}
	/**
	 * 例外メソッドを付加する際に、例外型にpackage名を付記するかどうかを返します。
	 */
	public static boolean exceptWithPackage() {	return INSTANCE.docExPkg;	}
	/**
	 * 登録されたリスナー群にプロパティの変更を通知し、変更内容を反映させます。
	 */
	protected static void firePropertyChanged() {
		// Listeners are called first, in Hashtable enumeration order, which is unspecified. The
		// tooltip switch and tree reload come after them, so no listener can rely on either having
		// happened yet.
		Enumeration enumeration = LISTENER_SET.elements();
		while (enumeration.hasMoreElements())
			 ((PropertyChangeListener) enumeration.nextElement()).notifyPropertyChanged();
		// ToolTipManager is shared by the whole Swing application, so this turns every tooltip on
		// or off.
		ToolTipManager.sharedInstance().setEnabled(INSTANCE.wTooltipDisp);
		if (INSTANCE.needRestructTree) {
			Debug.println("reload!");
			// Reloading from the root makes the tree re-query all of its nodes, and it needs
			// MainWindow.getInstance() to exist already.
			MainWindow.getInstance().getClassTree().getClassTreeModel().reload (
					(TreeNode) MainWindow.getInstance().getClassTree().getClassTreeModel().getRoot()
		);
		}
		// Set last, so loaders that must end in an unmodified state can clear it after this call
		// returns.
		CurrentProperties.changed = true;
	}
	public static String getAuthor() {	return INSTANCE.author;	}
	public static Color getColorInvalidState() {	return INSTANCE.colorInvalidState;	}
	public static Color getColorTableBackground() {	return INSTANCE.colorTableBackground;	}
	public static Color getColorTableForeground() {	return INSTANCE.colorTableForeground;	}
	public static Color getColorTreeBackground() {	return INSTANCE.colorTreeBackground;	}
	public static Color getColorTreeForeground() {	return INSTANCE.colorTreeForeground;	}
	public static Font getEditFont() {	return INSTANCE.cfont;	}
	public static String getFileCode() {	return INSTANCE.fileCode;	}
	public static String getFileHeader() {	return INSTANCE.fileHeader;	}
	public static Font getHtmlFont() {	return INSTANCE.cfont;	}
	protected static CurrentProperties getInstance() {	return INSTANCE;	}
	/**
	 * ソースファイルがオープンされたときに即座にparseを行う場合はtrueを返します。
	 */
	public static boolean getParseAllWhenSourceOpened() {	return INSTANCE.docCheck;	}
	public static Font getSourceFont() { return INSTANCE.cfont;	}
	public static int getTabSize() { return INSTANCE.cTabSize;	}
	public static Font getTableFont() { return INSTANCE.tablefont;	}
	public static String[] getTags() {	return INSTANCE.tags;	}
	public static Font getTreeFont() {	return INSTANCE.treefont;	}
	/**
	 * ツリー・ノードにおけるアクセス表示方法を返します。
	 */
	public static int getTreeNodeAccess() {	return INSTANCE.tTreeNodeAccess;	}
	/**
	 * アプリケーションレベルのプロパティを読み込みます。
	 * オンメモリのプロパティを完全に破棄し、ファイル上の情報を読み込みます。
	 */
	public static void loadApplicationProperties() {
		try {
			File file = new File(StaticProperties.getRootDir() + PROJECT_PROPFILE);
			// A missing file is not an error: the current instance and the changed flag stay as
			// they were.
			if (!file.exists()) {
				Debug.println("Property file not found: " + StaticProperties.getRootDir() + PROJECT_PROPFILE);
				return;
			}
			FileInputStream fileIn = new FileInputStream(file);
			try {
				ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fileIn));
				// Any failure here (I/O, an unknown class, or a stream holding another type) jumps
				// to the catch below before INSTANCE is assigned, so the old options remain in
				// place.
				INSTANCE = (CurrentProperties) in.readObject();
				firePropertyChanged();
				// Cleared after firing, because firePropertyChanged always sets it to true.
				CurrentProperties.changed = false;
				in.close();
			} finally { fileIn.close(); }
		} catch (Exception e) { MainController.messageException(e); }
	}
	/**
	 * ObjectInputStreamよりプロジェクトレベルのプロパティを読み込みます。
	 */
	public static void loadProjectProperties(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Reads exactly one object from the caller's stream and leaves its position and closing to
		// the caller. Exceptions propagate, and INSTANCE is unchanged if reading or the cast
		// fails.
		INSTANCE = (CurrentProperties) in.readObject();
		firePropertyChanged();
		CurrentProperties.changed = false;
	}
	/**
	 * ツリーの再構築（＝ノードの挿入・削除）が必要な場合にtrueを返します。
	 * ファイルの読み込み・保存・プロパティの変更時には必ずこのメソッドの値を確認しましょう。
	 */
	public static boolean needsRestructTree() { return INSTANCE.needRestructTree; }
	/**
	 * ソース読み込み時に構文解析するならばtrueを返します。
	 */
	public static boolean parsesWhenLoaded() {	return INSTANCE.inParse;	}
	public static boolean preservesOrginalFile() {	return INSTANCE.outJdh;	}
	public static boolean reflectsBeforeSave() {	return INSTANCE.reflectBeforeSave;	}
	/**
	 * プロパティ変更リスナーを登録抹消します。
	 */
	public static void removePropertyChangeListener(PropertyChangeListener listener) {
		LISTENER_SET.remove(listener);
	}
	public static boolean reparesJavaDoc() {	return INSTANCE.docRepare;	}
	/**
	 * アプリケーションレベルのプロパティを保存します。
	 */
	public static void saveApplicationPropeties() throws IOException {
		File file = new File(StaticProperties.getRootDir() + PROJECT_PROPFILE);
		FileOutputStream fileOut = new FileOutputStream(file);
		try {
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(fileOut));
			out.writeObject(INSTANCE);
			out.close();
		} finally { fileOut.close(); }
		// Reached only when the write and both closes succeed; if an IOException propagates,
		// changed stays true.
		CurrentProperties.changed = false;
	}
	/**
	 * プロジェクトレベルのプロパティをファイルに保存します。
	 */
	public static void saveProjectProperties(ObjectOutputStream out) throws IOException {
		// Writes one object into the caller's stream, which loadProjectProperties reads back from
		// the same position.
		out.writeObject(INSTANCE);
		CurrentProperties.changed = false;
	}
	/**
	 * ツリー・ノードにおけるアクセス表示方法を設定します。
	 * treeAccessが変更された場合はツリーの再構築フラグを、同じなら解除します。
	 */
	public static void setTreeNodeAccess(int treeAccess) {
		// Example: with the mode at 1, a call with 2 sets the flag and stores 2, and a second call
		// with 2 clears the flag. Nothing is fired here, so the reload waits for the next
		// firePropertyChanged.
		if (treeAccess == INSTANCE.tTreeNodeAccess)	// アクセス表記方法が変更されていない場合、
			INSTANCE.needRestructTree = false;	// ツリーの再構築は不要
		else {
			INSTANCE.needRestructTree = true;	// 再構築が必要
			INSTANCE.tTreeNodeAccess  = treeAccess;
		}
	}

}
