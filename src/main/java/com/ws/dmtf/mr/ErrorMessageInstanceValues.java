/*
 * Holds the property values for an error message's instance, each wrapped as an
 * InstancePropertyValue. The three-argument constructor sets the status code, error type and error
 * source, and sets the other five to null. All fields are final, so values never change after
 * construction. getMessageType reports ERROR so that callers holding a MessageInstanceValues can
 * tell it apart from an alert.
 */
package com.ws.dmtf.mr;

/**
 * Holds the property values for an Error message
 * 
 *
 */
public class ErrorMessageInstanceValues extends MessageInstanceValues{
	private final InstancePropertyValue mCIMStatusCode;
	private final InstancePropertyValue mErrorType;
	private final InstancePropertyValue mOtherErrorType;
	private final InstancePropertyValue mErrorSource;
	private final InstancePropertyValue mErrorSourceFormat;
	private final InstancePropertyValue mOtherErrorSourceFormat;
	private final InstancePropertyValue mRecommendedAction;
	private final InstancePropertyValue mPerceivedSeverity;
	
	/**
	 * Fixed result, independent of the fields.
	 */
	public MessageType getMessageType(){
		return MessageType.ERROR;
	}
		
	/**
	 * Delegates to the full constructor with other error type, source format, other source format,
	 * recommended action and severity all set to null.
	 */
	public ErrorMessageInstanceValues(InstancePropertyValue cimStatusCode,		
			InstancePropertyValue errorType, InstancePropertyValue errorSource){
		this(cimStatusCode, errorType, errorSource, null, null, null, null, null);
	}
	
	/**
	 * After the first three arguments, the order is: other error type, error source format, other
	 * error source format, recommended action, then severity. Every parameter has the same type,
	 * so a misordered call still compiles.
	 */
	public ErrorMessageInstanceValues(InstancePropertyValue cimStatusCode,		
			InstancePropertyValue errorType, InstancePropertyValue errorSource,
			InstancePropertyValue otherErrorType,
			InstancePropertyValue errorSourceFormat,
			InstancePropertyValue otherErrorSourceFormat,
			InstancePropertyValue recommendedAction,
			InstancePropertyValue severity){
		mCIMStatusCode = cimStatusCode;
		mErrorType = errorType;
		mErrorSource = errorSource;
		mOtherErrorType = otherErrorType;
		mErrorSourceFormat = errorSourceFormat;
		mOtherErrorSourceFormat = otherErrorSourceFormat;
		mRecommendedAction = recommendedAction;
		mPerceivedSeverity = severity;
	}

	public InstancePropertyValue getCIMStatusCode() {
		return mCIMStatusCode;
	}

	public InstancePropertyValue getErrorType() {
		return mErrorType;
	}

	public InstancePropertyValue getOtherErrorType() {
		return mOtherErrorType;
	}

	public InstancePropertyValue getErrorSource() {
		return mErrorSource;
	}

	public InstancePropertyValue getErrorSourceFormat() {
		return mErrorSourceFormat;
	}

	public InstancePropertyValue getOtherErrorSourceFormat() {
		return mOtherErrorSourceFormat;
	}

	public InstancePropertyValue getRecommendedAction() {
		return mRecommendedAction;
	}

	public InstancePropertyValue getPerceivedSeverity() {
		return mPerceivedSeverity;
	}
	
	/**
	 * Prints the eight fields in constructor order, each under its own label. Unset fields appear
	 * as "null".
	 */
	public String toString(){
		StringBuilder b = new StringBuilder();
		b.append("Error Message Instance Values");
		
		b.append("\nCIM Status Code:\n");
		b.append(mCIMStatusCode);
		
		b.append("\nError Type: \n");
		b.append(mErrorType);
		
		b.append("\nOther Error Type: \n");
		b.append(mOtherErrorType);
		
		b.append("\nError Source: \n");
		b.append(mErrorSource);
		
		b.append("\nError Source Format: \n");
		b.append(mErrorSourceFormat);
		
		b.append("\nOther Error Source Format: \n");
		b.append(mOtherErrorSourceFormat);
		
		b.append("\nRecommended Actions: \n");
		b.append(mRecommendedAction);
		
		b.append("\nPreceived Severity: \n");
		b.append(mPerceivedSeverity);		
		
		return b.toString();
	}
}
