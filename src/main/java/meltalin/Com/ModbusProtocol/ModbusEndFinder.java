/*
 * Decides when a received Modbus reply is complete, using either TCP or RTU framing. It also
 * supplies the start, data and overall timeouts for the reader; each defaults to 1000 unless set
 * through the second constructor.
 */
package meltalin.Com.ModbusProtocol;

import meltalin.Com.EndFinder;
import meltalin.Tools.BitTool;

public class ModbusEndFinder extends EndFinder {

	byte endByte = 0;
	
	long startTimeOut = 1000;
	long dataTimeOut  = 1000;
	long maxTimeOut	  = 1000;
	
	boolean isTCP = false;
	
	public ModbusEndFinder(boolean isTCP) {

		this.isTCP			= isTCP;
	}
	
	public ModbusEndFinder(boolean isTCP, long startTimeOut, long dataTimeOut, long maxTimeOut ) {
		this.isTCP			= isTCP;
		
		this.startTimeOut	= startTimeOut;
		this.dataTimeOut	= dataTimeOut;
		this.maxTimeOut		= maxTimeOut;
	}
	
	@Override
	public long getStartTimeOut() {
		return startTimeOut;
	}

	@Override
	public long getDataTimeOut() {
		return dataTimeOut;
	}

	@Override
	public long getMaxTimeOut() {
		return maxTimeOut;
	}

	@Override
	public boolean isEnd(byte[] data) {

		boolean ret = false;
		
		if ( isTCP ) {
		
			// For TCP, the value read at offset 4 is taken as the number of bytes after the 6-byte
			// header. A count of 5 completes the frame at 11 bytes.
			if ( data.length > 0x6 ) {
				
				int count = BitTool.readChar(data, 4);
				
				if ( data.length >= 0x6 + count ) {
					ret = true;
				}
			}
		}
		else {
		
			if ( data != null && data.length > 2 ) {
				
				// If the high bit of the function code is set, this is an exception reply, and it
				// is treated as complete once 3 bytes have arrived.
				if ( ( data[1] & 0x80 ) > 0 ) {		
					ret = true;
				}
				else if ( uInt(data[2]) == 0 ) {
					
					if ( data.length > 6 ) {
						ret = true;
					}
				}
				else if ( data.length > uInt(data[2]) + 0x4  ) {
					ret = true;
				}
			}
		}
		
		return ret;
	}

	
}
