/*
 * Declares a one-method contract through which implementers report an owner name string.
 */
package meltalin.Com.Serial;

public interface PortOwner {

	public String getOwnerName();
}
