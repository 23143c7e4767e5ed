/*
 * Archive panel: choose the master data folder, load a saved parameter set into the StartUp panel
 * and the Default, Expert and Kunde panels, or save their current values. Both actions hand the
 * panels' lists to a fresh ArchivParameter, which runs the file dialog and the file I/O. After a
 * successful read, the lists it returns replace those in the panels, and the StartUp panel is
 * re-initialised from the device, platine and motor values. paraList holds the TYPE_NO_CHANGE
 * parameters and is replaced by the read result.
 */
package meltalin.Gui.StartUp_Archiv;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import meltalin.Gui.MotorControlPanel;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;

/**
 * Alles im Panel "Archiv" wird hier gemacht
 * Standard Actions sind Lesen und Schreiben
 *
 */
public class ArchivPanel extends JPanel {

	private static final long serialVersionUID = -5981388466647350070L;
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");
	MotorControlPanel motorControlPanel;
	ArrayList<MotorPara> paraList=new ArrayList<MotorPara>();
	private JPanel arcPanel;
	String lastCode="";
	private JTextField jTFDirectory;
	/**
	 * Konstructor für das Panel Archiv
	 * @param motorControlPanel
	 */
	public ArchivPanel(MotorControlPanel motorControlPanel)
	{
		super();
		this.motorControlPanel=motorControlPanel;
		paraList=Para.getDefault().getMotorParaList().getListOfType(MotorPara.TYPE_NO_CHANGE);
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(null);
		this.setMinimumSize(new Dimension(800, 750));
		this.add(getArcPanel());
	}
	
	protected JPanel getArcPanel()
	{
		// Built once; later calls return the same panel with its buttons and directory field.
		if (arcPanel == null)
		{
			arcPanel = new JPanel();
			arcPanel.setLayout(null);
			arcPanel.setBorder(new TitledBorder(null, res.getString("archiv"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					null, null));
			arcPanel.setBounds(60, 50, 864, 124);
			
			JButton jbReadPara = new JButton();
			jbReadPara.addActionListener(new JBReadParaActionListener());
			
			jbReadPara.setText(res.getString("lesen"));
			jbReadPara.setBounds(700, 29, 145, 30);
			arcPanel.add(jbReadPara);

			JButton jBWritePara = new JButton();
			jBWritePara.addActionListener(new JBWriteParaActionListener());
			jBWritePara.setText(res.getString("schreiben"));
			jBWritePara.setEnabled(true);
			jBWritePara.setBounds(700, 71, 145, 30);
			arcPanel.add(jBWritePara);
			
			JLabel label = new JLabel();
			label.setText(res.getString("ordner"));
			label.setBounds(20, 49, 91, 14);
			arcPanel.add(label);
			
			jTFDirectory = new JTextField();
			// JTextField fires its action on Enter, so typing a path and pressing Enter stores it
			// just as picking one with the ... button does.
			jTFDirectory.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					setDir();
				}
			});
			// The field starts with the stored master data path, the folder where
			// ArchivParameter's file dialogs open.
			jTFDirectory.setText(Para.getDefault().getPathMasterData());
			jTFDirectory.setColumns(10);
			jTFDirectory.setBounds(20, 75, 605, 26);
			arcPanel.add(jTFDirectory);
		    
