/*
 * Builds CIM-XML request documents for WBEM operations and writes each one to an output stream,
 * without sending it or reading any reply. The operation methods other than invokeMethod each pass
 * an operation code, a CIM-XML method name, a target path and a ParamIF callback to
 * simpleIntrinsicRequest. It writes the CIM, MESSAGE, SIMPLEREQ and IMETHODCALL envelope and the
 * namespace path, then the callback writes IPARAMVALUE elements through the writeIParam helpers.
 * invokeMethod builds a METHODCALL envelope itself and writes its arguments through writeArgument.
 * All requests share the stream and the three version strings, and every method with a result type
 * returns null after writing.
 */
package com.ws.wbem.client.adapter.cimxml;

import com.ws.cim.xmlcim.CIMXMLElementsWriter;

import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifierType;
import javax.cim.UnsignedInteger32;
import javax.security.auth.Subject;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.WBEMOperation;
import javax.wbem.WBEMOperationErrors;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.WBEMClient;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * CIMXMLRequestStreamWriter is an implementation of WBEMClient which
 * outputs a particular operation request as an XML stream.
 * 
 */
public class CIMXMLRequestStreamWriter  implements WBEMClient
{
    /**
     * Written as the CIMVERSION attribute of the root CIM element of every request; fixed at
     * construction.
     */
    private final String mCIMVersion;
    /**
     * Written as the DTDVERSION attribute of the root CIM element of every request.
     */
    private final String mDTDVersion;
    /**
     * Written as the PROTOCOLVERSION attribute of the MESSAGE element of every request.
     */
    private final String mProtocolVersion;

    /**
     * Destination of every request document. It is not final because the three-argument
     * constructor leaves it null, and setStream must then supply a stream before any request is
     * written. Closing the StAX writer after each request does not close this stream, so
     * successive requests are appended to it one after another.
     */
    private OutputStream mStream;
    /**
     * Callback through which each request method writes its own IPARAMVALUE elements inside
     * IMETHODCALL. It runs after simpleIntrinsicRequest has written the namespace path and before
     * the envelope is closed. Its method may throw only WBEMException, so implementations catch
     * XMLStreamException and convert it themselves.
     */
    private interface ParamIF{
        public void getParameters(XMLStreamWriter xsw) throws WBEMException;
    }

    /**
     * Stores the versions only; no stream is set, so setStream has to be called before any
     * operation method writes.
     */
    public CIMXMLRequestStreamWriter(String CIMVersion, 
                                     String DTDVersion, 
                                     String protocolVersion)
    {
        mCIMVersion = CIMVersion;
        mDTDVersion = DTDVersion;
        mProtocolVersion = protocolVersion;
    }

    /**
     * Delegates to the three-argument constructor, then attaches the stream through setStream.
     */
    public CIMXMLRequestStreamWriter(String CIMVersion, 
                                     String DTDVersion, 
                                     String protocolVersion,
                                     OutputStream outputStream)
    {
        this(CIMVersion, DTDVersion, protocolVersion);
        setStream(outputStream);
    }

    /**
     * Will write using CIM version 2.0, DTD version 2.0 and
     * protocol version 1.0.
     * @param outputStream The Output stream that XML will be dumped to
     */
    public CIMXMLRequestStreamWriter(OutputStream outputStream)
    {
        this("2.0", "2.0", "1.0", outputStream);
    }

