/*
 * Editable table of the address-type system parameters, which it loads from the database into the
 * inherited list when it is built. Every call to init() builds a new SysParaTableAdressModel over
 * that same list. save() brings the stored address parameters into line with the rows that are
 * left.
 */
package meltalin.Gui.DBPara.DBSys.Tables;

import java.util.ResourceBundle;

import meltalin.Derby.DBSysPara;
import meltalin.Gui.Common.SaveableJTable;
import meltalin.Gui.DBPara.DBSys.TableModels.SysParaTableAdressModel;
import meltalin.Motor.MotorDB;

public class SysParaTableAdress extends SaveableJTable
{
	private static final long serialVersionUID = -3728723021249257007L;

	public ResourceBundle res = ResourceBundle.getBundle("res.Res");
	
	public SysParaTableAdress(){
		super(true);

		// type 8: address parameters
		for(DBSysPara para: DBSysPara.getAll(MotorDB.getFactory())){
			if(para.getType() == DBSysPara.TYPE_ADR){
				list.add(para);
			}
		}
		init();
	}

	public void init(){
		model = new SysParaTableAdressModel(list, this);
		initModel(model);
		setRowHeight(20);
		// One width per column, in pixels, in model column order.
		initColumnSizes(new Integer[]{150,170,80});
	}

	public void add(DBSysPara dbSysPara){
		this.invalidate();
		// New entries go to index 0, and init() rebuilds the model so the row appears; it is then
		// selected.
		list.add(0, dbSysPara);
		init();
		this.getSelectionModel().setSelectionInterval(0, 0);
	}

	/**
	 * For each stored address parameter it looks for a row with the same id. A row with a
	 * non-empty name is stored, and one with an empty name is deleted. A stored entry with no row
	 * is deleted.
	 */
	public void save() throws Exception {
		DBSysPara dbSysPara = null;

		for(DBSysPara listElement: DBSysPara.getAll(MotorDB.getFactory())) {
			// only address parameters belong to this table
			if(listElement.getType() != DBSysPara.TYPE_ADR) {
				continue;
			}
			boolean found = false;

			for(int j = 0; j < model.getRowCount(); j++){
				dbSysPara = ((SysParaTableAdressModel)model).getRow(j);
				if(listElement.getId() == dbSysPara.getId()) {
					found = true;
					if(dbSysPara.getName().length() > 0){
						dbSysPara.store();
					}
					else{
						dbSysPara.delete();
					}
					break;
				}
			}
			if(!found) {
				listElement.delete();
			}
		}
		// Reached only if no store or delete throws, so a failed save leaves the table marked
		// dirty.
		dirty = false;
	}
}
