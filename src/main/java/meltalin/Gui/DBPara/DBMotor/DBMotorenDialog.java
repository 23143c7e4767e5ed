/*
 * Builds the motor parameter window from three panels: the type panel in the west and the model
 * panel in the east of a top strip, with the parameter panel filling the centre. The type and
 * model panels get this dialog as their SelectListener. Choosing a type rebuilds the model panel
 * for that type, and choosing a model rebuilds the parameter panel for that model. When the window
 * closes, an owning MainFrame reloads its motor panel.
 */
package meltalin.Gui.DBPara.DBMotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorType;
import meltalin.Gui.Common.SelectListener;
import meltalin.Gui.DBPara.DBMotor.TablePanels.MotorModelPanel;
import meltalin.Gui.DBPara.DBMotor.TablePanels.MotorParaPanel;
import meltalin.Gui.DBPara.DBMotor.TablePanels.MotorTypePanel;
import meltalin.Gui.MainFrame;

public class DBMotorenDialog extends JDialog implements SelectListener
{
    private static final long serialVersionUID = 7126514476501532886L;
    /**
     * Localized labels come from the bundle res.Res, and getString throws MissingResourceException
     * for an unknown key.
     */
    public ResourceBundle res = ResourceBundle.getBundle("res.Res");
    JRootPane panelCenter = new JRootPane();
    JPanel panelNorth = new JPanel();
    /**
     * The model and parameter panels start with no type or model selected, so they begin empty
     * until selected() replaces them.
     */
    MotorParaPanel motorParaPanel = new MotorParaPanel(null);
    MotorModelPanel motorModelPanel = new MotorModelPanel(null, this);
    MotorTypePanel motorTypePanel = new MotorTypePanel(this);

    /**
     * Set only when the owner frame is a MainFrame, otherwise null.
     */
    MainFrame owner;


    public DBMotorenDialog()
    {
        // A new, unowned Frame serves as the parent, and the dialog is not modal.
        this(new Frame(), "Parametrierung", false);
    }

    public DBMotorenDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
        this.owner = owner instanceof MainFrame ? (MainFrame) owner : null;
        // Any exception while building is printed rather than thrown, so the constructor returns
        // even if the layout is incomplete.
        try
        {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            // The order matters: components are added first, pack() then sizes the window from
            // them, and init() sets the title last.
            jbInit();
            pack();
            init();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void init() 
    {
        // The invalidate/validate pair makes the container lay itself out again after the title
        // change.
        invalidate();
        setTitle("MeltaLin - " + res.getString("motoren"));
        validate();
    }
    
    private void jbInit() throws Exception {
        addWindowListener(new WindowClosingAdapter(this));
        panelCenter.setLayout(new BorderLayout());
        // The minimum size of 900 by 700 applies to the inner root pane, not to the dialog window.
        panelCenter.setMinimumSize(new Dimension(900, 700));
        getContentPane().add(panelCenter, BorderLayout.CENTER);

        panelNorth.setLayout(new BorderLayout());
        panelCenter.add(panelNorth, BorderLayout.NORTH);
        panelNorth.add(motorTypePanel, BorderLayout.WEST);
        panelNorth.add(motorModelPanel, BorderLayout.EAST);

        panelCenter.add(motorParaPanel, BorderLayout.CENTER);
    }

    public static void main(String[] args) 
    {
        // This standalone entry point opens the dialog modal with no owner, so setVisible blocks
        // until the window is closed.
        DBMotorenDialog dialog = new DBMotorenDialog(null, "parametrierung", true);
        dialog.setBounds(100, 20, 900, 600);
        dialog.setVisible(true);
    }

    /** @see SelectListener#selected(Object) */
    public void selected(Object selection) 
    {
        // A type selection replaces only the model panel. The old panel is removed before the new
        // one goes into the same EAST slot, and validate() lays the strip out again.
        if(selection instanceof DBMotorType)
        {
            invalidate();
            panelNorth.remove(motorModelPanel);
            motorModelPanel = new MotorModelPanel((DBMotorType)selection, this);
            panelNorth.add(motorModelPanel, BorderLayout.EAST);
            validate();
        }
        else if(selection instanceof DBMotorModel)
        {
            invalidate();
            panelCenter.remove(motorParaPanel);
            motorParaPanel = new MotorParaPanel((DBMotorModel)selection);
            panelCenter.add(motorParaPanel, BorderLayout.CENTER);
            validate();
        }
    }

    public void this_windowClosing(WindowEvent e) 
    {
        // Without a MainFrame owner there is nothing to refresh.
        if (owner != null)
            owner.loadMotorPanel();
    }

    /** @see SelectListener#save() */
    public void save()
    {
        
    }
}
