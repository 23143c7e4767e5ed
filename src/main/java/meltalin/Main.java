/*
 * Launches the Swing desktop application. main queues construction of Main on the event thread,
 * and the constructor decides where the parameter file lives. startMainFrame then sets decoration
 * and rendering flags, reads the locale from that file, installs Nimbus, creates the Logging
 * instance and the MainFrame, and shows the frame. The locale and file path are static, so
 * setLocale and savePara can be called later and write the current locale back to the same file.
 */
package meltalin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import meltalin.Gui.MainFrame;
import meltalin.Tools.Logging;

public class Main{

  /**
   * false selects validate() over pack(); either way the size set after showing the frame wins.
   */
  boolean packFrame = false;

  static MainFrame frame;

  static String locale = "DE";
  /**
   * Relative to the working directory; the constructor prefixes DATA_PATH when a jre directory is
   * present.
   */
  public static String initParaPath="initpara.txt"
;
  public static meltalin.Tools.Logging logging=null;
  public static boolean isEclipse=true;
  
  public static String DATA_PATH="C:\\ProgramData\\MeltaLin\\";
  
  
  //Construct the application
  public Main() {
    // Must run before startMainFrame, since readPara opens initParaPath.
    File fc=new File("jre");
    if (fc.exists()){
      isEclipse=false;
      initParaPath = DATA_PATH+initParaPath;
    }
    startMainFrame();
  }
  
  public void startMainFrame(){

    // Set Look and Feel
    UIManager.put("swing.boldMetal", Boolean.FALSE);
    // JDialog :Aufruf vor UIManager-Anpassungen
    JDialog.setDefaultLookAndFeelDecorated(true);
    // JFrame: Aufruf vor UIManager-Anpassungen
    JFrame.setDefaultLookAndFeelDecorated(true);
    
    // Enable asynchronous repaint/resize
    Toolkit.getDefaultToolkit().setDynamicLayout(true);
    // Suppress background erasing
    System.setProperty("sun.awt.noerasebackground", "true");

    // Any exception from reading the parameter file or installing Nimbus ends here, printing a
    // message and exiting with status 0.
    try {
      readPara();
      Locale l = new Locale(locale);
      Locale.setDefault(l);
    
      //NIMBUS
      UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
      UIManager.getDimension("ScrollBar.minimumThumbSize").setSize(4, 30);
      
    }catch(Exception e) {
      System.out.println("Metal Look & Feel not supported on this platform. \nProgram Terminated");
      System.exit(0);
    }
    
    logging=new Logging();
    

    //Validate frames that have preset sizes
    //Pack frames that have useful preferred size info, e.g. from their layout
    frame = new MainFrame();
    //NIMBUS
    SwingUtilities.updateComponentTreeUI( frame );
    
    if (packFrame) {
      frame.pack();
    }
    else {
      frame.validate();
    }
    
    // The frame is shown first and then resized to a fixed 1000 by 750, so the pack or validate
    // step above does not decide the final size.
    frame.setVisible(true);
    
    Dimension screenSize = new Dimension(1000, 750);
    frame.setSize(screenSize); 
  }
  
