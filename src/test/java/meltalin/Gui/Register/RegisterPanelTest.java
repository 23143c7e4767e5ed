/*
 * Tests the register tab against the board from stubs/. A one-time setup starts the board, creates
 * model 1 with all registers active, detects the motor and finds the register panel. The tests
 * then read through the panel's button and compare the decimal texts the fields show, including
 * how the tab recovers after a read to a wrong slave address.
 */
package meltalin.Gui.Register;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import meltalin.TestBoard;
import meltalin.Com.MyComHandler;
import meltalin.Gui.MotorControlPanel;

/**
 * Reiter Register nach "Motor erkennen" an der Platine aus stubs/
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class RegisterPanelTest {

	static MotorControlPanel panel;
	static RegisterPanel register;

	@BeforeAll
	static void detect() throws Exception {
		TestBoard.start();
		TestBoard.model(1, true);
		panel = TestBoard.detect();
		register = TestBoard.find(panel, RegisterPanel.class, p -> true);
	}

	static void read() throws Exception {
		register.jBRead.doClick();
		// Without the pause, waitFor could still see the button enabled before the read has
		// disabled it, and it would return at once.
		Thread.sleep(100);
		TestBoard.waitFor(register.jBRead::isEnabled);
	}

	@Test
	void readShowsTheValuesOfRegisterH() throws Exception {
		read();
		Map<String, String> shown = new HashMap<String, String>();
		for (RegisterField f : register.registerFields)
			shown.put(f.getMotorPara().getShortBez(), f.tfParaDez.getText());
		assertEquals("21", shown.get("SOFTWARE_VERSION"));
		assertEquals("1234567", shown.get("SERIAL_NR"));
		assertEquals("836", shown.get("MOTOR_TYP"));
		assertEquals("235", shown.get("TEMPERATUR"));
	}

	@Test
	void readErrorFreesTheButtonAndThePort() throws Exception {
		// The board listens at 16, so frames to 17 get no answer and the read ends in an error;
		// the finally block puts 16 back for the later read.
		panel.getPanel_Header().tFModBusAdr.setText("17");
		try {
			read();
			// Even after a failed read the button must be enabled again.
			assertTrue(register.jBRead.isEnabled());
		} finally {
			panel.getPanel_Header().tFModBusAdr.setText("16");
		}
		// Lesen, wenn der ComHandler mit seinen Wiederholungen fertig ist; der Lesefehler bleibt angezeigt
		TestBoard.waitFor(MyComHandler.getDefault().getComHandler()::isSendIsReady);
		String error = ResourceBundle.getBundle("res.Res").getString("HeaderPanel.lbError.text");
		assertTrue(TestBoard.find(panel, JLabel.class, l -> error.equals(l.getText())).isVisible());
		// The field is emptied first, so 21 after the second read proves the value was read anew.
		register.registerFields[0].setTextDez("");
		read();
		assertEquals("21", register.registerFields[0].tfParaDez.getText());
	}
}
