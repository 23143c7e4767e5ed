/*
 * Reads every parameter from the motor in blocks of up to eight and shows each value in hex and
 * decimal, with one RegisterField per parameter in a scrollable table. The Read button starts at
 * block zero. GetRegister sends a block on a worker thread that waits until receive clears
 * getRegister. receive fills the rows, advances start and requests the next block, and ready
 * finally closes the port. start, count and getRegister are the state shared by the button, the
 * worker thread and receive.
 */
package meltalin.Gui.Register;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import meltalin.Com.ComHandler;
import meltalin.Com.MyComHandler;
import meltalin.Com.ReceiveListener;
import meltalin.Function.GetParameter;
import meltalin.Gui.MotorControlPanel;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;

/**
 * Alles im Panel "Register" wird hier gemacht
 * Standard Action ist Lesen
 *
 */
public class RegisterPanel extends JPanel implements ReceiveListener {

	private static final long serialVersionUID = -5981388466647350070L;
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");
	MotorControlPanel motorControlPanel;
	
	private JPanel valuePanel;
	private JPanel actionPanel;
	JButton jBRead = new JButton();
	
	GetParameter getRegister=null;
	GetParameter getOnline=null;

	ArrayList<MotorPara> paraList=new ArrayList<MotorPara>();
	RegisterField statusField;
	RegisterField[] registerFields=new RegisterField[0];
	JScrollPane jScrollPane1 = new JScrollPane();

	int start=0;
	int count=0;

	/**
	 * Konstructor für das Panel Register
	 * @param motorControlPanel
	 */
	public RegisterPanel(MotorControlPanel motorControlPanel)
	{
		super();
		this.motorControlPanel=motorControlPanel;
		// Rows follow the order of this list, and receive relies on that order to map each
		// answered block back to its rows.
		paraList=Para.getDefault().getMotorParaList().getListOfType(MotorPara.TYPE_ALL);
		try {
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(null);
		this.setMinimumSize(new Dimension(800, 750));
		jScrollPane1.setBorder(new TitledBorder(null, res.getString("registerwerte"),
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
				null, null));
		jScrollPane1.setBounds(60, 0, 549, 446);
		jScrollPane1.setViewportView(getValuePanel());
		this.add(jScrollPane1);
		this.add(getActionPanel());
	}
	public void init()
	{

	}

	protected JPanel getActionPanel()
	{
		actionPanel = new JPanel();
		actionPanel.setLayout(null);
		actionPanel.setBorder(new TitledBorder(null, " ",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
				null, null));
		actionPanel.setBounds(619, 0, 189, 446);
		jBRead.setBounds(22, 45, 145, 30);
		jBRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Each read pass restarts at the first parameter with a block of eight. The button
				// stays disabled until the pass ends in ready or in an error reply.
				start=0;
				count=8;
				GetRegister();
				jBRead.setEnabled(false);
			}
		});
		jBRead.setText(res.getString("lesen"));
		actionPanel.add(jBRead);
		return actionPanel;
	}
	protected JPanel getValuePanel()
	{
		if (valuePanel == null)
		{
			valuePanel = new JPanel();
			// Rows are 28 px apart starting at y=18, so the row at index 2 sits at 74. The
			// preferred height of 30 px per row gives the scroll pane enough extent to reach the
			// last row.
			valuePanel.setPreferredSize(new Dimension(200,paraList.size()*30));
			valuePanel.setLayout(null);

			int xPos=10;
			int yPos=-10;
			int index=0;
			registerFields=new RegisterField[paraList.size()];
			for(MotorPara m: paraList)
			{
				yPos=yPos+28;
				registerFields[index]=new RegisterField(m, xPos, yPos);
				registerFields[index++].addComponents(valuePanel);
			}
		}
		return valuePanel;
	}

	public void receive(byte[] data)
	{
		// Fehlermeldungen der Wiederholungen einer beendeten Anfrage lassen die Fehleranzeige stehen
		if(getRegister!=null)
		{
			motorControlPanel.getPanel_Header().setErrorLabelVisible(false);
			// A reply whose first byte is 0x99 is treated as an error, and any other reply is
			// taken as the answer for the current block.
			if (data[0]!=(byte)0x99) // wenn fehler false
			{								
				// Fills rows start, start+1, ... in the order of the request's list, which
				// GetRegister built from paraList[start..start+count). Status parameters show
				// their text in the decimal column instead of a number.
				int index=start;
				motorControlPanel.getPanel_Header().setErrorLabelVisible(false);
				for(MotorPara m: getRegister.getParaList())
				{
					if (m.getType()!=MotorPara.TYPE_STATUS)
					{
						registerFields[index].setTextHex("0x"+m.getAktValueToHexString());					
						registerFields[index++].setTextDez(""+m.getAktValueToString());
					}
					else
					{
						registerFields[index].setTextHex("0x"+m.getAktValueToHexString());					
						registerFields[index++].setTextDez(""+m.getAktString());
					}

				}
				// Marks the block as answered; the worker thread polls this field and stops
				// waiting once it is null.
				getRegister=null;
				// nächsten Block anfordern, bis alle Register gelesen sind
				int size=paraList.size();
				start=start+count;
				if(start<size)
				{
					// Example with 20 parameters: blocks start at 0 and 8, then start=16 with
					// 16+8>=20 gives count=4, and afterwards start=20 ends the pass through ready.
					if (start+count>=size)
						count=size-start;
					GetRegister();
				}
				else
					ready();
			}
			else
			{																
				motorControlPanel.getPanel_Header().setErrorLabelVisible(true);
				// Anfrage beenden; der ComHandler wiederholt noch und behaelt den Port (wie ParaPanel.ready(false))
				getRegister=null;
				jBRead.setEnabled(true);
			}
		}
	}

	public void GetRegister()
	{
		// The request is built and awaited off the Swing event thread. The loop polls every 10 ms
		// until receive sets getRegister back to null.
		Thread t=new Thread(){
			public void run(){
				
				try {
					ArrayList<MotorPara>gp=new ArrayList<MotorPara>(count);
					for(int i=start;i<start+count;i++)
						gp.add(paraList.get(i));
					getRegister=new GetParameter(motorControlPanel.getPanel_Header().getModBusAdr(), gp);
					getRegister.setReceiveListener(RegisterPanel.this);
					getRegister.start();
					// warten, bis receive() die Antwort verarbeitet hat
					while(getRegister!=null)
						sleep(10);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			}; t.start();
		}

	public void ready()
	{
			// Fetches the handler before deleteDefault so the connection used for the reads is the
			// one that gets closed, then re-enables Read for another pass.
			ComHandler ch=MyComHandler.getDefault().getComHandler();
			MyComHandler.deleteDefault();
			ch.close();
			jBRead.setEnabled(true);
		
			this.repaint();
	}

}
