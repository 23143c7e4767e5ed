/*
 * Top-level "Online-Grafik" window that holds an OnlineChartPanel built from the parameter list,
 * under an "Ansicht" menu. The static frame reference and the static started flag let other code
 * see whether a window is open and close it through stopChart. started is set true once
 * construction ends and false when the window closes.
 */
package meltalin.Gui.Online.OnlineChart;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import meltalin.Para.MotorPara;

public class OnlineChartFrame extends JFrame{
	private JMenu ansichtMenu;
	private JMenuBar menuBar;
	/**
	 * Holds the most recently constructed frame; stopChart needs at least one frame to have been
	 * built, or it dereferences null.
	 */
	static OnlineChartFrame frame = null;
	OnlineChartPanel channelPanel = null;
	public static boolean started = false;
	static int lineThick = 1;
	java.lang.String[] paraEntry = {  "lineThickChannel"
	};
	ArrayList<MotorPara> paraList;
	private static final long serialVersionUID = 1069413839378127360L;


	public OnlineChartFrame(ArrayList<MotorPara> paraList) throws HeadlessException {
			frame = this;
			this.paraList = paraList;
			setTitle("Online-Grafik");
			// Disposing on close is what makes windowClosed fire, which resets started.
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			addWindowListener(
				new WindowAdapter() {
					 public void windowClosed(WindowEvent event) {
						 started = false;
					 }
				}
			);
			channelPanel = new OnlineChartPanel(this,paraList);
			this.getContentPane().add(channelPanel, BorderLayout.CENTER);
			jbInit();
		  started = true;
	}

	private void jbInit() {
		menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		ansichtMenu = new JMenu();
		ansichtMenu.setText("Ansicht");
		menuBar.add(ansichtMenu);
	}

	/**
	 * Swaps the content for a fresh OnlineChartPanel, removing any existing panel first so that
	 * two are never added.
	 */
	private void init() {
		this.invalidate();
		if(channelPanel!=null) {
			this.getContentPane().remove(channelPanel);
		}
		channelPanel = new OnlineChartPanel(this,paraList);
		this.getContentPane().add(channelPanel, BorderLayout.CENTER);
		this.validate();
	}

	public static int getLineThick(){
		return lineThick;
	}

	public static void stopChart(){
		frame.dispose();
	}


}
