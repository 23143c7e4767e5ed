package meltalin.Com.Serial;

/**
 * Meldet Oeffnen/Schliessen der Schnittstelle und aktives Lesen
 */
public interface OpenListener {

	public void portState(boolean open);

	public void readState(boolean active);
}
