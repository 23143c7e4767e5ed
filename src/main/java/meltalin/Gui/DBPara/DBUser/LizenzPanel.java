/*
 * Lets the user pick a directory and write a licence file there for one DBUser. The path field
 * starts as the Toolbox path plus a backslash. The "..." button replaces it through a directory
 * chooser. The create button passes the field text to the user's createLicence, then reads a
 * licence back through LicenceObject and shows a confirmation label if that licence has a name.
 */
package meltalin.Gui.DBPara.DBUser;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import meltalin.Common.LicenceObject;
import meltalin.Derby.DBUser;
import meltalin.Gui.DBPara.DBUser.Tables.LizenzMotorTable;
import meltalin.Tools.Toolbox;

/**
 * Das Anzeigepanel der Lizenzerzeugung für einen DBUser.
 */
public class LizenzPanel extends JPanel{
	private static final long serialVersionUID = -6063436367599067131L;
	/** Resource-Bundle */
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");
    LizenzMotorTable lizenzMotorTable = null;
    private JTextField tFLicencePath;
    JLabel lblCreate;
    /**
     * May be null; the title then has no name and the create action does nothing.
     */
    DBUser dbUser = null;

	/**
	 * Konstruktor
	 * @param dbUser DBUser
	 */
    public LizenzPanel(DBUser dbUser) {
    	this.dbUser = dbUser;
       try {
           jbInit();
       } catch (Exception exception) {
           exception.printStackTrace();
       }
    }
    /**
     * Initialisieren
     * @throws Exception bei Fehlern der Initialisierung
     */
    private void jbInit() throws Exception {
       // Title
    	String title = res.getString("lizenz");
    	// The name is appended only when both the user and its name are non-null, giving for
    	// example "title: Name".
    	if(dbUser != null)
    	    if(dbUser.getName() != null)
    		 title += ": " + dbUser.getName();
    	
    	this.setBorder(BorderFactory.createTitledBorder(title));
    	// With no layout manager, each component is placed only by its setBounds call, and a
    	// component without bounds would have zero size.
    	setLayout(null);
    	
    	JLabel lblPfadDerLizenzdatei = new JLabel();
    	lblPfadDerLizenzdatei.setText(res.getString("pfad_lizenz"));
    	lblPfadDerLizenzdatei.setBounds(20, 33, 231, 23);
    	add(lblPfadDerLizenzdatei);
    	
    	tFLicencePath = new JTextField();
    	tFLicencePath.setText(Toolbox.getPath()+"\\");
    	tFLicencePath.setColumns(10);
    	tFLicencePath.setBounds(20, 53, 250, 30);
    	add(tFLicencePath);
    	
    	JButton jBPath = new JButton("...");
    	jBPath.setBounds(275, 53, 43, 30);
    	jBPath.addActionListener(new JBLicencePathActionListener(this));
    	add(jBPath);
    	
    	JButton jBCreate = new JButton(res.getString("create"));
    	jBCreate.setBounds(20, 94, 250, 30);
    	jBCreate.addActionListener(new JBLicenceCreateActionListener(this));
    	add(jBCreate);
    	
    	lblCreate = new JLabel();
    	lblCreate.setText(res.getString("lizenz_ok"));
    	lblCreate.setBounds(20, 130, 231, 14);
    	add(lblCreate);
    	// Hidden until a licence read back after creation has a non-null name.
    	lblCreate.setVisible(false);
    }
    
	/**
	 * Lizenz-Pfad-Button gedrueckt
	 * @param e Ereignis
	 */
	protected void do_jBPath_actionPerformed(ActionEvent e){
		// ChoosePath returns the old text on cancel, so the field then stays unchanged.
		tFLicencePath.setText(ChoosePath(tFLicencePath.getText())); 
	}
	/**
	 * Auswahl eines alternativen Pfades wählen
	 * @param path Pfad, String
	 * @return ausgewaehlter Pfad, String
	 */
    public String ChoosePath(String path){
    	
    	   JFileChooser chooser = new JFileChooser();
    	   chooser.setDialogTitle(res.getString("pfad_auswahl"));
    	   chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    	   chooser.setCurrentDirectory(new File(path));
    	   int returnVal = chooser.showDialog(this, res.getString("pfad_auswahl"));
    	   if(returnVal == JFileChooser.APPROVE_OPTION) {
    		  // The trailing backslash matches the form of the initial field value; choosing
    		  // C:\lic gives "C:\lic\".
    		  String pathNew = chooser.getSelectedFile().getPath().toString()+"\\";
        	  return pathNew;
    	   }
    	   else 
    	      return path;
    }	
    /**
     * Erzeugen der Lizenz
     * @param e Ereignis
     */
    protected void do_jBCreate_actionPerformed(ActionEvent e){
    	// Ohne ausgewaehlten Benutzer kann keine Lizenz erzeugt werden
    	if(dbUser == null)
    	   return;
    	// The field text is passed on unchecked.
    	dbUser.createLicence(tFLicencePath.getText());
    	// readLicence takes no path argument, so this check does not use the chosen directory.
    	LicenceObject licence = LicenceObject.readLicence();
    	
    	// The label is never hidden again here, so after one success it stays visible on later
    	// attempts.
    	if(licence.getName() != null)
    	   lblCreate.setVisible(true);
    	
    }
}
