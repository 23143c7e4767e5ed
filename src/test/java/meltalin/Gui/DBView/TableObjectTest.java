package meltalin.Gui.DBView;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import meltalin.Derby.DBUser;
import meltalin.Motor.MotorDB;

class TableObjectTest {

	@Test
	void showsRowsAndWritesAnEditedCell() throws Exception {
		MotorDB.createUser("ViewTest", "vorher", "pw", "", false);
		// wie FOTablePanel.setTable nach der Auswahl von DBUSER in der Tabellenliste
		ViewTableModel model = new ViewTableModel(new TableObject(MotorDB.getFactory(), "DBUSER"));
		int name = model.findColumn("name");
		List<Object> names = new ArrayList<Object>();
		for (int row = 0; row < model.getRowCount(); row++)
			names.add(model.getValueAt(row, name));
		assertTrue(names.contains("Master"));

		model.setValueAt("nachher", names.indexOf("ViewTest"), model.findColumn("description"));
		assertEquals("nachher", DBUser.get(MotorDB.getFactory(), "ViewTest").getDescription());
	}
}
