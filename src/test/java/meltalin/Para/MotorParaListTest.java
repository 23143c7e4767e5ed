/*
 * Builds a motor type and model whose header paths point to files written into a temp folder. It
 * then loads the parameter list from the database and checks that the limits go to the exact
 * register name, even when that name is the start of another.
 */
package meltalin.Para;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import meltalin.TestBoard;
import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorPara;
import meltalin.Derby.DBMotorType;
import meltalin.Motor.MotorDB;

/**
 * Parameterliste aus den .h-Dateien eines Modells (Motorparameter Pfad_h, Pfad_h_Limits, Pfad_h_Parameter)
 */
class MotorParaListTest {

	@Test
	void limitsOfANameThatBeginsAnotherName(@TempDir Path tmp) throws Exception {
		TestBoard.start();
		// SPEED ist der Anfang von SPEED_MAX
		Path register = tmp.resolve("register.h"), limits = tmp.resolve("limits.h");
		Files.write(register, Arrays.asList("/* <2;word> Drehzahl */ #define SPEED 0x0030",
				"/* <2;word> Maximale Drehzahl */ #define SPEED_MAX 0x0031"));
		// MAX_SPEED_MAX and MIN_SPEED_MAX also begin with MAX_SPEED and MIN_SPEED, so matching by
		// prefix would give SPEED the limits 0x0FA0 and 0x01F4 instead of 0x0BB8 and 0x0064.
		Files.write(limits, Arrays.asList("#define MAX_SPEED_MAX 0x0FA0", "#define MIN_SPEED_MAX 0x01F4",
				"#define MAX_SPEED 0x0BB8", "#define MIN_SPEED 0x0064"));
		DBMotorType type = MotorDB.createMotorType(9058, "H_TEST", "Typ mit eigenen .h-Dateien");
		DBMotorModel model = MotorDB.createMotorModel(type, 1, "H1", "Modell mit eigenen .h-Dateien");
		MotorDB.initMotorPara(model);
		// parameter.h is taken from the working directory, not the temp folder.
		String[][] files = { { MotorDB.PARA_PFAD_H, register.toString() }, { MotorDB.PARA_PFAD_H_LIMITS, limits.toString() },
				{ MotorDB.PARA_PFAD_H_PARAMETER, new File("parameter.h").getAbsolutePath() } };
		// Each path is stored in its model parameter before getParaFromDB reads the lists.
		for (String[] f : files) {
			DBMotorPara p = DBMotorPara.get(model, f[0]);
			p.setValueString(f[1]);
			p.store();
		}
		Para.getDefault().getParaFromDB(type, model);
		MotorPara speed = Para.getDefault().getMotorParaList().searchShortBez("SPEED");
		assertEquals(0x0BB8, speed.getMax());
		assertEquals(0x0064, speed.getMin());
	}
}
