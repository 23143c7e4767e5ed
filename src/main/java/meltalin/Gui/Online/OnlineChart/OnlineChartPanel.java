/*
 * Lays out the online chart view as a horizontal split pane. The left side holds a
 * SelectMotorParaPanel and the right side holds a MotorParaDataMainPanel that is created lazily.
 * With the frame-and-list constructor, the selection panel is built from the parameter list and
 * the data panel is registered as its listener, so selections reach the data panel directly rather
 * than this panel.
 */
package meltalin.Gui.Online.OnlineChart;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import meltalin.Para.MotorPara;

public class OnlineChartPanel extends JPanel implements ISelectMotorParaPanel {
	private MotorParaDataMainPanel dataMainPanel;
	SelectMotorParaPanel selectChannelPanel = new SelectMotorParaPanel();
	OnlineChartFrame frame = null;
	private static final long serialVersionUID = 2826907839856957424L;
	ArrayList<MotorPara> paraList = null;


	public OnlineChartPanel() {
		super();
		this.setLayout(new BorderLayout());
		initialize();
	}

	/**
	 * The selection panel must be replaced before initialize, or the field's default panel would
	 * be placed in the split pane.
	 */
	public OnlineChartPanel(OnlineChartFrame frame, ArrayList<MotorPara> paraList) {
		super();
		this.frame = frame;
		this.paraList = paraList;
		this.setLayout(new BorderLayout());
		selectChannelPanel = new SelectMotorParaPanel(paraList);
		initialize();
		selectChannelPanel.addListener(getDataMainPanel());
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		this.setSize(1200,600);
		JSplitPane splitPane = new JSplitPane();
		splitPane.setDividerLocation(150);
		add(splitPane);

		splitPane.setLeftComponent(selectChannelPanel);
		splitPane.setRightComponent(getDataMainPanel());
	}



	/**
	 * Left empty here; the data panel receives selections through the listener registered in the
	 * constructor.
	 */
	public void channelSelected(MotorPara para) {
	}

	/**
	 * This method initializes dataMainPanel
	 *
	 * @return MotorParaDataMainPanel
	 */
	protected MotorParaDataMainPanel getDataMainPanel() {
		if(dataMainPanel == null) {
			dataMainPanel = new MotorParaDataMainPanel(frame, paraList);
		}
		return dataMainPanel;
	}


}
