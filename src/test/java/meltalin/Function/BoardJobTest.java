/*
 * Integration tests against the simulated board that TestBoard starts, reached through
 * MyComHandler. read sends a GetParameter and returns a code that each test compares, and write
 * sends a command with NEW_ keys and their values. All tests share the board's state: speed, drive
 * status and slave address written in one test stay for the next. So the tests that start the
 * motor or change the address set them back at their end.
 */
package meltalin.Function;

import static meltalin.TestBoard.read;
import static meltalin.TestBoard.waitFor;
import static meltalin.TestBoard.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import meltalin.TestBoard;
import meltalin.Com.ComHandler;
import meltalin.Com.MyComHandler;
import meltalin.Com.ModbusProtocol.MotorInputReg;
import meltalin.Com.Serial.IProtocol;
import meltalin.Para.MotorPara;
import meltalin.Para.MotorParaList;
import meltalin.Para.Para;

/**
 * Lesen und Schreiben ueber MyComHandler, socat und die Platine aus stubs/ (TestBoard)
 */
class BoardJobTest {

	@BeforeAll
	static void startBoard() throws Exception {
		// Runs once before any test in this class.
		TestBoard.start();
	}

	@Test
	void erkennungReadsTheBoard() throws Exception {
		MotorParaList list = Para.getDefault().getMotorParaList();
		MotorPara version = list.searchShortBezInDefault("SOFTWARE_VERSION");
		// The board answers at slave address 16 in these tests, and 0 is the expected code for a
		// good read.
		assertEquals(0, read(new GetParameter(16, version)));
		assertEquals(21, version.getAktValue());

		// The whole default list is read in one request, after which serial number and motor type
		// hold the board's values.
		assertEquals(0, read(new GetParameter(16, list.getDefaultList())));
		assertEquals(1234567, list.searchShortBezInDefault("SERIAL_NR").getAktValue());
		assertEquals(836, list.searchShortBezInDefault("MOTOR_TYP").getAktValue());
	}

	@Test
	void writtenParameterReadsBack() throws Exception {
		// wie ParaPanel.writeAll im Kundenregister: CMD_SET_2 mit dem Schluessel NEW_<name>
		write(16, 0, "CMD_SET_2", new String[] { "NEW_SPEED_MAX" }, 2500);
		MotorPara speedMax = Para.getDefault().getMotorParaList().searchShortBez("SPEED_MAX");
		// After the write, read is expected to return 0x31 rather than 0, and the parameter holds
		// the written 2500.
		assertEquals(0x31, read(new GetParameter(16, speedMax)));
		assertEquals(2500, speedMax.getAktValue());
	}

	@Test
	void motorRunsAndOnlineValuesFollow() throws Exception {
		// wie MotorSteuerungBHLPanel.start: rechts (5) mit Solldrehzahl, Schluessel nach dem Umbenennen beim Laden
		write(16, 0, "CMD_DRIVE", new String[] { "NEW_MOTOR_STATUS", "NEW_SPEED_ROTOR_SOLL" }, 5, 1200);
		MotorParaList list = Para.getDefault().getMotorParaList();
		// The list of type 4 holds the online values, and SPEED_IST is expected to follow the
		// setpoint 1200 written just before.
		assertEquals(0x51, read(new GetParameter(16, list.getListOfType(4))));
		assertEquals(1200, list.searchShortBez("SPEED_IST").getAktValue());
		// Sets the status back to 0 so the motor does not keep running for later tests.
		write(16, 0, "CMD_DRIVE", new String[] { "NEW_MOTOR_STATUS" }, 0);
	}

	@Test
	void onlyTheBit16ValueGetsItsBits() throws Exception {
		// wie der Reiter Register: Statuswort (bit16) und danach die Onlinewerte in einer Anfrage
		MotorParaList list = Para.getDefault().getMotorParaList();
		// A copy of the type 3 list with the type 4 list appended, so one request covers the
		// status word first and then the online values.
		ArrayList<MotorPara> paras = new ArrayList<MotorPara>(list.getListOfType(3));
		paras.addAll(list.getListOfType(4));
		assertEquals(0x50, read(new GetParameter(16, paras)));
		// The status word's text is expected to have 16 characters, while SPEED_IST, a plain
		// value, gets an empty text.
		assertEquals(16, list.searchShortBez("STATUS_WORD").getAktString().length());
		assertEquals("", list.searchShortBez("SPEED_IST").getAktString());
	}

	@Test
	void addressChangeAnswersWithSerialNumber() throws Exception {
		// wie StartUpPanel: CMD_FLASH_0;NEW_ADDRESS an alle (Adresse 0) mit der Seriennummer der Platine
		assertTrue(write(0, 1234567, "CMD_FLASH_0", new String[] { "NEW_ADDRESS" }, 17).contains("SNR:1234567"));
		// The board now answers at the new address 17.
		MotorPara version = Para.getDefault().getMotorParaList().searchShortBezInDefault("SOFTWARE_VERSION");
		assertEquals(0, read(new GetParameter(17, version)));
		// Changes the address back to 16, which the other tests use.
		write(0, 1234567, "CMD_FLASH_0", new String[] { "NEW_ADDRESS" }, 16);
	}

	@Test
	void wrongSlaveAddressEndsInReadError() throws Exception {
		MotorPara version = Para.getDefault().getMotorParaList().searchShortBezInDefault("SOFTWARE_VERSION");
		// No board answers at 17 here, and -103 is the expected read error.
		assertEquals(-103, read(new GetParameter(17, version)));
	}

	@Test
	void listGoesOnAfterAGoodAnswerAtTheLastTry() throws Exception {
		// zwei Lesebefehle mit je einem Versuch (wie MotorWriteMultipleReg) in einer Liste
		GetParameter get = new GetParameter(16,
				Para.getDefault().getMotorParaList().searchShortBezInDefault("SOFTWARE_VERSION"));
		ArrayList<IProtocol> list = new ArrayList<IProtocol>();
		for (int i = 0; i < 2; i++) {
			// Two separate protocol objects with one try each, so a bad answer could not be
			// repaired by a second try.
			MotorInputReg reg = new MotorInputReg(16, get.getStartAddress(), get.getQuantity());
			reg.setTryCount(1);
			list.add(reg);
		}
		ComHandler handler = MyComHandler.getDefault().getComHandler();
		// Waits until the handler is idle before sending, and null as listener means no events go
		// out for this list.
		waitFor(handler::isSendIsReady);
		handler.setListener(null);
		handler.send(list);
		waitFor(handler::isSendIsReady);
		// The second protocol's error code 0 shows that the list went on after the first answer,
		// and the handler is not left breaking off reads.
		assertEquals(0, list.get(1).getErrorCode());
		assertFalse(handler.isBreakReading());
	}
}
