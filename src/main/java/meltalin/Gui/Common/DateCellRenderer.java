/*
 * Table cell renderer that shows Date values as text in a chosen date format. The format is built
 * once from a pattern string or supplied through setDateFormat, and setValue uses it on each
 * paint.
 */
package meltalin.Gui.Common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

public class DateCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 7704422426232983803L;

    DateFormat dateFormat;

    // --------------------------------------------------------------
  // Constructors
  // --------------------------------------------------------------
  DateCellRenderer() {

  }

  public DateCellRenderer(String format) {

    this.setDateFormat(new SimpleDateFormat(format));
  }

  // --------------------------------------------------------------
  // Accessors & Overridden
  // --------------------------------------------------------------
  public DateFormat getDateFormat() {
    return this.dateFormat;
  }

  public void setDateFormat(DateFormat df) {
    this.dateFormat = df;
  }

  /**
   * A null cell is shown as an empty string, and a Date is formatted with the current dateFormat.
   */
  protected void setValue(Object value) {
    try {
    	if (value == null) {
        setText("");
      
      } else {
      setText(this.dateFormat.format((Date)value));
      }
    } catch (ClassCastException e) {
      super.setValue(value);
    }
  }
}
