/*
 * Swing panel that shows three identity values (device, board and motor) taken from the
 * unchangeable motor parameters. It lets the user read them from the unit, flash a new Modbus
 * address, and load or save archived parameter sets in a chosen folder. A read runs through the
 * header panel's basic read, which calls back isReady, then ready, then init to fill the fields
 * and re-enable the buttons. A write goes through writeParameter, which fills command, keys,
 * values and serToFlash before starting a SetParameter. Its reply arrives in receive, which checks
 * it and also ends in ready. Both paths disable the read and write buttons until ready runs.
 */
package meltalin.Gui.StartUp_Archiv;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import meltalin.Com.ComHandler;
import meltalin.Com.MyComHandler;
import meltalin.Com.ReadyListener;
import meltalin.Com.ReceiveListener;
import meltalin.Function.GetParameter;
import meltalin.Function.SetParameter;
import meltalin.Gui.Common.MyTextField;
import meltalin.Gui.MotorControlPanel;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;
import meltalin.Para.ProtokollParaList;
import meltalin.Tools.BitTool;
import meltalin.Tools.MyTokenizer;

public class StartUpPanel extends JPanel implements ReceiveListener, ReadyListener {

	private static final long serialVersionUID = -5981388466647350070L;
	/**
	 * Supplies every button, label and dialog title text; a missing key throws when the panel is
	 * built.
	 */
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");

	MotorControlPanel motorControlPanel;

	private JPanel parameterPanel;
	private JPanel actionPanel;

	JButton jBRead = new JButton();
	JButton jBWrite = new JButton();

	GetParameter getParameter = null;
	SetParameter setParameter = null;

	/**
	 * Starts as the TYPE_NO_CHANGE motor parameters; an archive read replaces it, and
	 * getMotorParaFromList searches whatever list is current.
	 */
	ArrayList<MotorPara> paraList = new ArrayList<MotorPara>();
	/**
	 * getParameterPanel replaces this with three fields in the order device, board, motor; init
	 * writes indexes 0 to 2 in that same order.
	 */
	StartUpField[] inputFields = new StartUpField[0];

	/**
	 * Parallel arrays handed to SetParameter: for NEW_ADDRESS one key code and one value; other
	 * codes leave them as they were.
	 */
	int[] keys = new int[0];
	int[] values = new int[0];

	/**
	 * Serial number sent with the write; it is reset to 0 on each write, and receive accepts a
	 * reply only while it is above 0.
	 */
	long serToFlash = 0;
	short command = 0;
	/**
	 * Fallback serial used when the header's serial number cannot be parsed.
	 */
	long serNr = 0;
	String lastCode = "";

	/**
	 * Create the panel.
	 */
	public StartUpPanel(MotorControlPanel motorControlPanel) {
		this.motorControlPanel = motorControlPanel;
		// Must be loaded before jbInit, because getParameterPanel looks the three fields up in
		// this list by name.
		paraList = Para.getDefault().getMotorParaList().getListOfType(MotorPara.TYPE_NO_CHANGE);

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// Null layout, so every child relies on its setBounds values.
		this.setLayout(null);
		this.setMinimumSize(new Dimension(800, 750));
		this.add(getParameterPanel());
		this.add(getActionPanel());
	}

