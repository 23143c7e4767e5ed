/*
 * Builds the program's main window. The constructor reloads motor types and user parameters,
 * builds a menu bar whose Parameter and Database menus depend on the logged-in user's rights, and
 * fills the centre with a new MotorControlPanel. Menu items call the do_… and …_actionPerformed
 * methods, which open modal parameter dialogs, log in again and rebuild the frame, or switch the
 * language and restart the process. Disposing the window shuts down the Derby factory and exits
 * the JVM. initFrame needs a user already set in Para, because init reads that user's rights.
 */
package meltalin.Gui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import meltalin.Com.ComHandler;
import meltalin.Derby.DBUser;
import meltalin.Derby.DBUserPara;
import meltalin.Derby.DerbyFactory;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Gui.DBPara.DBMotor.DBMotorenDialog;
import meltalin.Gui.DBPara.DBSys.DBSysParaDialog;
import meltalin.Gui.DBPara.DBText.DBTextDialog;
import meltalin.Gui.DBPara.DBUser.DBUserDialog;
import meltalin.Gui.DBView.DBViewDialog;
import meltalin.Gui.MotorSteuerung.MotorSteuerung_BHL.MotorSteuerungBHLPanel;
import meltalin.Main;
import meltalin.Motor.MotorDB;
import meltalin.Para.Para;

/**
 * der Rahmen für das Gesamte Programm
 * 
 */
public class MainFrame extends JFrame {
	private static final long serialVersionUID = 6559100096978477428L;
	/**
	 * Loaded once per frame instance, so every label and the title come from the locale in effect
	 * at construction; the language handlers therefore restart the process instead of relabelling.
	 */
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");

	public static final int PANEL_CHANGED = 1;

	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();

	JMenuBar jMenuBar1 = null;

	JMenu jMDatei = null;
	JMenuItem jMEinloggen = null;
	JMenuItem jMenuFileExit = null;
	JMenuItem jMDeutsch = null;
	JMenuItem jMEnglisch = null;

	JPanel jPMain = null;

	JMenu jMInfo = null;
	JMenuItem jMAbout = null;
	JMenu jMOptions = null;

	/**
	 * These eager instances are replaced by fresh ones in each jbInit call, so a rebuild after
	 * login starts from empty menus without the old action listeners.
	 */
	private JMenu jMParameter = new JMenu();
	private JMenuItem jMMotoren = new JMenuItem();
	private JMenuItem jMTexte = new JMenuItem();
	private JMenuItem jMUser = new JMenuItem();
	private JMenuItem jMSysPara = new JMenuItem();

	/**
	 * Synchronized list of registered listeners, capped at 10 entries by addChangeListener.
	 */
	protected List<ChangeListener> changeListenerList = Collections.synchronizedList(new ArrayList<ChangeListener>());

	/**
	 * Konstruktor
	 */
	public MainFrame() {
		try {
			// Disposing the frame fires windowClosed on the listener below, which is where the
			// process actually ends.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);

			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent evt) {
					((DerbyFactory)DerbyFactory.getDefault()).shutDown();
					// exit
					try {
						// Waits 500 ms after the Derby shutdown call before System.exit terminates
						// the JVM.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.exit(0);
				}
			});
			// Registered in addition to the exit listener above, so both receive this window's
			// events.
			addWindowListener(new MainFrame_this_windowAdapter(this));

			// MotorTypen und Benutzerparameter neu einlesen
			MotorDB.reInitAllMotorTypes();
			// Both caches are refreshed before initFrame builds the menus and the motor panel.
			MotorDB.reInitAllUserPara();

