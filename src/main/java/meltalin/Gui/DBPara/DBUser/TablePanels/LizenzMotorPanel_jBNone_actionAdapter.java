/*
 * Forwards each action event from its button to LizenzMotorPanel.jBNone_actionPerformed, which
 * clears the active flag on every row.
 */
package meltalin.Gui.DBPara.DBUser.TablePanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LizenzMotorPanel_jBNone_actionAdapter implements ActionListener
{
  private LizenzMotorPanel adaptee;

  LizenzMotorPanel_jBNone_actionAdapter(LizenzMotorPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBNone_actionPerformed(e);
  }
}
