/*
 * Declares string constants shared across the application: the display name, a file name, a set of
 * lowercase key strings and a default schema value. Each is a static final literal, so the
 * compiler copies its value into every class that reads it, and a changed value takes effect only
 * in classes recompiled against this one.
 */
package com.ws.wbemworkshop.common.Constants;

public class WWConstants {
	
    //Display constants
	public final static String		APP_NAME = "WBEM Workshop";
    
    //Preferences constants
    public final static String PREFERENCES_FILENAME = "WWPref.properties";
    
    public final static String  PREF_DEFAULT_USERNAME = "defaultuser";
    public final static String  PREF_DEFAULT_PASSWORD = "defaultpass";
	public final static String  PREF_DEFAULT_PROTOCOL = "defaultprotocol";
	public final static String  PREF_DEFAULT_URI = "defaulturi";

	public final static String  PREF_APPLY_TO_CIMBROWSER = "applytocimbrowser";
    
    public final static String PREF_CR_NAME="name";
    public final static String PREF_CR_EMAIL="email";
    public final static String PREF_CR_SCHEMA_VERSION="schemaversion";
    public final static String PREF_CR_SCHEMA_MODEL="schemamodel";
    
    public final static String PREF_CR_REPOSITORY="repository";
    
    public final static String PREF_CR_ORGANIZATION="organization";
    
    public final static String DEFAULT_WSMAN_XML_SCHEMA = "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/*";
    
    public final static String PREF_OPENED_PLUGINS = "openedplugins";
    
}
