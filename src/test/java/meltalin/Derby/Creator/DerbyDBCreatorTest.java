/*
 * Makes DerbyDBCreator.check run again on the existing database by putting an empty meltalin.jar,
 * newer than the stored dbversion timestamp, into the working directory. It then checks that the
 * number of foreign key constraints in Derby's system catalog has not changed.
 */
package meltalin.Derby.Creator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import meltalin.Derby.DerbyFactory;
import meltalin.Motor.MotorDB;

/**
 * Pruefung der Tabellen beim Start
 */
class DerbyDBCreatorTest {

	@Test
	void checkAfterANewerJarAddsNoForeignKeyTwice() throws Exception {
		DerbyFactory factory = MotorDB.getFactory();
		int before = foreignKeys(factory);
		File jar = new File("meltalin.jar");
		try {
			// ein neueres meltalin.jar im Arbeitsverzeichnis: die Pruefung laeuft noch einmal
			jar.createNewFile();
			// The file's time is set 10000 ms after the newest timestamp in dbversion, so the jar
			// counts as newer.
			jar.setLastModified(factory.getSelectTime("select max(timestamp) from dbversion", new Object[0]) + 10000);
			new DerbyDBCreator(factory).check();
		} finally {
			// The jar is deleted in finally, also when check throws, so the file does not stay in
			// the working directory.
			jar.delete();
		}
		assertEquals(before, foreignKeys(factory));
	}

	static int foreignKeys(DerbyFactory factory) throws Exception {
		// In Derby's sys.sysconstraints, type 'F' marks foreign keys, so this counts every foreign
		// key in the database.
		ResultSet rs = factory.getConnection().createStatement().executeQuery("select count(*) from sys.sysconstraints where type='F'");
		rs.next();
		return rs.getInt(1);
	}
}
