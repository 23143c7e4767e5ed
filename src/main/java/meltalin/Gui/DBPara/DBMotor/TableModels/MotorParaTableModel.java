/*
 * Shows DBMotorPara entries as an eight-column table: name, description, type, then one value
 * column for each kind of value. Each row fills, and allows editing of, only the value column that
 * matches its type. A boolean uses column 3; a string, blob image or blob file uses column 4; an
 * integer, long or double uses column 5, 6 or 7. Every other value cell of that row shows empty
 * and cannot be edited. Name edits go through checkName, which rejects empty names and names used
 * by another row.
 */
package meltalin.Gui.DBPara.DBMotor.TableModels;

import java.util.ArrayList;
import java.util.ResourceBundle;

import meltalin.Derby.DBMotorPara;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Gui.Common.MyTableModel;
import meltalin.Gui.DBPara.DBMotor.Tables.MotorParaTable;

public class MotorParaTableModel extends MyTableModel 
{
    private static final long serialVersionUID = -7967883135393302221L;
    /**
     * Stays null until values() first creates an empty list.
     */
    ArrayList<DBMotorPara> valueList = null;
    MotorParaTable motorParaTable;
    public ResourceBundle res = ResourceBundle.getBundle("res.Res");

    public MotorParaTableModel() 
    {
    
    }
    
    public MotorParaTableModel(ArrayList<DBMotorPara> valueList, MotorParaTable motorParaTable) 
    {
        this.valueList = valueList;
        this.motorParaTable = motorParaTable;
        // Eight names and eight classes, matched by index.
        this.columnNames = new String [] {res.getString("name"), res.getString("beschreibung"), res.getString("typ"), res.getString("bool"),  res.getString("string"), res.getString("int"), res.getString("long"), res.getString("double")};
        this.columnTypes = new Class[]    {String.class,         String.class,                 String.class,         Boolean.class,       String.class,           Integer.class,     Long.class,          Double.class};
    }

    public ArrayList<DBMotorPara> values()
    {
        // Lazy creation makes an absent list read as zero rows instead of failing.
        if(valueList == null)
        {
            valueList = new ArrayList<DBMotorPara>();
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
        DBMotorPara motorPara = values().get(row);
        Object ret = null;
        // The value cell returns null unless the row's type matches the column. For example, an
        // integer parameter shows a number only in column 5.
        switch(column)
        {
            case 0: {ret = motorPara.getName(); break;}
            case 1: {ret = motorPara.getDescription(); break;}
            case 2: {ret = motorPara.getTypeToString(); break;}
            case 3: 
            {
                if(motorPara.getType() == DBMotorPara.TYPE_BOOL)
                    ret = motorPara.getValueBool(); 
                break;
            }
            case 4: 
            {
                // Both blob types are shown in the string column, through getValueString, in the
                // same way as plain strings.
                if((motorPara.getType() == DBMotorPara.TYPE_STRING) || (motorPara.getType() == DBMotorPara.TYPE_BLOB_IMAGE) || (motorPara.getType() == DBMotorPara.TYPE_BLOB_FILE))
                    ret = motorPara.getValueString(); 
                break;
            }
            case 5: 
            {
                if(motorPara.getType() == DBMotorPara.TYPE_INTEGER)
                    ret = motorPara.getValueInt(); 
                break;
            }
            case 6: 
            {
                if(motorPara.getType() == DBMotorPara.TYPE_LONG)
                    ret = motorPara.getValueLong(); 
                break;
            }
            case 7: 
            {
                if(motorPara.getType() == DBMotorPara.TYPE_DOUBLE)
                    ret = motorPara.getValueDouble(); 
                break;
            }
        }

        return ret;
    }

    /** @see javax.swing.table.AbstractTableModel#isCellEditable(int, int) */
    public boolean isCellEditable(int row, int col)
    {
        DBMotorPara motorPara = values().get(row);
        // Editing starts as allowed and is switched off per column. Name, description and type are
        // always read-only.
        boolean ret = true;
        switch(col)
        {
            case 0: {ret = false; break;}
            case 1: {ret = false; break;}
            case 2: {ret = false; break;}
            case 3: {if(motorPara.getType() != DBMotorPara.TYPE_BOOL) ret = false; break;}
            // A row whose type is string, blob image or blob file may edit column 4, and every
            // other type may not.
            case 4: {if((motorPara.getType() != DBMotorPara.TYPE_STRING) && (motorPara.getType() != DBMotorPara.TYPE_BLOB_IMAGE) && (motorPara.getType() != DBMotorPara.TYPE_BLOB_FILE)) ret = false; break;}
            case 5: {if(motorPara.getType() != DBMotorPara.TYPE_INTEGER) ret = false; break;}
            case 6: {if(motorPara.getType() != DBMotorPara.TYPE_LONG) ret = false; break;}
            case 7: {if(motorPara.getType() != DBMotorPara.TYPE_DOUBLE) ret = false; break;}
        }
        return ret;
    }

    /** @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int) */
    public void setValueAt(Object value, int row, int column)
    {
        DBMotorPara motorPara = values().get(row);
        // Each cast matches the column class declared in the constructor. Columns 0 to 2 are
        // handled here too, though the table never marks them as editable.
        switch(column)
        {
            case 0:
            {
                String name = (String)value;
                // A rejected name leaves the row's old name in place.
                if(checkName(name, row))
                {
                    motorPara.setName(name);
                }
                break;
            }
            case 1: {motorPara.setDescription((String)value); break;}
            // The type is set from its string form, which changes the value column that this row
            // uses from then on.
            case 2: {motorPara.setTypeFromString((String)value); break;}
            case 3: {motorPara.setValueBool((Boolean)value); break;}
            case 4: {motorPara.setValueString((String)value); break;}
            case 5: {motorPara.setValueInt((Integer)value); break;}
            case 6: {motorPara.setValueLong((Long)value); break;}
            case 7: {motorPara.setValueDouble((Double)value); break;}
        }
    }
    
    public boolean checkName(String newName, int row)
    {
        // An empty name is rejected first, with the "ungueltig" message.
        if(newName.length() == 0)
        {
            MyMessageBox.ShowErrorMessage(null, res.getString("ungueltig"), res.getString("fehler"));
            return false;
        }
        else
        {
            for(int i = 0; i < values().size(); i++)
            {
                // The row's own entry is skipped, so saving a row with its current name passes.
                if(i != row)
                {
                    String name = values().get(i).getName();
                    // compareTo returning 0 means an exact, case-sensitive match. For example,
                    // with rows "A" and "B", renaming row 1 to "A" shows "dbparavorhanden" and
                    // fails, but renaming row 0 to "A" passes.
                    if(name.compareTo(newName) == 0)
                    {
                        MyMessageBox.ShowErrorMessage(null, res.getString("dbparavorhanden"), res.getString("fehler"));
                        return false;
                    }
                }
            }
            return true;
        }
    }
    
    public DBMotorPara getRow(int row)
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
