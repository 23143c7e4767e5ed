/*
 * Accepts a file only when the text after the last dot of its name, lowercased, exactly equals one
 * of the configured extensions; names without such a suffix never match.
 */
package meltalin.Tools;

import java.io.File;
import java.io.FileFilter;

public class ExtensionFileFilter implements FileFilter {

    String[] extensions;


    public ExtensionFileFilter(String extension) {
        this.extensions = new String[1];
        extensions[0] = extension;
    }

    public ExtensionFileFilter(String[] extension) {
        this.extensions = extension;
    }

    public boolean accept(File f) {
        String ext = getExtension(f);
        for (String e : extensions) {
            if (ext != null && ext.compareTo(e) == 0) return true;
        }
        return false;
    }

    public String getDescription() {
        return "Extension";
    }


    /**
     * For "data.CSV" the dot index is 4, giving "csv"; ".bashrc" (dot at 0) and "a." (dot last)
     * return null.
     */
    public String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }
}
