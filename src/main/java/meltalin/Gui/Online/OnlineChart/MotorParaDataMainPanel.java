/*
 * Shows one set of chart data in two tabs, a time chart and a table, both fed by a single shared
 * ChartSourceHandler, with a remove button and a zero-line check box above them. The constructor
 * builds the layout first, then the chart and table, and then starts a background thread that
 * reloads the handler once per second while any of three panels reports it has started.
 * channelSelected adds a data source for a chosen parameter. Removing a source or toggling the
 * check box replaces the chart with a new one and reloads the handler.
 */
package meltalin.Gui.Online.OnlineChart;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import meltalin.Gui.Common.ChartDataSource;
import meltalin.Gui.Common.ChartSourceHandler;
import meltalin.Gui.MotorSteuerung.MotorSteuerungPanel;
import meltalin.Gui.MotorSteuerung.MotorSteuerung_BHL.MotorSteuerungBHLPanel;
import meltalin.Gui.Online.OnlineChart.Remove.RemoveChartDialog;
import meltalin.Gui.Online.OnlinePanel;
import meltalin.Para.MotorPara;

public class MotorParaDataMainPanel extends JPanel implements ISelectMotorParaPanel {

	private JCheckBox nulllinieCheckBox;
	private JScrollPane tableScrollPane;
	private JButton jBRemove;
	final JPanel chartPanel = new JPanel();
	private OnlineChartFrame frame = null;
	/**
	 * Shared by the chart, the table, the remove dialog and the reload thread, so a source added
	 * or removed here shows up in all of them.
	 */
	ChartSourceHandler chartSourceHandler = null;
	ArrayList<MotorPara> paraList = null;
	private static final long serialVersionUID = -8927299854313459523L;



	public MotorParaDataMainPanel(OnlineChartFrame frame,ArrayList<MotorPara> paraList) {
		this.paraList = paraList;
		chartSourceHandler = new ChartSourceHandler();
		this.frame = frame;
		// Must run before addTimeValueChart and addDataTable, which read nulllinieCheckBox,
		// chartPanel and tableScrollPane; with the order reversed those fields would still be
		// null.
		jbInit();
		addTimeValueChart();
		addDataTable();
		// Polls every 1000 ms and reloads only while a start flag is set, so an idle window costs
		// one flag check per second.
		Thread t = new Thread() {
			@Override
			public void run() {
				while (true) {
					if (OnlinePanel.isStarted() || MotorSteuerungPanel.isStarted() || MotorSteuerungBHLPanel.isStarted()) {
						chartSourceHandler.reload();
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// If the interrupt arrives during reload instead, the interrupt flag stays
						// set and the next sleep throws at once, so the loop still ends.
						return; // Fenster geschlossen
					}
				}
			}

		};
		t.start();
		// mit dem Fenster endet auch das Nachladen
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				t.interrupt();
			}
		});
	} // end of constructor MotorParaDataMainPanel


	public void jbInit() {
		setLayout(new BorderLayout());

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(400, 50));
		panel.setLayout(null);
		add(panel, BorderLayout.NORTH);

		jBRemove = new JButton();
		jBRemove.addActionListener(new JBRemoveActionListener());
		jBRemove.setText("Entfernen");
		jBRemove.setBounds(89, 15, 93, 23);
		panel.add(jBRemove);

		nulllinieCheckBox = new JCheckBox();
		nulllinieCheckBox.addActionListener(new NulllinieCheckBoxActionListener());
		nulllinieCheckBox.setText("Nulllinie");
		nulllinieCheckBox.setBounds(10, 15, 73, 23);
		panel.add(nulllinieCheckBox);

		final JTabbedPane tabbedPane = new JTabbedPane();

		add(tabbedPane, BorderLayout.CENTER);

		chartPanel.setLayout(new BorderLayout());
		tabbedPane.addTab("Chart", null, chartPanel, null);

		final JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tabbedPane.addTab("Tabelle", null, tablePanel, null);

		tableScrollPane = new JScrollPane();
		tablePanel.add(tableScrollPane, BorderLayout.CENTER);
	}

	public void addTimeValueChart() {
		// The zero-line setting is read only here when the chart is built, so a change to the
		// check box needs a new chart.
		TimeValueChart chart = new TimeValueChart(nulllinieCheckBox.isSelected(),"");

		chart.setChartSourceHandler(chartSourceHandler);
		// Clears the old chart so that only one chart sits in the panel.
		chartPanel.removeAll();
		chartPanel.add(chart, BorderLayout.CENTER);
		chartPanel.validate();
	}

	public void addDataTable() {
		// The table is built from the handler's sources as they are now, so it is rebuilt after
		// sources are removed.
		DataTable table = new DataTable( chartSourceHandler.chartDataSources());
		table.setChartSourceHandler(chartSourceHandler);
		tableScrollPane.setViewportView(table);
		chartPanel.validate();
	}

	public void channelSelected(MotorPara para) {
		// The parameter's long name is passed twice, with "Zeit" as the time label.
		ChartDataSource c = new ChartDataSource( para, para.getLongBez(),"Zeit", para.getLongBez());
		chartSourceHandler.add(c);
	}


	private class JBRemoveActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			do_jBRemove_actionPerformed(e);
		} // end of actionPerformed
	} // end of class JBRemoveActionListener

	/** ----------------------------------------------------------------------------------
	 *
	 * Handle the action event from button.
	 *
	 * @param e
	 */
	protected void do_jBRemove_actionPerformed(ActionEvent e) {
		if (e.getID() == ActionEvent.ACTION_PERFORMED) {
			// With exactly one source, it is removed directly without asking; this branch does not
			// rebuild the chart or table.
			if(chartSourceHandler.size() == 1) {
				chartSourceHandler.remove(0);
			} else {
				RemoveChartDialog f = new RemoveChartDialog(frame
								,"Auswahl"
								,true
								,chartSourceHandler);
				f.pack();
				f.setSize(320,300);
				// Places the dialog 50 px left of the button's position on screen, at the same
				// height.
				f.setLocation(jBRemove.getLocationOnScreen().x-50,jBRemove.getLocationOnScreen().y);
				f.setVisible(true);
				// After the dialog, the chart and table are rebuilt and the handler is reloaded so
				// they show only the remaining sources.
				addTimeValueChart();
				addDataTable();
				chartSourceHandler.reload();
			}
		}
	}

	private class NulllinieCheckBoxActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			do_nulllinieCheckBox_actionPerformed(e);
		} // end of actionPerformed
	} // end of class NulllinieCheckBoxActionListener

	/** ----------------------------------------------------------------------------------
	 *
	 * Handle the action event from the check box.
	 *
	 * @param e
	 */
	protected void do_nulllinieCheckBox_actionPerformed(ActionEvent e) {
		// Only the chart depends on the zero-line setting, so the table is left as it is.
		addTimeValueChart();
		chartSourceHandler.reload();
	}



}
