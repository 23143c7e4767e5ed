/*
 * JFreeChart time-series panel that plots every ChartDataSource of a registered
 * ChartSourceHandler, one line per source. Each value is multiplied by a factor and keyed to its
 * millisecond timestamp. Series with the same unit label share a range axis; each new unit gets
 * its own axis, dataset and renderer at the next plot index. timeseriescollection is kept aligned
 * so that entry i is the dataset of axis i. When the handler reports a change, all series are
 * cleared and re-added, colours restart, and the title becomes the handler's time span; line width
 * and font sizes scale with the line thickness from OnlineChartFrame.
 */
package meltalin.Gui.Online.OnlineChart;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import meltalin.Gui.Common.ChartDataSource;
import meltalin.Gui.Common.ChartSourceHandler;
import meltalin.Gui.Common.IChartSourceHandler;
import meltalin.Tools.Toolbox;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

public class TimeValueChart extends JPanel implements IChartSourceHandler {
  private static final long serialVersionUID = -3858264809953145386L;
  protected boolean stack = false;
  ChartSourceHandler chartSourceHandler = null;
  JFreeChart jfreechart = null;
  XYPlot xyplot = null;
  /**
   * Entry i is the dataset drawn against range axis i; createAxis appends one entry for each axis
   * after the first.
   */
  ArrayList<TimeSeriesCollection> timeseriescollection = new ArrayList<TimeSeriesCollection>();
  /**
   * Counts series added since the last clear and picks the next palette colour.
   */
  int coloredLineNumber = 0;
  BorderLayout borderLayout1 = new BorderLayout();
  boolean zeroLine = false;
  String title = null;
  private static Color CHART_COLORS[] = { Color.RED, Color.GREEN, Color.blue,
      Color.CYAN, Color.MAGENTA, Color.ORANGE, Color.pink, Color.GRAY };
  // the first created axis replaces the default range axis instead of adding a new one
  boolean isFirst = true;
  /**
   * Plot index of the most recently created range axis. It only grows, so axes survive clear.
   */
  int currentAxis = 0;
  int factorLine = 1;
  double factorText = 1;
  XYLineAndShapeRenderer renderer0 = null;
  /**
   * Overwritten in createChart by the domain axis label size and then multiplied by factorText for
   * every font; 12 with factorText 1.5 gives 18.
   */
  int size = 12;

  public TimeValueChart(final boolean zeroLine) {
    factorLine = OnlineChartFrame.getLineThick();
    // Text scale grows with line thickness: thickness 1 gives 0.75 + 0.25 = 1.0, and thickness 3
    // gives 0.75 + 0.75 = 1.5.
    factorText = .75 + factorLine / 4.;
    this.zeroLine = zeroLine;
    this.setLayout(this.borderLayout1);
    this.timeseriescollection.add(new TimeSeriesCollection());
    // The first collection becomes dataset 0 of the plot and belongs to the default range axis.
    this.createChart(this.timeseriescollection.get(0));
    final ChartPanel chartpanel = new ChartPanel(this.jfreechart, false);
    chartpanel.setPreferredSize(new Dimension(500, 300));
    chartpanel.setMouseZoomable(true, true);
    this.add(chartpanel, BorderLayout.CENTER);

  }

  /**
   * Same as the other constructor but with a chart title and a wider preferred size; checkTime
   * later replaces the title.
   */
  public TimeValueChart(final boolean zeroLine, final String title) {
    factorLine = OnlineChartFrame.getLineThick();
    factorText = .75 + factorLine / 4.;
    this.zeroLine = zeroLine;
    this.title = title;
    this.setLayout(this.borderLayout1);
    this.timeseriescollection.add(new TimeSeriesCollection());
    this.createChart(this.timeseriescollection.get(0));
    final ChartPanel chartpanel = new ChartPanel(this.jfreechart, false);
    chartpanel.setPreferredSize(new Dimension(1000, 300));
    chartpanel.setMouseZoomable(true, true);
    this.add(chartpanel, BorderLayout.CENTER);

  }

