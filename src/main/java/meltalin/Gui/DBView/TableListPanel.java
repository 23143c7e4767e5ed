/*
 * Shows the database's table names in a Swing list and tells a TableListListener which one the
 * user picked. The constructor with a factory and listener fills the list from
 * factory.tableNames(), wrapping each name in an FOTable. The no-argument constructor only
 * installs an empty model. When a selection settles, the selected FOTable goes to the listener
 * passed in. The panel's own foTableChanged only logs the table.
 */
package meltalin.Gui.DBView;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import meltalin.Debug;
import meltalin.Derby.DerbyFactory;

public class TableListPanel extends JPanel implements TableListListener
	{
	private static final long serialVersionUID = -6556553982422197221L;
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JList jList = new JList();
	DerbyFactory factory = null;
	DefaultListModel model = null;
	TableListListener listener = null;
	JLabel jLabel1 = new JLabel();
	/**
	 * Holds the same FOTable objects as the list model, in tableNames() order, and stays null
	 * until init runs with a non-null factory.
	 */
	ArrayList<FOTable> tableList = null;

	public TableListPanel() 
		{
		try 
			{
			jbInit();
			initTest();
			}
		catch (Exception ex) 
			{
			ex.printStackTrace();
			}
		}

	public TableListPanel(DerbyFactory factory, TableListListener listener) 
		{
		this.listener = listener;
		this.factory = factory;
		try 
			{
			jbInit();
			init();
			}
		catch (Exception ex) 
			{
			ex.printStackTrace();
			}
		}

	/**
	 * Must run before init or initTest, because those only replace the model of a list that is
	 * already placed in the scroll pane's viewport.
	 */
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);

		jList
				.addListSelectionListener(new TableListPanel_jList_listSelectionAdapter(
						this));
		jLabel1.setText("Tabellen");
		this.add(jScrollPane1, BorderLayout.CENTER);
		this.add(jLabel1, BorderLayout.NORTH);
		jScrollPane1.getViewport().add(jList, null);
	}

	public void initTest() {
		model = new DefaultListModel();
		jList.setModel(model);
	}

	/**
	 * Each call builds a fresh list and model, so calling it again reloads the names instead of
	 * appending them; if tableNames throws partway, the names added before the failure stay
	 * visible.
	 */
	public void init() {
		if (factory != null) {
			tableList = new ArrayList<FOTable>();
			model = new DefaultListModel();
			jList.setModel(model);
			try {
				FOTable foTable = null;
				for (String t : factory.tableNames()) {
					foTable = new FOTable(t);
					tableList.add(foTable);
					model.addElement(foTable);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	void jList_valueChanged(ListSelectionEvent e) {
		// Events fired while the selection is still moving are skipped, so the listener gets one
		// call per settled choice; getSelectedValue returns null once the selection is cleared.
		if (!e.getValueIsAdjusting()) {
			listener.foTableChanged((FOTable) jList.getSelectedValue());
		}
	}

	/**
	 * Invalidates, paints at once with the panel's current Graphics, then validates again.
	 */
	public void refresh() {
		this.invalidate();
		this.paint(this.getGraphics());
		this.validate();
	}

	public void foTableChanged(FOTable table) {
		Debug.println("Table:" + table);
	}
}
