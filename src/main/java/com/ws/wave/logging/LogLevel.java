package com.ws.wave.logging;

import java.util.logging.Level;

/**
 * A subclass of the Java Level class.
 * This takes into account that:
 * Severe (highest value)
 * Warning
 * Info
 * Config
 * Fine
 * Finer
 * Finest (lowest value)
 */
public class LogLevel extends Level
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The FAIL log level. Indicate a test was determined to have failed
     * the test case.
     */
    public final static Level FAIL = new LogLevel ("FAIL",960);
    
    /**
     * The PASS log level. Indicate a test was determined to have passed
     * the test case.
     */
    public final static Level PASS = new LogLevel ("PASS",930);
    
    /**
     * Create a named LogLevel with a given integer value.
     * @param name the name of the Level
     * @param value an integer value for the level
     */
    protected LogLevel(String name, int value)
    {
        // The values 960 and 930 put FAIL and PASS between WARNING (900) and SEVERE (1000), so a
        // logger set to WARNING still records both. FAIL outranks PASS, so a FAIL-only filter
        // drops PASS records.
        super(name, value);
    }
    
    /**
     * Create a named LogLevel with a given integer value and a
     * given localization resource name.
     * @param name the name of the Level
     * @param value an integer value for the level
     * @param resourceBundleName name of a resource bundle to use in 
     *                           	localizing the given name
     */
    protected LogLevel(String name, int value, String resourceBundleName)
    {
        // The name is localized through the given resource bundle. The integer value orders the
        // level just as in the two-argument constructor.
        super(name,value,resourceBundleName);
    }
}
