/*
 * Stand-in for the JSR-48 WBEM API class javax.wbem.WBEMException, holding only the members this
 * project calls.
 */
package javax.wbem;

import javax.cim.CIMInstance;

/**
 * A failed WBEM operation, carrying a DMTF DSP0200 status code.
 */
public class WBEMException extends Exception
{

	private static final long serialVersionUID = 1L;

	/** A general error. */
	public static final int CIM_ERR_FAILED = 1;
	/** Access to a resource is not available to the client. */
	public static final int CIM_ERR_ACCESS_DENIED = 2;
	/** The target namespace does not exist. */
	public static final int CIM_ERR_INVALID_NAMESPACE = 3;
	/** One or more parameter values are invalid. */
	public static final int CIM_ERR_INVALID_PARAMETER = 4;
	/** The specified class does not exist. */
	public static final int CIM_ERR_INVALID_CLASS = 5;
	/** The requested object cannot be found. */
	public static final int CIM_ERR_NOT_FOUND = 6;
	/** The requested operation is not supported. */
	public static final int CIM_ERR_NOT_SUPPORTED = 7;
	/** The class has subclasses. */
	public static final int CIM_ERR_CLASS_HAS_CHILDREN = 8;
	/** The class has instances. */
	public static final int CIM_ERR_CLASS_HAS_INSTANCES = 9;
	/** The superclass does not exist. */
	public static final int CIM_ERR_INVALID_SUPERCLASS = 10;
	/** The object already exists. */
	public static final int CIM_ERR_ALREADY_EXISTS = 11;
	/** The property does not exist. */
	public static final int CIM_ERR_NO_SUCH_PROPERTY = 12;
	/** The query language is not recognized or supported. */
	public static final int CIM_ERR_QUERY_LANGUAGE_NOT_SUPPORTED = 14;
	/** The query is not valid. */
	public static final int CIM_ERR_INVALID_QUERY = 15;
	/** The extrinsic method cannot be invoked. */
	public static final int CIM_ERR_METHOD_NOT_AVAILABLE = 16;
	/** The extrinsic method does not exist. */
	public static final int CIM_ERR_METHOD_NOT_FOUND = 17;
	/** The response destination is not valid. */
	public static final int CIM_ERR_INVALID_RESPONSE_DESTINATION = 19;
	/** The namespace is not empty. */
	public static final int CIM_ERR_NAMESPACE_NOT_EMPTY = 20;

	private final int mID;
	private final CIMInstance[] mCIMErrors;

	/**
	 * @param pMessage the message; the status is CIM_ERR_FAILED
	 */
	public WBEMException(String pMessage)
	{
		this(CIM_ERR_FAILED, pMessage);
	}

	/**
	 * @param pID the DSP0200 status code, which also serves as the message
	 */
	public WBEMException(int pID)
	{
		this(pID, "CIM status code " + pID);
	}

	/**
	 * @param pID the DSP0200 status code
	 * @param pMessage the message
	 */
	public WBEMException(int pID, String pMessage)
	{
		this(pID, pMessage, null, null);
	}

	/**
	 * @param pID the DSP0200 status code
	 * @param pMessage the message
	 * @param pCIMErrors the CIM_Error instances the server sent, or null
	 */
	public WBEMException(int pID, String pMessage, CIMInstance[] pCIMErrors)
	{
		this(pID, pMessage, pCIMErrors, null);
	}

	/**
	 * @param pID the DSP0200 status code
	 * @param pMessage the message
	 * @param pCIMErrors the CIM_Error instances the server sent, or null
	 * @param pCause the cause, or null
	 */
	public WBEMException(int pID, String pMessage, CIMInstance[] pCIMErrors, Throwable pCause)
	{
		super(pMessage, pCause);
		mID = pID;
		mCIMErrors = pCIMErrors;
	}

	/**
	 * @return the DSP0200 status code
	 */
	public int getID()
	{
		return mID;
	}

	/**
	 * @return the CIM_Error instances the server sent, or null
	 */
	public CIMInstance[] getCIMErrors()
	{
		return mCIMErrors;
	}
}
