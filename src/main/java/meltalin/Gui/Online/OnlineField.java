/*
 * Shows one motor parameter as a right-aligned label beside a read-only text field, with an
 * optional info icon that opens a status dialog. The constructor builds and positions the
 * components from the given origin, addComponents puts them on a panel, and setText fills in the
 * value and reveals the icon. Numeric reads parse the field's text, optionally scaled down by the
 * parameter's factor.
 */
package meltalin.Gui.Online;

import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import meltalin.Para.MotorPara;

public class OnlineField {
    MotorPara motorPara;
    JLabel lbl_Text;
    JTextField tfPara;
    JLabel lbInfo = null;

    boolean active = false;
    /**
     * Shared by all fields; holds the most recently opened status dialog.
     */
    static StatusInfoDialog dialog;

    public OnlineField(MotorPara motorPara, int x,
                       int y, int clm, boolean status) {
        this.motorPara = motorPara;
        lbl_Text = new JLabel(motorPara.getLongBez());
        lbl_Text.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_Text.setBounds(x, y + 10, 147, 14);
        tfPara = new JTextField();
        tfPara.setColumns(10);
        // The field starts 150 px right of x, leaving room for the 147 px label; its width is clm.
        tfPara.setBounds(x + 150, y, clm, 26);
        tfPara.setEditable(false);
        tfPara.setBackground(SystemColor.controlHighlight);
        if(status){
            lbInfo = new JLabel();
            lbInfo.setIcon(new ImageIcon(OnlineField.class.getResource("/img/info.png")));
            lbInfo.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
            lbInfo.setHorizontalAlignment(SwingConstants.CENTER);
            lbInfo.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Opens a dialog only when StatusInfoDialog reports none active, and marks it
                    // active first so further clicks are ignored.
                    if(!StatusInfoDialog.getActive()){
                        StatusInfoDialog.setActive(true);
                        dialog = new StatusInfoDialog(null, motorPara.getLongBez(), false, motorPara);
                        dialog.pack();
                        dialog.setBounds((int)lbInfo.getLocationOnScreen().getX() + 30,
                                         (int)lbInfo.getLocationOnScreen().getY() + 20,
                                         300, 500);
                        dialog.setVisible(true);
                    }
                }
            });
            lbInfo.setBounds(73, 307, 26, 26);
            lbInfo.setVisible(false);
            // The final position is 5 px past the text field's end, e.g. x=10, clm=70 gives 235.
            lbInfo.setBounds(x + 150 + clm + 5, y, 26, 26);
        }
    }

    public OnlineField(MotorPara motorPara, int x, int y){
        this(motorPara, x, y, 70, false);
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
        // The info icon stays hidden until a value has been written.
        if(lbInfo != null)
            lbInfo.setVisible(true);
    }

    public MotorPara getMotorPara() {
        return motorPara;
    }

    public long getValue(){
        return new Long(getText()).longValue();
    }

    public long getValueWithFactor(){
        // Parses the text, divides by the factor and truncates to long, e.g. text 250 with factor
        // 10 gives 25; empty or non-numeric text throws NumberFormatException.
        long value = (long) (new Long(getText()).longValue() / motorPara.getFactor());
        return value;
    }
}
