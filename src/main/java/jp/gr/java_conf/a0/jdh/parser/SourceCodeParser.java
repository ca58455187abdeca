/*
 * A hand-written recursive-descent parser that pulls tokens lazily from
 * SourceCodeParserTokenManager. getToken extends the regular-token chain on demand, so lookahead
 * of any depth needs no extra buffer, and consume only moves the cursor. CompilationUnit calls
 * ClassDeclaration for each top-level type, and ClassBody sends each member down a constructor,
 * method or field path. MethodRest finishes both kinds of method. Each declaration ends with a
 * call to mark, which threads an END_MARK into the special chain of its last token.
 */
package jp.gr.java_conf.a0.jdh.parser;

import java.util.Vector;

import jp.gr.java_conf.a0.jdh.parser.source.ClassBlock;
import jp.gr.java_conf.a0.jdh.parser.source.ClassDecl;
import jp.gr.java_conf.a0.jdh.parser.source.ConstructorDecl;
import jp.gr.java_conf.a0.jdh.parser.source.FieldDecl;
import jp.gr.java_conf.a0.jdh.parser.source.MethodDecl;
import jp.gr.java_conf.a0.jdh.parser.source.Name;
import jp.gr.java_conf.a0.jdh.parser.source.Parameter;
import jp.gr.java_conf.a0.jdh.parser.source.ResultType;
import jp.gr.java_conf.a0.jdh.parser.source.Type;
import jp.gr.java_conf.a0.jdh.parser.source.VariableDecl;
import jp.gr.java_conf.a0.jdh.parser.source.VariableID;

/**
 * Reads the declarations of a Java source (Java 1.4, with annotations taken as modifiers) into
 * ClassDecls. Bodies of methods, constructors and initializers, and field initializers, are
 * skipped by matching brackets; their tokens stay in the chain. After each declaration an end mark
 * (kind END_MARK) is put before the earliest special token of its last token: the "}" or ";" of a
 * method or constructor, the ";" of a field, the "{" opening a class body.
 */
public class SourceCodeParser implements SourceCodeParserConstants {

	/**
	 * The string is padded with spaces at both ends, so indexOf on " word " matches whole words
	 * only: " static " is found, but " stat " is not.
	 */
	private static final String MODIFIERS = " public protected private static abstract final native"
		+ " synchronized transient volatile strictfp ";
	private static final String PRIMITIVES = " boolean char byte short int long float double ";

	private final SourceCodeParserTokenManager token_source;
	/** The last token consumed; the ones after it are read ahead through next. */
	private Token token = new Token();

	public SourceCodeParser(CharStream stream) {
		token_source = new SourceCodeParserTokenManager(stream);
	}

	/**
	 * Walks index tokens past the current one, fetching and linking any that have not been read
	 * yet. It stops at EOF, so asking past the end keeps returning the EOF token, and getToken(0)
	 * is the current token.
	 */
	private Token getToken(int index) {
		Token t = token;
		for (int i = 0; i < index; i++) {
			if (t.next == null) t.next = token_source.getNextToken();
			t = t.next;
			if (t.kind == EOF) break;
		}
		return t;
	}

	private boolean is(int index, String image) {
		return getToken(index).image.equals(image);
	}

	private Token consume() {
		return token = getToken(1);
	}

	private ParseException error(String expected) {
		return new ParseException(getToken(1), expected);
	}

	private Token expect(String image) throws ParseException {
		if (!is(1, image)) throw error("\"" + image + "\"");
		return consume();
	}

	private Token identifier() throws ParseException {
		if (getToken(1).kind != IDENTIFIER) throw error("<IDENTIFIER>");
		return consume();
	}

	/**
	 * The mark becomes the head of last's special chain, directly after the regular token that
	 * precedes last. The parser follows only the next links of regular tokens, so it never meets
	 * the mark itself.
	 */
	private static void mark(Token last) {
		Token mark = Token.newToken(END_MARK);
		mark.image = "";
		Token first = last;
		while (first.specialToken != null) first = first.specialToken;
		first.specialToken = mark;
		mark.next = first;
	}

