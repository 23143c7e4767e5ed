/*
 * Merges several ChartDataSource series into one time-indexed table model. Column 0 holds the time
 * and column k holds the values of the k-th source. The constructor copies the source list and
 * builds the column headers and types, then builds the rows. Rows are created by snapping each
 * sample's time onto a grid of 100 or 1000 ms, so samples from different sources that fall on the
 * same grid point share a row. The rows are then sorted by time. The cells cannot be edited from
 * the table.
 */
package meltalin.Gui.Online.OnlineChart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import meltalin.Gui.Common.ChartDataSource;
import meltalin.Gui.Common.MyTableModel;
import meltalin.Gui.Online.OnlinePanel;
import meltalin.Tools.Toolbox;

public class DataTableModel extends MyTableModel {

	private static final long serialVersionUID = -4725324096092939545L;
	ArrayList<ChartDataSource> dataSources = null;
	ArrayList<DataRow> valueList = null;

	public DataTableModel(ArrayList<ChartDataSource> dataSources)
			throws Exception {
		this.dataSources  = new ArrayList<ChartDataSource>(dataSources);
		initColumn();
		init();
	}

	protected void initColumn() {
		ChartDataSource d = null;
		// One column more than there are sources, because column 0 is the time.
		int size = dataSources.size() + 1;
		columnNames = new String[size];
		columnTypes = new Class[size];
		Iterator it = dataSources.iterator();
		int i = 0;
		columnNames[i] = "Zeit";
		while(it.hasNext()) {
			d = (ChartDataSource) it.next();
			i++;
			columnNames[i] = d.getTitle();
		}
		columnTypes[0] = String.class;
		for(int k=1; k<size; k++) {
			columnTypes[k] = BigDecimal.class;
		}
	}


	/**
	 * @return Returns the values.
	 */
	public ArrayList<DataRow> values() {
		if(valueList == null) {
			valueList = new ArrayList<DataRow>();
		}
		return valueList;
	}

	public int getRowCount() {
		return values().size();
	}

	/*
	 * JTable uses this method to determine the default renderer/ editor for
	 * each cell.
	 */
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Column 0 is formatted from the row time. If the time has a millisecond part, it is appended
	 * after a colon, for example 12300 gives the formatted time plus ":300". Any other column
	 * reads the value slot at column - 1.
	 */
	public Object getValueAt(int row, int column) {
		DataRow r = values().get(row);
		Object ret = null;
		if(column==0) {
			long time = r.getTime().getTime();
			if(time % 1000 == 0) {
				ret = Toolbox.getTimeString(time);
			} else {
				ret = Toolbox.getTimeString(time) + ":" + (time%1000);
				System.out.println("Time:" + time + " " +ret);
			}
		} else {
			ret = r.getValue(column - 1);
		}
		return ret;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public void setValueAt(Object value, int row, int column) {
		DataRow r = values().get(row);
		if(column==0) {
			r.setTime(((Date)value).getTime());
		} else {
			r.setValue(column - 1, (BigDecimal)value);
		}
	}

	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	public DataRow getRow(int row) {
		return values().get(row);
	}

	/**
	 * Source i fills slot i of every row it touches. Slots for sources that have no sample at that
	 * rounded time stay null. If one source has two samples that round to the same time, the later
	 * one overwrites the earlier.
	 */
	protected void init() {
		HashMap<Long, DataRow> map = new HashMap<Long, DataRow>();
		DataRow r = null;
		ChartDataSource d = null;
		TimeValue t= null;
		Iterator itD = null;
		int i=0, size = dataSources.size();
		Iterator it = dataSources.iterator();
		Long l = null;
		while(it.hasNext()) {
			d = (ChartDataSource) it.next();
			itD = d.values().iterator();
			while(itD.hasNext()) {
				t = (TimeValue)itD.next();
				l = new Long(round(t.getTime()));
				r = map.get(l);
				if(r == null) {
					r = new DataRow(l.longValue(), size );
					try {
						map.put(l,r);
					} catch(Exception e) {
						map = new HashMap<Long, DataRow>();
						break;
					}
				}
				r.setValue(i, t.getValue());
			}
			i++;
		}
		valueList = new ArrayList<DataRow>(map.values());
		sortByDate(valueList);

	}

	/**
	 * Rounds to the nearest 100 ms when OnlinePanel.getZyklus() is below 1000, otherwise to the
	 * nearest second, with exact halves rounding up. For example, with div 1000, 12345 gives m=345
	 * and becomes 12000, while 12678 becomes 13000. Negative times come back unchanged because m
	 * is then not positive.
	 */
	public long round(long time) {
		long ret = time;
		long div = 1000;
		if(OnlinePanel.getZyklus() < 1000) div = 100;
		long m = time %div;
		if(m>0) {
			if(m<div/2) {
				ret = ret - m;
			} else {
				ret = ret + div - m ;
			}
		}
		return ret;
	}


	/**
	 * Sorts the rows in place, oldest first, using Date.compareTo.
	 */
	public void sortByDate(ArrayList<DataRow> list)
	{
		//create an anonymous class to specify the sorting we want
		Comparator<DataRow> myComparator =  new Comparator<DataRow>()
		{
			public int compare(DataRow o1, DataRow o2)
			{
				int result = 0;
				java.util.Date d1 = o1.getTime();
				java.util.Date d2 = o2.getTime();
				result = d1.compareTo(d2);
				return result;
			}

			@Override
			public boolean equals(Object o) {
				return false;
			}
		};
		Collections.sort(list, myComparator);
	}

	/**
	 * Swaps rows directly in the list and fires no table event.
	 */
	public void swap(int i, int k) {
		java.util.Collections.swap(valueList, i, k);
	}

}
