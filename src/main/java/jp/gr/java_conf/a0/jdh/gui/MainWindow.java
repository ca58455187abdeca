/*
 * Builds and owns the single application window: a frame split between a scrollable class tree and
 * an edit pane, with menus whose items call listeners exposed by ClassTree, ProjectManager and
 * MainController. main loads the resource bundle, then the static and application properties, and
 * only then creates the singleton. That order matters because the constructor reads menu labels
 * from the bundle and window geometry from StaticProperties. Static accessors give other classes
 * the window, its controller, the bundle and the project manager. exit writes the window geometry
 * back only after the project has agreed to close.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * アプリケーションのメインウィンドウ。
 */
public class MainWindow {

    private final JFrame frame;
    private ClassTree classTree;
    private MainController controller;
    private EditPane editPane;
    private JSplitPane splitPane;

    /**
     * Stays null while the constructor runs, because getInstance assigns it only after new
     * MainWindow() returns. So getController must not be called during construction.
     */
    private static MainWindow instance;
    private static ResourceBundle resource;
    /**
     * Static, but created inside the constructor, so getProject returns null until the window has
     * been built.
     */
    private static ProjectManager project;

    // singleton
    protected MainWindow() {
        super();
        frame = new JFrame("JDocHelper");
        controller = new MainController(this);
        // The controller must exist before this line, because its windowExit listener is attached
        // here.
        frame.addWindowListener(controller.windowExit);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        editPane = new EditPane();
        classTree = new ClassTree();
        // The class tree is created first because the project manager holds on to it.
        project = new ProjectManager(classTree);
        splitPane = new JSplitPane(
            JSplitPane.HORIZONTAL_SPLIT,
            new JScrollPane(classTree),
            editPane);
        splitPane.setContinuousLayout(false);
        splitPane.setOneTouchExpandable(true);
        frame.getContentPane().add(splitPane);
        // createMenuBar reads classTree, project and controller, so it has to run after all three
        // are set.
        frame.setJMenuBar(createMenuBar());
        frame.pack();
        // pack computes a preferred size first; the stored size, divider positions and location
        // then override it before the frame is shown.
        loadStaticProperties();
        frame.show();
    }

    protected JMenuBar createMenuBar() {
        JMenuItem menuItem;
        // Every label comes from the resource bundle, so main must have loaded it first; a missing
        // key makes getString throw.
        JMenu fileMenu = new JMenu(resource.getString("menu.file"));
        fileMenu.setMnemonic('F');
        menuItem = new JMenuItem(resource.getString("menu.file.add"));
        menuItem.addActionListener(getClassTree().fileOpen);
        menuItem.setMnemonic('D');
        fileMenu.add(menuItem);
        menuItem = new JMenuItem(resource.getString("menu.file.add.dir"));
        menuItem.addActionListener(getClassTree().dirOpen);
        menuItem.setMnemonic('I');
        fileMenu.add(menuItem);
        fileMenu.addSeparator();
        menuItem = new JMenuItem(resource.getString("menu.file.delete"));
        menuItem.addActionListener(getClassTree().actionRemove);
        menuItem.setMnemonic('E');
        fileMenu.add(menuItem);

        menuItem = new JMenuItem(resource.getString("menu.file.reflect"));
        menuItem.addActionListener(getClassTree().actionReflect);
        menuItem.setMnemonic('R');
        fileMenu.add(menuItem);

        menuItem = new JMenuItem(resource.getString("menu.file.reflectall"));
        menuItem.addActionListener(getClassTree().actionReflectAll);
        menuItem.setMnemonic('L');
        fileMenu.add(menuItem);

        fileMenu.addSeparator();
        menuItem = new JMenuItem(resource.getString("menu.file.save"));
        menuItem.addActionListener(getClassTree().actionSave);
        menuItem.setMnemonic('S');
        fileMenu.add(menuItem);
        menuItem = new JMenuItem(resource.getString("menu.file.saveall"));
        menuItem.addActionListener(getClassTree().actionSaveAll);
        menuItem.setMnemonic('A');
        fileMenu.add(menuItem);
        fileMenu.addSeparator();
        menuItem = new JMenuItem(resource.getString("menu.file.exit"));
        menuItem.addActionListener(controller.fileExit);
        menuItem.setMnemonic('X');
        fileMenu.add(menuItem);

        JMenu projectMenu = new JMenu(resource.getString("menu.project"));
        projectMenu.setMnemonic('P');
        menuItem = new JMenuItem(resource.getString("menu.project.new"));
        menuItem.addActionListener(project.actionNewProject);
        menuItem.setMnemonic('N');
        projectMenu.add(menuItem);
        menuItem = new JMenuItem(resource.getString("menu.project.open"));
        menuItem.addActionListener(project.actionOpen);
        menuItem.setMnemonic('O');
        projectMenu.add(menuItem);
        menuItem = new JMenuItem(resource.getString("menu.project.save"));
        menuItem.addActionListener(project.actionSave);
        menuItem.setMnemonic('S');
        projectMenu.add(menuItem);
        menuItem = new JMenuItem(resource.getString("menu.project.saveas"));
        menuItem.addActionListener(project.actionSaveAs);
        menuItem.setMnemonic('A');
        projectMenu.add(menuItem);
        projectMenu.addSeparator();
        menuItem = new JMenuItem(resource.getString("menu.project.close"));
        menuItem.addActionListener(project.actionClose);
        menuItem.setMnemonic('C');
        projectMenu.add(menuItem);

        JMenu optionsMenu = new JMenu(resource.getString("menu.options"));
        optionsMenu.setMnemonic('O');
        menuItem = new JMenuItem(resource.getString("menu.options.setting"));
        menuItem.addActionListener(controller.optionProject);
        menuItem.setMnemonic('T');
        optionsMenu.add(menuItem);
        optionsMenu.addSeparator();

        menuItem = new JMenuItem(resource.getString("menu.options.save"));
        menuItem.addActionListener(controller.optionSave);
        optionsMenu.add(menuItem);
        menuItem.setMnemonic('S');

        menuItem = new JMenuItem(resource.getString("menu.options.default"));
        menuItem.addActionListener(controller.optionDefault);
        menuItem.setMnemonic('D');
        optionsMenu.add(menuItem);

        JMenu helpMenu = new JMenu(resource.getString("menu.help"));
        helpMenu.setMnemonic('H');
        menuItem = new JMenuItem(resource.getString("menu.help.version"));
        menuItem.addActionListener(controller.showVersion);
        menuItem.setMnemonic('V');
        helpMenu.add(menuItem);
        menuItem = new JMenuItem(resource.getString("menu.help.resource"));
        menuItem.addActionListener(controller.showResource);
        menuItem.setMnemonic('R');
        helpMenu.add(menuItem);

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(projectMenu);
        menuBar.add(optionsMenu);
        menuBar.add(helpMenu);
        return menuBar;
    }

