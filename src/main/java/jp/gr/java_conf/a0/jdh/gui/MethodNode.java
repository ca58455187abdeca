/*
 * Tree node for one method declaration under a source file node, labelled with the method's name.
 */
package jp.gr.java_conf.a0.jdh.gui;

import jp.gr.java_conf.a0.jdh.parser.source.MethodDecl;

class MethodNode extends JavaDocNode {

    public MethodNode(MethodDecl source, SourceFileNode parent) {
        super(source, parent);
    }

    public String toString() {
        return ((MethodDecl)userObject).getMethodName();
    }

}

/* end of file */
