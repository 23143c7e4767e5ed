/*
 * Keeps one shared set of connection timeouts, split into a general group (start, data, max,
 * wait-after) and a modem group (start, data, max). getDefault creates the single instance on
 * first use through the private constructor, whose init copies the static defaults into the
 * instance fields. Callers then read values through the getters and override them with the
 * setters. initDefault puts every field back to its static default, while initDefaultModem resets
 * only the three modem fields and leaves the general ones as they were set.
 */
package meltalin.Com;

/**
 * Für die verschiedenen Timeouts beim auf und zu Bauen von Verbindungen wird hier die Strategie verfolgt<br>
 * es wird nur ein TimeOut in einer Klasse vorgehalten.
 * Um diesen TimeOut zu ändern, kann man die entsprechenden setMethoden verwenden.
 * Es ist auch möglich, ein Default Objekt zu erzeugen.
 * Dann sind alle Aufrufe auf TimeOuts einheitlich. 
 */
public class TimeOut
{
    /**
     * These static defaults are neither final nor private, so code in this package that changes
     * them alters what init, initDefault and initDefaultModem copy in later calls; instance fields
     * already set keep their values until one of those runs.
     */
    static long         START_TIMEOUT = 2000;
    static long         DATA_TIMEOUT = 800;
    static long         MAX_TIMEOUT = 3000;
    static long         WAIT_AFTER = 500;
    
    static long         MODEM_START_TIMEOUT = 40000;  
    static long         MODEM_DATA_TIMEOUT = 2000;
    static long         MODEM_MAX_TIMEOUT = 50000;
    
    /**
     * Shared instance; it stays null until the first getDefault call creates it.
     */
    static TimeOut timeOut = null;
    
    long dataTimeOut = DATA_TIMEOUT;
    long startTimeOut = START_TIMEOUT;
    long maxTimeOut = MAX_TIMEOUT;
    long waitAfter = WAIT_AFTER;
    
    long modemDataTimeOut = MODEM_DATA_TIMEOUT;
    long modemStartTimeOut = MODEM_START_TIMEOUT;
    long modemMaxTimeOut = MODEM_MAX_TIMEOUT;
    
    /**
     * Private, so getDefault is the only way for other classes to obtain an instance.
     */
    private TimeOut()
    {
        init();
    }
    public static TimeOut getDefault()
    {
        // Every call after the first returns the same object, so a value set through one caller is
        // seen by every caller that uses getDefault.
        if(timeOut == null)
            timeOut = new TimeOut();
        return timeOut;
    }
    /**
     * Restores all seven fields; for example, a data timeout set to 1500 goes back to 800 and a
     * modem max set to 10000 goes back to 50000.
     */
    public void initDefault()
    {
        dataTimeOut  = DATA_TIMEOUT;
        setDataTimeout(dataTimeOut);
        startTimeOut = START_TIMEOUT;
        setStartTimeout(startTimeOut);
        maxTimeOut   = MAX_TIMEOUT;
        setMaxTimeout(maxTimeOut);
        waitAfter    = WAIT_AFTER;
        setWaitAfter(waitAfter);
        modemDataTimeOut  = MODEM_DATA_TIMEOUT;
        setModemDataTimeout(modemDataTimeOut);
        modemStartTimeOut = MODEM_START_TIMEOUT;
        setModemStartTimeout(modemStartTimeOut);
        modemMaxTimeOut   = MODEM_MAX_TIMEOUT;
        setModemMaxTimeout(modemMaxTimeOut);
    }    
    /**
     * Leaves dataTimeOut, startTimeOut, maxTimeOut and waitAfter untouched, so overrides of the
     * general timeouts survive a modem-only reset.
     */
    public void initDefaultModem()
    {
        modemDataTimeOut  = MODEM_DATA_TIMEOUT;
        setModemDataTimeout(modemDataTimeOut);
        modemStartTimeOut = MODEM_START_TIMEOUT;
        setModemStartTimeout(modemStartTimeOut);
        modemMaxTimeOut   = MODEM_MAX_TIMEOUT;
        setModemMaxTimeout(modemMaxTimeOut);
    }

    private void init()
    {
        // Default Werte
        dataTimeOut  = DATA_TIMEOUT;
        startTimeOut = START_TIMEOUT;
        maxTimeOut   = MAX_TIMEOUT;
        waitAfter    = WAIT_AFTER;
        
        modemDataTimeOut  = MODEM_DATA_TIMEOUT;
        modemStartTimeOut = MODEM_START_TIMEOUT;
        modemMaxTimeOut   = MODEM_MAX_TIMEOUT;        
    }
    public long getDataTimeout()
    {
        return dataTimeOut;
    }
    /**
     * Each setter stores the given long as is, with no range check, so zero or negative values are
     * accepted.
     */
    public void setDataTimeout(long t)
    {
        dataTimeOut = t;
    }
    public long getStartTimeout()
    {
        return startTimeOut;
    }
    public void setStartTimeout(long t)
    {
        startTimeOut = t;
    }    
    public long getMaxTimeout()
    {
        return maxTimeOut;
    }
    public void setMaxTimeout(long t)
    {
        maxTimeOut = t;
    }   
    public long getWaitAfter()
    {
        return waitAfter;
    }
    public void setWaitAfter(long t)
    {
        waitAfter = t;
    }    
    public long getModemDataTimeout()
    {
        return modemDataTimeOut;
    }
    public void setModemDataTimeout(long t)
    {
        modemDataTimeOut = t;
    }
    public long getModemStartTimeout()
    {
        return modemStartTimeOut;
    }
    public void setModemStartTimeout(long t)
    {
        modemStartTimeOut = t;
    }    
    public long getModemMaxTimeout()
    {
        return modemMaxTimeOut;
    }
    public void setModemMaxTimeout(long t)
    {
        modemMaxTimeOut = t;
    }       
    /**
     * Resets the shared instance to its defaults and prints the general and modem start, data and
     * max values; waitAfter is not printed.
     */
    public static void main(String[] args)
    {
        TimeOut t = TimeOut.getDefault();

        t.initDefault();
        System.out.println("Start lkz:"+t.getStartTimeout());
        System.out.println("Data:"+t.getDataTimeout());
        System.out.println("Max:"+t.getMaxTimeout());
        System.out.println("Start Modem:"+t.getModemStartTimeout());    
        System.out.println("Data:"+t.getModemDataTimeout());
        System.out.println("Max:"+t.getModemMaxTimeout());
    }    
}
