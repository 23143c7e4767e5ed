/*
 * Swing table over a RemoveChartTableModel built from a ChartSourceHandler, with a check-box
 * column and a name column. The dialog drives it through two calls: selectAll ticks every row, and
 * store makes the model drop the ticked rows and hand their sources to the handler. After each of
 * these it fires a data-changed event so the view re-reads the rows.
 */
package meltalin.Gui.Online.OnlineChart.Remove;

import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import meltalin.Gui.Common.ChartSourceHandler;
import meltalin.Gui.Common.SaveableJTable;

public class RemoveChartTable extends SaveableJTable {
  private static final long serialVersionUID = 3996972027285226186L;
  protected ChartSourceHandler chartSourceHandler;

  RemoveChartTableModel removeChartTableModel = null;

  public RemoveChartTable() {
    try {
      this.jbInit();
    } catch (final Exception e) {
      e.printStackTrace();
    }

  }

  public RemoveChartTable(final ChartSourceHandler chart) {
    this.chartSourceHandler = chart;
    try {
      this.removeChartTableModel = new RemoveChartTableModel(chart);
      this.setModel(this.removeChartTableModel);
    } catch (final Exception ex) {
      ex.printStackTrace();
    }

    // Must come after setModel, because it looks up column index 1, the name column.
    this.initColumnSizes();

    this.getColumnModel().setColumnSelectionAllowed(false);
  }

  public void initColumnSizes() {
    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    TableColumn column = null;
    int headerWidth = 0;
    column = this.getColumnModel().getColumn(1);
    // headerWidth stays 0, so the preferred width is always 220 pixels, with 100 as the floor.
    column.setPreferredWidth(Math.max(headerWidth, 220));
    column.setMinWidth(100);
  }

  public RemoveChartTableModel getTableModel() {
    return this.removeChartTableModel;
  }

  private void jbInit() throws Exception {
  }

  public void store() {
    this.getTableModel().removeSelected();
    // removeSelected fires no event itself, so this call makes the JTable pick up the new row
    // count.
    this.getTableModel().fireTableDataChanged();
    this.revalidate();
  }

  public void selectAll() {
    for (final RemoveChartRow r : this.getTableModel().values()) {
      r.setSelected(true);
    }
    this.getTableModel().fireTableDataChanged();
    this.revalidate();
  }

  /**
   * Returns true as soon as any row's setter has run, even if the value was set back. The loop
   * scans every row instead of stopping at the first hit.
   */
  public boolean dataHasChanged() {
    boolean ret = false;
    for (final RemoveChartRow s : ((RemoveChartTableModel) this.getModel()).values()) {
      if (s.hasChanged()) {
        ret = true;
      }
    }
    return ret;
  }

  public void init() {
    try {
      this.getTableModel().init();
    } catch (final SQLException ex) {
      ex.printStackTrace();
    }
    this.revalidate();
  }
}
