/*
 * Finds the application directory from where the bundled resource img/save.png resolves. It builds
 * a URLClassLoader over that directory plus the jar and zip files in it that are not already on
 * the class path. getURLClassLoader runs init on first use, caches the loader and installs it as
 * the current thread's context class loader. Classes are loaded through that loader. The image
 * helpers resolve names under img/ through the loader of this class and return null on any
 * failure.
 */
package meltalin.Gui.Common;

import java.awt.Image;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.ImageIcon;

public class Loader {
	String pathName = null;
	URLClassLoader urlClassLoader;
	java.lang.ClassLoader loader = null;
	/**
	 * Filled by init in the order directory first, then the extra archives.
	 */
	URL[] url = null;
	/**
	 * Shared instance created on the first getDefault call.
	 */
	static Loader defaultLoader = null;
	protected java.lang.ClassLoader classLoader = null;
	
	protected Loader() {
		pathName = getPath();
	}

	protected Loader(String pathName) {
		this.pathName = pathName;
	}

	public static Loader getDefault() {
		if (defaultLoader == null) {
			defaultLoader = new Loader();
		}
		return defaultLoader;
	}

	/**
	 * Two cases. If the resource is inside a jar, e.g. file:/app/lib/app.jar!/img/save.png, the
	 * part before "!/" gives the jar and its folder /app/lib is returned. If it is a plain file,
	 * e.g. /proj/target/classes/img/save.png, three parent steps give /proj/target.
	 */
	public String getPath() {
		String s = null;
		URL u = loadResource("img/save.png");
		if (u != null) {
			s = u.getFile();
		}
		File file = null;
		String ret = null;
		int i = s.indexOf("!/");
		if (i > 0) {
			ret = new File(URI.create(s.substring(0, i))).getParent();
		} else {
			file = new File(URI.create(u.toString()));
			ret = file.getParentFile().getParentFile().getParentFile().getAbsolutePath();
		}
		return ret;
	}
	
	protected URLClassLoader getURLClassLoader() {
		if (urlClassLoader == null) {
			init();
			// The thread's previous context loader becomes the parent, so classes it already sees
			// are found there first.
			urlClassLoader = URLClassLoader.newInstance(url, Thread.currentThread().getContextClassLoader());
			Thread.currentThread().setContextClassLoader(urlClassLoader);
		}
		return urlClassLoader;
	}

	/**
	 * Tries the URL loader first, then Class.forName with the loader of this class; any exception
	 * from either counts as not found.
	 */
	public boolean exists(String className) {
		boolean ret = true;
		try {
			getURLClassLoader().loadClass(className);
		} catch(Exception e) {
			ret = false;
		}
		if (!ret) {
			try {
				getClass();
				Class.forName(className);
				ret = true;
			} catch(Exception e) {
			}
		}
		return ret;
	}

	/**
	 * Returns null after printing the stack trace when the class cannot be loaded.
	 */
	public Class load(String className) {
		Class clazz = null;
		try {
			clazz = getURLClassLoader().loadClass(className);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clazz;
	}

	public void init() {
		File path = new File(getPath());
		String classPath = System.getProperty("java.class.path");

		LinkedList<File> list = new LinkedList<File>();
		File[] f = path.listFiles();
		list.add(path);
		for (int i=0; i<f.length; i++) {
			// Skips any file whose name appears anywhere in java.class.path, which is a plain
			// substring test.
			if (f[i].isFile() && classPath.indexOf(f[i].getName()) < 0) {
				if (f[i].getName().toLowerCase().endsWith(".jar") || f[i].getName().toLowerCase().endsWith(".zip")) {
					list.add(f[i]);
				}
			}
		}
		url = new URL[list.size()];
		Iterator<File> it = list.iterator();
		int i = 0;
		while(it.hasNext()) {
			try {
				url[i] = (new File(it.next().getAbsolutePath()).toURL());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			i++;
		}
	} 

	public Image loadJPGImage(String name) {
		Image image = null;
		try {
			// Any exception, including one from a resource that cannot be found, is swallowed and
			// null is returned.
			image = new ImageIcon(loadResource("img/" + name + ".jpg")).getImage(); 
		} catch (Exception e) {
			// ignore
		}
		return image;
	}
	
	public Image loadGifImage(String name) {
		Image image = null;
		try {
			image = new ImageIcon(loadResource("img/" + name + ".gif")).getImage();
		} catch (Exception e) {
			// ignore
		}
		return image;
	}
	
	public Image loadPngImage(String name) {
		Image image = null;
		try {
			image = new ImageIcon(loadResource("img/" + name + ".png")).getImage();
		} catch (Exception e) {
			// ignore
		}
		return image;
	}
	
	public ImageIcon loadJPGIcon(String name) {
		ImageIcon image = null;
		try {
			image = new ImageIcon(loadResource("img/" + name + ".jpg")); 
		} catch (Exception e) {
			// ignore
		}
		return image;
	}
	
	public ImageIcon loadPngIcon(String name) {
		ImageIcon icon = null;
		try {
			icon = new ImageIcon(loadResource("img/" + name + ".png"));
		} catch (Exception e) {
			// ignore
		}
		return icon;
	}
	
	public ImageIcon loadIcon(String name) {
		ImageIcon icon = null;
		try {
			icon = new ImageIcon(loadResource("img/" + name + ".gif"));
		} catch (Exception e) {
			// ignore
		}
		return icon;
	}
	
	public ImageIcon loadIcoIcon(String name) {
		ImageIcon icon = null;
		try {
			icon = new ImageIcon(loadResource("img/" + name + ".ico"));
		} catch (Exception e) {
			// ignore
		}
		return icon;
	}
	
	public URL loadResource(String path) {
		// Caches the class loader of this object's class on first use.
		if (loader == null) {
			Class clazz = getClass();
			loader = clazz.getClassLoader();
		}
		URL url = loader.getResource(path);
	return url;
	}
	
}
