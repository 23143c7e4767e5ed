/*
 * Wraps the RXTX serial ports of the machine. A shared, name-sorted list of PortControl objects is
 * built once, one for each serial identifier, and lookups fall back to the first entry. open
 * parses a "baud:data:stop:parity" string, opens the port and starts a PortReader thread.
 * send(IProtocol) starts a PortWriter thread and a WatchPort. It then polls until other threads
 * set ready, startTimeOutFlag or breakReading, or until the protocol's maximum timeout runs out.
 * isClosed checks OS ownership against testIsClosed, the state this class last set. close and
 * closeOnError toggle the control lines and release the port.
 */
package meltalin.Com.Serial;

import gnu.io.SerialPort;
import gnu.io.SerialPortEventListener;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import meltalin.Com.CloseListener;
import meltalin.Com.ErrorListener;
import meltalin.Com.ReceiveListener;
import meltalin.Com.WriteListener;
import meltalin.Debug;
import meltalin.Tools.Toolbox;

/**
 * help class for handling serial ports
 */
public class PortControl extends Port implements WriteListener,SerialPortEventListener,CloseListener {
	protected gnu.io.CommPortIdentifier portId = null;
	protected ReceiveListener receiveListener = null;
	protected OutputStream out = null;
	protected SerialPort serialPort = null;
	protected PortReader portReader = null;
	protected String portName = null;
	protected ErrorListener errorListener = null;
	protected int stopBits = gnu.io.SerialPort.STOPBITS_1;
	protected int dataBits = gnu.io.SerialPort.DATABITS_8;
	protected int parity = gnu.io.SerialPort.PARITY_NONE;
	protected WatchPort watchPort = null;
	protected boolean ctsReceived = false;
	protected boolean isClosed = true;
	/**
	 * Built lazily by list() and shared by every instance; it stays null until the first call.
	 */
	protected static ArrayList<PortControl> list = null;
	protected long sendStartTime = 0;
	/**
	 * Replaced on each protocol send by the end finder's start timeout; a value of zero or less
	 * means startPortWriter starts no WatchPort.
	 */
	protected long startTimeOut = 20000;
	/**name of application */
	public static String owner = "ComServer";
	/**
	 * The closed state this class last set itself (false after a good open, true after a close);
	 * isClosed compares it with real OS ownership.
	 */
	private boolean testIsClosed = true;

	private boolean useDSR = false;
	
