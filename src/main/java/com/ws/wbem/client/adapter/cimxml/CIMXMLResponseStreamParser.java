/*
 * Turns a CIM-XML response read from an input stream into client results, using a StAX pull
 * reader. The two public entry points are parseSimpleResponse, for intrinsic operations, and
 * parseInvokeMethodResponse, for method invocations. Each one creates a reader from the shared
 * factory, walks the events, and stores the CIM, DTD, message ID and protocol version attributes
 * into fields. It then either throws the server's ERROR as an exception or hands the reader to an
 * operation-specific helper. The helpers continue from the reader's current position, delegate
 * each element to CIMXMLElementsParser, and collect results into a CloseableAddableIterator or an
 * EnumerateResponse. The version and ID fields are overwritten on each parse, so the getters
 * report values from the latest response.
 */
package com.ws.wbem.client.adapter.cimxml;

import com.ws.cim.xmlcim.CIMXMLElementsParser;
import com.ws.wbem.CloseableAddableIterator;

import java.io.InputStream;
import java.util.ArrayList;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.WBEMOperation;
import javax.wbem.WBEMOperationErrors;
import javax.wbem.client.EnumerateResponse;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * The parser parses CIM-XML response document.
 * 
 * The parser is based on xml pull parser.
 */
public class CIMXMLResponseStreamParser {
    /**
     * Created once per parser and reused for every response; the constructor sets its properties,
     * so readers are only created after those settings are in place.
     */
    private final XMLInputFactory mFactory = XMLInputFactory.newInstance();

    /**
     * These four fields are filled from attributes of the CIM and MESSAGE elements by both parse
     * methods. Each stays null until a response carrying that element is parsed. getAttributeValue
     * gives null for an absent attribute, so a missing attribute clears the earlier value.
     */
    private String mCIMVersion;
    private String mDTDVersion;
    private String mMessageID;
    private String mProtocolVersion;
    
    /**
     * Creates instance of response parser.
     */
    public CIMXMLResponseStreamParser() {
        // Coalescing makes the reader deliver adjacent text and CDATA as one text event, so each
        // run of character data arrives whole.
        mFactory.setProperty(XMLInputFactory.IS_COALESCING, true);
        // Readers created from this factory do not resolve external entities referenced in a
        // response.
        mFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    }
    
    /**
     * Parses data of response to enumerate classes request.
     * 
     * @param reader data source
     * @param target target path
     * @return iterator over classes
     * @throws XMLStreamException parsing error
     */
    protected CloseableIterator<CIMClass> enumerateClasses(XMLStreamReader reader, CIMObjectPath target) throws XMLStreamException {
        // Classes are added as they are parsed, and done() is called only after the document is
        // exhausted, so the iterator is fully populated before it is returned.
        CloseableAddableIterator<CIMClass> caIterator = new 
                CloseableAddableIterator<>(5L, Integer.MAX_VALUE);
        
        // Starts from the event after the reader's current one; when called from
        // parseSimpleResponse, that current event is the IRETURNVALUE start tag.
        int eventType = reader.next();
        QName startTag = null;
       
        while (eventType != XMLStreamConstants.END_DOCUMENT) {
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    startTag = reader.getName();
                    if (null != startTag) {
                        // Only CLASS start tags are acted on. parseClass reads from this position,
                        // and the loop then resumes with reader.next() from wherever it leaves the
                        // reader.
                        if ("CLASS".equals(
                                startTag.getLocalPart())) {
                            caIterator.add(CIMXMLElementsParser.parseClass(
                                    reader, target));
                        }
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    break;
                default:
                    break;
            }
            eventType = reader.next();
        }
        // Reached only at END_DOCUMENT, so the whole response has been consumed; a response with
        // no CLASS element yields an iterator with no elements.
        reader.close();
        caIterator.done();
        return caIterator;
    }

