/*
 * Reads a block of holding registers from one device using Modbus RTU. getData builds the read
 * request from the device address, starting address and quantity. setResult parses the reply into
 * either an exception code or the register payload, and getBytes(index, len) cuts slices from that
 * payload. getAnswerText relies on the reply parsed by setResult, so call it only after setResult.
 */
package meltalin.Com.ModbusProtocol;

import meltalin.Com.ModbusProtocol.Modbus.ModbusReadHoldingRegister;
import meltalin.Com.ModbusProtocol.Modbus.ModbusResponseRegister;

public class MotorReadReg extends ModbusBasicClass {

	int startingAddress = 0;
	int quantity		= 0;
	
	ModbusResponseRegister		modbusResponseRegister	= null;
	ModbusDataType				dataType				= null;
	
	/**
	 * Holds the payload of the last non-error reply. An exception reply or a missing reply leaves
	 * the old value here.
	 */
	byte[] bytes	= null;
	
	public MotorReadReg(int deviceAddress, int startingAddress, int quantity) {
		
		super(deviceAddress);
		
		this.startingAddress	= startingAddress;
		this.quantity			= quantity;
		
		endFinder				= new ModbusEndFinder(false); 
	}
	
	@Override
	public byte[] getData() {
		
		ModbusReadHoldingRegister para = new ModbusReadHoldingRegister(deviceAddress, startingAddress, quantity);
		
		data = para.getData();
		
		return data;
	}
	
	@Override
	public void setResult(byte[] res) {

		super.setResult(res);
		
		if ( res != null ) {
			
			modbusResponseRegister	= new ModbusResponseRegister(deviceAddress, res);
			
			if ( modbusResponseRegister.isError() ) {
				errorCode	= modbusResponseRegister.getErrorCode();
			}
			else {
				errorCode	= 0;
				bytes		= modbusResponseRegister.getBytes();
			}
		}
		else {
			// 999 marks that no reply arrived, which keeps it apart from Modbus exception codes.
			// For this code, getErrorCodeText gives just "Error: ".
			errorCode	= 999;
		}
	}
	
	public byte[] getBytes() {
		return bytes;
	}
	
	/**
	 * Copies bytes[index] through bytes[index+len-1]. For example, index 2 with len 2 gives the
	 * second register. This throws if there has been no good reply yet, or if the range runs past
	 * the payload.
	 */
	public byte[] getBytes(int index, int len) {
		
		byte[] newBytes = new byte[len];
		
		int ind = 0;
		for ( int i = index; i < index + len; i++ ) {
			newBytes[ind++] = bytes[i];
		}
		
		return newBytes;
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
