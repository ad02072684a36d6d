/*
 * Runs the indexer's main class as a separate JVM in a fresh engine folder, against a small
 * homepage built before each test. It then reads the lines of suchdaten.dat from suchdaten.zip.
 * Each line before the last is one page entry of path, title and text. The last line is the word
 * library, parsed by library into a sorted map. One test turns both flags on and expects the
 * subdirectory page and the meta keywords to be indexed; the other turns both off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Kommandozeile: suchindexErstellen &lt;Homepage&gt; &lt;true|false&gt; &lt;true|false&gt;
 * im Verzeichnis der Suchmaschine, als eigener Prozess (main endet mit System.exit(1))
 */
public class suchindexErstellenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File hp;

    @Before
    public void homepage() throws Exception {

        // The fixture mixes indexed and excluded content: a script block, a folder starting with
        // an underscore, a PDF, a plain text file and a page one level down.
        hp = tmp.newFolder("hp");
        write("seite.html", "<html><head><title>Gartenseite</title>"
            + "<meta name=\"keywords\" content=\"Alpha, Bravo, Charlie\"></head>"
            + "<body><p>Kompost und Beete</p><script>var geheimnis = 1;</script></body></html>");
        write("notiz.txt", "Regenwasser sammeln");
        write("unter/tief.html", "<html><head><title>Tief</title>"
            + "<meta name=\"keywords\" content=\"Delta Echo Foxtrott\"></head><body><p>Wurzel</p></body></html>");
        write("_privat/versteckt.html", "<p>Versteckt</p>");
        write("dokument.pdf", "Pdfinhalt");
    }


    @Test
    public void mitUnterverzeichnissenUndMetaKeywords() throws Exception {

        // Both flags true: three page lines plus the library line, hence size 4 below.
        List<String> dat = run("true", "true");
        int seite = dat.indexOf("(./../hp/seite.html,Gartenseite,Kompost und Beete)");
        int tief = dat.indexOf("(./../hp/unter/tief.html,Tief,Wurzel)");
        assertTrue(dat.toString(), seite >= 0 && tief >= 0
            && dat.contains("(./../hp/notiz.txt,kein Titel,Regenwasser sammeln)"));
        assertEquals(dat.toString(), 4, dat.size());

        // kein Skript, kein Stoppwort, nichts aus "_privat" und dem PDF
        Map<String, String> library = library(dat.get(3));
        // TreeMap keys come out sorted, so the expected list is alphabetical. Words appear in the
        // shortened form the indexer stores, and the stop word "und" is absent.
        assertEquals(Arrays.asList("alpha", "bee", "bravo", "charli", "delta", "echo", "foxtrot", "gartensei",
            "kompos", "regenwass", "sammeln", "tief", "wurzel"), Arrays.asList(library.keySet().toArray()));
        assertEquals("|~t\"" + seite + "\"", library.get("kompos"));
        assertEquals("\"" + seite + "\"", library.get("alpha"));
        assertEquals("|~e\"" + seite + "\"", library.get("charli"));
        assertEquals("\"" + tief + "\"", library.get("delta"));
        assertEquals("|~t\"" + tief + "\"", library.get("foxtrot"));
    }


    @Test
    public void ohneUnterverzeichnisseUndMetaKeywords() throws Exception {

        List<String> dat = run("false", "false");
        // Without the flags tief.html is skipped, leaving two page lines and the library at index
        // 2.
        assertEquals(dat.toString(), 3, dat.size());
        assertTrue(dat.toString(), dat.contains("(./../hp/seite.html,Gartenseite,Kompost und Beete)"));
        assertEquals(Arrays.asList("bee", "gartensei", "kompos", "regenwass", "sammeln"),
            Arrays.asList(library(dat.get(2)).keySet().toArray()));
    }


    /** Startet den Indexer im Verzeichnis der Suchmaschine, liefert die Zeilen von suchdaten.dat */
    private List<String> run(String follow, String metaKeys) throws Exception {

        File engine = tmp.newFolder("engine");
        // The class path entry is the folder or archive from which the compiled indexer was
        // loaded.
        String classes = new File(suchindexErstellen.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // The working directory is the engine folder, so suchdaten.zip is written there. Stdout is
        // discarded so a full pipe cannot stall the child, and stderr shows in the test log.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", classes, "suchindexErstellen", hp.getPath(), follow, metaKeys)
            .directory(engine).redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Fails when the process runs longer than 60 seconds.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(1, p.exitValue());
        try (ZipFile zip = new ZipFile(new File(engine, "suchdaten.zip"))) {
            return Arrays.asList(new String(zip.getInputStream(zip.getEntry("suchdaten.dat")).readAllBytes()).split("\n"));
        }
    }


    /** [wort=eintrag, ...] als Map */
    private static Map<String, String> library(String line) {

        Map<String, String> library = new TreeMap<>();
        // Drops the enclosing brackets, splits entries on comma-space, and splits each entry at
        // its first '='.
        for (String entry : line.substring(1, line.length() - 1).split(", ")) {
            library.put(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
        }
        return library;
    }


    private void write(String name, String text) throws Exception {

        File f = new File(hp, name);
        // Creates unter and _privat as needed before writing.
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

} // class suchindexErstellenTest
