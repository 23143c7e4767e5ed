/*
 * Reuses the input-register read's frame layout and CRC; the constructor only swaps the function
 * code to 0x03 before getData reads it.
 */
package meltalin.Com.ModbusProtocol.Modbus;

/**
 * Modbus-RTU-Anfrage Funktion 0x03 (Read Holding Registers)
 */
public class ModbusReadHoldingRegister extends ModbusReadInputRegister {

	public ModbusReadHoldingRegister(int deviceAddress, int startingAddress, int quantity) {
		super(deviceAddress, startingAddress, quantity);
		function = 0x03;
	}
}
