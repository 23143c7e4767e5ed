package meltalin.Gui.DBPara.DBSys;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;

import meltalin.Gui.DBPara.DBSys.TablePanels.SysParaPanelAdress;
import meltalin.Gui.DBPara.DBSys.TablePanels.SysParaPanelAllg;
import meltalin.Gui.MainFrame;

public class DBSysParaDialog extends JDialog
{
	private static final long serialVersionUID = 7126514476501532886L;
	
  /** Resourcen für interne Languages (res.Res)
   */
  public ResourceBundle res = ResourceBundle.getBundle("res.Res");

  // das Hauptfenster
  MainFrame owner;

  // Basis Dialog Panel
  JRootPane panelCenter = new JRootPane();

  // Einzelne Komponenten
  SysParaPanelAllg sysParaPanelAllg = new SysParaPanelAllg();
  /**
   * Both panels are built when the fields are set up, before the constructor body runs, so
   * jbInit() can add them as tabs.
   */
  SysParaPanelAdress sysParaPanelAdress = new SysParaPanelAdress();


  /** Frame Texte setzen
   */
  public void init()
  {
    // Frame Texte setzen und Länder Resourcen anmelden
    invalidate();
    // A missing "syspara" key throws from getString; during construction the catch block only
    // prints it.
    setTitle("MeltaLin - " + res.getString("syspara"));
    validate();
  }

  /**
   * Construct the dialog
   */
  public DBSysParaDialog()
  {
    // Without arguments a new Frame is used as parent and the dialog is not modal.
    this(new Frame(), "Systemparameter", false);
  }

  /**
   * Construct the dialog
   */
  public DBSysParaDialog(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
    // owner stays null for any parent that is not a MainFrame, including null.
    owner = parent instanceof MainFrame ? (MainFrame)parent : null;
    // Any error while building the dialog is only printed, and the constructor still returns a
    // dialog.
    try
    {
      // beim Schließen wird der Dialog freigegeben
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      jbInit();
      pack();
      // Frame Texte setzen und Länder Resourcen anmelden
      init();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Component initialization
   */
  private void jbInit() throws Exception
  {
    // Windows Listener anhaengen
    addWindowListener(new DBSysParaDialogWindowAdapter(this));

    panelCenter.setLayout(new BorderLayout());
    panelCenter.setMinimumSize(new Dimension(900, 600));

    // die einzelnen Tabs in einer TabbedPane definieren
    JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
    // The tabbed pane sits in the NORTH area of the content pane.
    getContentPane().add(tabbedPane, BorderLayout.NORTH);
    tabbedPane.addTab(res.getString("allgemein"), null, sysParaPanelAllg, null);
    tabbedPane.addTab(res.getString("adressen"), null, sysParaPanelAdress, null);
  }


  // Einsprung zum Testen
  public static void main(String[] args)
  {
    // The parent is null and the dialog is modal, so setVisible(true) blocks until the dialog is
    // closed.
    DBSysParaDialog dialog = new DBSysParaDialog(null, "text", true);
    dialog.setBounds(100, 20, 950, 600);
    dialog.setVisible(true);
  }

  // wird beim Schließen des Fensters aufgerufen
  public void this_windowClosing(WindowEvent e)
  {
  }


}
