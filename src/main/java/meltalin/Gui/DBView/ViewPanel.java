/*
 * Builds the database viewer: a split pane with a table list on the left and tabs on the right.
 * The constructor takes the factory from MotorDB, lays out the split pane, then hands a thread to
 * SwingStarter whose run calls init to add the "Tabelle" and "Select" tabs. As the table list's
 * listener, it wraps each chosen table in a TableObject and shows it in the first tab. Components
 * are created lazily by their getters.
 */
package meltalin.Gui.DBView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import meltalin.Derby.DerbyFactory;
import meltalin.Gui.Common.SwingStarter;
import meltalin.Motor.MotorDB;

public class ViewPanel extends JPanel implements TableListListener
	{
	private JPanel panel;
	private JButton bClose;
	private JSplitPane splitPane;
	private TableListPanel tableListPanel;
	private JTabbedPane tabbedPane;
	FOTablePanel foTablePanel = null;
	FOSelectPanel foSelectPanel = null;
	DerbyFactory factory = null;
	private JLabel lInfo;
	
	public ViewPanel()
		{
		// The factory must be set before jbInit, because building the split pane creates the
		// TableListPanel with it.
		factory = MotorDB.getFactory();
		jbInit();
		Thread t = new Thread(){public void run() {ViewPanel.this.init();}};
		SwingStarter.start(t);
		}
	
	private void jbInit()
		{
		setLayout(new BorderLayout(0, 0));
		add(getSplitPane(), BorderLayout.CENTER);
		}

	public void init()
		{
		foTablePanel = new FOTablePanel(this);
		getTabbedPane().addTab("Tabelle",foTablePanel);
		foSelectPanel = new FOSelectPanel(this);
		getTabbedPane().addTab("Select",foSelectPanel);
		}
	
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 35));
			// Null layout, so children are placed only by the bounds they set themselves, as the
			// button and label getters do.
			panel.setLayout(null);
		}
		return panel;
	}
	
	protected JButton getBClose() {
		if (bClose == null)
			{
			bClose = new JButton("Beenden");
			bClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
					{
					}
			});
			bClose.setBounds(535, 5, 89, 23);
			}
		return bClose;
	}
	protected JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane();
			splitPane.setLeftComponent(getTableListPanel());
			splitPane.setRightComponent(getTabbedPane());
			// The table list gets an initial width of 200 pixels.
			splitPane.setDividerLocation(200);
		}
		return splitPane;
	}
	protected TableListPanel getTableListPanel() {
		if (tableListPanel == null) {
			tableListPanel = new TableListPanel(factory,this);
		}
		return tableListPanel;
	}
	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(SwingConstants.TOP);
		}
		return tabbedPane;
	}

	/**
	 * Relies on init having created foTablePanel; index 0 is the "Tabelle" tab, added first in
	 * init.
	 */
	public void foTableChanged(FOTable table)
		{
		TableObject tableObject = new TableObject(factory,table.getName());
		
		foTablePanel.setTable(tableObject);
		getTabbedPane().setSelectedIndex(0);
		}
	
	protected JLabel getLInfo() {
		if (lInfo == null) {
			lInfo = new JLabel("Info");
			lInfo.setBounds(10, 9, 478, 14);
		}
		return lInfo;
	}
}
