/*
 * Adapts a list of DBMotorType objects to a three-column table of type number, name and
 * description, with edits written straight into the list elements. A new type number must lie
 * between 1 and 255 and must not match the number of any other row. A failed check shows an error
 * box and keeps the old number.
 */
package meltalin.Gui.DBPara.DBMotor.TableModels;

import java.util.ArrayList;
import java.util.ResourceBundle;

import meltalin.Derby.DBMotorType;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Gui.Common.MyTableModel;
import meltalin.Gui.DBPara.DBMotor.Tables.MotorTypeTable;

public class MotorTypeTableModel extends MyTableModel 
{
    private static final long serialVersionUID = -7967883135393302221L;
    /**
     * Stays null until values() first creates an empty list.
     */
    ArrayList<DBMotorType> valueList = null;
    MotorTypeTable motorTypeTable;
    public ResourceBundle res = ResourceBundle.getBundle("res.Res");

    public MotorTypeTableModel() 
    {
    
    }
    
    public MotorTypeTableModel(ArrayList<DBMotorType> valueList, MotorTypeTable motorTypeTable) 
    {
        this.valueList = valueList;
        this.motorTypeTable = motorTypeTable;
        // The names and classes are matched by index, so the number column is typed Integer.
        this.columnNames = new String [] {res.getString("nr"), res.getString("name"), res.getString("beschreibung")};
        this.columnTypes = new Class[]    {Integer.class, String.class, String.class};
    }

    public ArrayList<DBMotorType> values()
    {
        // Lazy creation makes an absent list read as zero rows instead of failing.
        if(valueList == null)
        {
            valueList = new ArrayList<DBMotorType>();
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
        DBMotorType motorType = values().get(row);
        Object ret = null;
        // A column other than 0 to 2 yields null.
        switch(column)
        {
            case 0: {ret = motorType.getType(); break;}
            case 1: {ret = motorType.getName(); break;}
            case 2: {ret = motorType.getDescription(); break;}
        }

        return ret;
    }

    /** @see javax.swing.table.AbstractTableModel#isCellEditable(int, int) */
    public boolean isCellEditable(int row, int col)
    {
        // Every cell can be edited, and the number edits are checked in setValueAt.
        return true;
    }

    /** @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int) */
    public void setValueAt(Object value, int row, int column)
    {
        DBMotorType motorType = values().get(row);
        switch(column)
        {
            case 0: 
            {
                Integer type = (Integer)value;
                // The Integer is unboxed for checkType, and a rejected number leaves the row
                // unchanged.
                if(checkType(type, row))
                {
                    motorType.setType(type);
                }
                break;
            }
            case 1: {motorType.setName((String)value); break;}
            case 2: {motorType.setDescription((String)value); break;}
        }
    }
    
    public boolean checkType(int newType, int row)
    {
        // The range check runs before the duplicate scan. For example, 0 or 300 fails here with
        // "ungueltig".
        if((newType <= 0) || (newType > 255))
        {
            MyMessageBox.ShowErrorMessage(null, res.getString("ungueltig"), res.getString("fehler"));
            return false;
        }
        else
        {
            for(int i = 0; i < values().size(); i++)
            {
                // The row's own entry is skipped, so a row may keep its current number.
                if(i != row)
                {
                    int type = values().get(i).getType();
                    // For example, with types 1 and 2, setting row 1 to 1 fails with
                    // "nrvorhanden", while setting row 0 to 1 succeeds.
                    if(type == newType)
                    {
                        MyMessageBox.ShowErrorMessage(null, res.getString("nrvorhanden"), res.getString("fehler"));
                        return false;
                    }
                }
            }
            return true;
        }
    }
    
    public DBMotorType getRow(int row)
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
