/*
 * Builds a result type from a parsed type's name only; the new object starts with its own array
 * count of zero.
 */
package jp.gr.java_conf.a0.jdh.parser.source;

public class ResultType extends Type {

	public ResultType(Type type) {super(type.getName());}
}