	/**
	 * for closing all known serial ports
	 * @param owner the owner requesting the close
	 */
	public void closeAll(PortOwner owner) {
		// A failing port only prints its exception, so the remaining ports are still closed.
		for (Iterator<PortControl> it = PortControl.list().iterator(); it.hasNext();) {
			PortControl p = it.next();
			try {
				p.close(owner);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * list of all known serial ports
	 * 
	 * @return list of all known serial ports
	 */
	public static synchronized ArrayList<PortControl> list() {
		// Built only once; ports that appear later are not picked up because the list stays
		// non-null.
		if (list == null) {
			list = new ArrayList<PortControl>();
			// Obtain a CommPortIdentifier object for a serial port
			java.util.Enumeration portList = gnu.io.CommPortIdentifier.getPortIdentifiers();
			java.util.ArrayList<gnu.io.CommPortIdentifier> tempList = new java.util.ArrayList<gnu.io.CommPortIdentifier>();
			gnu.io.CommPortIdentifier portId = null;
			// iterate through the ports
			while (portList.hasMoreElements()) {
				portId = (gnu.io.CommPortIdentifier) portList.nextElement();
				tempList.add(portId);
			}
			// Sorting before filtering means index 0, the default port, is the serial port whose
			// name sorts first ignoring case.
			PortControl.sortByName(tempList);
			for (Iterator<gnu.io.CommPortIdentifier> it = tempList.iterator(); it.hasNext();) {
				gnu.io.CommPortIdentifier pId = it.next();
				if (pId.getPortType() == gnu.io.CommPortIdentifier.PORT_SERIAL) {
					list.add(new PortControl(pId));
				}
			}
		}
		return list;
	}
	protected static synchronized void sortByName(java.util.ArrayList<gnu.io.CommPortIdentifier> list) {
		java.util.Comparator<gnu.io.CommPortIdentifier> myComparator =
			new java.util.Comparator<gnu.io.CommPortIdentifier>() {
				public int compare(gnu.io.CommPortIdentifier o1, gnu.io.CommPortIdentifier o2) {
					int result = 0;
					// Case-insensitive, so "com1" sorts before "COM2".
					result = o1.getName().compareToIgnoreCase(o2.getName());
					return result;
				}
			};
		java.util.Collections.sort(list, myComparator);
	}
	public int getParity() {
		return parity;
	}

	public int getPortType() {
		return 1;
	}
	public String getName() {
		return portName;
	}
	/**
	 * finds the serial port by name, falls back to the default port
	 * @param portName name of the serial port
	 * @return the control serial port
	 */
	public static PortControl findPortControl(String portName) {
		PortControl ret = null;
		int i=0;
		for (Iterator<PortControl> it = PortControl.list().iterator(); it.hasNext();) {
			PortControl p = it.next();
			// Names match ignoring case; with no match the default is returned, which is null when
			// there are no serial ports.
			if (p.getPortName().equalsIgnoreCase(portName)) {
				ret = p;
				break;
			}
			i++;
		}
		if (ret == null) {
			ret = getDefault();
		}
		return ret;
	}
	/**
	 * returns name of serial port
	 * @return name of serial port
	 */
	public String getPortName() {
		if (portName == null && portId != null) {
			portName = portId.getName();
		}
		return portName;
	}
	/**
	 * instanzerzeugung only for static methods
	 * @param portId serial port identifier
	 */
	private PortControl(gnu.io.CommPortIdentifier portId) {
		this.portId = portId;
		portName = portId.getName();
	}
	public void setReadBufferSize(int size) {
		if (portReader != null) {
			portReader.setReadBufferSize(size);
		}
	}
	/**
	 * default serial port is the first one
	 * @return first serial port; null if there is none
	 */
	protected static PortControl getDefault() {
		PortControl ret = null;
		if (list().size() > 0) {
			ret = list.get(0);
		}
		return ret;
	}
	/**
	 * Keeps any portId already set, because the loop stops once portId is non-null. Otherwise it
	 * takes the serial port named portName, or else the first serial port in enumeration order
	 * (not sorted).
	 */
	protected void initPort() {
		// Obtain a CommPortIdentifier object for a serial port
		java.util.Enumeration portList = gnu.io.CommPortIdentifier.getPortIdentifiers();
		gnu.io.CommPortIdentifier p = null;
		// iterate through the ports
		while (portList.hasMoreElements() && portId == null) {
			p = (gnu.io.CommPortIdentifier) portList.nextElement();
			if (p.getPortType() == gnu.io.CommPortIdentifier.PORT_SERIAL) {
				if (p.getName().equalsIgnoreCase(portName)) {
					portId = p;
				}
			}
		}
		if (portId == null) { // take the first serial port
			portList = gnu.io.CommPortIdentifier.getPortIdentifiers();
			// iterate through the ports
			while (portList.hasMoreElements() && portId == null) {
				p = (gnu.io.CommPortIdentifier) portList.nextElement();
				if (p.getPortType() == gnu.io.CommPortIdentifier.PORT_SERIAL) {
					portId = p;
				}
			}
		}
	}
	public void setReceiveListener(ReceiveListener receiveListener) {
		this.receiveListener = receiveListener;
	}
	public ReceiveListener getReceiveListener() {
		return receiveListener;
	}
	public void setErrorListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
	}
	public void writeError(Object source, int type, String text) {
		if (errorListener != null) {
			errorListener.writeError(source, type, text);
		}
	}
	/**
	 * Tokens are read in the order baud, data bits, stop bits, parity; missing trailing tokens
	 * keep the current values, and a non-numeric token throws NumberFormatException before the
	 * port is opened.
	 */
	public int open(PortOwner owner, String portPara) {
		portOwner = owner;
		// localpara = "19200:8:1:0"
		java.util.StringTokenizer st = new java.util.StringTokenizer(portPara, ":");
		if (st.hasMoreTokens()) {
			baud = Integer.parseInt(st.nextToken());
		}
		if (st.hasMoreTokens()) {
			dataBits = Integer.parseInt(st.nextToken());
		}
		if (st.hasMoreTokens()) {
			stopBits = Integer.parseInt(st.nextToken());
		}
		if (st.hasMoreTokens()) {
			parity = Integer.parseInt(st.nextToken());
			// Only zero versus non-zero counts: "19200:8:1:0" gives 19200 baud, 8 data bits, 1
			// stop bit and no parity, while a last token of 1 or 2 gives even parity.
			if (parity == 0) {
				parity = serialPort.PARITY_NONE;
			} else {
				parity = serialPort.PARITY_EVEN;
			}
		}
		return open();
	}
	/**
	 * Needs an open serialPort; otherwise the exception is caught and printed together with the
	 * baud rate.
	 */
	public void changeBaud(int baud) {
		try {
			this.baud = baud;
			serialPort.setSerialPortParams(baud, dataBits, stopBits, parity);
		} catch (Exception e) {
			System.err.println("Baud:" + baud);
			e.printStackTrace();
		}
	}
	/**
	 * Set by every open so the first protocol send afterwards waits 500 ms before writing.
	 */
	boolean testFirst = false;
	/**
	 * Returns 10 on success and -1 otherwise. If the port is in use, the message goes to the write
	 * listener. Unsupported line parameters are only printed, so open can still return 10.
	 */
	private int open() {
		int ret = -1;
		testFirst = true;
		try {
			// Opened under the static application name owner, not the PortOwner, waiting up to 15
			// ms for ownership.
			serialPort = (gnu.io.SerialPort) portId.open(owner, 15);
			serialPort.notifyOnRingIndicator(false);
			serialPort.notifyOnBreakInterrupt(true);
			serialPort.notifyOnCTS(true);
			serialPort.notifyOnDSR(true);
			serialPort.notifyOnCarrierDetect(false);
			serialPort.notifyOnOverrunError(true);
			serialPort.notifyOnParityError(true);
			serialPort.notifyOnFramingError(true);
			// Of the enabled events, serialEvent in this class acts only on CTS.
			serialPort.notifyOnDataAvailable(true);

			try {
				serialPort.setSerialPortParams(baud, dataBits, stopBits, parity);
				serialPort.setDTR(true);
				serialPort.setRTS(true);
				serialPort.setOutputBufferSize(10000);
			} catch (gnu.io.UnsupportedCommOperationException e) {
				System.err.println("Baud:" + baud);
				e.printStackTrace();
			}
			try {
				out = serialPort.getOutputStream();
				// The reader must exist before setUseDSR; any failure here leaves ret at -1 and
				// isClosed unchanged.
				reloadReader();
				portReader.setUseDSR(useDSR);
				isClosed = false;
				ret = 10;
				write(this, "OPEN SERIAL\n");
				// Cleared only after setup succeeds, so isClosed sees agreement with the OS owning
				// the port.
				testIsClosed = false;
				Debug.println( "OPEN SERIAL[" + getName() + "] " + baud + ":" + dataBits + ":" + stopBits + ":" + parity);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		} catch (gnu.io.PortInUseException ex) {
			ex.printStackTrace();
			write(this, ex.getMessage());
		}
		return ret;
	}
	/**
	 * Stops the old reader and waits at most about 100 × 1 ms for it to end. It then starts a new
	 * max-priority reader with the current timeOut, even if the old one is still alive.
	 */
	public void reloadReader() {
		if (portReader != null) {
			portReader.stopIt();
			int count = 0;
			// wait a short while for the old reader to stop
			while (count++ < 100 && portReader.isAlive()) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			portReader = null;
		}
		portReader = new PortReader(this, serialPort, timeOut);
		portReader.setPriority(Thread.MAX_PRIORITY);
		portReader.start();
	}
	/**
	 * Values are stored even when no port is open, so a later open() uses them.
	 */
	public void changePara(int baud, int dataBits, int parity) {
		try {
			this.baud = baud;
			this.dataBits = dataBits;
			this.parity = parity;
			if (serialPort != null) {
				serialPort.setSerialPortParams(this.baud, this.dataBits, this.stopBits, this.parity);
			}
		} catch (Exception e) {
			System.err.println("Baud:" + baud);
			e.printStackTrace();
		}
	}
	public String getOwner() {
		// Requires a non-null portId.
		return portId.getCurrentOwner();
	}
	int checkCloseCount = 0;
	@Override
	public boolean isClosed() {
		if (portId != null) {
			if (portId.isCurrentlyOwned()) {
				isClosed = false;
			} else {
				isClosed = true;
			}
		} else {
			isClosed = true;
		}
		if (testIsClosed != isClosed) {
			if (portId != null) {
				Debug.println(getName() + " testIsClosed:" + testIsClosed + " isClosed:" + isClosed + " Owner:"+portId.getCurrentOwner());
			} else {
				Debug.println(getName() + " testIsClosed:" + testIsClosed + " isClosed:" + isClosed + " portID null");
			}
			checkCloseCount++;
			if (checkCloseCount == 1 || checkCloseCount % 50 == 0) {
				closeOnError();
				if (checkCloseCount > 1000) {
					checkCloseCount = 0;
				}
			}
		}
		return isClosed;
	}

	/**
	 * Stops the reader, drops DTR and RTS, then closes the port. Failures are only printed, and
	 * the finally block marks the port closed and clears closeActive regardless.
	 */
	public void closeOnError() {
		tokenTime = 0;
		try {
			if (portReader != null) {
				try {
					portReader.stopIt();
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}
			}
			if (serialPort != null) {
				try {
					serialPort.setDTR(false);
					serialPort.setRTS(false);
				} catch (Exception ex) {
					// do nothing
				}
				try {
					Debug.println( getName()+"closeOnError: serialPort.close()");
					serialPort.close();
					testIsClosed = true;
				} catch (Exception ex3) {
					ex3.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			isClosed = true;
			closeActive = false;
		}
	}

	public void setTimeOut(long timeOut) {
		this.timeOut = timeOut;
		// A running reader gets the new value at once; a new reader takes the field in
		// reloadReader.
		if (portReader != null) {
			portReader.setTimeOut(timeOut);
		}
	}
	public void setStartTimeOut(long timeOut) {
		startTimeOut = timeOut;
	}
	public long getStartTimeOut() {
		return startTimeOut;
	}
	public void reset() {
		if (portReader != null) {
			portReader.reset();
		}
	}
	PortWriter portWriter = null;
	Runtime runtime = Runtime.getRuntime();
	/**
	 * Waits up to 100 × 100 ms for the reader to go idle, breaking its reading each round after
	 * about 1 s and printing "R". It then waits up to 10 s for the previous writer, printing "W"
	 * after about 5 s, and stops it if still active.
	 */
	protected void startPortWriter(byte[] data) {
		if (portReader != null && portReader.isWorking()) {
			int x=0;
			while (x++<100) {
				if (portReader.isWorking()) {
					try {
						Thread.sleep(100);
						if (x>10) {
							System.out.print("R");
							portReader.breakReading();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
		}
		if (portWriter != null && portWriter.isActive()) {
			int x = 0;
			while (x++<100) {
				if (portWriter.isActive()) {
					try {
						Thread.sleep(100);
						if (x>50) {
							System.out.print("W");
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
		}
		if (portWriter != null && portWriter.isActive()) {
			portWriter.stop();
		}
		sendStartTime = System.currentTimeMillis();
		portWriter = new PortWriter(this, portReader, out, data);
		portWriter.setPriority(Thread.NORM_PRIORITY+2);
		portWriter.start();
		try {
			// Waits up to 500 ms so short writes finish before the WatchPort is started.
			portWriter.join(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The previous WatchPort is marked OK and dropped, so only one watches each transmission.
		if (watchPort != null) {
			watchPort.setOK();
			watchPort = null;
		}
		if (getStartTimeOut()>0) {
			watchPort = new WatchPort(this);
			watchPort.start();
		}
	}
	String lastStack = null;
	@Override
	public void send(IProtocol protocol) throws TimeOutException {
		if (isClosed()) {
			return;
		}
		try {
			int tt=0;
			while (sendActive && tt++<50) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			protocol.getEndFinder().setIsBreaked(false);
			if (sendActive) {
				System.err.println( "LastStack:"+lastStack);
				Thread.dumpStack();
			}
			// Saved so an overlapping later call can print where this send came from.
			lastStack = Toolbox.getStack();
			sendActive = true;
			// Reset comes before the bus check and before the protocol is set, so no old reader
			// state carries over.
			portReader.reset();
			if (portReader.isBusActive()) {
				return;
			}
			breakReading = false;
			setStartTimeOut(protocol.getEndFinder().getStartTimeOut());
			setTimeOut(protocol.getEndFinder().getDataTimeOut());
			long t;
			long start = System.currentTimeMillis();
			// Cleared before the writer starts, so signals raised during writing are still seen by
			// the poll loop.
			startTimeOutFlag = false;
			ready = false;
			if (testFirst) {
				try {
					testFirst = false;
					Thread.currentThread().sleep(500);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			// The reader runs at minimum priority while the writer starts, then at maximum while
			// the caller polls at minimum; the finally block puts both back to normal.
			portReader.setPriority(Thread.MIN_PRIORITY);
			portReader.setProtocol(protocol);
			startPortWriter(protocol.getData());
			try {
				Thread.sleep(5);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			t = 0;
			portReader.setPriority(Thread.MAX_PRIORITY);
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			// t counts nominal 5 ms steps, so with a maximum timeout of 1000 the loop runs at most
			// 201 times. Real time can pass faster than t, which is why elapsed wall time is
			// checked below.
			for (; !breakReading && !ready && !startTimeOutFlag && t <= protocol.getEndFinder().getMaxTimeOut()
				&& !protocol.getEndFinder().isBreaked(); t += 5) {
				try {
					Thread.yield();
					Thread.currentThread().sleep(5);
					Thread.yield();
				} catch (InterruptedException e) {
					e.printStackTrace();
			}
			} // end for
			if (System.currentTimeMillis() - start >= protocol.getEndFinder().getMaxTimeOut()) {
				portReader.breakReading();
			}
			if (!protocol.getEndFinder().isBreaked() && !breakReading &&
				(System.currentTimeMillis() - start >= protocol.getEndFinder().getMaxTimeOut())) { //maxTimeOut
				// sendActive is cleared before throwing, and the finally block clears it again on
				// every exit, including the early returns.
				sendActive = false;
				throw new TimeOutException(3, "Max-Timeout: " + protocol.getEndFinder().getMaxTimeOut());
			} else if (!protocol.getEndFinder().isBreaked() && !breakReading && startTimeOutFlag) {
				sendActive = false;
				throw new TimeOutException(1, "Start-TimeOut: " + protocol.getEndFinder().getStartTimeOut());
			}
		} finally {
			Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
			portReader.setPriority(Thread.NORM_PRIORITY);
			sendActive = false;
		}
	}
	boolean ready = false;
	public void setReady() {
		ready = true;
	}
	/**
	 * Fire-and-forget: no reply is awaited, and nothing is sent if the port is closed or the bus
	 * is active.
	 */
	public void send(byte[] data) {
		if (!isClosed()) {
			portReader.reset();
			if (portReader.isBusActive()) {
				return;
			}
			startPortWriter(data);
		}
	}

	public void receive(byte[] data) {
		Toolbox.log(data, "--- RECV ---");
		if (receiveListener != null) {
			receiveListener.receive(data);
		}
	}
	@Override
	public void breakReading() {
		if (portReader != null) {
			portReader.breakReading();
		}
		breakReading = true;
	}
	boolean closeActive = false;
	/**
	 * Reentry only dumps a stack and carries on. b records whether the port was open, so "CLOSE
	 * SERIAL" is written only for a real close. Each isClosed call here can itself run
	 * closeOnError when ownership disagrees with testIsClosed.
	 */
	public void close(PortOwner portOwner) {
		if (closeActive) {
			Thread.dumpStack();
		}
		closeActive = true;
		tokenTime = 0;
		breakReading = true;
		boolean b = isClosed();
		try {
			if (portReader != null) {
				portReader.stopIt();
			}
			if (serialPort != null) {
				try {
					// Done twice 100 ms apart: DTR follows the inverse of the DSR input, and RTS
					// is inverted twice, ending at its original level.
					serialPort.setDTR(!serialPort.isDSR());
					serialPort.setRTS(!serialPort.isRTS());
					try {
						Thread.sleep(100);
						serialPort.setDTR(!serialPort.isDSR());
						serialPort.setRTS(!serialPort.isRTS());
					} catch (Exception ex2) {
					}
				} catch (Exception ex) {
					// do nothing
				}
				try {
					serialPort.close();
					testIsClosed = true;
				} catch (Exception ex4) {
					ex4.printStackTrace();
				}
			}
			int x=0;
			// Polls OS ownership up to 5 × 200 ms before trying a second close with both lines
			// raised.
			while (!isClosed() && x++<5) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
			if (!isClosed() && serialPort != null) {
				Thread.dumpStack();
				try {
					serialPort.setDTR(true);
					serialPort.setRTS(true);
				} catch (Exception ex) {
					// do nothing
				}
				try {
					serialPort.close();
					testIsClosed = true;
				} catch (Exception ex) {
				}
			}
			if (isClosed()) {
				Debug.println("CLOSE SERIAL[" + getName() + "] " + " (" + portOwner.getOwnerName() + ")" + isClosed());
				if (!b) {
					write(this, "CLOSE SERIAL\n");
				}
			} else {
				Debug.println("CLOSE SERIAL FAILED [" + getName() + "] " + " (" + portOwner.getOwnerName() + ")" + isClosed());
				write(this, "CLOSE SERIAL FAILED\n");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Marks the port closed even when closing failed, so later calls see it closed.
			isClosed = true;
			closeActive = false;
		}
	}
	boolean startTimeOutFlag = false;
	public void onPortTimeOut() {
		// Read by the poll loop in send, which then throws the start timeout.
		startTimeOutFlag = true;
	}
	/**
	 * Called once reading starts so the current WatchPort is marked OK.
	 */
	protected void notifyStartReading() {
		try {
			if (watchPort != null) {
				watchPort.setOK();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private WriteListener listener;
	public void write(Object source, String text) {
		if (listener != null) {
			listener.write(source, text);
		}
	}
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Records only that a CTS event arrived; every other event type is ignored.
	 */
	public synchronized void serialEvent(gnu.io.SerialPortEvent event) {
		switch (event.getEventType()) {
			case gnu.io.SerialPortEvent.CTS:
				ctsReceived = true;
				break;
			default:
				break;
		}
	}
	private long timeOut;
	public void setUseDSR(boolean useDSR) {
		this.useDSR = useDSR;
	}
	/**
	 * Pulses DTR and RTS low for about 100 ms; errors, including having no open port, are ignored.
	 */
	public void switchDTR_RTS() {
		try {
			serialPort.setDTR(false);
			serialPort.setRTS(false);
			try {
				Thread.currentThread().sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			serialPort.setDTR(true);
			serialPort.setRTS(true);
		} catch (Exception ex2) {
		}
	}
	private CloseListener closeListener;
	public void closeEvent(Port port) {
		if (closeListener != null) {
			// Forwards this object as the source, not the port passed in.
			closeListener.closeEvent(this);
		}
	}
	public void sendReady() {
	}
	public int getBaud() {
		return baud;
	}
	private int baud;
	public void setBaud(int baud) {
		this.baud = baud;
	}
}
