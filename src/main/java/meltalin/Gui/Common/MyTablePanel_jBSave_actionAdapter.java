/*
 * Routes action events to jBSave_actionPerformed on the MyTablePanel given at construction.
 */
package meltalin.Gui.Common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MyTablePanel_jBSave_actionAdapter implements ActionListener
{
	private MyTablePanel adaptee;

	MyTablePanel_jBSave_actionAdapter(MyTablePanel adaptee) 
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBSave_actionPerformed(e);
	}
}
