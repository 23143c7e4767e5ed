/*
 * Table model that shows a list of DBSysPara rows as three string columns (name, description,
 * address), and only the address column can be edited. The rows come from the list given to the
 * constructor. values() creates an empty list when none was given, so the no-argument constructor
 * yields an empty table. Edits are written straight into the row objects. A name edit must first
 * pass checkName, which rejects empty or duplicate names with an error box. Rows can be fetched or
 * removed by index, and a removal refreshes the table's listeners.
 */
package meltalin.Gui.DBPara.DBSys.TableModels;

import java.util.ArrayList;
import java.util.ResourceBundle;

import meltalin.Derby.DBSysPara;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Gui.Common.MyTableModel;
import meltalin.Gui.DBPara.DBSys.Tables.SysParaTableAdress;

public class SysParaTableAdressModel extends MyTableModel
{
	private static final long serialVersionUID = -7967883135393302221L;

	ArrayList<DBSysPara> valueList = null;
	SysParaTableAdress sysParaTableAdress;

	public ResourceBundle res = ResourceBundle.getBundle("res.Res");

	public SysParaTableAdressModel() {
		super();
	}

	public SysParaTableAdressModel(ArrayList<DBSysPara> valueList,
								   SysParaTableAdress sysParaTableAdress){
		super();
		this.valueList = valueList;
		this.sysParaTableAdress = sysParaTableAdress;

		columnNames = new String[]{ res.getString("name"),
									res.getString("beschreibung"),
									res.getString("adresse"), };
		columnTypes = new Class[]{String.class, String.class, String.class};
	}

	/**
	 * Creates the list on first use, so a model built without a list reports zero rows instead of
	 * failing. Otherwise it returns the same list instance the constructor received.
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
	 * Column 0 maps to name, 1 to description and 2 to address; any other column index returns
	 * null.
	 */
	public Object getValueAt(int row, int column) {
		DBSysPara r = values().get(row);
		Object ret = null;

		switch(column)	    {
	    case 0: ret = r.getName(); break;
	    case 1: ret = r.getDescription(); break;
	    case 2: ret = r.getValueAdr(); break;
	    }
	  return ret;
	}

    /**
     * Only column 2 (address) returns true, so the table keeps name and description read-only.
     */
    public boolean isCellEditable(int row, int col) {
		DBSysPara r = values().get(row);
		boolean ret = false;

		switch(col)	    {
	    case 0: break;
	    case 1: break;
	    case 2: ret = true; break;
	    }

		return ret;
	}

	public void setValueAt(Object value, int row, int column) {
		DBSysPara r = values().get(row);

		switch(column) {
		// Column 0 is not editable, so this branch runs only when setValueAt is called directly;
		// the name is stored only if checkName accepts it.
		case 0:
			String name = (String)value;
			if(checkName(name, row)){
				r.setName(name);
			}
			break; 
		case 1: r.setDescription((String)value); break;
		case 2: r.setValueAdr((String)value); break;
		}
	}

	/**
	 * Rejects an empty name, or a name exactly equal (case-sensitive compareTo) to another row's
	 * name, and shows an error for either. The edited row is skipped, so keeping its own name
	 * passes. Example: with rows "A" and "B", setting row 1 to "A" fails, while setting row 0 to
	 * "A" passes.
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
	 * Removes the row from the list and notifies listeners that all table data changed, so the
	 * whole view redraws.
	 */
	public void removeRow(int row){
		values().remove(row);
		fireTableDataChanged();
	}

}
