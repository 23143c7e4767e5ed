/*
 * Tests three Toolbox helpers. exec must read output larger than a pipe buffer; getJavaVersion
 * must parse a version made of a major number only; getTimeString must give the same text when two
 * threads call it at once.
 */
package meltalin.Tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Hilfsfunktionen: Systembefehl, Java-Version, Zeittexte
 */
class ToolboxTest {

	@Test
	void execReadsOutputLargerThanThePipe(@TempDir Path tmp) throws Exception {
		Path file = tmp.resolve("ausgabe.txt");
		Files.write(file, "x".repeat(200000).getBytes());
		// The preemptive timeout turns a blocked exec into a failure after 20 s instead of a test
		// that never ends.
		String out = assertTimeoutPreemptively(Duration.ofSeconds(20), () -> Toolbox.exec("cat " + file));
		assertEquals(200000, out.length());
	}

	@Test
	void javaVersionWithMajorNumberOnly() {
		String version = System.getProperty("java.version");
		System.setProperty("java.version", "21");
		try {
			// Toolbox.javaVersion is set to 0 before the call, so the result has to come from the
			// changed property value 21.
			Toolbox.javaVersion = 0;
			assertEquals(21.0, Toolbox.getJavaVersion());
		} finally {
			System.setProperty("java.version", version);
		}
	}

	@Test
	void timeStringsFromTwoThreads() throws Exception {
		// wie die Datentabelle (getTimeString(long)) neben einem Zeittext mit eigenem Format
		AtomicReference<String> wrong = new AtomicReference<String>();
		Thread[] threads = new Thread[2];
		for (int n = 0; n < threads.length; n++) {
			// The two threads use the times 0 and 1000000000000 ms; the expected text is computed
			// once, on the main thread.
			long time = n * 1000000000000L;
			String expected = Toolbox.getTimeString(time);
			threads[n] = new Thread(() -> {
				// The loop stops early once any thread has recorded a mismatch.
				for (int i = 0; i < 20000 && wrong.get() == null; i++) {
					// Even rounds use the default format and odd rounds the explicit pattern. Both
					// are compared with the same text, so the test assumes the default format is
					// this pattern.
					String s = i % 2 == 0 ? Toolbox.getTimeString(time) : Toolbox.getTimeString("dd.MM.yyyy HH:mm:ss", time);
					if (!s.equals(expected))
						wrong.set(s + " statt " + expected);
				}
			});
			threads[n].start();
		}
		for (Thread t : threads)
			t.join();
		assertEquals(null, wrong.get());
	}
}
