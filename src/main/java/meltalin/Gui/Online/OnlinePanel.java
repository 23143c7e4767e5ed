/*
 * Polls a motor controller for its status and input parameters at a user-set cycle and shows the
 * replies in a grid of online fields. Start sets the shared started flag and launches a polling
 * thread that sends one GetParameter request at a time. The request is held in getStatus or
 * getOnline until receive() handles the reply and clears it. Stop clears the flag, waits briefly
 * for the outstanding request, then calls ready() to close the communication handler and restore
 * the buttons. Each input reply is also appended to the parameters' time series, and the chart
 * window is built from those same parameter objects.
 */
package meltalin.Gui.Online;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import meltalin.Com.ComHandler;
import meltalin.Com.MyComHandler;
import meltalin.Com.ReceiveListener;
import meltalin.Function.GetParameter;
import meltalin.Gui.Common.MyTextField;
import meltalin.Gui.MotorControlPanel;
import meltalin.Gui.Online.OnlineChart.OnlineChartFrame;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;

public class OnlinePanel extends JPanel implements ReceiveListener{

    private static final long serialVersionUID = -5981388466647350070L;
    public ResourceBundle res = ResourceBundle.getBundle("res.Res");
    //** Eine Referenz auf das Hauptfenster ***
    MotorControlPanel motorControlPanel;
    //*** Panels ***********
    private JPanel valuePanel;
    private JPanel actionPanel;
    //*** Components ***********
    MyTextField tFZyklus;

    JButton jBStart = new JButton();
    JButton jBStop = new JButton();
    JButton jBChart = new JButton();

    /**
     * Non-null while a request of that kind is outstanding; receive() and the polling thread reset
     * them to null, and both the poll loop and the Stop thread wait for them to clear.
     */
    volatile GetParameter getStatus = null;
    volatile GetParameter getOnline = null;
    ArrayList<MotorPara> paraListStatus = new ArrayList<MotorPara>();
    ArrayList<MotorPara> paraListInput = new ArrayList<MotorPara>();
    OnlineField statusField;
    /**
     * Starts empty so that receive() can test its length before getValuePanel builds the fields;
     * it never holds more than 16 entries.
     */
    OnlineField[] onlineFields = new OnlineField[0];

    /**
     * Static and volatile because the Swing thread, the polling thread and the Stop thread all
     * read or write it; clearing it ends the polling loop after its current round.
     */
    public static volatile boolean started = false;
    /**
     * Time the last request was sent; the poll loop sleeps so that consecutive requests are at
     * least zyklus milliseconds apart.
     */
    long startTime = 0;
    //Zyklus zum lesen von Online-Werten
    public static long zyklus = 1000;
    //Der Counter entscheidet ob Status oder Onlinewerte gelesen werden
    int count = 0;

