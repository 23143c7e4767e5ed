package meltalin.Gui.Common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import meltalin.Gui.DBPara.DBMotor.Tables.MotorTypeTable;
import meltalin.Motor.MotorDB;

class SaveableJTableTest {

	@Test
	void cvsFileHasSemicolons(@TempDir Path dir) throws Exception {
		MotorDB.reInitAllMotorTypes();
		SaveableJTable table = new MotorTypeTable(null);
		TableModel model = table.getModel();
		// wie saveToFile, ohne den Dateiauswahldialog
		Path file = dir.resolve("typen.cvs");
		table.writeFile(file.toString());

		List<String> lines = Files.readAllLines(file);
		assertEquals(model.getColumnName(0) + ";" + model.getColumnName(1) + ";" + model.getColumnName(2), lines.get(0));
		for (int row = 0; row < model.getRowCount(); row++)
			assertEquals(model.getValueAt(row, 0) + ";" + model.getValueAt(row, 1) + ";" + model.getValueAt(row, 2),
					lines.get(row + 1));
	}
}
