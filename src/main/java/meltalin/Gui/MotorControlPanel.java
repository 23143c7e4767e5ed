/*
 * Main content panel of the window. A fixed header sits on top, and below it a tab set of startup,
 * archive, parameter, online, control and register views plus a message log. It uses absolute
 * positioning within a 1000 x 750 area. The panel gives itself to the header as ready listener,
 * and isReady clears everything under the header, rebuilding the tabs for TRUE, with both steps
 * queued on the Swing event thread. Which tabs appear depends on flags in the Para singleton. As
 * ComHandler's write listener it appends messages to the log area and scrolls it.
 */
package meltalin.Gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

import meltalin.Com.ComHandler;
import meltalin.Com.ReadyListener;
import meltalin.Com.Serial.IPortReader;
import meltalin.Com.WriteListener;
import meltalin.Gui.MotorSteuerung.MotorSteuerungPanel;
import meltalin.Gui.MotorSteuerung.MotorSteuerung_BHL.MotorSteuerungBHLPanel;
import meltalin.Gui.Online.OnlinePanel;
import meltalin.Gui.Parameters.ParaPanel;
import meltalin.Gui.Register.RegisterPanel;
import meltalin.Gui.StartUp_Archiv.ArchivPanel;
import meltalin.Gui.StartUp_Archiv.StartUpPanel;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;

/**
 * Komplettes Panel, das die Steuerung der seriell angeschlossenen Motoren erlaubt
 * 
 */
public class MotorControlPanel extends JPanel implements WriteListener, ReadyListener {
	private static final long serialVersionUID = -5981388466647350070L;
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");
	/**
	 * Stays null with the no-argument constructor.
	 */
	protected MainFrame frame = null;
	String programm = "";

	TitledBorder titledBorder1 = new TitledBorder("");

	private JPanel panel;

	// obere Reiter
	HeaderPanel
			panel_Header;
	// Inbetriebnahme/Archiv Panel
	StartUpPanel startUpPanel = null;
	// Para Panels
	ParaPanel panelDefault = null, panelExpert = null, panelKunde = null;

