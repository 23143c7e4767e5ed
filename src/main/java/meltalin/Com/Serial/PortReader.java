/*
 * Collects one serial-port response at a time from driver event callbacks, strips a leading match
 * of the inherited protocol bytes and hands the result to the owning PortControl. The thread
 * itself only idles until stopIt; reading happens inside serialEvent on the driver's callback. A
 * DATA_AVAILABLE event turns off further data notifications and gathers chunks until the EndFinder
 * reports completion, breakReading is called, or the line stays silent for timeOut ms;
 * notifications are then re-enabled. The isEnd and isBreaked flags are shared with reset, preWrite
 * and pastWrite, which drain stale input around each request.
 */
package meltalin.Com.Serial;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;

import meltalin.Com.EndFinder;
import meltalin.Debug;
import meltalin.Gui.Common.MyMessageBox;

public class PortReader extends IPortReader implements SerialPortEventListener{
	InputStream input = null;
	PortControl listener = null;
	boolean active = true;
	SerialPort serialPort = null;
	
	/**
	 * Milliseconds of silence to wait for more bytes before delivering a response; setEndFinder
	 * replaces it with the finder's data timeout, and reset sets it to 800.
	 */
	long timeOut = 500;
	boolean isBreaked = false;
	boolean isRingMode = false;
	/**
	 * Used as the driver's input buffer size and as the default chunk size; readBufferSize reverts
	 * to it after each response.
	 */
	public static int BUFFER_SIZE = 30000;
    int readBufferSize = BUFFER_SIZE;
    
	EndFinder endFinder = null;
	
	boolean useDSR = false;
	/**
	 * Once a response is recognized as complete, serialEvent discards further input (outside ring
	 * mode) until reset or pastWrite clears this.
	 */
	boolean isEnd = false; 
	boolean working = false;
	boolean busActive = false;

