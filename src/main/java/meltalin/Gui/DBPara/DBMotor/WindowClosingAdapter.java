/*
 * Forwards each AWT window-closing event to the given dialog's this_windowClosing handler; other
 * window events fall through to WindowAdapter's empty methods.
 */
package meltalin.Gui.DBPara.DBMotor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingAdapter extends WindowAdapter
{
    private DBMotorenDialog adaptee;

    WindowClosingAdapter(DBMotorenDialog adaptee) {
      this.adaptee = adaptee;
    }
    public void windowClosing(WindowEvent e) {
      adaptee.this_windowClosing(e);
    }
}
