/*
 * Creates WAVE test drivers by name. Each call reads the bundle named FILE_NAME into a Properties
 * table whose keys are driver names and whose values are class names, loads the mapped class by
 * reflection and invokes its public constructor, so a driver is added by a bundle entry plus a
 * class with a matching public constructor. getSupportedDrivers lists the same keys.
 */
package com.ws.wave.driver;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.wbem.WBEMException;

/**
 * A factory for {@code WAVETestDriver} instances.
 */
public class WAVETestDriverFactory {

    private static final String ERROR_DRIVER_CLASS_LOAD_FAILED = "The test driver class could not be loaded.";
    private static final String ERROR_DRIVER_NAME_NULL = "The Driver name can not be null";
    private static final String ERROR_DRIVER_NOT_SUPPORTED = "The driver name specified is not supported.";
    private static final String FILE_NAME = "com.ws.wave.driver.WAVETestDriverFactory";
    private static final Logger mLog = Logger.getLogger(WAVEConstants.LOGGER);

    /**
     * Creates an instance of a driver.
     * 
     * @param name the name of the driver
     * 
     * @return a new instance of {@code WAVETestDriver}
     * 
     * @throws WBEMException if there is an initialization failure
     */
    public static WAVETestDriver getTestDriver(String name) throws WBEMException {
        // A null profile always selects the no-argument constructor.
        return getTestDriver(name,null);
    }

    /**
     * Creates an instance of a driver.
     *
     * @param name the name of the driver
     * @param profile the profile passed to the profile driver's constructor
     *
     * @return a new instance of {@code WAVETestDriver}
     *
     * @throws WBEMException if there is an initialization failure
     */
    public static WAVETestDriver getTestDriver(String name, String profile)
            throws WBEMException {
        // Blank names such as "  " are rejected along with null, before the bundle is read.
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException(ERROR_DRIVER_NAME_NULL);
        }

        // Read on every call; a missing bundle surfaces as the unchecked MissingResourceException
        // from ResourceBundle, not as WBEMException. The name lookup here is case-sensitive.
        Properties props = loadProperties(FILE_NAME);
        String className = props.getProperty(name);
        if (null == className) {
            throw new IllegalArgumentException(ERROR_DRIVER_NOT_SUPPORTED);
        }
        mLog.info("Loading class: " + className);
        Class classObject = null;
        try {
            classObject = Class.forName(className);
        } catch (Exception e) {
            throw new WBEMException(WBEMException.CIM_ERR_FAILED,
                    ERROR_DRIVER_CLASS_LOAD_FAILED);
        }

        mLog.info("Instantiating class: " + className);
        WAVETestDriver driver = null;
        try {
            Class[] sig = new Class[0];
            Object[] args = new Object[0];

            // Only a driver whose name matches, ignoring case, the value under
            // driver.name.profile, and that was given a profile, is built with a String
            // constructor; all others need a public no-argument constructor.
            if(name.equalsIgnoreCase(props.getProperty("driver.name.profile")) && profile != null){
                sig = new Class[1];
                sig[0] = String.class;
                args = new Object[1];
                args[0] = profile;
            }

            Constructor cons = classObject.getConstructor(sig);
            driver = (WAVETestDriver) cons.newInstance(args);
        } catch (InvocationTargetException e) {
            // A WBEMException thrown by the constructor is passed on unchanged, and anything else
            // it throws is wrapped as CIM_ERR_FAILED with that cause; the later Throwable catch
            // does not see these rethrows.
            Throwable t = e.getTargetException();
            if (t instanceof WBEMException) {
                throw (WBEMException) t;
            }
            throw new WBEMException(WBEMException.CIM_ERR_FAILED,
                    ERROR_DRIVER_CLASS_LOAD_FAILED, null, t);
        } catch (Throwable t) {
            // Reflection failures, such as a missing constructor or a class that does not
            // implement WAVETestDriver (ClassCastException), are wrapped the same way.
            throw new WBEMException(WBEMException.CIM_ERR_FAILED,
                    ERROR_DRIVER_CLASS_LOAD_FAILED, null, t);
        }

        return driver;
    }

    /**
     * Returns every key in the bundle, in Hashtable order rather than file order; if the bundle
     * cannot be loaded the error is ignored and an empty array is returned.
     */
    public static String[] getSupportedDrivers() throws Exception {
        ArrayList<String> list = new ArrayList();
        try {
            Properties props = loadProperties(FILE_NAME);
            for (Enumeration e = props.keys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                list.add(key);
            }
        } catch (Exception ignore) {
        }
        return list.toArray(new String[list.size()]);
    }

    private static Properties loadProperties(String filename) {
        Properties props = new Properties();
        // Requests the bundle for the root locale, and the cast assumes a properties-file bundle;
        // any key whose value cannot be read as a string is skipped.
        PropertyResourceBundle prb = (PropertyResourceBundle) ResourceBundle.getBundle(filename, new Locale("", ""));
        if (prb != null) {
            Enumeration keys = prb.getKeys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                if (key != null) {
                    try {
                        props.setProperty(key, prb.getString(key));
                    } catch (Exception ignore) { }
                }
            }
        }
        return props;
    }

}
