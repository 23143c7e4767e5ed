/*
 * Forwards each selection change in a list to the jList_valueChanged method of its TableListPanel.
 */
package meltalin.Gui.DBView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableListPanel_jList_listSelectionAdapter implements ListSelectionListener
{
	TableListPanel adaptee;

	TableListPanel_jList_listSelectionAdapter(TableListPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		adaptee.jList_valueChanged(e);
	}
}
