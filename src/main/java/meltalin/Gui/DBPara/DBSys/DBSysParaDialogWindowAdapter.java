/*
 * Relays a DBSysParaDialog's window-closing event to that dialog's own this_windowClosing method,
 * passing the original event unchanged.
 */
package meltalin.Gui.DBPara.DBSys;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DBSysParaDialogWindowAdapter extends WindowAdapter
{
  private DBSysParaDialog dialog;

  DBSysParaDialogWindowAdapter(DBSysParaDialog adaptee)
  {
    this.dialog = adaptee;
  }

  @Override
  public void windowClosing(WindowEvent e)
  {
    dialog.this_windowClosing(e);
  }

}
