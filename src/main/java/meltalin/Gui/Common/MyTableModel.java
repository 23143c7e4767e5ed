/*
 * Minimal table model whose column names, tooltips and types come from public arrays that the
 * caller fills in. It always reports zero rows and null values, and no cell is editable.
 */
package meltalin.Gui.Common;

import javax.swing.table.AbstractTableModel;

public class MyTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = -3687087763836608750L;
    public String []columnNames=null;
    public String []columnToolTips=null;
    public Class [] columnTypes=null;

    public int getRowCount()
    {
        return 0;
    }

    public Class getColumnClass(int c)
    {
        // Unguarded, so columnTypes must be set and cover every column index the table asks for.
        return columnTypes[c];
    }

    public int getColumnCount()
    {
        // columnNames must be assigned before a table queries the model, because the column count
        // is read from it.
        return columnNames.length;
    }

    public Object getValueAt(int row, int column)
    {
        Object ret=null;
        return ret;
    }

    public String getColumnName(int column)
    {
        try
        {
            // An index out of range or a null array yields "" instead of an exception.
            return columnNames[column];
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public int getColumnNr(String columnName)
    {
        // Linear scan by exact name that returns the first match, or -1 if no column has that
        // name.
        for(int i=0;i<this.getColumnCount();i++)
        {
            if(this.getColumnName(i).equals(columnName))
            {
                return i;
            }
        }
        return -1;
    }

    public String getColumnToolTip(int column)
    {
        try
        {
            return columnToolTips[column];
        }
        catch (Exception ex)
        {
            return "";
        }
    }
}
