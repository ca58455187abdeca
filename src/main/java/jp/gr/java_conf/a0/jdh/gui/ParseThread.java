/*
 * A single low-priority background thread parses source file nodes queued by pushNode; the static
 * block starts it when the class first loads. popNode waits on the object's monitor until the
 * stack holds a node, and pushNode wakes it. Because nodes sit on a stack, the most recently
 * pushed node is parsed first. A node that reports it is already parsing is pushed back and taken
 * again. clear drops every pending node.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.util.Stack;

import jp.gr.java_conf.a0.debug.Debug;

public class ParseThread extends Thread {

    private final Stack nodes = new Stack();
    private static ParseThread instance = new ParseThread();

    static {
        instance.setPriority(Thread.MIN_PRIORITY);
        instance.start();
    }

    protected synchronized void clear() {
        nodes.removeAllElements();
    }

    public static ParseThread getInstance() {
        return instance;
    }

    private synchronized SourceFileNode popNode() {
        while (nodes.size() == 0) {
            try {
                wait();
            } catch (Exception e) {
                Debug.warn(e);
            }
        }
        return (SourceFileNode)nodes.pop();
    }

    public synchronized void pushNode(SourceFileNode node) {
        nodes.push(node);
        notify();
    }

    public void run() {
        while (true) {
            SourceFileNode sfNode = popNode();
            if (sfNode.isParsing()) {
                pushNode(sfNode);
                continue;
            }
            sfNode.parse();
        }
    }

}

/* end of file */
