/*
 * Tests the text table. An edited cell in column 3 of the first row must be stored as that text's
 * first reserve field after saving. Entering a name already used by another row must raise an
 * error dialog and leave the cell unchanged.
 */
package meltalin.Gui.DBPara.DBText.Tables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import meltalin.TestBoard;
import meltalin.Derby.DBText;
import meltalin.Motor.MotorDB;

/**
 * Parameter > Texte
 */
// die Fehlermeldung ist modal: Test in eigenem Thread mit Zeitgrenze
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class TextTableTest {

	@Test
	void saveStoresAnEditedText() throws Exception {
		TextTable table = new TextTable();
		String name = (String) table.getModel().getValueAt(0, 0);
		// The current time makes the text differ from anything an earlier run stored.
		String text = "Reserve " + System.currentTimeMillis();
		table.getModel().setValueAt(text, 0, 3);
		table.save();
		assertEquals(text, DBText.get(MotorDB.getFactory(), name).getReserve1());
	}

	@Test
	void doubledNameIsRefused() throws Exception {
		TableModel model = new TextTable().getModel();
		Object name = model.getValueAt(0, 0);
		// The edit runs on its own thread because the error message is modal and would block until
		// answered.
		Thread edit = new Thread(() -> model.setValueAt(name, 1, 0));
		edit.start();
		JOptionPane error = TestBoard.showing(JOptionPane.class);
		assertTrue(error != null);
		error.setValue(JOptionPane.OK_OPTION);
		edit.join(5000);
		assertNotEquals(name, model.getValueAt(1, 0));
	}
}
