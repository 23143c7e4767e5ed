package meltalin.Com.ModbusProtocol.Modbus;

import meltalin.Com.CRCCalculator;

/**
 * Modbus-RTU-Anfrage Funktion 0x10 (Write Multiple Registers)
 */
public class ModbusWriteMultipleRegisters {

	int deviceAddress;
	int startingAddress;
	int quantity;
	// Registerwerte, je Register 2 Bytes
	byte[] values;

	public ModbusWriteMultipleRegisters(int deviceAddress, int startingAddress, int quantity) {
		this.deviceAddress = deviceAddress;
		this.startingAddress = startingAddress;
		this.quantity = quantity;
		values = new byte[quantity * 2];
	}

	/**
	 * setzt die Bytes ab dem Register registerIndex
	 */
	public void setValue(int registerIndex, byte[] bytes) {
		System.arraycopy(bytes, 0, values, registerIndex * 2, bytes.length);
	}

	/**
	 * Adresse, Funktion, Startregister, Anzahl Register, Anzahl Bytes, Werte, CRC
	 */
	public byte[] getData() {
		byte[] data = new byte[9 + values.length];
		data[0] = (byte) deviceAddress;
		data[1] = 0x10;
		data[2] = (byte) (startingAddress >> 8);
		data[3] = (byte) startingAddress;
		data[4] = (byte) (quantity >> 8);
		data[5] = (byte) quantity;
		data[6] = (byte) values.length;
		System.arraycopy(values, 0, data, 7, values.length);
		// CRC: niederwertiges Byte zuerst
		byte[] crc = CRCCalculator.getCRC(data, 0, data.length - 3);
		data[data.length - 2] = crc[1];
		data[data.length - 1] = crc[0];
		return data;
	}
}
