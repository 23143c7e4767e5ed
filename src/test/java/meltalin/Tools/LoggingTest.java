/*
 * Reads SOFTWARE_VERSION from slave 16 on the stub board with serial logging switched on. It
 * checks that log/Serial.log then holds both a send and a receive section.
 */
package meltalin.Tools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import meltalin.Main;
import meltalin.TestBoard;
import meltalin.Function.GetParameter;
import meltalin.Para.Para;

/**
 * serielles Logging in den Ordner log des Arbeitsverzeichnisses
 */
class LoggingTest {

	@Test
	void serialFramesAreLoggedInTheLogFolder() throws Exception {
		TestBoard.start();
		Main.logging = new Logging(); // wie Main.startMainFrame
		Para.getDefault().setLogSerial(true);
		try {
			TestBoard.read(new GetParameter(16, Para.getDefault().getMotorParaList().searchShortBezInDefault("SOFTWARE_VERSION")));
		} finally {
			// Logging is switched off in finally, so later tests do not log even if the read
			// throws.
			Para.getDefault().setLogSerial(false);
		}
		String log = new String(Files.readAllBytes(Paths.get("log/Serial.log")));
		assertTrue(log.contains("--- SEND ---") && log.contains("--- RECV ---"));
	}
}
