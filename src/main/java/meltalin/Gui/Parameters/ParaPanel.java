/*
 * Swing panel that shows up to 16 motor parameters of one type in two columns and reads or writes
 * them on the device. Read goes first through the header's basic read, which calls isReady, which
 * starts a GetParameter. Write, reset, factory setting and flash fill the shared keys/values
 * arrays and start a SetParameter. Both report back to receive, which uses getParameter,
 * setParameter, action, lastCode and writeOneParameter to decide whether the answer ends a read,
 * needs a read-back, or chains the flash command. ready then releases the com handler and
 * re-enables the controls.
 */
package meltalin.Gui.Parameters;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import meltalin.Com.ComHandler;
import meltalin.Com.MyComHandler;
import meltalin.Com.ReadyListener;
import meltalin.Com.ReceiveListener;
import meltalin.Function.GetParameter;
import meltalin.Function.SetParameter;
import meltalin.Gui.Common.CenterPanel;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Gui.Common.MyTextField;
import meltalin.Gui.MotorControlPanel;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;
import meltalin.Para.ProtokollParaList;
import meltalin.Tools.BitTool;
import meltalin.Tools.MyTokenizer;

/**
 * Listens to the header's basic read through isReady and to GetParameter and SetParameter answers
 * through receive.
 */
public class ParaPanel extends JPanel implements ReceiveListener, ReadyListener {

	private static final long serialVersionUID = -5981388466647350070L;

	public ResourceBundle res = ResourceBundle.getBundle("res.Res");

	/**
	 * Values for action; 0 means no follow-up after a write.
	 */
	private static int ACTION_WRITEALL = 1;
	private static int ACTION_FLASH = 2;

	private JPanel parameterPanel;

	private JPanel actionPanel;

	/**
	 * Set by the Write and Flash buttons before writeAll. receive checks it for ACTION_FLASH,
	 * resets it to 0 and sends the flash command.
	 */
	private int action = 0;

	MotorControlPanel motorControlPanel;
	int type;

	JButton jBRead = new JButton();
	JButton jBWrite = new JButton();
	JButton jBReset = new JButton();
	JButton jBFactorySetting = new JButton();
	JButton jBFlash = new JButton();

	boolean received = false;

	/**
	 * receive treats an answer as a read result while getParameter is non-null, otherwise as a
	 * write result when setParameter is non-null.
	 */
	GetParameter getParameter = null;
	SetParameter setParameter = null;

	ArrayList<MotorPara> paraList = new ArrayList<MotorPara>();
	/**
	 * One field per shown parameter, capped at 16; empty until getParameterPanel builds it.
	 */
	ParaInputField[] inputFields = new ParaInputField[0];

	boolean isHPath = false;

	/**
	 * Register keys and values for the next SetParameter; in the 16-slot set commands, key -1
	 * marks an unused slot.
	 */
	int[] keys = new int[0];
	int[] values = new int[0];

	/**
	 * Only flash codes set this to a serial number; writeParameter resets it to 0 before every
	 * other command.
	 */
	long serToFlash = 0;
	short command = 0;

	/**
	 * Fallback serial used when reading the header's serial throws NumberFormatException.
	 */
	long serNr = 0;

	/**
	 * Code of the last write, empty for a single-field write; receive skips the read-back for the
	 * two flash codes.
	 */
	String lastCode = "";
	int modBusAdr = 0;

	/**
	 * Non-null while a single field is written, so receive reads back only that parameter and init
	 * updates only that field.
	 */
	ParaInputField writeOneParameter = null;

	boolean reading = false;

