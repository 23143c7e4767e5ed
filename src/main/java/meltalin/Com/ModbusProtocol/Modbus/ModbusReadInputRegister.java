/*
 * Holds the parameters of one register-read request and packs them into a fresh eight-byte Modbus
 * RTU frame on each getData call.
 */
package meltalin.Com.ModbusProtocol.Modbus;

import meltalin.Com.CRCCalculator;

/**
 * Modbus-RTU-Anfrage Funktion 0x04 (Read Input Registers)
 */
public class ModbusReadInputRegister {

	/**
	 * Protected so that a subclass constructor can replace it; getData reads it at call time.
	 */
	protected int function = 0x04;
	int deviceAddress;
	int startingAddress;
	int quantity;

	public ModbusReadInputRegister(int deviceAddress, int startingAddress, int quantity) {
		this.deviceAddress = deviceAddress;
		this.startingAddress = startingAddress;
		this.quantity = quantity;
	}

	/**
	 * Adresse, Funktion, Startregister, Anzahl Register, CRC
	 */
	public byte[] getData() {
		byte[] data = new byte[8];
		data[0] = (byte) deviceAddress;
		data[1] = (byte) function;
		// Registers go high byte first, and each cast keeps only the low eight bits, so address
		// 0x1234 gives bytes 0x12, 0x34.
		data[2] = (byte) (startingAddress >> 8);
		data[3] = (byte) startingAddress;
		data[4] = (byte) (quantity >> 8);
		data[5] = (byte) quantity;
		// CRC: niederwertiges Byte zuerst
		byte[] crc = CRCCalculator.getCRC(data, 0, 5);
		data[6] = crc[1];
		data[7] = crc[0];
		return data;
	}
}
