/*
 * Sends one write-multiple-registers request to a motor on its own thread, carrying a command word
 * and optional data, then passes the reply to an optional listener. The constructor drops keys
 * below zero and keeps the matching values. run packs the command, an optional serial number, the
 * key sum and the values into registers, waits for the shared communication handler, and sends.
 * Replies come back through receive, because run registers this object as the handler's listener
 * just before sending.
 */
package meltalin.Function;

import java.util.ArrayList;

import javax.swing.JPanel;

import meltalin.Com.ComHandler;
import meltalin.Com.ModbusProtocol.MotorWriteMultipleReg;
import meltalin.Com.MyComHandler;
import meltalin.Com.ReceiveListener;
import meltalin.Com.Serial.IProtocol;
import meltalin.Com.Serial.IProtocolListener;
import meltalin.Para.Para;
import meltalin.Tools.BitTool;

public class SetParameter extends Thread implements IProtocolListener {

	JPanel panel = null;
	ReceiveListener receiveListener = null;
	int adr;
	long serNr;

	short command;
	int[] keys;
	int[] values;

	/**
	 *
	 * @param adr
	 * @param serNr 4BYTE können gesetzt werden (beim Password necessary) 0 oder <0
	 *              ist nicht gesetzt
	 * @param command
	 * @param keys
	 * @param values
	 */
	public SetParameter(int adr, long serNr, short command, int[] keys, int[] values) {
		this.adr = adr;
		this.serNr = serNr;
		this.command = command;
		// -1 heißt nicht setzen
		int keyAnz = 0;
		for (int key : keys) {
			if (key >= 0)
				keyAnz++;
		}
		this.keys = new int[keyAnz];

		if (keys.length == values.length) {
			this.values = new int[keyAnz];
		} else {
			this.values = values;
		}
		int pos = 0;
		if (keys.length > 0)
			for (int i = 0; i < keys.length; i++) {
				if (keys[i] >= 0) {
					this.keys[pos] = keys[i];
					if (keys.length == values.length) {
						this.values[pos] = values[i];
					}
					pos++;
				}
			}
	}


	public void run() {
		ComHandler comHandler = MyComHandler.getDefault().getComHandler();

		// The size is counted in 16-bit registers: one for the command, one per value, two for a
		// serial number above zero, and one for the key sum. Example: no serial, two keys and two
		// values give 4 registers, or 8 bytes.
		int sz = values.length + 1;
		if (serNr > 0) {
			sz += 2;
		}
		if (keys.length > 0) {
			sz += 1;
		}
		byte[] bts = new byte[sz * 2];

		byte[] code = BitTool.getBytes(command);
		int pos = 0;
		bts[pos++] = code[0];
		bts[pos++] = code[1];
		if (serNr > 0) {
			byte[] ser = BitTool.getBytesLong4(serNr);
			bts[pos++] = ser[0];
			bts[pos++] = ser[1];
			bts[pos++] = ser[2];
			bts[pos++] = ser[3];
		}
		if (keys.length > 0) {
			// The keys are sent as a single register holding their sum cast to short, so keys
			// {1,4} give 5. Values are written only when at least one key exists.
			int k = 0;
			for (int key : keys)
				k += key;
			byte[] bt = BitTool.getBytes((short) k);
			bts[pos++] = bt[0];
			bts[pos++] = bt[1];
			for (int i = 0; i < values.length; i++) {
				// Each value fills one register from elements 2 and 3 of its byte array.
				byte[] val = BitTool.getBytes(values[i]);
				bts[pos++] = val[2];
				bts[pos++] = val[3];
			}
		}
		ArrayList<IProtocol> list = new ArrayList<IProtocol>();
		IProtocol me = new MotorWriteMultipleReg(adr, Para.getDefault().getMotorParaList().getAdrHold(), sz, bts);
		list.add(me);
		if (comHandler != null) {
			// Polls every 20 ms. If the handler is still not ready after 5 s, or no handler
			// exists, nothing is sent and no reply arrives.
			long startTime = System.currentTimeMillis();
			// wait up to 5 s until the handler is ready to send
			while (!comHandler.isSendIsReady()) {
				if ((System.currentTimeMillis() - startTime) >= 5000L) {
					break;
				}
				try {
					sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (comHandler.isSendIsReady()) {
				// The listener must be set before send so that the reply reaches receive.
				comHandler.setListener(this);
				comHandler.send(list);
			}
		}
	}

	public void openState(int state, String text) {
	}

	public void writeRequest(String stringItem) {
	}

	public void writeAnswer(String stringItem) {
	}

	public void receive(IProtocol recieveData) {
		if (recieveData instanceof MotorWriteMultipleReg) {
			MotorWriteMultipleReg data = (MotorWriteMultipleReg) recieveData;
			if (receiveListener != null) {
				receiveListener.receive(data.getResult());
			} else {
				System.out.println("MotorWriteMultipleReg:" + data.getAnswerText());
			}
		} else {
			// Any other reply type is reported to the listener as a one-byte array holding -103.
			if (receiveListener != null) {
				byte[] bt = new byte[1];
				bt[0] = -103;
				receiveListener.receive(bt);
			}
		}
	}

	public void sendReady(IProtocol protocol, boolean isOK) {
	}

	public void setReceiveListener(ReceiveListener receiveListener) {
		this.receiveListener = receiveListener;
	}

	public short getCommand() {
		return command;
	}

}
