/*
 * Runs the header of the main window: it picks the serial port and Modbus address, shows the motor
 * type and model, the firmware version and serial number, and lets the user read and write the
 * control mode. The detect button starts a chain of device reads. Each GetParameter reply comes
 * back through receive, which finds the pending request by checking which request field is
 * non-null, clears that field and starts the next read: version, then basic data, then model (only
 * during detection), then mode. A failed reply is retried once before readyReadListener hears the
 * result. Choosing a type or model loads that parameter set from the database and notifies
 * readyChangeListener.
 */
package meltalin.Gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import meltalin.Com.ReadyListener;
import meltalin.Com.ReceiveListener;
import meltalin.Com.Serial.PortControl;
import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorPara;
import meltalin.Derby.DBMotorType;
import meltalin.Derby.DBUser;
import meltalin.Derby.DBUserMotorModelRel;
import meltalin.Function.GetParameter;
import meltalin.Function.SetParameter;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Gui.Common.MyTextField;
import meltalin.Gui.Common.SelectPort;
import meltalin.Gui.MotorSteuerung.MotorSteuerungPanel;
import meltalin.Gui.MotorSteuerung.MotorSteuerung_BHL.MotorSteuerungBHLPanel;
import meltalin.Gui.Online.OnlineChart.OnlineChartFrame;
import meltalin.Motor.MotorDB;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;
import meltalin.Para.ProtokollParaList;

public class HeaderPanel extends JPanel implements ReceiveListener {
	private static final long serialVersionUID = -5981388466647350070L;
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");

	private JPanel modbusPanel, versionPanel, modusPanel, motorPanel;	
	public boolean firstRead=true;
	public MyTextField tFModBusAdr;
	JLabel lbError, lblLogo, lblFoto;
	JButton jBWrite;	
	SelectPort selectPort;
	/**
	 * Hears the final outcome of a read chain, and also hears true when a start method is called
	 * while its request is still pending.
	 */
	ReadyListener readyReadListener=null;
	ReadyListener readyChangeListener=null;
	/**
	 * Each request field is non-null only while its request is outstanding, and receive uses this
	 * to route the reply, so a field must be cleared before the next step starts.
	 */
	GetParameter getParameterVersion=null;
	GetParameter getParameterBasic=null;
	GetParameter getParameterModel=null;
	GetParameter getParameterModus=null;
	SetParameter setParameterModus=null;
	private JTextField tfVersion;
	private JTextField tfSerNr;
	
	/**
	 * Filled from read replies; getMotorParaFromList returns an empty MotorPara rather than null,
	 * so after a read these hold either a device value or an empty object.
	 */
	MotorPara paraCustomerNr = new MotorPara();
	MotorPara paraSerNr = new MotorPara();
	MotorPara paraDeviceType = new MotorPara();
	MotorPara paraPlatineType = new MotorPara();
	MotorPara paraMotortype = new MotorPara();
	MotorPara paraVersion = new MotorPara();
	MotorPara paraModus = new MotorPara();
	MotorPara paraModel = new MotorPara();
	
	DBMotorType dbMotorType=null;
	DBMotorModel dbMotorModel=null;

	/**
	 * Parsed again from the address field each time a read starts; startModusWrite uses the last
	 * parsed value.
	 */
	int modBusAdr=0;
	/**
	 * With retries at 1, count lets a failed step run once more before the chain reports failure.
	 */
	int retries=1;
	int count = 0;
	
	JLabel lblVersion;
	
	JComboBox<String> cBType;
	JComboBox<String> cBModel;
	JComboBox<String> cBModus;
	/**
	 * Set to true after a version of 20 or higher is accepted, which makes the later reads use the
	 * default parameter list.
	 */
	boolean automaticRead=false;	
	
	/**
	 * isHPath skips type and model detection in the basic reply, and isErkennung marks a read
	 * started by the detect button and is cleared once that reply is handled.
	 */
	boolean isHPath=false;
	boolean isErkennung=false;
	
