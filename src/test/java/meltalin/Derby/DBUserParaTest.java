/*
 * Creates throwaway users in the database and checks their parameters. A logo path that names no
 * image file is stored as given, and delete removes as many parameters as there are default user
 * parameters. Each test deletes its user in finally, also when an assertion fails.
 */
package meltalin.Derby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import meltalin.Motor.MotorDB;

/**
 * Benutzerparameter
 */
class DBUserParaTest {

	@Test
	void imagePathOfAnotherFileIsStored() {
		DBUser user = MotorDB.createUser("BildTest", "Bild", "bild", "", false);
		try {
			// wie Parameter > Benutzer: eine Datei, die kein Bild ist, als Logo eingetragen und gespeichert
			DBUserPara logo = DBUserPara.get(user, MotorDB.PARA_PFAD_LOGO);
			// "register.h" is no image, and the value is read back through a new get rather than
			// from the same object.
			logo.setValueString("register.h");
			logo.store();
			assertEquals("register.h", DBUserPara.get(user, MotorDB.PARA_PFAD_LOGO).getValueString());
		} finally {
			user.delete();
		}
	}

	@Test
	void deleteRemovesTheParametersOfTheUser() {
		DBUser user = MotorDB.createUser("LoeschTest", "Loeschen", "loeschen", "", false);
		try {
			// The expected count is the length of defaultUserParas, so createUser must have
			// created one parameter per default entry.
			assertEquals(MotorDB.defaultUserParas.length, DBUserPara.delete(user));
			assertTrue(DBUserPara.getAll(user).isEmpty());
		} finally {
			user.delete();
		}
	}
}
