/*
 * Thread that delivers one protocol object to a listener's receive method, so the caller does not
 * block while it runs.
 */
package meltalin.Com;

import meltalin.Com.Serial.IProtocol;
import meltalin.Com.Serial.IProtocolListener;

class MyProtocolWriter extends Thread {
	IProtocolListener l=null;
	IProtocol protocol = null;
	
	//****************************************
	public MyProtocolWriter(IProtocolListener l, IProtocol protocol) {
		super();
		this.l =l;
		this.protocol=protocol;
	}
	
	//*******************
	public void run() {
		l.receive(protocol);
	}
}
