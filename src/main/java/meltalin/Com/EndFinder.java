/*
 * Abstract base for deciding when received bytes are complete: subclasses implement isEnd, while
 * this class keeps three millisecond timeouts, a break flag and a start timestamp that getTime
 * measures from. setMaxTimeOut overwrites the other two timeouts, so call it before
 * setStartTimeOut or setDataTimeOut.
 */
package meltalin.Com;

public abstract class EndFinder {

	protected long startTimeOut=1000;
	protected long dataTimeOut =1000;
	protected long maxTimeOut  =1000*5;
	boolean breaked=false;
	long startTime=0;


	public long getStartTimeOut() {	return startTimeOut;	}
	public long getDataTimeOut() {	return dataTimeOut;	}
	public long getMaxTimeOut() {	return maxTimeOut;	}
	public abstract boolean isEnd(byte[] data); 
	public boolean isBreaked() { return breaked; }
	public void setIsBreaked(boolean b) { breaked=b; }
	
	//***********************************
	public int getStart(byte[] data, int startByte) {
		// Returns the index of the first byte equal to the low 8 bits of startByte, or -1 when
		// none matches or data is empty; e.g. 0x1FF compares against byte 0xFF.
		int ret=-1;
		byte b = this.getByte(startByte);
		for(int i=0;i<data.length;i++) {
			if( data[i] == b) {
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	//*******************************
    public static synchronized int uInt(byte b) {
		int i=0;
		// Maps a signed byte to 0..255, e.g. -1 gives 255.
		if( b >= 0 ) {
			i = b;
		} else {
			i=256+b;
		}
		return i;
	}
	
	//**********************
	public byte getByte(int v){
		byte b = 0;
	    b =  (byte) (v & 0xFF);
	    return b;
	}
	//*******************************
	public void setStartTimeOut(long startTimeOut) {
		this.startTimeOut = startTimeOut;
	}
	
	
	//*******************************
	public void setDataTimeOut(long dataTimeOut) {
		this.dataTimeOut = dataTimeOut;
	}
	
	//*******************************
	public void setMaxTimeOut(long maxTimeOut) {
		this.maxTimeOut = maxTimeOut;
		// Example: a maximum of 5000 sets both start and data timeouts to 4900.
		startTimeOut = maxTimeOut -100;
		dataTimeOut = startTimeOut;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public long getTime() {
		// Until setStartTime is called startTime is 0, so this returns the full current epoch
		// time.
		return System.currentTimeMillis()-startTime;
	}
	
}
