/*
 * Swing panel for driving one motor and watching its values: a control area (start right and start
 * left buttons, a speed field and a slider) and an online-values area (a status field, up to eight
 * input fields and a chart button). Commands go out through writeParameter as a SetParameter
 * request, and reads go out as GetParameter requests. Every reply comes back to receive, which
 * tells them apart by which request field is still non-null. The type field picks the follow-up
 * for a write reply, such as reading min/max or sending a reset. A background thread started by
 * GetStatus keeps the status and online reads going until the static started flag turns false.
 */
package meltalin.Gui.MotorSteuerung.MotorSteuerung_BHL;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import meltalin.Com.ComHandler;
import meltalin.Com.MyComHandler;
import meltalin.Com.ReceiveListener;
import meltalin.Function.GetParameter;
import meltalin.Function.SetParameter;
import meltalin.Gui.Common.MyTextField;
import meltalin.Gui.MotorControlPanel;
import meltalin.Gui.MotorSteuerung.MotorSteuerungField;
import meltalin.Gui.Online.OnlineChart.OnlineChartFrame;
import meltalin.Gui.Online.StatusInfoDialog;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;
import meltalin.Para.ProtokollPara;
import meltalin.Para.ProtokollParaList;

public class MotorSteuerungBHLPanel extends  JPanel implements ReceiveListener
{
	private static final long serialVersionUID = -5981388466647350070L;
/**
 * NONE (-1) marks a status, speed or ctrl argument that fillKeysAndValues leaves out. STOP, LEFT
 * and RIGHT are the values written under NEW_MOTOR_STATUS.
 */
public static final int NONE = -1;
public static final int STOP = 0;
public static final int LEFT = 3;
public static final int RIGHT = 5;
/**
 * Parameter short names that receive matches to fill speedMin and speedMax from the min/max read.
 */
public static final String SPEEDMAX = "SPEED_MAX"; 
public static final String SPEEDMIN = "SPEED_MIN";
public static final String MOTOR_SPEEDMAX = "MOTOR_SPEED_MAX";
public static final String MOTOR_SPEEDMIN = "MOTOR_SPEED_MIN";
public static final String MOTOR_FRQMAX = "MOTOR_FRQ_MAX";
public static final String MOTOR_FRQMIN = "MOTOR_FRQ_MIN";


/**
 * Values of type that tell receive what to do after a write reply. STOP (0) is also used as a
 * type, and RESET shares the value 3 with LEFT, but the two sets are only used in separate places.
 */
public static final int MOVE = 1;
public static final int CTRLNULL = 2;
public static final int RESET = 3;


