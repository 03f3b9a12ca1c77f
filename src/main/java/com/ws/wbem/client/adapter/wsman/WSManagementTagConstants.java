/*
 * Holds the element and attribute names used to build and read WS-Management SOAP messages, plus
 * three helpers for building a message. getNewDocument gives an empty namespace-aware DOM document
 * to build a message in. getEndpointString turns a CIM object path into the /wsman endpoint URL,
 * and getUUID makes a new message identifier with a uuid: prefix. The helpers share no state.
 * getNewDocument and the constants are static, while the endpoint and UUID helpers need an
 * instance.
 */
package com.ws.wbem.client.adapter.wsman;

import java.util.UUID;

import javax.cim.CIMObjectPath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The constants are public, but all three helpers are protected, so only code in this package or a
 * subclass can call them.
 */
public class WSManagementTagConstants {
		
	public static final String				__NAMESPACE	= "__cimnamespace";
	
	public static final String 				ACTION = "Action";	
	public static final String 				ADDRESS = "Address";	
	public static final String  			ADDRESSING_VERSION_URI = "AddressingVersionURI";	
	public static final String 				ASSOCIATED_INSTANCES = "AssociatedInstances";	
	public static final String 				ASSOCIATION_CLASS_NAME = "AssociationClassName";	
	public static final String 				ASSOCIATION_INSTANCES = "AssociationInstances";	
	public static final String 				BODY = "Body";  
	public static final String 				CODE = "Code";  
	/**
	 * Used by getEndpointString to put a colon between host and port. It is a separator, not an
	 * element name.
	 */
	public static final String 				COLON = ":";  
	public static final String 				DELIVERY = "Delivery";	
	public static final String 				DIALECT = "Dialect";	
	public static final String 				END_OF_SEQUENCE = "EndOfSequence";
	public static final String 				END_TO = "EndTo";
	public static final String 				ENDPOINT_REFERENCE = "EndpointReference";	
	public static final String 				EXPIRES = "Expires";
	public static final String				ENUMERATE = "Enumerate";	
	public static final String				ENUMERATE_CONTEXT = "EnumerationContext";	
	public static final String				ENUMERATE_EPR = "EnumerateEPR";	
	public static final String				ENUMERATE_OBJECTANDEPR = "EnumerateObjectAndEPR";	
	public static final String    			ENUMERATE_RESPONSE = "EnumerateResponse";	
	public static final String 				ENUMERATION_MODE = "EnumerationMode";	
	public static final String 				ENVELOPE = "Envelope";	
	public static final String    			FAULT = "Fault";	
	public static final String 				FAULT_DETAIL = "Detail";
	public static final String				FAULT_DETAIL_FAULT = "FaultDetail";
	public static final String				FAULT_REASON = "Reason"; 
	public static final String				FAULT_TEXT = "Text"; 	
	public static final String				FAULT_SUBCODE = "Subcode";   
	public static final String				FILTER = "Filter";   
	public static final String				FRAGMENT_TRANSFER   = "FragmentTransfer"; 
	public static final String    			HEADER = "Header";	
	public static final String 				IDENTIFIER = "Identifier";
	public static final String    			IDENTIFY = "Identify";
	public static final String    			IDENTIFY_RESPONSE = "IdentifyResponse";
	public static final String    			INCLUDE_RESULT_PROPERTIES = "IncludeResultProperties";	
	public static final String    			INCLUDE_RESULT_PROPERTY = "IncludeResultProperty";	
	public static final String 				INITIATIVE_NAME = "InitiativeName";	
	public static final String				INITIATIVE_SUPPORT = "InitiativeSupport";	
	public static final String 				INITIATIVE_VERSION = "InitiativeVersion";	
	public static final String 				ITEM = "Item";
	public static final String 				ITEMS = "Items";
	public static final String 				MAXELEMENTS = "MaxElements";
	public static final String 				MESSAGE_ID = "MessageID";
	public static final String 				MODE = "Mode";
	public static final String 				NOTIFY_TO = "NotifyTo";
	public static final String 				OBJECT = "Object";
	public static final String				OPTIMIZE_ENUMERATION = "OptimizeEnumeration";	
	public static final String 				PRODUCT_VENDOR = "ProductVendor";	
	public static final String 				PRODUCT_VERSION = "ProductVersion";	
	public static final String 				PROTOCOL_VERSION = "ProtocolVersion";	
	public static final String 				PULL_RESPONSE = "PullResponse";
	public static final String 				REFERENCE_PARAMETERS = "ReferenceParameters";
	public static final String 				RELATES_TO = "RelatesTo";	
	public static final String    			RENEW = "Renew";	
	public static final String    			RENEW_RESPONSE = "RenewResponse";	
	public static final String 				REPLY_TO = "ReplyTo";	
	public static final String 				RESOURCE_CREATED = "ResourceCreated";     
	public static final String 				RESOURCE_URI = "ResourceURI";     
	public static final String 				RESULT_CLASS_NAME = "ResultClassName";	
	public static final String 				RESULT_ROLE = "ResultRole";		
	public static final String    			ROLE = "Role";	
	public static final String 				SECURITY_PROFILES = "SecurityProfiles";	
	public static final String 				SECURITY_PROFILE_NAME = "SecurityProfileName";	
	public static final String 				SELECTOR = "Selector";
	public static final String 				SELECTOR_SET = "SelectorSet";
	public static final String    			SUBCODE = "Subcode";	
	public static final String    			SUBSCRIBE = "Subscribe";	
	public static final String    			SUBSCRIBE_RESPONSE = "SubscribeResponse";	
	public static final String    			SUBSCRIPTION_MANAGER = "SubscriptionManager";	
	public static final String    			SUPPORTED_DIALECT = "SupportedDialect";	
	public static final String 				TO = "To";
	/**
	 * The value is TotalItemsCountEstimate, with Items plural, while the constant name says ITEM.
	 * Match elements against the value, not the name.
	 */
	public static final String 				TOTAL_ITEM_COUNT_ESTIMATE = "TotalItemsCountEstimate";
	public static final String    			UNSUBSCRIBE = "Unsubscribe";	
	public static final String 				VALUE = "Value";
	public static final String 				XML_FRAGMENT = "XmlFragment";
	/**
	 * Not an element name: xmlns is the reserved XML attribute name for namespace declarations.
	 */
	public static final String 				XMLNS = "xmlns";
	public static final String				INTERVAL = "Interval";
	public static final String				DATE = "Date";
	public static final String				TIME = "Time";
	public static final String				DATETIME = "Datetime";
	public static final String				CIMDATETIME = "CIM_DateTimeString";


	
	/**
	 * Each call creates a new factory and builder, so the returned Document is unshared and empty,
	 * with no root element. A ParserConfigurationException from newDocumentBuilder passes out
	 * through the broad throws clause.
	 */
	protected static Document getNewDocument() throws Exception{
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        // This is set before newDocumentBuilder because a factory's settings apply only to
        // builders made after the setting.
        docFactory.setNamespaceAware(true);		
        DocumentBuilder db = docFactory.newDocumentBuilder();
        return db.newDocument();
	}//end of getNewDocument
	

	
	protected String getEndpointString(CIMObjectPath name){
		// The null test comes first so that isEmpty is never called on a null port.
		String port = (name.getPort() == null || name.getPort().isEmpty())? "":(COLON + name.getPort());
		return name.getScheme() + "://" + name.getHost() + port + "/wsman";
	}
	
	
	/**
	 * Each call returns a new random UUID in its 36-character canonical form after the
	 * five-character uuid: prefix, 41 characters in all.
	 */
	protected String getUUID(){
        UUID uuid = UUID.randomUUID();
        return "uuid:" + uuid.toString();
	}//end of getUUID
	
	
}//end of class WSManagementTagConstants
