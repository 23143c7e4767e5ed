/*
 * Builds a meltalin.jar in a folder whose name contains a space, holding the three loader classes
 * and some images copied from the test classpath. It then loads those classes only through a
 * separate URLClassLoader. For each loader it checks by reflection that getPath reports the jar's
 * folder and that load returns a non-null value, so finding the path has to cope with the space in
 * the jar's URL.
 */
package meltalin.Common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ordner der Anwendung, wenn sie aus target/meltalin.jar laeuft (README: Start)
 */
class LoaderTest {

	@Test
	void jarInAFolderWithASpace(@TempDir Path tmp) throws Exception {
		// die Lader und ihre Bilder in meltalin.jar in einem Ordner mit Leerzeichen
		File dir = tmp.resolve("Meltalin Programm").toFile();
		// The @TempDir folder is new for this test, so the subfolder does not exist yet.
		dir.mkdir();
		File jarFile = new File(dir, "meltalin.jar");
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(jarFile.toPath()))) {
			for (String name : new String[] { "meltalin/Common/Loader.class", "meltalin/Gui/Common/Loader.class",
					"meltalin/Common/ImageLoader.class", "img/info.png", "img/save.png", "img/Meica.jpg" }) {
				jar.putNextEntry(new JarEntry(name));
				// Paths.get on the resource URI works only for file: URLs, so each entry must lie
				// as a plain file on the test classpath, not inside another jar.
				Files.copy(Paths.get(ClassLoader.getSystemResource(name).toURI()), jar);
			}
		}
		// The parent is the platform class loader and not the application class loader, so the
		// meltalin classes are found only in the new jar and not in the build output, where
		// getPath would report a different folder.
		try (URLClassLoader jarLoader = new URLClassLoader(new URL[] { jarFile.toURI().toURL() },
				ClassLoader.getPlatformClassLoader())) {
			for (String loader : new String[] { "meltalin.Common.Loader", "meltalin.Gui.Common.Loader",
					"meltalin.Common.ImageLoader" }) {
				Class<?> c = jarLoader.loadClass(loader);
				// getDefault is static, so it is invoked with a null receiver.
				Object l = c.getMethod("getDefault").invoke(null);
				// The loader's name is the failure message, so a failing assertion shows which of
				// the three classes got the wrong folder.
				assertEquals(dir.getPath(), c.getMethod("getPath").invoke(l), loader);
				// init liest den Ordner des jar
				assertNotNull(c.getMethod("load", String.class).invoke(l, loader), loader);
			}
		}
	}
}
