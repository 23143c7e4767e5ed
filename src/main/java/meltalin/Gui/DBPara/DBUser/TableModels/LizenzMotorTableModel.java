/*
 * Adapts a list of LizenzMotorData rows to a three-column Swing table model: an editable Boolean
 * "active" flag, then read-only type and model text. The column headers come from the "res.Res"
 * resource bundle, and columnNames and columnTypes are fields that are not declared in this class.
 * All row access goes through values(), so a model built with the no-argument constructor acts as
 * an empty table. Edits write straight into the row objects held in the list, while removeRow and
 * reload tell the view to re-read everything.
 */
package meltalin.Gui.DBPara.DBUser.TableModels;

import java.util.ArrayList;
import java.util.ResourceBundle;

import meltalin.Gui.Common.MyTableModel;
import meltalin.Gui.DBPara.DBUser.LizenzMotorData;
import meltalin.Gui.DBPara.DBUser.Tables.LizenzMotorTable;

public class LizenzMotorTableModel extends MyTableModel
{
  private static final long serialVersionUID = -7967883135393302221L;
  /**
   * The constructor stores the caller's list reference rather than a copy, so the caller sees
   * removals and checkbox changes.
   */
  ArrayList<LizenzMotorData> valueList = null;
  LizenzMotorTable lizenzMotorTable = null;
  public ResourceBundle res = java.util.ResourceBundle.getBundle("res.Res");



  public LizenzMotorTableModel()
  {
  }


  public LizenzMotorTableModel(ArrayList<LizenzMotorData> valueList, LizenzMotorTable lizenzMotorTable)
  {
    this.valueList = valueList;
    this.lizenzMotorTable = lizenzMotorTable;
    columnNames = new String[]
                  {res.getString("active")
                  ,res.getString("typ")
                  ,res.getString("model")};
    columnTypes = new Class[]{Boolean.class, String.class, String.class};
  }


  @SuppressWarnings("unchecked")
  public ArrayList<LizenzMotorData> values()
  {
    // A null list, as the no-argument constructor leaves it, is replaced by an empty one, so
    // getRowCount returns 0 instead of throwing.
    if(valueList == null)
     valueList = new ArrayList();
    return valueList;
  }


  public int getRowCount()
  {
    return values().size();
  }


  public Object getValueAt(int row, int column)
  {
    LizenzMotorData r = values().get(row);
    Object ret = null;
    // Column indices must match the order of columnNames and columnTypes set in the constructor;
    // any other index yields null.
    switch(column)
    {
      case 0:
        ret = r.isActive();
        break;

      case 1:
        ret = r.getType();
        break;

      case 2:
        ret = r.getModel();
        break;
    }
    return ret;
  }


  /**
   * isCellEditable
   *
   * @param row int
   * @param col int
   * @return boolean
   */
  public boolean isCellEditable(int row, int col)
  {
    LizenzMotorData r = values().get(row);
    boolean ret = false;
    // Only the active checkbox can be edited, so setValueAt only ever receives column 0 from the
    // table editor.
    switch(col)
    {
      case 0:
        ret = true;
        break;

      default:
        ret = false;
        break;
    }
    return ret;
  }


  /**
   * setValueAt
   *
   * @param value Object
   * @param row int
   * @param column int
   */
  public void setValueAt(Object value, int row, int column)
  {
    LizenzMotorData r = values().get(row);
    switch(column)
    {
      case 0:
        // The cast relies on column 0 being declared Boolean.class, so the editor hands over a
        // Boolean; no change event is fired for this edit.
        r.setActive(((Boolean)value).booleanValue());
        break;

      default:
        break;
    }
  }


  /**
   * getRow
   *
   * @param row int
   * @return LizenzMotorData
   */
  public LizenzMotorData getRow(int row)
  {
    return values().get(row);
  }


  /**
   * removeRow
   *
   * @param row int
   */
  public void removeRow(int row)
  {
    values().remove(row);
    // A full data-changed event is used because every row after the removed one shifts up by one
    // index.
    fireTableDataChanged();
  }


  /**
   * reload
   */
  public void reload()
  {
    // Call this after the list has been changed from outside so the view re-reads all rows.
    fireTableDataChanged();
  }



}
