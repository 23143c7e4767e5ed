/*
 * Contract for tabular data shown in the viewer: column descriptions and rows selected by a start
 * and a count.
 */
package meltalin.Gui.DBView;

import java.util.ArrayList;

public abstract class ViewObject 
	{
	public abstract ArrayList<Object[]> 	rows(int from, int count) throws Exception;
	public abstract ArrayList<ColumnObject> columns();
	}
