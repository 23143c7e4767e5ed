/*
 * Builds the user administration dialog: a north row with the user list on the left and the
 * licence panel on the right, and a centred JRootPane with user parameters on the left and licence
 * motors on the right. The dialog registers itself as SelectListener of the UserPanel. selected
 * swaps the three detail panels for ones built from the chosen DBUser, and save writes the user,
 * parameter and licence-motor tables in that order. The detail panels start out built for null.
 */
package meltalin.Gui.DBPara.DBUser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import meltalin.Derby.DBUser;
import meltalin.Gui.Common.SelectListener;
import meltalin.Gui.DBPara.DBUser.TablePanels.LizenzMotorPanel;
import meltalin.Gui.DBPara.DBUser.TablePanels.UserPanel;
import meltalin.Gui.DBPara.DBUser.TablePanels.UserParaPanel;
import meltalin.Gui.MainFrame;

/**
 * Das Dialogfenster für die User-Tabelle.
 */
public class DBUserDialog extends JDialog implements SelectListener {
	private static final long serialVersionUID = 7126514476501532886L;
	/** Resource-Bundle */
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");
    JRootPane panelCenter = new JRootPane();
    JPanel panelNorth = new JPanel();
    UserPanel userPanel;
    LizenzPanel lizenzPanel;
    UserParaPanel userParaPanel;
    LizenzMotorPanel lizenzMotorPanel;
    MainFrame owner;
   
    public DBUserDialog() {
        this(new Frame(), "Benutzer", false);
    }

	/**
	 * Konstruktor
	 * @param owner owner
	 * @param title title
	 * @param modal modal
	 */
    public DBUserDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		// Only a MainFrame owner is kept; null, as passed by main, leaves the field null.
		this.owner = owner instanceof MainFrame ? (MainFrame)owner : null;
		try {
          	this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		    jbInit();
		    pack();
		    // Must follow jbInit, since it dereferences userPanel, which jbInit creates.
		    init();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}
	/**
	 * Initialisieren
	 */
	public void init(){
        this.invalidate();
        this.setTitle("MeltaLin - " + res.getString("user")); 
        userPanel.setSelectedRow();
        this.validate();
	}
    /**
     * Initialisieren 
     * @throws Exception bei Fehlern der Initialisierung
     */
    private void jbInit() throws Exception {
  		   this.addWindowListener(new DBUserDialogWindowAdapter(this));
 		   panelCenter.setLayout(new BorderLayout());
 		   panelCenter.setMinimumSize(new Dimension(900, 600));

 		   
 		   this.getContentPane().add(panelNorth, BorderLayout.NORTH);
 		   
 		   this.getContentPane().add(panelCenter, BorderLayout.CENTER);
 		   
 		   // Userparameterpanel
 		   userParaPanel = new UserParaPanel(null);
 		   panelCenter.add(userParaPanel, BorderLayout.WEST);
 		   
 		   lizenzMotorPanel = new LizenzMotorPanel(null);
 		   panelCenter.add(lizenzMotorPanel,  BorderLayout.EAST);
 		   
 		   panelNorth.setLayout(new BorderLayout());

 		   // Userpanel
 		   userPanel = new UserPanel(this);
 		   // Widths 527 and 402 give a north row 929 pixels wide and 180 high.
 		   userPanel.setPreferredSize(new Dimension(527, 180));
 		   panelNorth.add(userPanel, BorderLayout.WEST);
 		   
 		   // Lizenzpanel
 		   lizenzPanel = new LizenzPanel(null);
 		   lizenzPanel.setPreferredSize(new Dimension(402, 180));
 		   panelNorth.add(lizenzPanel, BorderLayout.EAST);

    }
    /**
     * Main
     * @param args Parameter
     */
    public static void main(String[] args) {
        DBUserDialog dialog = new DBUserDialog(null, "user", true);
        dialog.setBounds(100, 20, 950, 600);
        dialog.setVisible(true);
    }

 	/**
	 * Closing-Ereignis
	 * @param e e
	 */
	public void this_windowClosing(WindowEvent e) {
	}
	@Override
	public void selected(Object object) {
		// This invalidate and the closing validate make the container lay out again after the
		// panels are exchanged.
		this.invalidate();
		
		// The null checks cover a jbInit that failed before creating a panel.
		if(userParaPanel != null)
		   panelCenter.remove(userParaPanel);
		
		// The selection must be a DBUser or null; any other object throws ClassCastException here.
		userParaPanel = new UserParaPanel((DBUser)object);
		panelCenter.add(userParaPanel, BorderLayout.WEST);
		
		if(lizenzMotorPanel != null)
        	panelCenter.remove(lizenzMotorPanel);
        
        lizenzMotorPanel = new LizenzMotorPanel((DBUser)object);
        panelCenter.add(lizenzMotorPanel,  BorderLayout.EAST);
        
		if(lizenzPanel != null)
			panelNorth.remove(lizenzPanel);
		
		lizenzPanel = new LizenzPanel((DBUser)object);
		// Each new LizenzPanel needs the preferred size set again, as it is a fresh instance.
		lizenzPanel.setPreferredSize(new Dimension(402, 180));
		panelNorth.add(lizenzPanel, BorderLayout.EAST);
		this.validate();
	}
	@Override
	public void save() {
		// One try covers all three saves, so an exception in an earlier table skips the later ones
		// and is only printed.
		try {
			// Alle Tabellendaten abspeichern
	  	   userPanel.getUserTable().save();
	  	   userParaPanel.getParaTable().save();
	  	   lizenzMotorPanel.getLizenzMotorTable().save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
