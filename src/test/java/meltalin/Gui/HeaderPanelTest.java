package meltalin.Gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import meltalin.TestBoard;
import meltalin.Function.GetParameter;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;

/**
 * Kopf des Motor-Panels nach "Motor erkennen" an der Platine aus stubs/: Modellwahl und Modus
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class HeaderPanelTest {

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
		try {
			panel.getPanel_Header().cBModel.setSelectedItem("Modell 2");
			assertEquals(List.of(res.getString("inbetriebnahme"), res.getString("archiv"), res.getString("pardefault"),
					res.getString("register")), titles(TestBoard.tabs(panel, tabs)));
		} finally {
			panel.getPanel_Header().cBModel.setSelectedItem("Modell 1");
			TestBoard.tabs(panel, null);
		}
	}

	@Test
	void modusWriteReachesTheBoard() throws Exception {
		MotorPara modus = Para.getDefault().getMotorParaList().searchShortBezInDefault("CTRL_MODUS");
		HeaderPanel header = panel.getPanel_Header();
		try {
			header.cBModus.setSelectedItem(Para.modusTexts[1]);
			header.startModusWrite();
			Thread.sleep(500);
			TestBoard.read(new GetParameter(16, modus));
			assertEquals(7, modus.getAktValue());
		} finally {
			header.cBModus.setSelectedItem(Para.modusTexts[0]);
			header.startModusWrite();
			Thread.sleep(500);
		}
	}
}