  /*** create a chart with the given xydataset */
  private void createChart(final XYDataset xydataset) {
    // Legend and tooltips are on and URLs off; the axes are labelled "Zeit" and "Wert".
    this.jfreechart = ChartFactory.createTimeSeriesChart("", "Zeit", "Wert", xydataset, true, true, false);
    if (this.title != null) {
      this.jfreechart.setTitle(this.title);
    }
    this.jfreechart.setBackgroundPaint(Color.white);
    this.xyplot = (XYPlot) this.jfreechart.getPlot();
    this.xyplot.setBackgroundPaint(Color.white);
    this.xyplot.setDomainGridlinePaint(Color.black);
    this.xyplot.setRangeGridlinePaint(Color.black);
    this.xyplot.setDomainCrosshairVisible(true);
    this.xyplot.setRangeCrosshairVisible(true);
    this.xyplot.setRangeZeroBaselineVisible(true);
    final BasicStroke s1 = new BasicStroke(this.factorLine, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
    this.renderer0 = (XYLineAndShapeRenderer) this.xyplot.getRenderer(0);
    // Only renderer 0 gets the thick stroke, and only for series 0 to 9. Axes created later use a
    // StandardXYItemRenderer with its own stroke.
    for (int i = 0; i < 10; i++) {
      this.renderer0.setSeriesStroke(i, s1);
    }
    final NumberAxis rangeAxis = (NumberAxis) this.xyplot.getRangeAxis();
    final ValueAxis numberaxis = this.xyplot.getDomainAxis();
    this.size = numberaxis.getLabelFont().getSize();
    numberaxis.setLabelFont(new Font("Tahoma", Font.BOLD, (int) (this.size * this.factorText)));
    rangeAxis.setLabelFont(new Font("Tahoma", Font.BOLD, (int) (this.size * this.factorText)));
    numberaxis.setTickLabelFont(new Font("Tahoma", Font.PLAIN, (int) (this.size * this.factorText)));
    rangeAxis.setTickLabelFont(new Font("Tahoma", Font.PLAIN, (int) (this.size * this.factorText)));
    // With zeroLine false, the range autoscales to the data and need not include zero.
    rangeAxis.setAutoRangeIncludesZero(this.zeroLine);
    this.setFont(new Font("Tahoma", Font.PLAIN, (int) (this.size * this.factorText)));
    this.jfreechart.getLegend().setItemFont(new Font("Tahoma", Font.PLAIN, (int) (this.size * this.factorText)));
  }

  public void addValues(final String title, final String yLable, final double factor, final ArrayList<TimeValue> list) {
    TimeSeries timeseries = null;
    timeseries = new TimeSeries(title, FixedMillisecond.class);
    for (final TimeValue t : list) {
      try {
        // addOrUpdate means a second value at the same millisecond replaces the first instead of
        // adding a point; a value of 2.5 with factor 1000 is plotted as 2500. A point that throws
        // is printed and skipped.
        timeseries.addOrUpdate(new FixedMillisecond(new java.util.Date(t.getTime())), t.getValue() * factor);
      } catch (final Exception ex) {
        ex.printStackTrace();
      }
    }
    timeseries.setDomainDescription(title);
    Color color = null;
    // Colours cycle through the eight palette entries, so the ninth series since the last clear is
    // red again.
    color = TimeValueChart.CHART_COLORS[this.coloredLineNumber % TimeValueChart.CHART_COLORS.length];
    this.coloredLineNumber++;
    this.getAxis(yLable, timeseries, color);
  }

  /**
   * Looks for a range axis whose label equals the unit, ignoring case. If one is found, the series
   * joins that axis's dataset and is coloured at its position there; for example, the third series
   * on axis 1 is renderer 1, series 2. Otherwise a new axis is made, and the series is first in
   * its new dataset, so it takes index 0.
   */
  public NumberAxis getAxis(final String unit, final TimeSeries timeseries, final Color color) {
    NumberAxis numberAxis = null;
    NumberAxis n = null;
    final int count = this.xyplot.getRangeAxisCount();
    int i = 0;
    while (i < count) {
      n = (NumberAxis) this.xyplot.getRangeAxis(i);
      if (n != null && n.getLabel().equalsIgnoreCase(unit)) {
        numberAxis = n;
        this.timeseriescollection.get(i).addSeries(timeseries);
        final int lineNumber = this.timeseriescollection.get(i).getSeriesCount() - 1;
        this.xyplot.getRenderer(i).setSeriesPaint(lineNumber, color);
        break;
      }
      i++;
    }

    if (numberAxis == null) {
      numberAxis = this.createAxis(unit, timeseries);
      this.xyplot.getRenderer(this.currentAxis).setSeriesPaint(0, color);
    }
    return numberAxis;
  }

  /**
   * The first call reuses index 0 and replaces the default axis on the left. Each later call moves
   * to the next index and adds an axis on the right, a fresh dataset and a StandardXYItemRenderer.
   * Axis and dataset are always mapped by the same index.
   */
  public NumberAxis createAxis(final String unit, final TimeSeries timeseries) {
    final NumberAxis numberaxis = new NumberAxis(unit);

    numberaxis.setFixedDimension(10);
    numberaxis.setAutoRangeIncludesZero(this.zeroLine);
    numberaxis.setLabelPaint(Color.black);
    numberaxis.setTickLabelPaint(Color.black);
    numberaxis.setLabelFont(new Font("Tahoma", Font.BOLD, (int) (this.size * this.factorText)));
    numberaxis.setTickLabelFont(new Font("Tahoma", Font.PLAIN, (int) (this.size * this.factorText)));
    if (!this.isFirst) {
      this.currentAxis++;
      this.xyplot.setRangeAxis(this.currentAxis, numberaxis);
      this.xyplot.mapDatasetToRangeAxis(this.currentAxis, this.currentAxis);
      this.xyplot.setRangeAxisLocation(this.currentAxis, AxisLocation.BOTTOM_OR_RIGHT);
      this.timeseriescollection.add(new TimeSeriesCollection());
      this.xyplot.setRenderer(this.currentAxis, new StandardXYItemRenderer());
    } else {
      this.xyplot.setRangeAxis(this.currentAxis, numberaxis);
      this.xyplot.mapDatasetToRangeAxis(this.currentAxis, this.currentAxis);
      this.xyplot.setRangeAxisLocation(this.currentAxis, AxisLocation.BOTTOM_OR_LEFT);
    }

    this.timeseriescollection.get(this.currentAxis).addSeries(timeseries);
    this.isFirst = false;
    // Binding the dataset after the series is added lets the plot draw it at that index.
    this.xyplot.setDataset(this.currentAxis, this.timeseriescollection.get(this.currentAxis));
    return numberaxis;
  }

  /**
   * Empties every dataset but keeps the axes, renderers and currentAxis, so after a clear, units
   * already seen reuse their axes by label.
   */
  public void clear() {
    for (final TimeSeriesCollection t : this.timeseriescollection) {
      t.removeAllSeries();
    }
    this.coloredLineNumber = 0;
  }

  /*
   * @see
   * meltalin.Gui.Common.IChartSourceHandler#setChartSourceHandler(meltalin.Gui.Common.ChartSourceHandler)
   */
  public void setChartSourceHandler(final ChartSourceHandler chartSourceHandler) {
    // Must be called before chartSourceHandlerChanged or checkTime, which read this field. It also
    // registers this panel with the handler as a listener.
    this.chartSourceHandler = chartSourceHandler;
    chartSourceHandler.addListener(this);
  }

  /*
   * @see
   * meltalin.Gui.Common.IChartSourceHandler#chartSourceHandlerChanged()
   */
  public void chartSourceHandlerChanged() {
    // Full rebuild: everything is cleared, then each source is re-added with factor 1, so colours
    // are handed out in source order again.
    this.clear();
    for (final ChartDataSource c : this.chartSourceHandler.chartDataSources()) {
      this.addValues(c.getTitle(), c.getYLable(), 1., c.values());
    }
    this.checkTime();
    this.validate();
    System.gc();
  }

  public void checkTime() {
    String s = "";
    // A minimum time of 0 or less leaves the title empty. Otherwise the title shows the start and
    // end as day.month.year hour:minute, replacing any title passed to the constructor.
    if (this.chartSourceHandler.getMinTime() > 0) {
      s = Toolbox.getTimeString("dd.MM.yyyy HH:mm", this.chartSourceHandler.getMinTime()) + " - "
          + Toolbox.getTimeString("dd.MM.yyyy HH:mm", this.chartSourceHandler.getMaxTime());
    }
    this.jfreechart.setTitle(new TextTitle(s, this.getFont()));

  }
}
