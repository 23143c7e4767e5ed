package meltalin.Com.Serial;

/**
 * Zeitueberschreitung beim Lesen
 */
public class TimeOutException extends Exception {

	// 1: Start-, 2: Daten-, 3: Max-TimeOut
	int type;

	public TimeOutException(int type, String message) {
		super(message);
		this.type = type;
	}
}
