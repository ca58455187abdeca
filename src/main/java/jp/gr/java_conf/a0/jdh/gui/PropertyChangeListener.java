package jp.gr.java_conf.a0.jdh.gui;

/**
 * Callback with no arguments, so it carries no detail of what changed.
 */
interface PropertyChangeListener {

    void notifyPropertyChanged();

}

/* end of file */
