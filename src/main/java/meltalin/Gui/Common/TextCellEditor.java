/*
 * Lets a JTable edit a cell as plain text: the table hands in the value, the field shows it as
 * text, and the typed text is returned as the cell value. Enter ends editing through the field's
 * action, and each end or cancel is reported to the registered CellEditorListeners with one shared
 * ChangeEvent.
 */
package meltalin.Gui.Common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class TextCellEditor extends JTextField implements TableCellEditor {
	private static final long serialVersionUID = -1529465306428290862L;
	protected EventListenerList listenerList = new EventListenerList();

	protected ChangeEvent changeEvent = new ChangeEvent(this);

	// --------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------
	public TextCellEditor() {
		// Enter in the field ends editing, so the listeners (normally the table) take the text.
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// --------------------------------------------------------------
	// Accessors & Overridden
	// --------------------------------------------------------------

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Null shows as an empty field, so editing such a cell returns an empty string, not null.
		setText(value == null ? "" : value.toString());
		return this;
	}

	public Object getCellEditorValue() {
		return getText();
	}

	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	protected void fireEditingStopped() {
		Object[] listeners = this.listenerList.getListenerList();
		// EventListenerList keeps class and listener as pairs in one flat array, so each listener
		// sits right after its class entry.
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
	 * Always succeeds, because the text needs no check before the table takes it.
	 */
	public boolean stopCellEditing() {
		fireEditingStopped();
		return true;
	}

	public void addCellEditorListener(CellEditorListener l) {
		this.listenerList.add(CellEditorListener.class, l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		this.listenerList.remove(CellEditorListener.class, l);
	}

	private void jbInit() throws Exception {
		this.addFocusListener(new TextCellEditor_this_focusAdapter(this));
	}

	/**
	 * Handler for the focus listener added in jbInit; it commits the text rather than cancelling
	 * the edit.
	 */
	void this_focusLost(FocusEvent e) {
		stopCellEditing();
	}
}
