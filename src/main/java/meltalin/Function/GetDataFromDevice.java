/*
 * Runs as a thread that sends one MotorInputReg request, built from the Modbus address, start
 * address and quantity, through the shared ComHandler. The thread waits up to 5 seconds for the
 * handler to be ready, registers itself as listener and sends. The reply arrives in receive().
 * There a subclass extracts the values through getDataFromProtocol, and any ReceiveListener gets a
 * one-byte status. Address, quantity and listener must be set before start().
 */
package meltalin.Function;

import java.util.ArrayList;

import meltalin.Com.ComHandler;
import meltalin.Com.ModbusProtocol.MotorInputReg;
import meltalin.Com.MyComHandler;
import meltalin.Com.ReceiveListener;
import meltalin.Com.Serial.IProtocol;
import meltalin.Com.Serial.IProtocolListener;

public abstract class GetDataFromDevice extends Thread implements IProtocolListener {
	// Folgende Werte sollen gesetzt werden
	ReceiveListener receiveListener = null;
	int modBusAdr;
	int startAddress;
	int quantity;

	/**
	 * run() does nothing while this is false.
	 */
	boolean ok = true; // at Init Fehler gefunden?

	public GetDataFromDevice() {
	}

	public GetDataFromDevice(int modBusAdr, int startAddress, int quantity) {
		this.modBusAdr = modBusAdr;
		this.startAddress = startAddress;
		this.quantity = quantity;
	}

	public void run() {
		if (ok) {
			ComHandler comHandler = MyComHandler.getDefault().getComHandler();
			ArrayList<IProtocol> list = new ArrayList<IProtocol>();
			IProtocol me = new MotorInputReg(modBusAdr, startAddress, quantity);
			list.add(me);
			if (comHandler != null) {
				long startTime = System.currentTimeMillis();
				// wait up to 5 s until the handler is ready to send
				while (!comHandler.isSendIsReady()) {
					// On timeout the loop just exits, and the readiness check below decides
					// whether anything is sent.
					if ((System.currentTimeMillis() - startTime) >= 5000L) {
						break;
					}
					try {
						// Polls every 2 ms. An interrupt is only printed, and polling goes on.
						sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Checked again because the loop can also end by timeout; if the handler is still
				// busy, no request is sent and receive() is never called.
				if (comHandler.isSendIsReady()) {
					// Set before send so that the reply to this request is delivered to receive().
					comHandler.setListener(this);
					comHandler.send(list);
				}
			}
		}
	}

	public void openState(int state, String text) {
	}

	public void writeRequest(String stringItem) {
	}

	public void writeAnswer(String stringItem) {
	}

	public void receive(IProtocol receiveData) {
		if (receiveData instanceof MotorInputReg) {
			MotorInputReg data = (MotorInputReg) receiveData;
			if (receiveListener != null) {
				byte[] bt = new byte[1];
				if (receiveData.getErrorCode() == 0) {
					try {
						// Any exception from the subclass is ignored, and success is still
						// reported.
						getDataFromProtocol(data);
					} catch (Exception e) {
					}
					// The cast keeps only the low 8 bits, e.g. startAddress 300 is reported as 44.
					bt[0] = (byte) (startAddress);
				} else {
					// -103 marks a reply with a nonzero error code, as well as a reply of another
					// protocol type.
					bt[0] = -103;
				}
				receiveListener.receive(bt);
			} else {
				// Without a listener, only the first reply byte is printed.
				System.out.println("ModbusInputReg:" + data.getBytes()[0]);
			}
		} else {
			if (receiveListener != null) {
				byte[] bt = new byte[1];
				bt[0] = -103;
				receiveListener.receive(bt);
			}
		}
	}

	/**
	 * Subclasses read their values out of the reply here; it is called only when the error code is
	 * 0.
	 */
	public abstract void getDataFromProtocol(MotorInputReg com);

	public void sendReady(IProtocol protocol, boolean isOK) {
	}

	public void setReceiveListener(ReceiveListener receiveListener) {
		this.receiveListener = receiveListener;
	}

	public int getModBusAdr() {
		return modBusAdr;
	}

	public void setModBusAdr(int modBusAdr) {
		this.modBusAdr = modBusAdr;
	}

	public int getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(int startAddress) {
		this.startAddress = startAddress;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public boolean isOk() {
		return ok;
	}

}
