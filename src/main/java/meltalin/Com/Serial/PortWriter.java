/*
 * Runs one send of a byte array on its own thread: run logs the bytes, calls the reader's preWrite
 * then pastWrite, writes and flushes the stream, then calls the listener's sendReady.
 */
package meltalin.Com.Serial;

import java.io.OutputStream;

import meltalin.Debug;
import meltalin.Tools.Toolbox;

public class PortWriter extends Thread{
	OutputStream out = null;
	PortControl listener = null;
	boolean active = true;
	String text = null;
	byte[] data = null;
	PortReader reader = null;
	
	public PortWriter(PortControl listener, PortReader reader, OutputStream out, byte[] d){
		super("PortWriter");
		this.listener = listener;
		this.reader = reader;
		this.out = out;
		// The bytes are copied, so later changes to the caller's array do not alter what is sent;
		// text stays null for empty input.
		data = new byte[d.length];
		if(data.length >0){
			text = new String(d);
		}
		System.arraycopy(d, 0, data, 0, d.length);
	}
	
	public void stopIt(){
		active = false;
	}
	public boolean isActive()
	{
		return active;
	}
	static int count = 0;
	@Override
	public void run(){
		active = true;
		try{
			Debug.show();
			Toolbox.log(data, "--- SEND ---");
			reader.preWrite();
			Toolbox.log(data, "--- SEND ---");
			reader.pastWrite();
			Toolbox.log(data, "--- SEND ---");
			out.write(data);
			out.flush();
			Toolbox.log(data, "--- SEND ---");
			// Reached only if write and flush succeed; on an exception sendReady is skipped, but
			// finally still clears active.
			listener.sendReady();
		 }catch (Exception e) {
			 e.printStackTrace();
		 } finally {
			active = false;
		 }
	}
	static int test = 0;
	
}
