/*
 * Builds the main window against the test board. One test logs in again through the file menu and
 * answers the modal login dialog from the test thread. It then checks that the window holds one
 * menu bar and one motor control panel, with the Master menus. The other test checks that both the
 * exit menu item and a window-closing event close the communication handler.
 */
package meltalin.Gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import meltalin.TestBoard;
import meltalin.Com.ComHandler;
import meltalin.Com.MyComHandler;

/**
 * Hauptfenster (nie schliessen: windowClosed beendet das Programm)
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class MainFrameTest {

	@Test
	void reLoginRebuildsTheWindowOnce() throws Exception {
		TestBoard.start();
		MainFrame frame = new MainFrame();
		// Datei > Einloggen: der modale Anmeldedialog blockiert
		Thread login = new Thread(() -> frame.jMEinloggen_actionPerformed(null));
		// The login action runs on its own thread because the modal dialog blocks it; the test
		// thread finds the dialog by polling the showing windows every 50 ms.
		login.start();
		LoginDialog dialog = null;
		while (dialog == null) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof LoginDialog)
					dialog = (LoginDialog) w;
		}
		dialog.jTFBenutzer.setText("Master");
		dialog.jPFPassword.setText("meltalin");
		dialog.jBOK_actionPerformed(null);
		// Waits up to a minute for the action to finish rebuilding the window.
		login.join(60000);

		// Menu bars are counted in the layered pane, where a second bar would appear if the
		// rebuild added one instead of replacing the old one.
		int menuBars = 0;
		for (Component c : frame.getLayeredPane().getComponents())
			if (c instanceof JMenuBar)
				menuBars++;
		assertEquals(1, menuBars);
		assertEquals(1, frame.contentPane.getComponentCount());
		assertEquals(1, frame.jPMain.getComponentCount());
		assertEquals(MotorControlPanel.class, frame.jPMain.getComponent(0).getClass());

		// Master: Datei, Info, Optionen, Parameter, Datenbank; jeder Menuepunkt mit einer Aktion
		JMenuBar bar = frame.getJMenuBar();
		assertEquals(5, bar.getMenuCount());
		JMenu parameter = bar.getMenu(3);
		assertEquals(frame.res.getString("MainFrame.jMParameter.text"), parameter.getText());
		assertEquals(4, parameter.getItemCount());
		// Each of the four items must have exactly one listener, so the rebuild did not attach a
		// second.
		for (int i = 0; i < parameter.getItemCount(); i++)
			assertEquals(1, parameter.getItem(i).getActionListeners().length);
	}

	@Test
	void beendenAndWindowCloseCloseTheOpenPorts() throws Exception {
		TestBoard.start();
		MainFrame frame = new MainFrame();
		ComHandler handler = MyComHandler.getDefault().getComHandler();
		assertEquals(ComHandler.STATE_OPEN, handler.getState());
		frame.jMenuFileExit.doClick();
		assertEquals(ComHandler.STATE_CLOSED, handler.getState());

		// Dropping the default makes getDefault build a new handler, which must be open before the
		// window-closing check.
		MyComHandler.deleteDefault();
		handler = MyComHandler.getDefault().getComHandler();
		assertEquals(ComHandler.STATE_OPEN, handler.getState());
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertEquals(ComHandler.STATE_CLOSED, handler.getState());
		MyComHandler.deleteDefault();
	}
}
