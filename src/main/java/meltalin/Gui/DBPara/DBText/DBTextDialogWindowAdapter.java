package meltalin.Gui.DBPara.DBText;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Das WindowAdapter-Objekt des Textdialogs.
 */
class DBTextDialogWindowAdapter extends WindowAdapter {
    private DBTextDialog adaptee;
    /**
     * Konstruktor.
     * @param adaptee Textdialog
     */
    DBTextDialogWindowAdapter(DBTextDialog adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * WindowClosing-Ereignis
     * @param e Ereignis
     */
    public void windowClosing(WindowEvent e) {
    	adaptee.this_windowClosing(e);
   }
  }
