package meltalin.Gui.DBPara.DBSys.TablePanels;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import meltalin.Gui.Common.MyTablePanel;
import meltalin.Gui.DBPara.DBSys.Tables.SysParaTableAllg;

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
    }
    catch(Exception e1)
    {
      e1.printStackTrace();
    }
	}
}
