/*
 * Shows a read-only help window with two tabs, each holding an HTML page loaded from the classpath
 * (readme.html and about.html) inside a bordered scroll pane. When loading throws an IOException,
 * it shows an inline German error page instead. The constructor builds and packs the whole frame
 * but leaves it hidden, so callers pick a tab with selectIndex and then show it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.border.LineBorder;

public class help extends JFrame {

    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTabbedPane jTabbedPane1;
    private JTextPane jTextPane1;
    private JTextPane jTextPane2;

    /**
     * Builds the frame without making it visible; the caller must show it.
     */
    public help() {

        initComponents();

    } // help()


    /** Erzeugt den Code der Oberflaeche
     */
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        jTextPane1 = new JTextPane();
        jScrollPane2 = new JScrollPane();
        jTextPane2 = new JTextPane();

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));

        setTitle("Suchindex erstellen");

        jTabbedPane1.setBackground(new Color(204, 204, 255));

        jScrollPane1.setViewportBorder(new LineBorder(new Color(100, 100, 150), 4));

        jTextPane1.setBackground(new Color(250, 250, 255));
        // The content type must be HTML before setPage or setText, otherwise the fallback markup
        // in the catch block would appear as literal tags.
        jTextPane1.setContentType("text/html");
        jTextPane1.setEditable(false);
        jTextPane1.setPreferredSize(new Dimension(500, 600));
        try {
	        jTextPane1.setPage(getClass().getResource("/readme.html"));
        } catch (IOException e) {
            jTextPane1.setText("<H2>Hilfedatei konnte nicht geladen werden.</h2>" +
                               "<P>M\u00f6glicherweise wurde die Datei besch\u00e4digt. Eine intakte " +
                               "Version erhalten sie auf <A HREF=http://www.projektseite.example TARGET=_blank>www.projektseite.example</A></P>");
        }
        jScrollPane1.setViewportView(jTextPane1);

        jTabbedPane1.addTab("Beschreibung", new ImageIcon(getClass().getResource("/smile28.gif")), jScrollPane1);

        jScrollPane2.setViewportBorder(new LineBorder(new Color(100, 100, 150), 4));

        jTextPane2.setBackground(new Color(250, 250, 255));
        jTextPane2.setContentType("text/html");
        jTextPane2.setEditable(false);
        jTextPane2.setPreferredSize(new Dimension(500, 600));
        try {
	        jTextPane2.setPage(getClass().getResource("/about.html"));
        } catch (IOException e) {
            jTextPane2.setText("<H2>Hilfedatei konnte nicht geladen werden.</h2>" +
                               "<P>M\u00f6glicherweise wurde die Datei besch\u00e4digt. Eine intakte " +
                               "Version erhalten sie auf <A HREF=http://www.projektseite.example TARGET=_blank>www.projektseite.example</A></P>");
        }
        // Replaces the border set above with the very same border object used by the first pane,
        // so both panes share one LineBorder instance.
        jScrollPane2.setViewportBorder(jScrollPane1.getViewportBorder());
        jScrollPane2.setViewportView(jTextPane2);

        // Tab order fixes the indices that selectIndex relies on: 0 is the description page and 1
        // is this about page.
        jTabbedPane1.addTab("\u00dcber ...", new ImageIcon(getClass().getResource("/smile36.gif")), jScrollPane2);

        getContentPane().add(jTabbedPane1);

        // Sizes the frame from the 500 by 600 preferred size of the text panes plus the tab and
        // border insets.
        pack();
    } // initComponents()


    public static void main(String args[]) {

        new help().show();

    } // main()


    /**
     * Selektiert den Tab indexAt
     * 0: Readme.html
     * 1: About.html
     */
    public void selectIndex(int indexAt) {

        // JTabbedPane accepts -1 (no selection) up to the tab count minus one, here 1; any other
        // value throws IndexOutOfBoundsException.
        jTabbedPane1.setSelectedIndex(indexAt);

    } // selectIndex(int)

} // class help
