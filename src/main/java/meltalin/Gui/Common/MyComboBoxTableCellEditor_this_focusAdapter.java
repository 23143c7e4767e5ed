/*
 * Forwards each focus-lost event it receives to this_focusLost on the MyComboBoxTableCellEditor
 * given at construction. Focus-gained events fall to FocusAdapter's empty default.
 */
package meltalin.Gui.Common;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MyComboBoxTableCellEditor_this_focusAdapter extends FocusAdapter
{
    MyComboBoxTableCellEditor adaptee;

    MyComboBoxTableCellEditor_this_focusAdapter(MyComboBoxTableCellEditor adaptee)
    {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e)
    {
        adaptee.this_focusLost(e);
    }
}
