/*
 * Drives the motor type and model tables as their panels do: add a row numbered 0, edit its cells
 * through the table model, save, and read back from the database. A further test checks that
 * selecting a row by keyboard, which carries no mouse "adjusting" flag, reaches the select
 * listener. The test board starts once before all tests.
 */
package meltalin.Gui.DBPara.DBMotor.Tables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import meltalin.TestBoard;
import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorPara;
import meltalin.Derby.DBMotorParaRegister;
import meltalin.Derby.DBMotorType;
import meltalin.Gui.Common.SelectListener;
import meltalin.Motor.MotorDB;

/**
 * Parameter > Motoren: Typen und Modelle
 */
// eine Fehlermeldung waere modal: Zeitgrenze
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class MotorModelTableTest {

	@BeforeAll
	static void login() throws Exception {
		// die Registerliste kommt aus Para
		TestBoard.start();
	}

	@Test
	void newTypeIsStored() throws Exception {
		// Removes type 200 left by an earlier run, so the lookup after saving finds the row this
		// run wrote.
		DBMotorType old = DBMotorType.get(MotorDB.getFactory(), 200);
		if (old != null)
			old.delete();
		// wie MotorTypePanel.jBNew: Typ 0 anlegen, dann Nummer und Namen eingeben und speichern
		MotorTypeTable table = new MotorTypeTable(null);
		table.add(MotorDB.createMotorType(0, "", ""));
		// The test edits row 0, expecting the added type there: column 0 takes the number and
		// column 1 the name.
		table.getModel().setValueAt(200, 0, 0);
		table.getModel().setValueAt("TYP_TEST", 0, 1);
		table.save();
		assertEquals("TYP_TEST", DBMotorType.get(MotorDB.getFactory(), 200).getName());
	}

	@Test
	void newModelGetsItsParameters() throws Exception {
		DBMotorType type = MotorDB.createMotorType(9010, "MODELL_TEST", "Modell-Testtyp");
		// wie MotorModelPanel.jBNew: Modell 0 anlegen, dann Nummer eingeben und speichern
		MotorModelTable table = new MotorModelTable(type, null);
		DBMotorModel model = MotorDB.createMotorModel(type, 0, "", "");
		table.add(model);
		table.getModel().setValueAt(1, 0, 0);
		table.save();
		// Saving the new model number must also create its parameter rows, both the online
		// parameter set and the SOFTWARE_VERSION register.
		assertNotNull(DBMotorPara.get(model, MotorDB.PARA_ONLINE));
		assertNotNull(DBMotorParaRegister.get(model, "SOFTWARE_VERSION"));
	}

	@Test
	void keyboardSelectionReachesTheDialog() throws Exception {
		DBMotorType type = MotorDB.createMotorType(9011, "AUSWAHL_TEST", "Auswahl-Testtyp");
		MotorDB.createMotorModel(type, 1, "AW1", "Auswahlmodell 1");
		MotorDB.createMotorModel(type, 2, "AW2", "Auswahlmodell 2");
		List<Object> selected = new ArrayList<Object>();
		SelectListener dialog = new SelectListener() {
			public void selected(Object selection) {
				selected.add(selection);
			}

			public void save() {
			}
		};

		// Pfeiltaste nach unten: JTable.changeSelection ohne Maus, also ohne "adjusting"
		MotorTypeTable types = new MotorTypeTable(dialog);
		// changeSelection with both flags false selects row 1 alone, as an arrow key would. The
		// listener's last received object must be the table's second list entry.
		types.changeSelection(1, 0, false, false);
		assertEquals(types.list.get(1), selected.get(selected.size() - 1));

		// Two models were created for this type, so row 1 exists in the model table.
		MotorModelTable models = new MotorModelTable(type, dialog);
		models.changeSelection(1, 0, false, false);
		assertEquals(models.list.get(1), selected.get(selected.size() - 1));
	}
}
