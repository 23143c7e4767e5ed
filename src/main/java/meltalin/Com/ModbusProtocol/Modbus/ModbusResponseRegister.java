package meltalin.Com.ModbusProtocol.Modbus;

import java.util.Arrays;

import meltalin.Com.CRCCalculator;

/**
 * Modbus-RTU-Antwort: Adresse, Funktion, Anzahl Bytes bzw. Fehlercode, Daten, CRC
 */
public class ModbusResponseRegister {

	int deviceAddress;
	byte[] response;

	public ModbusResponseRegister(int deviceAddress, byte[] response) {
		this.deviceAddress = deviceAddress;
		this.response = response;
	}

	/**
	 * CRC ueber alle Bytes ausser den letzten beiden (niederwertiges Byte zuerst)
	 */
	public boolean checkCRC() {
		int len = response.length;
		if (len < 4) {
			return false;
		}
		byte[] crc = CRCCalculator.getCRC(response, 0, len - 3);
		return response[len - 2] == crc[1] && response[len - 1] == crc[0];
	}

	public int getByteCount() {
		return response.length > 2 ? response[2] & 0xFF : 0;
	}

	/**
	 * Ausnahme-Antwort: Bit 0x80 im Funktionscode
	 */
	public boolean isError() {
		return response.length > 1 && (response[1] & 0x80) != 0;
	}

	public int getErrorCode() {
		return getByteCount();
	}

	/**
	 * Daten zwischen Kopf (3 Bytes) und CRC
	 */
	public byte[] getBytes() {
		int start = Math.min(3, response.length);
		return Arrays.copyOfRange(response, start, Math.max(start, response.length - 2));
	}
}
