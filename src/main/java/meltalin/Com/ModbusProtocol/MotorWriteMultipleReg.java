/*
 * Writes a block of register values to one device using Modbus write-multiple-registers over RTU.
 * getData builds the request from the starting address, the quantity and the raw value bytes.
 * setResult turns the reply into errorCode, and getAnswerText reports from the CRC check of the
 * last parsed reply. Call getAnswerText only after setResult.
 */
package meltalin.Com.ModbusProtocol;

import meltalin.Com.ModbusProtocol.Modbus.ModbusResponseRegister;
import meltalin.Com.ModbusProtocol.Modbus.ModbusWriteMultipleRegisters;
import meltalin.Tools.BitTool;

public class MotorWriteMultipleReg extends ModbusBasicClass {

	int startingAddress		= 0;
	int quantity			= 0;
	/**
	 * Stored by reference, not copied, and passed unchanged to setValue at offset 0 each time
	 * getData runs.
	 */
	byte[] values			= null;
	
	ModbusResponseRegister		modbusResponseRegister	= null;
	ModbusDataType				dataType				= null;
	
	public MotorWriteMultipleReg(int deviceAddress, int startingAddress, int quantity, byte[] values) {
		
		super(deviceAddress);
		
		this.startingAddress	= startingAddress;
		this.quantity			= quantity;
		this.values				= values;
		
		endFinder				= new ModbusEndFinder(false); 
	}
	
	@Override
	public byte[] getData() {
		
		ModbusWriteMultipleRegisters para = new ModbusWriteMultipleRegisters(deviceAddress, startingAddress, quantity);

		para.setValue(0, values);
		
		data = para.getData();
		
		return data;
	}
	
	@Override
	public void setResult(byte[] res) {

		super.setResult(res);
		
		if ( res != null ) {
			
			modbusResponseRegister	= new ModbusResponseRegister(deviceAddress, res);
			// The payload is read as text so that a reply containing "SNR:" counts as success.
			// This check comes before the exception flag, so such a reply gets errorCode 0 even if
			// it is flagged as an error.
			String dataStr = BitTool.getString(modbusResponseRegister.getBytes(), 0, modbusResponseRegister.getBytes().length);
			if (dataStr.contains("SNR:"))
			{
				errorCode	= 0;
			}
			else if ( modbusResponseRegister.isError() ) {
				errorCode	= modbusResponseRegister.getErrorCode();
			}
			else {
				errorCode	= 0;
			}
		}
		else {
			// 999 marks that no reply arrived, which keeps it apart from Modbus exception codes.
			errorCode	= 999;
		}
	}

	@Override
	public long getWaitAfter() {
		return waitAfter;
	}

	@Override
	public String getRequestText() {
		
		return "Write ModusData from DeviceAddress: " + deviceAddress + " Startddress:" + startingAddress; 
	}
	
	@Override
	public String getAnswerText() {
		
		String text = "";
		
		// Stays null until setResult has received a non-null reply.
		if ( modbusResponseRegister == null ) {
			text = "Error reading address:" + startingAddress + " modbusResponseRegister is null";
		}
		else {
			if ( modbusResponseRegister.checkCRC() ) {
				text = "Read ok: ";
			}
			else {
				text = "Error reading address:" + startingAddress;
			}
		}
		
		return text;
	}
	
	@Override
	public boolean waitForResult() {
		return true;
	}
}
