package meltalin.Gui.Parameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import meltalin.TestBoard;
import meltalin.Derby.DBFactory;
import meltalin.Derby.DBSysPara;
import meltalin.Motor.MotorDB;
import meltalin.Para.MotorPara;

/**
 * Reiter Kunde nach "Motor erkennen" an der Platine aus stubs/: Flash, ein Wert allein, ein Wert nach dem Flash;
 * Reiter Standard mit mehr Parametern als Feldern
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ParaPanelTest {

	static ParaPanel kunde;

	@BeforeAll
	static void detectAndRead() throws Exception {
		TestBoard.start();
		TestBoard.model(1, true);
		kunde = TestBoard.detect().getPanelKunde();
		kunde.jBRead.doClick();
		// The read runs in the background; the button becomes enabled again when it is done.
		TestBoard.waitFor(kunde.jBRead::isEnabled);
	}

	static ParaInputField field(String name) {
		for (ParaInputField f : kunde.inputFields)
			if (f.getMotorPara().getShortBez().equals(name))
				return f;
		// Returns null when the tab has no field of that name; the callers then fail with a
		// NullPointerException.
		return null;
	}

	static int flashes() {
		// Only the difference between two calls is used.
		return TestBoard.log().split("register flash").length;
	}

	/** Knopf Flash mit OK auf die Frage; liefert die Zahl der Flashs der Platine, als die Knoepfe wieder frei wurden */
	static int flash() throws Exception {
		// Stays -1 until the button is first enabled again.
		AtomicInteger whenFree = new AtomicInteger(-1);
		kunde.jBRead.addPropertyChangeListener("enabled", e -> {
			// compareAndSet keeps the count from the first re-enable only.
			if (Boolean.TRUE.equals(e.getNewValue()))
				whenFree.compareAndSet(-1, flashes());
		});
		// doClick blocks on the modal question, so it runs in its own thread while answer()
		// confirms it.
		Thread click = new Thread(kunde.jBFlash::doClick);
		click.start();
		TestBoard.answer(JOptionPane.OK_OPTION);
		click.join();
		// Waits until the buttons are free again.
		TestBoard.waitFor(() -> whenFree.get() >= 0);
		return whenFree.get();
	}

	static void writeOne(ParaInputField field, String value) throws Exception {
		field.setText(value);
		field.jBWrite.doClick();
		// jBRead also serves as the busy sign for a single write.
		TestBoard.waitFor(kunde.jBRead::isEnabled);
	}

	@Test
	void flashReachesTheBoardBeforeTheButtonsAreFree() throws Exception {
		int before = flashes();
		// Exactly one more flash must already be logged at the moment the buttons were freed.
		assertEquals(before + 1, flash());
	}

	@Test
	void oneWrittenValueKeepsTheListOfTheTab() throws Exception {
		writeOne(field("SPEED_MAX"), "2800");
		assertEquals("2800", field("SPEED_MAX").getText());
		// "Alle schreiben" und das Archiv nehmen die Werte aller Felder
		ArrayList<MotorPara> all = kunde.getParaListAktuell();
		// The list keeps all fields of the tab, not only the one written: SPEED_MIN first, then
		// SPEED_MAX with the new value.
		assertEquals("SPEED_MIN", all.get(0).getShortBez());
		assertEquals(2800, all.get(1).getAktValue());
	}

	@Test
	void defaultTabWithMoreThanSixteenParametersReads() throws Exception {
		// Systemparameter: der Default-Bereich reicht von 0x01 bis vor die Steuerung, mehr als 16 Register
		DBFactory db = MotorDB.getFactory();
		// The range is saved here and restored in finally, since it changes what other tests
		// detect.
		int start = DBSysPara.getSysParaInt(db, "DEFAULT_START"), end = DBSysPara.getSysParaInt(db, "DEFAULT_END");
		try {
			DBSysPara.setValue(db, "DEFAULT_START", null, 0x01);
			DBSysPara.setValue(db, "DEFAULT_END", null, 0x5E);
			// A fresh detection picks up the changed range.
			ParaPanel standard = TestBoard.detect().getPanelDefault();
			assertTrue(standard.getParaList().size() > 16);
			standard.jBRead.doClick();
			TestBoard.waitFor(standard.jBRead::isEnabled);
			// die ersten 16 stehen in Feldern, ab SERIAL_NR
			assertEquals("1234567", standard.inputFields[0].getText());
			// Field 15 is the sixteenth and last field, so every field was filled.
			assertFalse(standard.inputFields[15].getText().isEmpty());
		} finally {
			DBSysPara.setValue(db, "DEFAULT_START", null, start);
			DBSysPara.setValue(db, "DEFAULT_END", null, end);
			// Detecting again with the restored range gives the later tests their usual tabs.
			TestBoard.detect();
		}
	}

	@Test
	void oneValueAfterAFlashIsReadBack() throws Exception {
		flash();
		writeOne(field("SPEED_MAX"), "2900");
		// danach fuellt "Lesen" wieder alle Felder
		field("SPEED_MIN").setText("1");
		// "1" is a marker that the read must overwrite.
		kunde.jBRead.doClick();
		TestBoard.waitFor(kunde.jBRead::isEnabled);
		assertNotEquals("1", field("SPEED_MIN").getText());
	}
}
