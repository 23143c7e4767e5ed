/*
 * Shows one motor parameter as a right-aligned caption and a read-only text field, with an
 * optional info icon to the right, all placed by absolute coordinates. Callers create the field,
 * add its parts to a panel with addComponents, then push values in with setText. The info icon
 * stays hidden until the first setText. Clicking it opens a StatusInfoDialog for the parameter,
 * kept in the static dialog field.
 */
package meltalin.Gui.MotorSteuerung;

import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import meltalin.Gui.Online.StatusInfoDialog;
import meltalin.Para.MotorPara;

public class MotorSteuerungField {

	MotorPara motorPara;
	JLabel lbl_Text;
	JTextField tfPara;
	JLabel lbInfo = null;
	boolean active = false;
	public static StatusInfoDialog dialog; 

	public MotorSteuerungField(MotorPara motorPara, int xPos, int yPos, int width, boolean withInfo){

		this.motorPara = motorPara;

		lbl_Text = new JLabel(motorPara.getLongBez());
		lbl_Text.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_Text.setBounds(xPos, yPos+10, 147, 14);

		tfPara = new JTextField();
		tfPara.setColumns(10);
		// The caption is 147 px wide at xPos, so the field starts 3 px after it.
		tfPara.setBounds(xPos+150, yPos, width, 26);
		tfPara.setEditable(false); 
		tfPara.setBackground(SystemColor.controlHighlight);

		if(withInfo){
			lbInfo = new JLabel();
			lbInfo.setIcon(new ImageIcon(MotorSteuerungField.class.getResource("/img/info.png")));
			lbInfo.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
			lbInfo.setHorizontalAlignment(SwingConstants.CENTER);
			lbInfo.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// StatusInfoDialog keeps a shared active flag, so while any dialog is marked
					// active, further clicks on any info icon open nothing.
					if(!StatusInfoDialog.getActive()){
						StatusInfoDialog.setActive(true);
						dialog = new StatusInfoDialog(null, motorPara.getLongBez(), false, motorPara);
						dialog.pack();
						// Places the dialog 30 px right of and 20 px below the icon's screen
						// position, overriding the size chosen by pack.
						dialog.setBounds((int)lbInfo.getLocationOnScreen().getX()+30, (int)lbInfo.getLocationOnScreen().getY()+20, 300, 500);
						dialog.setVisible(true);
					}
				}
			});
			lbInfo.setBounds(73,307,26,26);
			// Sits 5 px right of the text field, level with its top.
			lbInfo.setBounds(xPos+150+width+5, yPos, 26, 26);
			// Hidden until setText supplies a value, so no dialog can be opened for an empty
			// field.
			lbInfo.setVisible(false);
		}
	}

	public MotorSteuerungField(MotorPara motorPara, int xPos, int yPos){
		this(motorPara, xPos, yPos, 70, false);
	}

	public void addComponents(JPanel panel){
		panel.add(lbl_Text);
		panel.add(tfPara);
		if(lbInfo != null)
			panel.add(lbInfo);
	}

	public String getText(){
		return tfPara.getText();
	}

	public void setText(String text){
		tfPara.setText(text);
		if(lbInfo != null){
			lbInfo.setVisible(true);
		}
	}

	public MotorPara getMotorPara(){
		return motorPara;
	}

	public long getValue(){
		// The text is parsed as a whole decimal number, so empty or fractional text throws
		// NumberFormatException.
		return new Long(this.getText()).longValue();
	}

	public long getValueWithFactor(){
		// Converts the displayed value back by dividing by the parameter factor, for example text
		// "500" with factor 10 gives 50.
		return (long)(new Long(this.getText()).longValue() / motorPara.getFactor());
	}
}
