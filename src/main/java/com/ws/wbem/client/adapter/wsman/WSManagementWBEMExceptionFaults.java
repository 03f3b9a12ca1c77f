/*
 * Turns a WBEMException into a SOAP fault document. It picks a fault namespace, a Sender or
 * Receiver code, a subcode name and a reason text from the exception's ID, then passes them to
 * WSManagementResponses.faultException. Each fault also gets a new uuid: identifier from getUUID,
 * along with the caller's replyTo and message ID. The first static builder handles a null
 * exception itself and otherwise hands off to the second, which holds the full ID map.
 * getInstanceFault is an instance method with a smaller map, and it never passes the exception
 * object on.
 */
package com.ws.wbem.client.adapter.wsman;

import java.util.UUID;

import javax.wbem.WBEMException;

import org.w3c.dom.Document;

public class WSManagementWBEMExceptionFaults {
	/**
	 * Detail text used in place of an exception message whenever there is no exception to take a
	 * message from.
	 */
	private final static String	UNKNOWN_ERROR = "Unknown Exception";
	
	/**
	 * For a null pExc this returns a Receiver InternalError fault with UNKNOWN_ERROR as detail and
	 * null as the exception. Otherwise it returns whatever the other overload maps pExc's ID to.
	 * The two overloads take the same types in a different order.
	 */
	public static Document getWBEMExceptionFault(WBEMException pExc, String replyTo, String pMessageID) {
		Document retDoc = null;
		if (pExc != null) {
			retDoc = getWBEMExceptionFault(replyTo, pMessageID, pExc);
		} else {
			retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Receiver",
					"InternalError", "The service cannot comply with the request due to internal processing errors",
					UNKNOWN_ERROR, getUUID(), pMessageID, null);
		}
		return retDoc;
	}//end of getWBEMExceptionFault
	
	
	/**
	 * pException must not be null, because getID is called on it first. Several IDs share one
	 * fault: CIM_ERR_INVALID_NAMESPACE, CIM_ERR_NOT_FOUND and CIM_ERR_NO_SUCH_PROPERTY give
	 * InvalidSelectors, and CIM_ERR_NOT_SUPPORTED and CIM_ERR_METHOD_NOT_FOUND give
	 * ActionNotSupported. Any ID not listed falls to InternalError.
	 */
	public static Document getWBEMExceptionFault(String replyTo, String pMessageID, WBEMException pException) {
		Document retDoc = null;
		// Every branch, default included, assigns retDoc, so the result is whatever faultException
		// returns for the values chosen.
		switch (pException.getID()) {
			// Only this case and the default use the Receiver code. Every other listed ID puts the
			// fault on the Sender.
			case WBEMException.CIM_ERR_FAILED:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Receiver",
						"InternalError", "The service cannot comply with the request due to internal processing errors",
						pException.getMessage(), getUUID(), pMessageID, pException);
				break;
			case WBEMException.CIM_ERR_ACCESS_DENIED:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Sender",
						"AccessDenied", "The sender was not authorized to access the resource",
						pException.getMessage(), getUUID(), pMessageID, pException);
				break;
			case WBEMException.CIM_ERR_INVALID_NAMESPACE:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Sender",
						"InvalidSelectors", "The Selectors for the resource are not valid",
						pException.getMessage(), getUUID(), pMessageID, pException);
				break;
			case WBEMException.CIM_ERR_INVALID_PARAMETER:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Sender",
						"InvalidParameter", "An operation parameter is not valid",
						pException.getMessage(), getUUID(), pMessageID, pException);
				break;
			case WBEMException.CIM_ERR_INVALID_CLASS:
				// This fault uses the addressing fault namespace rather than the WS-Management
				// one, as do the CIM_ERR_NOT_SUPPORTED, CIM_ERR_METHOD_NOT_AVAILABLE and
				// CIM_ERR_METHOD_NOT_FOUND cases.
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.xmlsoap.org/ws/2004/08/addressing/fault", "Sender",
						"DestinationUnreachable", "The service cannot process the request. The service cannot find the resource identified by the resource URI and selectors",
						pException.getMessage(), getUUID(), pMessageID, pException);
				break;
			// Example: CIM_ERR_NOT_FOUND with message m gives a Sender fault in the WS-Management
			// fault namespace, with subcode InvalidSelectors, reason The Selectors for the
			// resource are not valid, and detail m.
			case WBEMException.CIM_ERR_NOT_FOUND:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Sender",
						"InvalidSelectors", "The Selectors for the resource are not valid",
						pException.getMessage(), getUUID(), pMessageID, pException);
				break;
			case WBEMException.CIM_ERR_NOT_SUPPORTED:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.xmlsoap.org/ws/2004/08/addressing/fault", "Sender",
						"ActionNotSupported", "The action is not supported by the service",
						pException.getMessage(), getUUID(), pMessageID, pException);
				break;
			case WBEMException.CIM_ERR_ALREADY_EXISTS:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Sender",
						"AlreadyExists", "The sender attempted to create a resource which already exists",
						pException.getMessage(), getUUID(), pMessageID, pException);
				break;
			case WBEMException.CIM_ERR_NO_SUCH_PROPERTY:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Sender",
						"InvalidSelectors", "The Selectors for the resource are not valid",
						pException.getMessage(), getUUID(), pMessageID, pException);
				break;
			// Maps to InvalidRepresentation, not ActionNotSupported, which
			// CIM_ERR_METHOD_NOT_FOUND gives just below.
			case WBEMException.CIM_ERR_METHOD_NOT_AVAILABLE:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.xmlsoap.org/ws/2004/08/addressing/fault", "Sender",
						"InvalidRepresentation", "The XML content is not valid",
						pException.getMessage(), getUUID(), pMessageID, pException);
				break;
			case WBEMException.CIM_ERR_METHOD_NOT_FOUND:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.xmlsoap.org/ws/2004/08/addressing/fault", "Sender",
						"ActionNotSupported", "The action is not supported by the service",
						pException.getMessage(), getUUID(), pMessageID, pException);
				break;
			// Reached by any ID without a case above. It builds the same fault as CIM_ERR_FAILED,
			// and the exception is passed on as well.
			default:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Receiver",
						"InternalError", "The service cannot comply with the request due to internal processing errors",
						pException.getMessage(), getUUID(), pMessageID, pException);
		}//end of switch
		return retDoc;
	}//end of getWBEMExceptionFault
	
    
    /**
     * Unlike the static builders, this never passes the exception to faultException; only its
     * message is used as the detail. CIM_ERR_ACCESS_DENIED gives AccessDenied, and every other
     * ID gives InternalError.
     */
    public Document getInstanceFault(WBEMException wExc, String replyTo, String messageID)     {
		Document				retDoc = null;
		if (wExc != null) {
			int						id = wExc.getID();
			// The message may be null, and it is passed on as the detail unchanged.
			String					detail = wExc.getMessage();
			// The CIM_ERR_FAILED case builds exactly the same fault as the default, so only
			// CIM_ERR_ACCESS_DENIED changes the result.
			switch (id) {
			case WBEMException.CIM_ERR_ACCESS_DENIED:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Sender", 
						"AccessDenied", "The sender was not authorized to access the resource", 
						detail, getUUID(), messageID, null);
				break;
			case WBEMException.CIM_ERR_FAILED:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Receiver", 
						"InternalError", "The service cannot comply with the request due to internal processing errors", 
						detail, getUUID(), messageID, null);
				break;
			default:
				retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Receiver", 
						"InternalError", "The service cannot comply with the request due to internal processing errors", 
						detail, getUUID(), messageID, null);
			}//end of switch
		}
		// True when wExc is null, and also when faultException returned null for the mapped
		// values. Either way the caller gets the generic InternalError fault with UNKNOWN_ERROR as
		// detail.
		if (retDoc == null) {
			retDoc = WSManagementResponses.faultException(replyTo, "http://schemas.dmtf.org/wbem/wsman/1/wsman/fault", "Receiver", 
					"InternalError", "The service cannot comply with the request due to internal processing errors", 
					UNKNOWN_ERROR, getUUID(), messageID, null);
		}
		return retDoc;
    }//end of getInstanceFault
    
    
	/**
	 * Static so that the static builders can call it without an instance. Each call returns uuid:
	 * followed by a newly generated random UUID.
	 */
	private static String getUUID() {
        UUID 			uuid = UUID.randomUUID();
        return "uuid:" + uuid.toString();
	}//end of getUUID
	
}//end of class WSManagementWBEMExceptionFaults
