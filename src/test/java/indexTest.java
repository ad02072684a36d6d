import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.zip.ZipFile;

import javax.swing.JButton;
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

    @Test
    public void indexErstellenMitEinstellungenAusConfigIni() throws Exception {

        File engine = tmp.newFolder("engine");
        File hp = tmp.newFolder("hp");
        new File(hp, "unter").mkdir();
        Files.writeString(new File(hp, "seite.html").toPath(),
            "<html><head><title>Startseite</title></head><body><p>Garten</p></body></html>");
        Files.writeString(new File(hp, "unter/tief.html").toPath(), "<p>Wurzel</p>");
        String settings = engine.getCanonicalPath() + "\n" + hp.getCanonicalPath() + "\nfalse\ntrue\n";
        File config = new File("config.ini");
        Files.writeString(config.toPath(), settings);

        int[] exitStatus = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {

            public void checkPermission(Permission perm) {}

            public void checkExit(int status) {

                exitStatus[0] = status;
                throw new SecurityException("System.exit(" + status + ")");

            }

        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                index window = new index();
                JSplitPane workspace = (JSplitPane) window.getContentPane().getComponent(0);
                for (Component c : ((Container) workspace.getBottomComponent()).getComponents())
                    if (c instanceof JButton && "Index erstellen".equals(((JButton) c).getText()))
                        ((JButton) c).doClick();
                window.dispose();
            });
        } finally {
            System.setSecurityManager(before);
        }

        assertEquals(1, exitStatus[0]);
        assertEquals(settings, Files.readString(config.toPath()));
        try (ZipFile zip = new ZipFile(new File(engine, "suchdaten.zip"))) {
            String dat = new String(zip.getInputStream(zip.getEntry("suchdaten.dat")).readAllBytes());
            assertTrue(dat, dat.startsWith("(./../hp/seite.html,Startseite,Garten)\n"));
            assertFalse(dat, dat.contains("tief.html"));
        }
    }

} // class indexTest
