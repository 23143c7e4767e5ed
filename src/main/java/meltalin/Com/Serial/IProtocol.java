package meltalin.Com.Serial;

import meltalin.Com.EndFinder;

/**
 * Ein Austausch Anfrage/Antwort mit dem Geraet: Anfrage-Telegramm, Antwort,
 * Fehlercode, Endeerkennung, Wartezeit und Wiederholungen
 */
public abstract class IProtocol {

	protected EndFinder endFinder = null;
	protected byte[] data = null;
	protected byte[] result = null;
	protected long waitAfter = 0;
	protected int errorCode = 0;

	// Anzahl Versuche, aktueller Versuch
	int tryCount = 1;
	int currentTryCount = 0;
	// Fehler bricht die restliche Liste ab
	boolean breakOnError = true;
	// Position in der gesendeten Liste
	int listSize = 0;
	int listPosition = 0;

	/** komplettes Anfrage-Telegramm */
	public abstract byte[] getData();
	public abstract void setResult(byte[] result);
	public abstract byte[] getResult();
	/** Wartezeit in ms nach dem Austausch (0: keine) */
	public abstract long getWaitAfter();
	public abstract String getRequestText();
	public abstract String getAnswerText();
	public abstract String getErrorCodeText();
	/** >0: Fehler */
	public abstract int getErrorCode();
	public abstract boolean waitForResult();
	public abstract String getName();
	public abstract EndFinder getEndFinder();
	public abstract boolean hasCRCError();

	public void setTryCount(int tryCount) {
		this.tryCount = tryCount;
	}

	public int getTryCount() {
		return tryCount;
	}

	public void setCurrentTryCount(int currentTryCount) {
		this.currentTryCount = currentTryCount;
	}

	public boolean isBreakOnError() {
		return breakOnError;
	}

	public void setListSize(int listSize) {
		this.listSize = listSize;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}
}
