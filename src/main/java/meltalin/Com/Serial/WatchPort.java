/*
 * Background timer that calls the control's onPortTimeOut unless setOK is called before the start
 * timeout elapses.
 */
package meltalin.Com.Serial;

class WatchPort extends Thread {
	
	PortControl control = null;
	public boolean ok = false;
	public WatchPort(PortControl control) {
		super("WatchPort");
		this.control = control;
		setPriority(MIN_PRIORITY);
	}

	public void setOK() {
		ok = true;
	}
	static int started = 0;
	public void run() {
		try {
			long s = control.getStartTimeOut();
			long t = 0;
			// Polls in 5 ms steps, counting sleep time only; a timeout of 100 allows 20 sleeps.
			while (!ok) {
				if(t < s){
					sleep(5);
					t+=5;
				}else{
					break;
				}
			}
			if(!ok) {
				control.onPortTimeOut();
			}
		} catch (InterruptedException e) {
		}
	}
}
