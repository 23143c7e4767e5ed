package meltalin.Function;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import meltalin.Common.LicenceObject;
import meltalin.Derby.DBUser;
import meltalin.Motor.MotorDB;
import meltalin.Para.MotorPara;
import meltalin.Para.MotorParaList;
import meltalin.Para.Para;
import meltalin.Para.ProtokollParaList;
import meltalin.Tools.Toolbox;

/**
 * Lesen und Schreiben ueber MyComHandler, socat und die Platine aus stubs/ (Arbeitsverzeichnis target/run)
 */
class BoardJobTest {

	static Process socat, board;

	@BeforeAll
	static void startBoard() throws Exception {
		String dir = new File(".").getCanonicalPath();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dir + "/ttyBoard",
				"pty,raw,echo=0,link=" + dir + "/ttyMeltalin").start();
		for (int i = 0; i < 100 && !new File("ttyMeltalin").exists(); i++)
			Thread.sleep(50);
		board = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../../stubs/BoardStub.java",
				dir + "/ttyBoard", ".").redirectErrorStream(true).redirectOutput(new File("board.log")).start();
		for (int i = 0; i < 200 && !new String(Files.readAllBytes(Paths.get("board.log"))).contains("listening"); i++)
			Thread.sleep(50);
		System.setProperty("gnu.io.rxtx.SerialPorts", dir + "/ttyMeltalin");

		// Anmeldung ueber eine Lizenz des Benutzers Master, die gleich wieder entfernt wird
		DBUser.get(MotorDB.getFactory(), "Master").createLicence(Toolbox.getPath() + "\\");
		Para.getDefault();
		new File(Toolbox.getPath(), LicenceObject.FILE_NAME).delete();
	}

	@AfterAll
	static void stopBoard() {
		board.destroy();
		socat.destroy();
	}

	/** startet den Auftrag und liefert das erste Byte der Rueckmeldung */
	static byte run(Thread job, BlockingQueue<byte[]> answer) throws InterruptedException {
		job.start();
		return answer.poll(20, TimeUnit.SECONDS)[0];
	}

	static byte read(GetParameter get) throws InterruptedException {
		BlockingQueue<byte[]> answer = new LinkedBlockingQueue<byte[]>();
		get.setReceiveListener(answer::add);
		return run(get, answer);
	}

	@Test
	void erkennungReadsTheBoard() throws Exception {
		MotorParaList list = Para.getDefault().getMotorParaList();
		MotorPara version = list.searchShortBezInDefault("SOFTWARE_VERSION");
		assertEquals(0, read(new GetParameter(16, version)));
		assertEquals(21, version.getAktValue());

		assertEquals(0, read(new GetParameter(16, list.getDefaultList())));
		assertEquals(1234567, list.searchShortBezInDefault("SERIAL_NR").getAktValue());
		assertEquals(836, list.searchShortBezInDefault("MOTOR_TYP").getAktValue());
	}

	@Test
	void writtenParameterReadsBack() throws Exception {
		ProtokollParaList pList = Para.getDefault().getProtokollParaList();
		// wie ParaPanel.writeAll im Kundenregister: CMD_SET_2 mit dem Schluessel NEW_<name>
		SetParameter set = new SetParameter(16, 0, (short) pList.searchShortBez("CMD_SET_2").getCommand(),
				new int[] { pList.searchShortBez("NEW_SPEED_MAX").getCommand() }, new int[] { 2500 });
		BlockingQueue<byte[]> answer = new LinkedBlockingQueue<byte[]>();
		set.setReceiveListener(answer::add);
		assertEquals(16, run(set, answer));

		MotorPara speedMax = Para.getDefault().getMotorParaList().searchShortBez("SPEED_MAX");
		assertEquals(0x31, read(new GetParameter(16, speedMax)));
		assertEquals(2500, speedMax.getAktValue());
	}

	@Test
	void wrongSlaveAddressEndsInReadError() throws Exception {
		MotorPara version = Para.getDefault().getMotorParaList().searchShortBezInDefault("SOFTWARE_VERSION");
		assertEquals(-103, read(new GetParameter(17, version)));
	}
}
