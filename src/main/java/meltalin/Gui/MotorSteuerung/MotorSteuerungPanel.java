/*
 * Builds a Swing panel that shows motor status and online input values, lets the user write
 * control values, and runs the polling cycle over the communication link. The constructor loads
 * three parameter lists by type, and the two sub-panels lay out one field per parameter.
 * writeParameter waits for pending reads, packs one field's value into key/value arrays and starts
 * a SetParameter. The reply reaches receive, which on the first success sets the static started
 * flag and launches the GetStatus thread. That thread alternates status and input reads, and
 * receive fills the fields from each reply; the volatile request references mark outstanding
 * requests shared by both threads.
 */
package meltalin.Gui.MotorSteuerung;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import meltalin.Com.ComHandler;
import meltalin.Com.MyComHandler;
import meltalin.Com.ReceiveListener;
import meltalin.Function.GetParameter;
import meltalin.Function.SetParameter;
import meltalin.Gui.MotorControlPanel;
import meltalin.Gui.Online.OnlineChart.OnlineChartFrame;
import meltalin.Gui.Online.StatusInfoDialog;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;
import meltalin.Para.ProtokollParaList;
import meltalin.Tools.BitTool;

public class MotorSteuerungPanel extends JPanel implements ReceiveListener{
	private static final long serialVersionUID = -5981388466647350070L;

	public ResourceBundle res = ResourceBundle.getBundle("res.Res");

	MotorControlPanel motorControlPanel;
	private JPanel valuePanel;
	private JPanel controlPanel = null;
	/**
	 * A non-null reference means that request is still outstanding; receive and the polling thread
	 * both reset these to null.
	 */
	volatile GetParameter getStatus = null;
	volatile GetParameter getOnline = null;
	volatile SetParameter setParameter = null;
	ArrayList<MotorPara> paraListStatus = new ArrayList<MotorPara>();
	ArrayList<MotorPara> paraListInput = new ArrayList<MotorPara>();
	ArrayList<MotorPara> paraListValues = new ArrayList<MotorPara>();
	MotorSteuerungField statusField;
	MotorSteuerungField[] motorControlFields = new MotorSteuerungField[0];
	SteuerungValueField[] valueFields = new SteuerungValueField[0];
	/**
	 * Filled by fillKeysAndValues with 16 slots, where a key of -1 marks an unused slot.
	 */
	int[] keys = new int[0];
	int[] values = new int[0];
	long serToFlash = 0;
	short command = 0;
	long serNr = 0;
	int modBusAdr = 0;
	/**
	 * Static, so it is shared by all instances; the polling loop runs only while it is true.
	 */
	public static volatile boolean started = false;
	long startTime = 0;
	/**
	 * Minimum time in milliseconds between the starts of two consecutive polls.
	 */
	public static long zyklus = 500;
	/**
	 * Poll phase: 0 requests status, 1 requests inputs, and 2 re-enables the value fields before
	 * requesting status again.
	 */
	int count = 0;
	/**
	 * When true, receive ends polling and closes the connection after the first online reply.
	 */
	boolean once = false;
	private JButton jBChart;

