/*
 * Holds a parsed comment split into free text and an ordered list of tags. A parser feeds lines
 * through addLine, and beginTag switches where they go: lines before the first tag build the body
 * text, and later lines go to the most recently begun tag, with no step back to the body.
 * createTag picks the tag subclass from the tag text. getCommentLines joins both parts back into
 * one line array, and DUMMY_BODY is a shared instance whose editing methods do nothing.
 */
package jp.gr.java_conf.a0.jdh.parser.comment;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.gr.java_conf.a0.debug.Debug;
import jp.gr.java_conf.a0.jdh.parser.CommentParserConstants;
import jp.gr.java_conf.a0.jdh.parser.Token;

/**
 * The Class CommentBody.
 * Comment を解析した結果の内、tagを除いた所。tagは、tagVectorへ。</p>
 */
public class CommentBody implements Serializable {
	/**
	 * Grows with each addLine call made before the first tag, and each line gets a trailing
	 * newline.
	 */
	private StringBuffer bodyBuffer = new StringBuffer();
	/**
	 * Cache of the body text, built from bodyBuffer on the first getBody call; lines added after
	 * that are not reflected, and setBody replaces it without touching bodyBuffer.
	 */
	private String body = null;
	/**
	 * Tags in the order they were begun or inserted; the index arguments of the tag methods refer
	 * to this order.
	 */
	private final Vector tagVector = new Vector();

	// 現在、行を受け取っているtag
	private CommentTag currentTag;
	
	/**
	 * Shared placeholder: getBody returns an empty string, getCommentLines returns an empty array
	 * and the tag-editing methods do nothing, so tags begun on it are never stored; addLine and
	 * beginTag are not overridden and still route lines.
	 */
	public static final CommentBody DUMMY_BODY =
		new CommentBody() {
			public void addTag(CommentTag tag) {
			}

			public String getBody() {
				Debug.println("getBody()!!!");
				return "";
			}

			public Object[] getCommentLines() {
				return new Object[0];
			}

			public void insertTagAt(CommentTag tag, int index) {
			}

			public void removeTag(CommentTag tag) {
			}

			public CommentTag removeTagAt(int index) {
				return null;
			}

			public void setBody(String body) {
			}

			public void setTagAt(CommentTag tag, int index) {
			}

		};
	

	public CommentBody() {
	}


	/**
	 * tagが始まっていなければ本文へ、始まっていれば現在のtagへ行を追加する。
	 * @param aLine java.lang.String
	 */
	public void addLine(String aLine) {
		// Null until beginTag runs, so only the lines ahead of the first tag reach the body.
		if(currentTag == null) {
			bodyBuffer.append(aLine).append("\n");	
		}else{
			currentTag.addLine(aLine);		
		}
	}


	/**
	 * addTag method comment.
	 */
	public void addTag(CommentTag aTag) {
		tagVector.addElement(aTag);
	}


	/**
	 * beginTag method comment.
	 */
	public void beginTag(Token atagToken){
		CommentTag tag = createTag(atagToken.image);
		addTag(tag);
		// Set after the tag is stored, so the tag's own text lines that follow land in it.
		currentTag = tag; 
	}
	
	/**
	 * createTag method comment. 番号付のタグ(@param等)はCommentTagのサブクラスを返す
	 */
	public static CommentTag createTag(String imageName) {
		// Wraps the name in a TAG token so callers can build tags without a parser token.
		Token atagToken = Token.newToken(CommentParserConstants.TAG);
		atagToken.image = imageName;
		return createTag(atagToken);
	}

	/**
	 * createTag method comment. 番号付のタグ(@param等)はCommentTagのサブクラスを返す
	 */
	private static CommentTag createTag(Token atagToken) {
		CommentTag tag = null;

		// Matching is exact and case-sensitive on the full image including the at sign; any other
		// name, for example "@return", yields a plain CommentTag.
		if (atagToken.image.equals(CommentTag.PARAM_TAG_IMAGE)) {
			tag = new ParamTag(atagToken);
		} else if (atagToken.image.equals(CommentTag.EXCEPTION_TAG_IMAGE)) {
			tag = new ExceptionTag(atagToken);
		} else if (atagToken.image.equals(CommentTag.THROWS_TAG_IMAGE)) {
			tag = new ThrowsTag(atagToken);
		} else {
			tag = new CommentTag(atagToken);
		}
		return tag;
	}


