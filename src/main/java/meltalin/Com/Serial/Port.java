package meltalin.Com.Serial;

import meltalin.Com.ComHandler;
import meltalin.Com.ReceiveListener;
import meltalin.Com.WriteListener;

/**
 * Basis einer Schnittstelle (seriell: PortControl, TCP: TCPPort)
 */
public abstract class Port {

	// Senden in Port.send aktiv
	protected boolean sendActive = false;
	// Abbruch des Wartens auf die Antwort
	protected boolean breakReading = false;
	protected PortOwner portOwner = null;
	protected int tokenTime = 0;
	// Zeitpunkt der letzten Benutzung, Laenge und Protokollierung der Empfangsdaten
	protected long lastUseTime = 0;
	protected int dataLength = 0;
	protected boolean writeData = false;

	/** oeffnet die Schnittstelle; 10: erfolgreich */
	public abstract int open(PortOwner owner, String portPara);

	public abstract void close(PortOwner owner);

	public abstract String getName();

	public abstract void setReceiveListener(ReceiveListener receiveListener);

	public abstract void breakReading();

	/** sendet das Telegramm und wartet auf die Antwort */
	public abstract void send(IProtocol protocol) throws TimeOutException;

	public abstract boolean isClosed();

	public abstract void setTimeOut(long timeOut);

	public boolean isSendActive() {
		return sendActive;
	}

	public void setSendActive(boolean sendActive) {
		this.sendActive = sendActive;
	}

	public void resetLastUseTime() {
		lastUseTime = System.currentTimeMillis();
	}

	public void initLastUseTime() {
		lastUseTime = 0;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public void setWriteData(boolean writeData) {
		this.writeData = writeData;
	}

	/** gibt Statustext an den WriteListener des ComHandlers weiter */
	public void write(Object source, String text) {
		WriteListener l = ComHandler.getWriteListener();
		if (l != null) {
			l.write(source, text);
		}
	}
}
