/*
 * Holds the WAVE tool settings (log levels, tracing and feature flags, rotating-log limits and a
 * timeout) in one static properties table that every instance and the static flag getters share.
 * Constructing an instance replaces that table with an empty one, and the file constructor then
 * loads a file into it, so the last instance created decides what all readers see. Getters fall
 * back to built-in defaults for missing keys, setters write string values into the table, and
 * store saves the current table to a file.
 */
package com.ws.wave.configuration;

import com.ws.utilities.PropertiesWithComments;
import com.ws.wave.logging.LogLevel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;

public class WAVEProperties {

    private static final String LOGLEVEL_CONSOLE = "com.ws.wave.consoleloglevel";
    private static final String LOGLEVEL_FILE = "com.ws.wave.fileloglevel";
    private static final String DEFAULT_FILELOGLEVEL = "0";
    private static final String DEFAULT_CONSOLELOGLEVEL = "800";
    private static final String DEFAULT_MAXLOGSIZE = "0";
    private static final String DEFAULT_NUMLOGS = "1";
    private static final String DEFAULT_TIMEOUT = "600000";
    /**
     * Initialised when the class loads, so the static flag getters return their defaults even
     * before any instance exists; it is replaced only through setProperties.
     */
    private static PropertiesWithComments mProperties = new PropertiesWithComments();
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    private static final String USECASES = "com.ws.wave.usecases";
    private static final String TRACE_JSR48 = "com.ws.wave.jsr48";
    private static final String TRACE_WBEMOP = "com.ws.wave.wbemop";
    private static final String TRACE_XML = "com.ws.wave.xmltracing";
    private static final String MAXLOGSIZE = "com.ws.wave.MaximumRotatingLogSize";
    private static final String NUMLOGS = "com.ws.wave.NumberOfRotatingLogs";
    private static final String TIMEOUT = "com.ws.wave.timeout";
    private static final String FEATURES = "com.ws.wave.features";


    /**
     * Each flag getter treats only a case-insensitive "true" as on; any other stored text, such as
     * "yes" or "1", reads as off, and a missing key uses the getter's default.
     */
    public static boolean isFeatureOn() {
        String val = mProperties.getProperty(FEATURES, FALSE);
        return TRUE.equalsIgnoreCase(val);
    }
    
    public static boolean isJSR48GenerationOn() {
        String val = mProperties.getProperty(TRACE_JSR48, FALSE);
        return TRUE.equalsIgnoreCase(val);
    }

    public static boolean isUseCasesOn() {
        String val = mProperties.getProperty(USECASES, FALSE);
        return TRUE.equalsIgnoreCase(val);
    }

    public static boolean isWBEMOPGenerationOn() {
        String val = mProperties.getProperty(TRACE_WBEMOP, FALSE);
        return TRUE.equalsIgnoreCase(val);
    }

    /**
     * Unlike the other flags, XML tracing defaults to on when the key is absent.
     */
    public static boolean isXMLTracingOn(){
        String val = mProperties.getProperty(TRACE_XML, TRUE);
        return TRUE.equalsIgnoreCase(val);
    }

    /**
     * The only place the shared table is replaced, called by the no-argument constructor.
     */
    private static synchronized void setProperties(PropertiesWithComments prop){
        mProperties = prop;
    }

    /**
     * Discards any settings loaded by earlier instances, leaving every getter on its default until
     * load or a setter runs.
     */
    public WAVEProperties() {
        setProperties(new PropertiesWithComments());
    }

    public WAVEProperties(String fileLocation) throws IOException {
        // Runs first so the file is loaded into a fresh, empty table rather than on top of earlier
        // settings.
        this();
        load(fileLocation);
    }

    public Level getConsoleLogLevel() {
        String val = mProperties.getProperty(LOGLEVEL_CONSOLE, DEFAULT_CONSOLELOGLEVEL);
        return getLogLevelFromIntString(val);
    }

    public Level getFileLogLevel() {
        String val = mProperties.getProperty(LOGLEVEL_FILE, DEFAULT_FILELOGLEVEL);
        return getLogLevelFromIntString(val);
    }

