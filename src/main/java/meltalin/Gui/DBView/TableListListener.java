/*
 * Callback interface for code that is told which FOTable changed.
 */
package meltalin.Gui.DBView;

public interface TableListListener
{
	public void foTableChanged(FOTable foTable);
}