	/**
	 * Konstruktor
	 */
	public MotorControlPanel() {
		// Builds only the header and skips init, so this panel is not registered with ComHandler.
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Konstruktor
	 */
	public MotorControlPanel(MainFrame frame) {
		this.frame = frame;

		try {
			jbInit();
			// init runs after jbInit, so a panel only becomes the write listener once its header
			// exists.
			init();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Initialisierung
	 */
	public void init() {
		ComHandler.setWriteListener(this);
	}

	/**
	 * Gui-Aufbau
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {

		// With no layout manager every child needs setBounds: header at y 0 to 120, tabs at 120 to
		// 590, log at 590 to 691.
		this.setLayout(null);
		this.setMinimumSize(new Dimension(1000, 750));
		initHeaderPanel();

	}

	public void initHeaderPanel() {
		panel_Header = new HeaderPanel();
		panel_Header.setBounds(0, 0, 1000, 120);
		panel_Header.setVerionSernrVisible(true);
		panel_Header.setReadyChangeListener(this);
		add(panel_Header);
	}

	// Status-Ausgabe
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Created together with the panel but added to it only by initControlPanel; write appends to
	 * this area even before it is shown.
	 */
	JTextArea jTAMessage = new JTextArea();

	public void initControlPanel() {
		// The whole rebuild runs later on the Swing event thread, after any work queued earlier
		// such as removeControlPanel.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Ausgabe
				jTAMessage.setText("");
				jTAMessage.setBorder(BorderFactory.createLineBorder(Color.black));
				jTAMessage.setEditable(false);
				jScrollPane1.setBorder(new TitledBorder(null, res
						.getString("daten"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
				jScrollPane1.setBounds(new Rectangle(60, 590, 864, 101));
				jScrollPane1.setViewportView(jTAMessage);
				add(jScrollPane1);

				// Reiter
				panel = new JPanel();
				panel.setBorder(null);
				panel.setBounds(0, 120, 1000, 470);
				panel.setLayout(new BorderLayout(0, 0));

				JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
				tabbedPane.addChangeListener(new ChangeListener() {

					/**
					 * wenn der Reiter gewechselt wurde
					 */
					public void stateChanged(ChangeEvent e) {
						// Every tab switch stops the online view. The selected control panel is
						// then started via startOnce, and any other tab clears both control
						// panels' started flags.
						OnlinePanel.setStarted(false);

						Component c = ((JTabbedPane) e.getSource())
						.getSelectedComponent();
						if (c instanceof MotorSteuerungPanel)
							((MotorSteuerungPanel) c).startOnce();
						else if (c instanceof MotorSteuerungBHLPanel)
							((MotorSteuerungBHLPanel) c).startOnce();
						else {
							if (c instanceof StartUpPanel) 
								panel_Header.setVerionSernrVisible(true);
							else 
								panel_Header.setVerionSernrVisible(true);
							
							MotorSteuerungPanel.setStarted(false);
							MotorSteuerungBHLPanel.setStarted(false);
						}
					}
				});
				panel.add(tabbedPane);
				add(panel);

				// Reiter zusammenstellen
				int tabCount = 0;
				// tabCount tracks the index the next tab will get; tabKunde keeps the customer
				// tab's index, or -1 when that tab is not added.
				int tabKunde = -1;
				
				// Inbetriebnahme
				if (Para.getDefault().isIbn()) {
					startUpPanel = new StartUpPanel(MotorControlPanel.this);
					tabbedPane.add(startUpPanel, res
							.getString("inbetriebnahme"));
					tabCount++;
				}

				// Archiv
				if (Para.getDefault().isArc()) {
					tabbedPane.add(new ArchivPanel(MotorControlPanel.this), res
							.getString("archiv"));
					tabCount++;
				}

				// Default Parameter
				if (Para.getDefault().isDef()) {
					panelDefault = new ParaPanel(MotorControlPanel.this,
							MotorPara.TYPE_DEFAULT_CHANGE);
					// A parameter tab is added only if its list is non-empty, yet the field keeps
					// the panel either way, so the getters can return a panel that is not shown.
					if (panelDefault.getParaList().size() > 0) {
						tabbedPane.add(panelDefault, res
								.getString("pardefault"));
						tabCount++;
					}
				}

				// Expert Parameter
				if (Para.getDefault().isExp()) {
					panelExpert = new ParaPanel(MotorControlPanel.this,
							MotorPara.TYPE_EXPERT_CHANGE);
					if (panelExpert.getParaList().size() > 0) {
						tabbedPane.add(panelExpert, res
								.getString("parexpert"));
						tabCount++;
					}
				}

				// Kunden Parameter
				if (Para.getDefault().isKun()) {
					panelKunde = new ParaPanel(MotorControlPanel.this,
							MotorPara.TYPE_CUSTOMER_CHANGE);
					if (panelKunde.getParaList().size() > 0) {
						tabbedPane.add(panelKunde, res.getString("parkunde"));
						// Taken before the increment, so it equals the tab's index; with startup
						// and archive present, default empty and expert present, the customer tab
						// gets index 3.
						tabKunde = tabCount;
						tabCount++;
					}
				}

				// Online
				if (Para.getDefault().isOnl()) {
					tabbedPane.add(new OnlinePanel(MotorControlPanel.this),
							res.getString("online"));
					tabCount++;
				}

				// Motorsteuerung
				if (Para.getDefault().isTest() && Para.getDefault().getMotorParaList()
						.getListOfType(MotorPara.TYPE_CONTROL).size() > 0) {
					tabbedPane.add(new MotorSteuerungPanel(
							MotorControlPanel.this), res
							.getString("motorsteuerung"));
					tabCount++;
				}

				// Register
				if (Para.getDefault().isReg()) {
					tabbedPane.add(new RegisterPanel(MotorControlPanel.this),res.getString("register"));
					tabCount++;
				}

				// BHL - Motorsteuerung
				if (Para.getDefault().isBHL()) {
					tabbedPane.add(new MotorSteuerungBHLPanel(
							MotorControlPanel.this), res
							.getString("motorsteuerung"));
					tabCount++;
				}

				// falls Kundenparameter vorhanden sind, diesen Reiter aktiviert
				// darstellen
				if (tabKunde > 0)
					tabbedPane.setSelectedIndex(tabKunde);
			}
		});
	}

	/**
	 * entfernt alle Steuerelemente unter dem Header
	 */
	public void removeControlPanel() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Everything is removed and the header re-added, so the header survives each
				// rebuild.
				removeAll();
				add(panel_Header);
				repaint();
			}
		});
	}

	/**
	 * Status-Panel am Ende
	 */
	public void refreshPanelOut() {
		jScrollPane1.invalidate();
		// The scroll model clamps 1000 to its maximum. Then a target rectangle is derived: with a
		// view height of 80 at y 0, delta is 80; with a text height of 300 the rectangle becomes y
		// 220, height 300.
		jScrollPane1.getVerticalScrollBar().setValue(1000);

		Rectangle rect = jScrollPane1.getViewport().getViewRect();
		int delta = rect.height - rect.y;
		rect.height = jTAMessage.getHeight();
		rect.y = rect.height - delta;

		try {
			jScrollPane1.scrollRectToVisible(rect);
			jTAMessage.scrollRectToVisible(rect);
		} catch (Exception e) {
			e.printStackTrace();
			// If scrolling fails, the panel and text area are repainted directly.
			update(getGraphics());
			jTAMessage.update(jTAMessage.getGraphics());
		}
		jScrollPane1.validate();
	}

	/**
	 * schreibt Fehler ins Status-Panel
	 */
	public void writeError(Object source, int type, String text) {
		// The numeric type prefixes the text: type 5 with "timeout" gives "5 timeout". Neither
		// this nor write adds a line break.
		write(source, String.valueOf(type) + " " + text);
	}

	/**
	 * schreibt Text ins Status-Panel
	 */
	public void write(Object source, String s) {
		// schreibt seriellen Port-Source nicht ins Status-Panel
		if (!(source instanceof IPortReader)) {
			try {
				// Appends at the current end of the document.
				jTAMessage.getDocument().insertString(
						jTAMessage.getDocument().getLength(), s, null);
			} catch (BadLocationException ex) {
				ex.printStackTrace();
			}

			// verschiebt Panel auf gewünschte Position (refreshPanelOut())
			Thread t = new Thread() {
				public void run() {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						// warten!
					}
					refreshPanelOut();
				}
			};
			// refreshPanelOut runs twice: once now and once about a second later from a separate
			// maximum-priority thread, off the Swing event thread.
			t.setPriority(Thread.MAX_PRIORITY);
			t.start();
			refreshPanelOut();
		}
	}

	/**
	 * Obere Icon-Leiste
	 * 
	 * @return
	 */
	public HeaderPanel getPanel_Header() {
		return panel_Header;
	}

	/**
	 * Registerpanel mit Defaultparametern
	 * 
	 * @return
	 */
	public ParaPanel getPanelDefault() {
		return panelDefault;
	}

	/**
	 * Registerpanel mit Expertenparametern
	 * 
	 * @return
	 */
	public ParaPanel getPanelExpert() {
		return panelExpert;
	}

	/**
	 * Register mit Parametern fuer den Kunden
	 * 
	 * @return
	 */
	public ParaPanel getPanelKunde() {
		return panelKunde;
	}

	/**
	 * gibt an, ob das Panel gearbeitet hat und einen Motor offen hat
	 * 
	 * @param object Boolean, ob die Steuerung aufgebaut werden soll
	 */
	public void isReady(Object object) {
		// The argument must be a Boolean; anything else causes a ClassCastException below, and
		// null a NullPointerException.
		invalidate();
		
		// Steuerung bzw Header reinitalisieren
		removeControlPanel();
		if (((Boolean) object).booleanValue())
			initControlPanel();

		validate();
	}

	public StartUpPanel getStartUpPanel() {
		return startUpPanel;
	}
}
