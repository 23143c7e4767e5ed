/*
 * Passes focus-lost events to its LongCellEditor's this_focusLost, which validates the text
 * without ending the edit.
 */
package meltalin.Gui.Common;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LongCellEditor_this_focusAdapter extends FocusAdapter {
	LongCellEditor adaptee;

	LongCellEditor_this_focusAdapter(LongCellEditor adaptee) {
		this.adaptee = adaptee;
	}

	public void focusLost(FocusEvent e) {
		this.adaptee.this_focusLost(e);
	}
}
