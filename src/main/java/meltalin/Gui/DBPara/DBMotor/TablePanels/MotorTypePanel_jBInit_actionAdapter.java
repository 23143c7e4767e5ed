/*
 * Routes Swing action events to MotorTypePanel's jBInit_actionPerformed, passing each event
 * through unchanged.
 */
package meltalin.Gui.DBPara.DBMotor.TablePanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MotorTypePanel_jBInit_actionAdapter
    implements ActionListener {
  private MotorTypePanel adaptee;

  MotorTypePanel_jBInit_actionAdapter(MotorTypePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBInit_actionPerformed(e);
  }
}
