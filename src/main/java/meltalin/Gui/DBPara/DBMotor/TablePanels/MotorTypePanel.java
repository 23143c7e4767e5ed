/*
 * Lists the motor types in a table with add, delete and save actions, and offers an initialisation
 * step when the table starts empty. init builds the MotorTypeTable from the selection listener
 * and, when its list is empty, replaces the usual buttons with an Init button. Pressing Init seeds
 * types through MotorDB.initMotorTypes, restores the buttons and rebuilds the table through init
 * and setTable. Exceptions in the handlers are printed and not passed on.
 */
package meltalin.Gui.DBPara.DBMotor.TablePanels;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import meltalin.Derby.DBMotorType;
import meltalin.Gui.Common.MyTablePanel;
import meltalin.Gui.Common.SelectListener;
import meltalin.Gui.DBPara.DBMotor.TableModels.MotorTypeTableModel;
import meltalin.Gui.DBPara.DBMotor.Tables.MotorTypeTable;
import meltalin.Motor.MotorDB;

public class MotorTypePanel
    extends MyTablePanel {
  private static final long serialVersionUID = -6063436367599067131L;
  MotorTypeTable typeTable = null;
  SelectListener selectMotorListener = null;
  JButton jBInit = new JButton();

  public MotorTypePanel(SelectListener selectMotorListener) {
    this.selectMotorListener = selectMotorListener;
    try {
      // init only creates typeTable; installing it is left to the caller, here and in
      // jBInit_actionPerformed.
      init();
      setTable(typeTable);
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setBounds(0, 0, 450, 150);
    this.setBorder(BorderFactory.createTitledBorder(res.getString("motortypen")));
  }

  public void init() {
    typeTable = new MotorTypeTable(selectMotorListener);
    typeTable.setPreferredScrollableViewportSize(new Dimension(280, 100));
    // Only with an empty list is the Init button added and Save, New and Delete hidden.
    if (typeTable.list.size() == 0) {
      jBInit = new JButton(res.getString("init"));
      jPButtons.add(jBInit);
      jBInit.addActionListener(new MotorTypePanel_jBInit_actionAdapter(this));
      jBSave.setVisible(false);
      jBNew.setVisible(false);
      jBDelete.setVisible(false);
    }
  }

  public String toString() {
    return res.getString("motortypen");
  }

  public void jBSave_actionPerformed(ActionEvent e) {
    try {
      typeTable.save();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void jBNew_actionPerformed(ActionEvent e) {
    try {
      // A new type gets 0 and two empty strings and is only added to the table; unlike a new motor
      // model, no parameters are initialised for it.
      DBMotorType dbMotorType = MotorDB.createMotorType(0, "", "");
      typeTable.add(dbMotorType);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void jBDelete_actionPerformed(ActionEvent e) {
    try {
      // A value of -1 means no row is selected, and then nothing happens.
      int idx = typeTable.getSelectedRow();
      if (idx >= 0) {
        MotorTypeTableModel typeTableModel = (MotorTypeTableModel) typeTable.getModel();
        DBMotorType dbMotorType = typeTableModel.values().get(idx);
        int i = JOptionPane.showConfirmDialog(this, dbMotorType.getName() + " " +
                                              dbMotorType.getDescription() + "  " +
                                              res.getString("loeschen") + "?", "", JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.QUESTION_MESSAGE);
        if (i == JOptionPane.OK_OPTION) {

          // Removal and save happen only after OK, so a cancelled dialog leaves the table as it
          // was.
          typeTableModel.removeRow(idx);
          typeTable.save();
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void jBInit_actionPerformed(ActionEvent e) {
    try {
      MotorDB.initMotorTypes();
      jBSave.setVisible(true);
      jBNew.setVisible(true);
      jBDelete.setVisible(true);
      // The Init button is removed before init runs again; if the list is still empty after
      // initMotorTypes, init adds a fresh Init button and hides the other three buttons once more.
      jPButtons.remove(jBInit);
      init();
      setTable(typeTable);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public MotorTypeTable getTypeTable() {
    return typeTable;
  }

}
