/*
 * Checks the database view panel. Statements typed into the Select tab must run and show their
 * result, and choosing a table in the table list by keyboard must load that table's columns.
 */
package meltalin.Gui.DBView;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import meltalin.Motor.MotorDB;

class ViewPanelTest {

	@Test
	void selectTabRunsSelectsAndUpdates() throws Exception {
		MotorDB.createUser("SelectTest", "vorher", "pw", "", false);
		ViewPanel panel = new ViewPanel();
		// init() laeuft im Swing-Thread
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals("Select", panel.getTabbedPane().getTitleAt(1));
		FOSelectPanel select = (FOSelectPanel) panel.getTabbedPane().getComponentAt(1);

		// wie F9 im Editor
		select.getEditorPane().setText("update dbuser set description = 'nachher' where name = 'SelectTest'");
		select.start();
		// An update reports its count of changed rows in the first cell, and exactly one user
		// matches the name.
		assertEquals(1, select.model.getValueAt(0, 0));

		select.getEditorPane().setText("select name, description from dbuser where name = 'SelectTest'");
		select.start();
		assertEquals(1, select.model.getRowCount());
		assertEquals("nachher", select.model.getValueAt(0, 1));
	}

	@Test
	void keyboardSelectionLoadsTheTable() throws Exception {
		ViewPanel panel = new ViewPanel();
		// An empty task on the event thread returns only after tasks queued earlier, such as the
		// panel's initialisation, have run.
		SwingUtilities.invokeAndWait(() -> {
		});
		// Pfeiltaste in der Tabellenliste: eine Auswahl ohne "adjusting"
		JList list = panel.getTableListPanel().jList;
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (list.getModel().getElementAt(i).toString().equals("DBUSER"))
				list.setSelectedIndex(i);
		// Once the selection has loaded DBUSER, the first column of the table panel's model must
		// be its id column.
		assertEquals("dbuserid", panel.foTablePanel.model.getColumnName(0));
	}
}
