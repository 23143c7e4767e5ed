package meltalin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class MainTest {

	@Test
	void languageIsStoredAndReadBack() throws Exception {
		Locale before = Locale.getDefault();
		File file = new File(Main.initParaPath);
		try {
			Main.setLocale("EN");
			assertEquals("Locale=EN", Files.readAllLines(file.toPath()).get(0));
			// Reset to DE, so the assertion below shows that readPara loaded EN from the file.
			Main.locale = "DE";
			// Main ohne Hauptfenster, nur die Einstellungen lesen wie beim Start
			new Main() {
				// An empty startMainFrame keeps readPara from opening a window.
				@Override
				public void startMainFrame() {
				}
			}.readPara();
			assertEquals("EN", Main.locale);
		} finally {
			// die anderen Tests laufen deutsch
			file.delete();
			Main.locale = "DE";
			Locale.setDefault(before);
		}
	}
}
