package meltalin.Gui.StartUp_Archiv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import meltalin.TestBoard;
import meltalin.Para.MotorPara;

class ArchivParameterTest {

	@Test
	void negativeAndFourByteValuesSurviveTheArchive(@TempDir Path dir) throws Exception {
		String fileName = dir.resolve("test.stm").toString();
		// wie write(), ohne den Dateiauswahldialog
		ArchivParameter out = new ArchivParameter(paras(0, -1234), new ArrayList<MotorPara>(), paras(1, 305419896), new ArrayList<MotorPara>());
		// The lists are written first and read back below via getParaStartup and
		// getParaListExpert. -1234 checks the sign, and 305419896 is a value above 16 bits.
		out.addToList(out.getParaStartup());
		out.addToList(out.getParaListDefault());
		out.addToList(out.getParaListExpert());
		out.addToList(out.getParaListKunde());
		out.writeFile(fileName);

		// wie read(), ohne den Dateiauswahldialog
		ArchivParameter in = new ArchivParameter(paras(0, 0), new ArrayList<MotorPara>(), paras(1, 0), new ArrayList<MotorPara>());
		// The read side starts at 0, so the assertions prove that fillInParaList set the values.
		for (String line : in.readFile(fileName))
			in.fillInParaList(line);

		assertEquals(-1234, in.getParaStartup().get(0).getAktValue());
		assertEquals(305419896, in.getParaListExpert().get(0).getAktValue());
	}

	@Test
	void unreadDefaultListIsLeftOut(@TempDir Path dir) throws Exception {
		TestBoard.start(); // angemeldet: write() fragt Para nach dem Stammdatenpfad
		// ein nicht gelesener Reiter Standard liefert keine Liste (ParaPanel.getParaListAktuell)
		ArchivParameter archiv = new ArchivParameter(paras(0, 1), null, paras(1, 2), paras(2, 3));
		// The default list is null; write() must still succeed and leave it out.
		boolean[] written = new boolean[1];
		// write() blocks on the file chooser, so it runs in its own thread.
		Thread write = new Thread(() -> written[0] = archiv.write());
		write.start();
		JFileChooser chooser = TestBoard.showing(JFileChooser.class);
		File file = dir.resolve("archiv.stm").toFile();
		chooser.setSelectedFile(file);
		chooser.approveSelection();
		write.join();
		assertTrue(written[0]);
		// The file has one line per written list, as type;name;value;, with no line for the
		// default list.
		assertEquals(List.of("0;p;1;", "1;p;2;", "2;p;3;"), Files.readAllLines(file.toPath()));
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
