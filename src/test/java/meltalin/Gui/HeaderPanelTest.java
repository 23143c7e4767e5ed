/*
 * Tests the header of the motor control panel after the test board is detected with models 1 and 2
 * set up on it. Picking the other model must rebuild the tabs to a shorter set, entirely on the
 * event thread. Detecting at an address the board ignores must show the error and send the same
 * number of frames on each attempt. Writing a mode must reach the board. All tests share the panel
 * found by detection.
 */
package meltalin.Gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import meltalin.TestBoard;
import meltalin.Function.GetParameter;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;

/**
 * Kopf des Motor-Panels nach "Motor erkennen" an der Platine aus stubs/: Modellwahl, Erkennung ohne Antwort und Modus
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class HeaderPanelTest {

	/**
	 * Shared detected panel; tests that change its model or mode set them back in finally, so the
	 * next test again sees model 1 and the first mode.
	 */
	static MotorControlPanel panel;
	static ResourceBundle res = ResourceBundle.getBundle("res.Res");

	@BeforeAll
	static void detect() throws Exception {
		TestBoard.start();
		TestBoard.model(1, true);
		TestBoard.model(2, false);
		panel = TestBoard.detect();
	}

	static List<String> titles(JTabbedPane tabs) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++)
			titles.add(tabs.getTitleAt(i));
		return titles;
	}

	@Test
	void pickedModelSetsTheTabs() throws Exception {
		JTabbedPane tabs = TestBoard.find(panel, JTabbedPane.class, t -> true);
		// erkannt: Modell 1 der Platine mit allen Registern, Online und Steuerung
		assertEquals(List.of(res.getString("inbetriebnahme"), res.getString("archiv"), res.getString("pardefault"),
				res.getString("parexpert"), res.getString("parkunde"), res.getString("online"),
				res.getString("motorsteuerung"), res.getString("register")), titles(tabs));
		// Entfernen und Neuaufbau der Reiter: beides nacheinander im Event-Thread
		List<Boolean> onEventThread = Collections.synchronizedList(new ArrayList<Boolean>());
		ContainerAdapter changes = new ContainerAdapter() {
			public void componentAdded(ContainerEvent e) {
				// Records whether each tab removal or addition ran on the event dispatch thread;
				// the list is synchronized because the events could come from any thread.
				onEventThread.add(SwingUtilities.isEventDispatchThread());
			}

			public void componentRemoved(ContainerEvent e) {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
			}
		};
		panel.addContainerListener(changes);
		try {
			panel.getPanel_Header().cBModel.setSelectedItem("Modell 2");
			assertEquals(List.of(res.getString("inbetriebnahme"), res.getString("archiv"), res.getString("pardefault"),
					res.getString("register")), titles(TestBoard.tabs(panel, tabs)));
			assertTrue(onEventThread.size() > 0);
			assertFalse(onEventThread.contains(false));
		} finally {
			panel.removeContainerListener(changes);
			// Restores model 1 so the other tests find the full set of tabs.
			panel.getPanel_Header().cBModel.setSelectedItem("Modell 1");
			TestBoard.tabs(panel, null);
		}
	}

	/** Rahmen an die Platine, die sie nicht beantwortet hat (fremde Slave-Adresse) */
	static int unanswered() {
		// Counts matches of the text in the board log: splitting gives one more piece than
		// matches, so two matches give three pieces and a count of 2.
		return TestBoard.log().split("not for me").length - 1;
	}

	@Test
	void detectionWithoutAnswerShowsTheErrorAndRetriesEachTime() throws Exception {
		// ein neues Panel mit Adresse 17: die Platine (16) antwortet nicht
		MotorControlPanel other = new MotorControlPanel(null);
		HeaderPanel header = other.getPanel_Header();
		header.tFModBusAdr.setText("17");
		String text = res.getString("HeaderPanel.btnErkennung.text");
		JButton erkennen = TestBoard.find(other, JButton.class, b -> text.equals(b.getText()));
		int[] frames = new int[2];
		for (int i = 0; i < 2; i++) {
			int before = unanswered();
			erkennen.doClick();
			// bis drei Sekunden lang kein Rahmen mehr kommt
			for (int last = -1, same = 0; same < 30; same = unanswered() == last ? same + 1 : 0) {
				// same counts consecutive checks with an unchanged count and drops to 0 on any new
				// frame; 30 checks 100 ms apart end the wait.
				last = unanswered();
				Thread.sleep(100);
			}
			// Only the frames of this attempt count, because the count from before the click is
			// subtracted.
			frames[i] = unanswered() - before;
			assertTrue(header.lbError.isVisible());
		}
		// die zweite Erkennung fragt so oft wie die erste: der Zaehler der Wiederholungen beginnt neu
		assertTrue(frames[0] > 1);
		assertEquals(frames[0], frames[1]);
	}

	@Test
	void modusWriteReachesTheBoard() throws Exception {
		MotorPara modus = Para.getDefault().getMotorParaList().searchShortBezInDefault("CTRL_MODUS");
		HeaderPanel header = panel.getPanel_Header();
		try {
			// Mode text 1 is expected to read back as 7 from CTRL_MODUS on the board at address
			// 16.
			header.cBModus.setSelectedItem(Para.modusTexts[1]);
			header.startModusWrite();
			// The sleep gives the started write time to reach the board before the read.
			Thread.sleep(500);
			TestBoard.read(new GetParameter(16, modus));
			assertEquals(7, modus.getAktValue());
		} finally {
			// Mode text 0 is written back so the shared panel and the board end in their first
			// mode.
			header.cBModus.setSelectedItem(Para.modusTexts[0]);
			header.startModusWrite();
			Thread.sleep(500);
		}
	}
}
