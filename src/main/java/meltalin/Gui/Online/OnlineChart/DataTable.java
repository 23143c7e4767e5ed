/*
 * Shows the merged chart data as a read-only Swing table. Its model is a DataTableModel built from
 * a list of ChartDataSource objects. After setChartSourceHandler registers the table as a
 * listener, each change from the handler rebuilds the model from the handler's current sources and
 * resets the column widths. Date cells are drawn with a day-of-week, date and time pattern.
 */
package meltalin.Gui.Online.OnlineChart;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import meltalin.Gui.Common.ChartDataSource;
import meltalin.Gui.Common.ChartSourceHandler;
import meltalin.Gui.Common.DateCellRenderer;
import meltalin.Gui.Common.IChartSourceHandler;
import meltalin.Gui.Common.SaveableJTable;

public class DataTable extends  SaveableJTable implements IChartSourceHandler {

	private static final long serialVersionUID = 361645558380682351L;
	ChartSourceHandler chartSourceHandler = null;

	/**
	 * This constructor creates no DataTableModel, so the table has no time or value columns until
	 * a handler change builds one.
	 */
	public DataTable() {
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public DataTable(ArrayList<ChartDataSource> dataSources) {
		super(true);
		try {
			model = new  DataTableModel(dataSources);
			initModel(model);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		this.setDefaultRenderer(Date.class,
				new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
		initColumnSizes();
	}

	/**
	 * Column widths are fixed: the time column gets 160 pixels and each value column 120, with
	 * automatic resizing turned off. Calling nextElement before any check requires at least one
	 * column, and a DataTableModel always has the time column.
	 */
	@Override
	public void initColumnSizes() {
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		Enumeration colList = this.getColumnModel().getColumns();
		column =(TableColumn) colList.nextElement();
		column.setPreferredWidth(160);
		column.setMinWidth(10);

		while (colList.hasMoreElements()) {
			column =(TableColumn) colList.nextElement();
			column.setPreferredWidth(120);
		}
	}

	/**
	 * The handler must be set before any change notice can arrive, because
	 * chartSourceHandlerChanged reads its sources.
	 */
	public void setChartSourceHandler(ChartSourceHandler chartSourceHandler) {
		this.chartSourceHandler = chartSourceHandler;
		chartSourceHandler.addListener(this);
	}

	@Override
	public void chartSourceHandlerChanged() {
		try {
			model = new DataTableModel(chartSourceHandler.chartDataSources());
			this.initModel(model);
			initColumnSizes();
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		this.validate();
	}

	private void jbInit() throws Exception {
	}
}
