/*
 * Checks cell editors and renderers in Swing tables. In a DB-viewer ViewTable, clearing a Long or
 * Date cell stores null, and a BigDecimal column shows a text value as it is. MyComboBox is filled
 * from a JTable and read back as a number, and MyComboBoxTableCellEditor leaves an empty cell null
 * after a cell with a value was edited before it.
 */
package meltalin.Gui.Common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import meltalin.Gui.DBView.ViewTable;

class CellEditorTest {

	/** eine Tabelle des DB-Viewers mit einer Zeile: Long, Datum, BigDecimal */
	private static ViewTable viewTable(Object... row) {
		// The anonymous model reports Long, Date and BigDecimal by column index, so JTable picks
		// the editor and renderer for each type.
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
		// Only columns 0 and 1, the Long and Date cells, are edited.
		for (int col = 0; col < 2; col++) {
			table.editCellAt(0, col);
			((JTextField) table.getEditorComponent()).setText("");
			// wie ein Klick in eine andere Zelle
			table.getCellEditor().stopCellEditing();
			// Editing ended only if stopCellEditing accepted the empty text, and the cell must
			// then hold null, not 0 or an old date.
			assertFalse(table.isEditing());
			assertNull(table.getValueAt(0, col));
		}
	}

	@Test
	void numberColumnShowsText() {
		// The BigDecimal column holds a String here, and the renderer is expected to show it
		// unchanged.
		ViewTable table = viewTable(null, null, "kein Wert");
		JLabel label = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2);
		assertEquals("kein Wert", label.getText());
	}

	@Test
	void comboReadsTheNumberOfATableItem() {
		JTable source = new JTable(new Object[][] { { "eins" }, { "zwei" }, { "drei" } }, new Object[] { "name" });
		MyComboBox combo = new MyComboBox();
		combo.AddTableToCombo(source, 2);
		// After filling the combo from the table with 2, the selection is expected to read back as
		// Integer 2.
		assertEquals(Integer.valueOf(2), combo.SelectedStringToInteger());
	}

	@Test
	void comboEditorOnAnEmptyCellKeepsItEmpty() {
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { 2 }, { null } }, new Object[] { "zahl" }));
		MyComboBoxTableCellEditor editor = new MyComboBoxTableCellEditor(Integer.class, 1, 3);
		table.getColumnModel().getColumn(0).setCellEditor(editor);
		// zuerst eine Zelle mit Wert, dann die leere
		table.editCellAt(0, 0);
		table.getCellEditor().stopCellEditing();
		table.editCellAt(1, 0);
		// The editor hands back the same combo component for the empty cell as for the filled one.
		assertSame(editor.combo, table.getEditorComponent());
		table.getCellEditor().stopCellEditing();
		assertFalse(table.isEditing());
		// The empty cell stays null and the first cell keeps 2, so the value from the earlier edit
		// is carried into neither cell.
		assertNull(table.getValueAt(1, 0));
		assertEquals(2, table.getValueAt(0, 0));
	}
}
