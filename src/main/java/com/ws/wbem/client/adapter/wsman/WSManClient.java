package com.ws.wbem.client.adapter.wsman;

import com.ws.logging.CIMClientTrace;
import com.ws.wbem.CloseableAddableIterator;
import com.ws.wbem.client.adapter.common.HTTPClient;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifierType;
import javax.cim.UnsignedInteger32;
import javax.security.auth.Subject;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.WBEMClient;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.xml.sax.SAXException;

/**
 * The CIM Client API implementation for WS-Management
 */
public class WSManClient extends HTTPClient implements WBEMClient {
    /** The path of the WS-Management protocol */
    private static final String WSMAN = "/wsman";
    /**
     * Prefix of the schema name given to any path that has none; the object name is appended to
     * it.
     */
    private static final String DEFAULT_WSMAN_SCHEMA = "http://schemas.dmtf.org/wbem/wscim/1/cim-schema/2/";

    /** Error message to display when the bundle could not be read */
    private static final String ERROR = "Could not retrieve error message with ID: ";

    /** The basefile name of the localized messages */
    private static final String BUNDLE_NAME = "com.ws.wbem.client.adapter.wsman.WSManClientAdapter";

    /** The default HTTP port */
    private static final String HTTPPORT = "5985";
    /** The default HTTPS port */
    private static final String HTTPSPORT = "5986";

    /** The maximum number of objects returned */
    private static final UnsignedInteger32 mMax = new UnsignedInteger32(100);

    /**
     * Null until initialize runs; it builds every request document sent by this client.
     */
    private WSManagementRequests xmlImpl;

    /** The set of properties controlling operation */
    private final Properties mProperties = new Properties();

    /** The target given to initialize: scheme, host and port of paths that name no host */
    private CIMObjectPath mTarget;

    /**
     * Constructs the WS-Management handler and creates the default properties.
     * 
     * @exception Exception
     *                There was an error with creating the WSManagementRequests
     */
    public WSManClient() throws Exception {
        // Defaults are stored as strings because they are handed as strings to CIMClientTrace.
        // Logging to file and console is off, the limits are 5000000 per log file and 3 files, and
        // the log file name is empty.
        mProperties.put("javax.wbem.client.timeout", "0");
        mProperties.put("javax.wbem.client.log.maxfilesize", "5000000");
        mProperties.put("javax.wbem.client.log.numfiles", "3");
        mProperties.put("javax.wbem.client.log.file.enabled", "OFF");
        mProperties.put("javax.wbem.client.log.console.enabled", "OFF");
        mProperties.put("javax.wbem.client.log.filename", "");
    }

    /**
     * Returns all the CIM Classes associated with source object.
     * 
     * @param objectName
     *            CIMObjectPath specifying the source of the query
     * @param assocClass
     *            CIMClass describing the associated class to all returned
     *            objects
     * @param resultClass
     *            CIMClass describing the class of all returned objects
     * @param role
     *            String describing the role of the the associated class
     * @param resultRole
     *            String describing the role resussed by the resulting objects
     * @param includeQualifiers
     *            boolean Indicating whether qualifiers should be returned
     * @return All the CIM Classes associated with source object
     * @exception CIMException
     *                on WBEM Protocol error
     */
    public CloseableIterator<CIMClass> associatorClasses(CIMObjectPath objectName, String assocClass,
            String resultClass, String role, String resultRole, boolean includeQualifiers) throws WBEMException {

        // UnsupportedOperationException is unchecked, so callers get it outside the declared
        // WBEMException.
        throw new UnsupportedOperationException();

    }

    /**
     * Returns all the CIM Instances associated with source object.
     * 
     * @param target
     *            CIMObjectPath specifying the source of the query
     * @param assocClass
     *            CIMClass describing the associated class to all returned
     *            objects
     * @param resultClass
     *            CIMClass describing the class of all returned objects
     * @param role
     *            String describing the role of the the associated class
     * @param resultRole
     *            String describing the role resussed by the resulting objects
     * @param propertyList
     *            String[] Properties to filter
     * @exception CIMException
     *                on WBEM Protocol error
     * @return All the CIM Instances associated with source object
     */
    public CloseableIterator<CIMInstance> associatorInstances(CIMObjectPath target, String assocClass,
            String resultClass, String role, String resultRole, String[] propertyList) throws WBEMException {

        // Instances are requested together with their paths, with isAssociators set to true.
        // referenceInstances uses the same helper with isAssociators set to false.
        getClientLogger().associatorInstances(target, assocClass, resultClass, role, resultRole, propertyList);
        return getAssociatorsResult(target, assocClass, resultClass, role, resultRole, propertyList,
                WSManagementRequests.EnumerationMode.EnumerateObjectAndEPR, true);
    }