	/**
	 * Consumes from the opening bracket at hand to the one that closes it, and returns that.
	 */
	private Token skipBrackets() throws ParseException {
		// The caller must stand on an opening bracket, or only one token is consumed. For "(a[1])"
		// the depth goes 1, 2, 1, 0, and ")" is returned.
		int depth = 0;
		do {
			if (getToken(1).kind == EOF) throw error("a closing bracket");
			if (is(1, "(") || is(1, "[") || is(1, "{")) depth++;
			else if (is(1, ")") || is(1, "]") || is(1, "}")) depth--;
			consume();
		} while (depth > 0);
		return token;
	}

	/**
	 * Counts "[]" pairs, so "int[][]" gives 2. A "[" followed by anything other than "]" throws.
	 */
	private int brackets() throws ParseException {
		int count = 0;
		for (; is(1, "["); count++) {
			consume();
			expect("]");
		}
		return count;
	}

	public ClassDecl[] CompilationUnit() throws ParseException {
		Vector classes = new Vector();
		// Stray ";" between types are skipped. package and import never reach this point, because
		// the token manager makes them special tokens.
		while (getToken(1).kind != EOF) {
			if (is(1, ";")) consume();
			else classes.addElement(ClassDeclaration(Modifiers()));
		}
		ClassDecl[] result = new ClassDecl[classes.size()];
		classes.copyInto(result);
		return result;
	}

	private Vector Modifiers() throws ParseException {
		Vector modifiers = new Vector();
		// && binds tighter than ||, so any annotation counts as a modifier, but a keyword counts
		// only if it is listed in MODIFIERS.
		while (getToken(1).kind == ANNOTATION || getToken(1).kind == KEYWORD
				&& MODIFIERS.indexOf(" " + getToken(1).image + " ") >= 0) {
			modifiers.addElement(consume());
			// Annotation arguments are skipped whole, so "@A(x = {1, 2})" leaves nothing behind.
			if (token.kind == ANNOTATION && is(1, "(")) skipBrackets();
		}
		return modifiers;
	}

	private ClassDecl ClassDeclaration(Vector modifiers) throws ParseException {
		ClassDecl decl = new ClassDecl();
		for (int i = 0; i < modifiers.size(); i++)
			decl.addModifier((Token)modifiers.elementAt(i));
		if (!is(1, "class") && !is(1, "interface")) throw error("\"class\" or \"interface\"");
		decl.setType(consume());
		decl.setClassName(identifier());
		if (is(1, "extends")) {
			consume();
			// Only the first of the names read is passed to setSuperClass.
			decl.setSuperClass(NameList()[0]);
		}
		if (is(1, "implements")) {
			consume();
			decl.setImplements(NameList());
		}
		// The header is marked at its "{" before the members are parsed, so its mark comes before
		// theirs in the chain.
		mark(expect("{"));
		decl.setClassBlock(ClassBody());
		return decl;
	}

