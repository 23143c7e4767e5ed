/*
 * Base Modbus request for the serial protocol layer. It stores the target device address and
 * starts with a Modbus RTU end finder (non-TCP). It keeps a private copy of each reply and turns
 * Modbus exception codes into text. Subclasses build the request in getData and parse the reply in
 * setResult. They share the inherited data, result, errorCode, waitAfter and endFinder fields.
 */
package meltalin.Com.ModbusProtocol;

import meltalin.Com.EndFinder;
import meltalin.Com.Serial.IProtocol;

public class ModbusBasicClass extends IProtocol{

	protected int deviceAddress = 0;
	
	protected boolean isModbusTCP 	= false;
	
	
	public ModbusBasicClass(int address) {
		
		deviceAddress	= address;
		isModbusTCP		= false;
		
		// isModbusTCP is false here, so replies are framed as RTU.
		endFinder		= new ModbusEndFinder(isModbusTCP);
	}
	
	
	@Override
	public byte[] getData() {
		return data;
	}
	
	@Override
	public void setResult(byte[] res) {
		
		// A null or empty reply clears result instead of keeping the previous reply.
		if (res == null || res.length <= 0) {
			result = null;
		}
		else {
			// The reply is copied, so later reuse of the caller's buffer does not change result.
			result = new byte[res.length];
			
			System.arraycopy(res, 0, result, 0, res.length);
		}
	}
	
	@Override
	public byte[] getResult() {
		return result;
	}
	
	@Override
	public long getWaitAfter() {
		return waitAfter;
	}

	@Override
	public String getRequestText() {
		return "";
	}
	
	@Override
	public String getAnswerText() {
		return "";
	}

	@Override
	public String getErrorCodeText() {
		String text = "";
		
		// Codes not listed below, such as 7 or 999, produce only "Error: ". Zero or a negative
		// code produces an empty string.
		if ( this.errorCode > 0 ) {
			
			text += "Error: ";
			
    		if ( this.errorCode == 1 ) {
    			text += "illegal function";
    		}
    		else if ( this.errorCode == 2 ) {
    			text += "illegal data address";
    		}
    		else if ( this.errorCode == 3 ) {
    			text += "illegal data value";
    		}
    		else if ( this.errorCode == 4 ) {
    			text += "slave device failure - no data available";
    		}
    		else if ( this.errorCode == 5 ) {
    			text += "acknowledge";
    		}
    		else if ( this.errorCode == 6 ) {
    			text += "slave device busy";
    		}
    		else if ( this.errorCode == 8 ) {
    			text += "memory parity error";
    		}
    		else if ( this.errorCode == 11 ) {
    			text += "gateway is busy";
    		}
		}
		
		return text;
	}
	
	@Override
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public boolean waitForResult() {
		return true;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public EndFinder getEndFinder() {
		return endFinder;
	}

	@Override
	public boolean hasCRCError() {
		return false;
	}

}
