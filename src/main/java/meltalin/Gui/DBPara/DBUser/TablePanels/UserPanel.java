/*
 * A titled panel that holds a UserTable and handles its new, save and delete buttons by overriding
 * MyTablePanel handlers. The constructor builds the table around the given SelectListener and
 * hands it to the inherited setTable. Save is delegated to the SelectListener, and New appends an
 * empty user created by MotorDB. Delete asks for confirmation, removes the row from the model,
 * then calls userTable.save(). Exceptions in these steps are printed and not rethrown.
 */
package meltalin.Gui.DBPara.DBUser.TablePanels;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import meltalin.Derby.DBUser;
import meltalin.Gui.Common.MyTablePanel;
import meltalin.Gui.Common.SelectListener;
import meltalin.Gui.DBPara.DBUser.TableModels.UserTableModel;
import meltalin.Gui.DBPara.DBUser.Tables.UserTable;
import meltalin.Motor.MotorDB;
import meltalin.Para.Para;

public class UserPanel extends MyTablePanel
{
  private static final long serialVersionUID = -6063436367599067131L;
  UserTable userTable = null;
  SelectListener selectListener = null;

  public UserPanel(SelectListener selectListener)
  {
    this.selectListener = selectListener;
    try
    {
      jbInit();
      // userTable stays null until init runs, so the other methods depend on this call succeeding.
      init();
    }

    catch(Exception exception)
    {
      exception.printStackTrace();

    }

  }


  private void jbInit() throws Exception
  {
  }

  public void init()
  {
    userTable = new UserTable(selectListener);
    userTable.setPreferredScrollableViewportSize(new Dimension(300, 100));
    String title = res.getString("benutzer");
    setBorder(BorderFactory.createTitledBorder(title));
    setTable(userTable);
  }

  public void setSelectedRow()
  {
    // The row is found from the current user in the default Para settings, then selected and
    // passed to transferSelected.
    int row = userTable.getUserIndex(Para.getDefault().getUser());
    userTable.setRowSelectionInterval(row,row);
    userTable.transferSelected();
  }

  public String toString()
  {
    // This returns the same localized text that init uses for the border title.
    return res.getString("benutzer");
  }


  @Override
  public void jBSave_actionPerformed(ActionEvent e)
  {
    try
    {
      // Without a SelectListener the save button does nothing.
      if(selectListener != null)
      {
        selectListener.save();
      }

    }
    catch(Exception e1)
    {
      e1.printStackTrace();
    }
  }


  @Override
  public void jBNew_actionPerformed(ActionEvent e)
  {
    try
    {
      // The new user starts with empty text values and false, and its name is checked only once it
      // is typed into the name cell.
      DBUser dbUser = MotorDB.createUser("", "", "", "", false);
      userTable.add(dbUser);
    }
    catch(Exception e1)
    {
      e1.printStackTrace();
    }
  }


  @Override
  public void jBDelete_actionPerformed(ActionEvent e)
  {
    try
    {
      int selected = userTable.getSelectedRow();
      // getSelectedRow returns -1 when nothing is selected, and then the click is ignored.
      if(selected >= 0)
      {
        UserTableModel m = (UserTableModel)userTable.getModel();
        DBUser p = m.values().get(selected);
        if(JOptionPane.showConfirmDialog(this,
                                         p.getName() + " / " + p.getDescription() + "  " + res.getString("loeschen") + "?",
                                         "",
                                         JOptionPane.OK_CANCEL_OPTION,
                                         JOptionPane.QUESTION_MESSAGE)
           == JOptionPane.OK_OPTION)
        {
          // The row is removed from the model before userTable.save() runs, so the save works on
          // the shortened list; on Cancel nothing changes.
          m.removeRow(selected);
          userTable.save();
        }
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }


  /**
   * getUserTable
   *
   * @return UserTable
   */
  public UserTable getUserTable()
  {
    return userTable;
  }


}