    /**
     * Parses data of response to enumerate class names method.
     * 
     * @param reader data source
     * @param target target path
     * @return iterator over response class names
     * @throws XMLStreamException parsing error
     */
    protected CloseableIterator<CIMObjectPath> enumerateClassNames(XMLStreamReader reader, CIMObjectPath target) throws XMLStreamException {
        CloseableAddableIterator<CIMObjectPath> caIterator = new 
                CloseableAddableIterator<>(5L, Integer.MAX_VALUE);
        int eventType = reader.next();
        QName startTag = null;
        String className = null;
       
        // Unlike enumerateClasses, this loop acts on both start and end events, because each path
        // is assembled from an attribute read at the start tag and emitted at the end tag.
        while (eventType != XMLStreamConstants.END_DOCUMENT) {
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    startTag = reader.getName();
                    if (null != startTag) {
                        if ("CLASSNAME".equals(
                                startTag.getLocalPart())) {
                            // Only the NAME attribute is read here, and className carries it
                            // across events until the end tag. A CLASSNAME without NAME gives
                            // null.
                            className = reader.getAttributeValue(null, "NAME");
                        }
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    // StAX reports an empty element such as <CLASSNAME NAME="X"/> as both a start
                    // and an end event, so self-closing names are also emitted by this branch.
                    QName qName = reader.getName();
                    if (qName.getLocalPart().equals(
                            "CLASSNAME")) {
                        // Scheme, host, port and namespace are copied from the request target, and
                        // null is passed for keys. Example: a target on host h, port 5988,
                        // namespace root/cimv2 with <CLASSNAME NAME="CIM_Foo"/> yields a path
                        // naming class CIM_Foo in root/cimv2 on h:5988.
                        CIMObjectPath path = new CIMObjectPath(
                                target.getScheme(),
                                target.getHost(),
                                target.getPort(),
                                target.getNamespace(),
                                className,
                                null);
                        caIterator.add(path);
                    }
                    break;
                default:
                    break;
            }
            eventType = reader.next();
        }
        reader.close();
        caIterator.done();
        return caIterator;
    }
    
    /**
     * Parses data of response to enumerate instances request.
     * 
     * @param reader data source
     * @param target target path
     * @return iterator over response instances
     * @throws XMLStreamException parsing error
     */
    protected CloseableIterator<CIMInstance> enumerateInstances(XMLStreamReader reader, CIMObjectPath target) throws XMLStreamException {
        CloseableAddableIterator<CIMInstance> caIterator = new 
            CloseableAddableIterator<>(5L, Integer.MAX_VALUE);
        int eventType = reader.next();
        QName startTag = null;
        // Holds the most recent INSTANCENAME and is never reset. An INSTANCE with no INSTANCENAME
        // before it therefore receives the previous name, or null if none has been seen.
        CIMObjectPath instanceName = null;
        
        while (eventType != XMLStreamConstants.END_DOCUMENT) {
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    startTag = reader.getName();
                    if (null != startTag) {
                        if ("INSTANCENAME".equals(
                                startTag.getLocalPart())) {
                            // The parsed name becomes the path argument to parseInstance for the
                            // INSTANCE that follows, pairing each name with the instance after it.
                            instanceName = CIMXMLElementsParser.parseInstanceName(reader, target);
                        }
                        // This test is separate from the INSTANCENAME test; no tag matches both
                        // names, so at most one branch runs per start tag.
                        if ("INSTANCE".equals(
                                startTag.getLocalPart())) {
                            caIterator.add(CIMXMLElementsParser.parseInstance(
                                    reader, instanceName));
                        }
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    QName qName = reader.getName();
                    if (qName.getLocalPart().equals(
                            "INSTANCENAME")) {
                    }
                    break;
                default:
                    break;
            }
            eventType = reader.next();
        }
        reader.close();
        caIterator.done();
        return caIterator;
    }
    
    /**
     * Gets source CIM version. The source version parsed from last response
     * to parsed operation. If operation is renewed, the returned version 
     * changes too.
     * @return CIM version 
     */
    public String getCIMVersion() {
        return mCIMVersion;
    }      

    /**
     * Parses data of response to get class.
     * 
     * @param reader data source
     * @param target target path
     * @return parsed class
     * @throws XMLStreamException parsing error
     */
    protected CIMClass getClass(XMLStreamReader reader, CIMObjectPath target) throws XMLStreamException {
        // Stays null when the response contains no CLASS element.
        CIMClass returnClass = null;
        int eventType = reader.next();
        QName startTag = null;
        
        while (eventType != XMLStreamConstants.END_DOCUMENT) {
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    startTag = reader.getName();
                    if (null != startTag) {
                        if ("CLASS".equals(
                                startTag.getLocalPart())) {
                            returnClass = CIMXMLElementsParser.parseClass(reader, target);
                        }
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    QName qName = reader.getName();
                    // Returns on the first CLASS end tag the loop sees, without reading further.
                    // Only the END_DOCUMENT path below closes the reader.
                    if (qName.getLocalPart().equals("CLASS")) {
                        return returnClass;
                    }
                    break;
                default:
                    break;
            }
            eventType = reader.next();
        }
        reader.close();
        return returnClass;
    }     
    
