package com.ws.dmtf.mr;

/**
 * Object representation of valid values for the CIM Status Code Property
 * of an error instance value component.
 * 
 *
 */
public enum CIMStatusCode {
	
	/**
	 * This status code value is used to indicate an error occurred that is not 
	 * explicitly described by any of the other defined error codes.
	 */
	CIM_ERR_FAILED					(1),

	/**
	 * The target namespace does not support the requested operation for the 
	 * current user.
	 */
	CIM_ERR_ACCESS_DENIED			(2),

	/**
	 * The CIM namespace name supplied in the operation is invalid or unknown. 
	 */
	CIM_ERR_INVALID_NAMESPACE		(3),

	/**
	 * The parameters supplied to the operation are invalid.
	 */
	CIM_ERR_INVALID_PARAMETER		(4),

	/**
	 * The specified CIM class definition does not exist in the target namespace 
	 * or is invalid. 
	 */
	CIM_ERR_INVALID_CLASS			(5),

	/**
	 * The requested object could not be found.
	 */
	CIM_ERR_NOT_FOUND				(6),

	/**
	 * The requested operation is not supported.
	 */
	CIM_ERR_NOT_SUPPORTED			(7),
	
	/**
	 * The operation cannot be completed because the CIM class specified in the 
	 * requested operation has one or more subclasses.
	 */
	CIM_ERR_CLASS_HAS_CHILDREN		(8),
	
	/**
	 * The operation cannot be completed because the CIM class specified in the 
	 * requested operation has one or more instances.
	 */
	CIM_ERR_CLASS_HAS_INSTANCES		(9),

	/**
	 * The operation cannot be completed because the superclass of the CIM class 
	 * specified in the requested operation does not exist.
	 */
	CIM_ERR_INVALID_SUPERCLASS		(10),

	/**
	 * A request was made to create an object whose object name already exists
	 * in the target namespace.
	 */
	CIM_ERR_ALREADY_EXISTS			(11),

	/**
	 * The requested property does not exist.
	 */
	CIM_ERR_NO_SUCH_PROPERTY		(12),

	/**
	 * An attempt has been made to set a property value to a value that is not 
	 * compatible with its defined property type.
	 */
	CIM_ERR_TYPE_MISMATCH			(13),

	/**
	 * The target namespace does not support the specified query language.
	 */
	CIM_ERR_QUERY_LANGUAGE_NOT_SUPPORTED		(14),

	/**
	 * The query does not comply with the current CIM Schema.
	 */
	CIM_ERR_INVALID_QUERY			(15),

	/**
	 * A CIM class has been found, but one or more methods associated with this
	 * CIM class cannot be invoked.
	 */
	CIM_ERR_METHOD_NOT_AVAILABLE	(16),

	/**
	 * The specified CIM class exists in the current or target namespace, but 
	 * this class does not have any methods defined.
	 */
	CIM_ERR_METHOD_NOT_FOUND		(17),
	
	/**
	 * A WS-Management response is determined to have a format unlike the 
	 * response expected by WS-Management.
	 */
	CIM_ERR_UNEXPECTED_RESPONSE		(18),

	/**
	 * Codes must stay unique, because getCodebyValue returns the first constant whose value
	 * matches.
	 */
	CIM_ERR_INVALID_RESPONSE_DESTINATION		(19),

	/**
	 * A DeleteNamespace operation was invoked on a CIM namespace that contains 
	 * CIM objects.
	 */
	CIM_ERR_NAMESPACE_NOT_EMPTY		(20),

	/**
	 * The enumeration context is no longer valid. 
	 */
	CIM_ERR_INVALID_ENUMERATION_CONTEXT		(21),

	/**
	 * The target does not support the <wsmn:MaxTime> element in the operation.
	 */
	CIM_ERR_INVALID_OPERATION_TIMEOUT		(22),

	CIM_ERR_PULL_HAS_BEEN_ABANDONED			(23),

	CIM_ERR_PULL_CANNOT_BE_ABANDONED		(24),

	CIM_ERR_FILTERED_ENUMERATION_NOT_SUPPORTED		(25),

	/**
	 * The target does not support the ContinueOnError attribute in the operation
	 */
	CIM_ERR_CONTINUATION_ON_ERROR_NOT_SUPPORTED		(26),

	/**
	 * The limit of ContinueOnError sessions opened, results returned, or the 
	 * overall number of results, have been exceeded.
	 */
	CIM_ERR_SERVER_LIMITS_EXCEEDED					(27),

	CIM_ERR_SERVER_IS_SHUTTING_DOWN					(28),

	CIM_ERR_QUERY_FEATURE_NOT_SUPPORTED				(29);
	
	
	/* Class Variables and Methods */
	private int mValue;
	
	/**
	 * Codes are stored explicitly rather than taken from ordinal(), so reordering the constants or
	 * inserting new ones leaves every existing number unchanged.
	 */
	CIMStatusCode(int value){
		mValue = value;
	}
	
	/**
	 * Returns the number associated with this error code value.
	 * @return code number
	 */
	public int getValue(){
		// The declared codes run from 1 to 29 without gaps.
		return mValue;
	}
	
	/**
	 * Retrieve a CIMStatusCode object by its value.  The corresponding code is 
	 * returned otherwise, null is returned.
	 * @param value code value
	 * @return CIMStatusCode object or null
	 */
	public CIMStatusCode getCodebyValue(int value){
		// This is a linear search over all constants. It is an instance method, so it needs some
		// constant to call it on; for example, CIM_ERR_FAILED.getCodebyValue(6) returns
		// CIM_ERR_NOT_FOUND. A value outside 1 to 29, such as 0, matches nothing and yields null.
		for(CIMStatusCode c:values()){
			if(value == c.getValue()) return c;
		}
		return null;
	}
}
