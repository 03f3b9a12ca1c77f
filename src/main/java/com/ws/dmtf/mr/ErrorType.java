/*
 * Lists the allowed ErrorType codes from 0 to 10, each paired with a readable description. Code
 * numbers match declaration order.
 */
package com.ws.dmtf.mr;

/**
 * Object representation of valid values for the ErrorType Property
 * of an error instance value component.
 * 
 *
 */
public enum ErrorType{
	
	Unknown(0, "Unknown"),
	Other(1, "Other"),
	Communications_Error(2, "Communications Error"),
	Quality_of_Service_Error(3, "Quality of Service Error"),
	Software_Error(4, "Software Error"),
	Hardware_Error(5, "Hardware Error"),
	Environmental_Error(6, "Environmental Error"),
	Security_Error(7, "Security Error"),
	Oversubscription_Error(8, "Oversubscription Error"),
	Unavailable_Resource_Error(9, "Unavailable Resource Error"),
	Unsupported_Operation_Error(10, "Unsupported Operation Error");
	
	private int mValue;
	private String mDescription;
	
	ErrorType(int value, String description){
		mValue = value;
		mDescription = description;
	}
	
	public int getValue(){
		return mValue;
	}
	
	public String getDescription(){
		return mDescription;
	}
	
	/**
	 * Scans the constants in order and returns the first one with a matching code, or null when
	 * there is none. For example, 5 yields Hardware_Error and 11 yields null.
	 */
	public ErrorType getErrorTypeByValue(int value){
		for(ErrorType e: values()){
			if(value == e.getValue()) return e;
		}
		return null;
	}
}
