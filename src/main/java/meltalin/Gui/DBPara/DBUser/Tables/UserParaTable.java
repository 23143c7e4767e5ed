/*
 * Shows the parameter records of one user in an editable table, with a combo-box editor on the
 * type column. save reconciles the stored records of that user with the rows currently in the
 * table model. A stored record with a matching row is stored or deleted depending on the row's
 * name, and one without a matching row is deleted.
 */
package meltalin.Gui.DBPara.DBUser.Tables;

import java.util.Iterator;
import java.util.ResourceBundle;

import meltalin.Derby.DBUser;
import meltalin.Derby.DBUserPara;
import meltalin.Gui.Common.MyComboBoxTableCellEditor;
import meltalin.Gui.Common.SaveableJTable;
import meltalin.Gui.DBPara.DBUser.TableModels.UserParaTableModel;

public class UserParaTable extends SaveableJTable
{
	private static final long serialVersionUID = -3728723021249257007L;
	DBUser dbUser;
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");

	public UserParaTable(DBUser dbUser){
		super(true);
		this.dbUser = dbUser;
		// Records are only loaded when the user and its factory are set; otherwise init still runs
		// and the table starts empty.
		if(dbUser != null && dbUser.getFactory() != null) {
			for(DBUserPara dbuserPara:DBUserPara.getAll(dbUser)) {
				list.add(dbuserPara);
			}
		}
		init();	
	}

	@SuppressWarnings("unchecked")
	public void init()
	{
		model = new UserParaTableModel(list, this);
		initModel(model);
		setRowHeight(20);
		// The column is looked up by its localized header, so this bundle key must give the same
		// text the table model uses as the header.
		getColumn(res.getString("typ")).setCellEditor( new MyComboBoxTableCellEditor(String.class, "typ"));
		initColumnSizes(new Integer[] { 80, 150, 60, 50, 140 });
	}

	public void add(DBUserPara dbParaPara)
	{
		invalidate();
		list.add(0, dbParaPara);
		init();
		getSelectionModel().setSelectionInterval(0, 0);
	}
	public DBUser getDBUser() {
		return dbUser;
	}
	
	public void save() throws Exception
	{
		DBUserPara dbPara = null;
		UserParaTableModel tmodel = (UserParaTableModel) model;

		// The loop runs over the records in the database, not over the rows, so only rows whose id
		// matches a stored record are written here; an empty name means delete.
		for (Iterator<DBUserPara> i = DBUserPara.getAll(dbUser).iterator(); i.hasNext();)
		{
			DBUserPara lb = i.next();
			boolean found = false;
			for (int j = 0; j < model.getRowCount(); j++)
			{
				dbPara = tmodel.getRow(j);
				if (lb.getId() == dbPara.getId())
				{
					found = true;
					if (dbPara.getName().length() > 0)
					{
						dbPara.store();
					}
					else
					{
						dbPara.delete();
					}
					break;
				}
			}
			if (!found) lb.delete();
		}

		// The dirty flag is only cleared when every store and delete succeeded; an exception
		// leaves it set.
		dirty = false;
	}
}
