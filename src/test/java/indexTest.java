/*
 * Drives the main window end to end. Each test writes config.ini in the working directory, opens
 * the window, lets a callback act on the homepage file chooser, and clicks "Index erstellen". A
 * replacement SecurityManager turns System.exit into a recorded status plus a SecurityException. A
 * background thread closes any showing dialog and keeps its message in meldung. The first test
 * expects exit status 1, the changed homepage saved back to config.ini, and suchdaten.zip in the
 * engine folder. The second expects no exit, an error message and no archive.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.function.Consumer;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Hauptfenster: Einstellungen aus config.ini, "Index erstellen" schreibt config.ini und suchdaten.zip
 */
public class indexTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Text der zuletzt geschlossenen Meldung */
    private volatile String meldung;

    @Test
    public void indexErstellenMitEinstellungenAusConfigIni() throws Exception {

        File engine = tmp.newFolder("engine");
        File site = tmp.newFolder("site");
        File hp = tmp.newFolder("site", "hp");
        new File(hp, "unter").mkdir();
        Files.writeString(new File(site, "andere.html").toPath(), "<p>Baum</p>");
        Files.writeString(new File(hp, "seite.html").toPath(),
            "<html><head><title>Startseite</title></head><body><p>Garten</p></body></html>");
        Files.writeString(new File(hp, "unter/tief.html").toPath(), "<p>Wurzel</p>");
        // Four lines, each ending in a newline: engine folder, homepage folder and two flags.
        String settings = engine.getCanonicalPath() + "\n" + site.getCanonicalPath() + "\nfalse\ntrue\n";

        // ein Klick auf "hp" in der Liste markiert das Verzeichnis, ohne es zu oeffnen
        assertEquals(1, indexErstellen(settings,
            homepage -> homepage.setSelectedFile(new File(homepage.getCurrentDirectory(), "hp"))));
        // Only the homepage line changes: the site path is replaced by the hp folder marked in the
        // file chooser.
        assertEquals(settings.replace(site.getCanonicalPath(), hp.getCanonicalPath()),
            Files.readString(new File("config.ini").toPath()));
        try (ZipFile zip = new ZipFile(new File(engine, "suchdaten.zip"))) {
            String dat = new String(zip.getInputStream(zip.getEntry("suchdaten.dat")).readAllBytes());
            // Index paths are relative to the engine folder, which is a sibling of site, hence
            // ./../site/hp/seite.html. Each entry holds path, title and body text.
            assertTrue(dat, dat.startsWith("(./../site/hp/seite.html,Startseite,Garten)\n"));
            // andere.html lies outside the chosen homepage and tief.html lies in a subdirectory,
            // so neither may appear.
            assertFalse(dat, dat.contains("tief.html") || dat.contains("andere.html"));
        }
    }

    @Test
    public void fehlerWirdGemeldet() throws Exception {

        File engine = tmp.newFolder("engine");
        File hp = tmp.newFolder("hp");
        String settings = engine.getCanonicalPath() + "\n" + hp.getCanonicalPath() + "\nfalse\ntrue\n";

        // das Homepage-Verzeichnis verschwindet, waehrend das Fenster offen ist
        assertEquals(-1, indexErstellen(settings, homepage -> hp.delete()));
        assertTrue(meldung, meldung != null && meldung.startsWith("Der Suchindex konnte nicht erstellt werden"));
        assertFalse(new File(engine, "suchdaten.zip").exists());
    }

    /** config.ini schreiben, Hauptfenster oeffnen, "Index erstellen" klicken; liefert den Exit-Status */
    private int indexErstellen(String settings, Consumer<JFileChooser> homepage) throws Exception {

        Files.writeString(new File("config.ini").toPath(), settings);
        // Stays -1 unless checkExit runs. It is an array so the anonymous class can write to it.
        int[] exitStatus = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {

            // Allowing every permission is what lets the finally block install the previous
            // SecurityManager again.
            public void checkPermission(Permission perm) {}

            public void checkExit(int status) {

                exitStatus[0] = status;
                // Throwing stops the exit, so the test JVM keeps running and the recorded status
                // can be returned.
                throw new SecurityException("System.exit(" + status + ")");

            }

        });
        // schliesst die Meldung, die nach einem Fehler (auch dem gestoppten System.exit) erscheint
        Thread dialog = new Thread(() -> {
            try {
                while (true) {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing()) {
                            // Expects the dialog's first component to be a JOptionPane with a
                            // String message. meldung is volatile because this thread writes it
                            // and the test thread reads it.
                            meldung = (String) ((JOptionPane) ((JDialog) w).getContentPane()
                                .getComponent(0)).getMessage();
                            // Disposal is queued to the event thread, which owns Swing components.
                            // The loop may see the same dialog once more before that runs.
                            SwingUtilities.invokeLater(w::dispose);
                        }
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {}
        });
        dialog.start();
        try {
            // The whole sequence runs as one event-thread task. invokeAndWait returns only after
            // the click handler and the dispose have finished.
            SwingUtilities.invokeAndWait(() -> {
                index window = new index();
                // Component path: the content pane holds a split pane. Its top is another split
                // pane, whose right side has the homepage file chooser at index 2. Its bottom
                // component holds the buttons.
                JSplitPane workspace = (JSplitPane) window.getContentPane().getComponent(0);
                Container right = (Container) ((JSplitPane) workspace.getTopComponent()).getRightComponent();
                homepage.accept((JFileChooser) right.getComponent(2));
                for (Component c : ((Container) workspace.getBottomComponent()).getComponents())
                    if (c instanceof JButton && "Index erstellen".equals(((JButton) c).getText()))
                        ((JButton) c).doClick();
                window.dispose();
            });
        } finally {
            // Stops the dialog closer and restores the old SecurityManager, even when the task
            // throws.
            dialog.interrupt();
            System.setSecurityManager(before);
        }
        return exitStatus[0];
    }

} // class indexTest
