/*
 * Builds one row of the StartUp panel: a right-aligned label with the parameter's long name and a
 * read-only MyTextField created with the parameter's min and max with factor. The owner places the
 * row through xPos/yPos, calls addComponents, and fills the value through setText.
 */
package meltalin.Gui.StartUp_Archiv;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import meltalin.Gui.Common.MyTextField;
import meltalin.Para.MotorPara;

/**
 * Ermöglicht 1 Zeile im StartUp Panel darzustellen
 *
 */
public class StartUpField {
	MotorPara motorPara;
	JLabel lbl_Text;
	MyTextField tfPara;
	boolean active=false;

	/**
	 * Konstructor für eine Zeile
	 * @param motorPara
	 * @param xPos
	 * @param yPos
	 */
	public StartUpField(MotorPara motorPara, int xPos, int yPos)
	{
		super();
		this.motorPara=motorPara;
		
		lbl_Text=new JLabel(motorPara.getLongBez());
		lbl_Text.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_Text.setBounds(xPos, yPos+10, 147, 14);
		
		tfPara=new MyTextField(motorPara.getMinWithFactor(),motorPara.getMaxWithFactor());
		tfPara.setColumns(10);
		tfPara.setBounds(xPos+150, yPos, 86, 26);
		tfPara.setEditable(false);

	}
	
	public void addComponents(JPanel panel)
	{
		panel.add(lbl_Text);
		panel.add(tfPara);
	}
		
	public void setText(String s)
	{
		tfPara.setText(s);
	}

		
	public MotorPara getMotorPara()
	{
		return motorPara;
	}

}
