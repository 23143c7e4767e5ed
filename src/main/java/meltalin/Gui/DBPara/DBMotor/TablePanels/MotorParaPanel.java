/*
 * Edits the parameters of one motor model in a tabbed pane next to a Save button. The general
 * parameter panel is always added, and three register panels (expert, TYPE_KUNDE and status with
 * online) are added only when MotorDB.isHPath returns false for the model. Save writes each
 * created table in turn, general first; a failure in one skips the rest and is only printed.
 */
package meltalin.Gui.DBPara.DBMotor.TablePanels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorParaRegister;
import meltalin.Gui.Common.ButtonFactory;
import meltalin.Motor.MotorDB;

public class MotorParaPanel
    extends JPanel {
  private static final long serialVersionUID = -6063436367599067131L;
  ResourceBundle res = ResourceBundle.getBundle("res.Res");
  JButton jBSave = new JButton();
  JPanel jPButtons = new JPanel();
  JPanel jPPara = new JPanel();
  MotorParaAllgPanel motorParaAllgPanel = null;
  MotorParaRegisterPanel motorParaRegisterPanelExpert = null;
  MotorParaRegisterPanel motorParaRegisterPanelKunde = null;
  MotorParaRegisterPanel motorParaRegisterPanelOnline = null;
  DBMotorModel dbMotorModel = null;
  JTabbedPane tabbedPane = null;

  public MotorParaPanel(DBMotorModel dbMotorModel) {
    this.dbMotorModel = dbMotorModel;
    try {
      // jbInit must run before init: init adds tabs to tabbedPane and may hide jBSave, and jbInit
      // sets up both, so the reverse order would throw on the null tabbedPane.
      jbInit();
      init();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout());
    jPButtons.setPreferredSize(new Dimension(100, 10));
    this.add(jPButtons, BorderLayout.EAST);
    // The button created in the field declaration is replaced by the factory button here; the
    // listener and the visibility change in init both apply to this one.
    jBSave = ButtonFactory.getDefault().getButton(ButtonFactory.SAVE);
    jBSave.addActionListener(new MotorParaPanel_jBSave_actionAdapter(this));
    jPButtons.add(jBSave);
    jPPara.setPreferredSize(new Dimension(750, 10));
    this.add(jPPara, BorderLayout.WEST);
    tabbedPane = new JTabbedPane(JTabbedPane.TOP);
    jPPara.add(tabbedPane);
  }

  public void init() {
    String fieldName = res.getString("motorpara");
    // A null model, or a model with no name, gets the plain title and no Save button, so nothing
    // can be written from this panel.
    if ( (dbMotorModel != null) && (dbMotorModel.getName() != null)) {
      fieldName += ": " + dbMotorModel.getName() + " "
          + dbMotorModel.getDescription();
    }
    else {
      jBSave.setVisible(false);
    }
    setBorder(BorderFactory.createTitledBorder(fieldName));
    motorParaAllgPanel = new MotorParaAllgPanel(dbMotorModel);
    tabbedPane.add(motorParaAllgPanel, res.getString("allgemein"));

    // When isHPath is true the three register fields stay null, which is why the save handler
    // checks each of them.
    if (!MotorDB.isHPath(dbMotorModel)) {
      motorParaRegisterPanelExpert = new MotorParaRegisterPanel(dbMotorModel,
          DBMotorParaRegister.TYPE_EXPERT, DBMotorParaRegister.TYPE_NONE);
      motorParaRegisterPanelKunde = new MotorParaRegisterPanel(dbMotorModel,
          DBMotorParaRegister.TYPE_KUNDE, DBMotorParaRegister.TYPE_NONE);
      // Unlike the other two register panels, which pass TYPE_NONE, this one pairs TYPE_STATUS
      // with TYPE_ONLINE as its second type.
      motorParaRegisterPanelOnline = new MotorParaRegisterPanel(dbMotorModel,
          DBMotorParaRegister.TYPE_STATUS, DBMotorParaRegister.TYPE_ONLINE);
      tabbedPane.add(motorParaRegisterPanelExpert, res.getString("expertreg"));
      tabbedPane.add(motorParaRegisterPanelKunde, res.getString("kundereg"));
      tabbedPane.add(motorParaRegisterPanelOnline, res.getString("onlinereg"));
    }
  }

  public void jBSave_actionPerformed(ActionEvent e) {
    try {
      // No null check is needed here because init creates motorParaAllgPanel before any register
      // panel.
      motorParaAllgPanel.getParaTable().save();
      if (motorParaRegisterPanelExpert != null) {
        motorParaRegisterPanelExpert.getParaRegisterTable().save();
      }
      if (motorParaRegisterPanelKunde != null) {
        motorParaRegisterPanelKunde.getParaRegisterTable().save();
      }

      if (motorParaRegisterPanelOnline != null) {
        motorParaRegisterPanelOnline.getParaRegisterTable().save();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