	private ClassBlock ClassBody() throws ParseException {
		ClassBlock block = new ClassBlock();
		while (!is(1, "}")) {
			if (is(1, ";")) {
				consume();
				continue;
			}
			// Initializer blocks are skipped. "static" is taken as an initializer only when "{"
			// follows it; otherwise Modifiers reads it.
			if (is(1, "{") || is(1, "static") && is(2, "{")) {
				if (is(1, "static")) consume();
				skipBrackets();
				continue;
			}
			Vector modifiers = Modifiers();
			if (is(1, "class") || is(1, "interface")) {
				block.addNestedClassDecl(ClassDeclaration(modifiers));
				continue;
			}
			// An identifier directly followed by "(" can only be a constructor, because a method
			// has a type before its name.
			if (getToken(1).kind == IDENTIFIER && is(2, "(")) {
				MethodDecl decl = new ConstructorDecl();
				decl.setModifiers(modifiers);
				decl.setMethodName(consume());
				MethodRest(decl);
				block.addMethodDecl(decl);
				continue;
			}
			// Brackets can follow the type ("int[] a"), a method's parameter list ("int a()[]") or
			// a variable name ("int a[]"). Each count is applied to the matching type.
			Type type = is(1, "void") ? new Type(consume()) : TypeName();
			int count = brackets();
			Token name = identifier();
			if (is(1, "(")) {
				MethodDecl decl = new MethodDecl();
				decl.setModifiers(modifiers);
				ResultType result = new ResultType(type);
				decl.setResultType(result);
				decl.setMethodName(name);
				// For "int[] f()[]", the type gives 1 and MethodRest gives 1, so the result type
				// gets 2.
				count += MethodRest(decl);
				for (int i = 0; i < count; i++) result.increaseArrayCount();
				block.addMethodDecl(decl);
				continue;
			}
			// Brackets after the type apply to every variable in the declaration. Brackets after a
			// name apply only to that variable, through its VariableID.
			for (int i = 0; i < count; i++) type.increaseArrayCount();
			Vector vars = new Vector();
			while (true) {
				vars.addElement(new VariableDecl(new VariableID(name, brackets())));
				if (is(1, "=")) {
					// The initializer is skipped up to a "," or ";" outside brackets. Bracketed
					// parts are skipped whole, so the commas in "new int[] {1, 2}" or "f(a, b)" do
					// not split the declaration.
					while (!is(1, ",") && !is(1, ";")) {
						if (is(1, "(") || is(1, "[") || is(1, "{")) skipBrackets();
						else if (getToken(1).kind == EOF || is(1, "}")) throw error("\";\"");
						else consume();
					}
				}
				if (!is(1, ",")) break;
				consume();
				name = identifier();
			}
			VariableDecl[] array = new VariableDecl[vars.size()];
			vars.copyInto(array);
			block.addFieldDecl(new FieldDecl(modifiers, type, array));
			// There is one mark per field declaration, at its ";", even when it declares several
			// variables.
			mark(expect(";"));
		}
		// Consumes the "}" that closes the class body; that brace gets no mark.
		consume();
		return block;
	}

	/**
	 * Reads the parameters, the throws list and the body or ";" of a method or constructor, and
	 * returns the number of bracket pairs after the parameter list.
	 */
	private int MethodRest(MethodDecl decl) throws ParseException {
		expect("(");
		Vector params = new Vector();
		while (!is(1, ")")) {
			if (params.size() > 0) expect(",");
			Token finalFlag = is(1, "final") ? consume() : null;
			Type type = TypeName();
			// Brackets after a parameter's type go on its Type, and those after its name go on its
			// VariableID. "int[] a[]" gives 1 to each.
			for (int i = brackets(); i > 0; i--) type.increaseArrayCount();
			params.addElement(new Parameter(finalFlag, type, new VariableID(identifier(), brackets())));
		}
		consume();
		Parameter[] array = new Parameter[params.size()];
		params.copyInto(array);
		decl.setParameters(array);
		int count = brackets();
		if (is(1, "throws")) {
			consume();
			decl.setExceptions(NameList());
		}
		// A method with a body is marked at its closing "}". One without a body is marked at its
		// ";".
		if (is(1, "{")) mark(skipBrackets());
		else mark(expect(";"));
		return count;
	}

	/**
	 * A primitive type or a name, without brackets.
	 */
	private Type TypeName() throws ParseException {
		if (getToken(1).kind == KEYWORD && PRIMITIVES.indexOf(" " + getToken(1).image + " ") >= 0)
			return new Type(consume());
		return new Type(Name());
	}

	private Name Name() throws ParseException {
		Name name = new Name(identifier());
		// Stops at a "." that is not followed by an identifier. For example, ".*" or ".class" is
		// left unconsumed.
		while (is(1, ".") && getToken(2).kind == IDENTIFIER) {
			consume();
			name.addToken(consume());
		}
		return name;
	}

	private Name[] NameList() throws ParseException {
		Vector names = new Vector();
		names.addElement(Name());
		while (is(1, ",")) {
			consume();
			names.addElement(Name());
		}
		Name[] array = new Name[names.size()];
		names.copyInto(array);
		return array;
	}
}
