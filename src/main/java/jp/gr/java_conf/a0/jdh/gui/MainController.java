/*
 * Supplies the window's menu and close handlers as public listener fields, plus the modal dialogs
 * the rest of the GUI opens through this class. The listeners either call dialog methods here,
 * call exit on the owning window, or act on CurrentProperties. Three file choosers (source files,
 * directories, project files) are built lazily on first use and then reused, so each keeps its
 * folder and selection between calls. The static message helpers parent their dialogs on the
 * singleton window's frame and read titles from its resource bundle, so both must exist before
 * these helpers are used.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.gr.java_conf.a0.debug.Debug;
import jp.gr.java_conf.a0.debug.Logger;

public class MainController {

    public ActionListener showVersion = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            showVersionDialog();
        }
    };

    public ActionListener showResource = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            showResourceDialog();
        }
    };

    public ActionListener fileExit = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            main.exit();
        }
    };

    /**
     * Closing the frame comes here because MainWindow sets DO_NOTHING_ON_CLOSE, so the close goes
     * through exit, which can cancel when the project refuses to close.
     */
    public WindowAdapter windowExit = new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            main.exit();
        }
    };

    public ActionListener optionProject = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // The dialog is created on first use and the same instance is shown again on later
            // calls.
            if (propDlg == null)
                propDlg = new PropertyDialog(main);
            propDlg.setVisible(true);
        }
    };

    public ActionListener optionDefault = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            CurrentProperties.defaultProperties();
            showInformationDialog(MainWindow.getResource().
                getString("message.default.setting"));
        }
    };

    public ActionListener optionSave = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // The success message appears only if saving returns normally. Any exception is shown
            // and logged by messageException.
            try {
                CurrentProperties.saveApplicationPropeties();
                showInformationDialog(MainWindow.getResource().
                    getString("message.save.setting"));
            } catch (Exception ex) {
                MainController.messageException(ex);
            }
        }
    };

    /**
     * Owning window; its frame is the parent of the chooser dialogs.
     */
    final MainWindow main;

    /**
     * Each chooser stays null until its getter first runs.
     */
    private JFileChooser fileChooser;
    private JFileChooser dirChooser;
    private JFileChooser projectFileChooser;
    private static final String[] VERSION_INFO = {
        "JDocHelper Version 0.8.1",
        "Copyright (C) 2001 Jane Doe",
        "",
        "http://www.jdochelper.example/index.htm",
        "author@jdochelper.example",
    };
    private PropertyDialog propDlg;

    public MainController(MainWindow main) {
        this.main = main;
    }

    /**
     * The chooser starts in the process working directory (user.dir) and accepts only directories.
     */
    private JFileChooser getDirChooser() {
        if (dirChooser == null) {
            dirChooser = new JFileChooser(System.getProperty("user.dir"));
            dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        return dirChooser;
    }

    /**
     * Shows files only, with a filter set up for the extensions java and jdh.
     */
    private JFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new JFileChooser(System.getProperty("user.dir"));
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            ExtensionFileFilter filter = new ExtensionFileFilter();
            filter.addExtension("java");
            filter.addExtension("jdh");
            fileChooser.setFileFilter(filter);
        }
        return fileChooser;
    }

    /**
     * Filtered to the jdp extension. It is used both for opening and for saving a project.
     */
    private JFileChooser getProjectFileChooser() {
        if (projectFileChooser == null) {
            projectFileChooser = new JFileChooser(System.getProperty("user.dir"));
            projectFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            ExtensionFileFilter filter = new ExtensionFileFilter();
            filter.addExtension("jdp");
            projectFileChooser.setFileFilter(filter);
        }
        return projectFileChooser;
    }

    /**
     * Shows e.toString(), which is the class name plus the message. Because the dialog is modal,
     * the exception is written to Logger.LOG only after the user dismisses it.
     */
    public static void messageException(Exception e) {
        JOptionPane.showMessageDialog(
            MainWindow.getInstance().getFrame(),
            e.toString(),
            MainWindow.getResource().getString("message.title.error"),
            JOptionPane.ERROR_MESSAGE);
        Logger.LOG.record(e);
    }

    protected File showDirectoryDialog() {
        Debug.println("shwoDirectoryDialog()");
        // Any result other than APPROVE_OPTION (cancel, closing the dialog, or an error) gives
        // null.
        if (getDirChooser().showOpenDialog(
            main.getFrame()) != JFileChooser.APPROVE_OPTION)
            return null;
        else {
            Debug.println(
                "dirOpen: result: " + getDirChooser().getSelectedFile());
            return getDirChooser().getSelectedFile();
        }
    }

    /**
     * Same error dialog as messageException, but the text is given directly and nothing is logged.
     */
    public static void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(
            MainWindow.getInstance().getFrame(),
            message,
            MainWindow.getResource().getString("message.title.error"),
            JOptionPane.ERROR_MESSAGE);
    }

    public static void showInformationDialog(String message) {
        JOptionPane.showMessageDialog(
            MainWindow.getInstance().getFrame(),
            message,
            MainWindow.getResource().getString("message.title.info"),
            JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Returns the chosen file, or null if the dialog was not approved. The name is not checked
     * against the filter's extensions.
     */
    protected File showOpenDialog() {
        Debug.println("shwoOpenDialog()");
        if (getFileChooser().showOpenDialog(
            main.getFrame()) != JFileChooser.APPROVE_OPTION)
            return null;
        else
            return getFileChooser().getSelectedFile();
    }

    protected File showProjectDialog() {
        Debug.println("shwoProjectDialog()");
        if (getProjectFileChooser().showOpenDialog(
            main.getFrame()) != JFileChooser.APPROVE_OPTION)
            return null;
        else {
            File f = getProjectFileChooser().getSelectedFile();
            Debug.println("prjOpen: result: " + f);
            // The check ignores case, so "a.JDP" is kept as it is, while "sample" becomes
            // "sample.jdp". The completed name is also put back into the chooser, so the next time
            // it opens it shows that name.
            if (!f.getName().toLowerCase().endsWith(".jdp")) {
                f = new File(f.getAbsolutePath() + ".jdp");
                getProjectFileChooser().setSelectedFile(f);
            }
            return f;
        }
    }

    /**
     * メモリ使用量表示。
     */
    protected void showResourceDialog() {
        // Both figures are in bytes and are read once, when the dialog is built.
        JOptionPane.showMessageDialog(
            MainWindow.getInstance().getFrame(),
            "   Total: " + Runtime.getRuntime().totalMemory() + ", " +
                "\n   Free: " + Runtime.getRuntime().freeMemory(),
            MainWindow.getResource().getString("message.title.resource"),
            JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * バージョン表示。
     */
    protected void showVersionDialog() {
        // Passing a String array as the message makes JOptionPane show each element on its own
        // line; the empty element gives a blank line.
        JOptionPane.showMessageDialog(
            MainWindow.getInstance().getFrame(),
            VERSION_INFO,
            MainWindow.getResource().getString("message.title.version"),
            JOptionPane.PLAIN_MESSAGE);
    }

}

/* end of file */
