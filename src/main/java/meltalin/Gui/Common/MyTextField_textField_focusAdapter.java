/*
 * Bridges focus events to MyTextField. Focus gain records the current text, and focus loss
 * triggers validation through textField_focusLost.
 */
package meltalin.Gui.Common;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MyTextField_textField_focusAdapter extends FocusAdapter
{
    private MyTextField adaptee;

    MyTextField_textField_focusAdapter(MyTextField adaptee)
    {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e)
    {
        adaptee.textField_focusLost(e);
    }
    
    public void focusGained(FocusEvent e)
    {
        adaptee.textField_focusGained(e);
    }
}
