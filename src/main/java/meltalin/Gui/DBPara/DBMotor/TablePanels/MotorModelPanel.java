/*
 * Shows the motor models of one motor type in a table and lets the user add, delete and save them.
 * The constructor stores the type and the selection listener, init builds the MotorModelTable from
 * them and installs it through setTable, and the handlers below then work on that table. With no
 * type given, the panel offers no editing: the New, Delete and Save buttons are hidden and the
 * title carries no type name. Exceptions from building or saving are printed and not passed on.
 */
package meltalin.Gui.DBPara.DBMotor.TablePanels;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorType;
import meltalin.Gui.Common.MyTablePanel;
import meltalin.Gui.Common.SelectListener;
import meltalin.Gui.DBPara.DBMotor.TableModels.MotorModelTableModel;
import meltalin.Gui.DBPara.DBMotor.Tables.MotorModelTable;
import meltalin.Motor.MotorDB;

public class MotorModelPanel
    extends MyTablePanel {
  private static final long serialVersionUID = -6063436367599067131L;
  MotorModelTable modelTable = null;
  SelectListener selectMotorListener = null;
  DBMotorType dbMotorType = null;


  public MotorModelPanel(DBMotorType dbMotorType, SelectListener selectMotorListener) {
    this.dbMotorType = dbMotorType;
    this.selectMotorListener = selectMotorListener;
    try {
      // init creates modelTable, which every handler dereferences; if init throws, the table stays
      // null.
      init();
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setBounds(0, 0, 450, 150);
  }

  public void init() {
    modelTable = new MotorModelTable(dbMotorType, selectMotorListener);
    modelTable.setPreferredScrollableViewportSize(new Dimension(280, 100));
    String title = res.getString("motormodels");
    if (dbMotorType != null) {
      title += ": " + dbMotorType.getName() + " " + dbMotorType.getDescription();
    }
    else {
      jBNew.setVisible(false);
      jBDelete.setVisible(false);
      jBSave.setVisible(false);
    }
    setBorder(BorderFactory.createTitledBorder(title));
    setTable(modelTable);
  }

  public String toString() {
    return res.getString("motormodels");
  }

  public void jBSave_actionPerformed(ActionEvent e) {
    try {
      modelTable.save();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void jBNew_actionPerformed(ActionEvent e) {
    try {
      // A new model starts with 0 and two empty strings under the panel's type. It is added to the
      // table first, and its parameters are set up by MotorDB.initMotorPara afterwards.
      DBMotorModel dbMotorModel = MotorDB.createMotorModel(dbMotorType, 0, "", "");
      modelTable.add(dbMotorModel);
      MotorDB.initMotorPara(dbMotorModel);

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void jBDelete_actionPerformed(ActionEvent e) {
    try {
      // getSelectedRow returns -1 when nothing is selected, so no dialog opens then; otherwise the
      // index is used unchanged to pick from the model's values.
      int idx = modelTable.getSelectedRow();
      if (idx >= 0) {
        MotorModelTableModel modelTableModel = (MotorModelTableModel) modelTable.getModel();
        DBMotorModel dbMotorModel = modelTableModel.values().get(idx);
        int i = JOptionPane.showConfirmDialog(this, dbMotorModel.getName() + " " +
                                              dbMotorModel.getDescription() + "  " +
                                              res.getString("loeschen") + "?", "", JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.QUESTION_MESSAGE);
        if (i == JOptionPane.OK_OPTION) {
          // The row is removed only after OK, and save then writes the table back, so a cancelled
          // dialog leaves the data as it was.
          modelTableModel.removeRow(idx);
          modelTable.save();
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public MotorModelTable getModelTable() {
    return modelTable;
  }

}
