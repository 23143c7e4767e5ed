/*
 * Swing table model over a ViewObject. Column names and classes come from columns(). Rows are
 * cached one page at a time through rows(currentRow, rowCount), and back/next move that page
 * window by rowCount. Edits and deletes reach the database only when the ViewObject is a
 * TableObject. The cached rows change only when the database reports affected rows.
 */
package meltalin.Gui.DBView;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

import meltalin.Debug;

public class ViewTableModel extends AbstractTableModel
	{
	private static final long serialVersionUID = 4225214142742173298L;
	ArrayList<Object[]> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	ViewObject viewObject = null;
	/**
	 * Page size; next() moves currentRow from 0 to 100000.
	 */
	int rowCount = 100000;
	/**
	 * Zero-based database offset of the first cached row.
	 */
	int currentRow = 0;
	
	public ViewTableModel(ViewObject viewObject) throws Exception 
		{
		this.viewObject = viewObject;
		init();
		}

	/**
	 * If loading failed and left the cache null, this creates an empty list, so the table shows
	 * zero rows instead of throwing.
	 */
	public ArrayList<Object[]> values() 
		{ 
		if (valueList == null)
			valueList = new ArrayList(); 
		return valueList;
		}

	public int getRowCount()
		{ 
		return values().size();
		}  

	public Class getColumnClass(int c)
		{
		return columnTypes[c];
		}
 
	public int getColumnCount()
		{
		return columnNames.length;
		}

	public String getColumnName(int column)
		{
		return columnNames[column];
		}

	/**
	 * Column 0 is read-only and all others are editable, e.g. col 0 gives false and col 2 gives
	 * true.
	 */
	public boolean isCellEditable(int row, int col)
		{ 
		if (col > 0)
			return true;
		else
			return false;
		}
	
	public Object[] getRow(int row)
		{ 
		return values().get(row);
		}  

	/**
	 * Column errors escape the constructor, but row-loading errors are only printed and leave an
	 * empty table.
	 */
	protected void init() throws Exception
		{
		initColumns();
		try 
			{
			currentRow = 0;
			valueList = viewObject.rows(currentRow,rowCount);
			}
		catch(Exception exception) 
			{ 
			exception.printStackTrace(); 
			}
		}
	
	public void back()
		{
        // Clamps at the start, e.g. currentRow 50000 minus 100000 gives -50000, which becomes 0.
        currentRow -= rowCount;   
        if(currentRow < 0)   
        	currentRow = 0;   
		try 
			{
			valueList = viewObject.rows(currentRow,rowCount);
			}
		catch(Exception exception) 
			{ 
			exception.printStackTrace(); 
			}
    	fireTableDataChanged();     
		}
	public void next()
		{
        // No upper bound; for a TableObject, an offset past the end yields an empty page.
        currentRow += rowCount;   
		try 
			{
			valueList = viewObject.rows(currentRow,rowCount);
			}
		catch(Exception exception) 
			{ 
			exception.printStackTrace(); 
			}
    	fireTableDataChanged();
		}
	
	
	/**
	 * Edits on other ViewObject types are ignored with no event. A rejected update still fires a
	 * redraw, so the old value shows again.
	 */
	public void setValueAt(Object value, int row, int col)
		{
		if (viewObject instanceof TableObject)
			{
			TableObject tableObject = (TableObject)viewObject;
			
			Object[] sourceRow = values().get(row);
			if (tableObject.update(col,sourceRow, value) > 0)
				sourceRow[col] = value;
			fireTableDataChanged();
			}
		}

	public void delete(int[] indexes)
		{
		if (indexes != null)
			{
			if (viewObject instanceof TableObject)
				{
				TableObject tableObject = (TableObject)viewObject;
			
				// Removing from the highest index down keeps the lower indexes valid, e.g. [3,1]
				// sorts to [1,3], then row 3 and then row 1 are removed; rows whose delete fails
				// stay cached.
				Arrays.sort(indexes);
				for (int i = indexes.length - 1;i >= 0;i--)
					{
					Object[] sourceRow = values().get(indexes[i]);
					if (tableObject.delete(sourceRow) > 0)
						values().remove(indexes[i]);
					}
				}
			fireTableDataChanged();		
			}
		}
	
	/**
	 * Fills two arrays that run parallel to the columns() order.
	 */
	protected void initColumns()
		{
		ArrayList<ColumnObject> l = viewObject.columns();
		columnTypes = new Class[l.size()];
		columnNames = new String[l.size()];
		int i = 0;
		
		for (ColumnObject o: l)
			{
			columnTypes[i] = o.getColumnClass();
			columnNames[i] = o.getName();
			Debug.println(""+columnTypes[i]); 
			i++;
			}
		}
	
	public Object getValueAt(int row, int column)
		{
		Object[] sourceRow = values().get(row);
		Object o = sourceRow[column];
		return o;
		}
	}
