/*
 * Checks that an address typed into column 2 of the system parameter address model reads back
 * unchanged from the same cell, with DEFAULT_END as the only row.
 */
package meltalin.Gui.DBPara.DBSys.TableModels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import meltalin.Derby.DBSysPara;
import meltalin.Motor.MotorDB;

class SysParaTableAdressModelTest {

	@Test
	void editedAddressIsKept() {
		ArrayList<DBSysPara> list = new ArrayList<DBSysPara>();
		list.add(DBSysPara.find(MotorDB.getFactory(), "DEFAULT_END"));
		SysParaTableAdressModel model = new SysParaTableAdressModel(list, null);
		model.setValueAt("0x2E", 0, 2);
		assertEquals("0x2E", model.getValueAt(0, 2));
	}
}
