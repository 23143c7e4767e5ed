/*
 * Opens each database dialog with no main frame as owner after starting the test board. Each then
 * gets a window-closing event and must no longer be displayable, so closing disposes it.
 */
package meltalin.Gui.DBPara;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import meltalin.TestBoard;
import meltalin.Gui.DBPara.DBMotor.DBMotorenDialog;
import meltalin.Gui.DBPara.DBSys.DBSysParaDialog;
import meltalin.Gui.DBPara.DBText.DBTextDialog;
import meltalin.Gui.DBPara.DBUser.DBUserDialog;
import meltalin.Gui.DBView.DBViewDialog;

/**
 * Die Dialoge der Datenbank ohne Hauptfenster als Besitzer
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class DBDialogTest {

	@Test
	void dialogsWithoutMainFrameOpenAndClose() throws Exception {
		// der Benutzerdialog waehlt den angemeldeten Benutzer
		TestBoard.start();
		for (JDialog dialog : new JDialog[] { new DBMotorenDialog(), new DBSysParaDialog(), new DBTextDialog(),
				new DBUserDialog(), new DBViewDialog() }) {
			// Component.dispatchEvent handles the event synchronously, so the dialog's close
			// handling has run by the next line.
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			assertFalse(dialog.isDisplayable());
		}
	}
}
