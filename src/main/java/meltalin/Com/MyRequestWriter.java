/*
 * Thread that hands one request text to a listener's writeRequest, apart from the caller.
 */
package meltalin.Com;

import meltalin.Com.Serial.IProtocolListener;

class MyRequestWriter extends Thread {
	IProtocolListener l=null;
	String text=null;
	
	//****************************************
	public MyRequestWriter(IProtocolListener l, String text) {
		super();
		this.l =l;
		this.text=text;
	}
	
	//*******************
	public void run() {
		l.writeRequest(text);
	}
}
