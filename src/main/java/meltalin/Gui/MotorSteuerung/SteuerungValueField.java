/*
 * Offers an editable, range-limited input for one motor parameter with a Start button that sends
 * it through the owning MotorSteuerungPanel. A small label above the field shows the allowed range
 * scaled by the parameter factor. The same scaled bounds go to MyTextField. On Start,
 * writeParameter receives this object and can read the entered value back via getValueWithFactor.
 */
package meltalin.Gui.MotorSteuerung;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import meltalin.Gui.Common.MyTextField;
import meltalin.Para.MotorPara;

public class SteuerungValueField {

	MotorSteuerungPanel controlPanel;
	MotorPara motorPara;
	JLabel lbl_Text;
	JLabel lbl_FromTill;
	MyTextField tfPara;
	JButton jBStart = new JButton();
	boolean active = false;

	public SteuerungValueField(MotorSteuerungPanel controlPanel, MotorPara motorPara, int xPos, int yPos, Integer def){
		this.controlPanel = controlPanel;
		this.motorPara = motorPara;

		lbl_Text = new JLabel(motorPara.getLongBez());
		lbl_Text.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_Text.setBounds(xPos, yPos+10, 147, 14);

		lbl_FromTill = new JLabel("("+motorPara.getMinWithFactorToString()+" - "+motorPara.getMaxWithFactorToString()+")");
		// The bounds are the min and max after applying the factor, matching the range shown in
		// the label above.
		tfPara = new MyTextField(Double.valueOf(motorPara.getMinWithFactor()), Double.valueOf(motorPara.getMaxWithFactor()));
		tfPara.setColumns(10);
		// With a null default the field starts empty.
		if(def != null)
			tfPara.setText(""+def);

		tfPara.setBounds(xPos+150, yPos, 60, 26);
		
		lbl_FromTill.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_FromTill.setFont(new Font("Tahoma", Font.PLAIN, 9));
		lbl_FromTill.setBounds(xPos+77, yPos-12, 130, 14);
		
		jBStart.setBounds(xPos+217, yPos-3, 70, 30);		
		jBStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// While MyTextField is showing an error message, Start does nothing, so an
				// out-of-range entry is not written.
				if(!MyTextField.isErrrorMessageActive())
					SteuerungValueField.this.controlPanel.writeParameter(SteuerungValueField.this);
			}
		});
		jBStart.setText("Start");
	}

	public void addComponents(JPanel panel){
		panel.add(lbl_Text);
		panel.add(lbl_FromTill);
		panel.add(tfPara);
		panel.add(jBStart);
	}

	public String getText(){
		return tfPara.getText();
	}

	public void setText(String text){
		tfPara.setText(text);
	}

	public MotorPara getMotorPara(){
		return motorPara;
	}

	/**
	 * Unlike getValueWithFactor, this throws on text that is not a whole number.
	 */
	public long getValue(){
		return new Long(this.getText()).longValue();
	}

	public long getValueWithFactor(){
		try{
			if(motorPara.getDecimals() > 0){
				// Commas are turned into points first, so "2,5" parses as 2.5 before the division.
				return (long)(new Double(this.getText().replace(',', '.')) / motorPara.getFactor());
			}else{
				// With no decimals allowed, fractional text fails to parse and falls through to
				// the catch.
				return (long)(new Long(this.getText()).longValue() / motorPara.getFactor());
			}
		}catch(NumberFormatException e){
			// Unparseable or empty text yields 0, which callers cannot tell apart from an entered
			// zero.
			return 0;
		}
	}

	/**
	 * Only the Start button is toggled; the text field stays editable.
	 */
	public void enable(Boolean enable){
		jBStart.setEnabled(enable);
		
	}
}
