/*
 * Represents one Java source file as a tree node that parses the file on demand, builds a
 * ClassNode child for each class declaration, and writes the result back to disk. parse() reads
 * the file in the configured encoding and keeps the first ClassDecl, which is what save() later
 * writes through writeTo. Child JavaDocNodes report their state through setChanged and setInvalid,
 * and isChanged, isInvalid and save() read that state back. getReflectFile() adds or strips a
 * ".jdh" suffix on the node's own file before each save. Custom serialization rebuilds the token
 * chain, including each token's special-token chain, through TokenHolder.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;

import jp.gr.java_conf.a0.debug.Debug;
import jp.gr.java_conf.a0.jdh.parser.SourceCodeParser;
import jp.gr.java_conf.a0.jdh.parser.Token;
import jp.gr.java_conf.a0.jdh.parser.UCode_Char_CharStream;
import jp.gr.java_conf.a0.jdh.parser.source.ClassDecl;

class SourceFileNode extends ClassTreeNode implements PropertyChangeListener {

	// Flags:
	private boolean  parsing      = false;
	/**
	 * True only after a successful parse; parse() then returns null at once without rereading the
	 * file.
	 */
	private boolean  parsed       = false;
	/**
	 * Non-null after a failed parse; later parse() calls return this same throwable instead of
	 * retrying, and getIcon shows the invalid icon.
	 */
	private Throwable parseFailed;
	/**
	 * Used as a set: each node is stored under itself, and only the size is ever tested.
	 */
	private final Hashtable invalidNodes = new Hashtable();
	private final Hashtable changedNodes = new Hashtable();
	/**
	 * Set to true by every setChanged call, even one that unmarks a node, and cleared only by a
	 * save that completes.
	 */
	private boolean  changed      = false;

	// Tokens:
	private ClassDecl firstClass;

	// Constants:
	private static final int BUFFER_SIZE = 2 * 1024;  // 2K.

	public SourceFileNode(File userObject) {
		super(userObject);
		// Queues this node on ParseThread for parsing when the parse-on-load property is on.
		if (CurrentProperties.parsesWhenLoaded()) ParseThread.getInstance().pushNode(this);
		CurrentProperties.addPropertyChangeListener(this);
	}
	protected void checkState() {
		Debug.println("SourceNode.checkState(): START");
		invalidNodes.clear();
		changedNodes.clear();
		// Every child must be a JavaDocNode, or the cast throws ClassCastException.
		for (Enumeration e = children(); e.hasMoreElements();) {
			((JavaDocNode)e.nextElement()).checkState();
		}
	}
	private File getFile() { return (File)(this.userObject); }
	public Icon getIcon(boolean expanded) {
		if (isParseFailed()) return ClassTreeNode.INVALID_LEAF_ICON;
		return ClassTreeNode.LEAF_ICON;
	}
	/**
	 * Renames the node's own file, which also changes the tooltip and toString. For example,
	 * "A.java" with preserve on becomes "A.java.jdh", and "A.java.jdh" with preserve off loses its
	 * last 4 characters and becomes "A.java".
	 */
	private File getReflectFile() {
		if (getFile().getName().endsWith(".jdh")) {
			Debug.println("SourceFileNode.getReflectFile(): ends with jdh");
			if (!CurrentProperties.preservesOrginalFile()) {
				Debug.println("SourceFileNode.getReflectFile(): origin mode ");
				// Remove ".jdh" from File:
				String filename = getFile().getAbsolutePath();
				setFile(new File(filename.substring(0, filename.length() - 4)));
			}
		} else {
			Debug.println("SourceFileNode.getReflectFile(): doesn't end with jdh");
			// File instance is for orginal file.
			if (CurrentProperties.preservesOrginalFile()) {
				// Add ".jdh" to File:
				Debug.println("SourceFileNode.getReflectFile(): not origin mode ");
				setFile(new File(getFile().getAbsolutePath() + ".jdh"));
			}
		}
		Debug.println("SourceFileNode.getReflectFile(): " + getFile());
		return getFile();
	}
	public String getToolTipText() {
		return getFile().getAbsolutePath();
	}
	public boolean isChanged() { return this.changed || this.changedNodes.size() != 0; }
	public boolean isInvalid() { return invalidNodes.size() != 0; }
	public boolean isLeaf() { return false; }
	private boolean isParseFailed() { return this.parseFailed != null; }
	protected boolean isParsing() { return this.parsing; }
	public void notifyPropertyChanged() {
		// Leaves the tree alone unless the properties say it needs restructuring.
		if (!CurrentProperties.needsRestructTree()) return;
		for (Enumeration e = children(); e.hasMoreElements();) {
			((ClassNode)e.nextElement()).selectNodes(
				CurrentProperties.getTreeNodeAccess(),
				true,
				CurrentProperties.displaysNodeField(),
				CurrentProperties.displaysInnerClass()
			);
		}
	}
	/**
	 * Synchronized so concurrent callers run the parse at most once. It returns null on success or
	 * if already parsed, otherwise the failure, which is cached.
	 */
	public synchronized Throwable parse() {
		Debug.println("SourceFileNode.parse(): " + this);
		Throwable ret = null;
		if (this.parsed) return null;
		if (isParseFailed()) return this.parseFailed;
		Reader reader = null;
		try {
			this.parsing = true;
			reader = new InputStreamReader(new BufferedInputStream(
				new FileInputStream(getFile())), CurrentProperties.getFileCode());
			SourceCodeParser parser = new SourceCodeParser(
				new UCode_Char_CharStream(reader, 0, 0));
			ClassDecl[] classes = parser.CompilationUnit();
			// An empty result throws ArrayIndexOutOfBoundsException here, which the catch below
			// records as a parse failure.
			this.firstClass = classes[0];
			for (int i = 0; i < classes.length; i++) {
				ClassNode classNode = new ClassNode(classes[i], this);
				classNode.complement();
				add(classNode);
			}
			if (CurrentProperties.getParseAllWhenSourceOpened()) checkState();
			this.parsed = true;
		} catch (Throwable e) {
			ret = e;
			setParseFailed(e);
		} finally {
			// Resets the parsing flag on both success and failure; errors while closing the reader
			// are ignored.
			this.parsing = false;
			if (reader != null) try { reader.close(); } catch (IOException e) {}
		}
		return ret;
	}
	/**
	 * Mirrors writeObject: it reads holders until the null marker, links each token's next to the
	 * following token, and restores each token's specials. It reads nothing more when firstClass
	 * is null, matching the writer.
	 */
	private void readObject(ObjectInputStream in) throws java.io.IOException, java.lang.ClassNotFoundException {
		Debug.println("SourceFileNode.readObject() START!");
		in.defaultReadObject();
		Debug.println("SourceFileNode.readObject() firstClass: " + this.firstClass);
		if (this.firstClass == null) return;
		TokenHolder holder = (TokenHolder)in.readObject();
		// The first holder's specials are restored here because the loop only restores the holders
		// it reads afterward.
		holder.setSpecials();
		for (TokenHolder next = (TokenHolder)in.readObject(); next != null; next = (TokenHolder)in.readObject()) {
			holder.setNext(next);
			holder = next;
			next.setSpecials();
		}
	}
	public void reflect() {
		for (Enumeration e = this.changedNodes.elements(); e.hasMoreElements();)
			((JavaDocNode)e.nextElement()).reflect();
	}
	public void save() {
		Debug.println("SourceFileNode.save(): START");
		if (CurrentProperties.reflectsBeforeSave()) {
			Debug.println("SourceFileNode.save(): CALL reflect()");
			reflect();
		}
		// Runs after the optional reflect(), so a file is written only if some change is still
		// recorded.
		if (!isChanged()) {
			Debug.println("SourceFileNode.save(): not changed...");
			return;
		}
		Writer writer = null;
		try {
			Debug.println("SourceFileNode.save(): CALL writeTo(): " + getReflectFile());
			// Calling getReflectFile() may rename the node's file before it is opened for writing.
			writer = new BufferedWriter(new FileWriter(getReflectFile()), BUFFER_SIZE);
			if (CurrentProperties.addsFileHeader())
				writer.write(CurrentProperties.getFileHeader());
			this.firstClass.writeTo(writer);
			writer.close();
		} catch (Exception e) {
			Debug.warn(e);
			return;
		} finally {
			if (writer != null) try { writer.close(); } catch (IOException e) {}
		}
		// Entries in changedNodes are not removed here, so isChanged() stays true while any
		// remain.
		this.changed = false;
	}
	protected void setChanged(boolean changed, JavaDocNode node) {
		if (changed) {
			this.changedNodes.put(node, node);
			MainWindow.getProject().notifyChanged();
		} else this.changedNodes.remove(node);
		// Sets the flag to true on both branches.
		this.changed = true;
	}
	private void setFile(File file) { this.userObject = file; }
	protected void setInvalid(boolean invalid, JavaDocNode node) {
		if (invalid) this.invalidNodes.put(node, node);
		else this.invalidNodes.remove(node);
	}
	protected void setParseFailed(Throwable t) {
		this.parseFailed = t;
		// DUMMY_NODE stands for the parse failure inside invalidNodes; a null throwable removes it
		// again.
		setInvalid(t != null, JavaDocNode.DUMMY_NODE);
	}
	public String toString() { return getFile().getName(); }
	/**
	 * Writes the default fields, then wraps each token from firstClass's first token along next in
	 * a TokenHolder. A null marker ends the stream, and readObject stops on it.
	 */
	private void writeObject(ObjectOutputStream out) throws java.io.IOException {
		Debug.println("SourceFileNode.writeObject() START!");
		out.defaultWriteObject();
		Debug.println("SourceFileNode.writeObject() firstClass: " + this.firstClass);
		if (this.firstClass == null) return;
		Token current = this.firstClass.getFirstToken();
		while (current != null) {
			TokenHolder holder = new TokenHolder(current);
			out.writeObject(holder);
			current = current.next;
		}
		out.writeObject(null);
	}
	/**
	 * Holds a token together with its specialToken chain, ordered from nearest to farthest, so the
	 * chain can be relinked after reading.
	 */
	private static class TokenHolder implements Serializable {
		private final Token token;
		private final Vector specials;
		private TokenHolder(Token token) {
			this.specials = new Vector();
			this.token = token;
			for (Token special = token.specialToken; special != null; special = special.specialToken)
				this.specials.addElement(special);
		}
		private void setNext(TokenHolder holder) {
			this.token.next = holder.token;
		}
		/**
		 * Rebuilds links in both directions. For a token T with specials S1 and S2, this sets
		 * T.specialToken=S1, S1.next=T, S1.specialToken=S2 and S2.next=S1.
		 */
		private void setSpecials() {
			Token current = this.token;
			for (Enumeration e = this.specials.elements(); e.hasMoreElements();) {
				Token special = (Token)e.nextElement();
				current.specialToken = special;
				special.next = current;
				current = special;
			}
		}
	}
}
