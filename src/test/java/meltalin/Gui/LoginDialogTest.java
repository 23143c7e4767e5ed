/*
 * Tests login on a new database. Master is refused with a wrong password, which shows an error
 * window and leaves no active user, and is accepted with the right one. A second test writes a
 * licence file for Master into the tool path, reads the name back, and deletes the file
 * afterwards.
 */
package meltalin.Gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import meltalin.Common.LicenceObject;
import meltalin.Derby.DBUser;
import meltalin.Motor.MotorDB;
import meltalin.Tools.Toolbox;

/**
 * Anmeldung auf einer neuen Datenbank und Lizenzdatei
 */
// eine modale Fehlermeldung blockiert: Test in eigenem Thread mit Zeitgrenze
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class LoginDialogTest {

	@Test
	void masterLogsInOnlyWithHisPassword() throws Exception {
		LoginDialog dialog = new LoginDialog(null, "login", true);
		dialog.jTFBenutzer.setText("Master");
		dialog.jPFPassword.setText("falsch");
		// falsches Passwort: Fehlermeldung, kein Benutzer
		Thread ok = new Thread(() -> dialog.jBOK_actionPerformed(null));
		// The OK handler runs on its own thread because the modal error blocks it until that
		// window is closed.
		ok.start();
		Window error = null;
		// Polls up to 100 times at 50 ms, about five seconds, for any showing window other than
		// the login dialog.
		for (int i = 0; i < 100 && error == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w.isShowing() && w != dialog)
					error = w;
		}
		assertTrue(error != null);
		error.dispose();
		ok.join(5000);
		assertNull(dialog.getActiveUser());

		dialog.jPFPassword.setText("meltalin");
		dialog.jBOK_actionPerformed(null);
		assertEquals("Master", dialog.getActiveUser().getName());
	}

	@Test
	void licenceNamesItsUser() {
		File file = new File(Toolbox.getPath(), LicenceObject.FILE_NAME);
		// Before any licence file is written, the licence read carries no name.
		assertNull(LicenceObject.readLicence().getName());
		try {
			DBUser.get(MotorDB.getFactory(), "Master").createLicence(Toolbox.getPath() + "\\");
			assertEquals("Master", LicenceObject.readLicence().getName());
		} finally {
			file.delete();
		}
	}
}
