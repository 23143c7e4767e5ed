/*
 * Keeps one handler per port name in a static map and runs request/answer exchanges of IProtocol
 * objects over a serial or TCP Port. getComHandler finds or creates the handler. open opens the
 * port, sends the start list and notifies listeners. send numbers a list and hands it to a new
 * MySend thread, stopping any earlier one first. sendReal walks a list with retries and reports to
 * the listeners. close sends the stop list, waits for it, then closes the port. The fields state,
 * closed, breakReading, sendIsReady, error and lastProtocol are read and written from several
 * threads.
 */
package meltalin.Com;

import java.util.ArrayList;
import java.util.HashMap;

import meltalin.Com.Serial.IProtocol;
import meltalin.Com.Serial.IProtocolListener;
import meltalin.Com.Serial.OpenListener;
import meltalin.Com.Serial.Port;
import meltalin.Com.Serial.PortControl;
import meltalin.Com.Serial.PortOwner;
import meltalin.Com.Serial.Serial;
import meltalin.Com.Serial.TimeOutException;
import meltalin.Debug;

public class ComHandler implements PortOwner {

	/**
	 * Only STATE_OPEN_FAILED changes behaviour here: close skips the stop list in that state.
	 */
	public final static int STATE_CLOSED = 0;
	public final static int STATE_OPEN_PART = 1;
	public final static int STATE_OPEN = 2;
	public final static int STATE_OPEN_FAILED = 99;
	
	int state = STATE_CLOSED;
	
	Port port = null;
	
	
	/**
	 * Shared counter; each handler built by the private constructor takes the next value, so the
	 * first id is 1.
	 */
	static long currentId = 0;
	long id = 0;
	int parity = 0;
	boolean toClose = false;
	
	ArrayList<IProtocol> startList = null;
	ArrayList<IProtocol> stopList = null;
	IProtocolListener listener = null;
	
	/**
	 * Cleared at the start of every send; close polls it when no send thread exists.
	 */
	boolean sendIsReady = true;
	
	MySend mySend=null;

	/**
	 * Set by breakReading() or by error handling in sendReal to stop the current list; sendReal
	 * clears it on entry.
	 */
	boolean breakReading = false;
	
	ArrayList<OpenListener> openListener = new ArrayList<OpenListener>();
	
	/**
	 * Static, so every handler logs through the same listener.
	 */
	static WriteListener writeListener = null;
	
	String portPara = null;
	
	/**
	 * Kept apart from state: stays true until open succeeds, and open waits on it before opening
	 * again.
	 */
	boolean closed = true;
	
	
	
	// *******************************
	public static ComHandler getComHandler(int portType, String portName,
			String portParaNeu) throws Exception {
		// The loop runs at most 11 times, since x++ < 10 passes for x = 0..9. Example: the first
		// try finds the handler busy and sleeps 100 ms. The second try (x = 1) force-closes it.
		// The third try sees STATE_CLOSED and returns it. If it never closes, null is returned.
		ComHandler comHandler = null;
		int x = 0;
		String portPara;
		
		// try more than one times if comHandler is already in use
		do {
			// A null parameter or type 3 falls back to the port name.
			portPara = portParaNeu;
			// type 3: the port name is used as parameter
			if (portPara == null || portType == 3)
				portPara = portName;
			
			// Keyed by port name alone; a handler that already exists keeps its own portPara, and
			// the new one is not applied.
			comHandler = map.get(portName);
			if (comHandler == null) {
				Port port = null;
				// type 1: serial port, otherwise TCP
				if (portType == 1) {
					port = PortControl.findPortControl(portName);
				} else {
					port = new TCPPort(portName);
				}
				
				comHandler = new ComHandler(port, portPara);
				map.put(portName, comHandler);
				
			} else { // !! comHandler already defined !!
				if (comHandler.getState() != ComHandler.STATE_CLOSED) {
					System.out.println("ComHandler in use: " + portName);
					if (writeListener != null)
						writeListener.write(null, "ComHandler in use: " + portName
								+ "\r\n");
					// if first try wait for closing
					if (x > 0)
						comHandler.close();
					Thread.sleep(100);
					comHandler = null;
				}
			} // if comHandler==null

		} while (comHandler == null && x++ < 10);
		return comHandler;
	}

	
	//*******************************
	public static void setWriteListener(WriteListener l) {
		writeListener = l;
	}
	//*******************************
	public static WriteListener getWriteListener() {
		return writeListener;
	}
	//*******************************
	static HashMap<String, ComHandler> map = new HashMap<String, ComHandler>();
	//*******************************
	//*******************************
	
	

	
	//*******************************
	public ComHandler() {};
	/**
	 * Defaults parity to even and takes a fresh id.
	 */
	private ComHandler(Port port, String portPara) { id=++currentId; this.port=port; this.portPara=portPara;toClose=false;parity=Serial.PARITY_EVEN;}
	
