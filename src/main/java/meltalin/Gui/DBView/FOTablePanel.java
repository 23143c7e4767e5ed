/*
 * Shows one TableObject in a ViewTable through a ViewTableModel and offers a Delete button above
 * it. setTable replaces the scroll pane's view with a new table each time. delete hands the rows
 * selected in the current table to the current model.
 */
package meltalin.Gui.DBView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FOTablePanel extends JPanel
{
	ViewPanel			panel	= null;
	private JScrollPane	scrollPane;
	private JPanel		panel_1;
	private JButton		btnNewButton;
	private JButton		btnNewButton_1;
	ViewTableModel		model	= null;
	/**
	 * The table is kept in a field so delete can read its selection; it is replaced on each
	 * setTable.
	 */
	ViewTable viewTable =null;
	private JButton		bDelete;
	
	public FOTablePanel(ViewPanel panel)
	{
		this.panel = panel;
		jbInit();
	}

	private void jbInit()
	{
		setLayout(new BorderLayout(0, 0));
		add(getScrollPane(), BorderLayout.CENTER);
		add(getPanel_1(), BorderLayout.NORTH);
	}

	protected JScrollPane getScrollPane()
	{
		if (scrollPane == null)
		{
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}

	protected JPanel getPanel_1()
	{
		if (panel_1 == null)
		{
			panel_1 = new JPanel();
			// The button row uses a null layout, so each button needs absolute bounds; only the
			// preferred height of 50 matters in the NORTH slot.
			panel_1.setPreferredSize(new Dimension(10, 50));
			panel_1.setLayout(null);
			panel_1.add(getBDelete());
		}
		return panel_1;
	}

	protected JButton getBtnNewButton()
	{
		if (btnNewButton == null)
		{
			btnNewButton = new JButton("<<");
			btnNewButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					back();
				}
			});
			btnNewButton.setBounds(23, 16, 89, 23);
		}
		return btnNewButton;
	}

	protected JButton getBtnNewButton_1()
	{
		if (btnNewButton_1 == null)
		{
			btnNewButton_1 = new JButton(">>");
			btnNewButton_1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					next();
				}
			});
			btnNewButton_1.setBounds(129, 16, 89, 23);
		}
		return btnNewButton_1;
	}

	public void setTable(TableObject tableObject)
	{
		invalidate();
		getScrollPane().getViewport().removeAll();

		// The table is created before the model, so if the model constructor throws, viewTable
		// already points at the new table while model keeps its previous value.
		viewTable= new ViewTable();

		try
		{
			model = new ViewTableModel(tableObject);
			viewTable.setModel(model);
			getScrollPane().setViewportView(viewTable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		validate();
	}

	/**
	 * model is null until setTable has succeeded once, so back, next and delete depend on a prior
	 * successful setTable.
	 */
	public void back()
	{
		model.back();
	}

	public void next()
	{
		model.next();
	}
	protected JButton getBDelete()
	{
		if (bDelete == null)
		{
			bDelete = new JButton("Delete");
			bDelete.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					delete();
				}
			});
			bDelete.setBounds(351, 16, 89, 23);
		}
		return bDelete;
	}
	public void delete(){
		if(viewTable!=null) {
			// The indexes come from ViewTable's getRealSelectedRows and are passed to the model
			// unchanged.
			int[] indexes = viewTable.getRealSelectedRows();
			
			model.delete(indexes);
		}
	}
}
