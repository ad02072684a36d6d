/*
 * Opens the main window on the Swing event thread and clicks the first two items of its second
 * menu. After each click, shownPage finds the showing help frame and waits until the expected
 * phrase has loaded. It then disposes that frame and returns the tab title and text, so the next
 * lookup cannot find the old window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * Hilfe -&gt; Inhalt und Hilfe -&gt; &Uuml;ber ... im Hauptfenster oeffnen das Hilfefenster
 */
public class helpTest {

    @Test
    public void hilfeMenueOeffnetBeschreibungUndUeber() throws Exception {

        // A one-element array lets the lambda, which runs on the event thread, hand the created
        // window back to the test thread.
        index[] window = new index[1];
        SwingUtilities.invokeAndWait(() -> window[0] = new index());
        JMenuBar menuBar = window[0].getJMenuBar();
        assertEquals("Hilfe", menuBar.getMenu(1).getText());

        SwingUtilities.invokeAndWait(() -> menuBar.getMenu(1).getItem(0).doClick());
        String page = shownPage("config.ini");
        assertTrue(page, page.startsWith("Beschreibung: Suchindex erstellen"));
        assertTrue(page, page.contains("config.ini"));

        SwingUtilities.invokeAndWait(() -> menuBar.getMenu(1).getItem(1).doClick());
        page = shownPage("Ein Java-Programm");
        assertTrue(page, page.startsWith("\u00dcber ...: Suchindex erstellen"));
        assertTrue(page, page.contains("Ein Java-Programm"));

        window[0].dispose();
    }


    /**
     * Titel des gewaehlten Tabs im offenen Hilfefenster und der Text seiner Seite,
     * sobald er <code>expected</code> enthaelt (setPage laedt im Hintergrund); schliesst das Fenster
     */
    private static String shownPage(String expected) throws Exception {

        for (Frame f : Frame.getFrames()) {
            if (f instanceof help && f.isShowing()) {
                JTabbedPane tabs = (JTabbedPane) ((help) f).getContentPane().getComponent(0);
                JTextPane pane = (JTextPane) ((JScrollPane) tabs.getSelectedComponent()).getViewport().getView();
                String text = "";
                // Polls up to 100 times at 50 ms, about five seconds. If the phrase never appears,
                // the last text read is still returned, and the failing assertion prints it.
                for (int i = 0; i < 100 && !text.contains(expected); i++) {
                    Thread.sleep(50);
                    Document doc = pane.getDocument();
                    text = doc.getText(0, doc.getLength()).trim();
                }
                f.dispose();
                return tabs.getTitleAt(tabs.getSelectedIndex()) + ": " + text;
            }
        }
        // Returned when no help frame is showing, so both following assertions fail with this text
        // as their message.
        return "kein Hilfefenster offen";
    }

} // class helpTest
