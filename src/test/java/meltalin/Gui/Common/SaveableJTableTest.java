/*
 * Tests two table features. Rows are written to a semicolon-separated text file with a header of
 * column names, and rows are sorted by a column according to its class. The export test uses the
 * motor type table. The sort test builds a plain model with a String column and a Date column.
 */
package meltalin.Gui.Common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import meltalin.Gui.DBPara.DBMotor.Tables.MotorTypeTable;
import meltalin.Motor.MotorDB;

class SaveableJTableTest {

	@Test
	void cvsAndCsvFilesHaveSemicolons(@TempDir Path dir) throws Exception {
		MotorDB.reInitAllMotorTypes();
		SaveableJTable table = new MotorTypeTable(null);
		TableModel model = table.getModel();
		// wie saveToFile, ohne den Dateiauswahldialog
		Path file = dir.resolve("typen.cvs");
		table.writeFile(file.toString());

		List<String> lines = Files.readAllLines(file);
		// Only the first three columns are compared, and the header line must be the column names
		// joined by semicolons.
		assertEquals(model.getColumnName(0) + ";" + model.getColumnName(1) + ";" + model.getColumnName(2), lines.get(0));
		for (int row = 0; row < model.getRowCount(); row++)
			assertEquals(model.getValueAt(row, 0) + ";" + model.getValueAt(row, 1) + ";" + model.getValueAt(row, 2),
					lines.get(row + 1));

		// die uebliche Endung .csv ebenso
		Path csv = dir.resolve("typen.csv");
		table.writeFile(csv.toString());
		// The same table written under the .csv ending must give identical lines, so the file
		// ending does not change the format.
		assertEquals(lines, Files.readAllLines(csv));
	}

	@Test
	void sortByColumnOrdersTextAndDates() {
		Object[][] rows = { { "c", new Date(1000) }, { "b", new Date(3000) }, { "a", new Date(2000) } };
		SaveableJTable table = new SaveableJTable(new DefaultTableModel(rows, new Object[] { "text", "datum" }) {
			public Class<?> getColumnClass(int c) {
				return c == 0 ? String.class : Date.class;
			}
		});
		table.sortByColumn(0);
		assertEquals(List.of("a", "b", "c"), column0(table));
		table.sortByColumn(1);
		// Sorting by the date column orders c (1000 ms), a (2000 ms), b (3000 ms). This differs
		// from the text order and shows the Date values, not their text, decide.
		assertEquals(List.of("c", "a", "b"), column0(table));
	}

	private static List<Object> column0(SaveableJTable table) {
		List<Object> values = new ArrayList<Object>();
		for (int row = 0; row < table.getRowCount(); row++)
			values.add(table.getValueAt(row, 0));
		return values;
	}
}
