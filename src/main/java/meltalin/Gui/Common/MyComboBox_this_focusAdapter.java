/*
 * Passes each focus-lost event on to this_focusLost of the MyComboBox given at construction.
 * Focus-gained events are left to FocusAdapter's empty default.
 */
package meltalin.Gui.Common;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MyComboBox_this_focusAdapter extends FocusAdapter
{
    MyComboBox adaptee;

    MyComboBox_this_focusAdapter(MyComboBox adaptee)
    {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e)
    {
        adaptee.this_focusLost(e);
    }
}
