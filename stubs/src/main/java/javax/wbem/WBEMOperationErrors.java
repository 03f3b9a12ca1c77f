/*
 * Stand-in for the WBEM API class javax.wbem.WBEMOperationErrors (draft JSR-48 form), holding only
 * the members this project calls.
 */
package javax.wbem;

import javax.cim.CIMObjectPath;
import javax.xml.stream.XMLStreamException;

/**
 * Builds the WBEMExceptions that the client adapters throw.
 */
public final class WBEMOperationErrors
{

	private WBEMOperationErrors()
	{
	}

	/**
	 * @return a CIM_ERR_ACCESS_DENIED exception
	 */
	public static WBEMException getAccessDeniedException()
	{
		return new WBEMException(WBEMException.CIM_ERR_ACCESS_DENIED, "Access denied");
	}

	/**
	 * @param pPath the target of the operation
	 * @param pMessage what went wrong
	 * @param pOperation the operation, or null
	 * @param pName the class, instance or method name concerned
	 * @return a CIM_ERR_FAILED exception
	 */
	public static WBEMException getOtherFailureException(CIMObjectPath pPath, String pMessage,
			WBEMOperation pOperation, String pName)
	{
		return new WBEMException(WBEMException.CIM_ERR_FAILED,
				describe(pOperation, pName, pPath) + ": " + pMessage);
	}

	/**
	 * @param pPath the target of the operation
	 * @param pCause the XML error
	 * @param pOperation the operation, or null
	 * @param pName the class, instance or method name concerned
	 * @return a CIM_ERR_FAILED exception caused by the XML error
	 */
	public static WBEMException getOtherFailureException(CIMObjectPath pPath,
			XMLStreamException pCause, WBEMOperation pOperation, String pName)
	{
		return new WBEMException(WBEMException.CIM_ERR_FAILED,
				describe(pOperation, pName, pPath) + ": " + pCause, null, pCause);
	}

	/**
	 * @param pPath the instance path
	 * @param pOperation the operation
	 * @param pName the instance name
	 * @return a CIM_ERR_NOT_FOUND exception
	 */
	public static WBEMException getInstanceNotFoundException(CIMObjectPath pPath,
			WBEMOperation pOperation, String pName)
	{
		return new WBEMException(WBEMException.CIM_ERR_NOT_FOUND,
				describe(pOperation, pName, pPath) + ": instance not found");
	}

	/**
	 * @param pPath the target of the operation
	 * @param pOperation the operation
	 * @param pName the class, instance or method name concerned
	 * @return a CIM_ERR_NOT_SUPPORTED exception
	 */
	public static WBEMException getOperationNotSupportedByWBEMServerException(CIMObjectPath pPath,
			WBEMOperation pOperation, String pName)
	{
		return new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED,
				describe(pOperation, pName, pPath) + ": operation not supported by the WBEM server");
	}

	private static String describe(WBEMOperation pOperation, String pName, CIMObjectPath pPath)
	{
		return (pOperation == null ? "operation" : pOperation.name()) + " " + pName + " ("
				+ pPath + ")";
	}
}
