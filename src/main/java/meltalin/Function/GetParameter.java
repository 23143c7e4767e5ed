/*
 * Reads a set of motor parameters from one contiguous Modbus register block and writes the decoded
 * values back into the parameter objects. The constructors pick the parameters (all of one type, a
 * single one, or a given list), and init then computes the inherited start address and register
 * count that span them. After the device answers, getDataFromProtocol cuts each parameter out of
 * the response bytes by its register offset from the start.
 */
package meltalin.Function;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import meltalin.Com.ModbusProtocol.MotorInputReg;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;
import meltalin.Tools.BitTool;

public class GetParameter extends GetDataFromDevice {

	int[] values = new int[16];

	ArrayList<MotorPara> paraList;

	/**
	 * Takes every parameter of the given type from the shared default parameter list.
	 */
	public GetParameter(int modBusAdr, int typ) {
		this.modBusAdr = modBusAdr;
		paraList = Para.getDefault().getMotorParaList().getListOfType(typ);
		init();
	}

	public GetParameter(int modBusAdr, MotorPara readPara) {
		this.modBusAdr = modBusAdr;
		paraList = new ArrayList<MotorPara>(1);
		paraList.add(readPara);

		init();
	}

	public GetParameter(int modBusAdr, ArrayList<MotorPara> paraList) {
		this.modBusAdr = modBusAdr;
		this.paraList = paraList;
		init();
	}

	/**
	 * An empty parameter list leaves ok false, so callers can tell there is nothing to read.
	 */
	public void init() {
		if (!getStartAndQuantity()) {
			ok = false; // Keine Parameter?
		}
	}

	/**
	 * The range runs from the lowest to the highest parameter address, and a 4-byte parameter adds
	 * one register to the running end for its second half. Example: addresses 10 (2 bytes) and 12
	 * (4 bytes) give start 10, end 13 and quantity 4.
	 */
	public boolean getStartAndQuantity() {
		startAddress = 99999;
		int endAddress = 0;
		for (MotorPara para : paraList) {
			int adr = para.getAdr();
			startAddress = Math.min(adr, startAddress);
			endAddress = Math.max(adr, endAddress);

			if (para.getAnzBytes() == 4) {
				endAddress++; // bei Long 4bytes nach erneuten Adresse gehen
			}
		}
		if (startAddress <= endAddress) {
			quantity = endAddress - startAddress + 1;
			return true;
		} else {
			// The sentinel is still in place only when the list was empty, and that case returns
			// false without a dialog.
			if (startAddress == 99999) {
				return false;
			}
			Thread.dumpStack();
			System.out.println("startAddress:" + startAddress + " endAddress:" + endAddress);
			JOptionPane.showMessageDialog(null,
					"Parameter konnten nicht gelesen werden!\r\n" + "Adressen nicht stimmig!\r\n" + "End < Start!",
					"Fehler", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	public void getDataFromProtocol(MotorInputReg com) {
		int ds = 0;
		long value = 0;
		String aktString = "";
		for (MotorPara para : paraList) {
			// This is a register offset, and each register holds two bytes, so offset 2 reads from
			// byte 4.
			ds = para.getAdr() - startAddress;
			aktString = "";

			if (para.getAnzBytes() == 2) {
				if (para.getCast().compareTo("word") == 0) {
					value = BitTool.getInt(com.getBytes(), ds * 2, para.getAnzBytes());
				} else if (para.getCast().compareTo("short") == 0) {
					value = BitTool.readShort(com.getBytes(ds * 2, para.getAnzBytes()));
				} else if (para.getCast().compareTo("byte") == 0) {
					value = BitTool.readShort(com.getBytes(ds * 2, para.getAnzBytes()));
				} else if (para.getCast().compareTo("bit16") == 0) {
					value = BitTool.getInt(com.getBytes(), ds * 2, para.getAnzBytes());
					// Byte anzeigen
					aktString = Integer.toBinaryString((int) value);
					// Left-pads the binary text to 16 digits, so 5 becomes 0000000000000101.
					String nullen = "";
					for (int i = 0; i < 16 - aktString.length(); i++) {
						nullen += "0";
					}
					aktString = (nullen + aktString);
				}
			}
			else if (para.getAnzBytes() == 4) {
				value = BitTool.readInt(com.getBytes(ds * 2, para.getAnzBytes()));
			}
			// aktString stays empty unless the cast is bit16.
			para.setAktValue(value);
			para.setAktString(aktString);
		}

	}

	public ArrayList<MotorPara> getParaList() {
		return paraList;
	}


}
