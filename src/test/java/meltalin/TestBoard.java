package meltalin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import meltalin.Common.LicenceObject;
import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorPara;
import meltalin.Derby.DBMotorParaRegister;
import meltalin.Derby.DBMotorType;
import meltalin.Derby.DBUser;
import meltalin.Motor.MotorDB;
import meltalin.Para.Para;
import meltalin.Tools.Toolbox;

/**
 * Platine aus stubs/ an einem socat-Paar, einmal je Testlauf gestartet (Arbeitsverzeichnis target/run).
 * Die Link-Namen tragen die Prozessnummer: die Lock-Datei /var/lock/LCK..name geht nach dem Namen.
 */
public class TestBoard {

	static Process socat, board;

	/** startet socat und die Platine und meldet Master an (Lizenz, die gleich wieder entfernt wird) */
	public static synchronized void start() throws Exception {
		if (board != null)
			return;
		String link = new File(".").getCanonicalPath() + "/tty" + ProcessHandle.current().pid();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + link + "Board",
				"pty,raw,echo=0,link=" + link + "Meltalin").start();
		for (int i = 0; i < 100 && !new File(link + "Meltalin").exists(); i++)
			Thread.sleep(50);
		board = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../../stubs/BoardStub.java",
				link + "Board", ".").redirectErrorStream(true).redirectOutput(new File("board.log")).start();
		for (int i = 0; i < 200 && !log().contains("listening"); i++)
			Thread.sleep(50);
		System.setProperty("gnu.io.rxtx.SerialPorts", link + "Meltalin");
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			board.destroy();
			socat.destroy();
		}));

		DBUser.get(MotorDB.getFactory(), "Master").createLicence(Toolbox.getPath() + "\\");
		Para.getDefault();
		new File(Toolbox.getPath(), LicenceObject.FILE_NAME).delete();
	}

	/** was die Platine bisher empfangen und geantwortet hat */
	public static String log() throws Exception {
		return new String(Files.readAllBytes(Paths.get("board.log")));
	}

	/**
	 * Modell des Typs 836 wie im Dialog Parameter > Motoren angelegt (README "First login"), Master zugeordnet;
	 * all: alle Register und die Modellparameter Online, Steuerung und Modus eingeschaltet
	 */
	public static DBMotorModel model(int model, boolean all) {
		MotorDB.reInitAllMotorTypes();
		DBMotorModel m = MotorDB.createMotorModel(DBMotorType.get(MotorDB.getFactory(), 836), model, "M" + model,
				"Modell " + model);
		MotorDB.initMotorPara(m);
		MotorDB.initMotorParaRegister(m);
		if (all) {
			for (DBMotorParaRegister r : DBMotorParaRegister.getAll(m)) {
				r.setActive(true);
				r.store();
			}
			for (String name : new String[] { MotorDB.PARA_ONLINE, MotorDB.PARA_STEUERUNG, MotorDB.PARA_MODUS }) {
				DBMotorPara p = DBMotorPara.get(m, name);
				p.setValueBool(true);
				p.store();
			}
		}
		return m;
	}
}
