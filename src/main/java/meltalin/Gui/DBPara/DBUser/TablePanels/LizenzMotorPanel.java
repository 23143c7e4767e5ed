/*
 * Shows the motor licence table of one DBUser in a titled panel, with two buttons that mark every
 * row active or inactive. The constructor runs init, which builds the table, sets the border and
 * hands the table to MyTablePanel via setTable, and then jbInit, which adds the buttons to the
 * inherited jPButtons panel at the top. Each button handler rewrites the active flag of every
 * LizenzMotorData in the table's list and then reloads the table model.
 */
package meltalin.Gui.DBPara.DBUser.TablePanels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import meltalin.Derby.DBUser;
import meltalin.Gui.Common.MyTablePanel;
import meltalin.Gui.DBPara.DBUser.LizenzMotorData;
import meltalin.Gui.DBPara.DBUser.TableModels.LizenzMotorTableModel;
import meltalin.Gui.DBPara.DBUser.Tables.LizenzMotorTable;

public class LizenzMotorPanel extends MyTablePanel
{
  private static final long serialVersionUID = -6063436367599067131L;
  LizenzMotorTable lizenzMotorTable = null;
  public JButton jBAll = new JButton();
  public JButton jBNone = new JButton();
  DBUser dbUser = null;

  public LizenzMotorPanel(DBUser dbUser)
  {
    super(false);
    this.dbUser = dbUser;
    try
    {
      // init runs before jbInit, and any exception from either step is only printed, so the panel
      // can be left partly built.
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
    jBAll.setText(res.getString("auswaehlen"));
    jBNone.setText(res.getString("abwaehlen"));
    jBAll.addActionListener(new LizenzMotorPanel_jBAll_actionAdapter(this));
    jBNone.addActionListener(new LizenzMotorPanel_jBNone_actionAdapter(this));
    jPButtons.setPreferredSize(new Dimension(360, 40));
    jPButtons.add(jBAll);
    jPButtons.add(jBNone);
    // The button bar goes in the NORTH region.
    add(jPButtons, BorderLayout.NORTH);
  }


  public void init()
  {
    lizenzMotorTable = new LizenzMotorTable(dbUser);
    lizenzMotorTable.setPreferredScrollableViewportSize(new Dimension(360, 260));
    String title = res.getString("motors");
    // Without a user or a user name, the title is just the "motors" text; for a user named x it
    // becomes "<motors text>: x".
    if(dbUser != null && dbUser.getName() != null)
      title += ": " + dbUser.getName();
    setBorder(BorderFactory.createTitledBorder(title));

    setTable(lizenzMotorTable);
  }



  public String toString()
  {
    return res.getString("motors");
  }


  /**
   * jBAll_actionPerformed
   *
   * @param e ActionEvent
   */
  public void jBAll_actionPerformed(ActionEvent e)
  {
    // Each element of the table's list is cast to LizenzMotorData, so any other element type
    // throws ClassCastException; the model is reloaded once, after all flags are set.
    for(Object o: lizenzMotorTable.list)
    {
      ((LizenzMotorData)o).setActive(true);
    }
    ((LizenzMotorTableModel)lizenzMotorTable.getModel()).reload();
  }

  /**
   * jBNone_actionPerformed
   *
   * @param e ActionEvent
   */
  public void jBNone_actionPerformed(ActionEvent e)
  {
    // Same as jBAll_actionPerformed but clears the flag.
    for(Object o: lizenzMotorTable.list)
    {
      ((LizenzMotorData)o).setActive(false);
    }
    ((LizenzMotorTableModel)lizenzMotorTable.getModel()).reload();
  }



  /**
   * getLizenzMotorTable
   *
   * @return LizenzMotorTable
   */
  public LizenzMotorTable getLizenzMotorTable()
  {
    return lizenzMotorTable;
  }


}
