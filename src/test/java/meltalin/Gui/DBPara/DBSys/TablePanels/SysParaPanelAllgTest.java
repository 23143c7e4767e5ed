/*
 * Edits the Log, LogSerial and PathMasterData rows of the general system parameter panel and
 * saves. It then runs the parameter transfer again and checks that the in-memory parameters and
 * the database both keep the edited values. The finally block restores the original values so
 * later tests see the old settings.
 */
package meltalin.Gui.DBPara.DBSys.TablePanels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

import meltalin.TestBoard;
import meltalin.Derby.DBSysPara;
import meltalin.Motor.MotorDB;
import meltalin.Para.Para;

/**
 * Parameter > System, allgemeine Parameter
 */
class SysParaPanelAllgTest {

	@Test
	void savedValuesOutliveMotorErkennen() throws Exception {
		TestBoard.start();
		Para para = Para.getDefault();
		// legt die Zeilen Log, LogSerial und PathMasterData an
		para.setPara();
		// The originals are read before editing, and both flags are flipped, so the checks fail if
		// the save had no effect.
		boolean log = para.isLog(), logSerial = para.isLogSerial();
		String path = para.getPathMasterData();
		try {
			SysParaPanelAllg panel = new SysParaPanelAllg();
			TableModel model = panel.sysParaTableAllg.getModel();
			set(model, "Log", 3, !log);
			set(model, "LogSerial", 3, !logSerial);
			set(model, "PathMasterData", 4, "C:\\Stammdaten\\");
			panel.jBSave_actionPerformed(null);
			// "Motor erkennen" schreibt die Werte aus Para in die DB
			para.setPara();

			assertEquals(!log, para.isLog());
			assertEquals(!logSerial, para.isLogSerial());
			assertEquals("C:\\Stammdaten\\", para.getPathMasterData());
			assertEquals(!log, DBSysPara.getSysParaBool(MotorDB.getFactory(), "Log"));
			assertEquals(!logSerial, DBSysPara.getSysParaBool(MotorDB.getFactory(), "LogSerial"));
			assertEquals("C:\\Stammdaten\\", DBSysPara.getSysParaString(MotorDB.getFactory(), "PathMasterData"));
		} finally {
			para.setLog(log);
			para.setLogSerial(logSerial);
			para.setPathMasterData(path);
			para.setPara();
		}
	}

	/** Zelle der Zeile name wie in der Tabelle bearbeitet */
	static void set(TableModel model, String name, int column, Object value) {
		// Sets the cell in every row whose first column equals name; a name that matches no row
		// changes nothing.
		for (int row = 0; row < model.getRowCount(); row++)
			if (name.equals(model.getValueAt(row, 0)))
				model.setValueAt(value, row, column);
	}
}