    /**
     * Returns the CIM Instances associated with source object. This method
     * supports paged retrieval
     * 
     * @param target
     *            CIMObjectPath specifying the source of the query
     * @param assocClass
     *            CIMClass describing the associated class to all returned
     *            objects
     * @param resultClass
     *            CIMClass describing the class of all returned objects
     * @param role
     *            String describing the role of the the associated class
     * @param resultRole
     *            String describing the role resussed by the resulting objects
     * @param propertyList
     *            String[] Properties to filter
     * @param filterQueryLanguage
     *            String - The query language of the filterQuery string
     * @param filterQuery
     *            String The filter query used to filter the returned objects
     * @param operationTimeout
     *            UnsignedInteger32 The maximum time allowed to build the entire
     *            enumeration
     * @param continueOnError
     *            boolean If true, calling API gracefully shuts down
     *            communication with Client
     * @param maxObjects
     *            UnsignedInteger32 The max number of objects to return
     * @return All the CIM Instances associated with source object
     * @exception WBEMException
     *                Thrown for any problems updating repository
     */
    public EnumerateResponse<CIMInstance> associators(CIMObjectPath target, String assocClass, String resultClass,
            String role, String resultRole, String[] propertyList, String filterQueryLanguage, String filterQuery,
            UnsignedInteger32 operationTimeout, boolean continueOnError, UnsignedInteger32 maxObjects) throws WBEMException {

    	Document request;		
		Document response = null;	
		CIMObjectPath newPath;
		
		try
		{		
	        getClientLogger().associators(target, assocClass, resultClass, role,
				    			resultRole, propertyList, filterQueryLanguage, filterQuery,
	        					operationTimeout, continueOnError, maxObjects);
	
			newPath = verifyObjectPath(target);	 
			
			// The caller's maxObjects is sent with the request, so the first batch of results
			// comes back in the reply.
			request = xmlImpl.getAssociatorsDocument(newPath,
					   assocClass, resultClass, role,
					   resultRole, propertyList,
					   maxObjects, 
					   WSManagementRequests.EnumerationMode.EnumerateObjectAndEPR, true);
        
			// The second argument is ignored by call, so 0 is passed everywhere.
			response = call(request, 0);
			ArrayList<CIMInstance> instList = new ArrayList<CIMInstance>();		
			// The instances in the first reply fill instList. The context it returns lets the
			// caller fetch further pages through getInstancesWithPath.
			String eContext = WSCIMGetCIM.getCIMInstances(response, newPath, instList);
			
			return new EnumerateResponse<CIMInstance>(eContext, new CloseableAddableIterator<CIMInstance>(instList),
				WSCIMGetCIM.isEndOfSequence(response));
			
		} 
		catch (WBEMException e)
		{
			  throw e;
		}
		catch (Throwable e)
		{
		       // Any other Throwable, Errors included, becomes CIM_ERR_FAILED with the original
		       // kept as the cause.
		       throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null, e);
		}	 

    }

    /**
     * Invoke the specified request on the CIM server.
     * <P>
     * This method invokes the request on the CIM server and reads the (XML)
     * response from the server.
     * 
     * @param req
     *            the XML request document to invoke on the server
     * @param expectedMsgId
     *            not used
     * @return the XML response document received from the server
     * @exception WBEMException
     *                for any errors in invoking the request, or parsing the
     *                response
     * @see com.ws.wbem.client.adapter.common.HTTPClient#readDocumentFromInputStream()
     */
    public Document call(Document req, int expectedMsgId) throws WBEMException {
        Document resp = null;
        try {
            // The order is fixed: open the connection, write the request, then read the reply on
            // that same connection. connectionDone runs in finally so the connection is released
            // even when writing or parsing fails.
            connect("application/xml", null);

            writeDocumentToOutputStream(req, getOutputStream());

            resp = readDocumentFromInputStream();

        } catch (IOException io) {
            // I/O failures reach the caller as CIM_ERR_FAILED, and the IOException is kept as the
            // cause.
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, io.getMessage(), null, io);
        } finally {
            connectionDone();
        }

        return resp;
    }

    /**
     * Closes the connection to the CIM Server
     * 
     * @exception CIMException
     *                on WBEM Protocol error
     */
    public void close() {

        // Delegates to HTTPClient.disconnect; an enumeration still open on the server is not
        // released here.
        disconnect();
    }

    /**
     * Closes an enumeration open on the CIM server
     * 
     * @param path
     *            CIMObjectPath that represents the source of the enumeration
     * @param enumerationContext
     *            String that identifies the enumeration context to close
     * @exception CIMException
     *                Thrown if an error occurs on the CIM Server
     */
    public void closeEnumeration(CIMObjectPath path, String enumerationContext) throws WBEMException {
        Document request;
        Document response;

        try {
            getClientLogger().closeEnumeration(path, enumerationContext);

            request = xmlImpl.getReleaseDocument(verifyObjectPath(path), enumerationContext);

            response = call(request, 0);

        }

        catch (WBEMException we) {
            throw we;
        } catch (Exception e) {
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getMessage());
        }
    }

    /**
     * Submits 'New' CIM Class
     * 
     * @param cc
     *            CIMClass to Create on the CIM Server
     * @exception CIMException
     *                on WBEM Protocol error
     */
    public void createClass(CIMClass cc) throws WBEMException {

        throw new UnsupportedOperationException();

    }

    /**
     * Creates 'New' CIM Instance
     * 
     * @param instance
     *            CIMInstance to Create on the CIM Server
     * @return CIMObjectPath of created instance
     * @exception CIMException
     *                on WBEM Protocol error
     * 
     */
    public CIMObjectPath createInstance(CIMInstance instance) throws WBEMException {

        CIMInstance newci;
        CIMObjectPath cop = null;
        Document request;
        Document response;

        // Both the instance and its object path must be non-null; otherwise
        // IllegalArgumentException is thrown, not WBEMException.
        if (instance != null && instance.getObjectPath() != null) {
            try {
                getClientLogger().createInstance(instance);

                newci = verifyObjectPath(instance);

                request = xmlImpl.getCreateInstanceDocument(newci);

                response = call(request, 0);

                // The returned path is built from the caller's original path, not the
                // schema-adjusted path that was sent.
                cop = WSCIMGetCIM.getCIMObjectPath(instance.getObjectPath(), response);

            } catch (WBEMException e) {
                throw e;
            } catch (Exception e) {
                throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null, e);
            }
        }

        else {
            throw new IllegalArgumentException(getMessage("ERROR_CI_NULL", null));

        }

        return cop;
    }

    public void deleteClass(CIMObjectPath path) throws WBEMException {

        throw new UnsupportedOperationException();
    }

    public void deleteInstance(CIMObjectPath target) throws WBEMException {

        CIMObjectPath newPath;
        Document request;
        Document response;

        // Deletion needs a namespace as well as an object name. getInstance and invokeMethod check
        // only the object name.
        if (target != null && target.getNamespace() != null && target.getObjectName() != null) {
            try {
                getClientLogger().deleteInstance(target);

                newPath = verifyObjectPath(target);
                request = xmlImpl.getDeleteInstanceDocument(newPath);
                response = call(request, 0);
            } catch (WBEMException e) {

                throw e;
            } catch (Exception e) {

                throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null, e);
            }
        }

        else {
            throw new IllegalArgumentException(getMessage("ERROR_CIN_NULL", null));
        }

    }

    public void deleteQualifierType(CIMObjectPath path) throws WBEMException {

        throw new UnsupportedOperationException();

    }

    public CloseableIterator enumerate(CIMObjectPath path, boolean deep, String[] propertyList,
            WSManagementRequests.EnumerationMode mode) throws WBEMException {

        CIMObjectPath newPath;
        ArrayList cimInstances;
        String eContext = null;
        Document request;
        Document response;

        // A missing path, namespace or object name is rejected before anything is sent.
        if (path == null || path.getNamespace() == null || path.getObjectName() == null) {
            throw new IllegalArgumentException(getMessage("ERROR_CIN_NULL", null));

        } else {
            // verifyObjectPath runs outside the try, so nothing it throws is wrapped in
            // WBEMException.
            newPath = verifyObjectPath(path);

            try {
                // maxObjects is passed as null here. The paged enumerateInstances passes the
                // caller's maxObjects instead and hands the context back to the caller.
                request = xmlImpl.getEnumerateDocument(newPath, deep, propertyList, null, mode);

                response = call(request, 0);

                // Only the enumeration context is read from the enumerate reply. The objects are
                // collected by the pulls below.
                eContext = WSCIMGetCIM.getEnumerationContext(response);

                cimInstances = new ArrayList();						
				
                // Pulls repeat until the parser returns no context. Each pull asks for at most
                // mMax (100) objects, so a server holding 250 objects needs at least three pulls.
                // All objects are gathered in memory before anything is returned.
                while (eContext != null) {
                    ArrayList l = new ArrayList();
                    request = xmlImpl.getPullResponseDocument(newPath, eContext, mMax);
                    response = call(request, 0);

                    // In EnumerateEPR mode the list gets object paths; in every other mode it gets
                    // instances. The raw list holds whichever kind the mode selects.
                    if(mode.equals(WSManagementRequests.EnumerationMode.EnumerateEPR)) {						
			            eContext = WSCIMGetCIM.getCIMObjectPaths(response, newPath, l);						
					}
					else {
						eContext = WSCIMGetCIM.getCIMInstances(response, newPath, l);
					}
                    

                    cimInstances.addAll(l);
                    
                }
                
            } catch (WBEMException e) {
                // When a failure comes after the server handed out a context, a release is sent so
                // the enumeration does not stay open on the server. Any failure of the release is
                // dropped, so the caller always sees the original exception.
                if (null != eContext) {
                    try {
                        request = xmlImpl.getReleaseDocument(newPath, eContext);
                        response = call(request, 0);
                    } catch (Exception e1) {
                    }
                }
                throw e;
            } catch (Throwable e) {
                if (null != eContext) {
                    try {
                        request = xmlImpl.getReleaseDocument(newPath, eContext);
                        response = call(request, 0);
                    } catch (Exception e1) {
                    }
                }
                throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null, e);
            }
            // Nothing remains open on the server once this returns; the iterator only walks the
            // gathered list.
            return new CloseableAddableIterator<CIMObjectPath>(cimInstances);
        }
    }

    public CloseableIterator<CIMClass> enumerateClasses(CIMObjectPath path, boolean deep, boolean localOnly,
            boolean includeQualifiers) throws WBEMException {

        throw new UnsupportedOperationException();
    }

    public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath target, String[] propertyList)
    throws WBEMException {
    	
		getClientLogger().enumerateInstances(target, propertyList);
		return enumerate(target, true, propertyList, WSManagementRequests.EnumerationMode.EnumerateObjectAndEPR);
    }

    /**
     * Returns the CIM Objects for the class. This method supports paged
     * retrieval
     * 
     * @param target
     *            CIMObjectPath specifying the source of the query
     * @param propertyList
     *            String [] Properties to filter
     * @param filterQueryLanguage
     *            String - The query language of the filterQuery string
     * @param filterQuery
     *            String The filter query used to filter the returned objects
     * @param timeout
     *            UnsignedInteger32 The maximum time allowed to build the entire
     *            enumeration
     * @param continueOnError
     *            boolean If true, calling API gracefully shuts down
     *            communication with Client
     * @param maxObjects
     *            UnsignedInteger32 The max number of objects to return
     * @return All the CIM Instances for the class
     * @exception CIMException
     *                on WBEM Protocol error
     */
    public EnumerateResponse<CIMInstance> enumerateInstances(CIMObjectPath target, String[] propertyList,
            String filterQueryLanguage, String filterQuery, UnsignedInteger32 timeout, boolean continueOnError,
            UnsignedInteger32 maxObjects) throws WBEMException {
    	Document request;		
		Document response = null;	
		CIMObjectPath newPath;
		
		try
		{		
			getClientLogger().enumerateInstances(target, propertyList, filterQueryLanguage, filterQuery, timeout, continueOnError, maxObjects);
			
			newPath = verifyObjectPath(target);		
				   
			request = xmlImpl.getEnumerateDocument(newPath, true,
					   propertyList, maxObjects, WSManagementRequests.EnumerationMode.EnumerateObjectAndEPR);
        
			response = call(request, 0);
			ArrayList<CIMInstance> instList = new ArrayList<CIMInstance>();		
			String eContext = WSCIMGetCIM.getCIMInstances(response, newPath, instList);
			
			return new EnumerateResponse<CIMInstance>(eContext, new CloseableAddableIterator<CIMInstance>(instList),
				WSCIMGetCIM.isEndOfSequence(response));
			
		}
		catch (WBEMException e)
		{
			  throw e;
		}
		 
		catch (Throwable e)
		{
		       throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null, e);
		} 
    }

    public CloseableIterator<CIMQualifierType<?>> enumerateQualifierTypes(CIMObjectPath path) throws WBEMException {

        throw new UnsupportedOperationException();

    }

    public CloseableIterator<CIMInstance> execQuery(CIMObjectPath path, String query, String ql)
            throws WBEMException {
        Document request;
        Document response;
        String eContext = null;

        // The query language is checked before the query text. A null or empty value of either
        // raises IllegalArgumentException.
        if (ql == null || ql.length() == 0) {
            throw new IllegalArgumentException(getMessage("ERROR_CQL_NULL", null));
        } else if (query == null || query.length() == 0) {
            throw new IllegalArgumentException(getMessage("ERROR_CQF_NULL", null));
        } else {

            try {
                request = xmlImpl.getExecQueryDocument(path, query, ql);

                response = call(request, 0);
                // Unlike enumerate, the first reply of the query is parsed for instances as well
                // as for the context, and both pages are merged.
                ArrayList<CIMInstance> cimInstances = new ArrayList<CIMInstance>();
                eContext = WSCIMGetCIM.getCIMInstances(response, path, cimInstances);
                while (eContext != null) {
                    request = xmlImpl.getPullResponseDocument(path, eContext, mMax, "t");

                    response = call(request, 0);

                    ArrayList<CIMInstance> l = new ArrayList<CIMInstance>();
                    eContext = WSCIMGetCIM.getCIMInstances(response, path, l);
                    cimInstances.addAll(l);
                }

                return new CloseableAddableIterator<CIMInstance>(cimInstances);

            } catch (WBEMException e) {
                releaseQueryEnumeration(path, eContext);
                throw e;
            } catch (Exception e) {
                releaseQueryEnumeration(path, eContext);
                throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null, e);
            }
        }

    }

    /**
     * Releases the enumeration a failed query left open on the server, if any; a failure to
     * release it is ignored.
     */
    private void releaseQueryEnumeration(CIMObjectPath path, String eContext) {
        if (null != eContext) {
            try {
                call(xmlImpl.getReleaseDocument(path, eContext), 0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns all the CIM Instances for the specificed query and Filter. This
     * method supports paged retrieval of the resultset
     * 
     * @param path
     *            CIMObjectPath specifying the source of the query
     * @param filterQuery
     *            String The filter query used to filter the returned objects
     * @param filterQueryLanguage
     *            String - The query language of the filterQuery string
     * @param returnQueryResultClass
     *            boolean true if a class of the query result to be returned
     * @param timeout
     *            UnsignedInteger32 The maximum time allowed to build the entire
     *            enumeration
     * @param ContinueOnError
     *            boolean If true, calling API gracefully shuts down
     *            communication with Client
     * @param MaxObjectCount
     *            UnsignedInteger32 The max number of objects to return
     * @param queryResultClass
     *            CIMClass The query result class to filter against, if
     *            null,return the query result header only
     * @return Iterator to retrieve class instances
     * @exception WBEMException
     *                on WBEMProtocol Error
     */
    public EnumerateResponse<CIMInstance> execQueryInstances(CIMObjectPath path, String filterQuery,
            String filterQueryLanguage, boolean returnQueryResultClass, UnsignedInteger32 timeout,
            boolean ContinueOnError, UnsignedInteger32 MaxObjectCount, CIMClass queryResultClass)
            throws WBEMException {

        throw new UnsupportedOperationException();
    }

    /**
     * Returns the objects associated with or referencing the source object
     * 
     * @param objectName
     *            CIMObjectPath specifying the source of the query
     * @param assocClass
     *            CIMClass describing the associated class to all returned
     *            objects
     * @param resultClass
     *            CIMClass describing the class of all returned objects
     * @param role
     *            String describing the role of the the associated class
     * @param resultRole
     *            String describing the role resussed by the resulting objects
     * @param mode
     *            whether object paths or instances are returned
     * @param isAssociators
     *            - indicate if call is for associators or references
     * @return Iterator to retrieve class instances
     * @exception WBEMException
     *                on WBEMProtocol Error
     */
    public CloseableIterator getAssociatorsResult(CIMObjectPath objectName, String assocClass, 
			String resultClass, String role, String resultRole, String[] propertylist,
			WSManagementRequests.EnumerationMode mode, boolean isAssociators) throws WBEMException 
	{

		Document request;
		Document response;
		CIMObjectPath newOP;
		String eContext = null;
		
		// Only the object name is required here; the namespace is not checked.
		if (objectName == null || objectName.getObjectName() == null) 
    	{
		    throw new IllegalArgumentException(getMessage("ERROR_SOURCE_NULL", null));
		} 
    	else 
    	{
			// The path is adjusted before the try, so nothing it throws is wrapped into
			// WBEMException.
			newOP = verifyObjectPath(objectName);			 
		
			try 
	    	{
				// maxObjects is null, so the enumerate request sets no count and objects arrive
				// only through the pulls below.
				request = xmlImpl.getAssociatorsDocument(newOP, assocClass, resultClass, role, resultRole, propertylist, null, mode, isAssociators);
					
				response = call(request, 0);
					
				// As in enumerate, the first reply supplies only the context, and every object
				// comes from the pull loop. That loop asks for at most mMax per pull.
				eContext = WSCIMGetCIM.getEnumerationContext(response);		
				ArrayList cimInstances = new ArrayList();						
				
				while (eContext != null) 
				{
				    request = xmlImpl.getPullResponseDocument(newOP, eContext, mMax, "t");
					response = call(request, 0);
					
					if(mode.equals(WSManagementRequests.EnumerationMode.EnumerateEPR)) 
					{					    
					    ArrayList<CIMObjectPath> l = new ArrayList<CIMObjectPath>();
					    eContext = WSCIMGetCIM.getCIMObjectPaths(response, newOP, l);
					    cimInstances.addAll(l);
					}
					else 
					{
					    ArrayList<CIMInstance> l = new ArrayList<CIMInstance>();
					    eContext = WSCIMGetCIM.getCIMInstances(response, newOP, l);
					    cimInstances.addAll(l);
					}
				}
				
				// All objects are already gathered at this point, so closing the iterator involves
				// no further calls to the server.
				return new CloseableAddableIterator<Object>(cimInstances);
						
			} 
			catch (WBEMException e) 
			{
				if (null != eContext) 
				{
				    try 
				    {
						// This release is sent on a copy of newOP that has no keys and a fixed
						// schema name in place of newOP's own. The Throwable branch below releases
						// on newOP itself.
						final CIMObjectPath p = new CIMObjectPath(newOP.getScheme(), newOP.getHost(), newOP.getPort(), newOP.getNamespace(), newOP.getObjectName(), null, "http://schemas.dmtf.org/wbem/wscim/1/*");
						request = xmlImpl.getReleaseDocument(p, eContext);
						call(request, 0);						
				    } 
				    catch (Exception e1) 
				    {
				    }
				}
				throw e;
			} 
			catch (Throwable e) 
			{
				if (null != eContext)
				{
				    try 
				    {
						request = xmlImpl.getReleaseDocument(newOP, eContext);
						call(request, 0);
				    } 
				    catch (Exception e1)
				    {
				    }
				}
				throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null, e);
			}			
		}
	}

    /**
     * Not supported by this client
     * 
     * @param name
     *            - CIMObjectPath of class to retrieve
     * @exception UnsupportedOperationException
     *                always
     */
    public CIMClass getClass(CIMObjectPath name, boolean localOnly,
            boolean includeQualifiers) throws WBEMException {

        throw new UnsupportedOperationException();

    }

    /**
     * Returns the default HTTP port of used bye this protocol
     * 
     * @return the HTTP port
     */
    @Override
    protected String getDefaultHTTPPort() {
        return HTTPPORT;
    }

    /**
     * Returns the default HTTPS port of used bye this protocol
     * 
     * @return the HTTPS port
     */
    @Override
    protected String getDefaultHTTPSPort() {
        return HTTPSPORT;
    }

    /**
     * Gets the identity of the CIMOM
     * 
     * @param target
     *            CIMObjectPath used for the returned identity instance
     * @exception WBEMException
     *                on WBEM Protocol error
     */
    public CIMInstance getIdentify(CIMObjectPath target) throws WBEMException {
        Document response;
        CIMInstance cci = null;

        if (target == null) {
            throw new IllegalArgumentException(getMessage("ERROR_CIN_NULL", null));
        }

        else {

            try {
                // The identify request does not depend on target. target is passed only to the
                // parser that builds the returned instance.
                Document request = xmlImpl.getIdentifyDocument();
                response = call(request, 0);
                cci = WSCIMGetCIM.getIdentifyInstance(response, target);

            } catch (WBEMException e) {
                throw e;
            } catch (Exception e) {
                throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null,
                        e);
            }

        }

        return cci;
    }

    /**
     * Returns the CIM Instance
     * 
     * @param target
     *            CIMObjectPath that represents the source of the enumeration
     * @param propertyList
     *            instances of CIMProperty
     * @return The specified CIM Instance
     * @exception CIMException
     *                on WBEM Protocol error
     */
    public CIMInstance getInstance(CIMObjectPath target, String[] propertyList)
    throws WBEMException {
    	
    	Document request;
    	Document response = null;	
    	CIMObjectPath newName;
    	CIMInstance cci = null;
		
		if (target == null || target.getObjectName() == null)
		{
			throw new IllegalArgumentException(getMessage("ERROR_CIN_NULL", null));
		} 
		
		else 
		{
			try 
			{	
				getClientLogger().getInstance(target, propertyList);				
				newName = verifyObjectPath(target);
				request = xmlImpl.getGetInstanceDocument(newName, propertyList);
				response = call(request, 0);
				// The reply is parsed against the caller's original target, not the
				// schema-adjusted newName that was sent.
				cci = WSCIMGetCIM.getCIMInstance(response, target);
		    
			} 
			catch (WBEMException e) 
			{
				throw e;
			} 
			catch (Exception e) 
			{
				throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null, e);
			}			
		}
		
		return cci;
    }

    /**
     * Retrieves the CIM Instances represented by the enumerationContext
     * 
     * @param path
     *            CIMObjectPath that represents the source of the enumeration
     * @param enumerationContext
     *            String that identifies the enumeration context to retrieve
     * @param maxObjectCount
     *            UnsignedInteger32 The maximum number of instances to return
     * @return Iterator to retrieve class instances
     * @exception CIMException
     *                Thrown if an error occurs on the CIM Server
     */
    public EnumerateResponse<CIMInstance> getInstances(CIMObjectPath path, String enumerationContext,
            UnsignedInteger32 maxObjectCount) throws WBEMException {
        throw new UnsupportedOperationException();

    }

    /**
     * Retrieves the CIM Instances represented by the enumerationContext
     * including CIMOM url
     * 
     * @param path
     *            CIMObjectPath that represents the source of the enumeration
     * @param enumerationContext
     *            String that identifies the enumeration context to retrieve
     * @param maxObjectCount
     *            UnsignedInteger32 The maximum number of instances to return
     * @return Iterator to retrieve class instances
     * @exception CIMException
     *                Thrown if an error occurs on the CIM Server
     */
    public EnumerateResponse<CIMInstance> getInstancesWithPath(CIMObjectPath path,
            String enumerationContext, UnsignedInteger32 maxObjectCount) throws WBEMException {

        CIMObjectPath newPath;

        try {
            getClientLogger().getInstancesWithPath(path, enumerationContext, maxObjectCount);

            newPath = verifyObjectPath(path);
            final ArrayList<CIMInstance> l = new ArrayList<CIMInstance>();

            final Document request = xmlImpl.getPullResponseDocument(newPath, enumerationContext,
                    maxObjectCount);

            final Document response = call(request, 0);

            final String eContext = WSCIMGetCIM.getCIMInstances(response, newPath, l);

            final CloseableAddableIterator<CIMInstance> cIterator = new CloseableAddableIterator<CIMInstance>(
                    l);
            // Here end of sequence means only that no context came back. The other paged methods
            // ask WSCIMGetCIM.isEndOfSequence on the reply instead.
            return new EnumerateResponse(eContext, cIterator, eContext == null);
        }

        catch (final WBEMException e) {
            throw e;
        } catch (final Throwable e) {
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null, e);
        }
    }

    /**
     * Retrieves the text for the error ID in the client's locale
     * 
     * @param pID
     *            The id of the message
     * @param pArguments
     *            The arguments of the message
     * 
     * @return The text of the localized message
     */
    private String getMessage(String pID, Object[] pArguments) {
        String message = null;

        try {
            // The bundle is looked up on every call using the JVM default locale, not mLocales. A
            // missing bundle or key gives ERROR plus the ID, for example "Could not retrieve error
            // message with ID: ERROR_CI_NULL".
            final ResourceBundle labels = ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());
            message = labels.getString(pID);

        } catch (final Exception e) {
            return ERROR + pID;
        }

        // Every call in this class passes null, so the bundle text is returned without
        // MessageFormat processing. Quotes and braces therefore reach the caller unchanged.
        if (pArguments == null) {
            return message;
        }

        return MessageFormat.format(message, pArguments);
    }

    /**
     * Returns the value of a client property
     * 
     * @param name
     *            The name of the property to retrieve
     * @return value property to retrieve
     */
    public String getProperty(String name) {
        // Returns null for a name that was never set or was removed by setProperty with a null
        // value.
        return mProperties.getProperty(name);
    }

    /**
     * Returns the path of the protocol
     * 
     * @return the path of the protocol
     */
    protected String getProtocolPath() {
        return WSMAN;
    }

    public CIMQualifierType<?> getQualifierType(CIMObjectPath name) throws WBEMException {

        throw new UnsupportedOperationException();
    }

    /**
     * Initializes the values for the host, port protocol and namespace
     * 
     * @param name
     *            Required - Contains the scheme, host and port number (or well
     *            known protocols), and the default namespace.
     * @param subject
     *            A Subject representing the authenticated user requesting the
     *            WBEM Operation
     * @param locales
     *            Optional.
     * @exception CIMException
     *                Thrown if an error occurs on the CIM Server
     */
    public void initialize(CIMObjectPath name, Subject subject, Locale[] locales)
            throws WBEMException {
        // Only the name and its scheme are checked here. A null subject or null locales are passed
        // on as they are.
        if (name == null || name.getScheme() == null) {
            throw new IllegalArgumentException(getMessage("ERROR_HOST_NOT_SPECIFIED", null));
        }
        // Trace settings are read once, here. Log properties must therefore be set with
        // setProperty before initialize to take effect. "javax.wbem.client.log.dir" has no
        // default, so it is null unless it was set.
        CIMClientTrace.initTrace(mProperties.getProperty("javax.wbem.client.log.maxfilesize"),
        		mProperties.getProperty("javax.wbem.client.log.numfiles"),
        		mProperties.getProperty("javax.wbem.client.log.dir"),
        		mProperties.getProperty("javax.wbem.client.log.filename"),
        		mProperties.getProperty("javax.wbem.client.log.console.enabled"),
        		mProperties.getProperty("javax.wbem.client.log.file.enabled"));

        // xmlImpl is created only here. Every operation that builds a request needs initialize to
        // have run first.
        mLocales = locales;
        mTarget = name;
        initializeClient(name, subject, mProperties);
        xmlImpl = new WSManagementRequests();
    }

    /**
     * Executes a method defined by a ResourceUri
     * 
     * @param target
     *            CIMObjectPath that represents the source of the enumeration
     * @param methodName
     *            method name
     * @param inArgs
     *            the input arguments to the invocation
     * @param outArgs
     *            the output arguments of the invocation
     * @return exit code
     * @exception CIMException
     *                Thrown if an error occurs on the CIM Server
     */
    public Object invokeMethod(CIMObjectPath target, String methodName,
            CIMArgument<?>[] inArgs, CIMArgument<?>[] outArgs) throws WBEMException {

        CIMObjectPath newName;
        Document request;
        Document response;

        // A method name and an object name are both required. inArgs and outArgs may be null as
        // far as this check goes.
        if (target == null || target.getObjectName() == null || methodName == null) {
            throw new IllegalArgumentException(getMessage("ERROR_CMN_NULL", null));
        } else {
            try {
                getClientLogger().invokeMethod(target, methodName, inArgs, outArgs);

                newName = verifyObjectPath(target);

                request = xmlImpl.getInvokeMethodDocument(newName, methodName, inArgs, outArgs);

                response = call(request, 0);

                // The value returned by the parser is what the caller receives; outArgs is passed
                // to the parser along with the reply.
                return WSCIMGetCIM.getMethodResponse(response, methodName, outArgs);

            } catch (WBEMException e) {
                throw e;
            } catch (Exception e) {
                throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null,
                        e);
            }
        }

    }

    /**
     * Modifies a 'New' CIM Class
     * 
     * @param cc
     *            CIMClass to Modify on the CIM Server
     * @exception CIMException
     *                on WBEM Protocol error
     */
    public void modifyClass(CIMClass cc) throws WBEMException {

        throw new UnsupportedOperationException();
    }

    /**
     * Modifies an Existing CIM Instance
     * 
     * @param instance
     *            CIMInstance to Modify on the CIM Server
     * @param propertyList
     *            instances of CIMProperty
     * @exception CIMException
     *                on WBEM Protocol error
     */
    public void modifyInstance(CIMInstance instance, String[] propertyList)
    throws WBEMException {

    	Document request;
    	CIMInstance newci;
    	Document response = null;
		
		if (instance == null || instance.getObjectPath() == null)
		{
			throw new IllegalArgumentException(getMessage("ERROR_CI_NULL", null ));
		}
		else
		{
			try
			{
				getClientLogger().modifyInstance(instance, propertyList);				
				// The instance is sent with its schema-adjusted path. Its properties are not
				// changed.
				newci = verifyObjectPath(instance);
				request = xmlImpl.getSetInstanceDocument(newci, propertyList);
				response = call(request, 0);
		    
			}
			catch (WBEMException e)
			{
				throw e;
			}
			catch (Exception e)
			{
			  throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null, e);
			}
		}
    }

    /**
     * Reads the current document from the <CODE>InputStream</CODE> associated
     * to the connection to the CIM server.
     * 
     * @return the Document that has been read from the input stream
     * @exception WBEMException
     *                For any IO problems or read timeout
     * @see com.ws.wbem.client.adapter.common.HTTPClient#readDocumentFromInputStream()
     */
    public Document readDocumentFromInputStream() throws WBEMException {
        Document resp = null;

        try {
            DocumentBuilder docBuilder;
            DocumentBuilderFactory docBuilderFactory;
            docBuilderFactory = DocumentBuilderFactory.newInstance();
            // The reply is a SOAP envelope whose elements live in XML namespaces, so the parser
            // keeps namespace information.
            docBuilderFactory.setNamespaceAware(true);
            // SOAP responses carry no DTD; refuse them to block external entities
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // XInclude and entity expansion are turned off as well, so parsing the reply never
            // pulls in other content.
            docBuilderFactory.setXIncludeAware(false);
            docBuilderFactory.setExpandEntityReferences(false);
            docBuilder = docBuilderFactory.newDocumentBuilder();
            // A SOAP fault comes with status 500 and is thrown as WBEMException. An error body
            // that is no fault leaves getInputStream to report the status.
            if (HttpURLConnection.HTTP_INTERNAL_ERROR == getHTTPReturnCode()) {
                Document fault = null;
                try {
                    fault = docBuilder.parse(getErrorStream());
                } catch (Exception e) {
                }
                WSCIMGetCIM.checkFault(fault);
            }
            // If parsing or I/O fails, the failure is thrown as WBEMException with the original
            // kept as the cause.
            resp = docBuilder.parse(getInputStream());
        } catch (ParserConfigurationException e) {
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getMessage(), null, e);
        } catch (SAXException e) {

            e.printStackTrace();
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getMessage(), null, e);
        } catch (IOException e) {
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getMessage(), null, e);
        }

        catch (WBEMException we) {
            throw we;
        }

        return resp;
    }

    /**
     * Returns all the CIM Classes that are associated to the source object
     * through an intermediate class
     * 
     * @param objectName
     *            The name of the CIM Class from which to retrieve associations
     * @param resultClass
     *            A valid CIM Class name. Return objects are of this class or
     *            one of its subclasses
     * @param role
     *            The valid name of a property in the resulting objects. This
     *            property represents a CIM Class that refers to the source
     *            object
     * @param includeQualifiers
     *            if trueD, the call gets all qualifiers for the CIM_Class,
     *            properties and methods in the result. If false the call gets
     *            NO qualifier data. Note: Support for this parameter is
     *            optional.
     * @return the associated CIM Classes to the source object.
     * @exception CIMException
     *                on WBEM Protocol error
     */
    public CloseableIterator<CIMClass> referenceClasses(CIMObjectPath objectName, String resultClass,
            String role, boolean includeQualifiers) throws WBEMException {

        throw new UnsupportedOperationException();

    }

    /**
     * Returns all the CIM Instances that are associated to the source object
     * through an intermediate class
     * 
     * @param target
     *            The name of the CIM Class from which to retrieve associations
     * @param resultClass
     *            A valid CIM Class name. Return objects are of this class or
     *            one of its subclasses
     * @param role
     *            The valid name of a property in the resulting objects. This
     *            property represents a CIM Class that refers to the source
     *            object
     * @param propertyList
     *            the CIM Properties Query
     * @return the associated CIM Instances to the source object
     * @exception CIMException
     *                on WBEM Protocol error
     */
    public CloseableIterator<CIMInstance> referenceInstances(CIMObjectPath target,
            String resultClass, String role, String[] propertyList) throws WBEMException {
    	
    	if (target == null || target.getObjectName() == null)
    	{
    		throw new IllegalArgumentException(getMessage("ERROR_SOURCE_NULL", null));
    	}
    	else
    	{
    		try
    		{
    			getClientLogger().referenceInstances(target, resultClass, role, propertyList);								
    			// References reuse the associators request. It is sent with isAssociators false
    			// and with no association class or result role.
    			return getAssociatorsResult(target, null, resultClass, role, null, propertyList, WSManagementRequests.EnumerationMode.EnumerateObjectAndEPR, false);
    		}
    		catch (WBEMException e)
    		{
    			throw e;
    		}
    		catch (Exception e)
    		{
    			throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null, e);
    		}
    	}
    }

    /**
     * Returns the CIM Instances that are associated to the source object
     * through an intermediate class. This method supports paged retrieval
     * 
     * @param target
     *            CIMObjectPath specifying the source of the query
     * @param resultClass
     *            CIMClass describing the class of all returned objects
     * @param role
     *            String describing the role of the the associated class
     * @param propertyList
     *            A String Array containing the properties of the CIM Object
     *            that should be returned
     * @param filterQueryLanguage
     *            String - The query language of the filterQuery string
     * @param filterQuery
     *            String The filter query used to filter the returned objects
     * @param timeout
     *            UnsignedInteger32 The maximum time allowed to build the entire
     *            enumeration
     * @param continueOnError
     *            boolean If true, calling API gracefully shuts down
     *            communication with Client
     * @param maxObjects
     *            UnsignedInteger32 The max number of objects to return
     * @return the associated CIM Instances to the source object
     * @exception WBEMException
     *                Thrown for any problems updating repository
     */
    public EnumerateResponse<CIMInstance> references(CIMObjectPath target, String resultClass,
            String role, String[] propertyList, String filterQueryLanguage, String filterQuery,
            UnsignedInteger32 timeout, boolean continueOnError, UnsignedInteger32 maxObjects)
            throws WBEMException {
    	
    	Document request;		
		Document response = null;	
		CIMObjectPath newPath;
		
		try
		{		
			getClientLogger().references(target, resultClass, role, propertyList, filterQueryLanguage, filterQuery, timeout, continueOnError, maxObjects);				
			newPath = verifyObjectPath(target);	 
			
			// The same request as associators, with isAssociators false and no association class
			// or result role. The caller's maxObjects limits the first batch.
			request = xmlImpl.getAssociatorsDocument(newPath,
					   null, resultClass, role,
					   null, propertyList,
					   maxObjects, 
					   WSManagementRequests.EnumerationMode.EnumerateObjectAndEPR, false);
        
			response = call(request, 0);
			ArrayList<CIMInstance> instList = new ArrayList<CIMInstance>();		
			String eContext = WSCIMGetCIM.getCIMInstances(response, newPath, instList);
			
			return new EnumerateResponse<CIMInstance>(eContext, new CloseableAddableIterator<CIMInstance>(instList),
					WSCIMGetCIM.isEndOfSequence(response));
			
		}		 
		catch (WBEMException e)
		{
			  throw e;
		}
		catch (Throwable e)
		{
		       throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getLocalizedMessage(), null, e);
		} 
    }

    /**
     * Sets the Locale to be used for Methods that generate localized output
     * strings
     * 
     * @param pLocales
     *            The Locales to be used for Methods that generate localized
     *            output strings
     */
    public void setLocales(Locale[] pLocales) {

        // Stored only; getMessage always uses Locale.getDefault, whatever is set here.
        mLocales = pLocales;
    }

    /**
     * Set properties controlling the client's configuration. Properties are
     * expressed as name/value pairs.
     * 
     * @param name
     *            Name of the property to set
     * @param value
     *            Value of the property
     */
    public void setProperty(String name, String value) {
        // A null value removes the property, so getProperty then returns null. "https.protocols"
        // is also copied into the JVM system properties, which affects every HTTPS connection in
        // the process and not only this client.
        if (null == value)
            mProperties.remove(name);
        else {
            mProperties.put(name, value);
            if ("https.protocols".equals(name)) // $NON-NLS-1$
                System.setProperty(name, value);
        }
    }

    public void createQualifierType(CIMQualifierType<?> qt)
            throws WBEMException {

        throw new UnsupportedOperationException();

    }

    public void modifyQualifierType(CIMQualifierType<?> qt)
            throws WBEMException {

        throw new UnsupportedOperationException();
    }

    private CIMInstance verifyObjectPath(CIMInstance pInstance) {
        CIMInstance ret = pInstance;

        // The instance is rebuilt only when its path lacks a schema name or a host. The new
        // instance keeps the same properties and gets the path from
        // verifyObjectPath(CIMObjectPath). In every other case the instance passed in is returned
        // as is.
        if (pInstance != null && pInstance.getObjectPath() != null
                && (pInstance.getObjectPath().getXmlSchemaName() == null || pInstance.getObjectPath().getHost() == null)) {
            ret = new CIMInstance(verifyObjectPath(pInstance.getObjectPath()), pInstance
                    .getProperties());
        }
        return ret;
    }

    private CIMObjectPath verifyObjectPath(CIMObjectPath pOP) {
        CIMObjectPath ret = pOP;
        // A path that already has an XML schema name and a host is returned unchanged, and so is
        // null. Otherwise a copy is built with the same namespace and keys. A path without host
        // takes scheme, host and port of the initialize target, as they form wsa:To. A path
        // without schema name gets DEFAULT_WSMAN_SCHEMA followed by the object name, so the
        // object name "CIM_ComputerSystem" gives that prefix with "CIM_ComputerSystem" appended.
        if (pOP != null && (pOP.getXmlSchemaName() == null || pOP.getHost() == null)) {
            CIMObjectPath at = (pOP.getHost() == null) ? mTarget : pOP;
            ret = new CIMObjectPath(at.getScheme(), at.getHost(), at.getPort(), pOP
                    .getNamespace(), pOP.getObjectName(), pOP.getKeys(),
                    (pOP.getXmlSchemaName() == null) ? DEFAULT_WSMAN_SCHEMA + pOP.getObjectName()
                            : pOP.getXmlSchemaName());
        }

        return ret;
    }

    /**
     * Writes the specified document to an <CODE>OutputStream</CODE>
     */
    private void writeDocumentToOutputStream(Document request, OutputStream out) throws WBEMException {
    	// If the transformer cannot be created or fails, a WBEMException carrying the original is
    	// thrown, so processing does not go on.
    	TransformerFactory tFactory = TransformerFactory.newInstance();	
    	try
    	{				
    		Transformer transformer = tFactory.newTransformer();			
    		DocumentType docType = request.getDoctype();		
    		
    		// When the request has a doctype with a system id, only the last name part of that id
    		// is written out. For example "/a/b/x.dtd" becomes "x.dtd". A request without a
    		// doctype is written with none.
    		if (docType != null) 
    		{			
		        String systemId = docType.getSystemId();
		        
		        if (systemId != null) 
		        {			
		            // File.getName keeps only the part after the last separator, so "/a/b/x.dtd"
		            // becomes "x.dtd".
		            String systemValue = (new File(systemId)).getName();
		            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, systemValue);
		        }
    		}
			
			DOMSource source = new DOMSource(request);			
			StreamResult result = new StreamResult(out);			
			transformer.transform(source, result);
    	}
		catch (TransformerConfigurationException e)
		{
			// not expected
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getMessage(), null, e);
		} 
		catch (TransformerException e)
		{
			// not expected
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, e.getMessage(), null, e);
		}		
	}
}
