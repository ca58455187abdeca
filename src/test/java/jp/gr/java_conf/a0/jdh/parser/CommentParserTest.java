/*
 * Tests the comment parser both on its own and as used through the source parser. Results are
 * compared via describe, which flattens a comment body to its text followed by tagName=description
 * pairs, each ended by a bar. Comments read from a method declaration are matched against its
 * parameters and exceptions, so their tags get states and may be rewritten or inserted.
 */
package jp.gr.java_conf.a0.jdh.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import jp.gr.java_conf.a0.jdh.parser.comment.CommentBody;
import jp.gr.java_conf.a0.jdh.parser.comment.CommentTag;
import jp.gr.java_conf.a0.jdh.parser.comment.ExceptionTag;
import jp.gr.java_conf.a0.jdh.parser.comment.ParamTag;
import jp.gr.java_conf.a0.jdh.parser.source.JavaDocHolder;

import org.junit.Test;

public class CommentParserTest {

	/**
	 * Wraps the comment and declaration in class C and returns its first method, so the
	 * declaration must be a method or constructor.
	 */
	static JavaDocHolder method(String comment, String declaration) throws Exception {
		return (JavaDocHolder)SourceCodeParserTest.parse("class C {\n\t" + comment + "\n\t" + declaration + "\n}\n")[0]
			.getClassBlock().getMethods().elementAt(0);
	}

	static CommentBody parse(String comment) throws ParseException {
		// Parses a bare comment with no declaration to match it against.
		return new CommentParser(new UCode_Char_CharStream(new StringReader(comment), 0, 0)).parse();
	}

	private static String describe(CommentBody body) {
		StringBuffer buf = new StringBuffer(body.getBody()).append('|');
		for (int i = 0; i < body.getTagCount(); i++)
			buf.append(body.getTagAt(i).getTagName()).append('=').append(body.getTagAt(i).getDescription()).append('|');
		return buf.toString();
	}

	@Test
	public void aDocCommentGivesBodyAndTags() throws Exception {
		JavaDocHolder add = method("/**\n\t * Adds.\n\t *\n\t * @param a the first\n\t *   and more\n"
			+ "\t * @exception java.io.IOException if it fails\n\t */", "void add(int a) throws java.io.IOException {}");
		CommentBody body = add.getCommentBody();
		// Leading stars and the space after them are stripped, the blank line stays as a second
		// newline, and a continued description keeps its extra indent. The exception name is
		// shortened to IOException.
		assertEquals("Adds.\n\n|@param=a the first\n  and more|@exception=IOException if it fails|", describe(body));
		assertEquals(ParamTag.class, body.getTagAt(0).getClass());
		assertEquals("IOException", ((ExceptionTag)body.getTagAt(1)).getClassName());

		// Rewrites the token image from the body; parsing the new image must give the same
		// flattened result.
		add.reflectToJavaDocToken();
		assertEquals(describe(body), describe(parse(add.getJavaDocToken().image)));
		// A one-line comment still gains a newline; an empty comment gives an empty body and no
		// tags.
		assertEquals("Adds.\n|", describe(parse("/** Adds. */")));
		assertEquals("|@deprecated=|", describe(parse("/**@deprecated*/")));
		assertEquals("|", describe(parse("/***/")));
	}

	@Test
	public void malformedCommentsAreRefused() {
		// A plain comment, an unclosed one and trailing text after the end must each raise
		// ParseException.
		String[] bad = {"/* plain */", "/** open", "/** a */ b"};
		for (int i = 0; i < bad.length; i++) {
			try {
				parse(bad[i]);
				fail(bad[i]);
			} catch (ParseException e) {
				assertTrue(e.getMessage().startsWith("Encountered"));
			}
		}
	}

	@Test
	public void methodTagsArePairedWithTheDeclaration() throws Exception {
		CommentBody body = method("/**\n\t * @param x one\n\t * @param b two\n\t * @param c three\n"
			+ "\t * @exception IOException when\n\t */", "void f(int a, int b) throws java.io.IOException, E {}").getCommentBody();
		// The first tag's name x does not match the declared a, so it becomes a with x kept
		// between question marks and is flagged changed. c has no parameter and is marked extra.
		// The undocumented exception E gets an inserted tag with an empty description.
		assertEquals("|@param=a ?x? one|@param=b two|@param=c three|@exception=IOException when|@exception=E|", describe(body));
		assertTrue(body.getTagAt(0).checkFlag(CommentTag.STATE_CONTENTS_CHANGED));
		assertEquals(CommentTag.STATE_OK, body.getTagAt(1).getState());
		assertEquals(CommentTag.STATE_EXTRA, body.getTagAt(2).getState());
		assertEquals(CommentTag.STATE_INSERTED, body.getTagAt(4).getState());
		// A constructor with an empty comment gets a param tag inserted for its parameter.
		assertEquals("|@param=a|", describe(method("/***/", "C(int a) {}").getCommentBody()));
	}

	@Test
	public void exceptionAndThrowsTagsShortenTheClassName() throws Exception {
		CommentBody body = parse("/**\n * @exception java.io.IOException if it fails\n * @throws a.B\n"
			+ " * @exception Plain  two\n */");
		// Only the class name is shortened; the double space in "Plain  two" is kept.
		assertEquals("|@exception=IOException if it fails|@throws=B|@exception=Plain  two|", describe(body));
		assertEquals("B", ((jp.gr.java_conf.a0.jdh.parser.comment.ThrowsTag)body.getTagAt(1)).getClassName());
		assertEquals("Plain", ((ExceptionTag)body.getTagAt(2)).getClassName());
	}

	@Test
	public void paramStateFollowsTheDescription() throws Exception {
		ParamTag tag = (ParamTag)method("/** @param a the a */", "void f(int a) {}").getCommentBody().getTagAt(0);
		// A first word that is not the parameter name brings back the ?b? marking and sets both
		// the changed and edited flags; a matching name leaves only edited.
		tag.setDescription("b wrong");
		assertEquals("a ?b? wrong", tag.getDescription());
		assertTrue(tag.checkFlag(CommentTag.STATE_CONTENTS_CHANGED | CommentTag.STATE_EDITED));
		tag.setDescription("a right");
		assertEquals(CommentTag.STATE_EDITED, tag.getState());
		// Clearing edited and inserted together returns the tag to OK.
		tag.setFlag(CommentTag.STATE_EDITED | CommentTag.STATE_INSERTED, false);
		assertEquals(CommentTag.STATE_OK, tag.getState());
	}
}
