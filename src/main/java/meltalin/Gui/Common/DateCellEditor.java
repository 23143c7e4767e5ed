/*
 * Edits date cells of a JTable as text in a date pattern. getTableCellEditorComponent formats the
 * cell value into the field and records it as the starting value. getCellEditorValue parses the
 * text back, giving null for blank text and the starting value for text that does not parse.
 * stopCellEditing notifies listeners only when the text is blank or parses, while pressing Enter
 * notifies them without any check. Listeners are held in an EventListenerList and all receive one
 * shared ChangeEvent.
 */
package meltalin.Gui.Common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class DateCellEditor extends JTextField implements TableCellEditor {
	private static final long serialVersionUID = 7742236898886995681L;
  /**
   * Reused for every notification; its source is this editor.
   */
  protected ChangeEvent changeEvent = new ChangeEvent(this);

  protected EventListenerList listenerList = new EventListenerList();
  
  /**
   * Value shown when editing began, returned by getCellEditorValue when the edited text does not
   * parse.
   */
  protected Object startVal ;
  protected String startString;
  
  protected DateFormat dateFormat;
  
  // --------------------------------------------------------------
  // Constructors
  // --------------------------------------------------------------
  DateCellEditor() {
	  // Enter fires editingStopped directly and skips the parse check in stopCellEditing, so
	  // unparseable text reaches getCellEditorValue and reverts to startVal.
	  this.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fireEditingStopped();
        }
      }
    );
	 try {
	        jbInit();
	 } catch (Exception e) {
	        e.printStackTrace();
	 }
  }
  
  public DateCellEditor(String format) {
    this.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            fireEditingStopped();
          }
        }
      );
    DateFormat sdf = new SimpleDateFormat(format);
    // Strict parsing rejects out-of-range fields, e.g. a day of 32 throws ParseException instead
    // of rolling into the next month.
    sdf.setLenient(false);
    setDateFormat(sdf);
    try {
        jbInit();

      }
      catch(Exception e) {
        e.printStackTrace();
      }
  }


// --------------------------------------------------------------
  // Accessors & Overridden
  // --------------------------------------------------------------

  public DateFormat getDateFormat() {
    return this.dateFormat;
  }

  public void setDateFormat(DateFormat df) {
    this.dateFormat = df;
  }

  // isSelected, row and column are ignored.
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row, int column) {
    // A null cell clears both the text and startVal, so a later failed parse yields null.
    if (value == null) {
    	this.startString = "";
        setText(this.startString);
        this.startVal = null;
      
      return this;
    }
    // DateFormat.format(Object) accepts a Date or a Number; any other value throws
    // IllegalArgumentException.
    this.startString = this.dateFormat.format(value);
    setText(this.startString);
    this.startVal = value;
    return this;
  }

  public Object getCellEditorValue() {
    Object date;
    try {
      // parse(String) reads from the start of the text and ignores whatever follows a complete
      // date.
      date = this.dateFormat.parse(getText());
    } catch (ParseException pe) {
      // Blank text clears the cell; any other unparseable text keeps the original value.
      date = getText().trim().length() == 0 ? null : this.startVal;
    }
    return date;
  }

  public void cancelCellEditing() {
    fireEditingCanceled();
  }

  protected void fireEditingStopped() {
    // The array holds (class, listener) pairs, so each class slot at i is followed by its listener
    // at i+1.
    Object[] listeners = this.listenerList.getListenerList();
    for (int i = 0; i < listeners.length; i++) {
      if (listeners[i] == CellEditorListener.class) {
        ((CellEditorListener)listeners[i+1]).editingStopped(this.changeEvent);
      }
    }
  }

  protected void fireEditingCanceled() {
    Object[] listeners = this.listenerList.getListenerList();
    for (int i = 0; i < listeners.length; i++) {
      if (listeners[i] == CellEditorListener.class) {
        ((CellEditorListener)listeners[i+1]).editingCanceled(this.changeEvent);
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
      dateFormat.parse(getText());
      fireEditingStopped();
      return true;
    } catch (ParseException pe) {
    }
    return false;
  }

  /**
   * Same check as stopCellEditing but without notifying listeners, so the edit stays open.
   */
  public boolean stopCellEditingFocusLost() {
    try {
    	if (getText() == null || getText().trim().length() == 0) {
    		return true;
    	}
      dateFormat.parse(getText());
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

private void jbInit() throws Exception{
	this.addFocusListener(new DateCellEditor_this_focusAdapter(this));
}

	/**
	 * Losing focus commits valid or blank text; invalid text leaves the cell editing.
	 */
	void this_focusLost(FocusEvent e) {
		this.stopCellEditing();
	}

}
