/*
 * Holds the wsa:Action URIs that arrive in WS-Management response and event headers, used to
 * recognise what a received message is. Most are the matching request action with "Response"
 * appended, under the same specification namespace. The addressing fault URI marks a SOAP fault
 * rather than a reply. EnumerationEnd, SubscriptionEnd and the management event actions are sent
 * by the service without a matching request from this client. The strings must match the
 * specification URIs exactly for the comparisons to succeed.
 */
package com.ws.wbem.client.adapter.wsman;

/**
 * Constants representing the Action elements from the WS-Management specification of the SOAP header for responses.
 */

public class WSManagementActionResponseConstants {

	// WS Addressing Fault
  public static final String WSMAN_ADDRESSING_FAULT                      = "http://schemas.xmlsoap.org/ws/2004/08/addressing/fault";

  // WS Transfer
	public static final String WSMAN_TRANSFER_GETRESPONSE                  = "http://schemas.xmlsoap.org/ws/2004/09/transfer/GetResponse";
	/**
	 * Each transfer response URI is its request URI from WSManagementActionConstants with
	 * "Response" appended.
	 */
	public static final String WSMAN_TRANSFER_PUTRESPONSE                  = "http://schemas.xmlsoap.org/ws/2004/09/transfer/PutResponse";
	public static final String WSMAN_TRANSFER_CREATERESPONSE               = "http://schemas.xmlsoap.org/ws/2004/09/transfer/CreateResponse";
	public static final String WSMAN_TRANSFER_DELETERESPONSE               = "http://schemas.xmlsoap.org/ws/2004/09/transfer/DeleteResponse";

	// WS Management Operations
	public static final String WSMAN_MANAGEMENT_RENAMERESPONSE             = "http://schemas.xmlsoap.org/ws/2005/02/management/RenameResponse";

	// WS Enumeration
	public static final String WSMAN_ENUMERATION_ENUMERATERESPONSE         = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/EnumerateResponse";
	/**
	 * A PullResponse carries the next batch of enumerated items for the context named in the Pull.
	 */
	public static final String WSMAN_ENUMERATION_PULLRESPONSE              = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/PullResponse";
	public static final String WSMAN_ENUMERATION_RENEWRESPONSE             = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/RenewResponse";
	public static final String WSMAN_ENUMERATION_GETSTATUSRESPONSE         = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/GetStatusResponse";
	public static final String WSMAN_ENUMERATION_RELEASERESPONSE           = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/ReleaseResponse";
	/**
	 * Sent by the data source when it ends an enumeration on its own, not as a reply to a request.
	 */
	public static final String WSMAN_ENUMERATION_ENUMERATIONEND            = "http://schemas.xmlsoap.org/ws/2004/09/enumeration/EnumerationEnd";

	// WS Eventing
	public static final String WSMAN_EVENTING_SUBSCRIBERESPONSE            = "http://schemas.xmlsoap.org/ws/2004/08/eventing/SubscribeResponse";
	public static final String WSMAN_EVENTING_RENEWRESPONSE                = "http://schemas.xmlsoap.org/ws/2004/08/eventing/RenewResponse";
	public static final String WSMAN_EVENTING_GETSTATUSRESPONSE            = "http://schemas.xmlsoap.org/ws/2004/08/eventing/GetStatusResponse";
	public static final String WSMAN_EVENTING_UNSUBSCRIBERESPONSE          = "http://schemas.xmlsoap.org/ws/2004/08/eventing/UnsubscribeResponse";
	/**
	 * Sent by the event source when it ends a subscription on its own, so it can arrive at any
	 * time after Subscribe.
	 */
	public static final String WSMAN_EVENTING_SUBSCRIPTIONEND              = "http://schemas.xmlsoap.org/ws/2004/08/eventing/SubscriptionEnd";

	// WS Management Events
	public static final String WSMAN_MANAGEMENT_EVENTS                     = "http://schemas.xmlsoap.org/ws/2005/02/management/Events";
	/**
	 * Heartbeat messages show the subscription is still alive when no events are ready, and
	 * DroppedEvents reports events the source could not deliver.
	 */
	public static final String WSMAN_MANAGEMENT_HEARTBEAT                  = "http://schemas.xmlsoap.org/ws/2005/02/management/Heartbeat";
	public static final String WSMAN_MANAGEMENT_DROPPEDEVENTS              = "http://schemas.xmlsoap.org/ws/2005/02/management/DroppedEvents";
	/**
	 * Ack is the acknowledgement of a delivered event, and Event marks a single event message, as
	 * opposed to the batched Events action.
	 */
	public static final String WSMAN_MANAGEMENT_ACK                        = "http://schemas.xmlsoap.org/ws/2005/02/management/Ack";
	public static final String WSMAN_MANAGEMENT_EVENT                      = "http://schemas.xmlsoap.org/ws/2005/02/management/Event";
}
