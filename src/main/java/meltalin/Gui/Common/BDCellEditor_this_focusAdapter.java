/*
 * Forwards focus-loss events to the given BDCellEditor's this_focusLost; other focus events do
 * nothing.
 */
package meltalin.Gui.Common;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BDCellEditor_this_focusAdapter extends FocusAdapter {
	BDCellEditor adaptee;

	BDCellEditor_this_focusAdapter(BDCellEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		adaptee.this_focusLost(e);
	}
}
