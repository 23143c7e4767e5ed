/*
 * Holds one line of the removal table: a display name, a check-box state and the ChartDataSource
 * the row came from. Both setters raise a dirty flag, even when they set the same value again, and
 * nothing clears it.
 */
package meltalin.Gui.Online.OnlineChart.Remove;

import meltalin.Gui.Common.ChartDataSource;

public class RemoveChartRow {
  String name = null;
  Boolean isSelected = null;
  ChartDataSource chartDataSource = null;
  Object[] o = null;
  boolean isDirty = false;

  public RemoveChartRow(final ChartDataSource chartDataSource) {
    this.chartDataSource = chartDataSource;
    this.name = chartDataSource.getTitle();
    this.isSelected = new Boolean(false);
  }

  /**
   * The first array element must be a String, which becomes the name. No data source is attached,
   * so getChartDataSource returns null for such a row.
   */
  public RemoveChartRow(final Object[] o) {
    this.o = o;
    this.name = (String) o[0];
    this.isSelected = new Boolean(false);
  }

  public ChartDataSource getChartDataSource() {
    return this.chartDataSource;
  }

  public Object[] getObjectArray() {
    return this.o;
  }

  public void setSelected(final boolean isSelected) {
    this.isSelected = new Boolean(isSelected);
    this.isDirty = true;
  }

  public Boolean getIsSelected() {
    return this.isSelected;
  }

  public boolean isSelected() {
    return this.isSelected;
  }

  public String getName() {
    return this.name;
  }

  public void setName(final String name) {
    this.name = name;
    this.isDirty = true;
  }

  public boolean hasChanged() {
    return this.isDirty;
  }
}
