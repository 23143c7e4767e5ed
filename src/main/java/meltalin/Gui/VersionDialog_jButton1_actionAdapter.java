/*
 * Forwards action events from the dialog's button to jButton1_actionPerformed on the VersionDialog
 * passed at construction.
 */
package meltalin.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VersionDialog_jButton1_actionAdapter
    implements ActionListener {
  private VersionDialog adaptee;
  VersionDialog_jButton1_actionAdapter(VersionDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
