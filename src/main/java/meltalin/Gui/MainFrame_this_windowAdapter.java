package meltalin.Gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Der Adapter delegiert das Schliessen des Fensters an den MainFrame
 * 
 */
class MainFrame_this_windowAdapter extends WindowAdapter {
	private MainFrame adaptee;

	MainFrame_this_windowAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e) {
		adaptee.this_windowClosing(e);
	}
}
