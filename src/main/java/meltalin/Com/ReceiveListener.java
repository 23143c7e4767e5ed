/*
 * Callback that is handed a received byte array.
 */
package meltalin.Com;

public interface ReceiveListener {
	public void receive( byte[] received );
}
