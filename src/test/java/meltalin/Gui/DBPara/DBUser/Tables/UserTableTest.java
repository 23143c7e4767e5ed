package meltalin.Gui.DBPara.DBUser.Tables;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import meltalin.Gui.Common.SelectListener;
import meltalin.Motor.MotorDB;

/**
 * Benutzertabelle im Dialog Parameter > Benutzer (DB "LogDB" von MotorDB.getFactory im Arbeitsverzeichnis)
 */
class UserTableTest {

	@Test
	void keyboardSelectionReachesTheDialog() throws Exception {
		// Makes sure a second user exists besides Master, so the table has a row 1 to select.
		MotorDB.createUser("AuswahlTest", "Auswahl-Test", "pw", "", false);
		List<Object> selected = new ArrayList<Object>();
		UserTable table = new UserTable(new SelectListener() {
			public void selected(Object user) {
				selected.add(user);
			}

			public void save() {
			}
		});
		// Pfeiltaste nach unten: JTable.changeSelection ohne Maus, also ohne "adjusting"
		table.changeSelection(1, 0, false, false);
		// Only the last reported selection is checked, because earlier selections may also have
		// reached the listener.
		assertEquals(table.list.get(1), selected.get(selected.size() - 1));
	}
}
