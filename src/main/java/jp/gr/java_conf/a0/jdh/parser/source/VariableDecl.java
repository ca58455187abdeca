/*
 * Wraps the identifier of one declared variable. Its signature is the bare name without brackets,
 * which FieldDecl joins with commas.
 */
package jp.gr.java_conf.a0.jdh.parser.source;

import java.io.Serializable;

public class VariableDecl implements Serializable {

	private VariableID varID;

	public VariableDecl(VariableID varID) {this.varID = varID;}

	public String getSignature() {return varID.getSignature();}

	public void setVariableID(VariableID varID) {this.varID = varID;}
}
