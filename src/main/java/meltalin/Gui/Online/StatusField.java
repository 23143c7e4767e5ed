/*
 * Shows one numbered status row of number, raw value, LED icon and description, laid out left to
 * right in 30 px steps from x. setLbValue updates the value and switches the LED between the
 * loaded red and black icons.
 */
package meltalin.Gui.Online;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import meltalin.Common.Loader;

public class StatusField {
    JLabel lbNr = new JLabel();
    JLabel lbValue = new JLabel();
    JLabel lbLED = new JLabel();
    JLabel lbText = new JLabel();

    Icon black;
    Icon red;



    public StatusField(int x, int y, int nr, String value, String text) {
        super();
        lbNr.setText(nr + ".");
        lbNr.setBounds(x, y, 26, 22);

        lbValue.setText(value);
        lbValue.setBounds(x + 30, y, 26, 22);

        black = Loader.getDefault().loadPngIcon("LED_Black");
        red = Loader.getDefault().loadPngIcon("LED_Red");
        lbLED.setBounds(x + 60, y, 26, 22);
        // The LED starts red until setLbValue is first called.
        lbLED.setIcon(red);

        lbText.setText(text);
        lbText.setBounds(x + 90, y, 210, 22);
    }

    public void addComponents(JPanel panel){
        panel.add(lbNr);
        panel.add(lbValue);
        panel.add(lbLED);
        panel.add(lbText);
    }

    public void setLbValue(String text) {
        lbValue.setText(text + "");
        Icon img = black;
        // Only text that parses to exactly 1 turns the LED red; any other number or unparsable
        // text leaves it black.
        try{
            if(new Integer(text) == 1)
               img = red;
        }
        catch(NumberFormatException nfe){}
        lbLED.setIcon(img);
    }

    public void setLbText(String text) {
        lbText.setText(text);
    }

}
