/*
 * Table cell renderer that formats Long values with a NumberFormat. The default constructor uses
 * the locale's number format without grouping. Another format can be passed in or set later.
 */
package meltalin.Gui.Common;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

public class LongCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 2695739279098415183L;

	NumberFormat numberFormat;

	// --------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------
	public LongCellRenderer() {
		this.numberFormat = NumberFormat.getInstance();
		// With grouping off, 1234567L shows as "1234567" and not a grouped form such as
		// "1,234,567".
		this.numberFormat.setGroupingUsed(false);
	}

	public LongCellRenderer(NumberFormat numberFormat) {
		this.numberFormat = numberFormat;
	}

	// --------------------------------------------------------------
	// Accessors & Overridden
	// --------------------------------------------------------------
	public NumberFormat getNumberFormat() {
		return this.numberFormat;
	}

	public void setNumberFormat(NumberFormat df) {
		this.numberFormat = df;
	}

	protected void setValue(Object value) {
		try {
			if (value == null) {
				setText("");
			} else {
				// Only a Long passes this cast. An Integer or Double throws ClassCastException and
				// falls back to the default rendering.
				setText(this.numberFormat.format((Long) value));
			}
		} catch (ClassCastException e) {
			super.setValue(value);
		}
	}
}
