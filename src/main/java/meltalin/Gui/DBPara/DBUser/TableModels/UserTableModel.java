/*
 * Lists DBUser entries with name, description and password columns, every cell editable. A new
 * name typed into column 0 first passes through checkName. An empty name, or one already used by
 * another row, shows an error box and leaves the row as it was. An accepted name is stored both as
 * the user's name and as its manager user. Description and password edits are stored without
 * checks, and values() creates the list lazily when none was given.
 */
package meltalin.Gui.DBPara.DBUser.TableModels;

import java.util.ArrayList;
import java.util.ResourceBundle;

import meltalin.Derby.DBUser;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Gui.Common.MyTableModel;
import meltalin.Gui.DBPara.DBUser.Tables.UserTable;

public class UserTableModel extends MyTableModel
{
  private static final long serialVersionUID = -7967883135393302221L;
  /**
   * Holds the caller's list reference, so removals and edits act on the caller's objects.
   */
  ArrayList<DBUser> valueList = null;
  UserTable userTable = null;
  public ResourceBundle res = java.util.ResourceBundle.getBundle("res.Res");



  public UserTableModel()
  {
  }


  public UserTableModel(ArrayList<DBUser> valueList, UserTable userTable)
  {
    this.valueList = valueList;
    this.userTable = userTable;
    columnNames = new String[]
                  {res.getString("name")
                  ,res.getString("beschreibung")
                  ,res.getString("password")};
    columnTypes = new Class[]{String.class, String.class, String.class};
  }


  @SuppressWarnings("unchecked")
  public ArrayList<DBUser> values()
  {
    // Turning a null list into an empty one keeps getRowCount at 0 for a model built without
    // arguments.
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
    DBUser r = values().get(row);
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
        ret = r.getManagerPassword();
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
    DBUser r = values().get(row);
    // All cells are editable, so name rules are enforced in setValueAt through checkName instead.
    boolean ret = true;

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
    DBUser r = values().get(row);
    switch(column)
    {
      case 0:
      {
        String name = (String)value;
        // Name and manager user are only updated together, so a rejected name changes neither.
        if(checkName(name, row))
        {
          r.setName(name);
          r.setManagerUser(name);
        }
        break;
      }

      case 1:
        r.setDescription((String)value);
        break;

      case 2:
        r.setManagerPassword((String)value);
        break;
    }
  }


  /**
   * The row argument excludes the edited row itself, so saving a row under its current name
   * passes. Example: with names "a" and "b", setting row 1 to "a" fails when i is 0, while setting
   * row 0 to "a" succeeds. newName must not be null, since length() is called on it.
   */
  public boolean checkName(String newName, int row)
  {
    if(newName.length() == 0)
    {
      MyMessageBox.ShowErrorMessage(null,
                                    res.getString("ungueltig"),
                                    res.getString("fehler"));
      return false;
    }

    for(int i = 0; i < values().size(); i++)
    {
      if(i != row)
      {
        String name = values().get(i).getName();
        // compareTo is case-sensitive, so "Admin" and "admin" count as different names.
        if(name.compareTo(newName) == 0)
        {
          MyMessageBox.ShowErrorMessage(null,
                                        res.getString("dbuservorhanden"),
                                        res.getString("fehler"));
          return false;
        }
      }
    }
    return true;
  }


  /**
   * getRow
   *
   * @param row int
   * @return DBUser
   */
  public DBUser getRow(int row)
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
    // A full refresh is fired because removing a row shifts the indices of all rows after it.
    values().remove(row);
    fireTableDataChanged();
  }

}
