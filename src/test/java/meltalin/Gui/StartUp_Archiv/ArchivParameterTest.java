package meltalin.Gui.StartUp_Archiv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import meltalin.Para.MotorPara;

class ArchivParameterTest {

	@Test
	void negativeAndFourByteValuesSurviveTheArchive(@TempDir Path dir) throws Exception {
		String fileName = dir.resolve("test.stm").toString();
		// wie write(), ohne den Dateiauswahldialog
		ArchivParameter out = new ArchivParameter(paras(0, -1234), new ArrayList<MotorPara>(), paras(1, 305419896), new ArrayList<MotorPara>());
		out.addToList(out.getParaStartup());
		out.addToList(out.getParaListDefault());
		out.addToList(out.getParaListExpert());
		out.addToList(out.getParaListKunde());
		out.writeFile(fileName);

		// wie read(), ohne den Dateiauswahldialog
		ArchivParameter in = new ArchivParameter(paras(0, 0), new ArrayList<MotorPara>(), paras(1, 0), new ArrayList<MotorPara>());
		for (String line : in.readFile(fileName))
			in.fillInParaList(line);

		assertEquals(-1234, in.getParaStartup().get(0).getAktValue());
		assertEquals(305419896, in.getParaListExpert().get(0).getAktValue());
	}

	/** Liste mit einem Parameter "p" vom Typ type */
	static ArrayList<MotorPara> paras(int type, long value) {
		MotorPara p = new MotorPara();
		p.setType(type);
		p.setShortBez("p");
		p.setAktValue(value);
		ArrayList<MotorPara> list = new ArrayList<MotorPara>();
		list.add(p);
		return list;
	}
}
