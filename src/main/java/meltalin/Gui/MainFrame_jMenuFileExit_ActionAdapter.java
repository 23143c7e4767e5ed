package meltalin.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Der Adapter implementiert das Interface und delegiert an den MainFrame
 * 
 */
class MainFrame_jMenuFileExit_ActionAdapter implements ActionListener {
	private MainFrame adaptee;

	MainFrame_jMenuFileExit_ActionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuFileExit_actionPerformed(e);
	}
}
