package meltalin.Gui.Common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import meltalin.Gui.DBView.ViewTable;

class CellEditorTest {

	/** eine Tabelle des DB-Viewers mit einer Zeile: Long, Datum, BigDecimal */
	private static ViewTable viewTable(Object... row) {
		ViewTable table = new ViewTable();
		table.setModel(new DefaultTableModel(new Object[][] { row }, new Object[] { "long", "datum", "zahl" }) {
			public Class<?> getColumnClass(int c) {
				return new Class<?>[] { Long.class, Date.class, BigDecimal.class }[c];
			}
		});
		return table;
	}

	@Test
	void clearedNumberAndDateCellsBecomeEmpty() {
		ViewTable table = viewTable(Long.valueOf(7), new Date(), BigDecimal.ONE);
		for (int col = 0; col < 2; col++) {
			table.editCellAt(0, col);
			((JTextField) table.getEditorComponent()).setText("");
			// wie ein Klick in eine andere Zelle
			table.getCellEditor().stopCellEditing();
			assertFalse(table.isEditing());
			assertNull(table.getValueAt(0, col));
		}
	}

	@Test
	void numberColumnShowsText() {
		ViewTable table = viewTable(null, null, "kein Wert");
		JLabel label = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2);
		assertEquals("kein Wert", label.getText());
	}
}
