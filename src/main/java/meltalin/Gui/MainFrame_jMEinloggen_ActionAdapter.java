/*
 * Forwards each received action event, unchanged, to the stored MainFrame's
 * jMEinloggen_actionPerformed method.
 */
package meltalin.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMEinloggen_ActionAdapter implements ActionListener {
	/**
	 * Set only by the constructor; if it is null, actionPerformed throws NullPointerException.
	 */
	MainFrame adaptee;

	MainFrame_jMEinloggen_ActionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		adaptee.jMEinloggen_actionPerformed(actionEvent);
	}
}
