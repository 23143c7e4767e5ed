package meltalin.Common;

import java.awt.Image;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.ImageIcon;

/**
 * Load images for application.
 * <p>
 * This Loader can load own classes and images from the
 * path where the jars are located at runtime. 
 * <p>
 * All classes, which are loaded by the getDefault() instance should be treated as
 * single instance singletons! (Only one class from every classname can be loaded by
 * every classloader!)
 * 
 *
 */
public class ImageLoader {

	String pathName=null;
	URLClassLoader urlClassLoader;
	ClassLoader loader=null;
	URL[] url=null;
	
	static ImageLoader defaultLoader=null;
	/**
	 * <code>ClassLoader</code> which is used to load the classes.
	 */
	protected ClassLoader classLoader=null;
	
	/**
	 * Constructor for the singleton.
	 * 
	 */
	protected ImageLoader(){}
	
	
	protected ImageLoader(String pathName){
		this.pathName=pathName;
	}
	
	/**
	 * Get the default <code>ImageLoader</code> instance.
	 * 
	 * @return default <code>ImageLoader</code> instance.
	 */
	public static ImageLoader getDefault(){
		if (defaultLoader==null){
			defaultLoader=new ImageLoader();
		}
		return defaultLoader;
	}
	
	/**
	 * Get the directory three levels above the location of the image resource.
	 * 
	 * @return base directory.
	 */
	public String getPath(){
		String s=null;
		URL u=loadResource("img/Meica.jpg");
		if (u!=null){
			// im jar: jar:file:/x/a.jar!/img/Meica.jpg wie file:/x/a.jar/img/Meica.jpg
			s=u.toString().replaceFirst("^jar:(.*?)!/", "$1/");
		}
		File file=null;
		String ret=null;
		file=new File(URI.create(s));
		// Three steps up from the image: file:/x/a.jar/img/Meica.jpg gives /x/a.jar/img, then
		// /x/a.jar, then /x.
		ret=file.getParentFile().getParentFile().getParentFile().getPath();
		System.out.println("ret ImageLoader:"+ret);
		return ret;
	}
	
	
	protected URLClassLoader getURLClassLoader(){
		if (urlClassLoader==null){
			init();
			// Built once and cached. It becomes the thread's context loader, so the application
			// jars resolve through it after this call.
			urlClassLoader=URLClassLoader.newInstance(url,Thread.currentThread().getContextClassLoader());
			Thread.currentThread().setContextClassLoader(urlClassLoader);
		}
		
		return urlClassLoader;
	}
	
	/**
	 * Check if className exists.
	 * <p>
	 * The class is looked up with the URLClassLoader instance
	 * delivered by <code>getURLClassLoader()</code>,
	 * then with <code>Class.forName()</code>.
	 * 
	 * @param className
	 * @return
	 */
	public boolean exists(String className){
		// The first call runs init and scans the base directory.
		boolean ret=true;
		try {
			getURLClassLoader().loadClass(className);
		} catch (Exception e) {
			ret=false;
		}
		if (!ret){
			try {
				Class.forName(className);
				ret=true;
			} catch (Exception e) {
			}
		}
		
		return ret;
	}
	
	
	
	/**
	 * Load <code>className</code> with the URLClassLoader.
	 * 
	 * @param className
	 * @return corresponding class
	 */
	public Class load(String className){
		Class clazz=null;
		try {
			clazz=getURLClassLoader().loadClass(className);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clazz;
	}
	
	public void init(){
		File path=new File( getPath());
		String classPath= System.getProperty("java.class.path" );
		LinkedList<File> list=new LinkedList<File>();
		// The result is null when the path is not a readable directory, and the loop then fails.
		File f[]=path.listFiles();
		list.add(path);
		// Add jar and zip files that are not already on the class path
		for (File element : f) {
			// This is a substring test on the raw class path, so any jar whose name appears
			// anywhere in it is skipped.
			if (element.isFile()
					&& (classPath.indexOf(element.getName()) < 0)) {
				if (element.getName().toLowerCase().endsWith(".jar")
						|| element.getName().toLowerCase().endsWith(".zip")) {
					list.add(element);
				}
			}
		}
		url=new URL[list.size()];
		Iterator it=list.iterator();
		int i=0;
		while(it.hasNext()){
			try {
				// A failed conversion leaves a null slot, but i still advances so the array length
				// matches the list.
				url[i]=((File)it.next()).toURI().toURL();
				
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			}
			i++;
		}
	}
	/**
	 * Load image from hard disk as an <code>Image</code> instance
	 * 
	 * @param name
	 * @return Image instance for <code>name</code>
	 */
	public Image loadImage(String name){
		
		Image image=null;
		try{
			// The name is a file system path, not a class path resource.
			image=new ImageIcon(name).getImage();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return image;
	}
	
	public ImageIcon loadIcon(String name){
		System.out.println("loadIcon:"+name);
		ImageIcon image=null;
		try{
			image=new ImageIcon(name);
		}catch(Exception e){
			//make nothing
		}
		return image;
	}
	
	/**
	 * Load resource from the classloader.
	 * 
	 * @param path
	 * @return
	 */
	public URL loadResource(String path){
		if (loader==null){
			// This uses the loader of this class, not the URL class loader, so resources come only
			// from the original class path.
			loader=this.getClass().getClassLoader();
		}
		return loader.getResource(path);
	}
}
