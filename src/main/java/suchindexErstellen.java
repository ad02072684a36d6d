/*
 * Builds a keyword search index for a folder of web pages and writes it to data files in the
 * current directory. `index` stores the options in static fields. `indexDirectory` walks the tree
 * and hands each matching page to `indexFile`. `indexFile` scans each page one character at a
 * time, with a small tag state machine, and passes each word to `moveToLibrary`. `moveToLibrary`
 * reduces each word to a stem and records which page it came from in the shared `library` map.
 * Each page that contributes words also adds a record to `buffer`, and the writer chosen by
 * `version` saves `buffer` and `library` and then ends the JVM.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.TreeMap;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class suchindexErstellen {
	/**
	 * Number given to the next page record; stored in `library` as the page id, so ids match the
	 * 0-based order of records in `buffer`.
	 */
	static int fileNr	 			= 0;
	/**
	 * Maps each word stem to a string of endings, then quoted page ids, such as `|~er"0"1"`; the
	 * TreeMap keeps keys sorted, so the output lists stems alphabetically.
	 */
	static TreeMap library			= new TreeMap();
	/**
	 * Title and the first roughly 50 characters of body text gathered for the page being scanned;
	 * cleared once its record is written.
	 */
	static String fileTitle			= "";
	static String fileDescr			= "";
	static boolean follow			= true;
	static boolean metaKeys			= true;
	/**
	 * All page records so far, one per line, in the format picked by `version`.
	 */
	static String buffer			= "";
	static String installDir		= "";
	/**
	 * Picks the output writer (1 JavaScript, 2 Java/zip, 3 and 4 PHP) and also which tags count as
	 * indexable text; version 4 adds extra file, folder and include filters.
	 */
	static int version				= 2;

	/**
	Erstellt Suchindex für komplette Webseite, Installationsverzeichnis ist das aktuelle Verzeichnis:
	Arg0 = Pfad des Startverzeichnisses (relativ)
	Arg1 = Unterverzeichnisse durchsuchen (true/false)
	Arg2 = Meta Keywords in Index aufnehmen (true/false)
	1 JavaScript, 2 Java, 3 PHP3, 4 PHP4
	***/
	public static void main(String args[]) throws FileNotFoundException, IOException {
		// The output always goes to the canonical path of ".", and the flags are true only for the
		// exact lowercase text "true".
		index(new File("."), new File(args[0]), "true".equals(args[1]), "true".equals(args[2]));
	}

	//version festlegen: 1 für JavaScript/Netscape, 2 für Java/Netscape, 3 für PHP3
	public static void index(File installDirFile, File indexFile, boolean follow, boolean metaKeys) throws FileNotFoundException, IOException {
		suchindexErstellen.follow	= follow;
		suchindexErstellen.metaKeys	= metaKeys;
		// Page paths in the records are written relative to this canonical path, through
		// `localPath`.
		installDir	= installDirFile.getCanonicalPath();

		// The whole tree must be scanned before the chosen writer runs, since each writer saves
		// the finished `buffer` and `library` in one go.
		indexDirectory(indexFile);
		switch (version) {
			case 1: //JavaScript
				indexJs(indexFile);
				break;
			case 2: //Java
				indexJava(indexFile);
				break;
			case 3: //PHP3
				indexPhp(indexFile);
			break;
			case 4: //PHP4
				indexPhp(indexFile);
			break;
			default:
				break;
		}
	}

	/**
	 * Writes the index as two plain files for PHP: keywords.dat holds the stem entries and
	 * documents.dat holds the page records. The program exits with status 0 if a file cannot be
	 * created or written, and with status 1 after a successful write.
	 */
	private static void indexPhp(File indexFile) throws FileNotFoundException, IOException {
		File categoryFile	= new File(installDir + File.separator + "keywords.dat");
		System.out.println("Erstelle Datei " + categoryFile.toString());
		if(!categoryFile.exists()) {
			try {
				categoryFile.createNewFile();
			} catch(IOException e) {
				System.out.println("Konnte Datei " + categoryFile.toString() + " nicht erstellen");
				System.exit(0);
			}
		} else {
			if(!categoryFile.canWrite()) {
				System.out.println("Konnte Datei " + categoryFile.toString() + " nicht zum schreiben öffnen");
				System.exit(0);
			}
		}

		File fileFile	= new File(installDir + File.separator + "documents.dat");
		System.out.println("Erstelle Datei " + fileFile.toString());
		if(!fileFile.exists()) {
			try {
				fileFile.createNewFile();
			} catch(IOException e) {
				System.out.println("Konnte Datei " + fileFile.toString() + " nicht erstellen");
				System.exit(0);
			}
		} else {
			if(!fileFile.canWrite()) {
				System.out.println("Konnte Datei " + fileFile.toString() + " nicht zum schreiben öffnen");
				System.exit(0);
			}
		}

		PrintWriter writer	= new PrintWriter(new BufferedWriter(new FileWriter(categoryFile)));
		// `entrySet().toString()` yields `[stem=value, stem=value]`; both brackets are turned into
		// spaces and trimmed, so the file holds only comma-separated `stem=value` pairs.
		writer.print(library.entrySet().toString().replace('[',' ').replace(']',' ').trim());
		writer.close();
		writer	= new PrintWriter(new BufferedWriter(new FileWriter(fileFile)));
		writer.print(buffer);
		writer.close();

		// Ends the JVM, so `index` does not return to its caller after this writer runs.
		System.exit(1);
	}

	/**
	 * Writes suchdaten.js with every `ADD(...)` record line first, followed by one
	 * `KEYWORDS('...')` call holding the bracketed entry list; exits with 0 on a file problem and
	 * 1 when done.
	 */
	private static void indexJs(File indexFile) throws FileNotFoundException, IOException {
		File dataFile	= new File(installDir + File.separator + "suchdaten.js");
		if(!dataFile.exists()) {
			try {
			dataFile.createNewFile();
			} catch(IOException e) {
				System.exit(0);
			}
		} else {
			if(!dataFile.canWrite()) {
				System.exit(0);
			}
		}
		PrintWriter writer	= new PrintWriter(new BufferedWriter(new FileWriter(dataFile)));
		writer.println(buffer);
		writer.println("KEYWORDS('" + library.entrySet() + "')");
		writer.close();

		System.exit(1);
	}

	/**
	 * Writes a zip holding one entry, suchdaten.dat, that contains the records followed by the
	 * bracketed entry list and a newline, at the highest deflate level.
	 */
	private static void indexJava(File indexFile) throws FileNotFoundException, IOException {
		File zipFile		= new File(installDir + File.separator + "suchdaten.zip");
		ZipEntry zipEntry	= new ZipEntry("suchdaten.dat");

		if(!zipFile.exists()) {
			try {
				zipFile.createNewFile();
			} catch(IOException e) {
				System.exit(0);
			}
		} else {
			if(!zipFile.canWrite()) {
				System.exit(0);
			}
		}
		ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(zipFile));
		zipStream.setLevel(Deflater.BEST_COMPRESSION);
		zipStream.putNextEntry(zipEntry);
		// `getBytes()` uses the platform default charset, so umlauts in titles and descriptions
		// are encoded by whatever default the JVM runs with.
		zipStream.write(buffer.getBytes());
		zipStream.write(new String(library.entrySet() + "\n").getBytes());
		zipStream.finish();
		zipStream.close();

		// As with the other writers, the JVM exits with status 1 after the zip is closed.
		System.exit(1);
	}

	/**
	Indexiert Verzeichnis <code>dir</code>
	@param dir Verzeichnis, welches indexiert werden soll
	***/
	private static void indexDirectory(File dir) throws FileNotFoundException, IOException {
		String files[] = dir.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return (name.endsWith(".php3") || name.endsWith(".php4") || name.endsWith(".php") || name.endsWith(".phtml") || name.endsWith(".html") || name.endsWith(".htm") || name.endsWith(".xml") || name.endsWith(".txt") || name.endsWith(".shtml"));}});
		String fileName = new String();

		int i = 0;
		for(; i < files.length; i++) {
			// The bare name is kept because the version 4 prefix test needs it after `files[i]` is
			// replaced by the full path.
			fileName = files[i];
			files[i] = dir + File.separator + files[i];
			if(new File(files[i]).isFile()) {
				// Outside version 4 every matching file is indexed; in version 4 only names
				// starting with one of the listed prefixes are.
				if((version != 4) || (fileName.startsWith("art")
				|| fileName.startsWith("community")
				|| fileName.startsWith("awards-")
				|| fileName.startsWith("community-news")
				|| fileName.startsWith("community-search")
				|| fileName.startsWith("fun-")
				|| fileName.startsWith("hp-")
				|| fileName.startsWith("info-")
				|| fileName.startsWith("love-")
				|| fileName.startsWith("mail-")
				|| fileName.startsWith("music-")
				|| fileName.startsWith("stories-"))) {
					indexFile(new File(files[i]));
				}
			}
		}

		// Lists the folder again without a filter, because subfolders do not pass the extension
		// filter above.
		files = dir.list();
		for(i=0; i < files.length; i++) {
			// Recursion happens only when `follow` is set, and folders starting with "_" are
			// always skipped; version 4 also skips the listed folder prefixes. Files are indexed
			// before subfolders, so page ids number a folder's own pages first.
			if(follow && !files[i].startsWith("_") && new File(dir + File.separator + files[i]).isDirectory())
				if((version != 4) || (!files[i].startsWith("pub")
				&& !files[i].startsWith("searchengine")
				&& !files[i].startsWith("beispiel")
				&& !files[i].startsWith("weblinks")
				&& !files[i].startsWith("sound")
				&& !files[i].startsWith("skripte")
				&& !files[i].startsWith("sitemap")
				&& !files[i].startsWith("hilfe")
				&& !files[i].startsWith("index")
				&& !files[i].startsWith("images")
				&& !files[i].startsWith("tom"))) {
					System.out.println("indexiere Verzeichnis: " + files[i]);
					indexDirectory(new File(dir + File.separator + files[i]));
				}
		}
	}

	/**
	Indexiert Datei <code>file</code>
	@param file Datei, welche indexiert werden soll
	***/
	private static boolean indexFile(File file) throws FileNotFoundException, IOException {
		// Returns true once the reader is closed, whether or not the page added a word. The caller
		// relies only on the side effects on `library`, `buffer` and `fileNr`.
		BufferedReader reader = null;
		// Set by the first word that `moveToLibrary` accepts. Only then does the page get a record
		// and an id, so pages without indexable words use no id.
		boolean added	= false;

		if(!file.exists() && !file.canRead())
			return false;

		reader = new BufferedReader(new FileReader(file));
		int nextChar	= 0;
		boolean inTag		= false;
		boolean inWebbot	= false;
		boolean inPhpTag	= false;
		boolean inComment	= false;
		boolean inScript	= false;
		// Holds the text of the current or last opening tag. After '>' it keeps deciding how the
		// following text is treated, while a closing tag empties it.
		String sTag	= "";
		String word	= "";
		String tempDescrBuffer = "";
		String sBuffer	= "";
		System.out.println("indexiere Datei: " + file);

		do {
			try{
				nextChar=reader.read();  
			}catch(IOException e){
				System.exit(0);
			}
			switch(nextChar) {
				// '<' starts a new tag only when not already inside one, and resets the tag text.
				case 60: // <
					if(!inTag) {
						inTag	= true;
						sTag	= "";
					}
				break;
				case 62: // >
					// Tag text is still in its original case here; it is lowercased only further
					// down.
					if(!inScript && sTag.startsWith("script"))
						inScript	= true;
					// A block-like tag puts a single separating space into the description while
					// it is under 50 characters. `startsWith("h")` also matches html, head and hr.
					if(!inScript && !inPhpTag && !inComment && !inWebbot && fileDescr.length() < 50
					&& (sTag.startsWith("p") || sTag.startsWith("div") || sTag.startsWith("table")
					|| sTag.startsWith("tbody") || sTag.startsWith("tr") || sTag.startsWith("td")
					|| sTag.startsWith("hr") || sTag.startsWith("h") || sTag.startsWith("ol")
					|| sTag.startsWith("ul") || sTag.startsWith("li"))) {
						fileDescr	= fileDescr.trim();
						fileDescr	= fileDescr + " ";
					}
					inTag	= false;
					// While inside a script, body characters keep going into `sTag`, so the end is
					// found by the tag text starting or ending with "/script".
					if(inScript && (sTag.endsWith("/script") || sTag.startsWith("/script")))
						inScript	= false;
					// A closing tag empties `sTag`, so text after `</title>` is no longer
					// collected as title.
					if(!inScript && sTag.startsWith("/"))
						sTag	= "";
					else
						sTag	= sTag.toLowerCase();
					// Title and block tags close the word in progress, so a word never spans two
					// paragraphs or cells.
					if(!inScript && !inPhpTag && !inComment && !inWebbot && !inTag
					&& (sTag.equals("title")
					|| sTag.startsWith("p") || sTag.startsWith("div") || sTag.startsWith("table")
					|| sTag.startsWith("tbody") || sTag.startsWith("tr") || sTag.startsWith("td")
					|| sTag.startsWith("hr") || sTag.startsWith("h") || sTag.startsWith("ol")
					|| sTag.startsWith("ul") || sTag.startsWith("li"))) {
						if(added == false)
							added	= moveToLibrary(word);
						else
							moveToLibrary(word);
						word	= "";
					} else if(!inScript && !inPhpTag && !inComment && metaKeys && !inWebbot && !inTag && sTag.startsWith("meta")
					&& (sTag.indexOf("name") != -1 && sTag.indexOf("name") < sTag.indexOf("keywords"))
					&& sTag.indexOf("keywords") < sTag.indexOf("content")) {
						String tempBuffer	= "";
						tempBuffer	= sTag.substring(sTag.indexOf("content") + 7, sTag.length());	// ="nse, " kw "; 87354321
						tempBuffer	= tempBuffer.substring(tempBuffer.indexOf("=") + 1, tempBuffer.length()); // " kw "; 87354321
						// When the value is quoted, `remove` with the same start and end string
						// deletes each double quote one by one, which leaves `haus, garten`.
						if(tempBuffer.indexOf("\"") < tempBuffer.indexOf("\"", tempBuffer.indexOf("\"") + 1))
							tempBuffer	= remove(tempBuffer, "\"", "\""); //" keywords "
		
						// A comma list is split on commas and trimmed. Otherwise the value is
						// split on single spaces; in both cases the last piece is passed on below.
						if(tempBuffer.indexOf(",") != -1) { // es ist Komma-Liste
							while(tempBuffer.indexOf(",") != -1) {
								if(added == false)
									added	= moveToLibrary(tempBuffer.substring(0, tempBuffer.indexOf(",")));
								else
									moveToLibrary(tempBuffer.substring(0, tempBuffer.indexOf(",")));
								tempBuffer	= tempBuffer.substring(tempBuffer.indexOf(",") + 1, tempBuffer.length()).trim();
							}
						} else { // Leerzeichen-Liste
							while(tempBuffer.indexOf(" ") != -1) {
								if(added == false)
									added	= moveToLibrary(tempBuffer.substring(0, tempBuffer.indexOf(" ")));
								else
									moveToLibrary(tempBuffer.substring(0, tempBuffer.indexOf(" ")));
								tempBuffer	= tempBuffer.substring(tempBuffer.indexOf(" ") + 1, tempBuffer.length());
							}
						}
						if(added == false) // letzter Eintrag der Liste
							added	= moveToLibrary(tempBuffer);
						else
							moveToLibrary(tempBuffer);
					} else if(inPhpTag && sTag.endsWith("?")) {
						inPhpTag	= false;
					} else if(inComment && sTag.endsWith("--")) {
						inComment	= false;
					}
	
					// In version 4, text between one of the listed include webbot comments and the
					// next webbot comment is not indexed.
					if(version == 4 && inWebbot && sTag.startsWith("!--webbot"))
						inWebbot	= false;
					else if(version == 4 && !inWebbot && (
					sTag.startsWith("!--webbot bot=\"include\" u-include=\"top-")
					|| sTag.startsWith("!--webbot bot=\"include\" u-include=\"new-")
					|| sTag.startsWith("!--webbot bot=\"include\" u-include=\"head-")
					|| sTag.startsWith("<!--webbot bot=\"Include\" U-Include=\"weblinks/"))) {
						inWebbot	= true;
					}
					break;
				// Also runs once for the end-of-stream value -1, which counts as a separator, so
				// the last pending word is still stored.
				default: // alles andere
					// Only text outside tags, scripts, PHP blocks, comments and version 4 include
					// regions counts as page content.
					if(!inScript && !inPhpTag && !inComment && !inWebbot && !inTag) { // tatsächlicher Inhalt
						// Titel sammeln
						if(sTag.startsWith("title")) {
							// Under a title tag every character goes into the title, and control
							// and space characters become a single space.
							if (nextChar > 32)
								fileTitle += (char)nextChar;
							else
								fileTitle += (char)32;
						}
	
						// Zeichen gehört zu einem Wort
						if(!(word + (char)nextChar).endsWith("&nbsp;")
						&& !sTag.startsWith("?") && !sTag.startsWith("!")
						&& !sTag.startsWith("script") && !sTag.startsWith("style")
						&& (((version == 3 || version == 4) && (sTag.startsWith("p") || sTag.startsWith("td") || sTag.equals("big") || sTag.equals("b") || sTag.equals("i") || sTag.equals("em") || sTag.equals("u") || sTag.equals("strong") || sTag.startsWith("h") || sTag.startsWith("title") || sTag.startsWith("span") || sTag.startsWith("font") || sTag.equals("li")))
						|| (version == 2 && !sTag.startsWith("meta") && !sTag.startsWith("a"))
						|| (version == 1 && (sTag.equals("big") || sTag.equals("b") || sTag.equals("i") || sTag.equals("em") || sTag.equals("u") || sTag.equals("strong")
						|| sTag.startsWith("h") || sTag.startsWith("title")
						|| sTag.startsWith("h") || sTag.startsWith("span") || sTag.startsWith("font") || sTag.equals("li"))))
						&& ((nextChar > 64 && nextChar < 91) || (nextChar > 96 && nextChar < 123) ||(nextChar > 191 && nextChar < 257) || nextChar == 38 || nextChar == 59)) {
							// The description collects body text only, never title text, and stops
							// growing at 50 characters.
							if(!sTag.startsWith("title") && fileDescr.length() < 50)
								fileDescr	+= (char)nextChar;
							word	= word + (char)nextChar;
						} else { // Trennzeichen: Wort abschließen
							// A word is held before ';' is added, so at this point it ends in
							// "&nbsp", and cutting 5 characters drops it. For example, "haus&nbsp"
							// plus ';' gives "haus".
							if((word + (char)nextChar).endsWith("&nbsp;"))
								word	= word.substring(0, word.length() - 5);
							if((fileDescr + (char)nextChar).endsWith("&nbsp;"))
								fileDescr	= fileDescr.substring(0, fileDescr.length() - 5);
							if(fileDescr.length() < 50) {
								fileDescr	= fileDescr.trim();
								fileDescr	+= " ";
							}
							if(added == false)
								added	= moveToLibrary(word);
							else
								moveToLibrary(word);
							word	= "";
						}
					} else if(!inPhpTag && sTag.startsWith("?")) {
						inPhpTag	= true;
						sTag	+= (char)nextChar;
					} else if(!inComment && sTag.startsWith("!--")) {
						inComment	= true;
						sTag	+= (char)nextChar;
					}
					else
						sTag	+= (char)nextChar;
					break;
			}
		} while(nextChar != -1);
	
		// Only pages that added at least one word get a record, and `fileNr` is raised only here,
		// so the ids stored for this page's words match its record.
		if(added == true) {
			if(fileTitle == "")
				fileTitle	= "kein Titel";
			fileTitle	= replace(fileTitle, "&nbsp;", " ");
			// Single quotes are escaped as \' in the title and description, which keeps the quoted
			// strings in the JavaScript `ADD('...')` format intact.
			fileTitle	= replace(fileTitle, "'", "\\'");
			fileTitle	= replace(fileTitle, "  ", " ");
			fileTitle	= fileTitle.trim();
			fileDescr	= replace(fileDescr, "&nbsp;", " ");
			// fileDescr uncodiert
			fileDescr	= replace(fileDescr, "&amp;", "und");
			fileDescr	= replace(fileDescr, "&auml;", "ä");
			fileDescr	= replace(fileDescr, "&ouml;", "ö");
			fileDescr	= replace(fileDescr, "&uuml;", "ü");
			fileDescr	= replace(fileDescr, "'", "\\'");
			fileDescr	= replace(fileDescr, "  ", " ");
			// Entities that were not decoded above are removed whole, for example "a&eacute;b"
			// becomes "ab", and any stray '&' or ';' left over is removed too.
			fileDescr	= remove(fileDescr, "&", ";");
			fileDescr	= remove(fileDescr, "&", "&");
			fileDescr	= remove(fileDescr, ";", ";");
			fileDescr	= fileDescr.trim();
			// For example, a page at ./docs/a.html gives `ADD('./docs/a.html', 'Title', 'Descr');`
			// for version 1, `(./docs/a.html,Title,Descr)` for version 2, and
			// `./docs/a.html,Title,Descr]` for versions 3 and 4.
			if(version == 1)
				sBuffer	= "ADD('" + localPath(installDir, file.getCanonicalPath()).replace('\\', '/') + "', '" + fileTitle + "', '" + fileDescr + "');\n";
			else if(version == 2)
				sBuffer	= new String("(" + localPath(installDir, file.getCanonicalPath()).replace('\\', '/') + "," + fileTitle + "," + fileDescr + ")\n");
			else if (version == 3 || version == 4)
				sBuffer	= new String(localPath(installDir, file.getCanonicalPath()).replace('\\', '/')
							+ "," + fileTitle + "," + fileDescr).trim()
							+ "]"		+ "\n";
			buffer	+= sBuffer;
			fileTitle	= "";
			fileDescr	= "";
			fileNr++;
		}
		try {
			reader.close();
		} catch(IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	Fügt Wort <code>word</code> in Bibliothek <code>library</code> ein
	@param word Wort, welches im Wörterbuch eingetragen werden soll
	***/
	private static boolean moveToLibrary(String word) {
		// Returns true when the word, after being reduced, is stored for the current page or was
		// already stored. It returns false for stop words, for words of two characters or fewer,
		// and for stems that end up empty.
		int periodindex	= 0;
		String nextWord	= "";
		Object posList	= new Object();

		// Lowercases first, so the stop words and affixes below only have to be matched in
		// lowercase.
		word	= word.toLowerCase();
		if(word != "") {
			word	= replace(word, "&nbsp;", " ");
			// HTML umlaut entities fold straight to the base letter, the same as the literal
			// umlauts further down, so "H&auml;user" and "Häuser" give the same key.
			word	= replace(word, "&auml;", "a");
			word	= replace(word, "&uuml;", "u");
			word	= replace(word, "&ouml;", "o");
			word	= replace(word, "&szlig;", "ss");
			word	= remove(word, "&", ";");
			word	= remove(word, "&", "&");
			word	= remove(word, ";", ";");
			word	= word.trim();

			if(word.equals("aber") || word.equals("hin") || word.equals("her")
			|| word.equals("you") || word.equals("dort")
			|| word.equals("hier") || word.equals("bis")
			|| word.equals("oder") || word.equals("und")
			|| word.equals("et") || word.equals("cetera")
			|| word.equals("etc") || word.equals("usw")
			|| word.equals("bzw") || word.equals("beziehungsw")
			|| word.equals("beziehungsweise") || word.equals("weiterer")
			|| word.equals("weiter") || word.equals("weitere")
			|| word.equals("weiteren") || word.equals("wer")
			|| word.equals("wie") || word.equals("was") || word.equals("zum")
			|| word.equals("sich") || word.equals("mit") || word.equals("und")
			|| word.equals("dem") || word.equals("denen") || word.equals("deren")
			|| word.equals("dessen") || word.equals("von") || word.equals("der")
			|| word.equals("die") || word.equals("das") || word.equals("ich")
			|| word.equals("sie") || word.equals("wir") || word.equals("ihr")
			|| word.equals("ihnen") || word.equals("ihren") || word.equals("deinen")
			|| word.equals("den") || word.equals("des") || word.equals("ihn")
			|| word.equals("ihm")) {
				word = "";
				return false;
			} else if (word.length() > 2){
				// Literal umlauts and ß are folded before the affix tests. That is why the
				// prefixes are matched as "gross" and "uber" but recorded as "groß~" and "über~".
				word	= replace(word, "ß", "ss");
				word	= word.replace('ä', 'a');
				word	= word.replace('ö', 'o');
				word	= word.replace('ü', 'u');
				String nounEnding	= "";
				
				//suche nach Vorsilben
					if(word.startsWith("selbst") && word.length() > 6) {
						word	= word.substring(6, word.length());
						nounEnding	+= "selbst~";
					} else if(word.startsWith("gross") && word.length() > 5) {
						word	= word.substring(5, word.length());
						nounEnding	+= "groß~";
					} else if(word.startsWith("durch") && word.length() > 5) {
						word	= word.substring(5, word.length());
						nounEnding	+= "durch~";
					} else if(word.startsWith("gegen") && word.length() > 5) {
						word	= word.substring(5, word.length());
						nounEnding	+= "gegen~";
					} else if(word.startsWith("haupt") && word.length() > 5) {
						word	= word.substring(5, word.length());
						nounEnding	+= "haupt~";
					} else if(word.startsWith("neben") && word.length() > 5) {
						word	= word.substring(5, word.length());
						nounEnding	+= "neben~";
					} else if(word.startsWith("unter") && word.length() > 5) {
						word	= word.substring(5, word.length());
						nounEnding	+= "unter~";
					} else if(word.startsWith("nacht") && word.length() > 5) {
						word	= word.substring(5, word.length());
						nounEnding	+= "nacht~";
					} else if(word.startsWith("klein") && word.length() > 5) {
						word	= word.substring(5, word.length());
						nounEnding	+= "klein~";
					} else if(word.startsWith("orts") && word.length() > 4) {
						word	= word.substring(4, word.length());
						nounEnding	+= "orts~";
					} else if(word.startsWith("voll") && word.length() > 4) {
						word	= word.substring(4, word.length());
						nounEnding	+= "voll~";
					} else if(word.startsWith("fern") && word.length() > 4) {
						word	= word.substring(4, word.length());
						nounEnding	+= "fern~";
					} else if(word.startsWith("ober") && word.length() > 4) {
						word	= word.substring(4, word.length());
						nounEnding	+= "ober~";
					} else if(word.startsWith("nach") && word.length() > 4) {
						word	= word.substring(4, word.length());
						nounEnding	+= "nach~";
					} else if(word.startsWith("uber") && word.length() > 4) {
						word	= word.substring(4, word.length());
						nounEnding	+= "über~";
					}
				//ende Vorsilben-suche
				//suche nach Endungen
					if(word.endsWith("lichkeiten")) { // 10
						word	= word.substring(0, word.length() - 10);
						nounEnding += "~lichkeiten";
					} else if(word.endsWith("igkeiten")) { // 8
						word	= word.substring(0, word.length() - 8);
						nounEnding += "~igkeit";
					} else if(word.endsWith("igkeit")) { // 6
						word	= word.substring(0, word.length() - 6);
						nounEnding += "~igkeit";
					} else if(word.endsWith("lichkeiten")) { // 10
					   word	= word.substring(0, word.length() - 10);
						nounEnding += "~lichkeit";
					} else if(word.endsWith("lichkeit")) { // 8
						word	= word.substring(0, word.length() - 8);
						nounEnding += "~lichkeit";
					} else if(word.endsWith("lichen")) { // 6
						word	= word.substring(0, word.length() - 6);
						nounEnding += "~lichen";
					} else if(word.endsWith("lichem")) { // 6
						word	= word.substring(0, word.length() - 6);
						nounEnding += "~lichem";
					} else if(word.endsWith("ungen")) { // 5
						word	= word.substring(0, word.length() - 5);
						nounEnding += "~ung";
					} else if(word.endsWith("ungem")) { // 5
						word	= word.substring(0, word.length() - 5);
						nounEnding += "~ung";
					} else if(word.endsWith("iges")) { // 4
						// This branch cuts only the last two characters, so "ruhiges" keeps
						// "ruhig" as its stem and records "~es".
						word	= word.substring(0, word.length() - 2);
						nounEnding += "~es";
					} else if(word.endsWith("igen")) { // 4
						word	= word.substring(0, word.length() - 2);
						nounEnding += "~en";
					} else if(word.endsWith("igem")) { // 4
						word	= word.substring(0, word.length() - 2);
						nounEnding += "~em";
					} else if(word.endsWith("keiten")) { // 6
						word	= word.substring(0, word.length() - 6);
						nounEnding += "~keit";
					} else if(word.endsWith("keit")) { // 4
						word	= word.substring(0, word.length() - 4);
						nounEnding += "~keit";
					} else if(word.endsWith("lichen")) { // 6
						word	= word.substring(0, word.length() - 6);
						nounEnding += "~lichen";
					} else if(word.endsWith("lichem")) { // 6
						word	= word.substring(0, word.length() - 6);
						nounEnding += "~lich";
					} else if(word.endsWith("lich")) { // 4
						word	= word.substring(0, word.length() - 4);
						nounEnding += "~lich";
					} else if(word.endsWith("heiten")) { // 6
						word	= word.substring(0, word.length() - 6);
						nounEnding += "~heit";
					} else if(word.endsWith("innen") // 5
						  && word.equals("innen") == false) {
						word	= word.substring(0, word.length() - 5);
						nounEnding += "~innen";
					} else if(word.endsWith("enden") // 5
						  && word.equals("enden") == false) {
						word	= word.substring(0, word.length() - 5);
						nounEnding += "~end";
					} else if(word.endsWith("end")) { // 3
						word	= word.substring(0, word.length() - 3);
						nounEnding += "~end";
					} else if(word.endsWith("ende") // 4
						  && word.equals("ende") == false) {
						word	= word.substring(0, word.length() - 4);
						nounEnding += "~ende";
					} else if(word.endsWith("heit")) { // 4
						word	= word.substring(0, word.length() - 4);
						nounEnding += "~heit";
					} else if(word.endsWith("ung")) { // 3
						word	= word.substring(0, word.length() - 3);
						nounEnding += "~ung";
					} else if(word.endsWith("tum")) { // 3
						word	= word.substring(0, word.length() - 3);
						nounEnding += "~tum";
					} else if(word.endsWith("ten")) { // 3
						word	= word.substring(0, word.length() - 3);
						nounEnding += "~ten";
					} else if(word.endsWith("tem")) { // 3
						word	= word.substring(0, word.length() - 2);
						nounEnding += "~tem";
					} else if(word.endsWith("ers")) { // 3
						word	= word.substring(0, word.length() - 3);
						nounEnding += "~ers";
					} else if(word.endsWith("ern")) { // 3
						word	= word.substring(0, word.length() - 3);
						nounEnding += "~ern";
					} else if(word.endsWith("em")) { // 2
						word	= word.substring(0, word.length() - 2);
						nounEnding += "~em";
					} else if(word.endsWith("en")) { // 2
						word	= word.substring(0, word.length() - 2);
						nounEnding += "~en";
					} else if(word.endsWith("er")) { // 2
						word	= word.substring(0, word.length() - 2);
						nounEnding += "~er";
					} else if(word.endsWith("es")) { // 2
						word	= word.substring(0, word.length() - 2);
						nounEnding += "~es";
					} else if(word.endsWith("te")) { // 2
						word	= word.substring(0, word.length() - 2);
						nounEnding += "~te";
					} else if(word.endsWith("t")) { // 1
						word	= word.substring(0, word.length() - 1);
						nounEnding += "~t";
					} else if(word.endsWith("e")) { // 1
						word	= word.substring(0, word.length() - 1);
						nounEnding += "~e";
					} else if(word.endsWith("s")) { // 1
						word	= word.substring(0, word.length() - 1);
						nounEnding += "~s";
					}
				//ende Endungssuche
				
				if(nounEnding != "") {
						nounEnding	= replace(nounEnding, "~~", "~");
						nounEnding	= "|" + nounEnding;
				}
		
				periodindex	= fileNr;
				nextWord	= word.trim();
				// An existing stem gets the page id appended only if that quoted id is not listed
				// yet. Taking "haus" with value `"0"` and ending "|~er" on page 1: the trailing
				// quote is dropped, `"1"` is appended, and the ending goes to the front, giving
				// `|~er"0"1"`.
				if((library.containsKey(nextWord)) && nextWord.length() > 0) {
					posList = library.get(nextWord);
					// Ids are matched with their quotes, so searching for `"1"` does not match
					// inside `"11"`.
					if((String.valueOf(posList).indexOf("\"" + periodindex + "\"")) == -1) {
						// Datei noch nicht eingetragen
						if(((String.valueOf(posList).indexOf(nounEnding + "|")) != -1)
						|| ((String.valueOf(posList).indexOf(nounEnding + "\"")) != -1)) {
							// Endung bereits vorhanden
							nounEnding	= "";
						}
						library.put(nextWord, nounEnding + String.valueOf(posList).substring(0, String.valueOf(posList).length() - 1) + "\"" + periodindex + "\"");
					}
					return true;
				} else {
					if(nextWord.length() > 0) {
						// A new stem starts with its endings and this page's quoted id, such as
						// `"0"` when there is no ending.
						library.put(nextWord, nounEnding + "\"" + periodindex + "\"");
						return true;
					}
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	Replaces the first occurrence of <CODE>search</CODE> with <CODE>replace</CODE> as much times as possible in
	<CODE>source</CODE>
	***/
	private static String	replace(String source, String search, String replace) {
		// The search resumes just after the inserted text, so inserted text is never matched
		// again. For example, with "  " replaced by " ", three spaces become two and not one.
		int indexStart = 0;
		while(source.indexOf(search, indexStart) != -1) {
			indexStart = source.indexOf(search, indexStart);
			// The cut is made at the match found from `indexStart`, and the tail after the match
			// is kept unchanged.
			source = source.substring(0, source.indexOf(search, indexStart)) + replace + source.substring(source.indexOf(search, indexStart) + search.length(), source.length());
			indexStart	+= replace.length();
		}
		return source;
	}

	/**
	Removes <CODE>start</CODE> and <CODE>end</CODE> and everything between them
	***/
	private static String	remove(String source, String start, String end) {
		// Each pass removes the text from the first `start` through the first `end`, and the loop
		// stops once the first `start` comes after the first `end`. When `start` and `end` are the
		// same string, each pass removes just one occurrence, so every occurrence goes.
		while(source.indexOf(start) != -1 && source.indexOf(start) <= source.indexOf(end)) {
			source	= source.substring(0, source.indexOf(start)) + source.substring(source.indexOf(end) + end.length(), source.length());
		}
		return source;
	}

	/**
	Subtracts given start path from given full path. <p>
	Example: c:\a\b\c\d\e\f, c:\a\b\g\h\i -> ./../../../../g\h\i
	@param path the path from which the base should be taken
	@param base the base to be taken from the path
	@return the rest of the <code>path</code> after taking <code>base</code>
	***/
	private static String	localPath(String base, String path) {
		// A separator is added at the end of the base so its last folder name is compared as a
		// whole path part.
		if(!base.endsWith(File.separator))
			base	= base + File.separator;

		String localPath = "";
		int shared = -1;
		int lastshared = -1;
		int offset = -1;
		// Steps through separator positions in both paths while they fall at the same index and
		// the text before them matches. `lastshared` ends at the last separator that both paths
		// share.
		do {
			lastshared = offset;
			shared = path.indexOf(File.separator, offset + 1);
			offset = base.indexOf(File.separator, offset + 1);
		} while(offset == shared && offset > -1 && base.substring(0, offset).equals(path.substring(0, offset)));
		// Adds one "../" for each base separator after the point where the paths differ. With base
		// "/site/" and path "/site/docs/a.html" the loop stops with `offset` at -1, so no "../" is
		// added and the result is "./docs/a.html".
		for(;offset > -1; offset = base.indexOf(File.separator, offset + 1))
			localPath += "../";
		localPath += path.substring(lastshared + 1, path.length());
		localPath = "./" + localPath;
		return localPath;
	}
}