  public ResourceBundle res = java.util.ResourceBundle.getBundle(
      "res.Res");
  MotorControlPanel motorControlPanel;
  private JPanel valuePanel;
  private JPanel controlPanel = null;
  JButton btnStartRechts;
  JButton btnStartLinks;
  JSlider slider;

/**
 * While one of these is true the matching button shows "Stop", and any speed change resends the
 * drive command through start().
 */
boolean speedStartedRechts = false;
boolean speedStartedLinks = false;
/**
 * Only one request is expected to be in flight: receive handles the first non-null of
 * setParameter, getMinMax, getStatus and getOnline, in that order, and nulls it once handled.
 */
volatile GetParameter getStatus = null;
volatile GetParameter getOnline = null;
volatile GetParameter getMinMax = null;// Min/Max Speed
volatile SetParameter setParameter = null;
ArrayList<MotorPara> paraListStatus = new ArrayList<MotorPara>();
ArrayList<MotorPara> paraListInput = new ArrayList<MotorPara>();// fuer die Onlinewerte
ArrayList<MotorPara> paraListValues = new ArrayList<MotorPara>();


MotorSteuerungField statusField;
/**
 * Holds at most eight fields, one per entry of paraListInput; receive fills them in order from
 * each online reply.
 */
MotorSteuerungField[] motorControlFields = new MotorSteuerungField[0];
/**
 * Filled by fillKeysAndValues and passed straight into the next SetParameter by writeParameter.
 */
int[]keys = new int[0];
int[]values = new int[0];
long serToFlash = 0;
short command = 0;
long serNr = 0;
int modBusAdr = 0;
/**
 * Static and shared by every instance: the polling thread loops while this is true, and setStarted
 * or receive clear it to end the loop.
 */
public static volatile boolean started = false;
long startTime = 0;
/**
 * Shortest time in milliseconds between two requests from the polling thread.
 */
public static long zyklus = 500;

/**
 * Polling phase: 0 means the next request is a status read, 1 means an online read, and 2 is
 * turned back into 0.
 */
int count = 0;
/**
 * True for a single pass: receive stops polling and closes the connection after the first online
 * reply.
 */
boolean once = false;
private JTextField tfSpeed;

/**
 * Limits for the speed field and the slider. They stay 0 until a min/max reply arrives, so
 * setSliderValue clamps any entry to 0 before that.
 */
int speedMin = 0;
int speedMax = 0;
int type = 0;
  /**
   * Loads the status, input and control parameter lists by type before building the panels,
   * because getValuePanel sizes its fields from paraListInput.
   */
  public MotorSteuerungBHLPanel(MotorControlPanel motorControlPanel)
  {
    this.motorControlPanel = motorControlPanel;
    this.paraListStatus = Para.getDefault().getMotorParaList().
        getListOfType(MotorPara.TYPE_STATUS);
    this.paraListInput = Para.getDefault().getMotorParaList().
        getListOfType(MotorPara.TYPE_INPUT);
    this.paraListValues = Para.getDefault().getMotorParaList().
    getListOfType(MotorPara.TYPE_CONTROL);
    try
    {
      jbInit();
      init();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
	  // Absolute layout: each child sets its own bounds.
	  setLayout(null);
	  setMinimumSize(new Dimension(1000, 750));
    add(getValuePanel());
    add(getControlPanel());
  }

  public void init()
  {
  }



  /**
   * Built only once. The lazy null check means later calls return the same panel.
   */
  protected JPanel getControlPanel() 
  {
    if (this.controlPanel== null)
    {
      this.controlPanel = new JPanel();
      this.controlPanel.setLayout(null);
      this.controlPanel.setBorder(new TitledBorder(null, this.res.getString("motorsteuerung"),
    	        TitledBorder.DEFAULT_JUSTIFICATION,
    	        TitledBorder.DEFAULT_POSITION, null, null)
    	        );
      this.controlPanel.setBounds(60, 0, 401, 446);

      btnStartRechts = new JButton(res.getString("start_rechts"));
      btnStartRechts.setBounds(291, 33, 100, 30); 
      btnStartRechts.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
        	// A pending input error message blocks starting.
        	if (!MyTextField.isErrrorMessageActive())
        		startWithSpeedRechts();
          } });
      this.controlPanel.add(btnStartRechts);
      
      btnStartLinks = new JButton(res.getString("start_links"));
      btnStartLinks.setBounds(291, 77, 100, 30); 
      btnStartLinks.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
        	if (!MyTextField.isErrrorMessageActive())
        		startWithSpeedLinks();
            }  });
      this.controlPanel.add(btnStartLinks);


      tfSpeed = new JTextField();
    
      tfSpeed.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
        	setSliderValue();
          }});

      tfSpeed.setBounds(140, 47, 86, 26); 
      tfSpeed.setColumns(10);
      
      JLabel lblDrehzahl = new JLabel();// Drehzahl
      
      // For motor type 784 the label shows the frequency text. Model 106 then overrides either
      // text with "Soll".
      if (motorControlPanel.getPanel_Header().getMotortypeSelected() == 784)// bei Drive ist es die Frequenz
    	  lblDrehzahl.setText(res.getString("frequenz"));
      else
    	  lblDrehzahl.setText(res.getString("drehzahl"));
      
      if (motorControlPanel.getPanel_Header().getMotormodelSelected() == 106)
    	  lblDrehzahl.setText("Soll");
      
      lblDrehzahl.setHorizontalAlignment(SwingConstants.RIGHT);
      lblDrehzahl.setBounds(26, 53, 104, 14);

      this.controlPanel.add(tfSpeed);
      this.controlPanel.add(lblDrehzahl);    
      
      // getSlider adds the slider to controlPanel, so it must run after controlPanel is created.
      withSlider = true;// oder false
      getSlider();
    }
    return this.controlPanel;
  }
  
  boolean withSlider = false;
