package meltalin.Com.Serial;

/**
 * Empfaenger der Ereignisse eines ComHandlers
 */
public interface IProtocolListener {

	/** Zustand der Schnittstelle (ComHandler.STATE_OPEN, STATE_CLOSED) */
	public void openState(int state, String text);

	public void writeRequest(String text);

	public void writeAnswer(String text);

	/** nach jedem Austausch; null nach einem TimeOut */
	public void receive(IProtocol protocol);

	/** Liste abgearbeitet */
	public void sendReady(IProtocol lastProtocol, boolean error);
}