    /**
     * Gets source DTD version. The source version parsed from last response
     * to parsed operation. If operation is renewed, the returned version 
     * changes too.
     * @return DTD version 
     */
    public String getDTDVersion() {
        return mDTDVersion;
    }

    /**
     * Parses data of response to get instance.
     * 
     * @param reader data source
     * @param target target path
     * @return parsed instance
     * @throws WBEMException in case of error
     */
    protected CIMInstance getInstance(XMLStreamReader reader, CIMObjectPath target) throws WBEMException {
        CIMInstance returnInstance = null;
        // Any XMLStreamException from the reader or the element parser is converted below into a
        // WBEMException tagged GETINSTANCE, which is why this method declares only WBEMException.
        try {
            int eventType = reader.next();
            QName startTag = null;

            while (eventType != XMLStreamConstants.END_DOCUMENT) {
                switch (eventType) {
                    case XMLStreamConstants.START_ELEMENT:
                        startTag = reader.getName();
                        if (null != startTag) {
                            if ("INSTANCE".equals(
                                    startTag.getLocalPart())) {
                                // The request target is passed as the instance's path.
                                returnInstance = CIMXMLElementsParser.parseInstance(
                                        reader, target);
                            }
                        }
                        break;
                    case XMLStreamConstants.END_ELEMENT:
                        QName qName = reader.getName();
                        if (qName.getLocalPart().equals(
                                "INSTANCE")) {
                            // Returns on the first INSTANCE end tag the loop sees. Without one,
                            // the loop runs to the end of the document, closes the reader, and
                            // returns what was parsed: null if no INSTANCE appeared.
                            return returnInstance;
                        }
                        break;
                    default:
                        break;
                }
                eventType = reader.next();
            }
            reader.close();
        } catch (XMLStreamException ex) {
            // The exception's toString text becomes the message of the reported failure.
            throw WBEMOperationErrors.getOtherFailureException(target,
                    ex.toString(), WBEMOperation.GETINSTANCE, "");
        }
        return returnInstance;
    }
    
    /**
     * Gets source message ID. The the ID parsed from last response
     * to parsed operation. If operation is renewed, the returned ID 
     * changes too.
     * @return message ID 
     */
    public String getMessageID() {
        return mMessageID;
    }
    
    /**
     * Gets source protocol version. The source version parsed from last response
     * to parsed operation. If operation is renewed, the returned version 
     * changes too.
     * @return protocol version 
     */
    public String getProtocolVersion() {
        return mProtocolVersion;
    }    
    