  /**
   * Puts a dark scheme into the UIManager defaults: black backgrounds, white menu text, blue focus
   * and selection, and gray for disabled text.
   */
  private final void customizeNimbusLaF(){
    // customize the Nimbus Look
    // Note: use the Default key, this will apply the color/font etc.
    // to all UI components

    UIManager.put("control", Color.BLACK);
    UIManager.put("nimbusAlertYellow", Color.YELLOW);
    UIManager.put("nimbusBase", Color.BLACK);
    UIManager.put("nimbusDisabledText", Color.BLACK);
    UIManager.put("nimbusFocus", Color.BLUE);
    UIManager.put("nimbusGreen", Color.GREEN);
    UIManager.put("nimbusInfoBlue", Color.BLUE);
    UIManager.put("nimbusRed", Color.RED);
    UIManager.put("nimbusSelectionBackground", Color.BLUE);
    UIManager.put("background", Color.BLACK);
    UIManager.put("controlDkShadow", Color.BLACK);
    UIManager.put("controlShadow", Color.BLACK);
    UIManager.put("desktop", Color.BLUE);
    UIManager.put("menu", Color.BLACK);
    UIManager.put("nimbusBorder", Color.BLACK);
    UIManager.put("nimbusSelection", Color.BLUE);
    UIManager.put("textBackground", Color.BLUE);
    UIManager.put("textHighlight", Color.BLUE);
    UIManager.put("textInactiveText", Color.GRAY);

    UIManager.put("Panel.background", Color.BLACK);
    UIManager.put("Panel.disabled", Color.LIGHT_GRAY);
    UIManager.put("Panel.font", "SansSerif");
    UIManager.put("Panel.opaque", true);
    
    UIManager.put("Button.background", Color.BLACK);
    UIManager.put("Button.disabled", Color.LIGHT_GRAY);
    UIManager.put("Button.disabledText", Color.BLUE);
    UIManager.put("Button.font", "SansSerif");

    UIManager.put("Menu.background", Color.BLACK);
    UIManager.put("Menu.disabled", Color.LIGHT_GRAY);
    UIManager.put("Menu.disabledText", Color.DARK_GRAY);
    UIManager.put("Menu.foreground", Color.WHITE);
    UIManager.put("Menu[Disabled].textForeground", Color.GRAY);
    UIManager.put("Menu[Enabled].textForeground", Color.WHITE);
    
    UIManager.put("MenuBar.background", Color.BLACK);
    UIManager.put("MenuBar.disabled", Color.LIGHT_GRAY);
    UIManager.put("MenuBar:Menu[Disabled].textForeground", Color.GRAY);
    UIManager.put("MenuBar:Menu[Enabled].textForeground", Color.WHITE);
    
    UIManager.put("MenuItem.background", Color.BLACK);
    UIManager.put("MenuItem.disabled", Color.LIGHT_GRAY);
    UIManager.put("MenuItem.disabledText", Color.GRAY);
    UIManager.put("MenuItem.foreground", Color.WHITE);
    UIManager.put("MenuItem[Disabled].textForeground", Color.GRAY);
    UIManager.put("MenuItem[Enabled].textForeground", Color.WHITE);
    
    UIManager.put("Tree.background", Color.BLACK);

  }

  //Main method
  public static void main(String[] args) {
    // All startup runs on the Swing event thread; the system look and feel set here is replaced by
    // Nimbus in startMainFrame, and a failure here is only printed.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        try {
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception exception) {
          exception.printStackTrace();
        }
        new Main();
      }
    });
    
  }
    
  /**
   * Changes the static locale and the JVM default, then rewrites the parameter file at once.
   */
  public static void setLocale(String localeName){
    locale=localeName;
    Locale l = new Locale(localeName);
    Locale.setDefault(l);
    savePara();
  }
  
  /**
   * A missing file leaves the defaults in place; trimmed lines of at most one character or
   * starting with # are skipped.
   */
  public void readPara() throws Exception {

    if (!new File(initParaPath).exists()) return;

    String line = null;
    BufferedReader f = new BufferedReader(new FileReader(initParaPath));
    while ((line = f.readLine()) != null) {
      line = line.trim();
      if ((line.length() > 1) && (!line.startsWith("#"))) {
        initPara(line);
      }
    }
    f.close();
  }
  
  /**
   * Overwrites the whole file with a single Locale line ended by CRLF, so any other lines or
   * comments in it are lost; a null locale is written as an empty value.
   */
  public static void savePara() {
    try {
      BufferedWriter f = new BufferedWriter(new FileWriter(initParaPath));
      f.write("Locale=" + nvl(locale) + "\r\n");
      f.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }


  public static String nvl(String s){
    if (s==null) return "";
    return s;
  }
  
  /**
   * StringTokenizer drops empty tokens, so =EN yields name EN with no value and is ignored, and
   * Locale=de=x keeps only de. A line made only of = signs makes nextToken throw, which leaves
   * readPara and reaches the exit path in startMainFrame.
   */
  public void initPara(String line) {
    StringTokenizer s = new StringTokenizer(line, "=");
    String name = s.nextToken().trim();
    // Schluessel ohne Wert: Vorgabe bleibt
    if (!s.hasMoreTokens()) return;
    String value = s.nextToken().trim();
    if (name.equalsIgnoreCase("Locale")) locale = value;
  }
  
  /**
   * Null until startMainFrame has built the frame.
   */
  public static MainFrame getFrame(){
    return frame;   
  }
}
