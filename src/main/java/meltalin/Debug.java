/*
 * Prints diagnostic messages to standard output or error, each tagged with the source location of
 * the calling code. p, pt and pe print only while the shared show flag is set, while the other
 * printers always print. timing() and timing(String) share t1 to report elapsed milliseconds.
 */
package meltalin;

import java.io.File;

import meltalin.Tools.Toolbox;

public class Debug {

  static boolean show = true;

  public static void init(){
    if (new File(".project").exists()) show=true;
  }

  public static boolean show() {
    return show;
  }
  
  public static void p(String text) {
    if (show)
      System.out.println(text + " [" + getCurrentLine() + "]");
  }

  public static void pt(String text) {
    if (show)
      System.out.println(Toolbox.getCurrentTimeString("dd.MM.yyyy HH:mm:ss")+">"+text + " [" + getCurrentLine() + "]");
  }

  public static void pe(String text) {
    if (show)
      System.err.println(text + " [" + getCurrentLine() + "]");
  }

  public static void println(String text) {
    System.out.println(text + " [" + getCurrentLine() + "]");
  }

  public static String getCurrentLine(){
    String ret="";
    try{
      StackTraceElement[] trace =new Throwable().getStackTrace();
      // Index 2 skips this method and the print method, giving the print method's caller, so a
      // frame ending "(Foo.java:42)" becomes "Foo:42".
      ret=trace[2].toString();
      int start=ret.indexOf("(");
      int end=ret.indexOf(")");
      if (start>0 && end >0){
        ret=ret.substring(start+1,end);
        ret=ret.replaceAll("\\.java","");
        if (ret.length()>26)ret=ret.substring(ret.length()-26);
      }else{
        if (ret.length()>30)ret=ret.substring(ret.length()-30);
      }
    }catch(Exception e){
      e.printStackTrace();
    }
    return ret;
  }
  
  public  static void println(int t) {
    System.out.println(t + " [" + getCurrentLine() + "]");
  }
  
  public  static void printerr(String text) {
    System.err.println(text + " [" + getCurrentLine() + "]");
  }

  public  static void exit() {
    System.err.println("EXIT [" + getCurrentLine() + "]");
  }

  public static void main(String[] args) {
    new Debug();
  }

  protected  static long t1=0,t2=0;
  

  public static void timing(){
    t1=System.nanoTime();
 }

  public static void timing(String text){
    t2=System.nanoTime();
    // Integer division truncates nanoseconds to whole milliseconds, so 2,500,000 ns prints 2; t1
    // is then reset for the next lap.
    System.out.println(text+" "+((t2-t1)/1000000));
    t1=System.nanoTime();
  }
}
