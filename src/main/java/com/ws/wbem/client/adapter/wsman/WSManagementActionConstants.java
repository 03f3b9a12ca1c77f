/*
 * Holds the wsa:Action URIs that a WS-Management client puts in request headers, grouped by the
 * WS-Transfer, WS-Enumeration, WS-Eventing and management specifications. The values are fixed
 * strings compared or sent verbatim, so they must match the specification URIs exactly.
 */
package com.ws.wbem.client.adapter.wsman;

/**
 * Constants representing Action elements from the WS-Management specification of the SOAP header.
 */

public class WSManagementActionConstants {

	// WS Transfer
	public static final String WSMAN_TRANSFER_GET                    = "http://schemas.xmlsoap.org/ws/2004/09/transfer/Get";
	/**
	 * Put replaces a resource, Create makes a new one and Delete removes one; all three share the
	 * 2004/09 transfer namespace with Get.
	 */
	public static final String WSMAN_TRANSFER_PUT                    = "http://schemas.xmlsoap.org/ws/2004/09/transfer/Put";
	public static final String WSMAN_TRANSFER_CREATE                 = "http://schemas.xmlsoap.org/ws/2004/09/transfer/Create";
	public static final String WSMAN_TRANSFER_DELETE                 = "http://schemas.xmlsoap.org/ws/2004/09/transfer/Delete";

	// WS Management Operations
	public static final String WSMAN_MANAGEMENT_RENAME               = "http://schemas.xmlsoap.org/ws/2005/02/management/Rename";

	// WS Enumeration
	public static final String WSMAN_ENUMERATION_ENUMERATE           = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/Enumerate";
	/**
	 * Pull, Renew, GetStatus and Release act on an enumeration context returned by a prior
	 * Enumerate, so Enumerate must come first.
	 */
	public static final String WSMAN_ENUMERATION_PULL                = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/Pull";
	public static final String WSMAN_ENUMERATION_RENEW               = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/Renew";
	public static final String WSMAN_ENUMERATION_GETSTATUS           = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/GetStatus";
	public static final String WSMAN_ENUMERATION_RELEASE             = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/Release";

	// WS Eventing
	public static final String WSMAN_EVENTING_SUBSCRIBE              = "http://schemas.xmlsoap.org/ws/2004/08/eventing/Subscribe";
	/**
	 * Renew, GetStatus and Unsubscribe refer to a subscription that a prior Subscribe created.
	 */
	public static final String WSMAN_EVENTING_RENEW                  = "http://schemas.xmlsoap.org/ws/2004/08/eventing/Renew";
	public static final String WSMAN_EVENTING_GETSTATUS              = "http://schemas.xmlsoap.org/ws/2004/08/eventing/GetStatus";
	public static final String WSMAN_EVENTING_UNSUBSCRIBE            = "http://schemas.xmlsoap.org/ws/2004/08/eventing/Unsubscribe";
}
