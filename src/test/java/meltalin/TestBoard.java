package meltalin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import meltalin.Common.LicenceObject;
import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorPara;
import meltalin.Derby.DBMotorParaRegister;
import meltalin.Derby.DBMotorType;
import meltalin.Derby.DBUser;
import meltalin.Function.GetParameter;
import meltalin.Function.SetParameter;
import meltalin.Gui.MotorControlPanel;
import meltalin.Motor.MotorDB;
import meltalin.Para.Para;
import meltalin.Para.ProtokollParaList;
import meltalin.Tools.Toolbox;

/**
 * Platine aus stubs/ an einem socat-Paar, einmal je Testlauf gestartet (Arbeitsverzeichnis target/run).
 * Die Link-Namen tragen die Prozessnummer: die Lock-Datei /var/lock/LCK..name geht nach dem Namen.
 */
public class TestBoard {

	/**
	 * Both stay null until start(). A non-null board marks the setup as done.
	 */
	static Process socat, board;

	/** startet socat und die Platine und meldet Master an (Lizenz, die gleich wieder entfernt wird) */
	public static synchronized void start() throws Exception {
		// start() sets things up only once per JVM. It is synchronized so concurrent callers do
		// not start two boards.
		if (board != null)
			return;
		// For example, pid 4711 gives the links tty4711Board and tty4711Meltalin in the working
		// directory.
		String link = new File(".").getCanonicalPath() + "/tty" + ProcessHandle.current().pid();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + link + "Board",
				"pty,raw,echo=0,link=" + link + "Meltalin").start();
		// Waits up to 100 times 50 ms, about 5 s, for socat to create the link. It carries on even
		// if the link never appears.
		for (int i = 0; i < 100 && !new File(link + "Meltalin").exists(); i++)
			Thread.sleep(50);
		// The stub runs from source in a new JVM on the Board end of the pair. Its output goes to
		// board.log, which log() reads.
		board = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../../stubs/BoardStub.java",
				link + "Board", ".").redirectErrorStream(true).redirectOutput(new File("board.log")).start();
		// Waits up to 200 times 50 ms, about 10 s, for the stub to log "listening".
		for (int i = 0; i < 200 && !log().contains("listening"); i++)
			Thread.sleep(50);
		// This makes RXTX offer the Meltalin end of the pair as a serial port.
		System.setProperty("gnu.io.rxtx.SerialPorts", link + "Meltalin");
		// Both processes are ended when the JVM exits, the board forcibly.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			board.destroyForcibly();
			socat.destroy();
		}));

		// The licence file exists only while Para.getDefault() loads. It is deleted afterwards
		// because other tests expect no licence file.
		DBUser.get(MotorDB.getFactory(), "Master").createLicence(Toolbox.getPath() + "\\");
		Para.getDefault();
		new File(Toolbox.getPath(), LicenceObject.FILE_NAME).delete();
	}

	/** was die Platine bisher empfangen, getan und geantwortet hat */
	public static String log() {
		try {
			return new String(Files.readAllBytes(Paths.get("board.log")));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** liest und liefert das erste Byte der Rueckmeldung: die Startadresse, -103 bei Fehler */
	public static byte read(GetParameter get) throws InterruptedException {
		BlockingQueue<byte[]> answer = new LinkedBlockingQueue<byte[]>();
		get.setReceiveListener(answer::add);
		get.start();
		// poll returns null after 20 s without an answer, and the index then throws a
		// NullPointerException.
		return answer.poll(20, TimeUnit.SECONDS)[0];
	}

	/** schreibt wie die Panels: Kommando, Schluessel NEW_..., Werte; liefert die Antwort der Platine */
	public static String write(int adr, long serNr, String command, String[] keys, int... values) throws Exception {
		ProtokollParaList pList = Para.getDefault().getProtokollParaList();
		// Each key name is replaced by its command number from the protocol list.
		int[] k = new int[keys.length];
		for (int i = 0; i < keys.length; i++)
			k[i] = pList.searchShortBez(keys[i]).getCommand();
		SetParameter set = new SetParameter(adr, serNr, (short) pList.searchShortBez(command).getCommand(), k, values);
		BlockingQueue<byte[]> answer = new LinkedBlockingQueue<byte[]>();
		set.setReceiveListener(answer::add);
		set.start();
		// ISO-8859-1 maps each byte to one char, so the answer keeps its raw bytes. A timeout
		// gives null here as well.
		return new String(answer.poll(20, TimeUnit.SECONDS), "ISO-8859-1");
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
		// Without all, the model keeps what initMotorPara and initMotorParaRegister set up.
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

	/** neues Panel wie MainFrame.loadMotorPanel, dann "Motor erkennen" wie der Benutzer; wartet auf die Reiter */
	public static MotorControlPanel detect() throws Exception {
		MotorControlPanel panel = new MotorControlPanel(null);
		String text = ResourceBundle.getBundle("res.Res").getString("HeaderPanel.btnErkennung.text");
		find(panel, JButton.class, b -> text.equals(b.getText())).doClick();
		// Waits for the tabs that detection builds.
		tabs(panel, null);
		return panel;
	}

	/** wartet auf andere Reiter als old und liefert sie, sobald sie eine halbe Sekunde unveraendert stehen */
	public static JTabbedPane tabs(Container panel, JTabbedPane old) throws Exception {
		JTabbedPane tabs = null;
		// Polls every 100 ms, at most 200 times (20 s). It stops once the same pane with the same
		// tab count is seen five polls in a row, about half a second.
		for (int i = 0, same = 0, count = -1; i < 200 && same < 5; i++) {
			Thread.sleep(100);
			JTabbedPane t = find(panel, JTabbedPane.class, p -> p != old);
			// Any change of pane or tab count resets same to 0.
			same = t != null && t == tabs && t.getTabCount() == count ? same + 1 : 0;
			count = t == null ? -1 : t.getTabCount();
			tabs = t;
		}
		// The result may be null, or still changing, when the 20 s run out.
		return tabs;
	}

	/** beantwortet die naechste Meldung (JOptionPane) mit value */
	public static void answer(int value) throws InterruptedException {
		// Setting the value closes the option pane's dialog with that answer. If no pane shows
		// within 20 s, showing returns null.
		showing(JOptionPane.class).setValue(value);
	}

	/** wartet auf ein Fenster mit einer Komponente der Klasse type und liefert sie */
	public static <T extends Component> T showing(Class<T> type) throws InterruptedException {
		List<T> found = new ArrayList<T>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				T t = w.isShowing() ? find(w, type, p -> true) : null;
				// found.add returns true, which ends the wait at the first match.
				if (t != null)
					return found.add(t);
			}
			return false;
		});
		// null when nothing showed within 20 s.
		return found.isEmpty() ? null : found.get(0);
	}

	/** wartet hoechstens 20 s, bis ok gilt */
	public static void waitFor(BooleanSupplier ok) throws InterruptedException {
		// 400 times 50 ms is the 20 s limit. On timeout it returns silently, so callers must check
		// the condition themselves.
		for (int i = 0; i < 400 && !ok.getAsBoolean(); i++)
			Thread.sleep(50);
	}

	/** erste Komponente der Klasse type unter c, fuer die test gilt; null, wenn keine */
	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
		// Searches depth-first in child order: a matching child wins over its own descendants and
		// over later siblings.
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && test.test((T) k))
				return (T) k;
			T t = k instanceof Container ? find((Container) k, type, test) : null;
			if (t != null)
				return t;
		}
		return null;
	}
}
