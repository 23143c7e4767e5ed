/*
 * Routes action events to jBDelete_actionPerformed on the MyTablePanel given at construction.
 */
package meltalin.Gui.Common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MyTablePanel_jBDelete_actionAdapter implements ActionListener
{
	private MyTablePanel adaptee;

	MyTablePanel_jBDelete_actionAdapter(MyTablePanel adaptee) 
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBDelete_actionPerformed(e);
	}
}
