/*
 * Builds one row of input controls for a single MotorPara at a given position: a right-aligned
 * name label, an optional range label, a text field bounded by the scaled limits, and a write
 * button. addComponents places them on a container, and the button hands the row back to its
 * ParaPanel's writeParameter. getValueWithFactor turns the shown text into an unscaled value by
 * dividing by the parameter's factor.
 */
package meltalin.Gui.Parameters;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import meltalin.Gui.Common.MyTextField;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;

public class ParaInputField {

	ParaPanel panel;
	MotorPara motorPara;
	JLabel lbl_Text;
	JLabel lbl_FromTill;
	MyTextField tfPara;
	JButton jBWrite = new JButton();
	boolean active = false;

	public ResourceBundle res = ResourceBundle.getBundle("res.Res");
	
	public ParaInputField(ParaPanel panel, MotorPara motorPara, int xPos, int yPos) {
		this.panel = panel;
		this.motorPara = motorPara;
		lbl_Text = new JLabel(motorPara.getLongBez());
		lbl_Text.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_Text.setBounds(xPos, yPos + 10, 197, 14);
		if (motorPara.isLimits()) {
			lbl_FromTill = new JLabel("(" + motorPara.getMinWithFactorToString() + " - " + motorPara.getMaxWithFactorToString() + ")");
			lbl_FromTill.setHorizontalAlignment(SwingConstants.RIGHT);
			lbl_FromTill.setFont(new Font("Tahoma", Font.PLAIN, 9));
			// The range sits 12 pixels above the row, right-aligned over the text field.
			lbl_FromTill.setBounds(xPos + 127, yPos - 12, 130, 14);
		}
		tfPara = new MyTextField(Double.valueOf(motorPara.getMinWithFactor()), Double.valueOf(motorPara.getMaxWithFactor()));
		tfPara.setColumns(10);
		tfPara.setBounds(xPos + 200, yPos, 60, 26);
		jBWrite.setBounds(xPos + 265, yPos - 3, 85, 30);
		jBWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Uses a static MyTextField check rather than this field, and ignores the click
				// while it reports an error message.
				if (!MyTextField.isErrrorMessageActive())
					ParaInputField.this.panel.writeParameter(ParaInputField.this);
			}
		});

		jBWrite.setText(res.getString("schreiben"));
		// The button starts disabled and is usable only after enable(true).
		enable(false);
	}

	public void addComponents(JPanel panel) {
		panel.add(lbl_Text);
		if (motorPara.isLimits()) {
			panel.add(lbl_FromTill);
		}
		panel.add(tfPara);
		// Without the write_one setting, the row has no button, so writes must come from
		// elsewhere.
		if (Para.getDefault().isWrite_one()) {
			panel.add(jBWrite);
		}
	}

	public String getText() {
		return tfPara.getText();
	}

	public void setText(String text) {
		tfPara.setText(text);
	}

	public MotorPara getMotorPara() {
		return motorPara;
	}

	/**
	 * Parses the text as a whole number, so text like "2,5" throws NumberFormatException.
	 */
	public long getValue() {
		return new Long(getText());
	}

	public long getValueWithFactor() throws Exception {
		try {
			if (motorPara.getDecimals() > 0) {
				// The comma is swapped for a dot so decimal-comma input parses; e.g. "12,5" with
				// factor 0.1 gives 12.5 / 0.1 = 125, rounded to 125.
				return Math.round(new Double(getText().replace(',', '.')) / motorPara.getFactor());
			} else {
				// This quotient is cast to long, which drops any fraction instead of rounding as
				// the decimal branch does.
				return (long) (new Long(getText()) / motorPara.getFactor());
			}
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	public void enable(Boolean enable) {
		jBWrite.setEnabled(enable);
	}
}
