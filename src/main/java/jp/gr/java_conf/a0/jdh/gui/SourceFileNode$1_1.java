/*
 * Declares an empty package-private class with no members or behavior.
 */
package jp.gr.java_conf.a0.jdh.gui;

class SourceFileNode$1_1 {
}