	public ParaPanel(MotorControlPanel motorControlPanel, int type) {

		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent arg0) {
				System.out.println("Focus!!!!!!!!!");
			}
		});

		this.motorControlPanel = motorControlPanel;
		this.type = type;

		// The list, H-path flag and address are taken from the global parameter store once, at
		// construction.
		paraList = Para.getDefault().getMotorParaList().getListOfType(type);
		isHPath = Para.getDefault().getMotorParaList().isHPath();
		modBusAdr = Para.getDefault().getLastModBusAdrOnline();

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setLayout(null);

		setMinimumSize(new java.awt.Dimension(920, 750));

		add(getParameterPanel());
		add(getActionPanel());

	}

	/**
	 * Builds a new action panel on each call, with all buttons disabled until a read finishes.
	 * Write and Reset are added only when the global store allows them; Factory Setting and Flash
	 * are always added.
	 */
	protected JPanel getActionPanel() {
		actionPanel = new JPanel();
		actionPanel.setBorder(new TitledBorder(null, " ", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		actionPanel.setBounds(785, 0, 189, 446);

		jBRead.setBounds(22, 45, 145, 30);
		jBRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Clicks are ignored while a text field shows its error message.
				if (!MyTextField.isErrrorMessageActive())
					readAll();
			}
		});
		actionPanel.setLayout(null);
		jBRead.setText(res.getString("lesen"));
		actionPanel.add(jBRead);

		jBWrite.setBounds(22, 86, 145, 30);
		jBWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (!MyTextField.isErrrorMessageActive()) {
					// ACTION_WRITEALL only marks a plain write, after which receive reads the
					// values back.
					action = ACTION_WRITEALL;
					writeAll();
				}
			}
		});

		jBWrite.setText(res.getString("alleschreiben"));
		jBWrite.setEnabled(false);
		if (Para.getDefault().isWrite_all())
			actionPanel.add(jBWrite);

		jBReset.setBounds(22, 161, 145, 30);
		jBReset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (!MyTextField.isErrrorMessageActive()) {
					if (writeParameter("CMD_MCU_RESET")) {
						enableButtons(false);
					}
				}
			}
		});
		jBReset.setText(res.getString("zurueck"));
		jBReset.setEnabled(false);
		if (Para.getDefault().isReset())
			actionPanel.add(jBReset);

		jBFactorySetting.setBounds(22, 393, 145, 30);
		jBFactorySetting.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (!MyTextField.isErrrorMessageActive()) {
					int ret = MyMessageBox.ShowQuestion(ParaPanel.this, res.getString("parawerkseinst"), res
							.getString("werkseinst"));
					// 0 = confirmed
					if (ret == MyMessageBox.OK_OPTION) {
						if (writeParameter("CMD_FLASH_0;RESTORE_DEFAULT")) {
							enableButtons(false);
						}
					}
				}
			}
		});
		jBFactorySetting.setText(res.getString("werkseinst"));
		jBFactorySetting.setEnabled(false);
		actionPanel.add(jBFactorySetting);

		jBFlash.setBounds(22, 352, 145, 30);
		jBFlash.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// When neither write-all nor write-one is enabled, flash writes the fields without
				// asking; otherwise the user must confirm first.
				if (!Para.getDefault().isWrite_all() && !Para.getDefault().isWrite_one()) {
					// The set command runs first; its answer in receive then triggers flash.
					action = ACTION_FLASH;
					writeAll();
				} else {
					if (!MyTextField.isErrrorMessageActive()) {
						int ret = MyMessageBox.ShowQuestion(ParaPanel.this, res.getString("setpara"), res
								.getString("flash"));
						if (ret == MyMessageBox.OK_OPTION) {
							action = ACTION_FLASH;
							writeAll();
						}
					}
				}
			}
		});
		jBFlash.setText(res.getString("flash"));
		jBFlash.setEnabled(false);
		actionPanel.add(jBFlash);

		return actionPanel;
	}

	protected JPanel getParameterPanel() {
		// Built once; later calls return the cached panel.
		if (parameterPanel == null) {
			parameterPanel = new JPanel();
			parameterPanel.setLayout(null);
			parameterPanel.setBorder(new TitledBorder(null, res.getString("parameter"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			parameterPanel.setBounds(10, 0, 765, 446);

			// Fields are placed 45 px apart from y=78; after index 7 the next column starts 343 px
			// to the right, so 16 fields make two columns of eight.
			int yStart = 78;
			int xPos = 10;
			int yPos = yStart;
			int index = 0;

			// At most 16 fields, matching the 16 key slots of a set command.
			inputFields = new ParaInputField[Math.min(paraList.size(), 16)];

			for (MotorPara motorPara : paraList) {
				inputFields[index] = new ParaInputField(this, motorPara, xPos, yPos);
				inputFields[index].addComponents(parameterPanel);

				yPos += 45;
				if (index == 7) {
					xPos += 343;
					yPos = yStart;
				}
				// Stops after 16 fields; index then equals the number of fields built.
				if (++index > 15) {
					break;
				}
			}

			BufferedImage bufferedImageHelp = null;

			if (type == MotorPara.TYPE_CUSTOMER_CHANGE) {
				bufferedImageHelp = Para.getDefault().getBufferedImageHelpKunde();
			} else if (type == MotorPara.TYPE_EXPERT_CHANGE) {
				bufferedImageHelp = Para.getDefault().getBufferedImageHelpExpert();
			}

			if (bufferedImageHelp != null) {
				int y = 0;
				int h = 0;
				// Below 8 fields the second column is free, so the image goes there. With 8 to 11
				// it goes below the last field of the second column: 10 fields leave yPos = 78 +
				// 2*45 = 168, giving y = 153 and h = 430 - 153 = 277. With 12 or more, y stays 0
				// and the image opens in a dialog.
				if (index < 8) {
					y = yStart;
					h = 300;
				} else if (index < 12) {
					y = yPos - 15;
					h = 430 - y;
				}

				if (y > 0) {
					CenterPanel p = new CenterPanel(bufferedImageHelp);
					// Height is the smaller of the image height and the free space.
					h = Math.min(bufferedImageHelp.getHeight(null), h);
					p.setBounds(447, y, 300, h);
					parameterPanel.invalidate();
					parameterPanel.add(p);
					parameterPanel.validate();
				} else {
					ImageDialog dialog = new ImageDialog(null, "Hilfe", false, bufferedImageHelp);
					dialog.pack();
					h = Math.min(bufferedImageHelp.getHeight(null) + 40, 340);
					dialog.setBounds(1000, 100, 320, h);
					dialog.setVisible(true);
				}
			}

		}
		return parameterPanel;
	}

	/**
	 * The header's basic read runs first and later calls isReady on this panel. Buttons stay
	 * disabled until ready runs.
	 */
	public void readAll() {
		motorControlPanel.getPanel_Header().setReadyReadListener(this);
		motorControlPanel.getPanel_Header().setAutomaticRead(false);
		motorControlPanel.getPanel_Header().setHPath(this.isHPath);
		motorControlPanel.getPanel_Header().startBasicRead(false);
		enableButtons(false);
		reading = true;
	}

	/**
	 * Customer parameters use CMD_SET_3 when the header shows PlatineType 2 with motor type 833 or
	 * 834, otherwise CMD_SET_2. Expert parameters use CMD_SET_1 and default parameters use
	 * CMD_SET_2.
	 */
	public void writeAll() {

		String code = null;

		if (type == MotorPara.TYPE_CUSTOMER_CHANGE) {
			System.out.println(motorControlPanel.getPanel_Header().getPlatineType().getAktValue() + " "
					+ motorControlPanel.getPanel_Header().getMotortype().getAktValue());
			if (motorControlPanel.getPanel_Header().getPlatineType().getAktValue() == 2
					&& (motorControlPanel.getPanel_Header().getMotortype().getAktValue() == 834 || motorControlPanel
							.getPanel_Header().getMotortype().getAktValue() == 833))
				code = "CMD_SET_3";
			else
				code = "CMD_SET_2";
		} else if (type == MotorPara.TYPE_EXPERT_CHANGE) {
			code = "CMD_SET_1";
		} else if (type == MotorPara.TYPE_DEFAULT_CHANGE) {
			code = "CMD_SET_2";
		}
		if (writeParameter(code)) {
			enableButtons(false);
		}
	}

	/**
	 * Called from receive after a set command finishes while action is ACTION_FLASH.
	 */
	public void flash() {
		if (writeParameter("CMD_FLASH_0;REGISTER_FLASH")) {
			enableButtons(false);
		}
	}

	/**
	 * Set codes send all fields, flash codes send one register key, and CMD_MCU_RESET leaves keys
	 * and values as they were.
	 */
	public boolean writeParameter(String code) {
		writeOneParameter = null;
		ProtokollParaList pList = Para.getDefault().getProtokollParaList();
		lastCode = code;
		try {
			// If the lookup fails, command keeps its previous value; for flash codes,
			// fillKeysAndValuesForFlash sets it from the part before the semicolon.
			command = (short) pList.searchShortBez(code).getCommand();
		} catch (Exception e) {
		}
		serToFlash = 0;
		switch (code) {
		case "CMD_FLASH_0;REGISTER_FLASH":
			fillKeysAndValuesForFlash(pList, code);
			break;
		case "CMD_SET_1":
			fillKeysAndValues(pList);
			break;
		case "CMD_SET_2":
			fillKeysAndValues(pList);
			break;
		case "CMD_SET_3":
			fillKeysAndValues(pList);
			break;
		case "CMD_MCU_RESET":
			break;
		case "CMD_FLASH_0;NEW_ADDRESS":
			fillKeysAndValuesForFlash(pList, code);
			break;
		case "CMD_FLASH_0;RESTORE_DEFAULT":
			fillKeysAndValuesForFlash(pList, code);
			break;
		}
		// The address is read from the header at send time, so the current header address is used.
		modBusAdr = motorControlPanel.getPanel_Header().getModBusAdr();

		setParameter = new SetParameter(modBusAdr, serToFlash, command, keys, values);
		setParameter.start();
		setParameter.setReceiveListener(this);
		return true;
	}

	/**
	 * Uses the same command choice as writeAll, but fills only this field's register, or two
	 * registers for a 4-byte value; all other slots keep key -1.
	 */
	public boolean writeParameter(ParaInputField inputField) {
		writeOneParameter = inputField;
		// An empty lastCode, rather than null, makes receive read back only this field.
		lastCode = "";
		enableButtons(false);

		ProtokollParaList pList = Para.getDefault().getProtokollParaList();

		try {
			int type = inputField.getMotorPara().getType();
			if (type == MotorPara.TYPE_CUSTOMER_CHANGE) {
				if (motorControlPanel.getPanel_Header().getPlatineType().getAktValue() == 2
						&& (motorControlPanel.getPanel_Header().getMotortype().getAktValue() == 834 || motorControlPanel
								.getPanel_Header().getMotortype().getAktValue() == 833))
					command = (short) pList.searchShortBez("CMD_SET_3").getCommand();
				else
					command = (short) pList.searchShortBez("CMD_SET_2").getCommand();
			} else if (type == MotorPara.TYPE_EXPERT_CHANGE) {
				command = (short) pList.searchShortBez("CMD_SET_1").getCommand();
			} else if (type == MotorPara.TYPE_DEFAULT_CHANGE) {
				command = (short) pList.searchShortBez("CMD_SET_2").getCommand();
			}
		} catch (Exception e) {
		}
		serToFlash = 0;
		values = new int[16];
		keys = new int[16];
		for (int i = 0; i < 16; i++) {
			keys[i] = -1;
		}
		fillOne(pList, inputField, 0);

		modBusAdr = motorControlPanel.getPanel_Header().getModBusAdr();
		setParameter = new SetParameter(modBusAdr, serToFlash, command, keys, values);
		setParameter.start();
		setParameter.setReceiveListener(this);

		return true;
	}

	/**
	 * Each field takes one slot for a 2-byte value and two for a 4-byte value. fillOne returns the
	 * last slot it used, hence the increment.
	 */
	public void fillKeysAndValues(ProtokollParaList pList) {
		values = new int[16];
		keys = new int[16];
		for (int i = 0; i < 16; i++) {
			keys[i] = -1;
		}
		int index = 0;
		for (int i = 0; i < inputFields.length; i++) {
			index = fillOne(pList, inputFields[i], index);
			index++;
		}
	}

	/**
	 * Keys are found by putting NEW_ before the parameter's short name. A 4-byte value is split:
	 * bytes 0-1 go at index with that key, bytes 2-3 go at index+1 with the key whose name has
	 * every '0' replaced by '1'. Returns the last index used.
	 */
	public int fillOne(ProtokollParaList pList, ParaInputField inputField, int index) {
		try {
			if (inputField.getMotorPara().getAnzBytes() == 2) {
				values[index] = (int) inputField.getValueWithFactor();
				keys[index] = pList.searchShortBez("NEW_" + inputField.getMotorPara().getShortBez()).getCommand();
			} else {
				// 4-byte values are split into two 2-byte registers
				Long l = inputField.getValueWithFactor();
				byte[] b = BitTool.getBytesLong4(l);
				values[index] = BitTool.getInt(b, 0, 2);
				keys[index] = pList.searchShortBez("NEW_" + inputField.getMotorPara().getShortBez()).getCommand();
				index++;
				values[index] = BitTool.getInt(b, 2, 2);
				String bez = inputField.getMotorPara().getShortBez();
				bez = bez.replace('0', '1');
				keys[index] = pList.searchShortBez("NEW_" + bez).getCommand();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * Splits code at ';': the first part names the command, the second the single register key.
	 * Only NEW_ADDRESS sends a value, the header's current address; the other codes send none.
	 */
	public void fillKeysAndValuesForFlash(ProtokollParaList pList, String code) {
		MyTokenizer t = new MyTokenizer(code, ";");
		String c = t.get(0).trim();
		String key = t.get(1).trim();
		command = (short) pList.searchShortBez(c).getCommand();
		keys = new int[1];
		keys[0] = pList.searchShortBez(key).getCommand();
		if ("CMD_FLASH_0;NEW_ADDRESS".equals(code)) {
			values = new int[1];
			values[0] = motorControlPanel.getPanel_Header().getModBusAdr();
		} else {
			values = new int[0];
		}
		try {
			serToFlash = motorControlPanel.getPanel_Header().getSerNr().getAktValue();
		} catch (NumberFormatException e) {
			serToFlash = serNr;
		}
	}

	/**
	 * Handles the answer of a running read or write request.
	 * 
	 * @param data
	 *            the received data
	 */
	@Override
	public void receive(byte[] data) {
		motorControlPanel.getPanel_Header().setErrorLabelVisible(false);
		if (getParameter != null) {
			// A first byte of -103 counts as a failed read: the header shows the read error, and
			// only Read is enabled again.
			if (data[0] != -103) {
				motorControlPanel.getPanel_Header().setErrorLabelVisible(false);
				// After a single-field write the reply's list is not taken over, and init only
				// refreshes that field's text.
				if (writeOneParameter == null)
					paraList = getParameter.getParaList();
				init();
				ready(true);
				// Cleared so the next answer is handled as a write result.
				getParameter = null;
			} else {
				ready(false);
				motorControlPanel.getPanel_Header().setErrorLabelText(
						"<html>" + res.getString("lesefehler") + "<br>" + res.getString("adrok") + "</html>");
				motorControlPanel.getPanel_Header().setErrorLabelVisible(true);
			}
		} else {
			if (setParameter != null) {
				boolean read = true;
				if (lastCode != null) {
					// no read-back after flash commands
					switch (lastCode) {
					case "CMD_FLASH_0;REGISTER_FLASH":
						read = false;
						break;
					case "CMD_FLASH_0;NEW_ADDRESS":
						read = false;
						break;
					}
				}
				// With ACTION_FLASH, the flash command follows the finished set command instead of
				// a read-back. action is reset first, so the flash answer ends in ready(true)
				// because of its lastCode.
				if (action == ACTION_FLASH) {
					read = false;
					action = 0;
					flash();
					return;
				}

				if (read) {
					modBusAdr = motorControlPanel.getPanel_Header().getModBusAdr();

					// A single-field write reads back only that parameter; any other write rereads
					// the panel's whole type.
					if (writeOneParameter != null && lastCode != null) {
						ArrayList<MotorPara> list = new ArrayList<MotorPara>();
						list.add(writeOneParameter.getMotorPara());
						getParameter = new GetParameter(modBusAdr, list);
					} else {
						writeOneParameter = null;
						getParameter = new GetParameter(modBusAdr, type);
					}

					getParameter.start();
					getParameter.setReceiveListener(this);
					// From here the read answer takes the getParameter branch.
					setParameter = null;
				} else
					ready(true);
			} else {
				// With no request pending, the answer is shown as a read error.
				motorControlPanel.getPanel_Header().setErrorLabelText(
						"<html>" + res.getString("lesefehler") + "<br>" + res.getString("adrok") + "</html>");
				motorControlPanel.getPanel_Header().setErrorLabelVisible(true);
				ready(false);
			}
		}
	}

	/**
	 * Shows only the written field after a single-field write; otherwise shows paraList in order
	 * and ignores entries beyond the field count. Always clears writeOneParameter.
	 */
	public void init() {
		if (writeOneParameter != null) {
			for (int i = 0; i < inputFields.length; i++) {
				if (inputFields[i].equals(writeOneParameter)) {
					inputFields[i].setText("" + inputFields[i].getMotorPara().getAktValueToStringWithFactor());
					break;
				}
			}
		} else {
			int index = 0;
			for (MotorPara para : paraList) {
				if (index < inputFields.length)
					inputFields[index++].setText("" + para.getAktValueToStringWithFactor());
			}
		}
		writeOneParameter = null;
	}

	/**
	 * The shared com handler is closed and dropped on success, or when it reports break reading.
	 * Success enables all controls; failure enables only Read.
	 */
	public void ready(boolean alltrue) {
		ComHandler handler = MyComHandler.getDefault().getComHandler();
		if (alltrue || handler.isBreakReading()) {
			MyComHandler.deleteDefault();
			handler.close();
		}

		enableButtons(alltrue);
		if (!alltrue) {
			jBRead.setEnabled(true);
		}
		repaint();
	}

	/**
	 * Also switches every input field, so it needs inputFields to be built.
	 */
	public void enableButtons(boolean enable) {
		jBRead.setEnabled(enable);
		jBWrite.setEnabled(enable);
		jBReset.setEnabled(enable);
		jBFactorySetting.setEnabled(enable);
		jBFlash.setEnabled(enable);
		for (ParaInputField f : inputFields) {
			f.enable(enable);
		}
	}

	@Override
	public void isReady(Object object) {
		// Called by the header after its basic read. True starts the full read for this panel's
		// type; false calls ready(true), which enables all controls.
		if ((Boolean) object) {
			modBusAdr = motorControlPanel.getPanel_Header().getModBusAdr();

			getParameter = new GetParameter(modBusAdr, type);
			getParameter.start();
			getParameter.setReceiveListener(this);
			motorControlPanel.getPanel_Header().setErrorLabelVisible(false);
		} else {
			ready(true);
		}
	}

	public ArrayList<MotorPara> getParaList() {
		return paraList;
	}

	/**
	 * Copies the field values into paraList in order and returns it. Returns null when a field
	 * value cannot be read, possibly after earlier entries were already updated.
	 */
	public ArrayList<MotorPara> getParaListAktuell() {
		for (int i = 0; i < inputFields.length; i++) {
			try {
				paraList.get(i).setAktValue(inputFields[i].getValueWithFactor());
			} catch (Exception e) {
				return null;
			}
		}
		return paraList;
	}

	/**
	 * Replaces the list, shows its values and enables all controls without any device access.
	 */
	public void setParaList(ArrayList<MotorPara> paraList) {
		this.paraList = paraList;
		init();
		enableButtons(true);
	}

	public boolean isReading() {
		return reading;
	}
}