    //Der Konstruktor
    public OnlinePanel(MotorControlPanel motorControlPanel){
        this.motorControlPanel = motorControlPanel;
        // Loaded before jbInit because getValuePanel sizes and fills its fields from these lists.
        paraListStatus =  Para.getDefault().getMotorParaList().getListOfType(MotorPara.TYPE_STATUS);
        paraListInput =  Para.getDefault().getMotorParaList().getListOfType(MotorPara.TYPE_INPUT);
        try {
            // jbInit must run first: it creates tFZyklus, which init then writes to.
            jbInit();
            init();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(null);
        this.setMinimumSize(new Dimension(1000, 750));
        this.add(getValuePanel());
        this.add(getActionPanel());
    }

    public void init(){
        // Shows the static zyklus, so a cycle set in an earlier panel carries over to a new one.
        tFZyklus.setText(zyklus + "");
    }

    /**
     * Unlike getValuePanel this builds a new panel on every call.
     */
    protected JPanel getActionPanel() {
        actionPanel = new JPanel();
        actionPanel.setLayout(null);
        actionPanel.setBorder(new TitledBorder(null, " ", TitledBorder.DEFAULT_JUSTIFICATION,
                              TitledBorder.DEFAULT_POSITION, null, null));
        actionPanel.setBounds(735, 0, 189, 446);

        jBStart.setBounds(22, 45, 145, 30);
        jBStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Starten des Prüzesses
                started = true;
                GetStatus();

                jBStart.setEnabled(false);
                // The cycle field is locked while polling because the poll loop reads zyklus every
                // round.
                tFZyklus.setEnabled(false);
                jBStop.setEnabled(true);
                jBStop.requestFocusInWindow();
            }
        });
        jBStart.setText(res.getString("lesen"));
        actionPanel.add(jBStart);

        jBStop.setBounds(22, 86, 145, 30);
        jBStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The wait runs in its own thread so the Swing event thread is not blocked.
                Thread t = new Thread(){
                    public void run(){
                        started = false;
                        long startTime = System.currentTimeMillis();
                        // Waits at most 1000 ms, checking every 5 ms, for the outstanding request
                        // to be answered, then calls ready() either way.
                        while (getOnline != null || getStatus != null){
                            if (System.currentTimeMillis() - startTime >= 1000)
                                break;
                            try {
                                Thread.sleep(5);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        ready();
                    }
                };
                t.start();
            }
        });
        jBStop.setText(res.getString("stop"));
        jBStop.setEnabled(false);
        actionPanel.add(jBStop);

        JLabel lblNewLabel_2 = new JLabel(res.getString("lesezyklus") + " (ms)");
        lblNewLabel_2.setHorizontalAlignment(SwingConstants.CENTER);
        lblNewLabel_2.setBounds(48, 148, 92, 14);
        actionPanel.add(lblNewLabel_2);

        tFZyklus = new MyTextField(new Integer(100), new Integer(300000));
        tFZyklus.setHorizontalAlignment(SwingConstants.CENTER);
        tFZyklus.setText("1000");
        tFZyklus.setColumns(20);
        tFZyklus.setBounds(69, 171, 50, 26);
        tFZyklus.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                try{
                    // The typed cycle is committed when the field loses focus; text that is not a
                    // number is replaced by the previous value.
                    zyklus = new Integer(tFZyklus.getText()).intValue();
                }
                catch(NumberFormatException nfe){
                    tFZyklus.setText(zyklus+"");
                }
            }
        });
        actionPanel.add(tFZyklus);

        jBChart.setEnabled(true);
        jBChart.setBounds(22, 352, 145, 30);
        jBChart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                // Only one chart window is opened while OnlineChartFrame reports itself as
                // started.
                if(!OnlineChartFrame.started){
                    startChart();
                }
            }
        });
        jBChart.setText(res.getString("chart"));
        actionPanel.add(jBChart);
        return actionPanel;
    }

    protected JPanel getValuePanel() {
        if (valuePanel == null) {
            valuePanel = new JPanel();
            valuePanel.setLayout(null);
            valuePanel.setBorder(new TitledBorder(null, res.getString("onlinewerte"),
                                 TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
            valuePanel.setBounds(60, 0, 665, 446);

            int x = 10;
            int y = 46;
            int clm = 160;

            // Only the first status parameter gets a field; receive() writes to statusField
            // whenever a status reply arrives.
            if(paraListStatus.size() > 0){
                statusField = new OnlineField(paraListStatus.get(0), x, y, clm, true);
                statusField.addComponents(valuePanel);
            }

            int i = 0;
            // Fields 0 to 6 go in the first column at y 96 to 396; field 7 starts a second column
            // at x 235, y 96, and fields 8 to 15 continue down it in steps of 50.
            onlineFields = new OnlineField[Math.min(paraListInput.size(), 16)];
            for(MotorPara mp : paraListInput){
                y += 50;
                if(i == 7){
                    x += 225;
                    y = 96;
                }
                onlineFields[i] = new OnlineField(mp, x, y);
                onlineFields[i].addComponents(valuePanel);
                i++;
                if(i > 15)
                    break;
            }
        }
        return valuePanel;
    }

    //*****************************************************************
    //*** Message-Methods *********************************************
    //*****************************************************************
    @Override
    public void receive(byte[] message) {
        //Wenn eine Fehlermeldung gelöscht wurde sollte jetzt wieder eine Nachricht kommen,
        //deswegen wird das ErrorFeld des Headers unsichtbar gemacht.
        motorControlPanel.getPanel_Header().setErrorLabelVisible(false);
        //Funktioniert überhaupt keine Kommunikation oder wurde die Kommunikation über
        //den Stop-Button beendet schaltet das Programm in den "Ready"-Modus.
        if(!started) ready();
        if(getStatus != null){
            // A reply whose first byte is -103 leaves the display unchanged; either way the
            // request is cleared so the poll loop can send the next one.
            if(message[0] != -103){
                statusField.setText(getStatus.getParaList().get(0).getAktString() + "");
                // Mirrors the new status into an open status dialog.
                if(StatusInfoDialog.getActive() && OnlineField.dialog != null)
                    OnlineField.dialog.setStatus(statusField.getText());
                getStatus = null;
                return;
            }
            getStatus = null;
            return;
        }
        else if (getOnline != null){
            if(message[0] != -103){
                int i = 0;
                // One timestamp for the whole reply, so every parameter of it gets the same time
                // value.
                long t = System.currentTimeMillis();
                for(MotorPara para : getOnline.getParaList()){
                    // The index check skips parameters beyond the displayed fields, but a time
                    // value is still recorded for every parameter.
                    if(i < onlineFields.length)
                        onlineFields[i++].setText(para.getAktValueToStringWithFactor() + "");
                    //UpdateOnlineValues
                    para.addAktValueToTimeValue(t);
                }
                getOnline = null;
                return;
            }
            getOnline = null;
            return;
        }
    }


    //*********************************************************************
    //Status lesen
    //Beendet wird der Thread über die Boolean-Variable "started".
    public void GetStatus(){
        // The loop keeps at most one request in flight and exits once started is false.
        Thread t = new Thread(){
            public void run(){
                while(started){
                    try {
                        //warten bis die Readefunktion von onlinRead oder Status beendet wurde
                        long start = System.currentTimeMillis();
                        // Waits at most 3000 ms, then clears both requests regardless, so a reply
                        // that never arrives cannot stall the loop.
                        while (getOnline != null || getStatus !=null){
                            if (System.currentTimeMillis() - start >= 3000)
                                break;
                            Thread.sleep(2);
                        }
                        getOnline = null;
                        getStatus = null;

                        if (started){
                            long diffTime = System.currentTimeMillis() - startTime;
                            // With zyklus 1000 and the last request sent 300 ms ago, the thread
                            // sleeps 700 ms.
                            if (diffTime < zyklus) Thread.sleep(zyklus - (diffTime));
                            startTime = System.currentTimeMillis();

                            //Counter nicht groesser als 1000
                            if (count >= 1000) count=0;

                            //Bei Counter 0 wird der Status gelesen, sonst die Onlinewerte
                            if(count == 0){
                                // count 0 sends a status request and becomes 1; each input request
                                // adds zyklus, and reaching 1000 resets it to 0. With zyklus 1000
                                // status and input alternate; with 100 count runs 1, 101, …, 1001,
                                // giving ten input requests per status request.
                                getStatus = new GetParameter(motorControlPanel.getPanel_Header().getModBusAdr(), MotorPara.TYPE_STATUS);
                                // Replies are delivered to receive() of this panel.
                                getStatus.setReceiveListener(OnlinePanel.this);
                                getStatus.start();
                                count++;
                                }
                            else {
                                getOnline = new GetParameter(motorControlPanel.getPanel_Header().getModBusAdr(), MotorPara.TYPE_INPUT);
                                getOnline.setReceiveListener(OnlinePanel.this);
                                getOnline.start();
                                count += zyklus;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();
    }

    //über diese Methode wird die Kommunikation beendet bzw. inaktiv gemacht
    public void ready(){
        // The current handler is fetched before the default is deleted so that it can still be
        // closed.
        ComHandler ch = MyComHandler.getDefault().getComHandler();
        MyComHandler.deleteDefault();
        ch.close();

        jBStart.setEnabled(true);
        jBStart.requestFocusInWindow();
        jBStop.setEnabled(false);
        tFZyklus.setEnabled(true);
        repaint();
    }

    public void startChart(){
        Thread t = new Thread(){
            public void run(){
                // Gets paraListInput, the same parameter objects to which receive() appends time
                // values.
                OnlineChartFrame chart = new OnlineChartFrame(paraListInput);
                chart.setBounds(150, 150, 1200, 600);
                chart.setVisible(true);
                // pack() after setBounds resizes the frame to its preferred size and keeps the
                // location.
                chart.pack();
            }
        };
        t.start();
    }

    public static boolean isStarted() {
        return started;
    }

    /**
     * Clearing active makes an open status dialog's watcher thread dispose it.
     */
    public static void setStarted(boolean started) {
        OnlinePanel.started = started;
        //Wurde die Kommunikation beendet und ist der Dialog offen sollte dieser geschlossen werden.
        if(StatusInfoDialog.getActive())
            StatusInfoDialog.setActive(false);
    }

    public static long getZyklus() {
        return zyklus;
    }
}
