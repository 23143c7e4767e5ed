package meltalin.Com;

import meltalin.Com.Serial.Port;

/**
 * Implementiert Events für angeschlossene Schnittstellen
 */
public interface CloseListener {
    /**
     * Diese Funktion wird vom CloseEvent des Port aufgerufen
     */
    public void closeEvent(Port source);
}