		    JButton jbSelect = new JButton("...");
		    jbSelect.addActionListener(new JBSelectActionListener());
		    jbSelect.setBounds(635, 75, 43, 26);
		    arcPanel.add(jbSelect);
		}
			
		
		return arcPanel;
	}
	public void setDir()
	{
		// Stores the field text as the master data path and then calls setPara on the shared Para,
		// so later archive dialogs start in this folder.
		Para.getDefault().setPathMasterData(jTFDirectory.getText());
		Para.getDefault().setPara(); 				
	}
	
	public MotorPara getMotorParaFromList(String searchString)
	{
		// Case-insensitive substring match on the short name, and the first hit wins, so searching
		// "motor" also matches any short name that merely contains it. With no hit, a new
		// MotorPara() is returned instead of null, so callers can read its value directly.
		for(MotorPara m: paraList)
		{
			if(m.getShortBez().toLowerCase().contains(searchString.toLowerCase()))
				return m;
		}
			return new MotorPara();
	}
    private class JBSelectActionListener implements ActionListener {
        
        public void actionPerformed(final ActionEvent e) {
            do_jBSelect_actionPerformed(e);
        }
    }

    protected void do_jBSelect_actionPerformed(final ActionEvent e) {
    	// On cancel, ChoosePath returns the old text, so the same path is written back and saved
    	// again.
    	jTFDirectory.setText(ChoosePath(jTFDirectory.getText()));
    	this.setDir();
    }
      
    public String ChoosePath(String path)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(res.getString("pfad_auswahl"));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setCurrentDirectory(new File(path));
		int returnVal = chooser.showDialog(this, res.getString("pfad_auswahl"));
		
		if (returnVal == JFileChooser.APPROVE_OPTION) 
		 {
			// An approved folder gets a trailing backslash, for example C:\data becomes C:\data\.
			String pathNew=chooser.getSelectedFile().getPath().toString()+"\\";
		 	return pathNew;
		 }
		 else
			 return path;

	}


	private class JBReadParaActionListener implements ActionListener {
	
		public void actionPerformed(final ActionEvent e) {
		    do_jBReadPara_actionPerformed(e);
		}
	}
	
	/**
	 * Im Archiv einen Parametersatz Lesen
	 * @param e
	 */
	protected void do_jBReadPara_actionPerformed(final ActionEvent e) {
	
		// Reading passes the panels' getParaList lists, while writing passes getParaListAktuell.
		// ArchivParameter updates the matching entries in these lists.
		ArchivParameter archivParameter=new ArchivParameter(paraList, 
				motorControlPanel.getPanelDefault().getParaList(),
				motorControlPanel.getPanelExpert().getParaList(),
				motorControlPanel.getPanelKunde().getParaList());
		// When read is false, for example because the dialog was cancelled, the panels keep their
		// lists.
		if(archivParameter.read())
		{
			paraList=archivParameter.getParaStartup();
			// The StartUp panel is re-initialised from the device, platine and motor entries of
			// the startup list that was just loaded.
			motorControlPanel.getStartUpPanel().init(
					getMotorParaFromList("device").getAktValueToString(),
					getMotorParaFromList("platine").getAktValueToString(),
					getMotorParaFromList("motor").getAktValueToString(),
					true);
			
			motorControlPanel.getPanelDefault().setParaList(archivParameter.getParaListDefault());
			motorControlPanel.getPanelExpert().setParaList(archivParameter.getParaListExpert());
			motorControlPanel.getPanelKunde().setParaList(archivParameter.getParaListKunde());
		}
	}
	
	
	private class JBWriteParaActionListener implements ActionListener {
		
		public void actionPerformed(final ActionEvent e) {
			do_jBWritePara_actionPerformed(e);
		}
		}
	
	/**
	 * Im Archiv einen Parametersatz schreiben
	 * @param e
	 */
	protected void do_jBWritePara_actionPerformed(final ActionEvent e) {
		ArchivParameter archivParameter=new ArchivParameter(paraList, 
				motorControlPanel.getPanelDefault().getParaListAktuell(),
				motorControlPanel.getPanelExpert().getParaListAktuell(),
				motorControlPanel.getPanelKunde().getParaListAktuell());
		// write is false when the startup, expert or customer list is null, when no line has a
		// value, or when no file was chosen or written.
		if(!archivParameter.write())
		{
			JOptionPane.showMessageDialog(this, 
	    		"Parameter konnten nicht geschrieben werden!\r\n"+
	    		"Werte noch unvollständig!\r\n"+
	    		"Zunächst alle Parameter auslesen bzw mit Werten füllen!",
                    "Fehler", JOptionPane.ERROR_MESSAGE);				
		}
	}
}
