package meltalin.Gui.DBView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MediumListPanel_jList_listSelectionAdapter implements ListSelectionListener
{
	TableListPanel adaptee;

	MediumListPanel_jList_listSelectionAdapter(TableListPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		adaptee.jList_valueChanged(e);
	}
}
