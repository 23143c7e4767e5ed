/*
 * Tests the online tab against the running test board. One test sets the motor running right at
 * 1200 1/min, reads online values and checks the speed, current and temperature fields. The other
 * opens and closes the chart twice and checks that each close ends its reload thread.
 */
package meltalin.Gui.Online;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import meltalin.TestBoard;
import meltalin.Gui.MotorControlPanel;
import meltalin.Gui.Online.OnlineChart.MotorParaDataMainPanel;

/**
 * Reiter Online nach "Motor erkennen": die Onlinewerte der laufenden Platine aus stubs/, das Diagramm
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class OnlinePanelTest {

	@Test
	void readShowsSpeedCurrentAndTemperature() throws Exception {
		TestBoard.start();
		TestBoard.model(1, true);
		OnlinePanel online = TestBoard.find(TestBoard.detect(), OnlinePanel.class, p -> true);
		// Motor rechts mit 1200 1/min, wie die Motorsteuerung
		TestBoard.write(16, 0, "CMD_DRIVE", new String[] { "NEW_MOTOR_STATUS", "NEW_SPEED_ROTOR_SOLL" }, 5, 1200);
		try {
			// A 100 ms cycle speeds up reading; finally sets it back to 1000 because the field is
			// static and seen by other tests.
			OnlinePanel.zyklus = 100;
			online.jBStart.doClick();
			// Waits until field 2 shows text, a sign that a reading cycle has completed.
			TestBoard.waitFor(() -> online.onlineFields[2].getText().length() > 0);
			online.jBStop.doClick();
			TestBoard.waitFor(online.jBStart::isEnabled);
			// eine im Zyklus schon begonnene Anfrage endet noch
			Thread.sleep(500);
			// Both reader threads must be gone before the fields are compared, so no late answer
			// changes them.
			TestBoard.waitFor(() -> online.getOnline == null && online.getStatus == null);
			assertEquals("1200", online.onlineFields[0].getText());
			assertEquals("1.2", online.onlineFields[1].getText());
			assertEquals("23.5", online.onlineFields[2].getText());
		} finally {
			OnlinePanel.zyklus = 1000;
			// Writes motor status 0, undoing the status 5 set before the test.
			TestBoard.write(16, 0, "CMD_DRIVE", new String[] { "NEW_MOTOR_STATUS" }, 0);
		}
	}

	/** laufende Threads, die ein Diagramm nachladen */
	static long chartThreads() {
		// Counts live threads with any stack frame from the chart panel class or its nested
		// classes, matched by class-name prefix.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().startsWith(MotorParaDataMainPanel.class.getName()))).count();
	}

	@Test
	void closedChartStopsReloading() throws Exception {
		TestBoard.start();
		OnlinePanel online = new OnlinePanel(new MotorControlPanel(null));
		// Threads already running from other tests form the baseline.
		long before = chartThreads();
		// Diagramm zweimal oeffnen und schliessen: jedes laedt nur, solange es offen ist
		for (int i = 0; i < 2; i++) {
			online.jBChart.doClick();
			Window chart = SwingUtilities.getWindowAncestor(TestBoard.showing(MotorParaDataMainPanel.class));
			assertEquals(before + 1, chartThreads());
			chart.dispatchEvent(new WindowEvent(chart, WindowEvent.WINDOW_CLOSING));
			// The reload thread must end after the window closes; the loop repeats to show that a
			// reopened chart starts and stops its own thread again.
			TestBoard.waitFor(() -> chartThreads() == before);
			assertEquals(before, chartThreads());
		}
	}
}
