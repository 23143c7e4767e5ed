/*
 * Forwards the window-closing event to the dialog's this_windowClosing handler. Every other window
 * event keeps WindowAdapter's empty default.
 */
package meltalin.Gui.DBPara.DBUser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DBUserDialogWindowAdapter extends WindowAdapter {
    private DBUserDialog adaptee;

    /**
     * Konstruktor.
     * @param adaptee Userdialog
     */
    DBUserDialogWindowAdapter(DBUserDialog adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * WindowClosing-Event
     * @param e e
     */
    public void windowClosing(WindowEvent e) {
    	adaptee.this_windowClosing(e);
    }
   }
