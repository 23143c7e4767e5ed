/*
 * Holds one table row: a timestamp plus a fixed number of BigDecimal slots, one per data column,
 * which stay null until set.
 */
package meltalin.Gui.Online.OnlineChart;

import java.math.BigDecimal;
import java.util.Date;

public class DataRow {

	BigDecimal values [] = null;
	Date time = null;

	public DataRow(long time, int size) {
		this.time = new Date(time);
		values = new BigDecimal[size];
	}

	public BigDecimal getBigDeci(double value) {
		return new BigDecimal(String.valueOf(value));
	}

	public BigDecimal getValue(int index) {
		return values[index];
	}

	public void setValue(int index, BigDecimal value) {
		values[index] = value;
	}

	/**
	 * Converting through String.valueOf keeps the shortest decimal form, so 0.1 stays 0.1 instead
	 * of becoming the exact binary expansion.
	 */
	public void setValue(int index, double value) {
		values[index] = new BigDecimal(String.valueOf(value));
	}

	public Date getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = new Date(time);
	}

}
