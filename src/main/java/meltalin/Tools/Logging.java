/*
 * Appends timestamped lines to a motor log named from a day pattern or to a serial log, each only
 * when its Para flag is set. Every log or logSerial call first runs check or checkSerial, which
 * build the path (prefixed by Main.DATA_PATH outside Eclipse), create the file if absent and open
 * a new appending writer in the shared output field. The line is then written and that writer
 * closed, so each line reopens the file. The one instance comes from getDefault.
 */
package meltalin.Tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import meltalin.Main;
import meltalin.Para.Para;

public class Logging {


    /**
     * Created on the first getDefault call and reused afterwards.
     */
    static Logging logging = null;

    /**
     * Rotation slot for the serial log, starting at 0 each run so the first rotation goes to
     * Serial1.log.
     */
    static int counter = 0;

    File fLog = null;

    BufferedWriter output = null;

    public static Logging getDefault() {
        if (logging == null) logging = new Logging();
        return logging;
    }


    public void log(String txt) {
        if (!check()) return;

        if (output != null) {
            // Pads the millisecond remainder to three digits: 7 becomes "007", 42 becomes "042".
            String msec = "" + (System.currentTimeMillis() % 1000);
            if (msec.length() < 2) msec = "00" + msec;
            else if (msec.length() < 3) msec = "0" + msec;
            try {
                output.write(Toolbox.getCurrentTimeString("HH:mm:ss:" + msec + " ") + txt + "\r\n");
                // Closing here flushes the line; the next call gets a fresh writer from check.
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void logSerial(String txt) {
        if (!checkSerial()) return;

        if (output != null) {
            String msec = "" + (System.currentTimeMillis() % 1000);
            if (msec.length() < 2) msec = "00" + msec;
            else if (msec.length() < 3) msec = "0" + msec;
            try {
                output.write(Toolbox.getCurrentTimeString("HH:mm:ss:" + msec + " ") + txt + "\r\n");
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean check() {
        boolean ret = false;
        if (Para.getDefault().isLog()) {
            ret = true;
            try {
                // The "_dd" pattern given to Toolbox puts a day value in the name, so calls on the
                // same day share one file.
                String fileName = "log//Motor_" + Toolbox.getCurrentTimeString("_dd") + ".log";
                if (!Main.isEclipse) fileName = Main.DATA_PATH + fileName;
                fLog = new File(fileName);
                if (!fLog.exists()) fLog.createNewFile();
                // Append mode keeps earlier lines; output is overwritten on every successful
                // check.
                output = new BufferedWriter(new FileWriter(fLog, true));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public boolean checkSerial() {
        boolean ret = false;
        if (Para.getDefault().isLogSerial()) {
            ret = true;
            try {
                String fileName = "log//Serial.log";

                if (!Main.isEclipse) fileName = Main.DATA_PATH + fileName;
                fLog = new File(fileName);
                if (!fLog.exists()) fLog.createNewFile();

                // Past 5,000,000 bytes the log is copied to Serial<counter>.log and recreated
                // empty; after slot 10 the counter wraps to 1, reusing Serial1.log.
                if (fLog.length() > 5000000) {
                    counter++;
                    if (counter > 10) counter = 1;

                    String logName = "log//Serial" + counter + ".log";
                    if (!Main.isEclipse) logName = Main.DATA_PATH + logName;
                    File fLogNew = new File(logName);

                    Toolbox.copy(fLog, fLogNew);
                    fLog.delete();
                    fLog.createNewFile();
                }

                output = new BufferedWriter(new FileWriter(fLog, true));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
