package meltalin.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import meltalin.Tools.Toolbox;

/**
 * Lizenz: der Benutzer, mit dem das Programm ohne Anmeldung startet
 */
public class LicenceObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Name der Lizenzdatei im Lizenzverzeichnis */
	public static final String FILE_NAME = "meltalin.lic";

	String name = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * liest die Lizenz aus dem Programmverzeichnis; ohne Lizenzdatei eine Lizenz ohne Namen
	 */
	public static LicenceObject readLicence() {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFile(Toolbox.getPath() + "\\")))) {
			return (LicenceObject) in.readObject();
		} catch (Exception e) {
			return new LicenceObject();
		}
	}

	/**
	 * schreibt die Lizenz in das Verzeichnis path
	 */
	public static void writeLicence(LicenceObject licence, String path) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(path)))) {
			out.writeObject(licence);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Verzeichnisangaben mit '\' (Windows) auch unter Linux
	static File getFile(String path) {
		return new File(path.replace('\\', File.separatorChar), FILE_NAME);
	}
}