	public MotorSteuerungPanel(MotorControlPanel motorControlPanel) {
		this.motorControlPanel = motorControlPanel;
		paraListStatus = Para.getDefault().getMotorParaList()
				.getListOfType(MotorPara.TYPE_STATUS);
		paraListInput = Para.getDefault().getMotorParaList()
				.getListOfType(MotorPara.TYPE_INPUT);
		paraListValues = Para.getDefault().getMotorParaList()
				.getListOfType(MotorPara.TYPE_CONTROL);
		try {
			jbInit();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(null);
		this.setMinimumSize(new Dimension(1000, 750));
		this.add(getValuePanel());
		controlPanel = getControlPanel();
		// getControlPanel returns null when no control-type parameters exist.
		if(controlPanel != null)
			this.add(controlPanel);
	}

	public void init() {
	}

	protected JPanel getControlPanel(){
		// Built only once, and only when control parameters exist; otherwise the current field is
		// returned unchanged.
		if(Para.getDefault().getMotorParaList().getListOfType(MotorPara.TYPE_CONTROL).size() > 0 && controlPanel == null){
			controlPanel = new JPanel();
			controlPanel.setLayout(null);
			controlPanel.setBorder(new TitledBorder(null, res.getString("motorsteuerung"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			controlPanel.setBounds(60, 0, 401, 446);
			int xPos = 10;
			int yPos = 46;
			int i=0;
			valueFields = new SteuerungValueField[Math.min(paraListValues.size(), 8)];
			// at most 8 input fields
			for (MotorPara motorPara : paraListValues) {
				valueFields[i] = new SteuerungValueField(this, motorPara, xPos, yPos, 0);
				valueFields[i].addComponents(controlPanel);
				yPos += 50;
				// Stops after the eighth field, so the index stays within the array; with 10
				// parameters, 8 fields sit at y 46 to 396.
				if(++i > 7) break;
			}
		}
		return controlPanel;
	}

	protected JPanel getValuePanel() {
		if(valuePanel == null){
			valuePanel = new JPanel();
			valuePanel.setLayout(null);
			valuePanel.setBorder(new TitledBorder(null, res.getString("onlinewerte"),
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			valuePanel.setBounds(466, 0, 457, 446);

			jBChart = new JButton();
			jBChart.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Opens a chart only if OnlineChartFrame reports none running.
					if(!OnlineChartFrame.started){
						startChart();
					}
				}
			});
			jBChart.setText(res.getString("chart"));
			jBChart.setEnabled(true);
			jBChart.setBounds(300, 400, 145, 30);
			valuePanel.add(jBChart);

			int xPos = 10;
			int yPos = 46;
			int width = 160;
			if(paraListStatus.size() > 0){
				// Only the first status parameter is shown, at the top row, y 46.
				statusField = new MotorSteuerungField(paraListStatus.get(0), xPos, yPos, width, true);
				statusField.addComponents(valuePanel);
			}
			int i=0;
			motorControlFields = new MotorSteuerungField[Math.min(paraListInput.size(), 16)];
			// at most 16 fields, from the 8th on in a second column
			for (MotorPara motorPara : paraListInput) {
				// Incremented before placement, so the first input field sits at y 96, below the
				// status field.
				yPos += 50;
				// The eighth field (i == 7) starts a second column at x 235, y 96, so that column
				// holds fields 7 to 15.
				if(i == 7){
					xPos += 225;
					yPos = 96;
				}
				motorControlFields[i] = new MotorSteuerungField(motorPara, xPos, yPos);
				motorControlFields[i].addComponents(valuePanel);
				// Stops after 16 fields, matching the array length.
				if(++i > 15) break;
			}
		}
		return valuePanel;
	}
	/**
	 * startChart
	 * open chart for online values
	 */
	public void startChart() {
		Thread t = new Thread() {
			public void run() {
				OnlineChartFrame f = new OnlineChartFrame(paraListInput);
				f.setBounds(150, 150, 1200, 600);
				f.setVisible(true);
				f.pack();
			}
		};
		t.start();
	}

	/**
	 * writeParameter
	 * Startet das Schreiben des Wertes aus dem Eingabefeld
	 * @return boolean immer true
	 */
	public boolean writeParameter(SteuerungValueField field) {

		// Fields stay disabled until the polling loop reaches count 2 and re-enables them.
		for (SteuerungValueField f : valueFields) {
			f.enable(false);			
		}
		long start = System.currentTimeMillis();

		// Polls every 2 ms for up to 3000 ms for outstanding reads to finish; after that they are
		// dropped either way.
		while((getOnline != null || getStatus != null) && System.currentTimeMillis() - start < 3000){
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		getStatus = null;
		getOnline = null;
		ProtokollParaList pList = Para.getDefault().getProtokollParaList();

		try{
			command = (short)pList.searchShortBez("CMD_DRIVE").getCommand();
		}catch(Exception e){}
		serToFlash = 0;
		fillKeysAndValues(field, pList);

		modBusAdr = motorControlPanel.getPanel_Header().getModBusAdr();
		
		setParameter = new SetParameter(modBusAdr, serToFlash, command, keys, values);
		setParameter.start();
		// The SetParameter reply is delivered to receive.
		setParameter.setReceiveListener(this);
		return true;
	}

	public void fillKeysAndValues(SteuerungValueField inputField, ProtokollParaList pList){
		values = new int[16];
		keys = new int[16];
		for (int i = 0; i < 16; i++) {
			keys[i] = -1;
		}

		int index = 0;
		try{
			// A 2-byte parameter uses one key/value pair under NEW_ followed by its short name.
			if(inputField.getMotorPara().getAnzBytes() == 2){
				values[index] = (int)inputField.getValueWithFactor();
				keys[index] = (short)pList.searchShortBez("NEW_"+inputField.getMotorPara().getShortBez()).getCommand();
				index++;
			}else{
				// 4-byte value is sent as two 2-byte words
				Long l = inputField.getValueWithFactor();
				// The 4-byte value is split: bytes 0 and 1 go under NEW_<name>, and bytes 2 and 3
				// go under the name with every '0' replaced by '1' (a name X0 gives NEW_X1).
				byte[] b = BitTool.getBytesLong4(l);
				values[index] = BitTool.getInt(b, 0, 2);
				keys[index] = (short)pList.searchShortBez("NEW_"+inputField.getMotorPara().getShortBez()).getCommand();
				index++;
				values[index] = BitTool.getInt(b, 2, 2);
				String bez = inputField.getMotorPara().getShortBez().replace('0', '1');
				keys[index] = (short)pList.searchShortBez("NEW_"+bez).getCommand();
				index++;
			}

		}catch(Exception e){e.printStackTrace();}
	}

	
	/**
	 * Rückgabe nach senden 
	 */
	public void receive(byte[] data) {
		// Each reply is matched to one pending request, checked in the order write, status,
		// online.
		motorControlPanel.getPanel_Header().setErrorLabelVisible(false);
		if(data != null && data.length > 0){
			if(setParameter != null){
				// Only the first successful write starts polling; later writes just clear
				// setParameter.
				if(!started){
					started = true;
					GetStatus(false);
				}
				setParameter = null;
			}else if(getStatus != null){
				// A first byte of 0x99 marks a negative reply: the request is cleared and the
				// fields are left unchanged.
				if(data[0] != (byte)0x99){
					statusField.setText(""+getStatus.getParaList().get(0).getAktString());
					if(StatusInfoDialog.getActive() && MotorSteuerungField.dialog != null){
						MotorSteuerungField.dialog.setStatus(statusField.getText());
					}
					getStatus = null;
				}else{
					getStatus = null;
				}
			}else if(getOnline != null){
				if(data[0] != (byte)0x99){
					int index = 0;
					long t = System.currentTimeMillis();
					for (MotorPara para : getOnline.getParaList()) {
						// Fields are filled in reply order; parameters beyond the field count are
						// only recorded as time values, all sharing one timestamp t.
						if (index < motorControlFields.length)
							motorControlFields[index++].setText(""+para.getAktValueToStringWithFactor());
						para.addAktValueToTimeValue(t);
					}
					getOnline = null;
				}else{
					getOnline = null;
				}
				// In once mode, the cycle ends after the first online reply and the connection is
				// closed.
				if(once){
					started = false;
					setParameter = null;
					getStatus = null;
					getOnline = null;
					ready();
				}
			}

		}else{
			// Empfangs Fehler
			setParameter = null;
			getStatus = null;
			getOnline = null;
			ready();
		}
	}
	/**
	 * GetStatus
	 * get periodical status
	 */
	public void GetStatus(final boolean once) {
		this.once  = once;
		Thread t = new Thread() {
			public void run() {
				count = 0;
				while(started){

					try {
						long start = System.currentTimeMillis();
						// Same 3000 ms wait for outstanding replies as in writeParameter.
						while((getOnline != null || getStatus != null) && System.currentTimeMillis() - start < 3000){
							Thread.sleep(2);
						}
						getStatus = null;
						getOnline = null;
						if(started){
							long diff = System.currentTimeMillis() - startTime;
							// Sleeps only the rest of the cycle: with zyklus 500 and 120 ms
							// elapsed, it sleeps 380 ms.
							if(diff < zyklus){
								Thread.sleep(zyklus - diff);
							}
							startTime = System.currentTimeMillis();
							if(count == 2){
								for (SteuerungValueField f : valueFields) {
									f.enable(true);			
								}
								count = 0;
							}
							if(count == 0){
								getStatus = new GetParameter(motorControlPanel.getPanel_Header().getModBusAdr(), MotorPara.TYPE_STATUS);
								getStatus.setReceiveListener(MotorSteuerungPanel.this);
								getStatus.start();
								count = 1;
							}else{
								getOnline = new GetParameter(motorControlPanel.getPanel_Header().getModBusAdr(), MotorPara.TYPE_INPUT);
								getOnline.setReceiveListener(MotorSteuerungPanel.this);
								getOnline.start();
								count = 2;
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						getStatus = null;
						getOnline = null;
					}
				}
			}
		};
		t.start();
	}

	public void ready(){
		// The handler is fetched before deleteDefault so that it can still be closed afterwards.
		ComHandler handler = MyComHandler.getDefault().getComHandler();
		MyComHandler.deleteDefault();
		handler.close();
		this.repaint();
	}



	/**
	 * Getter & Setter
	 */
	public static boolean isStarted() {
		return started;
	}

	public static void setStarted(boolean started) {
		// Setting false stops the polling loop at its next check; it also deactivates the status
		// info dialog if active.
		MotorSteuerungPanel.started = started;
		if(StatusInfoDialog.getActive())
			StatusInfoDialog.setActive(false);
	}

	public void startOnce() {
		// Runs a single status read and a single online read, after which receive calls ready.
		started = true;
		GetStatus(true);
	}
}
