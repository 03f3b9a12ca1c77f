package com.ws.wbemworkshop.cimbrowser.model;

/**
 * This class contains the String Constants used by the CIM browser views.
 * 
 */

public class Constants {

	/**
	 * Defines various static constants
	 */
	public static final String LBL_PROPERTIES = "Properties";

	/**
	 * These values are display text, so editing one changes the label in every view that reads it.
	 */
	public static final String LBL_METHODS = "Methods";

	public static final String LBL_CLASS_QUALIFIERS = "Qualifiers";

	public static final String LBL_ASSOCIATION = "Associations";

	public static final String LBL_REFERENCES = "References";

	public static final String LBL_INSTANCES = "Instances";

	public static final String LBL_CIMCLASS = "CIMClass";

	public static final String LBL_NAME = "Name";

	public static final String LBL_TYPE = "Type";

	public static final String LBL_VALUE = "Value";

	public static final String LBL_DEFAULTVALUE = "Default value";

}
