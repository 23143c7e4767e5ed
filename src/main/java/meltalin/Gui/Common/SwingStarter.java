package meltalin.Gui.Common;

import javax.swing.SwingUtilities;

/**
 * Startet die Arbeit eines Threads im Swing-Thread (EDT)
 */
public class SwingStarter {

	public static void start(Thread t) {
		SwingUtilities.invokeLater(t);
	}
}
