/*
 * Builds a Modbus read-input-registers request for one device and checks the reply, keeping the
 * register bytes and an error code. getData produces the request frame. setResult then parses the
 * reply, testing in turn the CRC, the byte count against quantity and the exception flag, and only
 * on success stores the payload that getBytes returns. errorCode holds NO_DATA until a reply is
 * parsed, and getErrorCodeText and hasCRCError both read it.
 */
package meltalin.Com.ModbusProtocol;

import meltalin.Com.ModbusProtocol.Modbus.ModbusReadInputRegister;
import meltalin.Com.ModbusProtocol.Modbus.ModbusResponseRegister;

public class MotorInputReg extends ModbusBasicClass {

	int startingAddress = 0;
	int quantity		= 0;
	
	ModbusResponseRegister		modbusResponseRegister	= null;
	
	byte[] bytes	= null;
	
	/**
	 * These codes sit apart from codes taken from a device exception reply and from the 999 set
	 * for a null reply.
	 */
	public final static int CRC_ERROR	= 998;
	public final static int PROT_ERROR	= 997;
	public final static int NO_DATA		= 996;
	
	public MotorInputReg(int deviceAddress, int startingAddress, int quantity) {
		
		super(deviceAddress);
		
		this.startingAddress	= startingAddress;
		this.quantity			= quantity;
		
		endFinder				= new ModbusEndFinder(false); 
		
		errorCode				= NO_DATA;
		
		setTryCount(3);
	}
	
	@Override
	public byte[] getData() {
		
		ModbusReadInputRegister para = new ModbusReadInputRegister(deviceAddress, startingAddress, quantity);
		
		data = para.getData();
		
		return data;
	}
	
	@Override
	public void setResult(byte[] res) {

		super.setResult(res);
		
		if ( res != null ) {
			
			modbusResponseRegister	= new ModbusResponseRegister(deviceAddress, res);
			
			if ( ! modbusResponseRegister.checkCRC() ) {
				
				errorCode = CRC_ERROR;
				 System.out.println("Checksum-Error!");
			}
			else if ( ! modbusResponseRegister.isError() && modbusResponseRegister.getByteCount() != (quantity * 2) ) {
				Thread.dumpStack();
				if (res.length!=5){
					errorCode = PROT_ERROR;
				 System.out.println("ungültiges Protokoll / Protokolllänge!");
				}
			}
			else if ( modbusResponseRegister.isError() ) {
				errorCode	= modbusResponseRegister.getErrorCode();
			}
			else {
				// Zero marks success, and bytes is replaced only here, so a failed reply leaves
				// any earlier payload in place.
				errorCode	= 0;
				bytes		= modbusResponseRegister.getBytes();
			}
		}
		else {
			errorCode = 999;
		}
	}
	
	public byte[] getBytes() {
		return bytes;
	}
	
	/**
	 * Copies len bytes from the stored payload starting at index, e.g. index 2 and len 4 copy
	 * bytes[2] to bytes[5]; a range past the end throws ArrayIndexOutOfBoundsException.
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
		
		return "Read ModusData from DeviceAddress: " + deviceAddress + " Startddress:" + startingAddress; 
	}
	
	@Override
	public String getAnswerText() {
		
		String text = "";
		
		if ( modbusResponseRegister == null ) {
			text = "Error reading address:" + startingAddress + " modbusResponseRegister is null";
		}
		else {
			// Only the CRC check decides this text, so a reply with a protocol or exception error
			// still reads as ok.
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

	@Override
	public String getErrorCodeText() {
		String txt = "Error!";
		// Codes without a case here, including 0, 999 and device exception codes, keep the generic
		// text.
		switch(this.errorCode)
		{
			case NO_DATA:
			{
				txt = "Keine Daten empfangen! Adresse ok?";
				break;
			}
			case PROT_ERROR :
			{
				txt = "ungültiges Protokoll!";
				break;
			}
			case CRC_ERROR :
			{
				txt = "Checksummmen-Fehler!";
				break;
			}
		
		}
		return txt;
	}
	
	@Override
	public boolean hasCRCError() {
		if (errorCode == CRC_ERROR)
		{
			return true;
		}
		return  false;
	}

	
}