	/**
	 * Makes this reader the port's event listener, replacing any earlier one, and enables ring and
	 * data notifications; failures are only printed, so the reader may be left unregistered.
	 */
	public PortReader(PortControl listener, SerialPort serialPort){
		super("PortReader");
		this.listener = listener;
		this.serialPort = serialPort;
		try{
			this.input = this.serialPort.getInputStream();
			this.serialPort.removeEventListener();
			this.serialPort.addEventListener(this);
			this.serialPort.setInputBufferSize(BUFFER_SIZE);
			this.serialPort.notifyOnRingIndicator(true);
			setPriority(Thread.MAX_PRIORITY);
	        serialPort.notifyOnDataAvailable(true);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PortReader(PortControl listener, SerialPort serialPort, long timeOut){
		this(listener,serialPort);
		this.timeOut = timeOut;
	}

	public boolean isWorking() {
		return working;
	}

	public void setWorking(boolean working) {
		this.working = working;
	}

	public void setTimeOut(long timeOut) {
		this.timeOut = timeOut;
	}

	public void setUseDSR(boolean useDSR) {
		this.useDSR = useDSR;
	}

	public void setEndFinder(EndFinder endFinder) {
		if(endFinder != null) setTimeOut(endFinder.getDataTimeOut());
		this.endFinder = endFinder;
	}

	@Override
	public void stopIt() {
		active = false;
		interrupt();
	}
	
	@Override
	public void setRingMode(boolean mode) {
		isRingMode = mode;
	}
	
	@Override
	public void setReadBufferSize(int size) {
		readBufferSize = size;
	}
	
	@Override
	public void run() {
		Debug.p("Reader gestartet");
		while(active){
			try{
				yield();
				sleep(100);
			}catch (InterruptedException e) {
			}
		}
		Debug.p("Reader gestoppt");
	}
	/**
	 * Drains pending input in 4012-byte reads with 5 ms pauses; if data is still arriving after
	 * about 100 passes, another device is taken to be using the bus, and the method returns early
	 * without resetting the timeout or re-arming notifications.
	 */
	public void reset() {
		byte[] buffer = new byte[4012];
		try{
			int count = 0;
			// data keeps arriving: another participant is using the bus
			while(input.available()>0){
				input.read(buffer);
				Thread.sleep(5);
				if(count++ > 100) {
					MyMessageBox
							.ShowConfirmDialog(
									null, "keine Kommunikation m\u00f6glich,\n"
											+ "da anderer Teilnehmer auf Bus aktiv!",
									"Bus-Fehler");
					busActive = true;
					isBreaked = true;
					return;
				}
			}
		}catch (IOException e) {
		}catch (InterruptedException e) {
			e.printStackTrace();
		}
	    setTimeOut(800);	
		isEnd = false;
		isBreaked = false;
		try{
			serialPort.notifyOnDataAvailable(true);
		}catch (java.lang.IllegalStateException e) {
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	//------------------------------------------------------------------------------------------
	@Override
	public void serialEvent(SerialPortEvent event) {
		// A finished response outside ring mode means any new bytes are leftovers, so they are
		// read and dropped.
		if(isEnd && !isRingMode) {
			try{
				byte[] buffer = new byte[4012];
				while(input.available()>0){
					input.read(buffer);
				}
			}catch (IOException e) {
			}
			return;
		}else{
			working = true;
			realSerialEvent(event);
			working = false;
		}
		
	}
	public void realSerialEvent(SerialPortEvent event) {
        switch (event.getEventType()) {
	        case SerialPortEvent.BI: // break
	        	write("SerialEvent: BREAK");
	            break;
	        case SerialPortEvent.DATA_AVAILABLE:
	        	// Notifications stay off while this loop reads, so further DATA_AVAILABLE events
	        	// cannot re-enter it; the finally block re-arms them.
	        	serialPort.notifyOnDataAvailable(false);
	        	listener.resetLastUseTime();
	        	listener.notifyStartReading();
	        	isBreaked = false;
	        	byte[] buffer = new byte[readBufferSize];
	        	int read = 0;
	        	byte[] data = null;
	        	long waitTime = 0;
	        	int pos = 0;
	     		listener.setDataLength(0);
	        	// Without an EndFinder nothing is read: the bytes stay in the stream and only the
	        	// notification is re-armed.
	        	if(endFinder != null){
	        		endFinder.setStartTime(System.currentTimeMillis());
	        		try{
			        	while(true){
							read=input.read(buffer);
							// The collected array grows to exactly pos+read each time, e.g. chunks
							// of 10 then 6 bytes give arrays of length 10 then 16.
							if(data==null){
								data = new byte[read];
							}else if(data.length < pos+read){
								byte[] temp = new byte[pos+read];
								System.arraycopy(data, 0, temp, 0, data.length);
								data=temp;
							}
							System.arraycopy(buffer, 0, data, pos, read);
							pos+=read;
							write(buffer,read);
							
							if(!isEnd(data)) Thread.sleep(5);
							if(!isBreaked && input.available()>0) continue;
							// With the stream empty and no end seen, it polls every 5 ms up to
							// timeOut (500 gives at most about 101 polls), leaving early to read
							// newly arrived bytes or once the finder reports the end.
							if(!isEnd && !isBreaked) {
					     		waitTime = 0;
					     		listener.setDataLength(data.length);
					     		if(timeOut > 0){
					     			while(waitTime <= timeOut && !isBreaked && !isEnd){
												waitTime += 5;
							 					sleep(5);
							 					yield();
							 					if ( input.available()>0) break; 
							 					isEnd = isEnd(data);
					     			}
					     		}
					    	}
							// Delivery happens on a break, a recognized end, or no new bytes after
							// the wait.
							if (isBreaked || isEnd || input.available() <= 0){
								break;
							}
				    	}
			     		setPriority(Thread.MIN_PRIORITY);
			     		receive(data);
			     		Thread.yield();
			     		setPriority(Thread.NORM_PRIORITY);
			     		listener.setReady();
			    	}catch (Exception e) {
		     			e.printStackTrace();
		     		}finally {
		     			// The EndFinder serves one response only, so each request must set a new
		     			// one before data arrives.
		     			setEndFinder(null);
		     			try{serialPort.notifyOnDataAvailable(true);}
			    		catch (IllegalStateException e) {e.printStackTrace();}
		     		}
		     		readBufferSize = BUFFER_SIZE;
	        	}else{
	        		System.err.println("Return Protocol:"+protocol);
		    		try{serialPort.notifyOnDataAvailable(true);}
		    		catch (java.lang.IllegalStateException e) {e.printStackTrace();}
	        	}
	        	break;
	        case SerialPortEvent.DSR:
	        if(useDSR){
	        	// With DSR handling enabled, a DSR change is delivered to the listener as if this
	        	// text had been received.
	        	receive(new String("CONNECT DSR\r").getBytes());
	        	listener.setReady();
	        }
	        break;
	    	case SerialPortEvent.CD: // port closed
	    		listener.closeEvent(listener);
	    		break;
	    	default:
	        break;
        }
	}
	/**
	 * If data starts with all of the protocol bytes, they are skipped before asking the EndFinder;
	 * e.g. a 2-byte prefix on 7 bytes leaves 5 for the finder, while data that is shorter or does
	 * not match is passed whole.
	 */
	public boolean isEnd(byte[] data) {
		boolean ret = false;
		if(endFinder != null){
			int start = 0;
			int length = 0;
			byte[] buffer = null;
			int i = 0;
			if(protocol.getData().length<=data.length){
				for(;i<protocol.getData().length;i++){
					if(protocol.getData()[i] == data[i]){
						continue;
					}
					break;
				}
			}
			start = 0;
			length = data.length;
			//! Protokollzeichen prüfen
			if(i == protocol.getData().length){
				start = i;
				length = length - start;
			}
			buffer = new byte[length];
			System.arraycopy(data, start, buffer, 0, length);
			ret = ( endFinder.isEnd(buffer)); 
		}
		return ret;
	}
	
	/**
	 * Uses the same prefix skip; any remaining bytes become the protocol's result and go to the
	 * listener. If only the prefix arrived, or there is no protocol, the listener gets the
	 * unstripped data instead.
	 */
	public void receive(byte[] data) {
		byte[] buffer = null;
		if  (protocol != null){
			int start = 0;
			int length = 0;
			//! Protokollzeichen abschneiden
			int i = 0;
			if(protocol.getData().length<=data.length){
				for(;i<protocol.getData().length;i++){
					if(protocol.getData()[i] == data[i]) continue;
					break;
				}
			}
			start = 0;
			length = data.length;
			//! Protokollzeichen prüfen
			if(i == protocol.getData().length){
				start = i;
				length = length - start;
			}
			if(length > 0){
				buffer = new byte[length];
				System.arraycopy(data, start, buffer, 0, length);
				protocol.setResult(buffer);
			}else{
				System.out.println("1 No Data!");
			}
			
		}else{
			System.out.println("2 No Data!");
		}
		if(listener!= null){
			if(buffer != null){
				listener.setDataLength(buffer.length);
				listener.setWriteData(true);
				listener.receive(buffer);
				
			}else if(data != null){
				listener.setDataLength(data.length);
				listener.setWriteData(true);
				listener.receive(data);
			}else{
				Debug.println("Data is null");
			}
		}
	}
	
	@Override
	public void breakReading() {
		// The accumulation loop checks this flag and delivers whatever has been collected so far.
		isBreaked = true;
	}
	public void writeLog(byte[] data) {
	}
	@Override
	public void write(String text) {
		if(listener != null)
			listener.write(this, text);
	}
	@Override
	public void write(byte[] data, int read) {
		// The listener receives the chunk decoded with the platform default charset, and only when
		// at least one byte was read.
		byte[] t = new byte[read];
		System.arraycopy(data, 0, t, 0, read);
		writeLog(t);
		System.arraycopy(data, 0, t, 0, read);
		if(listener != null && read > 0)
			listener.write(this, new String(data,0,read));
	}
	
	/**
	 * Clears stale input before and after briefly disabling notifications, so a request's reply is
	 * not mixed with earlier bytes.
	 */
	public void preWrite() {
		byte[] buffer = new byte[4012];
		try{
			while(input.available()>0) input.read(buffer);
		}catch (IOException e) {	
		}
		try{serialPort.notifyOnDataAvailable(false);}
		catch (java.lang.IllegalStateException e) {
		}catch (Exception e) {e.printStackTrace();}
		try{
			while(input.available()>0) input.read(buffer);
		}catch (IOException e) {	
		}
		serialPort.notifyOnDataAvailable(true);
	}

	/**
	 * Clearing both flags lets serialEvent accept the next reply instead of discarding it.
	 */
	public void pastWrite() {
		try{
			serialPort.notifyOnDataAvailable(true);
			isEnd = false;
			isBreaked = false;
		}catch (java.lang.IllegalStateException e) {
			e.printStackTrace();
		}catch (Exception e) {e.printStackTrace();}
	}

	public boolean isBusActive() {
		return busActive;
	}
}
