/*
 * Forwards focus-lost events from the editor component to the DateCellEditor's own this_focusLost
 * handler.
 */
package meltalin.Gui.Common;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DateCellEditor_this_focusAdapter extends FocusAdapter {
	DateCellEditor adaptee;

	DateCellEditor_this_focusAdapter(DateCellEditor adaptee) {
	this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
	adaptee.this_focusLost(e);
	}
}
