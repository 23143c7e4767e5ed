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
public class Loader {

	String pathName=null;
	URLClassLoader urlClassLoader;
	ClassLoader loader=null;
	URL[] url=null;
	
	static Loader defaultLoader=null;
	/**
	 * <code>ClassLoader</code> which is used to load the classes.
	 */
	protected ClassLoader classLoader=null;
	
	/**
	 * Constructor for the singleton.
	 * 
	 */
	protected Loader(){
		// getPath runs in the constructor, so a missing img/info.png makes construction fail.
		pathName=getPath();
		
		// The constructor assigns these static fields, so every new Loader replaces the shared
		// icons. The static getters return null until some Loader has been built.
		imageRed=loadPngIcon("ballred");
		imageYellow=loadPngIcon("ballyellow");
		imageGreen=loadPngIcon("ballgreen");
		imageWhite=loadPngIcon("ballwhite");
		imageGrey=loadPngIcon("ballgrey");
  	    	
	}
	
	
	protected Loader(String pathName){
		this.pathName=pathName;
		
		imageRed=loadPngIcon("ballred");
		imageYellow=loadPngIcon("ballyellow");
		imageGreen=loadPngIcon("ballgreen");
		imageWhite=loadPngIcon("ballwhite");
		imageGrey=loadPngIcon("ballgrey");

	}
	
	/**
	 * Get the default <code>Loader</code> instance.
	 * 
	 * @return default <code>Loader</code> instance.
	 */
	public static Loader getDefault(){
		// The check and assignment are not synchronized, so concurrent first calls can build more
		// than one instance.
		if (defaultLoader==null){
			defaultLoader=new Loader();
		}
		return defaultLoader;
	}
	
	/**
	 * Get the directory of the application jar, or the directory three
	 * levels above the image resource when not running from the jar.
	 * 
	 * @return base directory.
	 */
	public String getPath(){
		String s=null;
		URL u=loadResource("img/info.png");
		if (u!=null){
			// For a resource inside a jar, getFile keeps the nested URL, for example
			// file:/x/a.jar!/img/info.png.
			s=u.getFile();
		}
		File file=null;
		String ret=null;
		int i=0;
		if (s!=null){
			i=s.indexOf("!/");
		}
		// In a jar, the part before "!/" is the jar URL, so file:/x/a.jar yields its directory /x.
		if (i>0){
			ret=new File(URI.create(s.substring(0,i))).getParent();
		}else{
			// From a directory, file:/x/classes/img/info.png climbs img, then classes, then x,
			// giving /x. A null u fails here.
			file=new File(URI.create(u.toString()));
			ret=file.getParentFile().getParentFile().getParentFile().getAbsolutePath();
		}
		System.out.println("ret:"+ret);
		return ret;
	}
	
	
	protected URLClassLoader getURLClassLoader(){
		if (urlClassLoader==null){
			init();
			// Built once and cached. It is parented on and then replaces the thread's context
			// loader.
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
		File f[]=path.listFiles();
		list.add(path);
		// Add jar and zip files that are not already on the class path
		for (File element : f) {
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
				url[i]=((File)it.next()).toURI().toURL();
				
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			}
			i++;
		}
	}
	/**
	 * Load image from the class path as an <code>Image</code> instance
	 * 
	 * @param name
	 * @return Image instance for <code>name</code>
	 */
	public Image loadBMPImage(String name){
		
		Image image=null;
		try{
			// A missing resource gives a null URL. ImageIcon rejects it, so the trace is printed
			// and null is returned.
			image=new ImageIcon(loadResource("img/"+name+".bmp")).getImage();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return image;
	}
	
	public Image loadJPGImage(String name){
		
		Image image=null;
		try{
			image=new ImageIcon(loadResource("img/"+name+".jpg")).getImage();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return image;
	}
	
	public Image loadGifImage(String name){
		
		Image image=null;
		try{
			image=new ImageIcon(loadResource("img/"+name+".gif")).getImage();
		}catch(Exception e){
			//make nothing
		}
		return image;
	}
	public Image loadPngImage(String name){
		
		Image image=null;
		try{
			// Failures are swallowed here, and callers get null for a missing image.
			image=new ImageIcon(loadResource("img/"+name+".png")).getImage();
		}catch(Exception e){
			//make nothing
		}
		return image;
	}
	
	public ImageIcon loadJPGIcon(String name){
		ImageIcon image=null;
		try{
			image=new ImageIcon(loadResource("img/"+name+".jpg"));
		}catch(Exception e){
			//make nothing
		}
		return image;
	}
	
	public ImageIcon loadPngIcon(String name){
		ImageIcon icon=null;
		try{
			// A missing file makes this return null, so the ball icons and their getters can hold
			// null.
			icon=new ImageIcon(loadResource("img/"+name+".png"));
		}catch(Exception e){
			//make nothing
		}
		return icon;
	}
	public ImageIcon loadGifIcon(String name){
		ImageIcon icon=null;
		try{
			icon=new ImageIcon(loadResource("img/"+name+".gif"));
		}catch(Exception e){
			//make nothing
		}
		return icon;
	}
	public ImageIcon loadIcoIcon(String name){
		ImageIcon icon=null;
		try{
			icon=new ImageIcon(loadResource("img/"+name+".ico"));
		}catch(Exception e){
			//make nothing
		}
		return icon;
	}
	/**
	 * Load resource from the classloader.
	 * 
	 * @param path
	 * @return
	 */
	public URL loadResource(String path){
		if (loader==null){
			loader=this.getClass().getClassLoader();
		}
		return loader.getResource(path);
	}
	
	public static ImageIcon getImageRed() {
		return imageRed;
	}


	public static ImageIcon getImageYellow() {
		return imageYellow;
	}


	public static ImageIcon getImageGreen() {
		return imageGreen;
	}


	public static ImageIcon getImageGrey() {
		return imageGrey;
	}


	public static ImageIcon getImageWhite() {
		return imageWhite;
	}

	static ImageIcon imageRed;
	static ImageIcon imageYellow;
	static ImageIcon imageGreen;
	static ImageIcon imageGrey;
	static ImageIcon imageWhite;

}
