package meltalin.Tools;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;

import meltalin.Main;
import meltalin.Para.Para;

public class Toolbox {

	protected static ParsePosition parsePosition = null;

	protected static Calendar calendar = null;

	protected static long startTiming = 0;

	protected static long endTiming = 0;

	protected static SimpleDateFormat defaultSDF = null;
	
	/**
	 * ISO-8859-15 stores exactly one byte per character.
	 */
	final static Charset charSet = Charset.forName("ISO-8859-15");

	/**
	 * Startzeit fuer Laufzeitmessung setzen
	 */
	public static void timing() {
		startTiming = System.currentTimeMillis();
	}

	/**
	 * Zeitmessung
	 * 
	 * @param text
	 */
	public static void timing(String text) {
		endTiming = System.currentTimeMillis();
		// Prints milliseconds since the last timing call and restarts the clock, so successive
		// calls measure the intervals between them.
		p(text + " " + (endTiming - startTiming));
		startTiming = System.currentTimeMillis();
	}

	/**
	 * Ausgabe auf Bildschirm
	 */
	public static void p(String s) {
		System.out.println(s);
	}

	/**
	 * pause
	 */
	public static void pause(int sec) {
		try {
			// Interruption ends the pause early without notice.
			Thread.sleep(sec * 1000L);
		} catch (Exception ex) {
		}
	}

	/**
	 * Zeit formatiert darstellen.
	 */
	public static String getTimeString(String formatString, long time) {
		return getSimpleDateFormat(formatString).format(new Date(time));
	}

	/**
	 * Zeit formatiert darstellen. Die Zeit wird in Sekunden angegeben.
	 */
	public static String getTimeString(String formatString, int time) {
		// time is in seconds. The long multiply avoids int overflow above 2147483 seconds.
		return getSimpleDateFormat(formatString).format(new Date(time * 1000L));
	}

	/**
	 * Zeit formatiert darstellen.
	 */
	public static String getTimeString(String formatString, Date date) {
		return getSimpleDateFormat(formatString).format(date);
	}

	/**
	 * Zeit formatiert darstellen (dd.MM.yyyy HH:mm:ss).
	 */
	public static synchronized String getTimeString(long time) {
		// The one cached formatter is shared, so this method is synchronized. The other variants
		// build a new formatter on every call.
		if (defaultSDF == null)
			defaultSDF = getSimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		return defaultSDF.format(new Date(time));
	}

	/**
	 * Aktuelle Zeit formatiert darstellen.
	 */
	public static String getCurrentTimeString(String f) {
		return getSimpleDateFormat(f).format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Zeit formatiert darstellen (dd.MM.yyyy HH:mm), Zeitzone GMT+01:00.
	 */
	public static String getGMTTimeString(long t) {
		return getGMTSimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(t));
	}	

	/**
	 * Zeit formatiert darstellen, Zeitzone GMT+01:00.
	 */
	public synchronized static String getGMTTimeString(String format, long time) {
		SimpleDateFormat simpleDateFormat = null;
		simpleDateFormat = new SimpleDateFormat(format);
		simpleDateFormat.setCalendar(getGMTCalendar());		
		return simpleDateFormat.format(new Date(time));
	}	
	
	/**
	 * ParsePosition erzeugen
	 * 
	 * @return
	 */
	protected static ParsePosition getParsePosition() {
		parsePosition = new ParsePosition(0);
		return parsePosition;
	}

	/**
	 * Datumsformat erzeugen
	 */
	protected static SimpleDateFormat getSimpleDateFormat(String format) {
		SimpleDateFormat simpleDateFormat = null;
		simpleDateFormat = new SimpleDateFormat(format);
		simpleDateFormat.setCalendar(Calendar.getInstance());
		return simpleDateFormat;
	}

	
	/**
	 * Datumsformat erzeugen
	 */
	protected static SimpleDateFormat getGMTSimpleDateFormat(String format) {
		SimpleDateFormat simpleDateFormat = null;
		simpleDateFormat = new SimpleDateFormat(format);
		simpleDateFormat.setCalendar(getGMTCalendar());
		return simpleDateFormat;
	}
	
