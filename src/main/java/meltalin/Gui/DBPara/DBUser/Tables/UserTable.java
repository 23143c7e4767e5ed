/*
 * Shows every stored database user in an editable table and writes the edits back. The constructor
 * loads all users into the inherited list, and init builds the model, sets the layout and selects
 * a row. Each settled selection change passes the selected user to the optional SelectListener.
 * save compares the table rows with the users in the database by id.
 */
package meltalin.Gui.DBPara.DBUser.Tables;

import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.event.ListSelectionEvent;

import meltalin.Derby.DBUser;
import meltalin.Gui.Common.SaveableJTable;
import meltalin.Gui.Common.SelectListener;
import meltalin.Gui.DBPara.DBUser.TableModels.UserTableModel;
import meltalin.Motor.MotorDB;

public class UserTable extends SaveableJTable{
	private static final long serialVersionUID = -3728723021249257007L;
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");
	/**
	 * May be null, in which case selections are still made in the table but nobody is notified.
	 */
	SelectListener selectListener = null;
	
	public UserTable(SelectListener selectListener){
		super(true);
		this.selectListener = selectListener;
		for(DBUser dbUser:DBUser.getAll(MotorDB.getFactory())) {
			list.add(dbUser);
		}
		init();
	}
	

	/**
	 * Rebuilds the model from the current list, so add calls it again after changing the list.
	 */
	public void init()
	{
		model = new UserTableModel(list, this);
		initModel(model);
		setRowHeight(26);
		initColumnSizes(new Integer[] { 70, 120, 70});
		transferSelected();
	}
	
	public void transferSelected(){
			if(list.size()>0) {
				// getSelectedRow gives -1 when nothing is selected, so this falls back to the
				// first row.
				int row = Math.max(getSelectedRow(), 0);
				DBUser dbUser = (DBUser) list.get(row);
				getSelectionModel().setSelectionInterval(row, row);	
				if(selectListener != null)
					selectListener.selected(dbUser);		
			}
	}

	/**
	 * Matches by exact name; a user that is not found gives 0, the same as a match on the first
	 * row.
	 */
	public int getUserIndex(DBUser dbUser){
		int index = 0;
		for(int i=0;i<list.size();i++) {
			  DBUser u = (DBUser) list.get(i);
			  if(u.getName().compareTo(dbUser.getName())==0){
				  index = i;
				  break;
			  }
		  }
		return index;
	}
	
	
	/**
	 * The new user goes first in the list, and row 0 is selected again after init because init may
	 * have selected a different row.
	 */
	public void add(DBUser dbUser)
	{
		invalidate();
		list.add(0, dbUser);
		init();
		getSelectionModel().setSelectionInterval(0, 0);
	}

	public void save() throws Exception
	{
		DBUser dbUser = null;
		UserTableModel tmodel = (UserTableModel) model;

		for (Iterator<DBUser> i = DBUser.getAll(MotorDB.getFactory()).iterator(); i.hasNext();)
		{
			DBUser lb = i.next();
			boolean found = false;
			// Looks for the table row with the same id as the stored user.
			for (int j = 0; j < model.getRowCount(); j++)
			{
				dbUser = tmodel.getRow(j);
				if (lb.getId() == dbUser.getId())
				{
					found = true;
					// An emptied name in the table means the user is deleted rather than stored.
					if (dbUser.getName().length() > 0)
					{
						dbUser.store();
					}
					else
					{
						dbUser.delete();
					}
					break;
				}
			}
			// A stored user with no matching row in the table is deleted.
			if (!found) lb.delete();
		}

		dirty = false;
	}
	

	@Override
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		// Skips the intermediate events fired while a selection is still being dragged.
		if(!e.getValueIsAdjusting()) {
			transferSelected();
		}
	}
}