    /**
     * Writes an Associators request for classes: ObjectName, then AssocClass, ResultClass, Role
     * and ResultRole when non-null, then IncludeQualifiers only when false. IncludeClassOrigin is
     * passed false, and writeIParamIncludeClassOrigin writes nothing for false, so that parameter
     * never appears here.
     */
    public CloseableIterator<CIMClass> associatorClasses(final CIMObjectPath target, final String assocClass, final String resultClass, final String role, final String resultRole, final boolean includeQualifiers) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.ASSOCIATORCLASSES,
    			"Associators",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamObjectName(xsw, target);
    						writeIParamAssocClass(xsw, assocClass);
    						writeIParamResultClass(xsw, resultClass);
    						writeIParamRole(xsw, role);
    						writeIParamResultRole(xsw, resultRole);
    						writeIParamIncludeQualifiers(xsw, includeQualifiers);
    						writeIParamIncludeClassOrigin(xsw, false);
    					} catch (XMLStreamException xse){
    						// An XMLStreamException raised while writing parameters becomes a
    						// WBEMException carrying the target and its object name. It passes
    						// straight through simpleIntrinsicRequest, whose catch handles only
    						// XMLStreamException.
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.ASSOCIATORCLASSES, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * Writes an Associators request tagged with the OPENASSOCIATORS operation code, which is used
     * only when reporting a failure. It carries ObjectName, the optional association filters, and
     * PropertyList when the list is non-null.
     */
    public CloseableIterator<CIMInstance> associatorInstances(final CIMObjectPath target, final String assocClass, final String resultClass, final String role, final String resultRole, final String[] propertyList) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.OPENASSOCIATORS,
    			"Associators",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamObjectName(xsw, target);
    						writeIParamAssocClass(xsw, assocClass);
    						writeIParamResultClass(xsw, resultClass);
    						writeIParamRole(xsw, role);
    						writeIParamResultRole(xsw, resultRole);
    						writeIParamPropertyList(xsw, propertyList);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.OPENASSOCIATORS, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * Writes an OpenAssociatorInstances request. It names the target as InstanceName, so the path
     * is written as an instance name even without keys. The filter strings, timeout and maxObjects
     * are written only when non-null, and ContinueOnError only when true.
     */
    public EnumerateResponse<CIMInstance> associators(final CIMObjectPath target, final String assocClass, final String resultClass, final String role, final String resultRole, final String[] propertyList, final String filterQueryLanguage, final String filterQuery, final UnsignedInteger32 timeout, final boolean continueOnError, final UnsignedInteger32 maxObjects) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.OPENASSOCIATORS,
    			"OpenAssociatorInstances",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamInstanceName(xsw, target);
    						writeIParamAssocClass(xsw, assocClass);
    						writeIParamResultClass(xsw, resultClass);
    						writeIParamRole(xsw, role);
    						writeIParamResultRole(xsw, resultRole);
    						writeIParamPropertyList(xsw, propertyList);
    						writeIParamFilterQueryLanguage(xsw, filterQueryLanguage);
    						writeIParamFilterQuery(xsw, filterQuery);
    						writeIParamTimeout(xsw, timeout);
    						writeIParamContinueOnError(xsw, continueOnError);
    						writeIParamMaxObjects(xsw, maxObjects);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.OPENASSOCIATORS, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * Leaves the stream untouched; any open stream stays open after this call.
     */
    public void close()
    {
        // Nothing to do here
    }

    /**
     * Writes a CloseEnumeration request carrying only the EnumerationContext value. A null context
     * leaves the IMETHODCALL with just its namespace path.
     */
    public void closeEnumeration(final CIMObjectPath target, final String context) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.CLOSEENUMERATION,
    			"CloseEnumeration",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamEnumerationContext(xsw, context);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.CLOSEENUMERATION, target.getObjectName());
    					}
    				}
    			});
    }

    /**
     * The class's object path supplies the namespace, so it must not be null, because
     * simpleIntrinsicRequest reads its namespace before any parameter is written. The whole class
     * is written as the NewClass parameter.
     */
    public void createClass(final CIMClass clazz) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.CREATECLASS,
    			"CreateClass",
    			clazz.getObjectPath(),
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamNewClass(xsw, clazz);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(clazz.getObjectPath(), xse, WBEMOperation.CREATECLASS,  clazz.getObjectPath() != null ? clazz.getObjectPath().getObjectName() : null);
    					}
    				}
    			});
    }

    /**
     * Writes a CreateInstance request with the full instance as NewInstance, and the instance's
     * own path gives the namespace. Returns null, since no reply is read.
     */
    public CIMObjectPath createInstance(final CIMInstance instance) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.CREATEINSTANCE,
    			"CreateInstance",
    			instance.getObjectPath(),
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamNewInstance(xsw, instance);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(instance.getObjectPath(), xse, WBEMOperation.CREATEINSTANCE,  instance.getObjectPath() != null ? instance.getObjectPath().getObjectName() : null);
    					}
    				}
    			});
    	return null;
    }

    /**
     * DeleteClass names the class through writeIParamClassName, which writes nothing when the
     * path's object name is null.
     */
    public void deleteClass(final CIMObjectPath target) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.DELETECLASS,
    			"DeleteClass",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamClassName(xsw, target);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.DELETECLASS, target.getObjectName());
    					}
    				}
    			});
    }

    /**
     * DeleteInstance writes the path as an InstanceName, whatever its keys.
     */
    public void deleteInstance(final CIMObjectPath target) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.DELETEINSTANCE,
    			"DeleteInstance",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamInstanceName(xsw, target);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.DELETEINSTANCE, target.getObjectName());
    					}
    				}
    			});
    }

    /**
     * DeleteQualifier carries the path's object name as a plain QualifierName value; a null object
     * name leaves the parameter out.
     */
    public void deleteQualifierType(final CIMObjectPath target) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.DELETEQUALIFIERTYPE,
    			"DeleteQualifier",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamQualifierName(xsw, target);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.DELETEQUALIFIERTYPE, target.getObjectName());
    					}
    				}
    			});
    }

    /**
     * EnumerateClasses writes ClassName only when the target has an object name. DeepInheritance
     * is written only when deep is true, and LocalOnly and IncludeQualifiers only when false, so
     * each flag appears for just one of its two values.
     */
    public CloseableIterator<CIMClass> enumerateClasses(final CIMObjectPath target, final boolean deep, final boolean localOnly, final boolean includeQualifiers) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.ENUMERATECLASSES,
    			"EnumerateClasses",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamClassName(xsw, target);
    						writeIParamDeepInheritance(xsw, deep);
    						writeIParamLocalOnly(xsw, localOnly);
    						writeIParamIncludeQualifiers(xsw, includeQualifiers);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.ENUMERATECLASSES, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * EnumerateInstances always passes false for LocalOnly, so a LocalOnly element with value
     * false is written in every such request. PropertyList follows when non-null.
     */
    public CloseableIterator<CIMInstance> enumerateInstances(final CIMObjectPath target, final String[] propertyList) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.ENUMERATEINSTANCES,
    			"EnumerateInstances",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamClassName(xsw, target);
    						writeIParamLocalOnly(xsw, false);
    						writeIParamPropertyList(xsw, propertyList);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.ENUMERATEINSTANCES, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * OpenEnumerateInstances always passes true for DeepInheritance, so that element is always
     * written. It is followed by the optional property list, filter, timeout, ContinueOnError and
     * MaxObjectCount parameters.
     */
    public EnumerateResponse<CIMInstance> enumerateInstances(final CIMObjectPath target, final String[] propertyList, final String filterQueryLanguage, final String filterQuery, final UnsignedInteger32 timeout, final boolean continueOnError, final UnsignedInteger32 maxObjects) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.OPENENUMERATEINSTANCES,
    			"OpenEnumerateInstances",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamClassName(xsw, target);
    						writeIParamDeepInheritance(xsw, true);
    						writeIParamPropertyList(xsw, propertyList);
    						writeIParamFilterQueryLanguage(xsw, filterQueryLanguage);
    						writeIParamFilterQuery(xsw, filterQuery);
    						writeIParamTimeout(xsw, timeout);
    						writeIParamContinueOnError(xsw, continueOnError);
    						writeIParamMaxObjects(xsw, maxObjects);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.OPENENUMERATEINSTANCES, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * EnumerateQualifiers takes no parameters, so the callback writes nothing and the IMETHODCALL
     * holds only the namespace path.
     */
    public CloseableIterator<CIMQualifierType<?>> enumerateQualifierTypes(CIMObjectPath target) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.ENUMERATEQUALIFIERTYPES,
    			"EnumerateQualifiers",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    				}
    			});
    	return null;
    }

    /**
     * ExecQuery writes QueryLanguage before Query, and each is omitted when null.
     */
    public CloseableIterator<CIMInstance> execQuery(final CIMObjectPath target, final String query, final String queryLanguage) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.EXECUTEQUERY,
    			"ExecQuery",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamQueryLanguage(xsw, queryLanguage);
    						writeIParamQuery(xsw, query);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.EXECUTEQUERY, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * OpenQueryInstances: the target contributes only its namespace and error details, with no
     * object name parameter. ReturnQueryResultClass and ContinueOnError appear only when true, and
     * the filter, timeout and MaxObjectCount appear only when non-null.
     */
    public EnumerateResponse<CIMInstance> execQueryInstances(final CIMObjectPath target, final String filterQuery, final String filterQueryLanguage, final boolean returnQueryResultClass, final UnsignedInteger32 timeout, final boolean continueOnError, final UnsignedInteger32 maxObjects, final CIMClass queryResultClass) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.OPENQUERYINSTANCES,
    			"OpenQueryInstances",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamFilterQueryLanguage(xsw, filterQueryLanguage);
    						writeIParamFilterQuery(xsw, filterQuery);
    						writeIParamReturnQueryClass(xsw, returnQueryResultClass);
    						writeIParamTimeout(xsw, timeout);
    						writeIParamContinueOnError(xsw, continueOnError);
    						writeIParamMaxObjects(xsw, maxObjects);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.OPENQUERYINSTANCES, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * Maps a data type to its CIM-XML type name. Null gives null, the INVALID type code gives the
     * string type's name, and REFERENCE gives "reference". Anything else is the lowercased
     * toString text, cut before the first "_" or, if there is none, before the first "[".
     */
    private String getCIMXMLDataTypefromCIMDataType(CIMDataType cdt)
    {
        String type = null;
        if( null == cdt)
            return type;
        
        // Checked before REFERENCE and the text cut, so an INVALID type code yields the string
        // type's name rather than its own text.
        if (CIMDataType.INVALID == cdt.getType())
        {
            type = CIMDataType.STRING_T.toString();
        }
        else if(cdt.getType() == CIMDataType.REFERENCE)
        {
            type = "reference";
        }
        else
        {
            // The indexOf(...) > 0 tests mean a separator at position 0 is not cut. For example
            // "a_b" gives "a" and "ab[2]" gives "ab", while "_x" stays "_x". The "_" test runs
            // first.
            type = cdt.toString().toLowerCase();
            if(type.indexOf("_")>0)
            {
                // keep only the part before the first '_'
                type = type.substring(0, type.indexOf("_"));
            }
            else if( type.indexOf("[")>0)
            {
                // keep only the part before the array brackets
                type = type.substring(0, type.indexOf("["));
            }
        }

        return type;
    }
    
    /**
     * GetClass writes ClassName, then LocalOnly only when false and IncludeQualifiers only when
     * false.
     */
    public CIMClass getClass(final CIMObjectPath target, final boolean localOnly, final boolean includeQualifiers) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.GETCLASS,
    			"GetClass",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamClassName(xsw, target);
    						writeIParamLocalOnly(xsw, localOnly);
    						writeIParamIncludeQualifiers(xsw, includeQualifiers);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.GETCLASS, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * GetInstance writes the target as InstanceName and always adds LocalOnly false, then
     * PropertyList when non-null.
     */
    public CIMInstance getInstance(final CIMObjectPath target, final String[] propertyList) throws WBEMException
    {
	   	simpleIntrinsicRequest(
    			WBEMOperation.GETINSTANCE,
    			"GetInstance",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamInstanceName(xsw, target);
    						writeIParamLocalOnly(xsw, false);
    						writeIParamPropertyList(xsw, propertyList);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.GETINSTANCE, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * PullInstances carries the enumeration context and, when non-null, MaxObjectCount. The target
     * contributes only its namespace and the error details.
     */
    public EnumerateResponse<CIMInstance> getInstances(final CIMObjectPath target, final String context, final UnsignedInteger32 maxObjects) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.PULLINSTANCES,
    			"PullInstances",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamEnumerationContext(xsw, context);
    						writeIParamMaxObjects(xsw, maxObjects);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.PULLINSTANCES, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * Writes the same parameters as getInstances, but under the PullInstancesWithPath name and
     * operation code.
     */
    public EnumerateResponse<CIMInstance> getInstancesWithPath(final CIMObjectPath target, final String context, final UnsignedInteger32 maxObjects) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.PULLINSTANCESWITHPATH,
    			"PullInstancesWithPath",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamEnumerationContext(xsw, context);
    						writeIParamMaxObjects(xsw, maxObjects);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.PULLINSTANCESWITHPATH, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * No properties are kept, so every name yields null.
     */
    public String getProperty(String name)
    {
        // Nothing to do here
        return null;
    }

    /**
     * GetQualifier names the qualifier by the path's object name, through
     * writeIParamQualifierName.
     */
    public CIMQualifierType<?> getQualifierType(final CIMObjectPath target) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.GETQUALIFIERTYPE,
    			"GetQualifier",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamQualifierName(xsw, target);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.GETQUALIFIERTYPE, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * The name, subject and locales are ignored, since the requests depend only on the versions
     * and the stream.
     */
    public void initialize(CIMObjectPath name, Subject subject, Locale[] locale) throws WBEMException
    {
        // Nothing to do here
    }

    /**
     * Writes one PARAMVALUE for an argument: NAME, PARAMTYPE from
     * getCIMXMLDataTypefromCIMDataType, an optional EmbeddedObject attribute, then the value. A
     * null argument writes nothing, and a null value writes a PARAMVALUE with only its attributes.
     */
    private void writeArgument(XMLStreamWriter xsw, CIMArgument<?> arg) throws XMLStreamException
    {
        if (null != arg)
        {
            CIMDataType cdt = arg.getDataType();
            xsw.writeStartElement("PARAMVALUE");
            xsw.writeAttribute("NAME", arg.getName());
            xsw.writeAttribute("PARAMTYPE", 
                               getCIMXMLDataTypefromCIMDataType(cdt)); 
            Object value = arg.getValue();
            if (null != value)
            {
                // A StAX writer takes attributes only before any child content, so EmbeddedObject
                // is added here, ahead of the value element. Class and instance values, single or
                // array, are flagged as embedded objects.
                if ((value instanceof CIMClass) ||
                    (value instanceof CIMInstance) ||
                    (value instanceof CIMClass[]) ||
                    (value instanceof CIMInstance[]))
                {
                    xsw.writeAttribute("EmbeddedObject", "object");
                }
                // The REFERENCE type is written as a reference, matching the "reference"
                // PARAMTYPE. The value must then be a CIMObjectPath, or a CIMObjectPath[] for an
                // array type. Any other value makes the cast throw ClassCastException, which is
                // not caught here.
                if (CIMDataType.REFERENCE == cdt.getType())
                {
                    if (cdt.isArray())
                        CIMXMLElementsWriter
                            .writeValueRefArray(xsw, (CIMObjectPath[])value);
                    else
                        CIMXMLElementsWriter
                            .writeValueReference(xsw, (CIMObjectPath)value);
                }
                else if (cdt.isArray())
                {
                    // Non-reference arrays must be Object arrays, since the value is cast to
                    // Object[] for writeValueArray.
                    CIMXMLElementsWriter.writeValueArray(xsw, (Object[])value);
                }
                else
                {
                    CIMXMLElementsWriter.writeValue(xsw, value);
                }
            }
            xsw.writeEndElement();
        }
    }

    /**
     * Writes an extrinsic METHODCALL request naming methodName. The target is written as a local
     * class or instance path, followed by one PARAMVALUE per input argument that has a value. The
     * envelope matches simpleIntrinsicRequest's, except that METHODCALL replaces IMETHODCALL and
     * there is no separate namespace path.
     */
    public Object invokeMethod(CIMObjectPath target, 
                               String methodName, 
                               CIMArgument<?>[] inParameters, 
                               CIMArgument<?>[] outParameters) 
        throws WBEMException
    {
        try {
            // A new factory and writer are made for each request, and the writer wraps mStream,
            // which must already be set.
            XMLOutputFactory xof = XMLOutputFactory.newInstance();
            XMLStreamWriter xsw = xof.createXMLStreamWriter(mStream);

            xsw.writeStartDocument();
            xsw.writeStartElement("CIM");
            xsw.writeAttribute("CIMVERSION", mCIMVersion);
            xsw.writeAttribute("DTDVERSION", mDTDVersion);
            xsw.writeStartElement("MESSAGE");
            // Each request gets a fresh random UUID as its message ID, so two identical calls
            // produce documents that differ in this attribute.
            xsw.writeAttribute("ID", UUID.randomUUID().toString());
            xsw.writeAttribute("PROTOCOLVERSION", mProtocolVersion);
            xsw.writeStartElement("SIMPLEREQ");
            xsw.writeStartElement("METHODCALL");
            xsw.writeAttribute("NAME", methodName);

            // A path without keys gives a local class path; one with keys a local instance path.
            if(0==target.getKeys().length)
            {   
                CIMXMLElementsWriter.writeLocalClassPath(xsw, target);
            }
            else
            {
                CIMXMLElementsWriter.writeLocalInstancePath(xsw, target);
            }

            // A null array writes no parameters. Arguments whose value is null are skipped, so
            // writeArgument never writes an empty PARAMVALUE for them.
            if (null != inParameters)
            {
                for (CIMArgument<?> p : inParameters)
                {
                    if (null != p.getValue())
                        writeArgument(xsw, p);
                }
            }
            // Closes METHODCALL, SIMPLEREQ, MESSAGE and CIM, innermost first, matching the four
            // start elements above.
            xsw.writeEndElement();
            xsw.writeEndElement();
            xsw.writeEndElement();
            xsw.writeEndElement();
            xsw.writeEndDocument();
            // flush pushes buffered output to the stream. Closing the StAX writer then releases it
            // without closing mStream.
            xsw.flush();
            xsw.close();
        }
        catch (XMLStreamException e) {
            // Failures report the target path and the detail text objectName.methodName; for
            // example, a class named A and a method B give "A.B".
            throw WBEMOperationErrors.getOtherFailureException
                (target, e, WBEMOperation.INVOKEMETHOD, 
                 target.getObjectName() + "." + methodName);
        }

        return null;
    }

    /**
     * ModifyClass writes the whole class as ModifiedClass. The class's path supplies the namespace
     * and must not be null.
     */
    public void modifyClass(final CIMClass clazz) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.MODIFYCLASS,
    			"ModifyClass",
    			clazz.getObjectPath(),
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamModifiedClass(xsw, clazz);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(clazz.getObjectPath(), xse, WBEMOperation.MODIFYCLASS,  clazz.getObjectPath() != null ? clazz.getObjectPath().getObjectName() : null);
    					}
    				}
    			});
    }

    /**
     * ModifyInstance writes the instance with its name through writeValueNamedInstance, then
     * PropertyList when non-null.
     */
    public void modifyInstance(final CIMInstance instance, final String[] propertyList) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.MODIFYINSTANCE,
    			"ModifyInstance",
    			instance.getObjectPath(),
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamModifiedInstance(xsw, instance);
    						writeIParamPropertyList(xsw, propertyList);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(instance.getObjectPath(), xse, WBEMOperation.MODIFYINSTANCE,  instance.getObjectPath() != null ? instance.getObjectPath().getObjectName() : null);
    					}
    				}
    			});
    }

    /**
     * References for classes writes ObjectName, then ResultClass and Role when given, and
     * IncludeQualifiers only when false.
     */
    public CloseableIterator<CIMClass> referenceClasses(final CIMObjectPath target, final String resultClass, final String role, final boolean includeQualifiers) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.REFERENCECLASSES,
    			"References",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamObjectName(xsw, target);
    						writeIParamResultClass(xsw, resultClass);
    						writeIParamRole(xsw, role);
    						writeIParamIncludeQualifiers(xsw, includeQualifiers);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.REFERENCECLASSES, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * Uses the same References request name as referenceClasses, tagged OPENREFERENCES for error
     * reporting, with PropertyList in place of IncludeQualifiers.
     */
    public CloseableIterator<CIMInstance> referenceInstances(final CIMObjectPath target, final String resultClass, final String role, final String[] propertyList) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.OPENREFERENCES,
    			"References",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamObjectName(xsw, target);
    						writeIParamResultClass(xsw, resultClass);
    						writeIParamRole(xsw, role);
    						writeIParamPropertyList(xsw, propertyList);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.OPENREFERENCES, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * OpenReferenceInstances names the target as InstanceName. It adds the optional filter,
     * timeout, ContinueOnError and MaxObjectCount parameters, as associators does for
     * associations.
     */
    public EnumerateResponse<CIMInstance> references(final CIMObjectPath target, final String resultClass, final String role, final String[] propertyList, final String filterQueryLanguage, final String filterQuery, final UnsignedInteger32 timeout, final boolean continueOnError, final UnsignedInteger32 maxObjects) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.OPENREFERENCES,
    			"OpenReferenceInstances",
    			target,
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamInstanceName(xsw, target);
    						writeIParamResultClass(xsw, resultClass);
    						writeIParamRole(xsw, role);
    						writeIParamPropertyList(xsw, propertyList);
    						writeIParamFilterQueryLanguage(xsw, filterQueryLanguage);
    						writeIParamFilterQuery(xsw, filterQuery);
    						writeIParamTimeout(xsw, timeout);
    						writeIParamContinueOnError(xsw, continueOnError);
    						writeIParamMaxObjects(xsw, maxObjects);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(target, xse, WBEMOperation.OPENREFERENCES, target.getObjectName());
    					}
    				}
    			});
    	return null;
    }

    /**
     * Locales are not written into any request, so they are ignored.
     */
    public void setLocales(Locale[] pLocales)
    {
        // Nothing to do here
    }

    /**
     * Properties cannot be set; any attempt throws, while getProperty simply returns null.
     */
    public void setProperty(String name, String value)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Creating and modifying a qualifier type both produce the same SetQualifier request.
     */
    public void createQualifierType(CIMQualifierType<?> qualifierType) throws WBEMException
    {
    	setQualifierType( qualifierType );
    }

    public void modifyQualifierType(CIMQualifierType<?> qualifierType) throws WBEMException
    {
    	setQualifierType( qualifierType );
    }

    /**
     * Writes a SetQualifier request carrying the full qualifier declaration as
     * QualifierDeclaration. The CREATEQUALIFIERTYPE code is used for errors whichever of the two
     * public callers started it.
     */
    public void setQualifierType(final CIMQualifierType<?> qualifierType) throws WBEMException
    {
    	simpleIntrinsicRequest(
    			WBEMOperation.CREATEQUALIFIERTYPE,
    			"SetQualifier",
    			qualifierType.getObjectPath(),
    			new ParamIF()
    			{
    				public void getParameters(XMLStreamWriter xsw) throws WBEMException
    				{
    					try {
    						writeIParamQualifierType(xsw, qualifierType);
    					} catch (XMLStreamException xse){
    						throw WBEMOperationErrors.getOtherFailureException(qualifierType.getObjectPath(), xse, WBEMOperation.CREATEQUALIFIERTYPE,  qualifierType.getObjectPath() != null ? qualifierType.getObjectPath().getObjectName() : null);
    					}
    				}
    			});
    }

    /**
     * Replaces the stream used by later requests; the previous stream is neither flushed nor
     * closed here.
     */
    protected void setStream(OutputStream stream)
    {
        mStream = stream;
    }

	/**
	 * Writes one complete intrinsic request document: the envelope, the target's namespace path,
	 * whatever paramWriter adds, then the closing tags. target must be non-null, since its
	 * namespace and object name are read. If writing fails midway, output already handed to the
	 * stream stays there and the writer is not closed.
	 */
	private void simpleIntrinsicRequest(WBEMOperation genericOperationName, String operationName, CIMObjectPath target, ParamIF paramWriter) throws WBEMException{
		try {
			XMLOutputFactory xof = XMLOutputFactory.newInstance();
			XMLStreamWriter xsw = xof.createXMLStreamWriter(mStream);

			xsw.writeStartDocument();
			xsw.writeStartElement("CIM");
			xsw.writeAttribute("CIMVERSION", mCIMVersion);
			xsw.writeAttribute("DTDVERSION", mDTDVersion);
			xsw.writeStartElement("MESSAGE");
			xsw.writeAttribute("ID", UUID.randomUUID().toString());
			xsw.writeAttribute("PROTOCOLVERSION", mProtocolVersion);
			xsw.writeStartElement("SIMPLEREQ");
			xsw.writeStartElement("IMETHODCALL");
			xsw.writeAttribute("NAME", operationName);

			// Inside IMETHODCALL the namespace path precedes the parameters, so it is written
			// before the callback runs.
			CIMXMLElementsWriter.writeLocalNamespacePath(xsw,target.getNamespace());
			paramWriter.getParameters(xsw);

			// Closes IMETHODCALL, SIMPLEREQ, MESSAGE and CIM in that order before the document
			// end.
			xsw.writeEndElement();
			xsw.writeEndElement();
			xsw.writeEndElement();
			xsw.writeEndElement();
			xsw.writeEndDocument();
			xsw.flush();
			xsw.close();
		} catch (XMLStreamException e){
			// Only XMLStreamException is converted here; a WBEMException thrown by the callback
			// propagates unchanged.
			throw WBEMOperationErrors.getOtherFailureException(target, e, genericOperationName, target.getObjectName());
		}
	}

	/**
	 * AssocClass and ResultClass are written as CLASSNAME elements rather than plain values, and
	 * each is omitted when null.
	 */
	private void writeIParamAssocClass(XMLStreamWriter xsw, String assocClass) throws XMLStreamException {
		if (null != assocClass)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "AssocClass");
			xsw.writeStartElement("CLASSNAME");
			xsw.writeAttribute("NAME", assocClass);
			xsw.writeEndElement();
			xsw.writeEndElement();
		}			
	}

	/**
	 * Both the path and its object name must be non-null for ClassName to be written; otherwise
	 * the request simply lacks it.
	 */
	private void writeIParamClassName(XMLStreamWriter xsw, CIMObjectPath target) throws XMLStreamException {
		if (null != target && null != target.getObjectName())
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "ClassName");
			CIMXMLElementsWriter.writeClassName(xsw, target);
			xsw.writeEndElement();
		}
	}

	private void writeIParamObjectName(XMLStreamWriter xsw, CIMObjectPath target) throws XMLStreamException {
		if (null != target && null != target.getObjectName())
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "ObjectName");
			// A path with keys writes an instance name; one without keys a class name. Nothing is
			// written when the path or its object name is null.
			if (0 < target.getKeys().length)
				CIMXMLElementsWriter.writeInstanceName(xsw, target);
			else
				CIMXMLElementsWriter.writeClassName(xsw, target);
			xsw.writeEndElement();
		}			
	}

	/**
	 * ContinueOnError, DeepInheritance and IncludeClassOrigin share one pattern: the element is
	 * written only for true, with the string value "true".
	 */
	private void writeIParamContinueOnError(XMLStreamWriter xsw, boolean continueOnError) throws XMLStreamException {
		if(continueOnError)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "ContinueOnError");
			CIMXMLElementsWriter.writeValue(xsw, "true");
			xsw.writeEndElement();
		}
	}

	private void writeIParamDeepInheritance(XMLStreamWriter xsw, boolean deep) throws XMLStreamException {
		if(deep)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "DeepInheritance");
			CIMXMLElementsWriter.writeValue(xsw, "true");
			xsw.writeEndElement();                			
		}
	}

	/**
	 * Delegates to writeIParamValue, so a null context is left out.
	 */
	private void writeIParamEnumerationContext(XMLStreamWriter xsw, final String value) throws XMLStreamException {
		writeIParamValue(xsw, value, "EnumerationContext");
	}

	/**
	 * FilterQuery and FilterQueryLanguage repeat writeIParamValue's logic inline, with the same
	 * rule that null omits the element.
	 */
	private void writeIParamFilterQuery(XMLStreamWriter xsw, String filterQuery) throws XMLStreamException {
		if (null != filterQuery)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "FilterQuery");
			CIMXMLElementsWriter.writeValue(xsw, filterQuery);
			xsw.writeEndElement();
		}			
	}

	private void writeIParamFilterQueryLanguage(XMLStreamWriter xsw,String value) throws XMLStreamException {
		if (null != value)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "FilterQueryLanguage");
			CIMXMLElementsWriter.writeValue(xsw, value);
			xsw.writeEndElement();
		}			
	}

	private void writeIParamIncludeClassOrigin(XMLStreamWriter xsw, boolean includeClassOrigin) throws XMLStreamException {
		if(includeClassOrigin)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "IncludeClassOrigin");
			CIMXMLElementsWriter.writeValue(xsw, "true");
			xsw.writeEndElement();
		}
	}

	/**
	 * IncludeQualifiers and LocalOnly use the opposite pattern: only false is written, so a true
	 * argument leaves the parameter absent.
	 */
	private void writeIParamIncludeQualifiers(XMLStreamWriter xsw, boolean includeQualifiers) throws XMLStreamException {
		if(!includeQualifiers)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "IncludeQualifiers");
			CIMXMLElementsWriter.writeValue(xsw, "false");
			xsw.writeEndElement();
		}
	}

	/**
	 * Always writes an instance name, unlike writeIParamObjectName, which chooses by key count.
	 */
	private void writeIParamInstanceName(XMLStreamWriter xsw, CIMObjectPath target) throws XMLStreamException {
		if (null != target && null != target.getObjectName())
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "InstanceName");
			CIMXMLElementsWriter.writeInstanceName(xsw, target);
			xsw.writeEndElement();
		}
	}

	private void writeIParamLocalOnly(XMLStreamWriter xsw, boolean localOnly) throws XMLStreamException {
		if(!localOnly)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "LocalOnly");
			CIMXMLElementsWriter.writeValue(xsw, "false");
			xsw.writeEndElement();
		}
	}

	/**
	 * The element is named MaxObjectCount, and the UnsignedInteger32 itself is passed as the value
	 * object rather than a string.
	 */
	private void writeIParamMaxObjects(XMLStreamWriter xsw, UnsignedInteger32 maxObjects) throws XMLStreamException {
		if(null != maxObjects)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME","MaxObjectCount");
			CIMXMLElementsWriter.writeValue(xsw, maxObjects);
			xsw.writeEndElement();
		}
	}

	/**
	 * There is no null check, so the class is passed to writeClass as given. The same holds for
	 * the other unconditional whole-object parameters below.
	 */
	private void writeIParamModifiedClass(XMLStreamWriter xsw, CIMClass clazz) throws XMLStreamException {
		xsw.writeStartElement("IPARAMVALUE");
		xsw.writeAttribute("NAME", "ModifiedClass");
		CIMXMLElementsWriter.writeClass(xsw, clazz);
		xsw.writeEndElement();
	}

	private void writeIParamModifiedInstance(XMLStreamWriter xsw, CIMInstance instance) throws XMLStreamException {
		xsw.writeStartElement("IPARAMVALUE");
		xsw.writeAttribute("NAME", "ModifiedInstance");
		CIMXMLElementsWriter.writeValueNamedInstance(xsw, instance);
		xsw.writeEndElement();			
	}

	private void writeIParamNewClass(XMLStreamWriter xsw, CIMClass clazz) throws XMLStreamException {
		xsw.writeStartElement("IPARAMVALUE");
		xsw.writeAttribute("NAME", "NewClass");
		CIMXMLElementsWriter.writeClass(xsw, clazz);
		xsw.writeEndElement();
	}
	
	/**
	 * NewInstance uses writeInstance, whereas ModifiedInstance uses writeValueNamedInstance.
	 */
	private void writeIParamNewInstance(XMLStreamWriter xsw, CIMInstance instance) throws XMLStreamException {
		xsw.writeStartElement("IPARAMVALUE");
		xsw.writeAttribute("NAME", "NewInstance");
		CIMXMLElementsWriter.writeInstance(xsw, instance);
		xsw.writeEndElement();
	}

	/**
	 * The property names are written as a value array. An empty array still writes the element,
	 * while null omits it.
	 */
	private void writeIParamPropertyList(XMLStreamWriter xsw,  String[] propertyList) throws XMLStreamException {
		if (null != propertyList)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "PropertyList");
			CIMXMLElementsWriter.writeValueArray(xsw, propertyList);
			xsw.writeEndElement();
		}			
	}

	/**
	 * qtPath must be non-null, because its object name is read before writeIParamValue's null
	 * check.
	 */
	private void writeIParamQualifierName(XMLStreamWriter xsw, CIMObjectPath qtPath) throws XMLStreamException {
		writeIParamValue(xsw, qtPath.getObjectName(), "QualifierName");
	}

	private void writeIParamQualifierType(XMLStreamWriter xsw, CIMQualifierType<?> qualifierType) throws XMLStreamException {
		xsw.writeStartElement("IPARAMVALUE");
		xsw.writeAttribute("NAME", "QualifierDeclaration");
		CIMXMLElementsWriter.writeQualifierType(xsw, qualifierType);
		xsw.writeEndElement();			
	}

	private void writeIParamQuery(XMLStreamWriter xsw, String query) throws XMLStreamException {
		writeIParamValue(xsw, query, "Query");
	}

	private void writeIParamQueryLanguage(XMLStreamWriter xsw, String queryLanguage) throws XMLStreamException {
		writeIParamValue(xsw, queryLanguage, "QueryLanguage");
	}

	private void writeIParamResultClass(XMLStreamWriter xsw, String resultClass) throws XMLStreamException {
		if (null != resultClass)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "ResultClass");
			xsw.writeStartElement("CLASSNAME");
			xsw.writeAttribute("NAME", resultClass);
			xsw.writeEndElement();
			xsw.writeEndElement();
		}			
	}

	/**
	 * ResultRole and Role are plain values, unlike ResultClass and AssocClass, which are CLASSNAME
	 * elements.
	 */
	private void writeIParamResultRole(XMLStreamWriter xsw, String resultRole) throws XMLStreamException {
		writeIParamValue(xsw, resultRole, "ResultRole");
	}

	/**
	 * Written only for true, through writeIParamValue with the literal "true".
	 */
	private void writeIParamReturnQueryClass(XMLStreamWriter xsw, boolean returnQueryResultClass) throws XMLStreamException {
		if (returnQueryResultClass)
		{
			writeIParamValue(xsw, "true", "ReturnQueryResultClass");
		}
	}

	private void writeIParamRole(XMLStreamWriter xsw, String role) throws XMLStreamException {
		writeIParamValue(xsw, role, "Role");
	}

	/**
	 * Emitted under the name OperationTimeout; a null timeout omits it.
	 */
	private void writeIParamTimeout(XMLStreamWriter xsw, UnsignedInteger32 timeout) throws XMLStreamException {
		if(null != timeout)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", "OperationTimeout");
			CIMXMLElementsWriter.writeValue(xsw, timeout);
			xsw.writeEndElement();
		}
	}

	/**
	 * Shared writer for a single-VALUE parameter. A null value writes nothing, so every optional
	 * string parameter built on this writer is omitted when null.
	 */
	private void writeIParamValue(XMLStreamWriter xsw, String value, final String name) throws XMLStreamException {
		if (null != value)
		{
			xsw.writeStartElement("IPARAMVALUE");
			xsw.writeAttribute("NAME", name);
			CIMXMLElementsWriter.writeValue(xsw, value);
			xsw.writeEndElement();
		}
	}
}
