/*
 * Panel for the general system parameters, showing a SysParaTableAllg with the new and delete
 * buttons hidden. Saving stores the table and then reads Log, LogSerial and PathMasterData back
 * from the database into the shared Para default instance. Exceptions from saving or reloading are
 * only printed.
 */
package meltalin.Gui.DBPara.DBSys.TablePanels;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import meltalin.Derby.DBSysPara;
import meltalin.Gui.Common.MyTablePanel;
import meltalin.Gui.DBPara.DBSys.Tables.SysParaTableAllg;
import meltalin.Motor.MotorDB;
import meltalin.Para.Para;

public class SysParaPanelAllg extends MyTablePanel
{
	private static final long serialVersionUID = -6063436367599067131L;
	
	SysParaTableAllg sysParaTableAllg = null;

	public SysParaPanelAllg()
  {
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
	}

  public void init(){
  	jBNew.setVisible(false);
  	jBDelete.setVisible(false);
		sysParaTableAllg = new SysParaTableAllg();
		sysParaTableAllg.setPreferredScrollableViewportSize(new Dimension(700,430));
    setTable(sysParaTableAllg);
  }

	public String toString() {
        return res.getString("syspara");
  }
	
	@Override
  public void jBSave_actionPerformed(ActionEvent e)
  {
		try
    {
			sysParaTableAllg.save();
			// gespeicherte Werte an Para weitergeben, sonst schreibt Para.setPara() die alten zurueck
			Para para = Para.getDefault();
			// Each flag is read back from the stored parameters, with false passed as the fallback
			// argument.
			para.setLog(DBSysPara.getSysParaBool(MotorDB.getFactory(), "Log", false));
			para.setLogSerial(DBSysPara.getSysParaBool(MotorDB.getFactory(), "LogSerial", false));
			// The stored path is passed through Para's buildPath before it replaces the current
			// master data path.
			para.setPathMasterData(para.buildPath(DBSysPara.getSysParaString(MotorDB.getFactory(), "PathMasterData"), "", true));
    }
    catch(Exception e1)
    {
      e1.printStackTrace();
    }
	}
}
