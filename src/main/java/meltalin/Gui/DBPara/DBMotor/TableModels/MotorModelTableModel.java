/*
 * Adapts a list of DBMotorModel objects to a three-column table of number, name and description.
 * Reads and edits go straight to the list elements, so changes land in the same objects the caller
 * passed in. Number edits must fall in the range 1 to 255; otherwise an error box is shown and the
 * old value stays.
 */
package meltalin.Gui.DBPara.DBMotor.TableModels;

import java.util.ArrayList;
import java.util.ResourceBundle;

import meltalin.Derby.DBMotorModel;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Gui.Common.MyTableModel;
import meltalin.Gui.DBPara.DBMotor.Tables.MotorModelTable;

public class MotorModelTableModel extends MyTableModel 
{
    private static final long serialVersionUID = -7967883135393302221L;
    /**
     * Stays null until values() first creates an empty list.
     */
    ArrayList<DBMotorModel> valueList = null;
    MotorModelTable motorModelTable;
    public ResourceBundle res = ResourceBundle.getBundle("res.Res");

    public MotorModelTableModel() 
    {
    
    }
    
    public MotorModelTableModel(ArrayList<DBMotorModel> valueList, MotorModelTable motorModelTable) 
    {
        this.valueList = valueList;
        this.motorModelTable = motorModelTable;
        // The two arrays run in parallel: the name at index i labels the column whose class is at
        // index i.
        this.columnNames = new String [] {res.getString("nr"), res.getString("name"), res.getString("beschreibung")};
        this.columnTypes = new Class[]    {Integer.class, String.class, String.class};
    }

    public ArrayList<DBMotorModel> values()
    {
        // Lazy creation makes an absent list read as zero rows instead of failing.
        if(valueList == null)
        {
            valueList = new ArrayList<DBMotorModel>();
        }

        return valueList;
    }

    /** @see javax.swing.table.TableModel#getRowCount() */
    public int getRowCount() 
    {
        return this.values().size();
    }

    /** @see javax.swing.table.TableModel#getValueAt(int, int) */
    public Object getValueAt(int row, int column)
    {
        // A row outside the list throws IndexOutOfBoundsException from ArrayList.
        DBMotorModel motorModel = values().get(row);
        Object ret = null;
        // A column other than 0 to 2 yields null.
        switch(column)
        {
            case 0: {ret = motorModel.getModel(); break;}
            case 1: {ret = motorModel.getName(); break;}
            case 2: {ret = motorModel.getDescription(); break;}
        }

        return ret;
    }

    /** @see javax.swing.table.AbstractTableModel#isCellEditable(int, int) */
    public boolean isCellEditable(int row, int col)
    {
        // Every cell, including the number, can be edited.
        return true;
    }

    /** @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int) */
    public void setValueAt(Object value, int row, int column)
    {
        DBMotorModel motorModel = values().get(row);
        switch(column)
        {
            case 0: 
            {
                Integer model = (Integer)value;
                // The Integer is unboxed for checkModel, and a rejected number leaves the row
                // unchanged.
                if(checkModel(model, row))
                {
                    motorModel.setModel(model);
                }
                break;
            }
            case 1: {motorModel.setName((String)value); break;}
            case 2: {motorModel.setDescription((String)value); break;}
        }
    }
    
    public boolean checkModel(int newModel, int row)
    {
        // For example, 0 and 256 are rejected with the "ungueltig" message, while 1 and 255 are
        // accepted.
        if((newModel <= 0) || (newModel > 255))
        {
            MyMessageBox.ShowErrorMessage(null, res.getString("ungueltig"), res.getString("fehler"));
            return false;
        }
        else
        {
            return true;
        }
    }
    
    public DBMotorModel getRow(int row)
    {
        return values().get(row);
    }

    public void removeRow(int row) 
    {
        // Rows after the removed index move up by one, and fireTableDataChanged makes the table
        // reread every row.
        values().remove(row);
        fireTableDataChanged();
    }
}
