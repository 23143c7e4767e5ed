package meltalin.Derby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import meltalin.Motor.MotorDB;

/**
 * Schreiben in die Datenbank
 */
class DerbyFactoryTest {

	@Test
	void failedUpdateKeepsTheProgramRunning() {
		DBText text = DBText.get(MotorDB.getFactory(), "ADDRESS");
		String german = text.getGerman();
		try {
			// die Spalte Deutsch fasst 50 Zeichen: das Update scheitert, das Programm laeuft weiter
			text.setGerman("Modbus-Adresse der Platine am seriellen Bus fuer alle Befehle");
			// update reports the changed rows: 0 when the statement fails, 1 when the row was
			// written.
			assertEquals(0, text.update());
			text.setGerman("Adresse");
			assertEquals(1, text.update());
			assertEquals("Adresse", DBText.get(MotorDB.getFactory(), "ADDRESS").getGerman());
		} finally {
			// Restores the stored text even if an assert fails.
			text.setGerman(german);
			text.update();
		}
	}
}