			// grundsätzliche Einstellung des Frames vorbereiten
			initFrame();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Initialisierung des Frame
	 */
	private void initFrame() {
		// GUI - Objekte anzeigen
		try {
			// A failure here is only printed; init and loadMotorPanel still run afterwards.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Initialisierung
		init();

		// Motor-Panel laden
		loadMotorPanel();
	}

	/**
	 * Generiert Benutzeroberfläche
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// ----------- Menüleiste
		jMenuBar1 = new JMenuBar();
		jMDatei = new JMenu();
		jMEinloggen = new JMenuItem();
		jMenuFileExit = new JMenuItem();
		jMDeutsch = new JMenuItem();
		jMEnglisch = new JMenuItem();
		jMInfo = new JMenu();
		jMAbout = new JMenuItem();
		jMOptions = new JMenu();
		jMParameter = new JMenu();
		jMMotoren = new JMenuItem();
		jMTexte = new JMenuItem();
		jMUser = new JMenuItem();
		jMSysPara = new JMenuItem();

		// -------------- Inhalt
		jPMain = new JPanel();

		// -------------- Layout
		contentPane = (JPanel) this.getContentPane();
		// beim erneuten Aufbau (Einloggen) das alte Main Panel entfernen
		contentPane.removeAll();
		// jbInit also runs on re-login, so the content pane is emptied first to drop the previous
		// main panel.
		contentPane.setLayout(borderLayout1);
		// Same 1000 x 750 size that MotorControlPanel sets as its minimum.
		this.setSize(new Dimension(1000, 750));

		// ------------- Texte und Anordnung
		jMDatei.setText(res.getString("datei"));
		jMEinloggen.setText(res.getString("einloggen"));
		jMenuFileExit.setText(res.getString("beenden"));
		jMInfo.setText(res.getString("info"));
		jMAbout.setText(res.getString("about"));
		jMOptions.setText(res.getString("optionen"));
		jMDeutsch.setText(res.getString("deutsch"));
		jMEnglisch.setText(res.getString("englisch"));
		jPMain.setLayout(borderLayout2);

		// ------------- Active Events

		jMAbout.addActionListener(new MainFrame_jMAbout_actionAdapter(this));

		// -------------- Anordnung
		jMenuBar1.add(jMDatei);
		jMenuBar1.add(jMInfo);
		jMenuBar1.add(jMOptions);

		jMOptions.add(jMDeutsch);
		jMDeutsch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				do_deutschMenuItem_actionPerformed();
			}
		});

		jMOptions.add(jMEnglisch);
		jMEnglisch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				do_englischMenuItem_actionPerformed();
			}
		});

		jMEinloggen.addActionListener(new MainFrame_jMEinloggen_ActionAdapter(
				this));
		jMDatei.add(jMEinloggen);

		jMenuFileExit.addActionListener(new MainFrame_jMenuFileExit_ActionAdapter(
				this));
		jMDatei.add(jMenuFileExit);

		contentPane.add(jPMain, BorderLayout.CENTER);
		jMInfo.add(jMAbout);

		this.setJMenuBar(jMenuBar1);
	}

	/**
	 * Initialisierung
	 */
	private void init() {
		// aktiver Benutzer
		DBUser user = Para.getDefault().getUser();
		// Requires Para to hold a user; the title is the bundle's "titel" text, " - " and that
		// user's name.
		this.setTitle(res.getString("titel") + " - " + user.getName());

		// Menuepunkte freigeben/nicht freigeben

		boolean isMotor = DBUserPara.get(user, "Motors").getValueBool();
		// Each right is a boolean user parameter looked up by key for the active user.
		boolean isText = DBUserPara.get(user, "Text").getValueBool();
		boolean isUser = DBUserPara.get(user, "Benutzer").getValueBool();
		boolean isSystem = DBUserPara.get(user, "System")
				.getValueBool();
		boolean isDerby = DBUserPara.get(user, "Derby").getValueBool();

		// The Parameter menu appears when at least one of the four rights is set, and each entry
		// appears only for its own right; for example, a user with only the Text right sees
		// Parameter with the single Texte entry. The Derby right is handled separately below.
		if (isMotor || isText || isUser || isSystem) {
			jMParameter.setText(res.getString("MainFrame.jMParameter.text")); //$NON-NLS-1$
			jMenuBar1.add(jMParameter);

			if (isMotor) {
				jMMotoren
						.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								do_motorenMenuItem_actionPerformed();
							}
						});
				jMMotoren.setText(res.getString("MainFrame.jMMotoren.text")); //$NON-NLS-1$
				jMParameter.add(jMMotoren);
			}

