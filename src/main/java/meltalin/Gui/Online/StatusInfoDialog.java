/*
 * Shows a 16-character motor status string in a text field plus one row per character, each
 * labelled from database texts in German or English chosen by the default locale. The dialog lives
 * while the static active flag stays true: a watcher thread polls it every 100 ms and disposes the
 * dialog once the Ende button, closing the window or OnlinePanel.setStarted clears it.
 * OnlinePanel.receive refreshes the rows through setStatus while the dialog is open.
 */
package meltalin.Gui.Online;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import meltalin.Derby.DBText;
import meltalin.Motor.MotorDB;
import meltalin.Para.MotorPara;

public class StatusInfoDialog extends JDialog {

    private static final long serialVersionUID = 8074527078246220102L;
    public ResourceBundle res= ResourceBundle.getBundle("res.Res");
    MotorPara motorPara;
    JPanel panel1 = new JPanel();
    JTextField tfStatus = new JTextField();
    JButton jButton1 = new JButton();
    /**
     * Entry i shows character 15-i of the status string, so entry 0 holds the last character.
     */
    StatusField[] statusFields = new StatusField[16];

    /**
     * Static so OnlinePanel can test and clear it without holding a reference to the dialog.
     */
    static volatile boolean active = false;

    public StatusInfoDialog(Frame parent, String title, boolean modal, MotorPara motorPara) {
        super(parent, title, modal);
        this.motorPara = motorPara;
        getContentPane().setPreferredSize(new Dimension(300, 300));
        try {
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            addWindowListener(new WindowAdapter(){
                public void windowClosed(WindowEvent e){
                    active = false;
                }
            });
            jbInit();
            init();
            pack();
            // Started only after the rows exist; if active is already false the watcher exits at
            // once and disposes the dialog.
            watchActive();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void watchActive(){
        Thread t = new Thread(){
            public void run(){
                while(active){
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                dispose();
            }
        };
        t.start();
    }

    public void init(){
        // Only "DE" and "EN" set a label; any other language keeps the label the row was built
        // with.
        String lang = Locale.getDefault().getLanguage().toUpperCase();
        for(int i=1; i<17; i++){
            // Key i maps to row i-1; a short name "ST" gives "ST_1" for statusFields[0].
            String searchStr = motorPara.getShortBez() + "_" + i;
            DBText text = DBText.get(MotorDB.getFactory(), searchStr);
            if(text != null){
                switch (lang){
                    case "DE":
                        statusFields[i-1].setLbText(text.getGerman());
                        break;
                    case "EN":
                        statusFields[i-1].setLbText(text.getEnglish());
                        break;
                    default:
                }
            }
        }
        // Forces a new layout after the label texts changed.
        this.invalidate();
        this.validate();
    }

    private void jbInit() throws Exception {
        getContentPane().setLayout(null);
        panel1.setBounds(0, 0, 300, 500);
        panel1.setLayout(null);
        getContentPane().add(panel1);

        /*** Die Buttons **************/
        /******* Der obere Button***/
        jButton1.setBounds(215, 8, 60, 27);
        jButton1.setText(res.getString("ende"));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                active = false;
            }
        });
        panel1.add(jButton1);
        tfStatus.setBackground(new Color(255, 255, 255));
        tfStatus.setFont(new Font("Dialog", Font.BOLD, 13));
        tfStatus.setToolTipText("");
        tfStatus.setBounds(new Rectangle(10, 11, 200, 22));
        tfStatus.setEditable(false);
        panel1.add(tfStatus);

        int x = 10;
        int y = 40;
        for (int i=0; i < 16; i++){
            // The parameter's current string must have at least 16 characters, or substring
            // throws.
            statusFields[i] = new StatusField(x, y, i, motorPara.getAktString().substring(15-i, 16-i), "");
            statusFields[i].addComponents(panel1);
            y += 25;
        }
        setStatus(motorPara.getAktString());
    }

    public static boolean getActive() {
        return active;
    }

    public static void setActive(boolean a) {
        active = a;
    }

    public void setStatus(String status){
        tfStatus.setText(status);
        for(int i=0; i < 16; i++){
            // For status "0000000000000001" row 0 shows "1" and rows 1 to 15 show "0".
            statusFields[i].setLbValue(status.substring(15-i, 16-i));
        }
        repaint();
    }
}
