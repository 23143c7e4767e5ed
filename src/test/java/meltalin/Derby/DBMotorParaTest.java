/*
 * Creates one motor type and model for all tests and checks that model parameters of five value
 * kinds, and register settings, read back for that model. createModel first deletes all parameters
 * and registers of the model, so values from earlier runs cannot make the assertions pass.
 */
package meltalin.Derby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import meltalin.Motor.MotorDB;

/**
 * Modellparameter und Register eines Motormodells
 */
class DBMotorParaTest {

	static DBMotorModel model;

	@BeforeAll
	static void createModel() {
		DBMotorType type = MotorDB.createMotorType(9020, "PARA_TEST", "Parameter-Testtyp");
		model = MotorDB.createMotorModel(type, 1, "P1", "Parametermodell");
		// Deletes after creating, so the model exists in every case and starts without parameters
		// or registers.
		DBMotorPara.delete(model);
		DBMotorParaRegister.delete(model);
	}

	@Test
	void newParameterBelongsToItsModel() {
		// The overload is chosen by the argument's type: int, boolean, long, double and String.
		// 70000000000L is beyond the int range, so it only reads back if stored as a long.
		DBMotorPara.setValue(model, "TestInt", 7);
		DBMotorPara.setValue(model, "TestBool", true);
		DBMotorPara.setValue(model, "TestLong", 70000000000L);
		DBMotorPara.setValue(model, "TestDouble", 2.5d);
		DBMotorPara.setValue(model, "TestString", "abc");
		assertEquals(7, DBMotorPara.getMotorParaInt(model, "TestInt"));
		assertTrue(DBMotorPara.getMotorParaBool(model, "TestBool"));
		assertEquals(70000000000L, DBMotorPara.getMotorParaLong(model, "TestLong"));
		assertEquals(2.5d, DBMotorPara.getMotorParaDouble(model, "TestDouble"));
		assertEquals("abc", DBMotorPara.getMotorParaString(model, "TestString"));
	}

	@Test
	void newRegisterBelongsToItsModel() {
		// Each setter writes a different register name, so each assertion reads a register on
		// which only one property was set.
		DBMotorParaRegister.setActive(model, "REG_ACTIVE", 1);
		DBMotorParaRegister.setMinValue(model, "REG_MIN", 10);
		DBMotorParaRegister.setMaxValue(model, "REG_MAX", 100);
		DBMotorParaRegister.setFactor(model, "REG_FACTOR", 3);
		assertTrue(DBMotorParaRegister.get(model, "REG_ACTIVE").isActive());
		assertEquals(10, DBMotorParaRegister.get(model, "REG_MIN").getMinValue());
		assertEquals(100, DBMotorParaRegister.get(model, "REG_MAX").getMaxValue());
		// The factor is set as 3 and compared as the double 3.0.
		assertEquals(3d, DBMotorParaRegister.get(model, "REG_FACTOR").getFactor());
	}
}
