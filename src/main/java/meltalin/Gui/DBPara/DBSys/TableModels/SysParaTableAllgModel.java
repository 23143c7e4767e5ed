/*
 * Table model for the general system parameters, with one row per DBSysPara that is not an address
 * parameter. Each row has three fixed columns (name, description, type) and five value columns,
 * and only the value column that matches the parameter's type shows a value or can be edited. The
 * list given to the constructor is used directly, so edits and removals change the same objects
 * the owning table later saves. Renames are checked against the other rows, and an error dialog is
 * shown on an empty or duplicate name.
 */
package meltalin.Gui.DBPara.DBSys.TableModels;

import java.util.ArrayList;
import java.util.ResourceBundle;

import meltalin.Derby.DBSysPara;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Gui.Common.MyTableModel;
import meltalin.Gui.DBPara.DBSys.Tables.SysParaTableAllg;

public class SysParaTableAllgModel extends MyTableModel
{
	private static final long serialVersionUID = -7967883135393302221L;

	/**
	 * Holds the rows; it stays null after the no-argument constructor until values() creates an
	 * empty list.
	 */
	ArrayList<DBSysPara> valueList = null;
	SysParaTableAllg sysParaTableAllg;

	public ResourceBundle res = ResourceBundle.getBundle("res.Res");

	public SysParaTableAllgModel() {
		super();
	}

	public SysParaTableAllgModel(ArrayList<DBSysPara> valueList,
								   SysParaTableAllg sysParaTableAllg){
		super();
		this.valueList = valueList;
		this.sysParaTableAllg = sysParaTableAllg;

		// The header order must match the column indexes used by getValueAt, isCellEditable and
		// setValueAt, and it is index-aligned with columnTypes.
		columnNames = new String[]{res.getString("name"),
									res.getString("beschreibung"),
									res.getString("typ"),
									res.getString("bool"),
									res.getString("string"),
									res.getString("int"),
									res.getString("long"),
									res.getString("double")};
		columnTypes = new Class[]{String.class,
				                  String.class,
				                  String.class,
				                  Boolean.class,
				                  String.class,
				                  Integer.class,
				                  Long.class,
				                  Double.class};
	}

	/**
	 * Creating the list lazily means a model built without a list reports zero rows instead of
	 * failing on null.
	 */
	public ArrayList<DBSysPara> values() {
		if (valueList == null){
			valueList = new ArrayList<DBSysPara>();
		}

		return valueList;
	}

	public int getRowCount() {
		return values().size();
	}

	/**
	 * Value columns that do not match the row's type return null, so they show as empty; for
	 * example, an integer parameter has a value only in column 5.
	 */
	public Object getValueAt(int row, int column) {
		DBSysPara r = values().get(row);
		Object ret = null;

		// types: 1 = boolean, 2 = string, 3 = int, 4 = long, 5 = double
		switch(column)	    {
	    case 0: ret = r.getName(); break;
	    case 1: ret = r.getDescription(); break;
	    case 2: ret = r.getTypeToString(); break;
	    case 3: if(r.getType() == DBSysPara.TYPE_BOOL) ret = r.getValueBool(); break;
	    case 4: if(r.getType() == DBSysPara.TYPE_STRING) ret = r.getValueString(); break;
	    case 5: if(r.getType() == DBSysPara.TYPE_INTEGER) ret = r.getValueInt(); break;
	    case 6: if(r.getType() == DBSysPara.TYPE_LONG) ret = r.getValueLong(); break;
	    case 7: if(r.getType() == DBSysPara.TYPE_DOUBLE) ret = r.getValueDouble(); break;
	    }
	  return ret;
	}

    /**
     * Any column outside 0 to 7 falls through with the default and counts as editable.
     */
    public boolean isCellEditable(int row, int col) {
		DBSysPara r = values().get(row);
		boolean ret = true;

		switch(col)	    {
	    case 0: ret = false; break;
	    case 1: ret = false; break;
	    case 2: ret = false; break;
	    case 3: if(r.getType() != DBSysPara.TYPE_BOOL) ret = false; break;
	    case 4: if(r.getType() != DBSysPara.TYPE_STRING) ret = false; break;
	    case 5: if(r.getType() != DBSysPara.TYPE_INTEGER) ret = false; break;
	    case 6: if(r.getType() != DBSysPara.TYPE_LONG) ret = false; break;
	    case 7: if(r.getType() != DBSysPara.TYPE_DOUBLE) ret = false; break;
	    }

		return ret;
	}

	/**
	 * Each case casts to that column's class, so a value of another class throws
	 * ClassCastException.
	 */
	public void setValueAt(Object value, int row, int column) {
		DBSysPara r = values().get(row);

		switch(column) {
		case 0:
			String name = (String)value;
			// If the check fails, the row keeps its old name and the dialog has already told the
			// user why.
			if(checkName(name, row)){
				r.setName(name);
			}
			break; 
		case 1: r.setDescription((String)value); break;
		case 2: r.setTypeFromString((String)value); break;
		case 3: r.setValueBool((Boolean)value); break;
		case 4: r.setValueString((String)value); break;
		case 5: r.setValueInt((Integer)value); break;
		case 6: r.setValueLong((Long)value); break;
		case 7: r.setValueDouble((Double)value); break;
		}
	}

	/**
	 * The row being edited is skipped, so entering its current name again is accepted; a null name
	 * throws on length().
	 */
	public boolean checkName(String newName, int row){
		if(newName.length() == 0){
			MyMessageBox.ShowErrorMessage(null,
					res.getString("ungueltig"),
					res.getString("fehler"));
			return false;
		}

		for(int i = 0; i < values().size(); i++){
			if(i != row){
				String name = values().get(i).getName(); 
				// The comparison is exact and case-sensitive, so "abc" and "ABC" are both allowed.
				if(name.compareTo(newName) == 0){
					MyMessageBox.ShowErrorMessage(null,
							res.getString("dbparavorhanden"),
							res.getString("fehler"));
					return false;
				}
			}
		}
		return true;
	}

	public DBSysPara getRow(int row){
		return values().get(row);
	}

	/**
	 * The row is removed only from the list, and the view refreshes; the stored entry is deleted
	 * later, when save() finds no row with its id.
	 */
	public void removeRow(int row){
		values().remove(row);
		fireTableDataChanged();
	}

}
