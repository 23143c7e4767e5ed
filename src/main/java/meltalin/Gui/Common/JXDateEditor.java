package meltalin.Gui.Common;

/**
 * Zelleneditor für Datumsfelder im DB-Viewer, im Format der DateCellRenderer daneben
 */
public class JXDateEditor extends DateCellEditor {
	private static final long serialVersionUID = 2981535637514452013L;

	public JXDateEditor() {
		super("dd.MM.yyyy HH:mm:ss");
	}
}
