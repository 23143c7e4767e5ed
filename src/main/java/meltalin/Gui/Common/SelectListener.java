/*
 * Callback interface with two hooks: one receives a selected object, one takes no arguments.
 */
package meltalin.Gui.Common;

public interface SelectListener {
	
	public void selected(Object o);
	public void save();

}
