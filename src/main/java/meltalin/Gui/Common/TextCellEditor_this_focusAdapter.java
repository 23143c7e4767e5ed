/*
 * Forwards each lost-focus event to its TextCellEditor's this_focusLost; focus-gained events do
 * nothing.
 */
package meltalin.Gui.Common;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TextCellEditor_this_focusAdapter extends FocusAdapter {
	TextCellEditor adaptee;
	
	TextCellEditor_this_focusAdapter(TextCellEditor adaptee) {
		this.adaptee = adaptee;
	}
	
	public void focusLost(FocusEvent e) {
		adaptee.this_focusLost(e);
	}
}
