package meltalin.Com.Serial;

import meltalin.Com.EndFinder;

/**
 * Lese-Thread einer Schnittstelle; kennt das Protokoll, fuer das er liest
 */
public abstract class IPortReader extends Thread {

	protected IProtocol protocol = null;

	public IPortReader(String name) {
		super(name);
	}

	/** Protokoll fuer die naechste Antwort, mit dessen Endeerkennung */
	public void setProtocol(IProtocol protocol) {
		this.protocol = protocol;
		setEndFinder(protocol.getEndFinder());
	}

	public abstract void setEndFinder(EndFinder endFinder);

	public abstract void stopIt();

	public abstract void setRingMode(boolean mode);

	public abstract void setReadBufferSize(int size);

	public abstract void breakReading();

	public abstract void write(String text);

	public abstract void write(byte[] data, int len);
}