    /**
     * Parses data of response to open instance paths operation.
     * 
     * @param reader data source
     * @param target target path
     * @return parsed response
     * @throws XMLStreamException parsing error
     */
    protected EnumerateResponse<CIMObjectPath> openInstancePaths(XMLStreamReader reader, CIMObjectPath target) throws XMLStreamException {
        CloseableAddableIterator<CIMObjectPath> caIterator = new
                CloseableAddableIterator<>(5L, Integer.MAX_VALUE);
        
        // These defaults are kept when the response has no matching PARAMVALUE: not at end of
        // sequence, and no enumeration context.
        boolean isEndOfSequence = false;
        String enumerationContext = null;
        String paramName = null;
        String paramValue = null;
        
        int eventType = reader.next();
        QName startTag = null;
        
        while (eventType != XMLStreamConstants.END_DOCUMENT) {
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    startTag = reader.getName();
                    if (null != startTag) {
                        if ("INSTANCEPATH".equals(
                                startTag.getLocalPart())) {
                            // Each INSTANCEPATH becomes one iterator element, parsed against the
                            // request target.
                            caIterator.add(CIMXMLElementsParser.parseInstancePath(reader, target));
                        }
                        // PARAMVALUE and VALUE form an if/else chain separate from the
                        // INSTANCEPATH test. A PARAMVALUE start only remembers its NAME; the value
                        // comes from the nested VALUE start.
                        if ("PARAMVALUE".equals(
                                startTag.getLocalPart())) {
                            paramName = reader.getAttributeValue(null, "NAME");
                        } else if ("VALUE".equals(
                                startTag.getLocalPart())) {
                            // getElementText reads text-only content and leaves the reader on the
                            // VALUE end tag, so the next event is the enclosing PARAMVALUE end. A
                            // VALUE holding child elements makes it throw XMLStreamException.
                            paramValue = reader.getElementText();
                        }
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    QName qName = reader.getName();
                    // The remembered name and value are applied when PARAMVALUE closes. Example:
                    // <PARAMVALUE NAME="EndOfSequence"><VALUE>TRUE</VALUE></PARAMVALUE> sets
                    // isEndOfSequence to true, because parseBoolean ignores case; a null or other
                    // value gives false. Any other NAME is ignored, and the old paramValue remains
                    // until the next VALUE.
                    if (qName.getLocalPart().equals("PARAMVALUE")) {
                        if ("EndOfSequence".equals(paramName)) {
                            isEndOfSequence = Boolean.parseBoolean(paramValue);
                        } else if ("EnumerationContext".equals(paramName)) {
                            enumerationContext = paramValue;
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = reader.next();
        }
        
        reader.close();
        caIterator.done();
        
        // Packs the context string, the completed iterator and the end flag into one result.
        return new EnumerateResponse<>(enumerationContext, caIterator, isEndOfSequence);
    }
    
    /**
     * Parses data of response to open instances operation.
     * 
     * @param reader data source
     * @param target target path
     * @return parsed response
     * @throws XMLStreamException parsing error
     */
    protected EnumerateResponse<CIMInstance> openInstances(XMLStreamReader reader, CIMObjectPath target) throws XMLStreamException {
        CloseableAddableIterator<CIMInstance> caIterator = new
            CloseableAddableIterator<>(5L, Integer.MAX_VALUE);
        
        // The PARAMVALUE handling matches openInstancePaths; only the collected element differs.
        boolean isEndOfSequence = false;
        String enumerationContext = null;
        String paramName = null;
        String paramValue = null;
        
        int eventType = reader.next();
        QName startTag = null;
        
        while (eventType != XMLStreamConstants.END_DOCUMENT) {
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    startTag = reader.getName();
                    if (null != startTag) {
                        if ("INSTANCE".equals(
                                startTag.getLocalPart())) {
                            // Each INSTANCE is parsed with the request target in the argument
                            // where enumerateInstances passes the parsed instance name.
                            caIterator.add(CIMXMLElementsParser.parseInstance(reader, target));
                        }
                        if ("PARAMVALUE".equals(
                                startTag.getLocalPart())) {
                            paramName = reader.getAttributeValue(null, "NAME");
                        } else if ("VALUE".equals(
                                startTag.getLocalPart())) {
                            paramValue = reader.getElementText();
                        }
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    QName qName = reader.getName();
                    if (qName.getLocalPart().equals("PARAMVALUE")) {
                        if ("EndOfSequence".equals(paramName)) {
                            isEndOfSequence = Boolean.parseBoolean(paramValue);
                        } else if ("EnumerationContext".equals(paramName)) {
                            enumerationContext = paramValue;
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = reader.next();
        }
        
        reader.close();
        caIterator.done();
       
        return new EnumerateResponse<>(enumerationContext, caIterator, isEndOfSequence);
    }    
    
    /**
     *Parses data of response to open instances with path operation.
     * 
     * @param reader data source
     * @param target target path
     * @return parsed response
     * @throws XMLStreamException parsing error
     */
    protected EnumerateResponse<CIMInstance> openInstancesWithPath(XMLStreamReader reader, CIMObjectPath target) throws XMLStreamException {
        CloseableAddableIterator<CIMInstance> caIterator = new
                CloseableAddableIterator<>(5L, Integer.MAX_VALUE);
        
        // End-of-sequence and context handling match openInstancePaths.
        boolean isEndOfSequence = false;
        String enumerationContext = null;
        String paramName = null;
        String paramValue = null;
        
        int eventType = reader.next();
        QName startTag = null;
        
        while (eventType != XMLStreamConstants.END_DOCUMENT) {
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    startTag = reader.getName();
                    if (null != startTag) {
                        if ("VALUE.INSTANCEWITHPATH".equals(
                                startTag.getLocalPart())) {
                            // Each VALUE.INSTANCEWITHPATH element is handed to the element parser
                            // and yields one iterator element.
                            caIterator.add(CIMXMLElementsParser.parseValueInstanceWithPath(reader, target));
                        }
                        if ("PARAMVALUE".equals(
                                startTag.getLocalPart())) {
                            paramName = reader.getAttributeValue(null, "NAME");
                        } else if ("VALUE".equals(
                                startTag.getLocalPart())) {
                            paramValue = reader.getElementText();
                        }
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    QName qName = reader.getName();
                    if (qName.getLocalPart().equals("PARAMVALUE")) {
                        if ("EndOfSequence".equals(paramName)) {
                            isEndOfSequence = Boolean.parseBoolean(paramValue);
                        } else if ("EnumerationContext".equals(paramName)) {
                            enumerationContext = paramValue;
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = reader.next();
        }
        
        reader.close();
        caIterator.done();
        
        return new EnumerateResponse<>(enumerationContext, caIterator, isEndOfSequence);
    }      
    
    /**
     * Parses data of response.
     * 
     * @param in data source
     * @param target target path
     * @return parsed response
     * @throws XMLStreamException parsing error
     * @throws WBEMException in case of operation error
     */
    public Object parseSimpleResponse(InputStream in, CIMObjectPath target) throws XMLStreamException, WBEMException {      
        // Set from the IMETHODRESPONSE NAME attribute, and used to dispatch at IRETURNVALUE or at
        // the IMETHODRESPONSE end tag. It is null until that start tag is seen.
        String operationResponseName = null;
        // The reader wraps the caller's stream. Closing a StAX reader does not close its
        // underlying source, so the caller keeps ownership of the stream.
        XMLStreamReader reader = mFactory.createXMLStreamReader(in);
        // Assigned just before each return in the dispatch switches. While it is null, the ERROR
        // branch reports ENUMERATEINSTANCES.
        WBEMOperation operation = null;
        
        int eventType = reader.next();
       
        while (eventType != XMLStreamConstants.END_DOCUMENT) {
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    QName startTag = reader.getName();
                    if (null != startTag) {
                        // Elements are matched by local name only, ignoring namespace. Start tags
                        // not listed in this chain are stepped over.
                        if ("CIM".equals(
                                startTag.getLocalPart())) {
                            // These attributes feed getCIMVersion and getDTDVersion.
                            mCIMVersion = reader.getAttributeValue(null, "CIMVERSION");
                            mDTDVersion = reader.getAttributeValue(null, "DTDVERSION");
                        } else if ("MESSAGE".equals(
                                startTag.getLocalPart())) {
                            // These attributes feed getMessageID and getProtocolVersion.
                            mMessageID = reader.getAttributeValue(null, "ID");
                            mProtocolVersion = reader.getAttributeValue(null, "PROTOCOLVERSION");
                        } else if ("IRETURNVALUE".equals(
                                startTag.getLocalPart())) {
                            // IRETURNVALUE relies on IMETHODRESPONSE having come before it;
                            // without a recorded name, the response is rejected as an unknown
                            // operation.
                            if (null != operationResponseName) {
                                // Each case records the operation and returns the helper's result
                                // directly, so any remaining document is read only by that helper.
                                // Example: NAME="GetClass" returns the CIMClass from getClass, and
                                // NAME="PullInstancesWithPath" returns an EnumerateResponse of
                                // instances.
                                switch (operationResponseName) {
                                    case "Associators":
                                        operation = WBEMOperation.ASSOCIATORS;
                                        // Associators, ExecQuery and References all go through
                                        // parseObjectWithPathArray.
                                        return CIMXMLElementsParser.parseObjectWithPathArray(reader, target);
                                    case "OpenAssociatorInstances":
                                        operation = WBEMOperation.OPENASSOCIATORS;
                                        // OpenAssociatorInstances, OpenEnumerateInstances,
                                        // OpenReferenceInstances and PullInstancesWithPath all
                                        // collect VALUE.INSTANCEWITHPATH items through
                                        // openInstancesWithPath.
                                        return openInstancesWithPath(reader, target);
                                    case "CreateInstance":
                                        operation = WBEMOperation.CREATEINSTANCE;
                                        return CIMXMLElementsParser.parseInstanceName(reader, target);
                                    case "EnumerateClasses":
                                        operation = WBEMOperation.ENUMERATECLASSES;
                                        return enumerateClasses(reader, target);
                                    case "EnumerateClassNames":
                                        operation = WBEMOperation.ENUMERATECLASSNAMES;
                                        return enumerateClassNames(reader, target);
                                    case "EnumerateInstances":
                                        operation = WBEMOperation.ENUMERATEINSTANCES;
                                        return enumerateInstances(reader, target);
                                    case "EnumerateQualifiers":
                                        operation = WBEMOperation.ENUMERATEQUALIFIERTYPES;
                                        return CIMXMLElementsParser.parseQualifierTypes(reader, target);
                                    case "ExecQuery":
                                        operation = WBEMOperation.EXECUTEQUERY;
                                        return CIMXMLElementsParser.parseObjectWithPathArray(reader, target);
                                    case "GetClass":
                                        operation = WBEMOperation.GETCLASS;
                                        return getClass(reader, target);
                                    case "GetInstance":
                                        operation = WBEMOperation.GETINSTANCE;
                                        return getInstance(reader, target);         
                                    case "GetQualifier":
                                        operation = WBEMOperation.GETQUALIFIERTYPE;
                                        // eventType is always START_ELEMENT here, since this code
                                        // only runs on the IRETURNVALUE start tag.
                                        return CIMXMLElementsParser.parseQualifierType(reader, target, eventType);
                                    case "OpenEnumerateInstances":
                                        operation = WBEMOperation.OPENENUMERATEINSTANCES;
                                        return openInstancesWithPath(reader, target);
                                    case "OpenQueryInstances":
                                        operation = WBEMOperation.OPENQUERYINSTANCES;
                                        // OpenQueryInstances and PullInstances collect plain
                                        // INSTANCE elements through openInstances.
                                        return openInstances(reader, target);
                                    case "OpenReferenceInstances":
                                        operation = WBEMOperation.OPENREFERENCES;
                                        return openInstancesWithPath(reader, target);
                                    case "PullInstancePaths":
                                        operation = WBEMOperation.PULLINSTANCES;
                                        // PullInstancePaths is the only name routed to
                                        // openInstancePaths, which collects INSTANCEPATH elements.
                                        return openInstancePaths(reader, target);
                                    case "PullInstances":
                                        operation = WBEMOperation.PULLINSTANCES;
                                        return openInstances(reader, target);
                                    case "PullInstancesWithPath":
                                        operation = WBEMOperation.PULLINSTANCESWITHPATH;
                                        return openInstancesWithPath(reader, target);
                                    case "References":
                                        operation = WBEMOperation.REFERENCES;
                                        return CIMXMLElementsParser.parseObjectWithPathArray(reader, target);    
                                    default:
                                        // A name with no case here is reported as a failure,
                                        // tagged with CLOSEENUMERATION as the operation.
                                        throw WBEMOperationErrors.getOtherFailureException(target,
                                            "unknown operation: " + operationResponseName,
                                            WBEMOperation.CLOSEENUMERATION, "");
                                }
                            } else {
                                throw WBEMOperationErrors.getOtherFailureException(target,
                                        "unknown operation: " + operationResponseName,
                                        WBEMOperation.CLOSEENUMERATION, "");
                            } 
                        } else if ("IMETHODRESPONSE".equals(
                                startTag.getLocalPart())) {
                            operationResponseName = reader.getAttributeValue(null, "NAME");
                        } else if ("ERROR".equals(
                                startTag.getLocalPart())) {
                            // The server's ERROR element is parsed into an exception and thrown at
                            // once, together with the target's object name.
                            throw CIMXMLElementsParser.parseError(reader, target, operation == null ? WBEMOperation.ENUMERATEINSTANCES : operation, target.getObjectName());
                        }
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    QName endTag = reader.getName();
                    // Operations without a return value have no IRETURNVALUE, so they are
                    // recognised when their IMETHODRESPONSE closes, and they return null. Example:
                    // NAME="DeleteInstance" with an empty body returns null. Names not listed fall
                    // through, and parsing continues.
                    if ("IMETHODRESPONSE".equals(
                            endTag.getLocalPart()) && null != operationResponseName) {
                        switch (operationResponseName) {
                            case "CloseEnumeration":
                                operation = WBEMOperation.CLOSEENUMERATION;
                                return null;
                            case "CreateClass":
                                operation = WBEMOperation.CREATECLASS;
                                return null;
                            case "DeleteClass":
                                operation = WBEMOperation.DELETECLASS;
                                return null;
                            case "DeleteInstance":
                                operation = WBEMOperation.DELETEINSTANCE;
                                return null;
                            case "DeleteQualifier":
                                operation = WBEMOperation.DELETEQUALIFIERTYPE;
                                return null;
                            case "ModifyClass":
                                operation = WBEMOperation.MODIFYCLASS;
                                return null;
                            case "ModifyInstance":
                                operation = WBEMOperation.MODIFYINSTANCE;
                                return null;
                            case "SetQualifier":
                                operation = WBEMOperation.CREATEQUALIFIERTYPE;
                                return null;
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = reader.next();
        }
        // Reached only when the document ends with no return and no ERROR. That happens, for
        // example, when there is no IMETHODRESPONSE, or when the name needs an IRETURNVALUE that
        // never appeared.
        reader.close();
        throw WBEMOperationErrors.getOtherFailureException(target,
                "unknown operation: " + operationResponseName,
                WBEMOperation.CLOSEENUMERATION, "");
    }
    
    /**
     * Parses response data to invoke method operation.
     * 
     * @param in data source
     * @param target target path
     * @param outArgs list where out parameters will be inserted
     * @return operation return value
     * @throws XMLStreamException parsing error
     * @throws WBEMException in case of operation error
     */
    public Object parseInvokeMethodResponse(InputStream in, CIMObjectPath target, ArrayList<CIMArgument<?>> outArgs) throws XMLStreamException, WBEMException {
        // Set from the METHODRESPONSE NAME attribute and reported in the ERROR and
        // unsupported-response exceptions. It is still null if ERROR comes before METHODRESPONSE.
        String methodName = null;
        // Stays null when the response has no RETURNVALUE.
        Object returnValue = null;
        XMLStreamReader reader = mFactory.createXMLStreamReader(in);
       
        int eventType = reader.next();
       
        while (eventType != XMLStreamConstants.END_DOCUMENT) {
            switch (eventType) {
                case XMLStreamConstants.START_ELEMENT:
                    QName startTag = reader.getName();
                    if (null != startTag) {
                        if ("CIM".equals(
                                startTag.getLocalPart())) {
                            mCIMVersion = reader.getAttributeValue(null, "CIMVERSION");
                            mDTDVersion = reader.getAttributeValue(null, "DTDVERSION");
                        } else if ("MESSAGE".equals(
                                startTag.getLocalPart())) {
                            mMessageID = reader.getAttributeValue(null, "ID");
                            mProtocolVersion = reader.getAttributeValue(null, "PROTOCOLVERSION");
                        } else if ("PARAMVALUE".equals(
                                startTag.getLocalPart())) {
                            // Each PARAMVALUE is parsed and appended to the caller's outArgs in
                            // document order. The list is not cleared first, so it must be
                            // non-null and keeps any earlier contents.
                            CIMArgument<?> arg = CIMXMLElementsParser.parseParamValue(reader, target);
                            outArgs.add(arg);
                        } else if ("RETURNVALUE".equals(
                                startTag.getLocalPart())) {
                            // A later RETURNVALUE would replace an earlier one.
                            returnValue = CIMXMLElementsParser.parseReturnValue(reader, target);
                        } else if ("ERROR".equals(
                                startTag.getLocalPart())) {
                            throw CIMXMLElementsParser.parseError(reader, target, WBEMOperation.INVOKEMETHOD, methodName);
                        } else if ("METHODRESPONSE".equals(
                                startTag.getLocalPart())) {
                            methodName = reader.getAttributeValue(null, "NAME");
                        }
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    QName endTag = reader.getName();
                    if ("METHODRESPONSE".equals(
                            endTag.getLocalPart())) {
                        // The result is complete once METHODRESPONSE closes, and outArgs is
                        // already filled by then; this returns without reading further.
                        return returnValue;
                    }
                    break;
                default:
                    break;
            }
            eventType = reader.next();
        }
        // Reached only when no METHODRESPONSE end tag appears; the response is then reported as an
        // operation the server does not support.
        reader.close();
        throw WBEMOperationErrors.getOperationNotSupportedByWBEMServerException(
                target, WBEMOperation.INVOKEMETHOD, methodName);
    }
}
