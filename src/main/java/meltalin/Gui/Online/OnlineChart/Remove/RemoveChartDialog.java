/*
 * Dialog that lists the charts of a ChartSourceHandler with check boxes so the user can drop some
 * of them. The constructor builds the button bar and a placeholder table, then swaps in a
 * RemoveChartTable bound to the handler. The three buttons reach the handlers below through small
 * adapter listeners. Nothing leaves the handler until "Entfernen" is pressed; that tells the table
 * to delete the checked rows and pass their sources on.
 */
package meltalin.Gui.Online.OnlineChart.Remove;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import meltalin.Gui.Common.ChartSourceHandler;

public class RemoveChartDialog extends JDialog {
  private static final long serialVersionUID = -588042360148904997L;
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JButton jBRemove = new JButton();
  JButton jBCancel = new JButton();
  JTable jTChart = new JTable();
  ChartSourceHandler chartSourceHandler = null;
  JButton jBAll = new JButton();

  /**
   * jbInit must run before init, because init puts the real table into the scroll pane that jbInit
   * created. Any exception is only printed, and the dialog still comes up with whatever was built.
   */
  public RemoveChartDialog(final Frame owner, final String title, final boolean modal, final ChartSourceHandler chart) {
    super(owner, title, modal);
    this.chartSourceHandler = chart;
    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      this.jbInit();
      this.pack();
      this.init();
    } catch (final Exception exception) {
      exception.printStackTrace();
    }
  }

  public RemoveChartDialog() {
    super(new JFrame(), "", true);
    try {
      this.jbInit();
      this.pack();
    } catch (final Exception exception) {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.panel1.setLayout(this.borderLayout1);
    this.jBRemove.setText("Entfernen");
    this.jBRemove.addActionListener(new meltalin.Gui.Online.OnlineChart.Remove.RemoveChartDialog_jBRemove_actionAdapter(
        this));
    this.jBCancel.setText("Abbrechen");
    this.jBCancel.addActionListener(new meltalin.Gui.Online.OnlineChart.Remove.RemoveChartDialog_jBCancel_actionAdapter(
        this));
    this.jBAll.setText("Alle wählen");
    this.jBAll.addActionListener(new meltalin.Gui.Online.OnlineChart.Remove.RemoveChartDialog_jBAll_actionAdapter(this));
    this.getContentPane().add(this.panel1);
    this.jPanel1.add(this.jBAll);
    this.jPanel1.add(this.jBRemove);
    this.jPanel1.add(this.jBCancel);
    this.panel1.add(this.jScrollPane1, java.awt.BorderLayout.CENTER);
    this.jScrollPane1.getViewport().add(this.jTChart);
    this.panel1.add(this.jPanel1, java.awt.BorderLayout.SOUTH);
  }

  public void init() {
    this.jTChart = new RemoveChartTable(this.chartSourceHandler);
    // A viewport holds a single view, so adding the RemoveChartTable replaces the placeholder
    // JTable from jbInit.
    this.jScrollPane1.getViewport().add(this.jTChart);
  }

  /**
   * Closes without touching the handler, so the check marks are discarded along with the dialog.
   */
  public void jBCancel_actionPerformed(final ActionEvent e) {
    this.dispose();
  }

  /**
   * Drops the checked rows from the table and their sources from the handler, then closes. The
   * cast relies on init having installed a RemoveChartTable.
   */
  public void jBRemove_actionPerformed(final ActionEvent e) {
    ((RemoveChartTable) this.jTChart).store();
    this.dispose();
  }

  /**
   * Only ticks every box; nothing is removed until the remove button is pressed.
   */
  public void jBAll_actionPerformed(final ActionEvent e) {
    ((RemoveChartTable) this.jTChart).selectAll();
  }
}