	/**
	 * Entfernt Leerzeichen aus dem String
	 */
	protected static String removeSpace(String s) {
		String t = "";
		char c = 0;
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			if (c != 32) {
				t += c;
			}
		}
		return t;
	}

	/**
	 * Entfernt das Zeichen ch aus dem String
	 */
	public static String removeChar(String s, char ch) {
		String t = "";
		char c = 0;
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			if (c != ch) {
				t += c;
			}
		}
		return t;
	}

	/**
	 * Entfernt mehrfach vorkommende Leerzeichen
	 */
	public static String removeDoubleSpace(String s) {
		String ret = "";
		char c = 0;
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			// Only char 32 counts, not tabs. A run of spaces becomes one: "a   b" -> "a b".
			if (c != 32) {
				ret += c;
				count = 0;
			} else {
				if (count == 0) {
					ret += c;
				}
				count++;
			}
		}
		return ret;
	}

	/**
	 * getUCT, lokale Zeitzone
	 * 
	 * @return
	 */
	public static synchronized long getUCT(String time, String format) {
		long ret = 0;
		try {
			if (time != null) {
				// parse with a ParsePosition returns null instead of throwing, so unparsable input
				// yields 0, just like null input. Text after the matched pattern is ignored.
				Date date = getSimpleDateFormat(format).parse(time, getParsePosition());
				if (date != null) {
					ret = date.getTime();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * getUCT GMT
	 * 
	 * @return
	 */
	public static synchronized long getUCTGMT(String time, String format) {
		long ret = 0;
		try {
			if (time != null) {
				Date date = getGMTSimpleDateFormat(format).parse(time, getParsePosition());
				if (date != null) {
					ret = date.getTime();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Liefert den n-ten naechsten Monat zurueck. 0 ist der aktuelle 1 ist der naechste usw. Setzt die Uhrzeit auf 00:00:00
	 * -1 ist der vorhergehende Monat
	 * 
	 * @param count
	 * @return
	 */
	public static long getMonth(long date, int count) {
		// Uses the shared calendar from getCalendar. MILLISECOND is not reset. Example: 15 March
		// 10:30, count -1 -> 1 February 00:00:00.
		Date d = new Date(date);
		Calendar c = getCalendar();
		c.setTime(d);
		c.add(Calendar.MONTH, count);
		c.set(Calendar.DATE, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return c.getTime().getTime();
	}

	/**
	 * Liefert den n-ten naechsten Tag zurueck Setzt die Uhrzeit auf 00:00:00
	 * 
	 * @param count
	 * @return
	 */
	public static long getDay(long date, int count) {
		Date d = new Date(date);
		Calendar c = getCalendar();
		c.setTime(d);
		c.add(Calendar.DAY_OF_YEAR, count);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return c.getTime().getTime();
	}

	/**
	 * Initialisiert und liefert den Calendar zurueck
	 * 
	 * @return
	 */
	public static Calendar getCalendar() {
		// One shared instance. Every caller of getMonth, getDay and getCalendar(int, int, int)
		// overwrites its state.
		if (calendar == null)
			calendar = Calendar.getInstance();
		return calendar;
	}

	/**
	 * Initialisiert und liefert den Calendar zurueck
	 * 
	 * @return
	 */
	public static Calendar getCalendar(int year, int month, int day) {
		// month is zero-based as in Calendar (0 = January). Returns the shared instance, not a
		// copy.
		Calendar c = getCalendar();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return c;
	}

	/**
	 * Initialisiert und liefert den Calendar zurueck. Zeitzone ist GMT+ 01:00
	 * 
	 * @return
	 */
	public static Calendar getGMTCalendar() {
		// "GMT+01:00" is a fixed offset with no daylight saving, so in summer it differs from
		// local time by one hour.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"), Locale.GERMANY);
		return calendar;
	}

	static double javaVersion = 0;

	/**
	 * getJavaVersion
	 * 
	 * @return
	 */
	public static double getJavaVersion() {
		String t = null;
		// 0 means not yet computed. After a failed parse it stays 0 and is retried on the next
		// call.
		if (javaVersion == 0) {
			try {
				// Only the first dot survives, then three characters are kept: "1.8.0_292" ->
				// "1.8" = 1.8, "17.0.2" -> "17." = 17.0, "21" = 21.0.
				t = Toolbox.removeDoublePoint(System.getProperty("java.version"));
				t = t.substring(0, Math.min(3, t.length()));
				javaVersion = Double.valueOf(t).doubleValue();
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				System.out.println(t);
			}
		}
		return javaVersion;
	}

	/**
	 * Entfernt mehrfach vorkommende Punkte
	 */
	public static String removeDoublePoint(String s) {
		// Keeps only the first '.' in the whole string, not per run: "1.2.3" -> "1.23".
		String ret = "";
		char c = 0;
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			if (c != 46) {
				ret += c;
			} else {
				if (count == 0) {
					ret += c;
				}
				count++;
			}
		}
		return ret;
	}

	/**
	 * getURL to resource
	 * 
	 * @return
	 */
	public static String getPath() {
		String s = null;
		// URL.getFile keeps percent-encoding, which is why only "%20" is turned back into a space
		// below. Returns "" when the resource is not found.
		URL u = Toolbox.class.getClassLoader().getResource("img/logo_FW.png");
		if (u != null) {
			s = u.getFile();
		}
		File file = null;
		String ret = null;
		if (s == null) {
			ret = "";
		} else {
			file = new File(s);
			// Three levels up from the resource file. For a jar URL the file part looks like
			// "file:/opt/app/lib/x.jar!/img/logo_FW.png", which gives "file:/opt/app/lib".
			ret = file.getParentFile().getParentFile().getParentFile().getAbsolutePath();
		}
		// A "file:" path is relative to File, so getAbsolutePath prefixes the working directory.
		// Cutting after "/file:" (6 characters) leaves "/opt/app/lib".
		int pos = ret.indexOf(File.separator + "file:");
		if (ret != null && pos > 0) {
			ret = ret.substring(pos + 6);
		}
		// Wenn Java es nicht kann
		if (ret != null) {
			ret = ret.replaceAll("%20", " ");
		}
		return ret;
	}

	/**
	 * Opens a JFileChooser to select a directory.
	 * 
	 * @return Path to directory
	 */
	public static String selectDir(Frame frame, String root) {
		// Dialog zum auswählen eines Verzeichnisses
		String ret = "";
		JFileChooser chooser = new JFileChooser();
		// Zeige Mein Verzeichnis
		chooser.setCurrentDirectory(new File(root));
		chooser.setDialogTitle("Verzeichnis auswählen");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Setze Dialog-Typ open
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		// Open-Dialog anzeigen
		int returnVal = chooser.showOpenDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				ret = chooser.getSelectedFile().getAbsolutePath();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		chooser.setVisible(false);
		chooser = null;
		return ret;
	}

	/**
	 * Opens a JFileChooser to select a file.
	 * 
	 * @return Path to file
	 */
	public static String selectFile(Frame frame, String root) {
		// Dialog zum auswählen eines Files
		String ret = "";
		JFileChooser chooser = new JFileChooser();
		// Zeige Mein Verzeichnis
		chooser.setCurrentDirectory(new File(root));
		chooser.setDialogTitle("Datei auswählen");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Setze Dialog-Typ open
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		// Open-Dialog anzeigen
		int returnVal = chooser.showOpenDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
				ret = chooser.getSelectedFile().getAbsolutePath();
		}

		chooser.setVisible(false);
		chooser = null;
		return ret;
	}
	
	/**
	 * Liest die Datei und schreibt die Daten in das Ziel. Loescht danach die Originaldatei
	 * @param fromFile
	 * @param toFile
	 */
	public static void moveFile(String fromFile, String toFile) {
		File f1 = new File(fromFile);
		File f2 = new File(toFile);
		// Copies and then deletes, so it works across file systems and overwrites toFile. If the
		// copy fails, the source is kept.
		if (f1.exists()) {
			try {
				FileInputStream inStream = new FileInputStream(f1);
				FileOutputStream outStream = new FileOutputStream(f2);
				byte[] b = new byte[4012];
				int c = 0;
				while ((c = inStream.read(b, 0, 4000)) >= 0) {
					outStream.write(b, 0, c);
				}
				inStream.close();
				outStream.close();
				f1.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Vereinfachte Methode, um einen Systembefehl auszufuehren (command) und die Ausgabe zurueckzugeben.
	 * 
	 * @param cmd
	 * @return
	 * @throws IOException
	 */
	public static String exec(String cmd) throws IOException {
		InputStream inputStream = null;
		InputStream errorStream = null;
		String lastOutput = "";
		// Fehlerausgabe in die normale Ausgabe leiten: ein Strom, der Prozess haengt an keinem vollen Puffer
		Process p = new ProcessBuilder(cmd.trim().split("\\s+")).redirectErrorStream(true).start();
		errorStream = p.getErrorStream();
		inputStream = p.getInputStream();
		int BUFFER = 1028;
		// einlesen
		int x = 0;
		int y = 0;
		byte[] eData = new byte[BUFFER];
		byte[] tData = new byte[BUFFER];
		// With the error stream redirected, errorStream is at end at once, so x stays -1 and the
		// loop reads inputStream. It returns when the output ends; the exit code is not read.
		while (((x = errorStream.read(eData, 0, BUFFER)) > -1) || ((y = inputStream.read(tData, 0, BUFFER)) > -1)) {
			if (x > 0) {
				lastOutput += new String(eData, 0, x);
			}
			if (y > 0) {
				lastOutput += new String(tData, 0, y);
			}
		}

		return lastOutput;
	}

	/**
	 * Gibt die Systemeigenschaften aus
	 */
	public static void property() {
		Properties props = System.getProperties();
		Enumeration keys = props.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = props.getProperty(key);

			System.out.println(key + " = " + value);
		}
	}

	/**
	 * Renames File
	 * 
	 * @param oldFile
	 * @param name
	 * @return
	 */
	public synchronized static File rename(File oldFile, String name) {
		File ret = new File(name);
		oldFile.renameTo(ret);
		return ret;
	}

	/**
	 * Zip File. Eine vorhandene Zipdatei wird uebernommen und um den neuen Eintrag erweitert
	 */
	public synchronized static void zipFile(String dataName, byte[] data, File file) {
		// An existing archive is renamed to name + "x", its entries are copied into a new file,
		// and the new entry is appended last.
		File f = new File((file.getAbsolutePath()));
		// Rename
		File tempFile = null;
		try {
			// File exists add
			if (f.exists()) {
				String tempFileName = f.getAbsolutePath() + "x";
				tempFile = rename(f, tempFileName);
			}
		
			FileOutputStream dest = new FileOutputStream(f, true);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
			// Daten aus der alten Datei uebernehmen

			if (tempFile != null) {
				FileInputStream inStream = new FileInputStream(tempFile);
				ZipInputStream in = new ZipInputStream(new BufferedInputStream(inStream));
				ZipEntry e = null;
				byte[] b = new byte[8012];
				int c = 0;
				while ((e = in.getNextEntry()) != null) {
					// A fresh entry carrying only the name is created, so sizes and times from the
					// old archive are recomputed on write.
					ZipEntry entry = new ZipEntry(e.getName());
					out.putNextEntry(entry);
					while ((c = in.read(b, 0, 8000)) >= 0) {
						out.write(b, 0, c);
					}
					in.closeEntry();
				}
				in.close();
				tempFile.delete();
			}

			// add new
			ZipEntry entry = new ZipEntry(dataName);
			out.putNextEntry(entry);
			out.write(data);

			out.finish();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Verschluesseln
	 * 
	 * @return
	 */
	public synchronized static String crypt(String text) {
		// Output is "PWD_", a three-digit length field, then two three-digit groups per character,
		// padded with filler groups up to 20 characters. Example for "A": 65 ^ 0x85 = 196 and 65 ^
		// 111 = 46, giving the pair "196046".
		char a = 111;
		char b = 0x0085;
		char c = 0;
		String s = "";
		String d = "";
		String ret = "";
		for (int i = 0; i < text.length(); i++) {
			c = text.charAt(i);
			// Wert mit b verknuepfen
			d = addN("" + (c ^ (a + i)));
			// decrypt reads only this first group of each pair, at offset 7 + 6*i. The second
			// group, keyed by position, is never read back.
			s = addN("" + (c ^ (b)));

			ret += s + d;
		}
		// Fuellbytes
		for (int i = text.length(); i < 20; i++) {
			s = addN("" + (i ^ ((int) (Math.random() * 100))));
			ret += s;
		}
		// Laenge voranstellen
		ret = "PWD_" + addN("" + (text.length() ^ 0xca)) + ret;
		return ret;
	}

	/**
	 * Entschluesseln
	 * 
	 * @return
	 */
	public synchronized static String decrypt(String text) {
		String ret = "";
		// Expects the layout written by crypt: the 4-character "PWD_" prefix, then the three
		// length digits at positions 4 to 6.
		String l = text.substring(4, 7);
		// Laenge errechnen
		int length = Integer.parseInt(l) ^ 0xca;
		String s = null;
		char c = 0;
		for (int i = 0; i < length; i++) {
			s = text.substring(7 + (i * 6), 10 + (i * 6));
			c = (char) (Integer.parseInt(s) ^ 0x85);
			ret += c;
		}
		return ret;
	}

	/**
	 * Left-pads to three digits ("7" -> "007"). Longer strings are returned unchanged, which would
	 * shift the fixed offsets that decrypt relies on.
	 */
	private static String addN(String t) {
		String ret = t;
		if (t.length() == 1) {
			ret = "00" + t;
		} else if (t.length() == 2) {
			ret = "0" + t;
		}
		return ret;
	}

	/**
	 * Ermittelt einen String mit Nullen und Einsen fuer die unteren 16 Bits
	 * 
	 * @param value
	 * @return
	 */
	public static String bits(int value) {
		String s = "";
		int x = 0;
		
		// Builds all 32 bits most significant first, then drops the upper 16: bits(5) =
		// "0000000000000101".
		for (int i = 0; i < 32; i++) {
			x = (value << i) & 0x80000000;
			if (x < 0)
				s += "1";
			else
				s += "0";
		}
		
		return s.substring(16);
	}
	
	/**
	 * Ermittelt, ob mindestens count Bits in beiden Werten gesetzt sind
	 * @param count
	 * @param c1
	 * @param c2
	 * @return
	 */
	public static boolean checkIfBits(int count, int c1, int c2) {
		// Counts bits set in both lower 16-bit halves. With count <= 0, the result is true only if
		// at least one bit is shared.
		boolean ret = false;
		// Merker fuer die uebereinstimmenden Bits
		int found = 0;
		// String erzeugen
		String s1 = Toolbox.bits(c1);
		String s2 = Toolbox.bits(c2);
		// Char Array
		char[] c1Array = s1.toCharArray(); 
		char[] c2Array = s2.toCharArray();		
		for (int i=0;i<c1Array.length;i++) {
			if (c1Array[i] == '1' && c2Array[i] == '1') {
				// Bit zaehlen
				found++;
				// Wenn benoetigte Anzahl erreicht ist
				if (found >= count) {
					ret = true;
					break;
				}
			}			
		}
		// Erg
		return ret;
	}

	/**
	 * uint
	 * 
	 * @param b
	 * @return
	 */
	public synchronized static int uInt(byte b) {
		int i = 0;
		if (b >= 0) {
			i = b;
		} else {
			// Maps the signed byte to 0..255: -1 -> 255.
			i = 256 + b;
		}
		return i;
	}

	/**
	 * uint
	 * 
	 * @param b
	 * @return
	 */
	public synchronized static int uInt(char b) {
		int i = 0;
		// A char is never negative, so this always returns b unchanged.
		if (b >= 0) {
			i = b;
		} else {
			i = 256 + b;
		}
		return i;
	}

	/**
	 * Gibt das Byte des Inputs zurueck
	 * 
	 * @param v
	 * @return
	 */
	public synchronized static byte getByte(int v) {
		byte b = 0;
		// Keeps the low 8 bits: 300 -> 44, 255 -> -1.
		b = (byte) (v & 0xFF);
		return b;
	}

	/**
	 * Anzeige eines Byte Arrays
	 */
	public synchronized static void show(byte[] b) {
		String c = "";
		if (b != null) {
			for (int i = 0; i < b.length; i++) {
				if (b[i] > 0) {
					c = new String(new byte[] { b[i] });
				} else {
					c = "--";
				}
				System.out.println((i) + ": \t" + uInt(b[i]) + " " + " \tHex:" + Integer.toHexString(uInt(b[i])).toUpperCase() + " \t" + c);
			}
			System.out.println("Text:\n" + (new String(b)).replace((char) 0, (char) 1));
		}
	}

	/**
	 * Anzeige eines Short Arrays
	 */
	public synchronized static void show(short[] b) {
		if (b != null) {
			for (int i = 0; i < b.length; i++) {
				System.out.println((i) + ": " + b[i] + "  Hex:" + Integer.toHexString(b[i]));
			}
		}
	}

	/**
	 * Anzeige eines Zeichen Arrays
	 */
	public synchronized static void show(char[] b) {
		if (b != null) {
			for (int i = 0; i < b.length; i++) {
				System.out.println((i) + ": " + b[i] + "  Hex:" + Integer.toHexString(b[i]));
			}
		}
	}

	/**
	 * Anzeige eines Integer Arrays
	 */
	public synchronized static void show(int[] b) {
		if (b != null) {
			for (int i = 0; i < b.length; i++) {
				System.out.println((i) + ": " + b[i] + "  Hex:" + Integer.toHexString(b[i]));
			}
		}
	}

	/**
	 * replace
	 * 
	 * @param text
	 * @param org
	 * @param v
	 * @return
	 */
	public synchronized static String replace(String text, String org, String v) {
		String ret = text;
		// org must not be empty. An empty org matches at every position, and the loop never ends.
		int i = ret.indexOf(org);
		while (i >= 0) {
			ret = ret.substring(0, i) + v + ret.substring(i + org.length());
			// hinter dem eingefuegten Text weitersuchen
			i = ret.indexOf(org, i + v.length());
		}
		return ret;
	}

	/**
	 * convertToByte
	 * 
	 * @param v
	 * @return
	 */
	public synchronized static byte convertToByte(int v) {
		byte b = 0;
		b = (byte) (v & 0xFF);
		return b;
	}

	/**
	 * convertToByte
	 * 
	 * @param v
	 * @return
	 */
	public synchronized static byte convertToByte(short v) {
		byte b = 0;
		b = (byte) (v & 0xFF);
		return b;
	}

	/**
	 * convertToByte
	 * 
	 * @param v
	 * @return
	 */
	public synchronized static byte convertToByte(char v) {
		byte b = 0;
		b = (byte) (v & 0xFF);
		return b;
	}

	/**
	 * readChar
	 * 
	 * @param buf
	 * @return
	 */
	public static synchronized char readChar(byte[] buf) {
		char result = 0;
		// Big-endian: {0x12, 0x34} -> 0x1234. A one-byte array gives that byte unsigned, and bytes
		// beyond two are ignored.
		if (buf.length > 1) {
			// 2 Byte einlesen
			// Byte 1
			result += (0xFF & buf[0]) << 8;
			// wird kombiniert mit
			// Byte 2
			result += (0xFF & buf[1]) << 0;
		} else {
			// Byte einlesen
			result = (char) (0xFF & buf[0]);
		}
		return result;
	}

	/**
	 * Ermittelt alle Files die in einem Verzeichnis mit einem bestimmten prefix liegen
	 * 
	 * @param root
	 * @param prefix
	 * @param extension
	 * @return
	 */
	public synchronized static ArrayList<File> getDirList(File root, String prefix, String extension) {
		ArrayList<File> list = new ArrayList<File>();
		// Liste der Files holen
		ArrayList<File> listExt = getDirList(root, extension);
		// Filefilter, prefix
		for (File f : listExt) {
			// The prefix check is case-sensitive.
			if (f.getName().startsWith(prefix)) {
				list.add(f);
			}
		}
		return list;
	}

	/**
	 * Ermittelt alle Files die im Verzeichnis liegen und eine bestimmte Endung haben
	 * 
	 * @param root
	 * @param extension
	 * @return
	 */
	public synchronized static ArrayList<File> getDirList(File root, String extension) {
		// Files liste
		ArrayList<File> list = new ArrayList<File>();
		// Extension Filter
		ExtensionFileFilter ff = new ExtensionFileFilter(extension);

		// listFiles returns null when root is not a readable directory. The result is then an
		// empty list.
		File[] f = root.listFiles(ff);
		if (f != null) {
			for (File element : f) {
				list.add(element);
			}
			return list;
		}
		return list;
	}

	/**
	 * Ermittelt alle Files die im Verzeichnis liegen und eine bestimmte Endung haben
	 * 
	 * @param root
	 * @param extension
	 * @return
	 */
	public synchronized static ArrayList<File> getDirList(File root, String[] extension) {
		// Files liste
		ArrayList<File> list = new ArrayList<File>();
		// Extension Filter
		ExtensionFileFilter ff = new ExtensionFileFilter(extension);

		File[] f = root.listFiles(ff);
		if (f != null) {
			for (File element : f) {
				list.add(element);
			}
			return list;
		}
		return list;
	}

	/**
	 * Copies a file
	 * 
	 * @param fs
	 * @param ft
	 */
	public static void copy(File fs, File ft) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(fs);
			// Ziel loeschen, wir ueberschreiben einfach
			if (ft.exists()) {
				ft.delete();
				ft.createNewFile();
			}
			out = new FileOutputStream(ft);
			byte[] b = new byte[4096];
			int read = 0;
			while ((read = in.read(b)) != -1) {
				out.write(b, 0, read);
			}
			in.close();
			out.close();
			// Set lastModified
			ft.setLastModified(fs.lastModified());
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			Main.logging.log("Copy from:" + fs.getAbsolutePath()+" to:"+ft.getAbsolutePath()+"\r\n"+ex.getMessage());
		} 
		finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

	}

	// Verzeichnis kopieren
	/**
	 * Kopiert
	 * 
	 * @throws IOException
	 */
	public static void copyDirectory(File sourceLocation, File targetLocation) throws IOException {

		if (sourceLocation.isDirectory()) {
			if (!targetLocation.exists()) {
				// mkdir creates one level. The recursion creates parents before children, so only
				// the top target's parent has to exist.
				targetLocation.mkdir();
			}

			String[] children = sourceLocation.list();
			for (int i = 0; i < children.length; i++) {
				copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
			}
		} else {

			InputStream in = new FileInputStream(sourceLocation);
			OutputStream out = new FileOutputStream(targetLocation);

			// Copy the bits from instream to outstream
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}
	}

	/**
	 * getDefaultCharset
	 * @return
	 */
	public static Charset getDefaultCharset() {
		return charSet;
	}
	
	/**
	 * getStack
	 * @return
	 */
	public static String getStack() {
		String ret = "";
		try {
			// Exception erzwingen, um an den aktuellen Stack zu kommen
			int i = 0;
			// The forced ArithmeticException captures the current stack. Its first element is
			// getStack itself.
			i = 1/i;			
		}
		catch (Exception e) {
			for (StackTraceElement el : e.getStackTrace()) {
				ret += el+"\r\n";
			}
		}
		return ret;
	}	

	/**
	 * getStackText
	 * @param e
	 * @return
	 */
	public static String getStackText(Exception e) {
		// A null message appears as "null". trim removes the trailing line break.
		String ret = e.getMessage()+"\r\n";
		for (StackTraceElement t:e.getStackTrace()) {
			ret +=t+"\r\n";
		}
		return ret.trim();
	}	
	
	/**
	 * isLinux
	 * @return
	 */
	public static boolean isLinux() {
		boolean ret = false;
		// Version ermitteln
    	String s = System.getProperty("os.name");
		// Case-insensitive match anywhere in os.name.
		if (s.toLowerCase().indexOf("linux") >= 0) {
			ret = true;
		}		
		return ret;
	}	
	
	/**
	 * Loggt ein Byte Array als Hex-Text
	 */
	public synchronized static void log(byte[] b, String text) {
		if (b != null) {
			// Logs only when serial logging is enabled. A null array is ignored.
			if (Para.getDefault().isLogSerial()) {
			Main.logging.logSerial(text+" " + BitTool.toHexText(b));
			}
		}
	}
	
}
