package meltalin.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Der Adapter implementiert das Interface und delegiert an den MainFrame
 * 
 */
class MainFrame_jMAbout_actionAdapter implements ActionListener {
	private MainFrame adaptee;

	MainFrame_jMAbout_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMAbout_actionPerformed(e);
	}
}
