package meltalin.Gui.Common;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

public class BDCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -1513150178955996899L;
NumberFormat numberFormat;
  public BDCellRenderer() {
    // Without an explicit format, the default-locale number format is used.
    numberFormat = NumberFormat.getInstance();
  }
  /**
   * Erzeugt ein BDCellRenderer
   * @param numberFormat Das verwendete Format
   */
  public BDCellRenderer(NumberFormat numberFormat) {
    this.numberFormat = numberFormat;
  }
  /**
   * Gibt das Format zurück
   * @return NumberFormat
   */
  public NumberFormat getNumberFormat() {
    return numberFormat;
  }
  /**
   * Verändert das verwendete Format
   * @param df NumberFormat
   */
  public void setNumberFormat(NumberFormat df) {
    numberFormat = df;
  }
  /**
   * A null cell shows as empty text. A value the format rejects, such as a non-number, falls back
   * to the default renderer's text.
   */
  protected void setValue(Object value) {
    try {
      if (value == null)
        setText ( "");
      else
        setText(numberFormat.format(value));
    }
    catch (IllegalArgumentException e) {
       super.setValue(value);
     }
  }
}
