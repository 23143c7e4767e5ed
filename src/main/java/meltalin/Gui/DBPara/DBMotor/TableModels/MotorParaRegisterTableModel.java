/*
 * Shows a list of DBMotorParaRegister entries as a table of name, description, active flag and
 * factor. Min and max columns are added only when the owning table reports that its type is not
 * online. Name and description are read-only, and edits to the other columns are written straight
 * into the list elements.
 */
package meltalin.Gui.DBPara.DBMotor.TableModels;

import java.util.ArrayList;
import java.util.ResourceBundle;

import meltalin.Derby.DBMotorParaRegister;
import meltalin.Gui.Common.MyTableModel;
import meltalin.Gui.DBPara.DBMotor.Tables.MotorParaRegisterTable;

public class MotorParaRegisterTableModel extends MyTableModel 
{
    private static final long serialVersionUID = -7967883135393302221L;
    /**
     * Stays null until values() first creates an empty list.
     */
    ArrayList<DBMotorParaRegister> valueList = null;
    MotorParaRegisterTable motorParaRegisterTable;
    public ResourceBundle res = ResourceBundle.getBundle("res.Res");

    public MotorParaRegisterTableModel() 
    {
    
    }
    
    public MotorParaRegisterTableModel(ArrayList<DBMotorParaRegister> valueList, MotorParaRegisterTable motorParaRegisterTable) 
    {
        this.valueList = valueList;
        this.motorParaRegisterTable = motorParaRegisterTable;
        // The column set is fixed here once, from the table's online flag, and the flag is not
        // read again later.
        if(motorParaRegisterTable.isTypeOnline())
        {
            // Online layout: four columns, so getValueAt and setValueAt only see columns 0 to 3.
            this.columnNames = new String [] {res.getString("name"), res.getString("beschreibung"), res.getString("active"), res.getString("factor")};
            this.columnTypes = new Class[]    {String.class,         String.class,                 Boolean.class,        Double.class};
        }
        else
        {
            // Offline layout: min and max become columns 4 and 5, which the switch statements
            // below read and write.
            this.columnNames = new String [] {res.getString("name"), res.getString("beschreibung"), res.getString("active"), res.getString("factor"), res.getString("min"), res.getString("max")};
            this.columnTypes = new Class[]    {String.class,         String.class,                 Boolean.class,        Double.class,            Integer.class,     Integer.class,     Double.class};
        }
    }

    public ArrayList<DBMotorParaRegister> values()
    {
        // Lazy creation makes an absent list read as zero rows instead of failing.
        if(valueList == null)
        {
            valueList = new ArrayList<DBMotorParaRegister>();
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
        DBMotorParaRegister motorParaRegister = values().get(row);
        Object ret = null;
        // A column outside 0 to 5 yields null.
        switch(column)
        {
            case 0: {ret = motorParaRegister.getName(); break;}
            case 1: {ret = motorParaRegister.getDescription(); break;}
            case 2: {ret = motorParaRegister.isActive(); break;}
            case 3: {ret = motorParaRegister.getFactor(); break;}
            case 4: {ret = motorParaRegister.getMinValue(); break;}
            case 5: {ret = motorParaRegister.getMaxValue(); break;}
        }

        return ret;
    }

    /** @see javax.swing.table.AbstractTableModel#isCellEditable(int, int) */
    public boolean isCellEditable(int row, int col)
    {
        DBMotorParaRegister motorParaRegister = values().get(row);
        boolean ret = false;
        // Columns 0 and 1 (name and description) are read-only, and every column from 2 up can be
        // edited. For example, in the online layout, active and factor are editable.
        if(col > 1)
            ret = true;
        return ret;
    }

    /** @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int) */
    public void setValueAt(Object value, int row, int column)
    {
        DBMotorParaRegister motorParaRegister = values().get(row);
        // Columns 0 and 1 have no case, so values set there are dropped. Each cast matches the
        // class declared for that column.
        switch(column)
        {
            case 2: {motorParaRegister.setActive((Boolean)value); break;}
            case 3: {motorParaRegister.setFactor((Double)value); break;}
            case 4: {motorParaRegister.setMinValue((Integer)value); break;}
            case 5: {motorParaRegister.setMaxValue((Integer)value); break;}
        }
    }
    
    public DBMotorParaRegister getRow(int row)
    {
        return values().get(row);
    }

    public void removeRow(int row) 
    {
        // Rows after the removed index move up by one, and the whole table is reread.
        values().remove(row);
        fireTableDataChanged();
    }
}
