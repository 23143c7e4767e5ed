/*
 * Edits Long cells of a JTable as text through a NumberFormat. getTableCellEditorComponent formats
 * the cell's Long into the field. getCellEditorValue parses the text back to a Long, giving null
 * for blank text and the starting value for text that does not parse. stopCellEditing replaces '.'
 * with ',' in the field, then notifies listeners only if the text parses or is blank. Losing focus
 * only runs that check through stopCellEditingFocusLost and never ends the edit. Enter notifies
 * listeners at once without a check.
 */
package meltalin.Gui.Common;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class LongCellEditor extends JTextField implements TableCellEditor {
	private static final long serialVersionUID = 6155352797181517394L;
	protected EventListenerList listenerList = new EventListenerList();

	/**
	 * Value shown when editing began, returned when the edited text does not parse.
	 */
	protected Object startVal;

	protected String startString;

	protected NumberFormat numberFormat;

	protected ChangeEvent changeEvent = new ChangeEvent(this);

	// --------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------
	public LongCellEditor() {
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
		// Default locale format with grouping turned off, so 1234567 is shown as 1234567 rather
		// than with separators.
		this.numberFormat = NumberFormat.getInstance();
		this.numberFormat.setGroupingUsed(false);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LongCellEditor(NumberFormat numberFormat) {
		// Plain 13-point Dialog font and no border.
		this.setFont(new java.awt.Font("Dialog", 0, 13));
		this.setBorder(null);
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
		this.setFont(new java.awt.Font("Dialog", 0, 13));
		this.setBorder(null);

		this.numberFormat = numberFormat;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// --------------------------------------------------------------
	// Accessors & Overridden
	// --------------------------------------------------------------

	public NumberFormat getNumberFormat() {
		return this.numberFormat;
	}

	public void setNumberFormat(NumberFormat f) {
		this.numberFormat = f;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if (value == null) {
			this.startString = "";
			setText(this.startString);
			this.startVal = null;
			return this;
		}
		// The value must be a Long; any other type throws ClassCastException.
		this.startString = this.numberFormat.format(((Long) value).longValue());
		setText(this.startString);
		this.startVal = value;
		return this;
	}

	public Object getCellEditorValue() {
		Object value;
		try {
			// parse may return a Long or a Double, and longValue truncates it. Text after the
			// number is ignored, so "12abc" becomes 12.
			value = new Long(this.numberFormat.parse(getText()).longValue());
		} catch (ParseException pe) {
			// Blank text clears the cell; any other unparseable text keeps the original value.
			value = getText().trim().length() == 0 ? null : this.startVal;
		}
		return value;
	}

	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	protected void fireEditingStopped() {
		// The array holds (class, listener) pairs, so each listener sits right after its class
		// entry.
		Object[] listeners = this.listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == CellEditorListener.class) {
				((CellEditorListener) listeners[i + 1]).editingStopped(this.changeEvent);
			}
		}
	}

	protected void fireEditingCanceled() {
		Object[] listeners = this.listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == CellEditorListener.class) {
				((CellEditorListener) listeners[i + 1]).editingCanceled(this.changeEvent);
			}
		}
	}

	public boolean isCellEditable(EventObject eo) {
		return true;
	}

	public boolean shouldSelectCell(EventObject eo) {
		return true;
	}

	/**
	 * Returning false keeps the table in edit mode; blank text is accepted and stored as null.
	 */
	public boolean stopCellEditing() {
		try {
			if (getText() == null || getText().trim().length() == 0) {
				fireEditingStopped();
				return true;
			}
			// The replaced text is written back into the field, e.g. "3.5" becomes "3,5"; whether
			// that parses depends on the locale of numberFormat.
			setText(getText().replace('.', ','));
			this.numberFormat.parse(getText());
			fireEditingStopped();
			return true;
		} catch (ParseException pe) {
		}
		return false;
	}

	/**
	 * Same check as stopCellEditing, including rewriting '.' to ',', but no listener is notified.
	 */
	public boolean stopCellEditingFocusLost() {
		try {
			if (getText() == null || getText().trim().length() == 0) {
				return true;
			}
			setText(getText().replace('.', ','));
			this.numberFormat.parse(getText());
			return true;
		} catch (ParseException pe) {
		}
		return false;
	}

	public void addCellEditorListener(CellEditorListener l) {
		this.listenerList.add(CellEditorListener.class, l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		this.listenerList.remove(CellEditorListener.class, l);
	}

	private void jbInit() throws Exception {
		this.addFocusListener(new LongCellEditor_this_focusAdapter(this));
	}

	void this_focusLost(FocusEvent e) {
		stopCellEditingFocusLost();
	}
}
