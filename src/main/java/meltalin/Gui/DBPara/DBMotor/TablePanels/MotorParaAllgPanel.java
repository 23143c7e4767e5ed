/*
 * Shows the general motor parameter table built from a DBMotorModel inside a scroll pane. The
 * constructor first builds the table and scroll pane in init, then jbInit places the holder panel
 * in the centre of a BorderLayout.
 */
package meltalin.Gui.DBPara.DBMotor.TablePanels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import meltalin.Derby.DBMotorModel;
import meltalin.Gui.DBPara.DBMotor.Tables.MotorParaTable;

public class MotorParaAllgPanel
    extends JPanel {
  private static final long serialVersionUID = -6063436367599067131L;
  public ResourceBundle res = ResourceBundle.getBundle("res.Res");
  JPanel jPTable = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  MotorParaTable paraTable = null;
  DBMotorModel dbMotorModel = null;

  public MotorParaAllgPanel(DBMotorModel dbMotorModel) {
    this.dbMotorModel = dbMotorModel;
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
    paraTable = new MotorParaTable(dbMotorModel);
    // The holder panel keeps JPanel's default FlowLayout, so the scroll pane takes this 700 by 360
    // preferred size instead of stretching.
    paraTable.setPreferredScrollableViewportSize(new Dimension(700, 360));
    jScrollPane1.setViewportView(paraTable);
    jPTable.add(jScrollPane1);
  }

  public MotorParaTable getParaTable() {
    return paraTable;
  }

}