	public HeaderPanel() {
		// The field is seeded from the last address that read successfully; exceptions from
		// building the UI are only printed.
		modBusAdr = Para.getDefault().getLastModBusAdrOnline();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// All children use absolute bounds, so any resize or new widget needs explicit
		// coordinates.
		setLayout(null);
		setMinimumSize(new Dimension(800, 750));
		add(getKommunikationPanel());		
		add(getMotorPanel());
		add(getVersionPanel());
		add(getModusPanel());
		
		getLogo();
		getFoto();
		
		JButton btnErkennung = new JButton(res.getString("HeaderPanel.btnErkennung.text"));
		btnErkennung.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Must be set before the read starts, because the basic-data reply checks it to
				// decide whether to map the motor type.
				isErkennung = true;
				startVersionRead(true);
			}
		});
		btnErkennung.setBounds(10, 78, 220, 32);
		add(btnErkennung);
	}
	
	public void getLogo() {
		// Removes the previous label first, so repeated calls from readyTypeModel replace the logo
		// instead of stacking labels; with no image, nothing new is added.
		if ( lblLogo != null )
			remove(lblLogo);
		BufferedImage bi = Para.getDefault().getBufferedImageLogo();
		if ( bi != null) {
			lblLogo = new JLabel();
			lblLogo.setBounds(15, 15, 220, 55);
			add(lblLogo);
			lblLogo.setIcon(new ImageIcon(bi));
		}
	}
	
	public void getFoto() {
		// Works the same way as getLogo, but for the photo at the right edge.
		if ( lblFoto != null )
			remove(lblFoto);
		BufferedImage bi = Para.getDefault().getBufferedImageFoto();
		if ( bi != null) {
			lblFoto = new JLabel();
			lblFoto.setBounds(816, 14, 180, 100);
			add(lblFoto);
			lblFoto.setIcon(new ImageIcon(bi));
		}
	}

	protected JPanel getKommunikationPanel() {
		if (modbusPanel == null) {
			modbusPanel = new JPanel();
			modbusPanel.setLayout(null);
			modbusPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), res.getString("kommunikation"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			modbusPanel.setBounds(235, 9, 110, 105);

			// The bounds 1 and 247 match the Modbus unicast address range.
			tFModBusAdr = new MyTextField(new Integer(1), new Integer(247));
			tFModBusAdr.setBounds(64, 68, 36, 26);
			modbusPanel.add(tFModBusAdr);
			tFModBusAdr.setColumns(10);
			tFModBusAdr.setText(""+Para.getDefault().getLastModBusAdrOnline());

			JLabel lblNewLabel = new JLabel(res.getString("adr"));
			lblNewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			lblNewLabel.setBounds(20, 74, 36, 14);
			modbusPanel.add(lblNewLabel);
			
			selectPort = new SelectPort();
			selectPort.setBounds(10, 34, 90, 27);
			// If the stored port is not among the choices, whatever the combo now shows is written
			// back, so the stored port and the combo agree.
			if ( !selectPort.select(Para.getDefault().getComPort()) )
				setSelectedPort();
			selectPort.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSelectedPort();
				}
			});
			modbusPanel.add(selectPort);
			
			lbError = new JLabel(res.getString("HeaderPanel.lbError.text"));
			lbError.setVerticalAlignment(SwingConstants.BOTTOM);
			lbError.setBounds(10, 18, 74, 14);
			modbusPanel.add(lbError);
			lbError.setForeground(Color.RED);
			lbError.setHorizontalAlignment(SwingConstants.CENTER);			
			lbError.setVisible(false);
			selectPort.select(Para.getDefault().getComPort());
		}
		return modbusPanel;
	}
	
	void setSelectedPort() {
		// Does nothing when no port is selected; otherwise it keeps only the port name.
		PortControl sel = selectPort.getSelected();
		if ( sel != null )
			Para.getDefault().setComPort(sel.getName());
		
	}

	protected JPanel getVersionPanel() {
		if (versionPanel == null) {
			versionPanel = new JPanel();
			versionPanel.setLayout(null);
			versionPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), res.getString("information"), TitledBorder.LEFT, TitledBorder.TOP, null,			null));
			versionPanel.setBounds(581, 9, 106, 105);
						
			// Both fields are display-only and are filled by receive from the version and serial
			// replies.
			tfVersion = new JTextField();
			tfVersion.setEnabled(false);
			tfVersion.setHorizontalAlignment(SwingConstants.CENTER);
			tfVersion.setEditable(false);
			tfVersion.setBounds(56, 31, 41, 26);
			versionPanel.add(tfVersion);
			
			tfSerNr = new JTextField();
			tfSerNr.setBounds(10, 68, 87, 26);
			versionPanel.add(tfSerNr);
			tfSerNr.setEnabled(false);
			tfSerNr.setHorizontalAlignment(SwingConstants.CENTER);
			tfSerNr.setEditable(false);
			
			lblVersion = new JLabel(res.getString("HeaderPanel.lblVersion.text")); 
			lblVersion.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVersion.setBounds(8, 39, 42, 14);
			versionPanel.add(lblVersion);
		}
		return versionPanel;
	}

	protected JPanel getMotorPanel() {
		if (motorPanel == null) {
			motorPanel = new JPanel();
			motorPanel.setLayout(null);
			motorPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Motor", TitledBorder.LEFT, TitledBorder.TOP, null, null));
			motorPanel.setBounds(350, 9, 226, 105);
			cBType = new JComboBox<String>();
			
			cBType.addItemListener(new ItemListener() {				
				@Override
				public void itemStateChanged(ItemEvent e) {
					// A new type invalidates the model list, and running motor control panels and
					// the online chart are stopped, since they were set up for the old motor.
					if (e.getStateChange()==ItemEvent.SELECTED)		{
						dbMotorType = DBMotorType.findByDescription(MotorDB.getFactory(),(String) cBType.getSelectedItem());
						refreshModelComboBox();
						MotorSteuerungPanel.setStarted(false);
						MotorSteuerungBHLPanel.setStarted(false);
						if ( OnlineChartFrame.started)
							OnlineChartFrame.stopChart();
					}						
				}
			});
			
			cBType.setBounds(51, 32, 166, 27);
			motorPanel.add(cBType);

			cBModel = new JComboBox<String>();
			cBModel.addItemListener(new ItemListener() {				
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange()==ItemEvent.SELECTED)		{
						String selectedItem = (String) cBModel.getSelectedItem();		
						// Falls back to the first item when the combo has entries but no
						// selection, so a model lookup is still attempted.
						if ( selectedItem==null && cBModel.getSelectedIndex()<0 && cBModel.getItemCount()>0) {
							selectedItem = cBModel.getItemAt(0);;
							cBModel.setSelectedIndex(0);
						}
						dbMotorModel = DBMotorModel.findByDescription(MotorDB.getFactory(),selectedItem);
						MotorSteuerungPanel.setStarted(false);
						MotorSteuerungBHLPanel.setStarted(false);
						// Loads the type/model parameter set and notifies the change listener.
						readyTypeModel();
												
						if ( OnlineChartFrame.started) 
							OnlineChartFrame.stopChart();
					}						
				}
			});
			cBModel.setBounds(51, 67, 166, 27);				
			motorPanel.add(cBModel);

			JLabel lblModel = new JLabel(res.getString("HeaderPanel.lblModell.text"));
			lblModel.setHorizontalAlignment(SwingConstants.RIGHT);
			lblModel.setBounds(0, 73, 45, 14);
			motorPanel.add(lblModel);

			JLabel lblTyp = new JLabel(res.getString("HeaderPanel.lblTyp.text_1"));
			lblTyp.setHorizontalAlignment(SwingConstants.RIGHT);
			lblTyp.setBounds(0, 38, 45, 14);
			motorPanel.add(lblTyp);

			// The type with id 0 is listed first when it exists, followed by the types linked to
			// the current user.
			DBMotorType type = DBMotorType.get(MotorDB.getFactory(), 0);
			if ( type != null )
				cBType.addItem(type.getDescription());	
			
			DBUser user = Para.getDefault().getUser();
			for ( DBUserMotorModelRel rel : DBUserMotorModelRel.getTypes(user)) {
				type = DBMotorType.get(MotorDB.getFactory(), rel.getDbMotorTypeId());
				cBType.addItem(type.getDescription());
			}			
						
		}
		return motorPanel;
	}
	
	protected JPanel getModusPanel() {
		if (modusPanel == null) {
			modusPanel = new JPanel();
			modusPanel.setLayout(null);
			modusPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), res.getString("modus"), TitledBorder.LEFT, TitledBorder.TOP, null, null));
			modusPanel.setBounds(692, 9, 119, 105);
						
			cBModus = new JComboBox<String>();
			// The blank entry at index 0 means no mode; getAktModus maps indices 1 and 2 to device
			// values.
			cBModus.addItem("");
			for ( String s : Para.modusTexts )
				cBModus.addItem(s);
			cBModus.setBounds(10, 32, 100, 27);					
			cBModus.addActionListener(new ActionListener() {				
				@Override
				public void actionPerformed(ActionEvent e) {
					String selectedItem = (String) cBModus.getSelectedItem();		
					// Choosing the blank entry disables writing; only a mode-read reply with a
					// known value enables it again.
					if ( selectedItem==null || selectedItem.length()==0  )
						jBWrite.setEnabled(false);					
				}
			});			
			modusPanel.add(cBModus);
			
			jBWrite = new JButton();				
			jBWrite.setBounds(10, 64, 100, 30);			
			jBWrite.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startModusWrite();
				}
			});
			jBWrite.setText(res.getString("schreiben"));
			jBWrite.setEnabled(false);
			modusPanel.add(jBWrite);
		}
		return modusPanel;
	}
		
	public void setVerionSernrVisible(boolean visible) {
		versionPanel.setVisible(visible);
	}
	
	public boolean startVersionRead(boolean allways) {
		boolean ret=true;
		// When a version request is pending and allways is false, nothing new is sent; the
		// listener gets true and the method returns false. The retry in receive clears the field
		// first, so its call with false still sends a new request.
		if ( allways == false  &&  getParameterVersion!=null ) {
			if ( readyReadListener!=null )
				readyReadListener.isReady(true);			
			ret = false;			
		} else {
			// new Integer throws NumberFormatException if the address field text is not numeric.
			modBusAdr = new Integer(tFModBusAdr.getText());
			getParameterVersion = new GetParameter(modBusAdr, Para.getDefault().getMotorParaList().searchShortBezInDefault("SOFTWARE_VERSION"));
			getParameterVersion.start();			
			getParameterVersion.setReceiveListener(this);
		}
		return ret;		
	}
	
	public boolean startBasicRead(boolean allways) {
		boolean ret=true;
		if ( allways == false  &&  getParameterBasic!=null ) {
			if ( readyReadListener!=null )
				readyReadListener.isReady(true);
			ret = false;			
		} else {
			modBusAdr = new Integer(tFModBusAdr.getText());	
			// In automatic mode the whole default list is read; otherwise only parameters of type
			// TYPE_NO_CHANGE are read.
			if ( automaticRead )
				getParameterBasic = new GetParameter(modBusAdr, Para.getDefault().getMotorParaList().getDefaultList());
			else					
				getParameterBasic = new GetParameter(modBusAdr, MotorPara.TYPE_NO_CHANGE);
			getParameterBasic.start();
			getParameterBasic.setReceiveListener(this);
		}
		return ret;
	}
	
	public boolean startModelRead() {
		boolean ret=true;
		// There is no force flag; a new request starts only when no model request is pending.
		if ( getParameterModel == null ) {
			modBusAdr = new Integer(tFModBusAdr.getText());	
			getParameterModel = new GetParameter(modBusAdr, Para.getDefault().getMotorParaList().searchShortBezInDefault("MOTOR_MODEL"));
			getParameterModel.start();
			getParameterModel.setReceiveListener(this);
		} else {
			if ( readyReadListener!=null )
				readyReadListener.isReady(true);	
			ret = false;			
		}
		return ret;
	}
	
	public boolean startModusRead() {	
		boolean ret=true;
		if ( getParameterModus == null ) {
			modBusAdr = new Integer(tFModBusAdr.getText());
			// In automatic mode CTRL_MODUS is looked up in the default list; otherwise it is
			// looked up in the current list.
			if ( automaticRead )
				getParameterModus = new GetParameter(modBusAdr, Para.getDefault().getMotorParaList().searchShortBezInDefault("CTRL_MODUS"));
			else
				getParameterModus = new GetParameter(modBusAdr, Para.getDefault().getMotorParaList().searchShortBez("CTRL_MODUS"));
			getParameterModus.start();
			getParameterModus.setReceiveListener(this);
		} else {
			if ( readyReadListener!=null )
				readyReadListener.isReady(true);	
			ret = false;
		}
		return ret;
	}
	
	public void startModusWrite() {			
		ProtokollParaList pList = Para.getDefault().getProtokollParaList();
		int[] keys;
		int[] values;
		long serToFlash=0;
		short command=0;		
		try {
			// If CMD_DRIVE cannot be found, command stays 0 and the write is still sent.
			command = (short) pList.searchShortBez("CMD_DRIVE").getCommand();
		} catch (Exception e) { }
		values = new int[1];
		values[0] = getAktModus();
		keys = new int[1];
		// The request sends one key/value pair: NEW_CTRL_MODUS set to the device value of the
		// selected mode, with serToFlash at 0.
		keys[0] = (short) pList.searchShortBez("NEW_CTRL_MODUS").getCommand();
		setParameterModus = new SetParameter(modBusAdr, serToFlash, command, keys, values);
		setParameterModus.start();
		setParameterModus.setReceiveListener(this);	
	}
	
	public int getModBusAdr() {
		// Reads the text field directly, so it can differ from modBusAdr if the user edited the
		// field after the last read.
		return tFModBusAdr.getIntValue();
	}	
	public void setErrorLabelText(String text) {
		lbError.setText(text);
	}
	public void setErrorLabelVisible(boolean visible) {
		lbError.setVisible(visible);
	}
	public void refreshModelComboBox() {
		cBModel.invalidate();
		cBModel.removeAllItems();
		if ( dbMotorType !=null ) {
			// The blank first entry lets the list start with no model chosen.
			cBModel.addItem(" ");
			DBUser user = Para.getDefault().getUser();
			for ( DBUserMotorModelRel rel : DBUserMotorModelRel.getAll(user, dbMotorType))
				cBModel.addItem(DBMotorModel.get(MotorDB.getFactory(), rel.getDbMotorModelId()).getDescription());				
			if ( cBModel.getItemCount()<=0 )
				cBModel.addItem(" ");
			if ( getParameterBasic==null ) // Nicht beim durchsuchen der Motormodelle, sondern nur bei Auswahl
				cBModel.setSelectedIndex(0);
		}
		cBModel.validate();
	}	
	@Override
	public void receive(byte[] data) {
		lbError.setVisible(false);
		// The branches are tested in chain order (version, basic, model, mode, write), so exactly
		// one pending request should be set when a reply arrives.
		if (getParameterVersion != null) {
			// A reply whose first byte is -103 is handled as a failed read in every branch.
			if ( data[0] != -103 ) {
				boolean ok=true;
				paraVersion = getMotorParaFromList(getParameterVersion.getParaList(), "software_version");
				if ( paraVersion != null )
					if ( tfVersion!=null )
						tfVersion.setText(""+paraVersion.getAktValue());
				// A version below 20 aborts detection with an error box. For example, version 25
				// switches to automatic mode and reads the full default list.
				if ( paraVersion.getAktValue()<20)
					ok = false;
				getParameterVersion = null;
				count=0;
				if ( ok ) {
					automaticRead=true;
					startBasicRead(true);
				} else 
					MyMessageBox.ShowErrorMessage(this, res.getString("error_detection"), res.getString("erkennung"));
			} else {
				getParameterVersion = null;
				// Retry trace with retries at 1: on the first failure 0 < 1, so the read is
				// retried and count becomes 1; on the second failure 1 < 1 is false, so count
				// resets and failure is reported.
				if ( count++ < retries ) 
					startVersionRead(false);					
				else {
					count=0;
					readyRead(false);
				}
			}
		} else if (getParameterBasic != null) {
			if ( data[0] != -103 ) {
				boolean ok=true;
				paraCustomerNr = getMotorParaFromList(getParameterBasic.getParaList(), "kunde");
				paraSerNr = getMotorParaFromList(getParameterBasic.getParaList(), "serial");
				paraDeviceType = getMotorParaFromList(getParameterBasic.getParaList(), "device");
				paraPlatineType = getMotorParaFromList(getParameterBasic.getParaList(), "platine");
				paraMotortype = getMotorParaFromList(getParameterBasic.getParaList(), "motor_typ");
				paraVersion = getMotorParaFromList(getParameterBasic.getParaList(), "software_version");				
				getParameterBasic = null;							
				count=0;										
				if ( paraVersion != null )
					if ( tfVersion!=null )
						tfVersion.setText(""+paraVersion.getAktValue());
				if ( paraSerNr != null )
					tfSerNr.setText(""+paraSerNr.getAktValue());
				// Only a detect-button read outside the H path maps the device motor type to a
				// database type. Selecting it fires the type listener, which refreshes the model
				// list.
				if ( isHPath==false && isErkennung == true) {
					isErkennung=false;
					if ( paraMotortype != null ) {
						int motorType = (int) paraMotortype.getAktValue();
						dbMotorType = DBMotorType.get(MotorDB.getFactory(), motorType);
						if ( dbMotorType != null )
							cBType.setSelectedItem(dbMotorType.getDescription());
						else {
							// For an unknown type the first entry is selected, the model and mode
							// reads are skipped, and the chain ends with success and a parameter
							// reload.
							cBType.setSelectedIndex(0);							
							ok=false;
						}
					}
					if ( ok==true)
						startModelRead();
					else {
						readyRead(true);	
						readyTypeModel();
					}			
				} else {
					// Without detection, the chain goes straight to the mode read.
					startModusRead();
				}
			} else {
				getParameterBasic = null;
				if ( count++ < retries ) 
					startBasicRead(false);					
				else {
					count=0;
					readyRead(false);
				}
			}								
		} else if (getParameterModel != null) {
			if ( data[0] != -103 ) {
				paraModel = getMotorParaFromList(getParameterModel.getParaList(), "model");			
				if ( paraModel != null ) {
					int motorModel = (int) paraModel.getAktValue();
					int i;
					ArrayList<DBMotorModel> list = DBMotorModel.getList(dbMotorType, motorModel);
					// When the database has no model for this type and value, the type's first
					// model is used; an exception such as an empty list leaves the model null.
					if ( list==null || list.size()==0 ) 
						try {
							dbMotorModel =  DBMotorModel.getAll(dbMotorType).get(0);
						} catch (Exception ex) { 
							dbMotorModel=null;
						}						
					else {
						dbMotorModel=null;								
						// Picks the first matching model that also appears in the model combo;
						// selecting it fires the model listener, and both loops stop once a match
						// is found.
						for ( DBMotorModel m : list ) {									
							for ( i=0; i < cBModel.getItemCount(); i++) {
								if ( cBModel.getItemAt(i).compareTo(m.getDescription())==0 ) {
									cBModel.setSelectedItem(m.getDescription());
									dbMotorModel=m;
									break;
								}
							}
							if ( dbMotorModel!=null )
								break;
						}
					}						
				}
				getParameterModel = null;
				count=0;
				// The mode read follows whether or not a model matched.
				startModusRead();
			} else {
				getParameterModel = null;
				if ( count++ < retries ) 
					startModelRead();					
				else {
					count=0;
					readyRead(false);
				}
			}
		} else if (getParameterModus != null) {
			if ( data[0] != -103 ) {
				paraModus = getMotorParaFromList(getParameterModus.getParaList(), "ctrl_modus");	
				if ( paraModus != null ) {
					int motorModus = (int) paraModus.getAktValue();
					// Device value 0 selects the first mode text and 7 selects the second, and
					// either enables writing; other values leave the combo and button unchanged.
					switch ( motorModus ) {
					case 0: 
							cBModus.setSelectedItem(Para.modusTexts[0]);
							jBWrite.setEnabled(true);
							break;
					case 7: 
							cBModus.setSelectedItem(Para.modusTexts[1]);
							jBWrite.setEnabled(true);
							break;
					}						
				}
				getParameterModus = null;
				count=0;
				readyRead(true);
			} else {
				getParameterModus = null;
				if ( count++ < retries ) 
					startModusRead();					
				else {
					count=0;
					readyRead(false);
				}
			}
		} else if (setParameterModus != null ) {
			// The write reply only clears the pending field; its content is not checked.
			setParameterModus = null;
		} else {
			// A reply with no pending request ends the chain as failed and reloads the type/model
			// parameters.
			readyRead(false);
			readyTypeModel();
		}		
	}
	
	public MotorPara getMotorParaFromList(ArrayList<MotorPara> list, String searchString) {
		// Finds the first parameter whose short name contains the search text, ignoring case; if
		// none matches, it returns an empty MotorPara, not null.
		for ( MotorPara m : list ) {
			if ( m.getShortBez().toLowerCase().contains(searchString.toLowerCase()) == true ) 
				return m;
		}				
		return new MotorPara();
	}
	
	public void readyRead(boolean alltrue) {
		// Failure shows the error label and drops any pending basic request. Success saves the
		// address as the last working one and stores the parameters.
		if ( alltrue==false ) {
			setErrorLabelVisible(true);
			getParameterBasic = null;
		} else {
			Para.getDefault().setLastModBusAdrOnline(tFModBusAdr.getIntValue());			
			Para.getDefault().setPara();
			setErrorLabelVisible(false);
		}
		if ( readyReadListener!=null )
			readyReadListener.isReady(alltrue);
	}
	
	public void readyTypeModel()   {		
		boolean ok=false; 
				
		// Parameters are loaded only when both type and model are resolved, and ok reports whether
		// that happened.
		if ( dbMotorType!=null && dbMotorModel!=null) {
			Para.getDefault().getParaFromDB(dbMotorType, dbMotorModel);
			ok=true;
		}		
		// Logo and photo are refreshed only when a change listener is registered.
		if ( readyChangeListener!=null ) {
			getLogo();
			getFoto();
			readyChangeListener.isReady(ok);
		}
		// A model whose database flag Modus is false cannot have its mode written.
		if ( dbMotorModel != null )
			if ( DBMotorPara.get(dbMotorModel, "Modus").getValueBool()==false )
				jBWrite.setEnabled(false);
	}
		
	public void setReadyReadListener(ReadyListener readyReadListener) {
		this.readyReadListener = readyReadListener;
	}

	public void setReadyChangeListener(ReadyListener readyChangeListener) {
		this.readyChangeListener = readyChangeListener;
	}	
		
	public MotorPara getSerNr() {
		return paraSerNr;
	}
		
	public MotorPara getDeviceType() {
		return paraDeviceType;
	}	
	 
	public MotorPara getPlatineType() {
		return paraPlatineType;
	} 
	
	public MotorPara getMotortype() {
		return paraMotortype;
	}
	
	public int getMotortypeSelected() {
		// Maps the shown description back to the database type number.
		return DBMotorType.findByDescription(MotorDB.getFactory(), (String) cBType.getSelectedItem()).getType();
	}
	
	public int getMotormodelSelected() {
		return DBMotorModel.findByDescription(MotorDB.getFactory(),(String) cBModel.getSelectedItem()).getModel();
	}
	
	public int getAktModus() {
		// Reverses the mapping used in receive: index 1 gives 0 and index 2 gives 7. Any other
		// index, including the blank entry, also gives 0.
		int ctrl = cBModus.getSelectedIndex();
		if ( ctrl==1)
			return 0;
		else if (ctrl==2)
			return 7;
		else
			return 0;
	}
	
	public MotorPara getVersion() {
		return paraVersion;
	}
	
	public MotorPara getCustomerNr() {
		return paraCustomerNr;
	}
	
	public MotorPara getModel() {
		return paraModel;
	}
	
	public void setAutomaticRead(boolean automaticRead) {		
		this.automaticRead = automaticRead;
	}
	
	public void setHPath(boolean isHPath) {
		// When true, the basic-data reply goes straight to the mode read and skips type and model
		// detection.
		this.isHPath = isHPath;
	}
}