	protected JPanel getActionPanel() {
		actionPanel = new JPanel();
		actionPanel.setBorder(new TitledBorder(null, " ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		actionPanel.setBounds(735, 0, 189, 446);
		jBRead.setBounds(22, 45, 145, 30);
		jBRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing happens while a text-field error message is active.
				if (MyTextField.isErrrorMessageActive() == false) {
					motorControlPanel.getPanel_Header().setReadyReadListener(StartUpPanel.this);
					motorControlPanel.getPanel_Header().setAutomaticRead(false);
					// Buttons are disabled only if the read actually started; isReady re-enables
					// them through ready and init.
					if (motorControlPanel.getPanel_Header().startBasicRead(true) == true) {
						enableButtons(false);
					}
				}
			}
		});
		actionPanel.setLayout(null);
		jBRead.setText(res.getString("lesen"));
		actionPanel.add(jBRead);
		jBWrite.setBounds(22, 86, 145, 30);
		jBWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (MyTextField.isErrrorMessageActive() == false && MyTextField.isErrrorMessageActive() == false) {
					// Format is "COMMAND;KEY"; fillKeysAndValuesForFlash splits it at the
					// semicolon.
					String code = "CMD_FLASH_0;NEW_ADDRESS";
					// writeParameter always returns true, so the buttons stay disabled until
					// receive calls ready.
					if (writeParameter(code)) {
						enableButtons(false);
					}
				}
			}
		});
		jBWrite.setText(res.getString("adr_schreiben"));
		jBWrite.setEnabled(true);
		actionPanel.add(jBWrite);
		return actionPanel;
	}

	protected JPanel getParameterPanel() {
		// Built once and cached; later calls return the same panel.
		if (parameterPanel == null) {
			parameterPanel = new JPanel();
			parameterPanel.setLayout(null);
			parameterPanel.setBounds(60, 0, 665, 446);
			int xPos = 10;
			int yPos = 46;
			int index = 0;

			// Fields are placed 50 pixels apart at y = 46, 96 and 146.
			inputFields = new StartUpField[3];
			inputFields[index] = new StartUpField(getMotorParaFromList("device"), xPos, yPos);
			inputFields[index++].addComponents(parameterPanel);
			yPos += 50;

			inputFields[index] = new StartUpField(getMotorParaFromList("platine"), xPos, yPos);
			inputFields[index++].addComponents(parameterPanel);
			yPos += 50;

			inputFields[index] = new StartUpField(getMotorParaFromList("motor"), xPos, yPos);
			inputFields[index++].addComponents(parameterPanel);

			JPanel panel = new JPanel();
			panel.setLayout(null);
			panel.setBorder(new TitledBorder(null, res.getString("archiv"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			panel.setBounds(0, 322, 549, 124);
			parameterPanel.add(panel);

			JButton jbReadPara = new JButton();
			jbReadPara.addActionListener(new JBReadParaActionListener());
			jbReadPara.setText(res.getString("lesen"));
			jbReadPara.setBounds(385, 29, 145, 30);
			panel.add(jbReadPara);

			JButton jBWritePara = new JButton();
			jBWritePara.addActionListener(new JBWriteParaActionListener());
			jBWritePara.setText(res.getString("schreiben"));
			jBWritePara.setEnabled(true);
			jBWritePara.setBounds(385, 71, 145, 30);
			panel.add(jBWritePara);
			
			JLabel label = new JLabel();
			label.setText(res.getString("ordner"));
			label.setBounds(20, 49, 91, 14);
			panel.add(label);
			
			jTFDirectory = new JTextField();
			// Pressing Enter in the folder field stores its text as the master data path.
			jTFDirectory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// bei Enter aufgerufen
				setDir();
				}
			});
			jTFDirectory.setText(Para.getDefault().getPathMasterData());
			jTFDirectory.setColumns(10);
			jTFDirectory.setBounds(20,75,290,26);
			panel.add(jTFDirectory);
			
			
			
			JButton jbSelect= new JButton("...");
			jbSelect.addActionListener(new JBSelectActionListener());
			jbSelect.setBounds(320, 75, 43, 26);
			panel.add(jbSelect);
			
			
			yPos += 50;
		}
		return parameterPanel;
	}
	
	
	/**
	 * Writes the folder text into the shared Para and then calls setPara on it.
	 */
	public void setDir() {
		Para.getDefault().setPathMasterData(jTFDirectory.getText());
		Para.getDefault().setPara();
	}

	/**
	 * Returns the first parameter whose short name contains the search text, ignoring case. For
	 * example, "motor" matches "Motortyp". With no match it returns a fresh MotorPara, so callers
	 * never get null.
	 */
	public MotorPara getMotorParaFromList(String searchString) {
		for (MotorPara m : paraList) {
			if (m.getShortBez().toLowerCase().contains(searchString.toLowerCase())) {
				return m;
			}
		}
		return new MotorPara();
	}

	/**
	 * Schreiben
	 * 
	 * @param code
	 */
	public boolean writeParameter(String code) {
		ProtokollParaList pList = Para.getDefault().getProtokollParaList();
		lastCode = code;

		// Looks up the whole code string; any failure is swallowed and command keeps its earlier
		// value. The switch below overwrites it for the known code.
		try {
			command = (short)pList.searchShortBez(code).getCommand();
		} catch (Exception e) {
		}

		// Cleared so a serial from an earlier write is never reused.
		serToFlash = 0;

		// Only NEW_ADDRESS rebuilds keys and values; any other code would send the arrays left by
		// the previous write.
		switch (code) {
		case "CMD_FLASH_0;NEW_ADDRESS":
			fillKeysAndValuesForFlash(pList, code);
			break;

		}
		setParameter = new SetParameter(0, serToFlash, command, keys, values);
		setParameter.start();
		setParameter.setReceiveListener(this);
		return true;
	}

	public void fillKeysAndValuesForFlash(ProtokollParaList pList, String code) {
		// For "CMD_FLASH_0;NEW_ADDRESS", commandName is "CMD_FLASH_0" and key is "NEW_ADDRESS".
		// Each is resolved to its command number in the protocol list.
		MyTokenizer tokenizer = new MyTokenizer(code, ";");
		String commandName = tokenizer.get(0).trim();
		String key = tokenizer.get(1).trim();
		command = (short) pList.searchShortBez(commandName).getCommand();
		keys = new int[1];
		keys[0] = pList.searchShortBez(key).getCommand();
		if ("CMD_FLASH_0;NEW_ADDRESS".equals(code)) {
			values = new int[1];
			// The new address sent is the Modbus address currently shown in the header panel.
			values[0] = motorControlPanel.getPanel_Header().getModBusAdr();
		} else {
			values = new int[0];
		}
		try {
			// If the header's serial text is not a number, the serNr field is used instead.
			serToFlash = motorControlPanel.getPanel_Header().getSerNr().getAktValue();
		} catch (NumberFormatException e) {
			serToFlash = serNr;
		}
	}

	@Override
	public void receive(byte[] data) {
		// Hides any earlier error before the new reply is judged.
		motorControlPanel.getPanel_Header().setErrorLabelVisible(false);
		String output = "";
		// A non-null setParameter means a write is waiting for this reply; any other reply is
		// reported as a read error.
		if (setParameter != null) {
			// A first byte of 0x99 counts as a failed read; ready(false) then leaves the fields
			// unchanged.
			if (data[0] != (byte) 0x99) {
				boolean ok = false;
				// The reply is accepted only when a serial was sent and its text contains "SNR:".
				if (serToFlash > 0) {
					String dataStr = BitTool.getString(data, 0, data.length);
					if (dataStr.contains("SNR:")) {
						ok = true;
					}
				}
				if (!ok) {
					output = "Seriennr. ungültig!";
					System.out.println(output);
					// Spaces become line breaks, so the message shows on two lines.
					motorControlPanel.getPanel_Header().setErrorLabelText("<html>" + output.replace(" ", "<br>") + "</html>");
					motorControlPanel.getPanel_Header().setErrorLabelVisible(true);
					ready(true);
				} else {
					ready(true);
				}
			} else {
				output = "Lesefehler!";
				output += "<br>Adresse ok?";
				motorControlPanel.getPanel_Header().setErrorLabelText("<html>" + output + "</html>");
				motorControlPanel.getPanel_Header().setErrorLabelVisible(true);
				ready(false);
			}

			// Cleared so a later reply that has no new write behind it takes the error branch.
			setParameter = null;
		} else {
			output = "Lesefehler!";
			output += "<br>Adresse ok?";
			motorControlPanel.getPanel_Header().setErrorLabelText("<html>" + output + "</html>");
			motorControlPanel.getPanel_Header().setErrorLabelVisible(true);
			ready(false);
		}

	}

	/**
	 * Closes and releases the shared ComHandler on success, or when reading was broken off. It
	 * then re-initialises the fields with the header's current device, board and motor values.
	 */
	public void ready(boolean allTrue) {
		ComHandler comHandler = MyComHandler.getDefault().getComHandler();
		if (allTrue || comHandler.isBreakReading()) {
			MyComHandler.deleteDefault();
			comHandler.close();
		}
		init(motorControlPanel.getPanel_Header().getDeviceType().getAktValueToString(),
				motorControlPanel.getPanel_Header().getPlatineType().getAktValueToString(),
				motorControlPanel.getPanel_Header().getMotortype().getAktValueToString(), allTrue);
	}

	public void init(String val1, String val2, String val3, boolean allTrue) {
		// Field texts change only on success; the buttons are re-enabled either way.
		if (allTrue) {
			int index = 0;
			inputFields[index++].setText(val1);
			inputFields[index++].setText(val2);
			inputFields[index++].setText(val3);
		}
		enableButtons(true);
		repaint();
	}

	/**
	 * Enable or disable the read and write buttons
	 * 
	 * @param enable
	 */
	public void enableButtons(boolean enable) {
		jBRead.setEnabled(enable);
		jBWrite.setEnabled(enable);
	}

	@Override
	public void isReady(Object object) {
		ready(true);
	}
	
	private class JBSelectActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			do_jBSelect_actionPerformed(e);
		}
	}
	protected void do_jBSelect_actionPerformed(ActionEvent e) {
		jTFDirectory.setText(ChoosePath(jTFDirectory.getText()));
		setDir();
	}
	
	/**
	 * Opens a folder-only chooser at the given path. On approval it returns the chosen path with a
	 * trailing backslash, for example "C:\data" becomes "C:\data\". On cancel it returns the given
	 * path unchanged.
	 */
	public String ChoosePath(String path){  
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(res.getString("pfad_auswahl"));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setCurrentDirectory(new File(path));
		int returnVal = chooser.showDialog (this, res.getString("pfad_auswahl"));
		if(returnVal == JFileChooser.APPROVE_OPTION){
			String pathNew = chooser.getSelectedFile().getPath().toString() + "\\";
			return pathNew;
		}
		return path;
	}
	
	private JTextField jTFDirectory;
	private class JBReadParaActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			do_jBReadPara_actionPerformed(e);
		}
	}
	/**
	 * Reading uses each panel's getParaList, while writing uses getParaListAktuell.
	 */
	protected void do_jBReadPara_actionPerformed(ActionEvent e) {
		ArchivParameter archivParameter = new ArchivParameter(paraList, 
				motorControlPanel.getPanelDefault().getParaList(), 
				motorControlPanel.getPanelExpert().getParaList(),
				motorControlPanel.getPanelKunde().getParaList()
				);
		// On success the startup list is replaced, and the three fields are refreshed from it by
		// name. The default, expert and customer panels then receive their archived lists.
		if (archivParameter.read()) {
			paraList = archivParameter.getParaStartup();
			init(getMotorParaFromList("device").getAktValueToString(), 
					getMotorParaFromList("platine").getAktValueToString(), 
					getMotorParaFromList("motor").getAktValueToString(), true);
			motorControlPanel.getPanelDefault().setParaList(archivParameter.getParaListDefault());
			motorControlPanel.getPanelExpert().setParaList(archivParameter.getParaListExpert());
			motorControlPanel.getPanelKunde().setParaList(archivParameter.getParaListKunde());
		}
	}
	private class JBWriteParaActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			do_jBWritePara_actionPerformed(e);
		}
	}
	protected void do_jBWritePara_actionPerformed(ActionEvent e) {
		ArchivParameter archivParameter = new ArchivParameter(paraList, 
				motorControlPanel.getPanelDefault().getParaListAktuell(), 
				motorControlPanel.getPanelExpert().getParaListAktuell(),
				motorControlPanel.getPanelKunde().getParaListAktuell()
				);
		// A failed write shows an error dialog saying that not all parameters have values yet.
		if (!archivParameter.write()) {
			JOptionPane.showMessageDialog(this, "Parameter konnten nicht geschrieben werden!\r\n"
					+ "Werte noch unvollständig!\r\nZunächst alle Parameter auslesen bzw mit Werten füllen!", "Fehler", JOptionPane.ERROR_MESSAGE);
		}
		
	}
}