			if (isText) {
				jMTexte.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						do_texteMenuItem_actionPerformed();
					}
				});
				jMTexte.setText(res.getString("MainFrame.jMTexte.text")); //$NON-NLS-1$
				jMParameter.add(jMTexte);
			}

			if (isUser) {
				jMUser.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						do_userMenuItem_actionPerformed();
					}
				});
				jMUser.setText(res.getString("MainFrame.jMUser.text")); //$NON-NLS-1$
				jMParameter.add(jMUser);
			}

			if (isSystem) {
				jMSysPara
						.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								do_sysparaMenuItem_actionPerformed();
							}
						});
				jMSysPara.setText(res.getString("MainFrame.jMSysPara.text")); //$NON-NLS-1$
				jMParameter.add(jMSysPara);
			}
		}

		// The Database menu and its item are created locally on every init, so no field keeps a
		// reference to them.
		if (isDerby) {
			// Datenbank parametrieren
			JMenu mnDatenbank = new JMenu();
			mnDatenbank.setText(res.getString("MainFrame.mnDatenbank.text")); //$NON-NLS-1$
			jMenuBar1.add(mnDatenbank);

			JMenuItem jMDerbyDB = new JMenuItem();
			jMDerbyDB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					do_derbyDBMenuItem_actionPerformed();
				}
			});

			jMDerbyDB.setText(res.getString("MainFrame.mntmDerbydb.text")); //$NON-NLS-1$
			jMDerbyDB.setEnabled(true);

			mnDatenbank.add(jMDerbyDB);
		}
	}

	/**
	 * registriert einen Listener fuer Aenderungen; es werden hoechstens 10 Listener gehalten
	 */
	public void addChangeListener(ChangeListener listener) {
		// Duplicates are detected with contains, so a listener that is already registered is not
		// added a second time.
		if (changeListenerList == null)
			changeListenerList = new ArrayList<ChangeListener>();
		if (!changeListenerList.contains(listener))
			changeListenerList.add(listener);

		// Trims from the front, so the oldest registrations go first; adding an 11th distinct
		// listener removes index 0 and leaves 10.
		while (changeListenerList.size() > 10) {
			// vom Anfang der Liste ist ein
			// Element ersatzlos zu entfernen
			changeListenerList.remove(0);
		}
	}

	/**
	 * wenn sich Daten des Panels geaendert haben (die Listener werden derzeit nicht benachrichtigt)
	 */
	public synchronized void dataChanged(int type) {
		if (changeListenerList != null) {
			for (ChangeListener changeListener : changeListenerList) {
			}
		}
	}

	/* MENU-ACTIONS */
	/** wird aufgerufen, wenn das Programm beendet wird */
	void jMenuFileExit_actionPerformed(ActionEvent actionEvent) {
		// Ports are closed before dispose, because dispose leads to windowClosed, which shuts down
		// Derby and exits.
		closePorts();
		dispose();
	}

	/** schliesst die Schnittstellen */
	public void closePorts() {
		// Shared by the Exit menu and this_windowClosing.
		ComHandler.closeAll();
	}

	/**
	 * belegt das Main Panel mit (neuem) Inhalt
	 */
	public void loadMotorPanel() {
		// Drops the previous control panel. The new panel registers itself with ComHandler as
		// write listener, and invalidate/validate recompute the layout after the swap.
		jPMain.removeAll();
		MotorControlPanel p = new MotorControlPanel(this);

		jPMain.invalidate();
		jPMain.add(p, BorderLayout.CENTER);
		jPMain.validate();
	}

	/**
	 * Falls das Fenster geschlossen wird, so werden laufende Steuerungen gestoppt und die Schnittstellen geschlossen
	 */
	public void this_windowClosing(WindowEvent e) {
		// falls der BHL Motor gesteuert wird, so kann der Thread abgeschalten
		// werden
		// bevor die seriellen Verbindungen freigegeben werden
		if (MotorSteuerungBHLPanel.isStarted()) {
			// Clears the static run flag and then waits 1000 ms before closePorts, giving the BHL
			// control loop time to notice it.
			MotorSteuerungBHLPanel.started = false;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		closePorts();
	}

	/**
	 * Menüpunkt Einloggen: Benutzer anmelden und Oberfläche neu aufbauen
	 * 
	 * @param actionEvent
	 */
	void jMEinloggen_actionPerformed(ActionEvent actionEvent) {
		// Modal dialog with no owner, so setVisible blocks until the user closes it.
		LoginDialog dialog = new LoginDialog(null, "login", true);
		dialog.setBounds(100, 100, 300, 170);
		dialog.setVisible(true);

		// A null user leaves the current user, menus and panel unchanged.
		if (dialog.getActiveUser() != null) {
			Para.getDefault().setUser(dialog.getActiveUser());

			// Benutzeroberfläche neu generieren
			try {
				// initFrame then calls jbInit again, followed by init and loadMotorPanel, so menus
				// and motor panel are rebuilt for the new user's rights.
				jbInit();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Initialisierung
			initFrame();
		}
	}

	/**
	 * About-Msgbox aufrufen
	 * 
	 * @param e
	 */
	public void jMAbout_actionPerformed(ActionEvent e) {
		try {
			// Non-modal; pack's size is overridden by setBounds to 300 x 170, offset 100/20 from
			// the frame's corner.
			VersionDialog dialog = new VersionDialog(this,
					res.getString("version"), false); //$NON-NLS-1$
			dialog.pack();
			dialog.setBounds(this.getX() + 100, this.getY() + 20, 300, 170);
			dialog.setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sprache auf Deutsch einstellen
	 */
	public void do_deutschMenuItem_actionPerformed() {
		// ---- Sprache wechseln
		Main.setLocale("DE"); //$NON-NLS-1$

		// Programmm neu starten
		MyMessageBox.showMessageDialog(this, "Programm wird neu gestartet!"); //$NON-NLS-1$
		// restart ends this JVM with System.exit, so nothing after this call runs.
		restart();
	}

	/**
	 * Sprache auf Englisch einstellen
	 */
	public void do_englischMenuItem_actionPerformed() {
		// ---- Sprache wechseln
		Main.setLocale("EN"); //$NON-NLS-1$

		// Programmm neu starten
		MyMessageBox.showMessageDialog(this, "Programm wird neu gestartet!"); //$NON-NLS-1$
		restart();
	}

	/**
	 * Parameter ueber Motoren parametrieren
	 */
	public void do_motorenMenuItem_actionPerformed() {
		// MotorDB-Werte aktualisieren
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The three motor caches are reloaded under a wait cursor, and the default cursor is
		// restored before the modal dialog blocks.
		MotorDB.reInitAllMotorTypes();
		MotorDB.reInitAllMotorPara();
		MotorDB.reInitAllMotorParaRegister();
		setCursor(Cursor.getDefaultCursor());

		// Start parametrieren
		DBMotorenDialog dialog = new DBMotorenDialog(this, "motoren", true);
		// All parameter dialogs open 100 px right and 20 px below the frame's corner. Only their
		// sizes differ.
		dialog.setBounds(this.getX() + 100, this.getY() + 20, 900, 700);
		dialog.setVisible(true);
	}

	/**
	 * Menuausswahl betätigt
	 */
	public void do_texteMenuItem_actionPerformed() {
		DBTextDialog dialog = new DBTextDialog(this, "texte", true);
		dialog.setBounds(this.getX() + 100, this.getY() + 20, 900, 600);
		dialog.setVisible(true);
	}

	/**
	 * Menuausswahl betätigt
	 */
	public void do_userMenuItem_actionPerformed() {
		// User parameters are reloaded first so the dialog shows the stored rights.
		MotorDB.reInitAllUserPara();

		DBUserDialog dialog = new DBUserDialog(this, "benutzer", true);
		dialog.setBounds(this.getX() + 100, this.getY() + 20, 950, 600);
		dialog.setVisible(true);
	}

	/**
	 * Menuausswahl betätigt
	 */
	public void do_sysparaMenuItem_actionPerformed() {
		DBSysParaDialog dialog = new DBSysParaDialog(this, "syspara", true);
		dialog.setBounds(this.getX() + 100, this.getY() + 20, 900, 600);
		dialog.setVisible(true);
	}

	/**
	 * Reachable only through the Database menu, which init builds for users with the Derby right.
	 */
	public void do_derbyDBMenuItem_actionPerformed() {
		DBViewDialog dialog = new DBViewDialog(this, "dbparametrierung", true);
		dialog.setBounds(this.getX() + 100, this.getY() + 20, 900, 600);
		dialog.setVisible(true);
	}

	/**
	 * Das Programm wird auf jeden fall eine andere Sprache verwenden, deswegen wird es eben neu gestartet
	 */
	public void restart() {
		// Both commands start meltalin.jar through the Windows cmd shell; outside the isEclipse
		// case, javaw is taken from a jre folder relative to the working directory.
		String cmd = "";
		if (Main.isEclipse)
			cmd = "cmd /c javaw -jar meltalin.jar";
		else
			cmd = "cmd /c jre\\bin\\javaw -jar meltalin.jar";

		Runtime myRuntime = Runtime.getRuntime();
		try {
			// Waits 2 s before launching the new process. An exec failure is only printed, and
			// System.exit below still ends this process.
			Thread.sleep(2000);
			myRuntime.exec(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
