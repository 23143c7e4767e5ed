/*
 * Dialog that shows the application version and the running Java version. The constructor places
 * fixed-position labels and an OK button in jbInit and sizes the window with pack. Then init fills
 * in the localized title and both version texts, and OK disposes the dialog.
 */
package meltalin.Gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import meltalin.Para.Para;

public class VersionDialog
    extends JDialog {
	private static final long serialVersionUID = 8074527078246220102L;
/**
 * Loaded when each dialog is created; the "info" and "version" keys must exist, or getString
 * throws.
 */
public  ResourceBundle res = ResourceBundle.getBundle("res.Res");
  JPanel panel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLVersion = new JLabel();
  JButton jButton1 = new JButton();
  JLabel jLabel2 = new JLabel();
  JLabel jLJava = new JLabel();

  public VersionDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
    	// Closing the window disposes it rather than hiding it, as the OK button does.
    	this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    	jbInit();
        pack();
        init();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public void init(){
	  this.invalidate();
	  setTitle(res.getString("info"));
	  jLVersion.setText(Para.getDefault().getVersion());
	  jLJava.setText(getJavaVersion());
	  this.validate();
  }
  public static String getJavaVersion(){
	String t=null;
	try{
		t=System.getProperty("java.version");
	}catch(NumberFormatException ex){
		ex.printStackTrace();
		System.out.println(t);
	}
    return t;
  }
  public VersionDialog() {
    // Uses a new, never-shown Frame as owner and makes the dialog non-modal.
    this(new Frame(), "Info", false);
  }
  private void jbInit() throws Exception {
    // With no layout manager, each component needs explicit bounds, and the panel's size comes
    // only from the preferred size set below, which pack then uses.
    panel1.setLayout(null);
    jLabel1.setFont(new Font("Dialog", Font.BOLD, 13));
    jLabel1.setToolTipText("");
    jLabel1.setText(res.getString("version")+":");
    jLabel1.setBounds(new Rectangle(32, 22, 114, 22));
    jLVersion.setFont(new Font("Dialog", Font.BOLD, 13));
    jLVersion.setBounds(new Rectangle(136, 22, 143, 22));
    jButton1.setBounds(new Rectangle(81, 88, 94, 27));
    jButton1.setText("OK");
    jButton1.addActionListener(new VersionDialog_jButton1_actionAdapter(this));
    jLabel2.setFont(new Font("Dialog", Font.BOLD, 13));
    jLabel2.setText("Java:");
    jLabel2.setBounds(new Rectangle(32, 55, 80, 22));
    jLJava.setFont(new Font("Dialog", Font.BOLD, 13));
    jLJava.setBounds(new Rectangle(136, 54, 140, 22));
    // The height of 150 covers the lowest component, the button, which ends at y=115.
    panel1.setPreferredSize(new Dimension(100, 150));
    getContentPane().add(panel1, BorderLayout.NORTH);
    panel1.add(jLabel2, null);
    panel1.add(jLVersion, null);
    panel1.add(jLJava, null);
    panel1.add(jLabel1, null);
    panel1.add(jButton1, null);
  }
  public void jButton1_actionPerformed(ActionEvent e) {
    dispose();
  }
}