    /**
     * If the project does not close (the user cancels, or saving leaves changes), the window stays
     * open. Otherwise the size, both divider positions and the location are stored and saved, and
     * then the JVM ends with status 0.
     */
    public void exit() {
        if (!getProject().close()) return;
        StaticProperties p = StaticProperties.getInstance();
        p.winDimension = frame.getSize();
        p.dividerTree = splitPane.getDividerLocation();
        p.dividerTable = editPane.getDividerLocation();
        p.winLocation = frame.getLocation();
        StaticProperties.save();
        System.exit(0);
    }

    public ClassTree getClassTree() {
        return classTree;
    }

    public static MainController getController() {
        return instance.controller;
    }

    public EditPane getEditPane() {
        return editPane;
    }

    public JFrame getFrame() {
        return frame;
    }

    /**
     * インスタンスを取得します。
     */
    public static MainWindow getInstance() {
        // The first call builds and shows the window; later calls return that same object.
        if (instance == null)
            instance = new MainWindow();
        return instance;
    }

    public static ProjectManager getProject() {
        return project;
    }

    /**
     * リソース情報を取得します。
     */
    public static ResourceBundle getResource() {
        // Set only by main, so it is null if main did not run first.
        return resource;
    }

    /**
     * プロパティ読み込み。
     */
    private void loadStaticProperties() {
        StaticProperties p = StaticProperties.getInstance();
        frame.setSize(p.winDimension);
        // A negative stored value means no position was saved. The split pane then gets
        // setDividerLocation(0.4), a proportion, i.e. 40% of its width. A stored 250 is instead
        // taken as 250 pixels.
        if (p.dividerTree < 0)
            splitPane.setDividerLocation(0.4);
        else
            splitPane.setDividerLocation(p.dividerTree);
        if (p.dividerTable < 0)
            editPane.setDividerLocation(0.4);
        else
            editPane.setDividerLocation(p.dividerTable);
        frame.setLocation(p.winLocation);
    }

    // Start
    public static void main(String[] args) {
        // リソース生成
        resource = ResourceBundle.getBundle(
            "jp.gr.java_conf.a0.jdh.Resource");
        if (resource == null) {
            System.out.println("Resource.properties is not found.");
            return;
        }
        // プロパティロード
        StaticProperties.load();
        // Both property sets are loaded before the window is created, so loadStaticProperties in
        // the constructor sees the loaded values.
        CurrentProperties.loadApplicationProperties();
        // 生成
        getInstance();
    }

}

/* end of file */