    /**
     * Maps only the exact numbers listed to levels; a number not listed, such as "850", yields
     * OFF, and text that is not an integer, such as "abc", throws inside the try and yields INFO.
     */
    private Level getLogLevelFromIntString(String intVal) {
        try {
            Integer val = new Integer(intVal);
            Level ret;
            switch (val) {
                case 0:
                    ret = Level.ALL;
                    break;
                case 300:
                    ret = Level.FINEST;
                    break;
                case 400:
                    ret = Level.FINER;
                    break;
                case 500:
                    ret = Level.FINE;
                    break;
                case 700:
                    ret = Level.CONFIG;
                    break;
                case 800:
                    ret = Level.INFO;
                    break;
                case 900:
                    ret = Level.WARNING;
                    break;
                case 930:
                    ret = LogLevel.PASS;
                    break;
                case 960:
                    ret = LogLevel.FAIL;
                    break;
                case 1000:
                    ret = Level.SEVERE;
                    break;
                case 10000:
                    ret = Level.OFF;
                    break;
                default:
                    ret = Level.OFF;
            }
            return ret;
        } catch (Exception ex) {
            // Don't log just return
            return Level.INFO;
        }
    }

    /**
     * Returned as raw text without parsing; the caller must convert it, and setMaximumLogSize
     * stores whatever string it is given.
     */
    public String getMaximumLogSize() {
        return mProperties.getProperty(MAXLOGSIZE, DEFAULT_MAXLOGSIZE);
    }

    public String getNumberOfRotatingLogs() {
        return mProperties.getProperty(NUMLOGS, DEFAULT_NUMLOGS);
    }

    public String getTimeout(){
        return mProperties.getProperty(TIMEOUT,DEFAULT_TIMEOUT);
    }

    /**
     * Reads the file into the shared table; the stream is closed in finally even when reading
     * fails, and a missing file throws FileNotFoundException.
     */
    public void load(String fileLocation) throws IOException {
        FileInputStream in = new FileInputStream(fileLocation);
        try {
            mProperties.load(in);
        } finally {
            in.close();
        }
    }

    /**
     * Clamps the level's integer value to 0..10000 so the stored text reads back through
     * getLogLevelFromIntString: Level.ALL (Integer.MIN_VALUE) is stored as "0" and read back as
     * ALL, Level.OFF (Integer.MAX_VALUE) as "10000" and read back as OFF, while a value with no
     * case there, such as 850, reads back as OFF.
     */
    public void setConsoleLogLevel(Level logLevel) {
        int val;
        if (logLevel.intValue() < 0) {
            val = 0;
        } else if (logLevel.intValue() > 10000) {
            val = 10000;
        } else {
            val = logLevel.intValue();
        }
        String strVal = Integer.toString(val);
        mProperties.setProperty(LOGLEVEL_CONSOLE, strVal);
    }

    /**
     * Same clamping as setConsoleLogLevel, stored under the file log-level key.
     */
    public void setFileLogLevel(Level logLevel) {
        int val;
        if (logLevel.intValue() < 0) {
            val = 0;
        } else if (logLevel.intValue() > 10000) {
            val = 10000;
        } else {
            val = logLevel.intValue();
        }
        String strVal = Integer.toString(val);
        mProperties.setProperty(LOGLEVEL_FILE, strVal);
    }

    public void setJSR48Generation(boolean val) {
        mProperties.setProperty(TRACE_JSR48, Boolean.toString(val));
    }

    public void setMaximumLogSize(String size) {
        mProperties.setProperty(MAXLOGSIZE, size);
    }

    public void setNumberOfRotatingLogs(String numLogs) {
        mProperties.setProperty(NUMLOGS, numLogs);
    }

    public void setTimeout(String timeout){
        mProperties.setProperty(TIMEOUT,timeout);
    }

    public void setWBEMOPGeneration(boolean val) {
        mProperties.setProperty(TRACE_WBEMOP, Boolean.toString(val));
    }

    public void setXMLtracing(boolean val){
        mProperties.setProperty(TRACE_XML, Boolean.toString(val));
    }

    /**
     * Writes the shared table to the file with an empty header comment, closing the stream whether
     * or not writing succeeds.
     */
    public void store(String fileLocation) throws IOException{
        FileOutputStream out = new FileOutputStream(fileLocation);
        try {
            mProperties.store(out, "");
        } finally {
            out.close();
        }
    }
}
