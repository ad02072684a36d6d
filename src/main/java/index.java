/*
 * Builds the settings window for creating a search index: a split pane with two embedded directory
 * choosers on top and a bar below holding two option checkboxes and a start button. The
 * constructor first builds the components, then readFromFile restores the last used folders and
 * options from config.ini in the working directory. The button and the File menu item both run
 * doIndex, which saves the current choices back to config.ini and then passes both folders and
 * both flags to suchindexErstellen.index, showing any failure in an error dialog. getDirectory
 * decides which folder each chooser stands for, and both saving and indexing use it, so the stored
 * paths match the indexed ones. The Help menu opens help windows, and closing this window ends the
 * process.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

/**
 * Einstellungsoberflaeche zur Suchindexerstellung
 */
public class index
    extends JFrame {

    private boolean follow = false;
    /**
     * Men&uuml;punkt &quot;Hilfe&quot; -&gt; &quot;&Uuml;ber ...&quot;
     */
    private JMenuItem AboutOption02;
    /**
     * &quot;Datei&quot; Hauptmen&uuml;-Men&uuml;punkt
     */
    private JMenu FileMenu;
    /**
     * Menu-Option &quot;Datei&quot; -&gt; &quot;Index erstellen&quot;
     */
    private JMenuItem FileOption01;
    /**
     * &quot;Hilfe&quot; Hauptmen&uuml;-Men&uuml;punkt
     */
    private JMenu HelpMenu;
    /**
     * Menu-Option &quot;Hilfe&quot; -&gt; &quot;Inhalt&quot;
     */
    private JMenuItem HelpOption01;
    /**
     * Hauptmen&uuml;
     */
    private JMenuBar MenuBar;
    /**
     * Button-Panel im unteren Teil der GUI
     */
    private JPanel bottomFrame;
    /**
     * Checkbox Verzeichnisse
     */
    private JCheckBox follow_subdir;
    /** Icon */
    private JLabel label1;
    /**
     * Icon heading of the right panel, the counterpart of label1.
     */
    private JLabel label2;
    /** Label */
    private JLabel label3;
    /**
     * Small bold hint under label1 that describes the left chooser.
     */
    private JLabel label4;
    /**
     * Frame f&uuml;r die Suchmaschine
     */
    private JPanel leftFrame;
    /**
     * Frame f&uuml;r die Homepage
     */
    private JPanel rightFrame;
    /**
     * Checkbox Meta-Tags durchsuchen
     */
    private JCheckBox searchMetaKeys;
    /**
     * Dateiauswahlbox -&gt; Suchmaschine
     */
    private JFileChooser install_dir;
    /**
     * Dateiauswahlbox -&gt; zu durchsuchende Verzeichnis
     */
    private JFileChooser search_dir;
    /**
     * Button &quot;Index erstellen&quot;
     */
    private JButton submit_btn;
    /**
     * Ueberdachung aus linkem und rechtem Panel
     */
    private JSplitPane topFrame;
    /**
     * Bottom- und top-Frame trennbar
     */
    private JSplitPane workspace;

    /**
     * Standardkonstruktor
     */
    public index() {

        // Order matters: readFromFile writes into the choosers and checkboxes created here, and
        // its stored values replace the defaults that initComponents sets.
        initComponents();
        readFromFile();

    } // index()


    /**
     * Erzeugt den Code der Oberflaeche
     */
    private void initComponents() {

        workspace = new JSplitPane();
        topFrame = new JSplitPane();
        leftFrame = new JPanel();
        label1 = new JLabel();
        label4 = new JLabel();
        install_dir = new JFileChooser();
        rightFrame = new JPanel();
        label2 = new JLabel();
        label3 = new JLabel();
        search_dir = new JFileChooser();
        bottomFrame = new JPanel();
        follow_subdir = new JCheckBox();
        searchMetaKeys = new JCheckBox();
        submit_btn = new JButton();
        MenuBar = new JMenuBar();
        FileMenu = new JMenu();
        FileOption01 = new JMenuItem();
        HelpMenu = new JMenu();
        HelpOption01 = new JMenuItem();
        AboutOption02 = new JMenuItem();

        setTitle("Suchindex erstellen");
        setBackground(new Color(255, 255, 255));
        // Closing the main window ends the whole process, including any help windows that are
        // still open.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {

                exitForm(evt);

            } // windowClosing(WindowEvent)

        }
        );

        workspace.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 1.0 gives all extra height to the chooser area, so the button bar
        // keeps its preferred height.
        workspace.setResizeWeight(1.0);
        leftFrame.setLayout(new BoxLayout(leftFrame, BoxLayout.Y_AXIS));

        leftFrame.setBackground(new Color(255, 255, 255));
        leftFrame.setPreferredSize(new Dimension(400, 400));
        label1.setHorizontalAlignment(SwingConstants.LEFT);

        label1.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
            "/smile29.gif")));
        label1.setLabelFor(install_dir);
        label1.setText("Suchmaschine");
        label1.setMinimumSize(new Dimension(0, 15));

        label1.setHorizontalTextPosition(SwingConstants.LEFT);

        leftFrame.add(label1);

        label4.setFont(new Font("Dialog", Font.BOLD, 10));
        label4.setHorizontalAlignment(SwingConstants.LEFT);
        label4.setLabelFor(install_dir);
        label4.setText(
            "Verzeichnis angeben, in dem sich die Suchmaschine befindet");
        label4.setMinimumSize(new Dimension(0, 15));

        label4.setHorizontalTextPosition(SwingConstants.LEFT);

        leftFrame.add(label4);

        // Removing the accept-all filter leaves the directory filter below as the only filter on
        // offer.
        install_dir.setAcceptAllFileFilterUsed(false);
        install_dir.setApproveButtonText("Index erstellen");
        install_dir.setBackground(new Color(204, 204, 204));
        // The chooser is embedded as a panel rather than opened as a dialog, and without its own
        // buttons nothing is ever approved; getDirectory later reads the folder straight from the
        // chooser state.
        install_dir.setControlButtonsAreShown(false);

        // Start folder only until readFromFile restores the saved one.
        install_dir.setCurrentDirectory(new File("C:\\"));
        install_dir.setDialogType(JFileChooser.CUSTOM_DIALOG);
        install_dir.setFileFilter(new FileFilter() {

            public String getDescription() {

                return "nur Verzeichnisse";

            } // getDescription()


            public boolean accept(File f) {

                return (f.isDirectory());

            } // accept(File)

        }
        );

        install_dir.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        install_dir.setForeground(new Color(0, 0, 0));
        install_dir.setToolTipText(
            "Bitte geben sie hier das Verzeichnis an, in dem sich die Suchmaschine befindet");
        install_dir.setMinimumSize(new Dimension(0, 0));
        install_dir.setOpaque(true);
        leftFrame.add(install_dir);

        topFrame.setLeftComponent(leftFrame);

        rightFrame.setLayout(new BoxLayout(rightFrame, BoxLayout.Y_AXIS));

        rightFrame.setBackground(new Color(255, 255, 255));
        // Copies the left panel's sizes so both halves of the split start equal, 400 by 400 each.
        rightFrame.setMinimumSize(leftFrame.getMinimumSize());
        rightFrame.setPreferredSize(leftFrame.getPreferredSize());
        label2.setHorizontalAlignment(SwingConstants.LEFT);

        label2.setIcon(new ImageIcon(this.getClass().getResource(
            "/smile30.gif")));
        label2.setLabelFor(search_dir);
        label2.setText("Homepage");
        label2.setMinimumSize(new Dimension(0, 15));

        label2.setHorizontalTextPosition(SwingConstants.LEFT);

        rightFrame.add(label2);

        label3.setFont(new Font("Dialog", Font.BOLD, 10));
        label3.setHorizontalAlignment(SwingConstants.LEFT);
        label3.setLabelFor(search_dir);
        label3.setText("Verzeichnis angeben, das durchsucht werden soll");
        label3.setMinimumSize(new Dimension(0, 15));

        label3.setHorizontalTextPosition(SwingConstants.LEFT);

        rightFrame.add(label3);

        search_dir.setApproveButtonText("Index erstellen");
        search_dir.setBackground(new Color(204, 204, 204));
        search_dir.setControlButtonsAreShown(false);
        search_dir.setCurrentDirectory(new File("C:\\"));
        search_dir.setDialogType(JFileChooser.CUSTOM_DIALOG);
        search_dir.setFileFilter(new FileFilter() {

            public String getDescription() {

                return
                    "suchbare Dateien (*.html; *.xml; *.shtml; *.txt)";

            } // getDescription()


            // Lists folders unless their name starts with an underscore, and lists files only with
            // one of the listed endings, which include .phtml and .htm beyond the description. The
            // check is case-sensitive: "_old" and "PAGE.HTML" are hidden, "news.htm" is shown. It
            // only affects what the chooser lists, because doIndex receives a folder from
            // getDirectory.
            public boolean accept(File f) {

                String name = f.getName();
                return ( (
                    f.isDirectory()
                    && !name.startsWith("_")
                    )
                    || (
                    f.isFile()
                    &&
                    (
                    name.endsWith(".phtml")
                    || name.endsWith(".html")
                    || name.endsWith(".htm")
			           || name.endsWith(".xml")
			           || name.endsWith(".txt")
			           || name.endsWith(".shtml")
			           )
                    )
			        );

            } // accept(File)

        }
        );

        // Hidden files and folders stay visible, subject to the filter above.
        search_dir.setFileHidingEnabled(false);
        // Files can be selected here too, but getDirectory ignores a selected file and falls back
        // to the folder currently open.
        search_dir.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        search_dir.setForeground(new Color(0, 0, 0));
        search_dir.setToolTipText(
            "Bitte geben sie das Verzeichnis an, das durchsucht werden soll");
        search_dir.setMinimumSize(new Dimension(0, 0));
        search_dir.setOpaque(true);
        rightFrame.add(search_dir);

        topFrame.setRightComponent(rightFrame);

        workspace.setTopComponent(topFrame);

        bottomFrame.setBackground(new Color(224, 224, 224));
        // The checkboxes are transparent, so the grey bottom panel shows through.
        follow_subdir.setBackground(this.getBackground());
        follow_subdir.setSelected(true);
        follow_subdir.setLabel("Unterverzeichnisse einschlie\u00dfen");
        follow_subdir.setMargin(new Insets(10, 10, 10, 10));
        // Pressing Tab in either checkbox moves focus straight to the start button.
        follow_subdir.setNextFocusableComponent(submit_btn);
        follow_subdir.setOpaque(false);
        bottomFrame.add(follow_subdir);

        searchMetaKeys.setBackground(this.getBackground());
        searchMetaKeys.setSelected(true);
        searchMetaKeys.setText("Meta-Tags durchsuchen");
        searchMetaKeys.setMargin(new Insets(10, 10, 10, 10));
        searchMetaKeys.setNextFocusableComponent(submit_btn);
        searchMetaKeys.setOpaque(false);
        bottomFrame.add(searchMetaKeys);

        submit_btn.setText("Index erstellen");
        submit_btn.setMargin(new Insets(2, 20, 2, 20));
        submit_btn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                submit_btnActionPerformed(evt);

            } // actionPerformed(ActionEvent)

        }
        );

        bottomFrame.add(submit_btn);

        workspace.setBottomComponent(bottomFrame);

        getContentPane().add(workspace, BorderLayout.CENTER);

        FileMenu.setIcon(new ImageIcon(this.getClass().getResource(
            "/smile23.gif")));
        FileMenu.setText("Datei");
        FileMenu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                FileMenuActionPerformed(evt);

            } // actionPerformed(ActionEvent)

        }
        );

        FileOption01.setText("Index erstellen");
        FileOption01.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                FileOption01ActionPerformed(evt);

            } // actionPerformed(ActionEvent)

        }
        );

        FileMenu.add(FileOption01);

        MenuBar.add(FileMenu);

        HelpMenu.setIcon(new ImageIcon(this.getClass().getResource(
            "/smile31.gif")));
        HelpMenu.setText("Hilfe");
        HelpOption01.setIcon(new ImageIcon(this.getClass().getResource(
            "/smile28.gif")));
        HelpOption01.setText("Inhalt");
        HelpOption01.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                HelpOption01ActionPerformed(evt);

            } // actionPerformed(ActionEvent)

        }
        );

        HelpMenu.add(HelpOption01);

        AboutOption02.setIcon(new ImageIcon(this.getClass().getResource(
            "/smile36.gif")));
        AboutOption02.setText("\u00dcber ...");
        AboutOption02.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                AboutOption02ActionPerformed(evt);

            } // actionPerformed(ActionEvent)

        }
        );

        HelpMenu.add(AboutOption02);

        MenuBar.add(HelpMenu);

        setJMenuBar(MenuBar);

        pack();
    } // initComponents()


    private void FileMenuActionPerformed(ActionEvent evt) {

    } // FileMenuActionPerformed(ActionEvent)


    /**
     * The menu item and the start button both lead to doIndex, so they behave the same.
     */
    private void FileOption01ActionPerformed(ActionEvent evt) {

        doIndex();

    } // FileOption01ActionPerformed(ActionEvent)


    private void AboutOption02ActionPerformed(ActionEvent evt) {

        // Opens a new help window on the about tab. Each click creates another window, and closing
        // that window only hides it, since JFrame's default close operation is HIDE_ON_CLOSE.
        help lhelp = new help();
        lhelp.selectIndex(1);
        lhelp.show();

    } // AboutOption02ActionPerformed(ActionEvent)


    private void HelpOption01ActionPerformed(ActionEvent evt) {

        // Opens a new help window on its first tab, the description page.
        new help().show();

    } // HelpOption01ActionPerformed(ActionEvent)


    private void submit_btnActionPerformed(ActionEvent evt) {

        doIndex();

    } // submit_btnActionPerformed(ActionEvent)


    private void exitForm(WindowEvent evt) {

        System.exit(0);

    } // exitForm(WindowEvent)


    /** Starte Suchindexerstellung */
    void doIndex( ) {

        // Saves the settings first, so config.ini reflects what is about to be indexed. Any
        // exception here is swallowed and indexing still runs, although writeToFile can end the
        // process on its own.
        try {

            writeToFile();

        } catch (Exception e1) {} // catch

        try {

            // Passes, in this order, the engine folder, the folder to scan and the two checkbox
            // states. Both folders come from getDirectory and match what writeToFile has just
            // stored.
            suchindexErstellen.index(getDirectory(install_dir),
                                     getDirectory(search_dir),
                                     follow_subdir.isSelected(),
                                     searchMetaKeys.isSelected());

        } catch (Exception e) {

            // The exception's string form (class name and message) is appended to the dialog text.
            JOptionPane.showMessageDialog(this,
                "Der Suchindex konnte nicht erstellt werden:\n" + e,
                "Fehler", JOptionPane.ERROR_MESSAGE);

        } // catch

    } // doIndex()


    /** Im Dateiauswahlfenster markiertes Verzeichnis, sonst das geoeffnete */
    File getDirectory(JFileChooser chooser) {

        // A selection counts only if it is a folder directly inside the folder currently open. For
        // example, with C:\site open, a selected C:\site\docs returns docs, while a selected
        // C:\site\a.html or no selection returns C:\site. A folder selected before the user
        // navigated elsewhere also yields the open folder.
        File selected = chooser.getSelectedFile();

        if (selected != null && selected.isDirectory()
            && chooser.getCurrentDirectory().equals(selected.getParentFile())) {
            return selected;
        }

        return chooser.getCurrentDirectory();

    } // getDirectory(JFileChooser)


    public static void main(String args[]) {

        new index().show();

    } // main()


    /**
     * Reads up to four lines from config.ini in the layout that writeToFile writes: engine folder,
     * folder to scan, subfolder flag and meta-tag flag. If the file is missing, a
     * FileNotFoundException is caught and every default below stays. A shorter file or a failure
     * partway keeps the values already read and the defaults for the rest.
     */
    void readFromFile() {

        File f = new File("config.ini");
        String installDir = "C:\\";
        String searchDir = "C:\\";
        boolean followSubdir = true;
        boolean metaKeys = true;

        try {
            BufferedReader br = new BufferedReader(new FileReader(f));

            // For a file reader, ready() stays true while unread data remains, so each line is
            // read only if one is there and readLine does not return null here.
            if (br.ready()) {
                installDir = br.readLine();
            }

            if (br.ready()) {
                searchDir = br.readLine();
            }

            if (br.ready()) {
                // A flag is on if the line contains "true" anywhere, so "true" and " true " count
                // as on, while "false" or an empty line count as off.
                followSubdir = br.readLine().indexOf("true") > -1;
            }

            if (br.ready()) {
                metaKeys = br.readLine().indexOf("true") > -1;
            }

        } catch (Exception e1) {}

        // Restored values override the start folders and the checked states set in initComponents.
        install_dir.setCurrentDirectory(new File(installDir));
        search_dir.setCurrentDirectory(new File(searchDir));
        follow_subdir.setSelected(followSubdir);
        searchMetaKeys.setSelected(metaKeys);

    } // readFromFile()


    /**
     * Writes the same four lines that readFromFile expects; println of a boolean writes "true" or
     * "false", which the contains check there reads back correctly.
     */
    void writeToFile() throws IOException {

        File f = new File("config.ini");

        // A missing file is created. If it cannot be created, or if it exists but is not writable,
        // the process ends with a console message instead of throwing.
        if ( !f.exists()) {

            try {

                f.createNewFile();

            } catch (IOException e) {

                System.out.println(
                    "Die Datei config.ini konnte nicht angelegt werden. Pruefen sie ob ihre Rechte fuer diesen Vorgang ausreichen und genuegend Speicherplatz zur Verfuegung steht.");

                System.exit(0);

            } // catch

        } // if

        else if ( !f.canWrite()) {

            System.out.println(
                "In die Datei config.ini konnte nicht geschrieben werden. Pruefen sie ob ihre Rechte fuer diesen Vorgang ausreichen und genuegend Speicherplatz zur Verfuegung steht.");

            System.exit(0);

        } // else if

        // FileWriter without the append flag truncates the file, so each save replaces the earlier
        // four lines.
        PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(f)));
        pw.println(getDirectory(install_dir).getPath());
        pw.println(getDirectory(search_dir).getPath());
        pw.println(follow_subdir.isSelected());
        pw.println(searchMetaKeys.isSelected());
        // Closing flushes the BufferedWriter; the lines reach the file only at this point.
        pw.close();

    } // writeToFile()


} // class index
