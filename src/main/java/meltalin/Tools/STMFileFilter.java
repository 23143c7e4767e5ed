/*
 * Limits a Swing file chooser to .stm parameter archives while still listing folders, so the user
 * can browse into them.
 */
package meltalin.Tools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter für Parameterarchive: Verzeichnisse und *.stm
 */
public class STMFileFilter extends FileFilter {

    ExtensionFileFilter extensionFilter = new ExtensionFileFilter("stm");

    public boolean accept(File f) {
        return f.isDirectory() || extensionFilter.accept(f);
    }

    public String getDescription() {
        return "Parameterarchiv (*.stm)";
    }
}
