/*
 * Stores an error's CIM status code and ErrorType as enum values, along with free-text
 * descriptions of the code, the type, the error source and its formats. Values are set once in the
 * constructor and only read afterwards. Unlike ErrorMessageInstanceValues, these fields are typed
 * enums and plain strings rather than InstancePropertyValue wrappers.
 */
package com.ws.dmtf.mr;

/**
 * Holds the status code, error type and error source descriptions of an error.
 * 
 *
 */
public class ErrorInstanceValues {
	
	private final CIMStatusCode mCIMStatusCode;
	private final String mCIMStatusCodeDescription;
	private final ErrorType mErrorType;
	private final String mErrorTypeDescription;
	private final String mErrorSourceDescription;
	private final String mErrorSourceFormatDescription;
	private final String mOtherErrorSourceFormatDescription;
	
	
	/**
	 * No argument is checked. A null is stored and later returned as given.
	 */
	public ErrorInstanceValues(				
			CIMStatusCode code, String statusCodeDescription,
			ErrorType type, String errorTypeDescription, 
			String errorSourceDescription, 
			String errorSourceFormatDescription, String otherErrorSourceFormatDescription){
		
		mCIMStatusCode = code;
		mCIMStatusCodeDescription = statusCodeDescription;
		mErrorType = type;
		mErrorTypeDescription = errorTypeDescription;
		mErrorSourceDescription = errorSourceDescription;
		mErrorSourceFormatDescription = errorSourceFormatDescription;
		mOtherErrorSourceFormatDescription = otherErrorSourceFormatDescription;
	}

	public CIMStatusCode getCIMStatusCode() {
		return mCIMStatusCode;
	}

	public String getCIMStatusCodeDescription() {
		return mCIMStatusCodeDescription;
	}

	public ErrorType getErrorType() {
		return mErrorType;
	}

	public String getErrorTypeDescription() {
		return mErrorTypeDescription;
	}

	public String getErrorSourceDescription() {
		return mErrorSourceDescription;
	}

	public String getErrorSourceFormatDescription() {
		return mErrorSourceFormatDescription;
	}

	public String getOtherErrorSourceFormatDescription() {
		return mOtherErrorSourceFormatDescription;
	}

}
