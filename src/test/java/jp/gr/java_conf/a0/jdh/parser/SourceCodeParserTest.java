/*
 * Checks the source parser. CompilationUnit returns one ClassDecl per top-level type, and each can
 * write its text back exactly. Signatures, doc comment tokens and declaration source are also read
 * from the result. SOURCE packs awkward syntax into one class, and a second test round-trips every
 * file under src/main/java, so the working directory must be the project root. The error tests
 * expect ParseException for grammar faults and TokenMgrError for unfinished comments and literals,
 * each naming a position.
 */
package jp.gr.java_conf.a0.jdh.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Vector;

import jp.gr.java_conf.a0.jdh.parser.source.ClassDecl;
import jp.gr.java_conf.a0.jdh.parser.source.JavaDocHolder;

import org.junit.Test;

public class SourceCodeParserTest {

	/**
	 * Contains constructs that are easy to mis-parse: braces inside a line comment and char
	 * literals, an anonymous class, and C-style brackets on a parameter and after a parameter
	 * list. It also has annotations, a static initializer and members without doc comments.
	 */
	static final String SOURCE = "package p;\n\nimport java.io.*;\nimport java.util.Vector;\n\n"
		+ "/**\n * Doc of A.\n */\npublic class A extends Base implements Runnable, java.io.Serializable {\n"
		+ "\t/** Doc of x. */\n\tprivate int x = 1, y[] = {2, 3};\n"
		+ "\tprotected static final String[][] NAMES = new String[0][];\n\n"
		+ "\t/** Builds. */\n\tpublic A(final int x) {\n\t\tthis.x = x; // \"}\"\n\t}\n\n"
		+ "\t/**\n\t * Reads.\n\t * @param in the input\n\t */\n\t@Override\n"
		+ "\tpublic synchronized Vector read(java.io.Reader in, char buf[]) [] throws IOException, java.text.ParseException {\n"
		+ "\t\tnew Thread(new Runnable() {\n\t\t\tpublic void run() { char c = '}'; }\n\t\t}).start();\n\t\treturn null;\n\t}\n\n"
		+ "\tabstract void none();\n\n\tstatic {\n\t}\n\n"
		+ "\t/** Nested. */\n\t@SuppressWarnings(\"x\") interface Inner extends Runnable, Cloneable {\n\t\tint K = 3;\n\t}\n}\n";

	public static ClassDecl[] parse(String source) throws ParseException {
		// The result may be empty when the text declares no type.
		return new SourceCodeParser(new UCode_Char_CharStream(new StringReader(source), 0, 0)).CompilationUnit();
	}

	static String writeBack(ClassDecl decl) throws Exception {
		StringWriter out = new StringWriter();
		// writeTo must reproduce the parsed text, including whitespace and comments.
		decl.writeTo(out);
		return out.toString();
	}

	private static JavaDocHolder at(Vector v, int i) {
		return (JavaDocHolder)v.elementAt(i);
	}

