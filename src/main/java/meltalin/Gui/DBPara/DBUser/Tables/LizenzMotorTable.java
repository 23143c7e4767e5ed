/*
 * Builds an editable table with one row for every motor model of every motor type from the motor
 * database, and marks a row active when the given user already has a relation to that model. Rows
 * are kept in the inherited list, and init rebuilds the table model from that list each time it
 * changes. save writes the active flags back, creating a relation for each active row and deleting
 * the stored relation of each inactive one.
 */
package meltalin.Gui.DBPara.DBUser.Tables;

import java.util.ResourceBundle;

import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorType;
import meltalin.Derby.DBUser;
import meltalin.Derby.DBUserMotorModelRel;
import meltalin.Gui.Common.SaveableJTable;
import meltalin.Gui.DBPara.DBUser.LizenzMotorData;
import meltalin.Gui.DBPara.DBUser.TableModels.LizenzMotorTableModel;
import meltalin.Motor.MotorDB;

public class LizenzMotorTable extends SaveableJTable
{
	private static final long serialVersionUID = -3728723021249257007L;
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");

	DBUser dbUser = null;
	
	public LizenzMotorTable(DBUser dbUser){
		super(true);
		this.dbUser = dbUser;
		// With no user or no user name the constructor returns before init, so the list stays
		// empty and no table model is built.
		if(dbUser == null || dbUser.getName() == null)
			return;
		for(DBMotorType dbMotorType: DBMotorType.getAll(MotorDB.getFactory())) {
			for(DBMotorModel dbMotorModel:  DBMotorModel.getAll(dbMotorType)){
				
				LizenzMotorData lizenzMotorData = new LizenzMotorData(false, dbMotorModel);
				DBUserMotorModelRel dbUserMotorModelRel = DBUserMotorModelRel.get(dbUser, dbMotorModel);
				if(dbUserMotorModelRel != null)
					lizenzMotorData.setActive(true);	
				list.add(lizenzMotorData);
			}
		}
		init();		
	}



	public void init()
	{
		model = new LizenzMotorTableModel(list, this);
	
		initModel(model);
		setRowHeight(26);
		initColumnSizes(new Integer[] { 50, 120, 180 });
	}

	public void add(LizenzMotorData lizenzMotorData)
	{
		invalidate();
		// New rows go to the front, so after init rebuilds the model the new row is at index 0 and
		// gets selected.
		list.add(0, lizenzMotorData);
		init();
		getSelectionModel().setSelectionInterval(0, 0);
	}

	public void save() throws Exception
	{
		for(Object o:list) {
			LizenzMotorData lizenzMotorData= (LizenzMotorData) o;
			if(lizenzMotorData.isActive())
				MotorDB.createUserMotorModelRel(dbUser, lizenzMotorData.getMotorModel());
			else {
				// An inactive row only deletes a relation that exists, so rows that were never
				// licensed cause no database call beyond the lookup.
				DBUserMotorModelRel dbUserMotorModelRel = DBUserMotorModelRel.get(dbUser, lizenzMotorData.getMotorModel());
				if(dbUserMotorModelRel != null)
					dbUserMotorModelRel.delete();
			}
		}
	}
	
}
