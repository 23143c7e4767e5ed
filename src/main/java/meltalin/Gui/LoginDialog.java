/*
 * Shows a small login dialog and checks the entered name and password against the users loaded
 * from the database. The constructor lays out the controls at absolute positions, then init sets
 * the localized title and loads the full user list once. Pressing OK, or Enter through the default
 * button, scans that list. On a match the user becomes the active user and the dialog closes;
 * otherwise an error message appears and the dialog stays open. Callers read getActiveUser once
 * the dialog is gone, and it stays null after Cancel or closing.
 */
package meltalin.Gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;

import meltalin.Derby.DBUser;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Motor.MotorDB;
import meltalin.Tools.ReadWriteIni;

public class LoginDialog extends JDialog {
	private static final long serialVersionUID = 7126514476501532886L;
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");
	public JButton jBOK = new JButton();
	public JButton jBCancel = new JButton();
	JRootPane panel1 = new JRootPane();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JTextField jTFBenutzer = new JTextField();
	JPasswordField jPFPassword = new JPasswordField();
	ReadWriteIni iniPeakControl = null;
	ArrayList<DBUser> list = null;
	/**
	 * Null until a successful login, and set only by the OK handler.
	 */
	DBUser activeUser = null;

	public LoginDialog() {
		// Non-modal, with a new owner frame that is never shown.
		this(new Frame(), "login", false);
	}

	public LoginDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			jbInit();
			pack();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init() {
		invalidate();
		setTitle("MeltaLin - " + res.getString("MainFrame.jMEinloggen.text"));
		validate();

		// The list is read once here, so users added later are not seen until a new dialog is
		// created.
		list = DBUser.getAll(MotorDB.getFactory());

	}

	private void jbInit() throws Exception {
		// With a null layout, each control needs the explicit bounds set below.
		panel1.setLayout(null);
		jLabel1.setFont(new Font("Dialog", Font.BOLD, 13));
		jLabel1.setToolTipText("");
		jLabel1.setText(res.getString("benutzer"));
		jLabel1.setBounds(new Rectangle(32, 22, 80, 22));
		jLabel2.setFont(new Font("Dialog", Font.BOLD, 13));
		jLabel2.setText(res.getString("password"));
		jLabel2.setBounds(new Rectangle(32, 55, 80, 22));
		jBOK.setBounds(new Rectangle(53, 87, 98, 23));
		jBOK.setText(res.getString("ok"));
		jBCancel.setBounds(new Rectangle(159, 87, 98, 23));
		jBCancel.setText(res.getString("abbrechen"));
		jBOK.addActionListener(new LoginDialog_jBOK_actionAdapter(this));
		jBCancel.addActionListener(new LoginDialog_jBCancel_actionAdapter(this));
		jPFPassword.setBounds(new Rectangle(126, 54, 131, 23));
		jTFBenutzer.setBounds(new Rectangle(126, 21, 131, 23));
		panel1.setMinimumSize(new Dimension(100, 100));
		getContentPane().add(panel1, BorderLayout.CENTER);
		panel1.add(jLabel1);
		panel1.add(jLabel2);
		panel1.add(jTFBenutzer);
		panel1.add(jBOK);
		panel1.add(jBCancel);
		panel1.add(jPFPassword);

		// Enter in either field triggers OK.
		panel1.setDefaultButton(jBOK);
	}

	public DBUser getActiveUser() {
		return activeUser;
	}

	public void jBOK_actionPerformed(ActionEvent e) {
		String benname = jTFBenutzer.getText();
		String password = new String(jPFPassword.getPassword());
		// Name and password must both match the same entry exactly, including case, and the first
		// such entry wins.
		for (int i = 0; i < list.size(); i++) {
			if (benname.compareTo(list.get(i).getManagerUser()) == 0) {
				if (password.compareTo(list.get(i).getManagerPassword()) == 0) {
					activeUser = list.get(i);
					this.dispose();
					return;
				}
			}
		}
		// The fields keep what was typed so the user can correct them.
		MyMessageBox.ShowErrorMessage(null, res.getString("passwordnichtok"), res.getString("fehler"));
	}

	public void jBCancel_actionPerformed(ActionEvent e) {
		this.dispose();
	}

}
