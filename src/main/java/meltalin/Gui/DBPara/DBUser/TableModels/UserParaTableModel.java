/*
 * Shows DBUserPara parameters in five columns: name, description, type text, a Boolean value and a
 * String value. Which value column a row uses depends on its type. Boolean rows fill and unlock
 * column 3. String, blob-image and blob-file rows fill and unlock column 4. The other value cell
 * returns null and stays locked. Name, description and type are read-only in the table. The list
 * is created lazily through values(), and edits are written straight into the DBUserPara objects.
 */
package meltalin.Gui.DBPara.DBUser.TableModels;

import java.util.ArrayList;
import java.util.ResourceBundle;

import meltalin.Derby.DBUserPara;
import meltalin.Gui.Common.MyTableModel;
import meltalin.Gui.DBPara.DBUser.Tables.UserParaTable;

public class UserParaTableModel extends MyTableModel
{
  private static final long serialVersionUID = -7967883135393302221L;
  /**
   * The same list object the caller passed in is used, not a copy.
   */
  ArrayList<DBUserPara> valueList = null;
  UserParaTable userParaTable = null;
  public ResourceBundle res = java.util.ResourceBundle.getBundle("res.Res");



  public UserParaTableModel()
  {
  }


  public UserParaTableModel(ArrayList<DBUserPara> valueList, UserParaTable userParaTable)
  {
    this.valueList = valueList;
    this.userParaTable = userParaTable;
    columnNames = new String[]
                  {res.getString("name")
                  ,res.getString("beschreibung")
                  ,res.getString("typ")
                  ,res.getString("bool")
                  ,res.getString("string")
    };
    columnTypes = new Class[]{String.class, String.class, String.class, Boolean.class, String.class};
  }


  @SuppressWarnings("unchecked")
  public ArrayList<DBUserPara> values()
  {
    // A null list becomes an empty one here, so a model built without arguments reports zero rows.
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
    DBUserPara r = values().get(row);
    Object ret = null;
    switch(column)
    {
      case 0:
        ret = r.getName();
        break;

      case 1:
        ret = r.getDescription();
        break;

      case 2:
        ret = r.getTypeToString();
        break;

      // For a row of any other type the cell returns null, which the table shows as an empty
      // checkbox cell.
      case 3:
        // type 1 holds a boolean value
        if(r.getType() == DBUserPara.TYPE_BOOL)
          ret = r.getValueBool();
        break;

      // For any type outside these three, the string cell returns null and appears empty.
      case 4:
        // types 2, 6 and 7 hold a string value
        if(r.getType() == DBUserPara.TYPE_STRING
           || r.getType() == DBUserPara.TYPE_BLOB_IMAGE
           || r.getType() == DBUserPara.TYPE_BLOB_FILE)
          ret = r.getValueString();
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
    DBUserPara r = values().get(row);
    // Editing starts as allowed and is then switched off per column, so only columns 3 and 4 can
    // end up editable, and each only for matching row types.
    boolean ret = true;
    switch(col)
    {
      case 0:
        ret = false;
        break;

      case 1:
        ret = false;
        break;

      case 2:
        ret = false;
        break;

        case 3:
          // This mirrors the test in getValueAt, so a cell is editable exactly when it shows a
          // value.
          if(r.getType() != DBUserPara.TYPE_BOOL)
            ret = false;
          break;

        case 4:
          if(r.getType() != DBUserPara.TYPE_STRING
             && r.getType() != DBUserPara.TYPE_BLOB_IMAGE
             && r.getType() != DBUserPara.TYPE_BLOB_FILE)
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
    DBUserPara r = values().get(row);
    switch(column)
    {
      case 0:
        r.setName((String)value);
        break;

      case 1:
        r.setDescription((String)value);
        break;

      case 2:
        // The type can change which value column applies, so the whole table is refreshed to
        // redraw and re-lock both value cells of the row.
        r.setTypeFromString((String)value);
        fireTableDataChanged();
        break;

      case 3:
        // The cast assumes the Boolean editor that column 3's declared class selects.
        r.setValueBool(((Boolean)value).booleanValue());
        break;

      case 4:
        r.setValueString((String)value);
        break;
    }
  }


  /**
   * getRow
   *
   * @param row int
   * @return DBUserPara
   */
  public DBUserPara getRow(int row)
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
    // A full refresh is fired because later rows move up one index.
    values().remove(row);
    fireTableDataChanged();
  }

}
