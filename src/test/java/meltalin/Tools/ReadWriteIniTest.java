/*
 * Writes a double into an ini section and checks that it reads back unchanged.
 */
package meltalin.Tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * Werte einer ini-Datei schreiben und wieder lesen
 */
class ReadWriteIniTest {

	@Test
	void doubleFromOneThousandReadsBack() {
		ReadWriteIni ini = new ReadWriteIni();
		// Starts from an empty list of lines, not from a file's contents.
		ini.fileList = new ArrayList<String>();
		ini.writePrivateProfileDouble("System", "Faktor", 1200.5);
		assertEquals(1200.5, ini.getPrivateProfileDouble("System", "Faktor", 0.0));
	}
}
