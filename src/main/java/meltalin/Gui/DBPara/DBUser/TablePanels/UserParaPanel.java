/*
 * Shows the parameter table of one DBUser in a titled panel with a 483 by 300 viewport. The
 * constructor runs init, which builds the table, sets the border and hands the table to
 * MyTablePanel, and then jbInit, which only sets the bounds; exceptions are printed, not rethrown.
 */
package meltalin.Gui.DBPara.DBUser.TablePanels;

import java.awt.Dimension;

import javax.swing.BorderFactory;

import meltalin.Derby.DBUser;
import meltalin.Gui.Common.MyTablePanel;
import meltalin.Gui.DBPara.DBUser.Tables.UserParaTable;

public class UserParaPanel extends MyTablePanel
{
  private static final long serialVersionUID = -6063436367599067131L;
  UserParaTable paraTable = null;
  DBUser dbUser = null;

  public UserParaPanel(DBUser dbUser)
  {
    super(false);
    this.dbUser = dbUser;
    try
    {
      init();
      jbInit();
    }

    catch(Exception exception)
    {
      exception.printStackTrace();

    }

  }


  private void jbInit() throws Exception
  {
    // Fixed bounds of 400 by 150 at the origin; they are set after init.
    this.setBounds(0, 0, 400, 150);
  }

  public void init()
  {
    paraTable = new UserParaTable(dbUser);
    paraTable.setPreferredScrollableViewportSize(new Dimension(483, 300));
    String title = res.getString("userpara");
    // The user name is appended only when both the user and its name are non-null.
    if(dbUser != null && dbUser.getName() != null)
      title += ": " + dbUser.getName();
    setBorder(BorderFactory.createTitledBorder(title));
    setTable(paraTable);
  }

  /**
   * Returns only the resource text, without the user name shown in the border.
   */
  public String toString()
  {
    return res.getString("userpara");
  }


    /**
   * getParaTable
   *
   * @return UserParaTable
   */
  public UserParaTable getParaTable()
  {
    return paraTable;
  }




}
