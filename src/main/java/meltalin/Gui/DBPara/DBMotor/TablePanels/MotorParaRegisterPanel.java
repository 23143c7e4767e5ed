/*
 * Shows a register parameter table for one DBMotorModel and a pair of type values inside a scroll
 * pane. The constructor stores the model and both types, then init builds the table from those
 * fields, and jbInit centres the holder panel in a BorderLayout.
 */
package meltalin.Gui.DBPara.DBMotor.TablePanels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import meltalin.Derby.DBMotorModel;
import meltalin.Gui.DBPara.DBMotor.Tables.MotorParaRegisterTable;

public class MotorParaRegisterPanel
    extends JPanel {
  private static final long serialVersionUID = -6063436367599067131L;
  public ResourceBundle res = ResourceBundle.getBundle("res.Res");
  JPanel jPTable = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  MotorParaRegisterTable paraRegisterTable = null;
  DBMotorModel dbMotorModel = null;
  /**
   * The -1 defaults are always replaced by the constructor before the table is built.
   */
  int type1 = -1;
  int type2 = -1;

  public MotorParaRegisterPanel(DBMotorModel dbMotorModel, int type1, int type2) {
    this.dbMotorModel = dbMotorModel;
    // The types must be stored before init runs, because init reads the fields rather than the
    // constructor arguments.
    this.type1 = type1;
    this.type2 = type2;
    try {
      init();
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout());
    this.add(jPTable, BorderLayout.CENTER);
  }

  public void init() {
    paraRegisterTable = new MotorParaRegisterTable(dbMotorModel, type1, type2);
    paraRegisterTable.setPreferredScrollableViewportSize(new Dimension(700, 360));
    jScrollPane1.setViewportView(paraRegisterTable);
    jPTable.add(jScrollPane1);
  }

  public MotorParaRegisterTable getParaRegisterTable() {
    return paraRegisterTable;
  }

}
