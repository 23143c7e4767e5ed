/*
 * Edits a table cell through one shared MyComboBox, although the editor class itself is a
 * JTextField. The constructors record the value class cl and usually fill the combo through
 * MyComboBox calls. For JTable.class the items are rebuilt from another table on every edit
 * instead. getTableCellEditorComponent selects the item that matches the cell value, and
 * getCellEditorValue converts the chosen item back according to cl. Stop and cancel requests go to
 * the CellEditorListeners kept in listenerList.
 */
package meltalin.Gui.Common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class MyComboBoxTableCellEditor extends JTextField implements TableCellEditor
{
    private static final long serialVersionUID = 1L;
    public ResourceBundle res = ResourceBundle.getBundle("res.Res");
    protected EventListenerList listenerList = new EventListenerList();
    protected Object startVal;
    protected String startString;
    /**
     * One event object, whose source is this editor rather than the combo, is reused for every
     * stop and cancel notification.
     */
    protected ChangeEvent changeEvent = new ChangeEvent(this);

    /**
     * This single combo serves every cell the editor edits, so its items and selection carry over
     * from one edit to the next.
     */
    MyComboBox combo = new MyComboBox();
    Class  cl;
    String key; //Reference-Key
    int    refCol; //Reference-Column
    JTable myTable;
    int type = 0;

    public MyComboBoxTableCellEditor()
    {
        this.jbInit();
    }

    public MyComboBoxTableCellEditor(Class cl, int min, int max)
    {
        // The step defaults to 1.
        this(cl, min, max, 1);
    }

    public MyComboBoxTableCellEditor(Class cl, int min, int max, int step)
    {
        this.cl = cl;
        this.refCol = -1;
        this.type = 0;
        combo.IntegerToCombo(min, max, step);

        this.jbInit();
    }

    public MyComboBoxTableCellEditor(Class cl, String key)
    {
    	// Delegates with last set to false.
    	this(cl, key, false);
    }

    public MyComboBoxTableCellEditor(Class cl, String key, 
    		String[] except)
    {
        this.cl = cl;
        this.refCol = -1;
        this.type = 0;
        combo.ReadResourceAddToCombo(key, false, except);

        this.jbInit();
    }

    public MyComboBoxTableCellEditor(Class cl, String key, Boolean last)
    {
        this.cl = cl;
        this.refCol = -1;
        this.type = 0;
        combo.ReadResourceAddToCombo(key, last, null);

        this.jbInit();
    }

    /**
     * This constructor puts no items in the combo; it only stores key and refCol.
     */
    public MyComboBoxTableCellEditor(Class cl, String key, int refCol)
    {
        this.cl = cl;
        this.key=key;
        this.refCol = refCol;
        this.type = 0;

        this.jbInit();
    }

    public MyComboBoxTableCellEditor(Class cl, JTable myTable)
    {
        this(cl, myTable,0);
    }

    /**
     * Meant for cl == JTable.class, where the items come from myTable's rows at edit time.
     */
    public MyComboBoxTableCellEditor(Class cl, JTable myTable, int type)
    {
        this.cl = cl;
        this.refCol = -1;
        this.myTable = myTable;
        this.type = type;

        this.jbInit();
    }


    private void jbInit()
    {
        this.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            }
        });

        try
        {
            // The adapter is given this editor, whose this_focusLost handler is empty.
            this.addFocusListener(
                new MyComboBoxTableCellEditor_this_focusAdapter(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int rowIndex,
            int vColIndex)
    {
        // A null cell shows the combo with nothing selected and clears the text and startVal, so
        // getCellEditorValue returns null unless the user picks an item.
        if (value == null)
        {
            startString = "";
            this.setText("");
            startVal=null;
            combo.setSelectedIndex(-1);
            return combo;
        }

        if(cl == Integer.class)
        {
            Integer val;
            try
            {
                // Accepts either a String or an Integer cell value: casting an Integer to String
                // throws, and the catch then unboxes it instead.
                val = new Integer((String)value);
            }
            catch (Exception e)
            {
                val = new Integer(((Integer)value).intValue());
            }
            combo.setSelectedIndex(combo.getSelectedIntIndex(val));
        }
        else if(cl == String.class)
        {
            String val = (String)value;
            combo.setSelectedIndex(combo.getSelectedStringIndex(val));
        }
        else if(cl == JTable.class)
        {
            // The items are rebuilt on each edit, so rows added to myTable since the last edit
            // appear.
            combo.removeAllItems();
            for (int i = 0; i < myTable.getRowCount(); i++)
            {
                // Each item is the 1-based row number plus that row's first column, e.g. row 0
                // holding "Alpha" becomes "1: Alpha".
                combo.addItem((i+1)+": "+ 
                        myTable.getValueAt(i, 0).toString());
            }

            // The cell value must be a String in that same "n: text" form to be found.
            String val = (String)value;
            combo.setSelectedIndex(combo.getSelectedStringIndex(val));
        }
        return combo;
    }

    public Object getCellEditorValue()
    {
        // Nothing selected, as after a null cell value, falls back to startVal.
        if (combo.getSelectedItem() == null)
            return startVal;
        // Integer and Double results are parsed from the item's text, so an item 5 gives "5" and
        // then Integer 5. Any other class is cast directly and throws ClassCastException if the
        // item is not of cl.
        if (cl == JTable.class)
        {
            return combo.getSelectedItem().toString();
        }
        else if (cl == Integer.class)
            return (new Integer (combo.getSelectedItem().toString()));
        else if (cl == Double.class)
            return (new Double (combo.getSelectedItem().toString()));
        else
            return cl.cast(combo.getSelectedItem());
    }

    /**
     * The element is stored as a boxed Integer, which getCellEditorValue re-parses through its
     * text when cl is Integer.
     */
    public void addIntegerElement(int element)
    {
        combo.addItem(element);
    }

    public void cancelCellEditing()
    {
        fireEditingCanceled();
    }

    protected void fireEditingStopped()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Notify the listeners that are interested in this event
        for (int i = 0; i < listeners.length; i++)
        {
            // The list stores flat pairs of listener class and listener, so a match at i means the
            // listener itself is at i+1.
            if (listeners[i] == CellEditorListener.class)
            {
                CellEditorListener listener = (CellEditorListener) listeners[i+1];
                listener.editingStopped(changeEvent);
            }
        }
    }

    protected void fireEditingCanceled()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Notify the listeners that are interested in this event
        for (int i = 0; i < listeners.length; i++)
        {
            if (listeners[i] == CellEditorListener.class)
            {
                CellEditorListener listener = (CellEditorListener) listeners[i+1];
                listener.editingCanceled(changeEvent);
            }
        }
    }

    /**
     * Every cell may start editing on any event, a single click included.
     */
    public boolean isCellEditable(EventObject eo)
    {
        return true;
    }

    public boolean shouldSelectCell(EventObject eo)
    {
        return true;
    }

    public boolean stopCellEditing()
    {
        try
        {
            // If a listener throws, false tells the table that editing did not stop.
            fireEditingStopped();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }


    public void addCellEditorListener(CellEditorListener listener)
    {
        listenerList.add(CellEditorListener.class, listener);
    }

    public void removeCellEditorListener(CellEditorListener listener)
    {
        listenerList.remove(CellEditorListener.class, listener);
    }

    /**
     * Called through the focus adapter; losing focus has no effect.
     */
    void this_focusLost(FocusEvent e)
    {
    }
}