	/**
	 * getAllTags method comment.
	 */
	public Enumeration getAllTags() {
		return tagVector.elements();
	}

	/**
	 * getBody method comment.
	 */
	public String getBody() {
		if (body == null) {
			body = new String(bodyBuffer);
		}
		return body;
	}

	/**
	 * Return the Array of String.
	 *
	 * @return java.lang.String[]
	 */
	public Object[] getCommentLines() {
		Vector commentLineVec = new Vector();

		// StringTokenizer skips empty tokens, so blank body lines are dropped: body "A\n\nB\n"
		// yields only "A" and "B".
		StringTokenizer st = new StringTokenizer(this.getBody(), "\n");
		while (st.hasMoreTokens()) {
			commentLineVec.addElement(st.nextToken());
		}
		// Empty entry separating the body lines from the tag lines; it is added even when the body
		// or the tag list is empty.
		commentLineVec.addElement("");

		for (int cnt = 0; cnt < tagVector.size(); cnt++) {
			// Each tag contributes its toString text, name then tab then description, split into
			// lines, e.g. "@return\tthe count".
			StringTokenizer st2 = new StringTokenizer(tagVector.elementAt(cnt).toString(), "\n");
			while (st2.hasMoreTokens()) {
				commentLineVec.addElement(st2.nextToken());
			}
		}

		// The elements are Strings even though the declared return type is Object[].
		String commentLines[] = new String[commentLineVec.size()];
		commentLineVec.copyInto(commentLines);
		return commentLines;
	}

	/**
	 * getTagAt method comment.
	 */
	public CommentTag getTagAt(int index) {
		return (CommentTag) tagVector.elementAt(index);
	}


	/**
	 * getTagCount method comment.
	 */
	public int getTagCount() {
		return tagVector.size();
	}


	/**
	 * 
	 * @return Vector of CommentTag
 	 */
	public Vector getTagVectorFor(String name) {
		Vector subTagVec = new Vector();
		Enumeration allTags = this.getAllTags();
		CommentTag tag = null;
		while(allTags.hasMoreElements()){
			tag = (CommentTag) allTags.nextElement();
			// Compares with equals against the full tag name, so name must include the at sign,
			// e.g. "@param"; matches keep their list order, and an empty Vector means none
			// matched.
			if(tag.getTagName().equals(name)){
				subTagVec.addElement(tag);
			}
		}
		return subTagVec;
	}

	/**
	 * insertTagAt method comment.
	 */
	public void insertTagAt(CommentTag aCommentTag, int atIndex) {
		Debug.println("CommentBody.insertTagAt(): tag: " + aCommentTag + ", index: " + atIndex + ", vec: " + tagVector);
		// atIndex may range from 0 to the current count; inserting at the count appends.
		tagVector.insertElementAt(aCommentTag, atIndex);
		Debug.println("CommentBody.insertTagAt(): added! vec: " + tagVector);
	}
	
	
	/**
	 * removeTag method comment.
	 */
	public void removeTag(CommentTag aCommentTag) {
		tagVector.removeElement(aCommentTag);
	}
	
	
	/**
	 * removeTagAt method comment.
	 * 
	 * @return CommentTag : Tag removed. 
 	 */
	public CommentTag removeTagAt(int atIndex) {

		// Read before removal so the removed tag can be returned; an out-of-range index throws
		// here before the list changes.
		CommentTag tag = (CommentTag) tagVector.elementAt(atIndex);
		tagVector.removeElementAt(atIndex);

		return tag;
	}


	/**
	 * setBody method comment.
	 */
	public void setBody(String aBody) {
		body = aBody;
	}

	/**
	 * setTagAt method comment.
	 */
	public void setTagAt(CommentTag aCommentTag, int atIndex) {
		tagVector.setElementAt(aCommentTag, atIndex);
	}
}