	@Test
	public void declarationsAreReadAndTheSourceIsKept() throws Exception {
		ClassDecl[] classes = parse(SOURCE);
		// Write-back must equal the input exactly before anything else is read.
		assertEquals(SOURCE, writeBack(classes[0]));
		assertEquals(1, classes.length);
		ClassDecl a = classes[0];
		assertEquals("public class A extends Base implements Runnable, java.io.Serializable", a.getSignature());
		Vector methods = a.getClassBlock().getMethods();
		// Only the constructor, read and none count; the static initializer and the anonymous
		// class's run() are not methods of A.
		assertEquals(3, methods.size());
		assertEquals("public A(int x)", at(methods, 0).getSignature());
		// Signatures are normalized: final is dropped from parameters, char buf[] becomes char[]
		// buf, and the trailing [] turns Vector into Vector[].
		assertEquals("@Override public synchronized Vector[] read(java.io.Reader in, char[] buf) "
			+ "throws IOException, java.text.ParseException", at(methods, 1).getSignature());
		assertEquals("abstract void none()", at(methods, 2).getSignature());
		Vector fields = a.getClassBlock().getFields();
		// Initializers are left out, and a multi-declarator field lists only its names.
		assertEquals("private int x, y", at(fields, 0).getSignature());
		assertEquals("protected static final String[][] NAMES", at(fields, 1).getSignature());
		ClassDecl inner = (ClassDecl)a.getClassBlock().getClasses().elementAt(0);
		assertEquals("@SuppressWarnings interface Inner extends Runnable", inner.getSignature());
		assertEquals("int K", at(inner.getClassBlock().getFields(), 0).getSignature());

		assertEquals("/**\n * Doc of A.\n */", a.getJavaDocToken().image);
		assertEquals("/** Doc of x. */", at(fields, 0).getJavaDocToken().image);
		assertEquals("/***/", at(fields, 1).getJavaDocToken().image);
		assertEquals("/** Builds. */", at(methods, 0).getJavaDocToken().image);
		assertEquals("/**\n\t * Reads.\n\t * @param in the input\n\t */", at(methods, 1).getJavaDocToken().image);
		assertEquals("/***/", at(methods, 2).getJavaDocToken().image);
		assertEquals("/** Nested. */", inner.getJavaDocToken().image);

		// A class's source runs from the newline before it to its opening brace. A method's source
		// runs through the body's closing brace, or through the semicolon when the method has no
		// body.
		assertEquals("\npublic class A extends Base implements Runnable, java.io.Serializable {", a.getSource());
		assertEquals("\n\t@Override\n\tpublic synchronized Vector read(java.io.Reader in, char buf[]) [] throws IOException, "
			+ "java.text.ParseException {\n\t\tnew Thread(new Runnable() {\n\t\t\tpublic void run() { char c = '}'; }\n"
			+ "\t\t}).start();\n\t\treturn null;\n\t}", at(methods, 1).getSource());
		assertEquals("\n\tabstract void none();", at(methods, 2).getSource());
		// After the token queries above, write-back includes the empty comment before none(),
		// indented like the declaration, though the first write-back had none.
		assertTrue(writeBack(a).contains("\n\t/***/\n\tabstract void none();"));
		// A field on the same line as the class brace also gets an empty token.
		JavaDocHolder sameLine = at(parse("class B { int x; }")[0].getClassBlock().getFields(), 0);
		assertEquals("/***/", sameLine.getJavaDocToken().image);
	}

	@Test
	public void theProgramsOwnSourcesAreWrittenBackUnchanged() throws Exception {
		Vector files = new Vector();
		// Relative path, so the test depends on the working directory; the size check fails rather
		// than passing on an empty or wrong folder.
		list(new File("src/main/java"), files);
		assertTrue(files.size() > 50);
		for (int i = 0; i < files.size(); i++) {
			String text = new String(Files.readAllBytes(((File)files.elementAt(i)).toPath()), "UTF-8");
			// The file name is the failure message; only the first ClassDecl is written back, and
			// it must reproduce the whole file.
			assertEquals(files.elementAt(i).toString(), text, writeBack(parse(text)[0]));
		}
	}

	private static void list(File dir, Vector files) {
		File[] children = dir.listFiles();
		for (int i = 0; i < children.length; i++)
			if (children[i].isDirectory()) list(children[i], files);
			else files.addElement(children[i]);
	}

	@Test
	public void errorsNameWhereTheyAre() throws Exception {
		// A comment alone declares no type and gives an empty array, not an error.
		assertEquals(0, parse("// nothing\n").length);
		String[] bad = {"class A {\n\tint x\n}\n", "class A {\n\tvoid f() {\n", "class {}"};
		String[] where = {"\"}\" at line 3, column 1", "\"<EOF>\" at line 3, column 1", "\"{\" at line 1, column 7"};
		for (int i = 0; i < bad.length; i++) {
			try {
				parse(bad[i]);
				fail(bad[i]);
			} catch (ParseException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(where[i]));
			}
		}
		// An unclosed comment, a string broken by a newline and an unclosed char literal fail in
		// the lexer with TokenMgrError, not ParseException.
		String[] lexical = {"class A { /* open\n", "class A { String s = \"open\n\"; }", "class A { char c = 'x; }"};
		for (int i = 0; i < lexical.length; i++) {
			try {
				parse(lexical[i]);
				fail(lexical[i]);
			} catch (TokenMgrError e) {
				assertTrue(e.getMessage(), e.getMessage().contains("line "));
			}
		}
	}
}