/**
 * Creates a new slider each time it is called. Its value goes to the speed field only on mouse
 * release, not on every drag step, so a drag sends a single drive command.
 */
protected void getSlider() 
{
      slider = new JSlider();
      slider.setPaintLabels(true);
      slider.setPaintTicks(true);
      slider.addMouseListener(new MouseAdapter() 
      {
          @Override
          public void mouseReleased(MouseEvent e) 
          {
        	 getSliderValue();
          }
        });
      slider.setBounds(22, 84, 259, 45); 
      slider.setValue(0);
      controlPanel.add(slider);
      
}
private JButton jBChart;
  /**
   * Status field first at y 46, then each input field 50 px lower (96, 146, … 446 for the eighth),
   * which is why the list is capped at eight.
   */
  protected JPanel getValuePanel()
  {
    if (this.valuePanel== null)
    {
      this.valuePanel = new JPanel();
      this.valuePanel.setLayout(null);
      this.valuePanel.setBorder(new TitledBorder(null, this.res.getString("onlinewerte"),
      TitledBorder.DEFAULT_JUSTIFICATION,
      TitledBorder.DEFAULT_POSITION, null, null)
      );
      this.valuePanel.setBounds(466, 0, 457, 446);

     
      jBChart = new JButton();
      jBChart.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
        	if (!OnlineChartFrame.started)
        		startChart();
          }});

      jBChart.setText(res.getString("chart"));
      jBChart.setEnabled(true);
      jBChart.setBounds(300, 400, 145, 30);

      this.valuePanel.add(jBChart);
      
      
      int xPos = 10;
      int yPos = 46;
      int width = 160;
      int i = 0;
      // An empty status list leaves statusField null.
      if (paraListStatus.size() > 0)
      {
    	  statusField = new MotorSteuerungField(paraListStatus.get(i), xPos, yPos, width, true);
    	  statusField.addComponents(valuePanel);
      }
      i = 0;
      motorControlFields = new MotorSteuerungField[Math.min(paraListInput.size(), 8)];
      for (MotorPara motorPara : paraListInput)
      {
        yPos += 50;
        motorControlFields[i] = new MotorSteuerungField(motorPara,xPos, yPos);
        motorControlFields[i].addComponents(valuePanel);
        i++;
        // Stops after the eighth field, matching the array length from Math.min.
        if (i > 7)
          break;
      }
    }
    return this.valuePanel;
  }

  /**
   * Opens the chart on its own thread, fed with the input parameter list. The button skips this
   * while a chart frame is already started.
   */
  public void startChart()
  {
      Thread t =  new Thread()
      {
        @Override
		public void run()
        {
          OnlineChartFrame f = new OnlineChartFrame(paraListInput);
          f.setBounds(150,150,1200,600);
          f.setVisible(true);
          f.pack();
        }
      };
      t.start();
  }


  
  


  
  /**
   * Copies the slider value into the speed field without clamping, since the slider range is
   * already speedMin..speedMax. The value is then resent if a direction is running.
   */
  public void getSliderValue()
  {
	  int val = slider.getValue();
	  if (tfSpeed != null)
	  {
		  tfSpeed.setText(new Integer(val).toString());
		  if (speedStartedLinks)
        	  start();
          else if (speedStartedRechts)
        	  start();
	  }
  }
  
  /**
   * Parses the speed field, clamps it and mirrors it onto the slider. For example, with limits
   * 100..3000 the text "5000" becomes 3000. Text that is not a number leaves everything unchanged.
   */
  public void setSliderValue()
  {
	  try
	  {
		  int val = new Integer(tfSpeed.getText()).intValue();
		  if (val < speedMin)
			  val = speedMin;
		  if (val > speedMax)
			  val = speedMax;
		  tfSpeed.setText(new Integer(val).toString());
		  slider.setValue(val);
		  
		  // Resends only while a direction is active, so typing a speed while stopped just moves
		  // the slider.
		  if (speedStartedLinks)
        	  start();
          else if (speedStartedRechts)
        	  start();
	  }
	  catch (NumberFormatException e)
	  {
		  e.printStackTrace();
	  }
  }
  

  /**
   * Toggles by the button text: starting sets this direction, clears the other one and sends the
   * speed through setSliderValue. Stopping writes STOP with no speed or ctrl.
   */
  public void startWithSpeedRechts()
  {
	  if (!btnStartRechts.getText().contains("Stop"))// Start an
	  {
		  speedStartedRechts = true;
		  speedStartedLinks = false;
		  btnStartRechts.setText("Stop");
		  btnStartLinks.setText(res.getString("start_links"));
		  setSliderValue();
	  }
	  else
	  {
          speedStartedRechts = false;
          btnStartRechts.setText(res.getString("start_rechts"));
          writeParameter("CMD_DRIVE",STOP,NONE,NONE);			  
	  }
  }
  
  /**
   * Mirror of startWithSpeedRechts for the left direction.
   */
  public void startWithSpeedLinks()
  {
	  if (!btnStartLinks.getText().contains("Stop"))
	  {
		  speedStartedLinks = true;
		  speedStartedRechts = false;
		  btnStartLinks.setText("Stop");
		  btnStartRechts.setText(res.getString("start_rechts"));
		  setSliderValue();
	  }
	  else
	  {
          speedStartedLinks = false;
          btnStartLinks.setText(res.getString("start_links"));
          writeParameter("CMD_DRIVE",STOP,NONE,NONE);			  
	  }
  }

  
  
  /**
   * Sends the drive command with the direction and the speed from the field. When neither flag is
   * set the direction is LEFT, and a non-numeric field sends nothing.
   */
  public void start()
  {
      type = MOVE;

      int status = 0;
	   if (speedStartedRechts == true)	  
		   status = RIGHT;
	   else
		   status = LEFT;
	  try
	  {
        int speed = new Integer(tfSpeed.getText()).intValue();
    	writeParameter("CMD_DRIVE",status,speed,NONE);		
	  }
	 catch (NumberFormatException e) 
	  {
      }
  }

  
  /**
   * Writes only the ctrl mode 0. Its reply leads on to the min/max read in receive.
   */
  public void set_CTRL_NULL()
  {
      type = CTRLNULL;
      writeParameter("CMD_DRIVE",NONE,NONE,0);
  }
  
  /**
   * Writes the header's current mode as ctrl. Its reply resets both button texts.
   */
  public void  set_RESET()
  {
      type = RESET;
      writeParameter("CMD_DRIVE",NONE,NONE,motorControlPanel.getPanel_Header().getAktModus());
  }

  /**
   * Writes status STOP. Its reply triggers set_RESET.
   */
  public void set_STOP()
  {
      type = STOP;
      writeParameter("CMD_DRIVE",STOP,NONE,NONE);
  }
  
  /**
   * Reads the customer-change parameters. receive takes the speed limits from them and then starts
   * polling.
   */
  public void getMinMaxSpeed()
  {
	  getMinMax = new GetParameter(motorControlPanel.getPanel_Header().getModBusAdr(),MotorPara.TYPE_CUSTOMER_CHANGE);	
	  getMinMax.setReceiveListener(this);
	  getMinMax.start(); 
  }


  /**
   * schreibt die Parameter
   */
  public synchronized void writeParameter(String code, int status, int speed, int ctrl)
  {
	  // Waits up to 3 s, in 2 ms steps, for a pending status or online read to be answered. Then
	  // it drops both, so the write's reply is not mistaken for a read.
	  long start = System.currentTimeMillis();
	  while ((getOnline != null || getStatus != null) && System.currentTimeMillis() - start < 3000)// nicht mehr als 3 sec warten
	  {
		try { Thread.sleep(2); } // nicht so intensiv
		catch (InterruptedException e) {  e.printStackTrace(); }
	  }
	  getStatus = null;
	  getOnline = null;
	  //machen wir ueber dem command
	  ProtokollParaList pList = Para.getDefault().getProtokollParaList();

	  // If the code name is not found, the exception is ignored and the previous command value is
	  // sent.
	  try
	  {
		  command = (short) pList.searchShortBez(code).getCommand();
	  }
	  catch (Exception e) {}
	  
    // Nothing is written to flash by these commands.
    serToFlash = 0;
    fillKeysAndValues( status, speed, ctrl, pList);

    modBusAdr = motorControlPanel.getPanel_Header().getModBusAdr();
    setParameter = new SetParameter(modBusAdr, serToFlash, command,
                                    keys, values);
    setParameter.start();
    setParameter.setReceiveListener(this);
  }
  

  
  /**
   * Fuellt keys und values mit Status, Drehzahl und Ctrl-Modus, soweit sie nicht NONE sind
   */
  public void fillKeysAndValues(int status, int speed, int ctrl, ProtokollParaList pList)
  {
	  // Returns three-slot arrays whenever any argument is set. For example, status 5 and speed
	  // 1200 give values [5, 1200, 0] and keys [NEW_MOTOR_STATUS code, speed code, -1]; unused
	  // slots keep key NONE.
	  if (status != NONE || speed != NONE || ctrl != NONE)
	  {
		  values = new int[3];
		  keys = new int[3];
		  for (int i = 0; i < 3; i++)
			 keys[i] = NONE;
		  int index = 0;
		  
		  try
		  {
			  if (status != NONE)
			  {
	
				  values[index] = status;
				  keys[index] = (short) pList.searchShortBez("NEW_MOTOR_STATUS").getCommand(); 
				  
				  index++;
			  }
	
			  if (speed != NONE)
			  {
				  values[index] = speed;
				  // Platine type 2 with motor type 833 or 834 takes the rotor set-point key. Other
				  // cases prefer NEW_SPEED_SOLL, fall back to the rotor key, and use key 0 if
				  // neither exists.
				  if (motorControlPanel.getPanel_Header().getPlatineType().getAktValue() == 2 &&
						  (motorControlPanel.getPanel_Header().getMotortype().getAktValue() == 834 ||
							  motorControlPanel.getPanel_Header().getMotortype().getAktValue() == 833))
				  {
					  keys[index] = (short)pList.searchShortBez("NEW_SPEED_ROTOR_SOLL").getCommand();
				  }
				  else // bei den anderen Platinen oder bei der LM_SCHRITT brauchen wir den neuen Sollwert
				  {
					  ProtokollPara pPara = pList.searchShortBez("NEW_SPEED_SOLL");
					  if (pPara == null)
					  {
						  pPara = pList.searchShortBez("NEW_SPEED_ROTOR_SOLL");
					  }
					  if (pPara != null)
						  keys[index] = (short)pPara.getCommand();
					  else
						  keys[index] = 0;
				  }

				  index++;
			  }
			  	
			  if (ctrl != NONE)
			  {
				  values[index] = ctrl;
				  keys[index] = (short) pList.searchShortBez("NEW_CTRL_MODUS").getCommand(); 
				  index++;
			  }
		  }
		  catch (Exception e) { e.printStackTrace(); }
	  }
	  else
	  {
		  values = new int[0];
		  keys = new int[0];
	  }
  }


  /**
   * Called when a request finishes. The error label is hidden first, and an empty or null reply
   * drops all pending requests and closes the connection through ready().
   */
  public void receive(byte[] data)
  {
    motorControlPanel.getPanel_Header().setErrorLabelVisible(false);
    if (data != null && data.length > 0)
    {
    	// Write replies are matched first. setParameter is cleared afterwards, and any follow-up
    	// write started here creates a new one.
    	if (setParameter != null)
    	{
    		switch (type)
    		{
    		// A stop is followed by a reset write, and its reply restores the button texts.
    		case STOP:
    			set_RESET();
    			break;
    		// The first successful move starts continuous polling (once false). Later moves only
    		// change the command.
    		case MOVE:
    			if (!started)
    			{
    				started = true;
    				GetStatus(false);
    			}
    			break;
    		case CTRLNULL:
    			getMinMaxSpeed();
    			break;
    		case RESET:
  	          btnStartRechts.setText(res.getString("start_rechts"));
  	          btnStartLinks.setText(res.getString("start_links"));
    			break;
    		}
    		setParameter = null;// wird gleich nochmal new
    	}
    	else if (getMinMax != null)
    	{
    		// Later matches override earlier ones, so if both SPEED_MAX and MOTOR_FRQ_MAX come
    		// back, the one last in the list decides speedMax.
    		for (MotorPara p: getMinMax.getParaList())
    		{
    			if (p.getShortBez().compareTo(SPEEDMAX) == 0)
    				speedMax = (int) p.getAktValueWithFactor();
    			else if (p.getShortBez().compareTo(SPEEDMIN) == 0)
    				speedMin = (int) p.getAktValueWithFactor(); 
    			else if (p.getShortBez().compareTo(MOTOR_SPEEDMAX) == 0)
    				speedMax = (int) p.getAktValueWithFactor();
    			else if (p.getShortBez().compareTo(MOTOR_SPEEDMIN) == 0)
    				speedMin = (int) p.getAktValueWithFactor();
    			else if (p.getShortBez().compareTo(MOTOR_FRQMAX) == 0)
    				speedMax = (int) p.getAktValueWithFactor();
    			else if (p.getShortBez().compareTo(MOTOR_FRQMIN) == 0)
    				speedMin = (int) p.getAktValueWithFactor(); 
    		}
    		// Model 106 always uses the fixed range 1..255, whatever was read.
    		if (motorControlPanel.getPanel_Header().getMotormodelSelected() == 106)
			{
				speedMin = 1;
				speedMax = 255;
			
			}
    		
    		tfSpeed.setText(new Integer(speedMin).toString());
			// The old slider is replaced by a new one carrying the new range, and the field and
			// slider start at speedMin.
			controlPanel.remove(slider);
			getSlider();
			slider.setMinimum(speedMin);
			slider.setMaximum(speedMax);
			slider.setValue(speedMin);
			// Integer division: a range 0..3000 gives major ticks every 750 and minor ticks every
			// 150.
			int diff = (speedMax - speedMin);
			slider.setMajorTickSpacing(diff / 4);
			slider.setMinorTickSpacing(diff / 20);
    		if (!started)
    		{
    			started = true;
    			GetStatus(true);
    		}
    		getMinMax = null;
    	}
    	else if (getStatus != null)
    	{
    		// Any reply whose first byte is 0x99 is not shown; the request is just dropped.
    		if (data[0] != (byte) 0x99)
    		{
    			statusField.setText("" + getStatus.getParaList().get(0).getAktString());
    			if (StatusInfoDialog.getActive() && MotorSteuerungField.dialog != null)
    				MotorSteuerungField.dialog.setStatus(statusField.getText());
    			getStatus = null;
    		}
    		else
    				getStatus = null;
    	}
    	else if (getOnline != null)
    	{
    		if (data[0] != (byte) 0x99)
    		{
    			int index = 0;
    			long t = System.currentTimeMillis();
    			// Each value is also added to its parameter's time series. Fields only get the
    			// first motorControlFields.length values.
    			for (MotorPara para : getOnline.getParaList())
    			{
    				if (index < motorControlFields.length)
    					motorControlFields[index++].setText("" + para.getAktValueToStringWithFactor());
    				para.addAktValueToTimeValue(t);
    			}
    			getOnline = null;
    		}
    		else
        	getOnline = null;
    		// In a single pass, the first online reply ends polling and closes the connection.
    		if (once)
    		{
    			started = false;
    			setParameter = null;
    			getStatus = null;
    			getOnline = null;
    			once = false;
    			ready();
    		}
    	}
    }
    else
    {
    	setParameter = null;
    	getStatus = null;
    	getOnline = null;
  	    ready();

    }
    
  }

  /**
   * bei !once mit Pause sonst once
   */
  public void GetStatus(boolean once)
  {
	  // The flag is copied into the thread when it starts, so a later change to this.once does not
	  // change whether the thread sends STOP on exit.
	  this.once = once;
	  Thread t = new Thread()
	  {
		  public void run()
		  {
			  boolean once = MotorSteuerungBHLPanel.this.once;
			  count = 0;
			  while (true)// der Zyklus, endet wenn started false wird
			    {
			     if (started)
			      {
			        try
			        {
					  long start = System.currentTimeMillis();
					  // Like writeParameter, it gives an unanswered read 3 s and then abandons it.
					  while ((getOnline != null || getStatus != null) &&
							  System.currentTimeMillis() - start < 3000)// nicht mehr als 3 sec warten
					  {
					    sleep(2); // nicht so intensiv
					  }
					  getOnline = null;
					  getStatus = null;
				      
			          if (started)
			          {
			        	  // Keeps requests at least zyklus apart: if the last one went out 200 ms
			        	  // ago, it sleeps 300 ms more.
			        	  long diff = System.currentTimeMillis() - startTime;
			        	  if (diff < zyklus)
			        	  {
			        		  sleep(zyklus - diff);
			          	  }
			          	  startTime = System.currentTimeMillis();
				          // Alternates status read, online read, status read and so on.
				          if (count == 2)// beim 3. Mal neuer Zyklus
				        	  count = 0;			          
			          	  if (count == 0)// beim 1. Mal nehmen wir die Statuswerte
				          {
		    					getStatus = new GetParameter(motorControlPanel.getPanel_Header().getModBusAdr(),MotorPara.TYPE_STATUS);
		    					// A status request that is not ok is dropped; count still moves
		    					// on, so the next pass reads online values.
		    					if (getStatus.isOk())
		    					{
		    						getStatus.setReceiveListener(MotorSteuerungBHLPanel.this);
		    						getStatus.start(); 
		    					}
		    					else
		    						getStatus = null;
		    					count = 1;
				          }
				          else// sonst nehmen wir die Onlinewerte
				          {
					    	getOnline = new GetParameter(motorControlPanel.getPanel_Header().getModBusAdr(),MotorPara.TYPE_INPUT);
					          getOnline.setReceiveListener(MotorSteuerungBHLPanel.this);
					          getOnline.start(); 
					          count = 2;
				          }
			          }
			        }
			        catch (InterruptedException e)
			        {
			          e.printStackTrace();
			          getOnline = null;
			          getStatus = null;
			        }
			      }
			     else
			      {
			    	  // Once started turns false, continuous polling ends with a STOP write; a
			    	  // single pass ends without one.
			    	  if (!once)
			    		  set_STOP();
			    	  return;
			      }
			    }
		  }
	  };
	  t.start();
  }
  
  /**
   * Releases the shared connection: the handler is taken first, then the default is removed and
   * the handler closed.
   */
  public void ready()
  {
	    ComHandler handler = MyComHandler.getDefault().getComHandler();
	    MyComHandler.deleteDefault();
	    handler.close();
  repaint();
  }

  public static boolean isStarted()
  {
    return started;
  }
  
  /**
   * Besides setting the flag that ends polling, it also closes an active status info dialog.
   */
  public static void setStarted( boolean started)
  {
	  MotorSteuerungBHLPanel.started = started;
	  if (StatusInfoDialog.getActive())
		  StatusInfoDialog.setActive(false);

  }
  
  /**
   * Runs one cycle: ctrl null, then the min/max read, then a single status and online read, after
   * which the connection is closed.
   */
  public void startOnce()
  {
	  once = true;
	  set_CTRL_NULL();
  }

}
