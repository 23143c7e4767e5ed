package meltalin.Gui.Common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import meltalin.Tools.ExtensionFileFilter;

/**
 * Dateifilter für den Export einer Tabelle: Verzeichnisse und Textdateien (*.txt, *.cvs)
 */
public class RTFileFilter extends FileFilter {
	ExtensionFileFilter extensionFilter = new ExtensionFileFilter(new String[] { "txt", "cvs" });

	public boolean accept(File f) {
		return f.isDirectory() || extensionFilter.accept(f);
	}

	public String getDescription() {
		return "Text (*.txt, *.cvs)";
	}
}
