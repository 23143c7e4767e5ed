/*
 * Thread that passes one answer text to a listener's writeAnswer, so the caller does not wait for
 * the listener.
 */
package meltalin.Com;

import meltalin.Com.Serial.IProtocolListener;

class MyAnswerWriter extends Thread {
	IProtocolListener l=null;
	String text=null;
	
	//*******************
	public MyAnswerWriter(IProtocolListener l, String text) {
		super();
		this.l =l;
		this.text=text;
	}
	
	//*******************
	public void run() {
		l.writeAnswer(text);
	}
}
