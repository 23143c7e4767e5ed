/*
 * Callback for reporting an error with its source, numeric code and text.
 */
package meltalin.Com;

public interface ErrorListener {
	public void writeError(Object listener, int errorCode, String errorText);
}