	//*******************************
	public void setStartList(ArrayList<IProtocol> startList) {
		this.startList = startList;
		if( startList != null) {
			// Positions are 1-based: a list of three gets positions 1, 2, 3, each with size 3.
			int pos=0;
			for( IProtocol p:startList) { 
				p.setListSize(startList.size());
				pos++;
				p.setListPosition(pos);
			}
		}
	}
	
	//*******************************
	public void setStopList(ArrayList<IProtocol> stopList) {
		this.stopList = stopList;
		if( stopList != null) {
			int pos=0;
			for( IProtocol p:stopList) { 
				p.setListSize(stopList.size());
				pos++;
				p.setListPosition(pos);
			}
		}
	}
	
	//*******************************
	public void setState(int state) {
		this.state=state;
	}
	
	//*******************************
	public void clearOpenListener() {
		openListener.clear();
	}
	
	//*******************************
	public void addOpenListener(OpenListener l) {
		openListener.add(l);
	}

	//*******************************
	public void open() {
		// Waits up to 50 × 100 ms = 5 s for a previous session to finish, asking the port to close
		// on every round.
		lastProtocol = null;
		int x = 0;
		// wait while comHandler is in use
		while( ! isClosed() && x++ < 50 ) {
			try { 
				Thread.sleep(100);
				port.close(this);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		
		// 10: port opened successfully
		if( port.open(this, portPara) == 10 ) {
			setClosed(false);
			setState(STATE_OPEN);
			if(listener!=null)
				listener.openState(STATE_OPEN, "OPEN "+port.getName()+"\r\n");
			if(writeListener!=null)
				writeListener.write(null, "OPEN SERIAL "+port.getName()+"\r\n");
			if( startList != null && startList.size() > 0) {
				// The start list is queued before open listeners hear that the port is up.
				send( startList);
			}
			for( OpenListener o : openListener ) {
				o.portState(true);
			}
		} else {
			setClosed(true);
			setState(STATE_CLOSED);
			if(listener!=null)
				listener.openState(STATE_CLOSED, "OPEN "+port.getName()+" FAILED\r\n");
			if(writeListener!=null)
				writeListener.write(null, "OPEN SERIAL"+port.getName()+" FAILED\r\n");
		}
	}
	
	
	
	//*******************************
	public static void closeAll() {
		// A failure in one handler is printed and the loop moves on; entries stay in the map.
		ComHandler comHandler=null;
		if(map!=null) {
			for( String o : map.keySet() ) {
				try {
				comHandler = map.get(o);
				comHandler.close();
				} catch (Exception e) {e.printStackTrace();}
			}
		}
		
	}

	
	//*******************************
	public void close() {
		// Nothing to send or release; only the closed flag is brought in line.
		if( state == STATE_CLOSED) {
			setClosed(true);
			return;
		}
		// send the stop list before closing
		if( stopList != null && stopList.size() > 0 && state != STATE_OPEN_FAILED ) {
			// Interrupts the running exchange and waits for Port.send, then resets the flag before
			// the stop list is queued.
			breakReading();
			breakReading = false;
			send(stopList);
			if( mySend != null ) {
				try {
					Debug.p("mySend.join");
					// Waits at most 20 s for the send thread.
					mySend.join(1000*20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else { // no send thread: poll the ready flag
				int x=0;
				// Polls at most 100 × 200 ms = 20 s.
				while( x++ < 100 && ! isSendIsReady() ) { try {Thread.sleep(200);} catch (InterruptedException e) {e.printStackTrace();} }
			}
		} else {
			lastProtocol = null;
		}
		
		// Stops any reading left from the stop list before the port is released.
		breakReading();
		
		// close this handler
		port.close(this);
		setState(STATE_CLOSED);
		port.setReceiveListener(null);
		// Clears the caller's list, so a later close sends no stop list unless setStopList is
		// called again.
		if( stopList != null ) stopList.clear();
		for( OpenListener o : openListener ) {
			o.portState(false);
		}
		if(listener!=null)
			listener.openState(ComHandler.STATE_CLOSED, port.getName()+" CLOSED\r\n");
		if(writeListener!=null)
			writeListener.write(null, port.getName()+" CLOSED\r\n");
		setClosed(true);
	}

	
	//==========
	public String getOwnerName() {
		return "ComHandler";
	}
	
	
	//*******************************
	public synchronized void send(IProtocol p) {
		// Wraps a single protocol so it takes the same path as a list.
		ArrayList<IProtocol> list = new ArrayList<IProtocol>();
		list.add(p);
		send(list);
	}

	//*******************************
	public synchronized void send(ArrayList<IProtocol> list) {
		// Marks sending as not ready and tells open listeners that reading has begun. A listener
		// exception is printed and does not stop the send.
		setSendIsReady(false);
		if(openListener!=null) {
		try {
		for( OpenListener o : openListener ) {
			o.readState(true);
		}
		} catch (Exception e ) {e.printStackTrace();}
		}
		int pos=0;
	
		if(list!=null) {
			for( IProtocol p : list) {
				p.setListSize(list.size());
				pos++;
				p.setListPosition(pos);
			}
		}
	
		// wait if another MySend sends 
		if(mySend !=null) {
			// Asks the previous thread to stop and spins in 5 ms steps until it reports inactive;
			// this wait has no time limit.
			mySend.setActive( false );
			while( mySend.isActive() ) {
				try { Thread.sleep(5);} catch (InterruptedException e) {e.printStackTrace();}
			}
		}
		
		mySend = new MySend(this, list);
		mySend.start();
	}
	
	
	//*******************************	
	public void breakReading() {
		// After signalling the port, waits up to 100 × 10 ms = 1 s for a send in progress to
		// finish.
		port.breakReading();
		breakReading=true;
		// wait while sending in Port.send is active
		int x=0;
		while( x++ < 100 && port.isSendActive()) {
			try {Thread.sleep(10);} catch (InterruptedException e) { e.printStackTrace();}
		}
	}
	

	boolean error = false;
	IProtocol lastProtocol = null;
	
	//*******************************
	public synchronized void sendReal(ArrayList<IProtocol> list) {
		// Each protocol is tried up to p.getTryCount() times. Once breakReading is set, the
		// remaining protocols are skipped.
		breakReading=false;
		int tryCount = 0;
		error = false;
		for (IProtocol p : list) {
			lastProtocol = p;
			if( breakReading ) continue;
			tryCount = 0;
			do {
				tryCount++;
				p.setCurrentTryCount(tryCount);
				error=false;
				try {
					// Only writeRequest depends on the listener check; the waitForResult branch
					// below always runs.
					if (listener != null)
						writeRequest(p.getRequestText());
						// With waitForResult, the answer goes to the listener and receive,
						// followed by a 5 ms pause. Without it, the protocol is sent and nothing
						// is read back.
						if( p.waitForResult()) {
							port.send(p);
							if (writeListener != null)
								writeListener.write(null, "SEND\r\n");
								if (listener != null) {
									writeAnswer(p.getAnswerText());
								if (writeListener != null) {
									writeListener.write(null, "RECEIVE\r\n");
								}
								receive(p);
								try {Thread.sleep(5);} catch (InterruptedException e) {e.printStackTrace();}
								}
						} else {
							port.send(p);
								if (writeListener != null)
									writeListener.write(null, "SEND\r\n");
						}
								
							// Normal path: sleep getWaitAfter() ms, then treat an error code above
							// 0 as a failed try, but only when an answer was awaited.
							if(( ! breakReading ) && ( ! toClose ))
							{
								if (p.getWaitAfter() > 0) {
									try {
										Thread.sleep(p.getWaitAfter());
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								if (p.waitForResult() && p.getErrorCode() > 0) {
									// Stops the whole list when break-on-error is set and the last
									// try is reached. Example: with a try count of 3, tries 1 and
									// 2 retry and try 3 sets breakReading.
									if (p.isBreakOnError() && p.getTryCount()<=tryCount)
										breakReading = true;
									System.err.println(System.currentTimeMillis()+" "+"1-"+p.getErrorCode()
											+" "+p.getErrorCodeText()+p.getTryCount()
											+" "+tryCount);
											if (writeListener != null)
												writeListener.write(null, p.getErrorCodeText() + "\r\n");
									error = true;
								}
							} else {
								// When interrupted or closing, the error code is checked whether
								// or not an answer was awaited.
								if (p.getErrorCode() > 0) {
									if (p.isBreakOnError() && p.getTryCount()<=tryCount)
										breakReading = true;
									System.err.println("2-"+p.getErrorCodeText()
											+p.getTryCount()
											+" "+tryCount);
									if (writeListener != null)
										writeListener.write(null, p.getErrorCodeText() + "\r\n");
									error = true;
								}
							}
			
				} catch (TimeOutException e1) {
						// A timeout counts as a failed try. The listener gets the message and
						// receive(null).
						error = true;
						if(writeListener!=null) 
							writeListener.write(null , "Fehler: "+e1.getMessage().trim()+"\r\n");
						if( listener != null ) {
							listener.writeAnswer( e1.getMessage().trim() + "\r\n" );
							receive(null);
						} else	{
							System.err.println("send(ArrayList<IProtocol> list):" + e1.getMessage().trim());
						}
						
						if (p.isBreakOnError() && p.getTryCount()<=tryCount)
							breakReading = true;
					} // try get/write
			} while ( ! breakReading && error && tryCount < p.getTryCount());
			 // Running out of tries stops the list even without break-on-error.
			 if( error && tryCount >= p.getTryCount() ) breakReading = true;
			 if( breakReading ) {
				if (listener != null)
					listener.writeAnswer("Abbruch\r\n");
				break;
			 }
			
		}
		if(listener!=null) {
			// sendReady is reported from a new thread, so sendReal returns without waiting on the
			// listener. The thread reads lastProtocol and error only when it runs.
			Thread t = new Thread() {
				public void run() {
					listener.sendReady(lastProtocol, error);
				}
			};
			t.start();
		}
		// Tells open listeners that reading has ended, with or without an error.
		if(openListener!=null) {
		try {
		for( OpenListener o : openListener ) {
			o.readState(false);
		}
		} catch (Exception e ) {e.printStackTrace();}
		}
}
	
	/*********************************/
	public void writeRequest(String text) {
		// Requires a non-null listener; sendReal checks it before calling this, receive and
		// writeAnswer.
		listener.writeRequest(text);
	}
	
	//*******************************
	public void writeAnswer(String text ) {
		listener.writeAnswer(text);
	}

	//*******************************
	public void receive(IProtocol p ) {
			listener.receive(p);
	}
	

	//*******************************
	public IProtocolListener getListener() {
		return listener;
	}

	//*******************************
	public void setListener(IProtocolListener listener) {
		this.listener = listener;
	}

	//*******************************
	public boolean isSendIsReady() {
		return sendIsReady;
	}

	//*******************************
	public void setSendIsReady(boolean sendIsReady) {
		this.sendIsReady = sendIsReady;
	}
	
	//*******************************
	public int getState() {
		return this.state;
	}
	
	
	//*******************************
	public boolean isToClose() {
		return toClose;
	}
	
	//*******************************
	public void setToClose(boolean toClose) {
		this.toClose = toClose;
	}
	
	//*******************************
	public Port getPort() {
		return port;
	}

	//*******************************
	public void setPort(Port port) {
		this.port = port;
	}

	//*******************************
	public String getPortPara() {
		return portPara;
	}

	//*******************************
	public void setPortPara(String portPara) {
		this.portPara = portPara;
	}

	//*******************************
	public boolean isClosed() {
		return closed;
	}

	//*******************************
	public void setClosed(boolean closed) {
		this.closed = closed;
	}
	
	//*******************************
	public boolean isBreakReading() {
		return breakReading;
	}
	
}
