/*
 * Builds one read-only row of the register table: type, long name and hex address labels taken
 * from a MotorPara, plus hex and decimal value fields that the owner fills after each read. The
 * owner positions the row through xPos/yPos and must call addComponents to place it on a
 * null-layout panel.
 */
package meltalin.Gui.Register;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import meltalin.Para.MotorPara;
import meltalin.Tools.BitTool;

/**
 * Eine Zeile im Panel "Register": Typ, Bezeichnung, Adresse,
 * Hex- und Dezimalwert eines Parameters
 *
 */
public class RegisterField {
	MotorPara motorPara;
	JLabel lbl_Type;
	JLabel lbl_LongBez;
	JLabel lbl_Adr;
	JTextField tfParaHex;
	JTextField tfParaDez;

	/**
	 * Konstructor für eine Zeile im Panel Register
	 * @param motorPara
	 * @param xPos
	 * @param yPos
	 */
	public RegisterField(MotorPara motorPara, int xPos, int yPos)
	{
		super();
		
		this.motorPara=motorPara;
		
		lbl_Type=new JLabel(""+motorPara.getType());
		lbl_Type.setHorizontalAlignment(SwingConstants.RIGHT);
		// Labels sit 10 px below yPos so their 14 px height lands near the middle of the 26 px
		// text fields beside them.
		lbl_Type.setBounds(xPos, yPos+10, 15, 14);
		
		lbl_LongBez=new JLabel(motorPara.getLongBez());
		lbl_LongBez.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_LongBez.setBounds(xPos+30, yPos+10, 180, 14);

		lbl_Adr=new JLabel("0x"+BitTool.getHex(motorPara.getAdr()));
		lbl_Adr.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_Adr.setBounds(xPos+220, yPos+10, 40, 14);

		// Both value fields are not editable, so only setTextHex and setTextDez change them.
		tfParaHex=new JTextField();
		tfParaHex.setBounds(xPos+270, yPos, 100, 26);
		tfParaHex.setEditable(false);

		tfParaDez=new JTextField();
		tfParaDez.setBounds(xPos+375, yPos, 100, 26);
		tfParaDez.setEditable(false);
		
	}
	
	public void addComponents(JPanel panel)
	{
		panel.add(lbl_Type);
		panel.add(lbl_LongBez);
		panel.add(lbl_Adr);
		panel.add(tfParaHex);
		panel.add(tfParaDez);
	}
		
	public void setTextDez(String s)
	{
		tfParaDez.setText(s);
	}
	
	public void setTextHex(String s)
	{
		tfParaHex.setText(s);
	}

		
	public MotorPara getMotorPara()
	{
		return motorPara;
	}


}
