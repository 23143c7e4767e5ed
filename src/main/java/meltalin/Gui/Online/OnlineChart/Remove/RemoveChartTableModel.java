/*
 * Table model behind RemoveChartTable: one RemoveChartRow per ChartDataSource of the handler.
 * Column 0 is an editable Boolean check box and column 1 is the source title. initColumn must run
 * before the rows are built, and init rebuilds the rows from scratch. Deletions leave through
 * removeSelected: it drops the checked rows from the list and hands their sources to the handler
 * in a single removeAll call. Callers must fire the table event themselves.
 */
package meltalin.Gui.Online.OnlineChart.Remove;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

import meltalin.Gui.Common.ChartDataSource;
import meltalin.Gui.Common.ChartSourceHandler;

public class RemoveChartTableModel extends AbstractTableModel {
  private static final long serialVersionUID = 1866363970139214986L;

  ArrayList<RemoveChartRow> valueList = null;
  String columnNames[] = null;
  Class columnTypes[] = null;
  ChartSourceHandler chartSourceHandler = null;

  public RemoveChartTableModel(final ChartSourceHandler chartSourceHandler) throws Exception {
    this.chartSourceHandler = chartSourceHandler;
    this.initColumn();
    this.init();

  }

  protected void initColumn() {
    this.columnNames = new String[] { "Entfernen", "Name" };
    this.columnTypes = new Class[] { Boolean.class, String.class };
  }

  /**
   * Creates the list on first use, so callers get an empty list rather than null before init or
   * when no handler is set.
   */
  public ArrayList<RemoveChartRow> values() {
    if (this.valueList == null) {
      this.valueList = new ArrayList<RemoveChartRow>();
    }
    return this.valueList;
  }

  public int getRowCount() {
    return this.values().size();
  }

  /*
   * JTable uses this method to determine the default renderer/ editor for each cell, so the Boolean column is shown
   * as a check box.
   */
  public Class getColumnClass(final int c) {
    return this.columnTypes[c];
  }

  public int getColumnCount() {
    return this.columnNames.length;
  }

  public Object getValueAt(final int row, final int column) {
    final RemoveChartRow r = this.values().get(row);
    Object ret = null;

    // Any column other than 0 or 1 yields null.
    switch (column) {
    case 0:
      ret = r.getIsSelected();
      break;
    case 1:
      ret = r.getName();
      break;
    }
    return ret;
  }

  public String getColumnName(final int column) {
    return this.columnNames[column];
  }

  /*
   * Only the selection column is editable.
   */
  public boolean isCellEditable(final int row, final int col) {
    if (col == 0) {
      return true;
    }
    return false;
  }

  /*
   * Writes an edited cell value back to its row.
   */
  public void setValueAt(final Object value, final int row, final int column) {
    final RemoveChartRow r = this.values().get(row);
    switch (column) {
    case 0:
      r.setSelected(((Boolean) value).booleanValue());
      break;
    case 1:
      r.setName((String) value);
      break;
    default:
      break;
    }
  }

  public void removeSelected() {
    final ArrayList<ChartDataSource> list = new ArrayList<ChartDataSource>();
    RemoveChartRow r = null;
    // Walking from the last index down keeps the lower indices valid while rows are removed. For
    // example, with rows A, B and C and A and C checked, i=2 removes C and i=0 removes A. B stays,
    // and the list passed to the handler is C, A.
    for (int i = this.values().size() - 1; i >= 0; i--) {
      r = this.values().get(i);
      if (r.isSelected()) {
        list.add(r.getChartDataSource());
        this.values().remove(i);
      }
    }
    this.chartSourceHandler.removeAll(list);
  }

  public void removeRow(final int row) {
    this.values().remove(row);
    this.fireTableDataChanged();
  }

  public RemoveChartRow getRow(final int row) {
    return this.values().get(row);
  }

  protected void init() throws SQLException {
    // Clearing first means a null handler leaves an empty table rather than stale rows.
    this.valueList = null;
    if (this.chartSourceHandler != null) {
      this.initTableChartSourceHandler();
    }
  }

  protected void initTableChartSourceHandler() {
    // If reading the sources fails, the error is printed and the rows added so far are kept.
    try {
      RemoveChartRow row = null;
      this.valueList = new ArrayList<RemoveChartRow>();

      for (final ChartDataSource s : this.chartSourceHandler.chartDataSources()) {
        row = new RemoveChartRow(s);
        this.values().add(row);
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Fires no table event, so the caller must refresh the view.
   */
  public void swap(final int i, final int k) {
    Collections.swap(this.valueList, i, k);
  }
}
