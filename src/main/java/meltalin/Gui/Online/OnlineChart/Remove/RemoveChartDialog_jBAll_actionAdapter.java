/*
 * Forwards clicks on the "Alle wählen" button to RemoveChartDialog.jBAll_actionPerformed, so the
 * dialog holds the button logic.
 */
package meltalin.Gui.Online.OnlineChart.Remove;

import java.awt.event.ActionEvent;

class RemoveChartDialog_jBAll_actionAdapter implements java.awt.event.ActionListener {
  private RemoveChartDialog adaptee;

  RemoveChartDialog_jBAll_actionAdapter(final RemoveChartDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(final ActionEvent e) {
    this.adaptee.jBAll_actionPerformed(e);
  }
}
