/*
 * Checks that the licence table grants and revokes motor models for a user. Two models of a new
 * type are ticked and saved. A fresh table for the same user then unticks one and saves again, and
 * after each save the stored user-model relations must match.
 */
package meltalin.Gui.DBPara.DBUser.Tables;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorType;
import meltalin.Derby.DBUser;
import meltalin.Derby.DBUserMotorModelRel;
import meltalin.Gui.DBPara.DBUser.TableModels.LizenzMotorTableModel;
import meltalin.Motor.MotorDB;

/**
 * Freigabe von Motormodellen für einen Benutzer (DB "LogDB" von MotorDB.getFactory im Arbeitsverzeichnis)
 */
class LizenzMotorTableTest {

	@Test
	void saveStoresGrantsAndRevocations() throws Exception {
		DBUser user = MotorDB.createUser("LizenzTest", "Lizenz-Test", "pw", "", false);
		DBMotorType type = MotorDB.createMotorType(9007, "LIZENZ_TEST", "Lizenz-Testtyp");
		DBMotorModel m1 = MotorDB.createMotorModel(type, 1, "LT1", "Lizenzmodell 1");
		DBMotorModel m2 = MotorDB.createMotorModel(type, 2, "LT2", "Lizenzmodell 2");

		LizenzMotorTable table = new LizenzMotorTable(user);
		setActive(table, m1, true);
		setActive(table, m2, true);
		table.save();
		assertEquals(List.of(m1.getId(), m2.getId()), grantedModelIds(user));

		// A new table is built so the second save starts from the stored grants, not from the
		// first table's edits.
		table = new LizenzMotorTable(user);
		setActive(table, m2, false);
		table.save();
		assertEquals(List.of(m1.getId()), grantedModelIds(user));
	}

	/** setzt das Häkchen "active" der Zeile des Modells wie die Checkbox der Tabelle */
	static void setActive(LizenzMotorTable table, DBMotorModel model, boolean active) {
		LizenzMotorTableModel tableModel = (LizenzMotorTableModel) table.getModel();
		for (int row = 0; row < tableModel.getRowCount(); row++)
			if (tableModel.getRow(row).getMotorModel().getId() == model.getId())
				tableModel.setValueAt(active, row, 0);
	}

	static List<Long> grantedModelIds(DBUser user) {
		// Sorting makes the result independent of the order the relations come back in; the
		// expected lists put m1 before m2.
		return DBUserMotorModelRel.getAll(user).stream().map(DBUserMotorModelRel::getDbMotorModelId).sorted()
				.collect(Collectors.toList());
	}
}
