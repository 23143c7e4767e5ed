/*
 * Forwards each action event from MotorParaPanel's Save button to its jBSave_actionPerformed
 * method, keeping the panel it was built with.
 */
package meltalin.Gui.DBPara.DBMotor.TablePanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MotorParaPanel_jBSave_actionAdapter
    implements ActionListener {
  private MotorParaPanel adaptee;

  MotorParaPanel_jBSave_actionAdapter(MotorParaPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBSave_actionPerformed(e);
  }
}
