/*
 * Runs one send pass of a protocol list: it marks sending not ready, calls sendReal, closes the
 * handler if flagged to close, then marks ready again. Each step checks active, so
 * setActive(false) skips the remaining steps. active is false once run ends.
 */
package meltalin.Com;

import java.util.ArrayList;

import meltalin.Com.Serial.IProtocol;

class MySend extends Thread {
	ComHandler comHandler=null;
	ArrayList<IProtocol> list=null;
	
	boolean active = true;
	
	//*****************************
	public MySend(ComHandler comHandler, ArrayList<IProtocol> list) {
		super();
		this.comHandler=comHandler;
		this.list=list;
		setPriority( Thread.MAX_PRIORITY );
		
	}
	
	//*****************************
	public void run() {
		try {
		if( active )
			comHandler.setSendIsReady(false);
		
		if(active) {
			comHandler.sendReal(list);
			if( comHandler.isToClose() ) comHandler.close();
		}
		if(active)
			comHandler.setSendIsReady(true);
		} catch (Exception e) {
			// When sendReal throws, the ready step is skipped and readiness stays false.
			e.printStackTrace();
		} finally {active=false;}
	}

	
	public boolean isActive() {
		return active;
	}

	
	public void setActive(boolean active) {
		this.active = active;
	}
}
