/*
 * Shows the text table in a dialog: the constructor lays out a TextPanel inside a centred
 * JRootPane, packs the window and then sets the localized title. Closing the window is routed
 * through DBTextDialogWindowAdapter to this_windowClosing, and the dialog disposes itself when
 * closed.
 */
package meltalin.Gui.DBPara.DBText;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JRootPane;

import meltalin.Gui.DBPara.DBText.TablePanels.TextPanel;
import meltalin.Gui.MainFrame;

/**
 * Das Dialogfenster für die Texttabelle.
 */
public class DBTextDialog extends JDialog {
	private static final long serialVersionUID = 7126514476501532886L;
	/** Resource-Bundle */
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");
	JRootPane panelCenter = new JRootPane();
	TextPanel textPanel = new TextPanel();
	MainFrame owner;
    public DBTextDialog() {
        // Uses a fresh plain Frame as owner, so the owner field ends up null and the dialog is not
        // modal.
        this(new Frame(), "Texte", false);
    }

    /**
     * Konstruktor
     * @param owner owner-Frame
     * @param title Titel
     * @param modal modal
     */
    public DBTextDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		// Only a MainFrame owner is kept; null or any other Frame, such as the null passed by
		// main, leaves the field null.
		this.owner = owner instanceof MainFrame ? (MainFrame)owner : null;
		// Any failure in layout or packing, or a missing bundle key, is printed and the dialog is
		// still returned, possibly half built.
		try {
          	this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		    jbInit();
		    pack();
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
        this.setTitle("MeltaLin - " + res.getString("text")); 
        this.validate();
	}
    /**
     * Initialisieren 
     * @throws Exception bei Fehlern der Initialisierung
     */
    private void jbInit() throws Exception {
  		   this.addWindowListener(new DBTextDialogWindowAdapter(this));
 		   panelCenter.setLayout(new BorderLayout());
 		   panelCenter.setMinimumSize(new Dimension(900, 600));
 		   this.getContentPane().add(panelCenter, BorderLayout.CENTER);
 		   
 		   // Textpanel
 		   panelCenter.add(textPanel,  BorderLayout.CENTER);
    }
    /**
     * Main
     * @param args Parameter
     */
    public static void main(String[] args) {
        DBTextDialog dialog = new DBTextDialog(null, "text", true);
        // These bounds replace the size computed by pack in the constructor.
        dialog.setBounds(100, 20, 950, 600);
        dialog.setVisible(true);
    }

 	/**
	 * Closing-Event 
	 * @param e Ereignis
	 */
	public void this_windowClosing(WindowEvent e) {
	}
}
