/*
 * Forwards clicks on the "Abbrechen" button to RemoveChartDialog.jBCancel_actionPerformed, so the
 * dialog holds the button logic.
 */
package meltalin.Gui.Online.OnlineChart.Remove;

import java.awt.event.ActionEvent;

class RemoveChartDialog_jBCancel_actionAdapter implements java.awt.event.ActionListener {
  private RemoveChartDialog adaptee;

  RemoveChartDialog_jBCancel_actionAdapter(final RemoveChartDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(final ActionEvent e) {
    this.adaptee.jBCancel_actionPerformed(e);
  }
}
