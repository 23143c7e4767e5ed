/*
 * Forwards clicks on the "Entfernen" button to RemoveChartDialog.jBRemove_actionPerformed, so the
 * dialog holds the button logic.
 */
package meltalin.Gui.Online.OnlineChart.Remove;

import java.awt.event.ActionEvent;

class RemoveChartDialog_jBRemove_actionAdapter implements java.awt.event.ActionListener {
  private RemoveChartDialog adaptee;

  RemoveChartDialog_jBRemove_actionAdapter(final RemoveChartDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(final ActionEvent e) {
    this.adaptee.jBRemove_actionPerformed(e);
  }
}
