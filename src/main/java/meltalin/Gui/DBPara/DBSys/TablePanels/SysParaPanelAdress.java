/*
 * Panel that shows the address system parameters in a SysParaTableAdress with the new and delete
 * buttons hidden, so rows can only be edited and saved. The constructor builds the table through
 * init, and the save button hands the work to the table. Any exception is printed rather than
 * shown to the user.
 */
package meltalin.Gui.DBPara.DBSys.TablePanels;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import meltalin.Gui.Common.MyTablePanel;
import meltalin.Gui.DBPara.DBSys.Tables.SysParaTableAdress;

public class SysParaPanelAdress extends MyTablePanel
{
	private static final long serialVersionUID = -6063436367599067131L;
	
	SysParaTableAdress sysParaTableAdress = null;

	public SysParaPanelAdress()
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
		sysParaTableAdress = new SysParaTableAdress();
		// Uses a 450x430 viewport, narrower than the general parameter panel's 700.
		sysParaTableAdress.setPreferredScrollableViewportSize(new Dimension(450,430));
    setTable(sysParaTableAdress);
  }

	public String toString() {
        return res.getString("syspara");
  }
	
	@Override
  public void jBSave_actionPerformed(ActionEvent e)
  {
		try
    {
			sysParaTableAdress.save();
    }
    catch(Exception e1)
    {
      e1.printStackTrace();
    }
	}
}
