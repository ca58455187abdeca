/*
 * Keeps the current project file and an unsaved-change flag, and carries out the Project menu
 * actions on the class tree. A project file is a Java object stream holding the tree model
 * followed by the project properties. writeToFile writes them in that order, and readFromFile
 * reads them back in the same order. close acts as a gate for new, open and application exit. When
 * the tree or CurrentProperties has changed it offers to save, and it returns false if the user
 * cancels or changes remain, so the caller stops.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JOptionPane;

import jp.gr.java_conf.a0.debug.Debug;

/**
 * ProjectManager
 */
public class ProjectManager {

    private final ClassTree tree;
    /**
     * Set by notifyChanged. Cleared by a successful write and by close.
     */
    private boolean changed = false;
    /**
     * Null means the project has no file yet, so save falls through to saveAs.
     */
    private File projectFile = null;
    private boolean writeOverflow = false;
    private boolean readOverflow = false;

    public ActionListener actionNewProject = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            newProject();
        }
    };
    public ActionListener actionOpen = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            open();
        }
    };
    public ActionListener actionSave = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            save();
        }
    };
    public ActionListener actionSaveAs = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            saveAs();
        }
    };
    public ActionListener actionClose = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            close();
        }
    };

    public ProjectManager(ClassTree tree) {
        super();
        this.tree = tree;
    }

    public boolean close() {
        if (hasChanged()) {
            // The default dialog offers yes, no and cancel. Cancel, or closing the dialog
            // (CLOSED_OPTION), leads to the return false below. No discards the changes.
            int result = JOptionPane.showConfirmDialog(
                MainWindow.getInstance().getFrame(),
                MainWindow.getResource().getString("message.closeprj.confirm"));
            if (result == JOptionPane.YES_OPTION) {
                save();
                // If changes remain after saving, for example because the Save As dialog was
                // cancelled and changed stayed true, the close is abandoned.
                if (hasChanged()) return false;
            }
            else if (result != JOptionPane.NO_OPTION)
                return false;
        }
        MainWindow.getInstance().getClassTree().clearSelection();
        MainWindow.getInstance().getEditPane().setJavaDocNode(JavaDocNode.DUMMY_NODE);
        // Queued parse jobs are dropped, so nodes of the old tree are not parsed after it is
        // replaced.
        ParseThread.getInstance().clear();
        // プロパティのリロード
        CurrentProperties.loadApplicationProperties();
        projectFile = null;
        // An empty model replaces the tree's contents.
        tree.setModel(new ClassTreeModel());
        changed = false;
        System.gc();
        return true;
    }

    private boolean hasChanged() {
        return changed || CurrentProperties.changed;
    }

    public void newProject() {
        if (!close()) return;

    }

    public void notifyChanged() {
        changed = true;
    }

    public void open() {
        if (!close()) return;
        // The project dialog appends .jdp to a name without it, so that completed name is the one
        // checked for existence.
        File f = MainWindow.getController().showProjectDialog();
        if (f == null) return;
        if (!f.exists()) {
            MainController.showErrorMessage(
                MainWindow.getResource().getString("message.file.notfound")
                + "\n" + f.getAbsolutePath());
            return;
        }
        projectFile = f;
        readFromFile();
    }

    private void readFromFile() {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(
                new BufferedInputStream(new FileInputStream(projectFile)));
            // Must mirror writeToFile: first the model object, then the properties from the same
            // stream. If the object is not a ClassTreeModel, the cast throws and the exception is
            // reported.
            tree.setModel((ClassTreeModel)in.readObject());
            CurrentProperties.loadProjectProperties(in);
        } catch (Exception e) {
            MainController.messageException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    MainController.messageException(e);
                }
            }
        }
    }

    public void save() {
        if (projectFile == null) {
            saveAs();
            return;
        }
        writeToFile();
    }

    /**
     * Always asks for a file, even when one is already set; the chosen file becomes the current
     * project before writing.
     */
    public void saveAs() {
        File f = MainWindow.getController().showProjectDialog();
        if (f == null) return;
        projectFile = f;
        writeToFile();
    }

    private void writeToFile() {
        ObjectOutputStream out = null;
        try {
            // save and saveAs both set projectFile before calling this.
            Debug.assert_(projectFile != null);
            Debug.println("ProjectManager.writeToFile(): projectFile: " + projectFile);
            out = new ObjectOutputStream(
                new BufferedOutputStream(new FileOutputStream(projectFile), 2048));
            // タグ・テーブルのダミー行は保存しない
            JavaDocNode shown = MainWindow.getInstance().getEditPane().getJavaDocNode();
            shown.removeTag(TagTableModel.DUMMY_TAG);
            try {
                out.writeObject(tree.getModel());
            } finally {
                shown.addTag(TagTableModel.DUMMY_TAG);
            }
            // Written after the model, the order readFromFile expects.
            CurrentProperties.saveProjectProperties(out);
            // Reached only if every write succeeded; an IOException leaves changed as it was.
            changed = false;
        } catch (IOException e) {
            MainController.messageException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // close flushes the buffer, so a failure here may mean the data never reached
                    // the file; the project is marked changed again.
                    changed = true;
                    MainController.messageException(e);
                }
            }
        }
    }

}

/* end of file */
