/*
 * Edits BigDecimal table cells in a text field, showing each value through a NumberFormat and
 * parsing the typed text back. getTableCellEditorComponent records the start value and its
 * formatted text, and getCellEditorValue parses the current text into a BigDecimal, falling back
 * to that start value when parsing fails. Pressing Enter or a successful stopCellEditing fires
 * editingStopped to the listeners kept in listenerList. When focus is lost, the focus adapter runs
 * stopCellEditingFocusLost, which only normalises and checks the text.
 */
package meltalin.Gui.Common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class BDCellEditor extends JTextField implements TableCellEditor {

	private static final long serialVersionUID = 628699842395913061L;
	/**
	 * Holds registered CellEditorListeners as class/instance pairs; both fire methods walk it in
	 * registration order.
	 */
	protected EventListenerList listenerList = new EventListenerList(); 
	  protected Object startVal;
	  protected String startString;
	  protected NumberFormat numberFormat;
	  /**
	   * A single event whose source is this editor is passed to every listener call.
	   */
	  protected ChangeEvent changeEvent = new ChangeEvent(this);
      /**
       * Erzeugt einen BDCellEditor
       */		
	  public BDCellEditor() {
	    // Enter fires an action event, which ends editing like stopCellEditing does but without
	    // checking the text first.
	    addActionListener(new ActionListener () {
	      public void actionPerformed(ActionEvent event) {
	        fireEditingStopped();
	      }
	    });
	    // Uses the default locale's format; unlike the other constructor, font and border keep the
	    // text field defaults.
	    numberFormat = NumberFormat.getInstance();
	  try {
		jbInit();
	} catch (Exception e) {
		e.printStackTrace();
	}

	  }
	  /**
	   * numberFormat must not be null, since formatting and parsing use it unchecked; the plain
	   * 13-point Dialog font and missing border let the field blend into the cell.
	   */
	  public BDCellEditor(NumberFormat numberFormat) {
		    this.setFont(new java.awt.Font("Dialog", 0, 13));
		    setBorder(null);
			    addActionListener(new ActionListener () {
				      public void actionPerformed(ActionEvent event) {
				        fireEditingStopped();
				      }
				 });	
			    this.setFont(new java.awt.Font("Dialog", 0, 13));
			    setBorder(null);
			    this.numberFormat=numberFormat;
			  try {
					jbInit();
				} catch (Exception e) {
					e.printStackTrace();
				}
	}
	  /**	
       * Gibt das verwendete Format zurück
         * @return NumberFormat
         */
	  public NumberFormat getNumberFormat(){
		return numberFormat;
	  }
	  /**	
	     * Legt das Format fest
	       * @param f NumberFormat
	       */
	  public void setNumberFormat(NumberFormat f){
			this.numberFormat=f;
		}	  
	  
	  public Component getTableCellEditorComponent(JTable table, Object value,
	                                               boolean isSelected,
	                                               int row, int column) {
	    // A null cell starts with empty text and a null start value, so an unparsable entry later
	    // yields null.
	    if (value == null) {
	      startString = "";
	      this.setText("");
	      startVal = null;              
	      return this;
	    }
	    // Non-null values must be BigDecimal for this cast; they are shown through their double
	    // value, so digits beyond double precision are not displayed.
	    startString = numberFormat.format(((BigDecimal)value).doubleValue());
	    this.setText (startString);
	    startVal = value;
	    return this;
	  }
	  

	public Object getCellEditorValue()  {
	    Object value;
	    try   {
	      // Parses through a double, so 2,5 under a comma-decimal format gives new
	      // BigDecimal(2.5). Empty or unparsable text, such as after clearing the cell, falls back
	      // to startVal, which keeps the cell's original value.
	      value = new BigDecimal(numberFormat.parse(getText()).doubleValue());
	    }
	    catch (ParseException e)   {
	    	value = startVal;
	    }   
	    return value;
	  }
	
	public void cancelCellEditing()  {
	    fireEditingCanceled();
	  }
	
	protected void fireEditingStopped() {
	    Object[] listeners = listenerList.getListenerList();
	    // The array alternates class and listener, so a class match at i has its listener at i +
	    // 1.
	    for (int i = 0; i < listeners.length; i++) {
	      if (listeners[i] == CellEditorListener.class) {
	        CellEditorListener listener = (CellEditorListener)listeners[i + 1];
	        listener.editingStopped(changeEvent);
	      }       
	    }
	  }

	protected void fireEditingCanceled() {
	    Object[] listeners = listenerList.getListenerList();
	    for (int i = 0; i < listeners.length; i++) {
	      if (listeners[i] == CellEditorListener.class) {
	        CellEditorListener listener = (CellEditorListener)listeners[i + 1];
	        listener.editingCanceled(changeEvent);
	      }       
	    }
	  }
	
	public boolean isCellEditable(EventObject eo)  {
	    return true;
	  }
	
	public boolean shouldSelectCell(EventObject eo)  {
	    return true;
	  }
	  
	/**
	 * Returns false without notifying when the text does not parse, which keeps the table in edit
	 * mode; empty text counts as valid.
	 */
	public boolean stopCellEditing()  {
	    if (!stopCellEditingFocusLost())
	      return false; 
	    fireEditingStopped();
	    return true;
	  }
	
	public boolean stopCellEditingFocusLost()  {
	    try   {
	      if (getText() == null || getText().trim().length() == 0 )
	        return true; // null-okay
	      // Every dot becomes a comma before parsing, so 2.5 is written back as 2,5 and tried in
	      // that form; the field keeps the changed text even if parsing then fails.
	      this.setText(getText().replace('.', ','));
	      numberFormat.parse(getText());
	    }
	    catch (ParseException e)   {
	      return false;
	    }
	    return true;
	  }
	
	public void addCellEditorListener(CellEditorListener listener)  {
	    listenerList.add(CellEditorListener.class, listener);
	  }
	
	public void removeCellEditorListener(CellEditorListener listener)  {
	    listenerList.remove(CellEditorListener.class, listener);
	  }

	private void jbInit() throws Exception {
		this.addFocusListener(new BDCellEditor_this_focusAdapter(this));
	}

	/**
	 * Only normalises and checks the text; the result is ignored and editing is not stopped here.
	 */
	void this_focusLost(FocusEvent e) {
		this.stopCellEditingFocusLost();
	}

}
