package com.ws.dmtf.mr;

/**
 * Object representation for valid values for the message criteria.
 * 
 *
 */
public enum MessageElementCriteria{
	/**
	 * There are no explicit codes, so constants are told apart only by name and ordinal.
	 */
	REQUIRED, OPTIONAL, DISCOURAGED, PROHIBITED;
}
