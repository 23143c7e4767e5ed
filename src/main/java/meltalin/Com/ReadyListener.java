/*
 * Callback telling a listener that the given source has become ready.
 */
package meltalin.Com;

public interface ReadyListener {
	public void isReady( Object source );
}
