/*
 * Lazily created shared handler that opens a serial link when it is constructed. On Linux the port
 * name is fixed; otherwise it comes from the stored parameters. The opened handler is kept for
 * getComHandler. When none is obtained, only a message is printed and getComHandler returns null.
 */
package meltalin.Com;

import meltalin.Para.Para;
import meltalin.Tools.Toolbox;

public class MyComHandler extends ComHandler {

	static MyComHandler myComHandler=null;
	public static String portName ="";
	
	ComHandler comHandler = null;

	public MyComHandler() {
		super();
		init();
	}
	
	//*******************************
	public static MyComHandler getDefault() {
		if( myComHandler == null ) {
			myComHandler = new MyComHandler();
		}
		return myComHandler;
	}
	
	//*******************************
	public static void deleteDefault() {
		// The next getDefault then builds a new instance, which opens the port again.
		myComHandler = null;
	}
	
	//*******************************
	public void init() {
		try {
			if( Toolbox.isLinux()) {
				portName = "ttyAMA";
			} else {
				portName = Para.getDefault().getComPort();
			}
			// type 1: serial port
			comHandler = ComHandler.getComHandler( 1, portName ,"9600:8:1:0");
			if( comHandler != null ) {
				comHandler.open();
				
			} else {
				System.out.println("Port "+portName+" ist nicht verf\u00fcgbar.");
			}

		} catch (Exception e) {e.printStackTrace(); }

	}
	
	//*******************************
	public ComHandler getComHandler() {
		return comHandler;
	}
	
}
