/*
 * Builds SOAP 1.2 envelopes as DOM documents for WS-Management requests about CIM objects: get,
 * create, put, delete, method invocation, enumeration with pull and release, association queries,
 * indication delivery and Identify. Each public builder takes a fresh document from
 * getNewDocument, builds the env:Body, picks namespace prefixes, a message ID from getUUID, an
 * endpoint and a resource URI, then hands everything to buildRequestDocument. That method declares
 * the namespaces, fills the addressing header and attaches the body. Enumerate-style requests go
 * first through buildEnumerationDocument. The class keeps only static constants, so calls share no
 * state; a session runs Enumerate, then Pull with the returned context, then Release.
 */
package com.ws.wbem.client.adapter.wsman;

import com.ws.cim.ws.WSCIMNamespaceConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.cim.CIMArgument;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.UnsignedInteger32;
import javax.wbem.WBEMException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSManagementRequests extends WSManagementTagConstants {

    /**
     * The header name and value are always returned as a pair by getXmlRequestHeaders, for every
     * message.
     */
    private static final String CONTENTTYPE_HEADER = "Content-Type";
    
    /** SOAP 1.2 */
    private static final String CONTENTTYPE_HEADER_VALUE = "application/soap+xml;charset=utf-8";
    
    /** Reserved Anon URI */
    private static final String ANON="http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous";
    
    /**
     * Selects the wsman:EnumerationMode element sent in an Enumerate body; EnumerateObject adds no
     * element at all.
     */
    public static enum EnumerationMode {
        EnumerateEPR,
        EnumerateObjectAndEPR,
        EnumerateObject
    }
    
    /**
     * Assembles the envelope in the given document and returns that same document. Header children
     * are added in a fixed order: To, Action, optional ReplyTo/Address, MessageID, optional
     * ResourceURI, then optional selectors built from pOP. A null replyTo, resourceID, pOP or body
     * simply omits that part. Every element passed in (body and its children) must have been
     * created by xsd, otherwise DOM insertion fails.
     */
    private static Document buildRequestDocument(Document xsd, ArrayList<String> nSpaces, String to, String newMessageID, String replyTo, String action, String resourceID, Element body, CIMObjectPath pOP, HashMap<String, String> pAdditionalNS) throws Exception {
        Element root = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Envelope");
        Iterator<String> i = nSpaces.iterator();
        
        // add standard namespaces
        while(i.hasNext()) {
            String nsName = i.next();
            // Each prefix is resolved through WSCIMNamespaceConstants and written as a plain xmlns
            // attribute on the root.
            root.setAttribute("xmlns:" + nsName, WSCIMNamespaceConstants.getNamespace(nsName));
        }
        
        // add any additional namespaces
        if (pAdditionalNS != null && !pAdditionalNS.isEmpty()) {
            
            // Extra prefixes are written after the standard ones, so a key repeated here
            // overwrites the standard declaration of the same prefix; null keys are skipped.
            i = pAdditionalNS.keySet().iterator();
            while(i.hasNext()) {
                
                String nsName = i.next();
                if (nsName !=  null) {
                    root.setAttribute("xmlns:" + nsName, pAdditionalNS.get(nsName));
                }
            }
        }

        // A DOM document accepts only one document element, so xsd must still be empty when passed
        // in or this append throws.
        xsd.appendChild(root);
        
        // Create Header (common to all messages)
        Element header = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Header");

        // To
        Element toHeader = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"), "wsa:To");
        toHeader.setTextContent(to);
        header.appendChild(toHeader);
        
        // Action
        Element actionHeader = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"), "wsa:Action");
        actionHeader.setTextContent(action);
        header.appendChild(actionHeader);
        

        // ReplyTo
        if (null != replyTo) {
	        Element replyToHeader = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"), "wsa:ReplyTo");
	        Element address = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"), "wsa:Address");
	        address.setTextContent(replyTo);
	        replyToHeader.appendChild(address);
	        header.appendChild(replyToHeader);
        }
        
        // MessageID
        Element messageIDHeader = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"), "wsa:MessageID");
        messageIDHeader.setTextContent(newMessageID);
        header.appendChild(messageIDHeader);
        
        // ResourceURI
        if (null != resourceID) {
	        Element resource = xsd.createElementNS(WSCIMNamespaceConstants.getNamespace("wsman"), "wsman:ResourceURI");
	        resource.setTextContent(resourceID);
	        header.appendChild(resource);
        }
        
        // Selectors from Object Path
        if (pOP != null) {
            // Selectors are built from the object path's keys and receive the same endpoint and
            // resource URI as the header.
            Element selectors = WSCIMGetXML.getSelectorFromObjectPath(xsd, pOP, true, to, resourceID);
            header.appendChild(selectors);
        }
        
        // Add Header to root
        root.appendChild(header);
        
        // Add Body to root
        if (body != null) {
        	root.appendChild(body);
        }
        
        // Return Document
        return xsd;
        
    }
    
    /**
     * Wraps an Enumerate body and sends it with the Enumerate action. Example: mode EnumerateEPR,
     * no filter, max 50 gives Enumerate containing EnumerationMode "EnumerateEPR",
     * OptimizeEnumeration and MaxElements "50". A null mode throws on the equals call, and filter
     * must belong to doc.
     */
    private Document buildEnumerationDocument(Document doc, CIMObjectPath path, EnumerationMode mode, Element filter, UnsignedInteger32 max, boolean all) throws Exception {
    	
    	// Namespaces
        ArrayList<String> nSpaces = new ArrayList<String>();
        nSpaces.add("env");
        nSpaces.add("wsa");
        nSpaces.add("wsman");
        nSpaces.add("wsen");
        nSpaces.add("wxf");
    	 
    	// Element Body -> Enumerate
        Element body = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Body");
        Element enumerate = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsen"), "wsen:Enumerate");        
        body.appendChild(enumerate);
        
        // EnumerationMode
        if (mode.equals(EnumerationMode.EnumerateEPR)) {
        	Element modeElement = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsman"), "wsman:EnumerationMode");
        	modeElement.setTextContent("EnumerateEPR");
        	enumerate.appendChild(modeElement);
        } else if (mode.equals(EnumerationMode.EnumerateObjectAndEPR)) {
        	Element modeElement = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsman"), "wsman:EnumerationMode");
        	modeElement.setTextContent("EnumerateObjectAndEPR");
        	enumerate.appendChild(modeElement);
        }
        
        // Filter
        if (filter != null) {
        	enumerate.appendChild(filter);
        }
        
        // MaxElements
        if (null != max) {
    		// OptimizeEnumeration is added only together with MaxElements; with a null max,
    		// neither appears.
    		Element optElement = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsman"), "wsman:OptimizeEnumeration");
    		enumerate.appendChild(optElement);
    		Element maxElement = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsman"), "wsman:MaxElements");
    		maxElement.setTextContent(max.toString());
    		enumerate.appendChild(maxElement);
    	
    	}
        
        String messageID = getUUID();
        // The endpoint is taken from path before the all branch may set path to null, so even
        // wildcard requests go to the path's endpoint.
        String endpoint = getEndpointString(path);
        String resourceID = null;
    	
        // With all set, the resource URI becomes the wildcard and the path is dropped, so no
        // selectors are sent; the filter then identifies the targets. Otherwise path must be
        // non-null and its schema name is used.
        if (all) {
	        // set wildcard
	        resourceID = "http://schemas.dmtf.org/wbem/wscim/1/*";
	        
	        // pass null for object path
	        path = null;
        } else {
        	// resource is XMLSchema
            resourceID = path.getXmlSchemaName();        	
        }
        
        return buildRequestDocument(doc, nSpaces, endpoint, messageID, ANON, "http://schemas.xmlsoap.org/ws/2004/09/enumeration/Enumerate", resourceID, body, path, null);
    }
    
    /**
     * Builds an Enumerate carrying an association filter: isAssociators true asks for
     * AssociatedInstances, false for AssociationInstances. The source object goes in as an
     * endpoint reference with the anonymous address and reference parameters from objectName. Each
     * optional argument adds its element only when non-null, and each propertyList entry adds one
     * IncludeResultProperty.
     */
    public Document getAssociatorsDocument(CIMObjectPath objectName, String assocClass, String resultClass, String role,
            String resultRole, String[] propertyList, UnsignedInteger32 max, EnumerationMode mode, boolean isAssociators) throws Exception {

    	// Request Document Instance
    	Document doc = getNewDocument();

    	// Element Filter
		Element filter = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsman"), "wsman:Filter");
		filter.setAttribute("Dialect", "http://schemas.dmtf.org/wbem/wsman/1/cimbinding/associationFilter");
	
		String type = "AssociatedInstances"; //isAssociators = true
		if (!isAssociators) {
			type = "AssociationInstances";
		}
		
		Element associatedInstancesElement = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsmb"), "wsmb:" + type);
		filter.appendChild(associatedInstancesElement);
		
			// Element Object
	        Element objectElement = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsmb"), "wsmb:Object");
	        Element wsaAddress = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsa"), "wsa:Address");
	        wsaAddress.setTextContent(ANON);
	        objectElement.appendChild(wsaAddress);
	    		
				// Element ReferenceParameters (internal Object Address)
				String resourceID = objectName.getXmlSchemaName();
				// The reference parameters carry the source object's keys, since the request
				// itself uses the wildcard URI and sends no selectors.
				Element rp = WSCIMGetXML.getReferenceParametersFromObjectPath(doc, resourceID, objectName);
				
			objectElement.appendChild(rp);
		associatedInstancesElement.appendChild(objectElement);
		
		// AssociationClassName [OPTIONAL]
		if (assocClass != null) {		
			Element wsmbAssociationClassName = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsmb"), "wsmb:AssociationClassName");
			wsmbAssociationClassName.setTextContent(assocClass);
			associatedInstancesElement.appendChild(wsmbAssociationClassName);
		}
		
		// Role (associators only) [OPTIONAL]
		if (role != null && isAssociators) {		
			// Role sits before ResultClassName for associators but after it for references; the
			// two branches keep that element order and never both fire.
			Element wsmbRole = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsmb"), "wsmb:Role");
			wsmbRole.setTextContent(role);
			associatedInstancesElement.appendChild(wsmbRole);
		}
		
		
		// ResultClassName [OPTIONAL]
		if (resultClass != null) {		
			Element wsmbResultClassName = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsmb"), "wsmb:ResultClassName");
			wsmbResultClassName.setTextContent(resultClass);
			associatedInstancesElement.appendChild(wsmbResultClassName);
		}

		// Role (references only) [OPTIONAL]
		if (role != null && !isAssociators) {		
			Element wsmbRole = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsmb"), "wsmb:Role");
			wsmbRole.setTextContent(role);
			associatedInstancesElement.appendChild(wsmbRole);
		}
		
		// ResultRole [OPTIONAL]
		if (resultRole != null) {		
			Element wsmbResultRole = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsmb"), "wsmb:ResultRole");
			wsmbResultRole.setTextContent(resultRole);
			associatedInstancesElement.appendChild(wsmbResultRole);
		}
		
		// IncludeResultProperty [OPTIONAL]
		if (propertyList != null) {		
			for (String prop : propertyList) {
				Element wsmbIncludeProperty = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsmb"), "wsmb:IncludeResultProperty");
				wsmbIncludeProperty.setTextContent(prop);
				associatedInstancesElement.appendChild(wsmbIncludeProperty);
			}
		}
		
		// buildEnumerationDocument
        return buildEnumerationDocument(doc, objectName, mode, filter, max, true);
    	
    }

    public Iterator<?> getCIMResponse(Document response, String pHost, String pNamespace) throws IOException, WBEMException {
        //TODO getCIMResponse
        return null;
    }

    public Document getCreateInstanceDocument(CIMInstance ci) throws Exception {
        // Same path as a put, but with the Create action and no property list, which triggers the
        // keyless-path branch in getCreateModifyDocument.
        return this.getCreateModifyDocument("http://schemas.xmlsoap.org/ws/2004/09/transfer/Create", ci, null);
    }

    /**
     * Shared by create and put: the instance is serialized into the body with prefix "i", and the
     * header selectors come from the instance's path. Endpoint and resource URI are taken from the
     * original path before it may be replaced.
     */
    public Document getCreateModifyDocument(String action, CIMInstance ci, String[] propertyList) throws Exception {
        Document doc = getNewDocument();
        
    	ArrayList<String> nSpaces = new ArrayList<String>();
        nSpaces.add("env");
        nSpaces.add("wsa");
        nSpaces.add("wsman");
        
        CIMObjectPath path = ci.getObjectPath();

        String messageID = getUUID();
        String endpoint = getEndpointString(path);
        String resourceID = path.getXmlSchemaName();
    	
        Element body = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Body");
        
        // Get Instance and append to body
        Element instanceElement = WSCIMGetXML.getCIMInstance(doc, ci, propertyList, ANON, resourceID, "i", null);
        // The instance element is built in doc itself, so it can be appended without import.
        body.appendChild(instanceElement);

        // if creating then use a path with only namespace and class name (no keys)
        if (action.equalsIgnoreCase("http://schemas.xmlsoap.org/ws/2004/09/transfer/Create")) {
            // For Create the selectors are built from a path holding only namespace and class
            // name, so no key selectors are sent; a put keeps the full keyed path.
            path = new CIMObjectPath(null, null, null, ci.getObjectPath()
                    .getNamespace(), ci.getObjectPath().getObjectName(), null);
        }
        
        // Build request Document
        return buildRequestDocument(doc, nSpaces, endpoint, messageID, ANON, action, resourceID, body, path, null);
    }

    /**
     * Sends an empty body; the target instance is identified only by the ResourceURI and the
     * selectors from path.
     */
    public Document getDeleteInstanceDocument(CIMObjectPath path) throws Exception {
        Document doc = getNewDocument();
        
        // Namespaces
        ArrayList<String> nSpaces = new ArrayList<String>();
        nSpaces.add("env");
        nSpaces.add("wsa");
        nSpaces.add("wsman");
        
        String messageID = getUUID();
        String endpoint = getEndpointString(path);
        String resourceID = path.getXmlSchemaName();
    	
        Element body = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Body");

        return buildRequestDocument(doc, nSpaces, endpoint, messageID, ANON, "http://schemas.xmlsoap.org/ws/2004/09/transfer/Delete", resourceID, body, path, null);
    }

    public Document getEnumerateDocument(CIMObjectPath path, boolean deep, String[] propertyList, UnsignedInteger32 max, EnumerationMode mode
                                         ) throws Exception {
    	
    	// Always a plain enumeration: no filter, and all is false, so path must be non-null and
    	// supplies both the resource URI and the selectors.
    	return buildEnumerationDocument(getNewDocument(), path, mode, null, max, false);
    }

    public String getError(WBEMException e, boolean showImplied) {
        //TODO getError
        return null;
    }

    public Document getExecQueryDocument(CIMObjectPath path, String query, String ql) throws WBEMException {
        //TODO getExecQueryDocument
        return null;
    }

    /**
     * The body is left empty; the instance is addressed by the resource URI and the key selectors
     * built from name.
     */
    public Document getGetInstanceDocument(CIMObjectPath name, String[] propertyList) throws Exception {
        Document doc = getNewDocument();

    	 ArrayList<String> nSpaces = new ArrayList<String>();
         nSpaces.add("env");
         nSpaces.add("wsa");
         nSpaces.add("wsman");
         
        Element body = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Body");
  
        String messageID = getUUID();
        String endpoint = getEndpointString(name);
        String resourceID = name.getXmlSchemaName();
       
        // Build request Document
        return buildRequestDocument(doc, nSpaces, endpoint, messageID, ANON, "http://schemas.xmlsoap.org/ws/2004/09/transfer/Get", resourceID, body, name, null);
    }

    /**
     * Builds the envelope by hand instead of through buildRequestDocument: the header stays empty
     * (no To, Action or MessageID) and the body holds one wsmid:Identify element; only
     * createElementNS supplies the namespaces.
     */
    public Document getIdentifyDocument() throws Exception {
        Document doc = getNewDocument();

        Element root = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Envelope");
        doc.appendChild(root);

        Element header = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Header");
        root.appendChild(header);

        Element body = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Body");
        root.appendChild(body);
   
        Element identify = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsmid"), "wsmid:Identify");
        body.appendChild(identify);
        
        return doc;
    }

    public Document getIndicationDeliveryDocument(CIMInstance ci, String destination) throws Exception {
    	// Without an instance and its path there is nothing to address, so null is returned
    	// instead of a document.
    	if (null == ci || null == ci.getObjectPath())
    		return null;
    	
    	// Get Namespaces
        ArrayList<String> nSpaces = new ArrayList<String>();
        nSpaces.add("env");
        nSpaces.add("wsa");
        nSpaces.add("wsman");
        nSpaces.add("class");
        nSpaces.add("cim");
        nSpaces.add("wse");
        
        Document doc = getNewDocument();

        // Get Body and append Instance
        Element body = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Body");
        // The instance is serialized with prefix "class" and no property list, address or resource
        // URI.
        Element instanceElement = WSCIMGetXML.getCIMInstance(doc, ci, null, null, null, "class", null);
        body.appendChild(instanceElement);
        
        String messageID = getUUID();
        // Example: destination "D" gives To "D/wsman".
        String to = destination + "/wsman";
        String actionNamespace = "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2"; // default, replaced below if a schema name is set
        
        // Get correct namespace from CIMInstance
        if (null != ci.getObjectPath().getXmlSchemaName())
            actionNamespace = ci.getObjectPath().getXmlSchemaName();
        
        // Example: schema name S and class name CIM_Alert give the action "S/CIM_Alert"; with no
        // schema name the default cim-schema/2 URI is the prefix.
        String action = actionNamespace + "/" + ci.getClassName();
    	
        // Build request Document
        return buildRequestDocument(doc, nSpaces, to, messageID, null, action, null, body, null, null);
    }

    public Document getIndicationDeliveryDocument(CIMInstance[] ci) throws WBEMException {
        //TODO: getIndicationDeliveryDocument
        return null;
    }

    public Document getInvokeMethodDocument(CIMObjectPath name, String methodName, CIMArgument<?>[] inArgs, CIMArgument<?>[] outArgs
                                                ) throws Exception {
    	 // Builds a <method>_INPUT element under prefix "m" holding one child per non-null input
    	 // argument, and sends it with the action resourceID + "/" + methodName.
    	 String messageID = getUUID();
         String endpoint = getEndpointString(name);
         String resourceID = name.getXmlSchemaName();
    	
        Document doc = getNewDocument();
        
    	// Additional Namespaces
    	int iSize = 1;
    	// Sizes the map for one entry per argument plus the "m" prefix; for example, 3 arguments
    	// give capacity 4.
    	if (null != inArgs)
    		iSize = inArgs.length + 1;
    	HashMap<String, String> additionalNS = new HashMap<String, String>(iSize);
    	
        // Standard Namespaces 
        ArrayList<String> nSpaces = new ArrayList<String>();
        nSpaces.add("env");
        nSpaces.add("wsa");
        nSpaces.add("wsman");
        nSpaces.add("cim");
        
        // Custom Namespaces
        String ABBR = "m";

        // BODY
        Element body = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Body");

        
        // Set namespace and add methodName INPUT
        additionalNS.put(ABBR, resourceID);
        
        // method input element
        Element inputMethod = doc.createElement(ABBR + ":" + methodName + "_INPUT");
        // The input element is created without a namespace; its "m" prefix resolves through the
        // xmlns:m declaration that buildRequestDocument writes from additionalNS.
        body.appendChild(inputMethod);
        
	        if (null != inArgs)
	        {
	            for (CIMArgument<?> inArg : inArgs)
	            {
	            	if (null != inArg)
	            	{
	            		// additionalNS is handed to every argument call, and whatever the map
	            		// holds afterwards is declared on the envelope.
	            		WSCIMGetXML.getValuedElement(doc, inArg.getName(), 
	            															inArg.getDataType(), 
	            															inArg.getValue(), 
	            															ABBR, 
	            															ANON, 
	            															resourceID, 
	            															inputMethod, 
	            															additionalNS); 
	            	}
	            }
	        }
	            	
        // Build request Document
        return buildRequestDocument(doc, nSpaces, endpoint, messageID, ANON, resourceID + "/" + methodName, resourceID, body, name, additionalNS);
    }

    public Document getPullResponseDocument(CIMObjectPath path, String context, UnsignedInteger32 max) throws Exception {
    	// A null filter keeps the path's own resource URI and sends key selectors.
    	return getPullResponseDocument(path, context, max, null);
    }
    
    /** 
     * Gets the Pull message for an enumeration.
     * 
     * <pre>
     * if filter is not null, the wildcard resource URI is used and no selectors are sent.
     * </pre>
     * 
     * @param path
     * @param context
     * @param max
     * @param filter
     */
    public Document getPullResponseDocument(CIMObjectPath path, String context, UnsignedInteger32 max, String filter) throws Exception {
    	  
    	// Builds a Pull for an existing enumeration context; context is the value returned by the
    	// server for an earlier Enumerate.
    	Document doc = getNewDocument();
    	
    	// Namespaces
        ArrayList<String> nSpaces = new ArrayList<String>();
        nSpaces.add("env");
        nSpaces.add("wsa");
        nSpaces.add("wsman");
        nSpaces.add("wsen");
        nSpaces.add("wxf");
    	 
    	// Element Body -> Pull
        Element body = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Body");
        Element pull = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsen"), "wsen:Pull");        
        body.appendChild(pull);
        
        // EnumerationContext
        Element contextElement = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsen"), "wsen:EnumerationContext");
        contextElement.setTextContent(context);
        pull.appendChild(contextElement);
        
        // MaxElements
        if (null != max)
    	{
    		// Pull takes MaxElements in the wsen namespace, while Enumerate puts it in wsman.
    		Element maxElement = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsen"), "wsen:MaxElements");
    		maxElement.setTextContent(max.toString());
    		pull.appendChild(maxElement);
    	}
        
        
        String messageID = getUUID();
        String endpoint = getEndpointString(path);
        String resourceID = path.getXmlSchemaName();

        // Only whether filter is null matters here; a non-null filter switches to the wildcard URI
        // and drops selectors, matching an Enumerate sent with all set.
        if (filter != null) {
	        // set wildcard
	        resourceID = "http://schemas.dmtf.org/wbem/wscim/1/*";
	        
	        // pass null for object path
	        path = null;
        }
        
        return buildRequestDocument(doc, nSpaces, endpoint, messageID, ANON, "http://schemas.xmlsoap.org/ws/2004/09/enumeration/Pull", resourceID, body, path, null);
    }

    /**
     * Ends an enumeration by sending its context in a Release body; no selectors are sent, since
     * the context alone identifies the enumeration.
     */
    public Document getReleaseDocument(CIMObjectPath path, String context) throws Exception {

    	Document doc = getNewDocument();
    	
    	// Namespaces
        ArrayList<String> nSpaces = new ArrayList<String>();
        nSpaces.add("env");
        nSpaces.add("wsa");
        nSpaces.add("wsen");
        nSpaces.add("wsman");
    	 
    	// Element Body -> Release
        Element body = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("env"), "env:Body");
        Element release = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsen"), "wsen:Release");        
        body.appendChild(release);
        
        // EnumerationContext
        Element contextElement = doc.createElementNS(WSCIMNamespaceConstants.getNamespace("wsen"), "wsen:EnumerationContext");
        contextElement.setTextContent(context);
        release.appendChild(contextElement);

        String messageID = getUUID();
        String endpoint = getEndpointString(path);
        if (null == path.getXmlSchemaName()) {
        }
        
        // With no schema name the resource URI is derived from the class: object name CIM_Foo
        // gives the cim-schema/2/ base followed by "CIM_Foo".
        String resourceID = (path.getXmlSchemaName() == null) ? "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/" + path.getObjectName() : path.getXmlSchemaName();
        
        return buildRequestDocument(doc, nSpaces, endpoint, messageID, ANON, "http://schemas.xmlsoap.org/ws/2004/09/enumeration/Release", resourceID, body, null, null);
    }

    public Document getSetInstanceDocument(CIMInstance ci, String[] propertyList) throws Exception {
    	// Put reuses the create/modify builder with the full keyed path and the given property
    	// list.
    	return this.getCreateModifyDocument("http://schemas.xmlsoap.org/ws/2004/09/transfer/Put", ci, propertyList);
    }

    /**
     * Every call returns a new map with the single SOAP 1.2 Content-Type header; msg is not
     * inspected.
     */
    public Map<String, String> getXmlRequestHeaders(Document msg) throws WBEMException {
        HashMap<String , String> headers = new HashMap<String, String>();
        headers.put(CONTENTTYPE_HEADER, CONTENTTYPE_HEADER_VALUE);
        return headers;
    }

}
