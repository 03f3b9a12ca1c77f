package com.ws.wave.testcase;

import com.ws.wbem.CloseableAddableIterator;

import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Logger;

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


/**
 * The intent of this class is to provide a custom
 * wrapper around the WBEMClient, so that testing can be completed
 * against objects differently than we would have done before.
 * 
 */

public class WAVEClient {

    // Constants
    /** Property used to set the schema information. */
    public static final String   PROP_SCHEMAINFO         = "SchemaInfo";

    /** Variable used to indicate whether the protocol is WS-Management. */
    private final boolean        mIsWSMan;
    
    /**
     * Wrapped client that every pass-through call delegates to; close() also closes it.
     */
    private final WBEMClient     mHandle;
    
    /**
     * Holds the schema information and class definitions. It fixes WS-Management results and
     * answers enumerateClasses and getClass without asking the server.
     */
    private final CIMUtils       mUtils;
    
    private final Logger            mLog;
    
    /**
     * Kept exactly as passed and returned by getProtocol; the case-insensitive WS-Management check
     * is done once into mIsWSMan.
     */
    private final String            mProtocol;


    
    /**
     * Constructor.
     * 
     * This is a pass through client - used to access a passed in client
     *  as if it were directly accessed. Most calls are passed through
     *  to the client; for WS-Management some results and exceptions
     *  are adjusted.
     * 
     * @param hClient Client to use
     * @param protocol Protocol use
     * @throws WBEMException if anything goes wrong
     */
    public WAVEClient(WBEMClient hClient, String protocol) throws WBEMException {
        // Validate arguments
        if (protocol == null) {
            // Protocol is checked before the client, so when both are null the message names the
            // protocol.
            throw new IllegalArgumentException("Protocol can not be null");
        }
        
        if(hClient == null) {
            throw new IllegalArgumentException("Client can not be null");
        }
        
        // Logs under the test driver's logger name rather than this class's name.
        mLog = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
        
        mHandle = hClient;
        
        mProtocol = protocol;

        // Get the flag used to determine if the protocol is WS-Management
        mIsWSMan = protocol.equalsIgnoreCase("WS-Management");
        
        // Create the utils objects
        mUtils = new CIMUtils(
                                "CIM",
                                "2.40.0");
        // The utils object starts with schema CIM version 2.40.0; setSchemaInformation or the
        // SchemaInfo property replaces it later.
        mLog.info("Initiailize custom client");
    }
    
    /**
     * Same as {@link WBEMClient#associatorClasses(CIMObjectPath, String, String, String, String, boolean)}
     */
    public CloseableIterator<CIMClass> associatorClasses(
            CIMObjectPath path, String assocClass, String resultClass, String role,
            String resultRole, boolean includeQualifiers) throws WBEMException {
            // Class results are returned unchanged, even for WS-Management.
            return mHandle.associatorClasses(
                    path, assocClass, resultClass, role, resultRole, includeQualifiers);
    }
    
    /**
     * Same as {@link WBEMClient#associatorInstances(CIMObjectPath, String, String, String, String, String[])},
     * with data types fixed for WS-Management.
     */
    public CloseableIterator<CIMInstance> associatorInstances (
            CIMObjectPath path, String assocClass, String resultClass, String role,
            String resultRole, String[] propertyList, CIMClass resultClassObj) throws WBEMException {
        
        // Errors from this call are rethrown as they are, without going through convertException.
        try {
            // Only the result class name (may be null) is passed to the fix; resultClassObj is not
            // passed here.
            CloseableIterator<CIMInstance> it =  mHandle.associatorInstances(
                    path, assocClass, resultClass, role, resultRole, propertyList);
            if(mIsWSMan) {
                return mUtils.fixInstanceDataTypes(
                        it,
                        resultClass,
                        path.getNamespace(), null);
            }
            return it;
        } catch (WBEMException e) {
            if (mIsWSMan) {
            }
            throw e;
        }
        
        
    }
    
    /**
     * Same as {@link WBEMClient#associators(CIMObjectPath, String, String, String, String, String[], String, String, UnsignedInteger32, boolean, UnsignedInteger32)}
     */
    public EnumerateResponse<CIMInstance> associators(
            CIMObjectPath path, String assocClass, String resultClass,
            String role, String resultRole, String[] propertyList, String filterQueryLanguage,
            String filterQuery, UnsignedInteger32 operationTimeout, boolean contExec, UnsignedInteger32 interOperationTimeout)
        throws WBEMException {
        return mHandle.associators(
                path, assocClass, resultClass, role, resultRole, propertyList,
                filterQueryLanguage, filterQuery, operationTimeout, contExec, interOperationTimeout);
    }
    
    /**
     * Same as {@link WBEMClient#close()}, also closing the utils object.
     */
    public void close() {
        // The utils object is closed before the wrapped client.
        mUtils.close();
        mHandle.close();
    }
    
    /**
     * Same as {@link WBEMClient#closeEnumeration(CIMObjectPath, String)}
     */
    public void closeEnumeration(CIMObjectPath path, String enumerationContext) throws WBEMException {
        mHandle.closeEnumeration(path, enumerationContext);
    }
    
    /**
     * For WS-Management, converts the exception to be specific about an issue, if part of the
     * msg is available to know what the WBEM exception is.
     * 
     * @param e Generic WBEMException
     * @param cimErrID Id to set with the WBEMException
     * @return Exception with fix as needed.
     */
    private WBEMException convertException(WBEMException e, int cimErrID) {
        // Only WS-Management errors reported as CIM_ERR_FAILED are remapped; every other exception
        // is returned unchanged.
        if(mIsWSMan) {
            // The message is matched by substring in the order below, and the first match wins.
            // The new exception keeps the message, CIM errors and cause.
            if(WBEMException.CIM_ERR_FAILED  == e.getID()) {
                // Does the msg reference an access denied string?
                if(e.getMessage().contains(":AccessDenied")) {
                    return(new WBEMException(WBEMException.CIM_ERR_ACCESS_DENIED, e.getMessage(), e.getCIMErrors(), e.getCause()));
                }
                if(e.getMessage().contains(":ActionNotSupported")) {
                    return(new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED, e.getMessage(), e.getCIMErrors(), e.getCause()));
                }
                if(e.getMessage().contains(":UnsupportedFeature")) {
                    return(new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED, e.getMessage(), e.getCIMErrors(), e.getCause()));
                }
                if(e.getMessage().contains(":DestinationUnreachable")) {
                    // Maps to the caller's ID: CIM_ERR_NOT_FOUND for single-instance operations,
                    // CIM_ERR_INVALID_CLASS for enumerations.
                    return(new WBEMException(cimErrID, e.getMessage(), e.getCIMErrors(), e.getCause()));
                }
                if(e.getMessage().contains(":InvalidParameter")) {
                    return(new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, e.getMessage(), e.getCIMErrors(), e.getCause()));
                }
                if(e.getMessage().contains(":AlreadyExists")) {
                    return(new WBEMException(WBEMException.CIM_ERR_ALREADY_EXISTS, e.getMessage(), e.getCIMErrors(), e.getCause()));
                }
            }
        }
        // The same exception object, not a copy.
        return e;
    }
    
    /**
     * Same as {@link WBEMClient#createClass(CIMClass)}
     */
    public void createClass(CIMClass targetClass)
        throws WBEMException {
        
        // Errors are not converted here.
        mHandle.createClass(targetClass);
    }
    
    /**
     * Same as {@link WBEMClient#createInstance(CIMInstance)}
     */
    public CIMObjectPath createInstance(CIMInstance instance)
        throws WBEMException {
        try {
            return mHandle.createInstance(instance);
        } catch (WBEMException e) {
            // CIM_ERR_NOT_FOUND is only used when the message mentions DestinationUnreachable.
            throw convertException(e, WBEMException.CIM_ERR_NOT_FOUND);
        }
    }
    
    /**
     * Not supported; always throws a WBEMException with CIM_ERR_NOT_SUPPORTED.
     */
    public void deleteClass(CIMObjectPath path)
        throws WBEMException {
        // Fails without contacting the server.
        throw(new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED));
    }
    
    /**
     * Same as {@link WBEMClient#deleteInstance(CIMObjectPath)}
     */
    public void deleteInstance(CIMObjectPath path)
        throws WBEMException {
        try {
            mHandle.deleteInstance(path);
        } catch (WBEMException e) {
            throw convertException(e, WBEMException.CIM_ERR_NOT_FOUND);
        }
    }
    
    /**
     * Same as {@link WBEMClient#deleteQualifierType(CIMObjectPath)}
     */
    public void deleteQualifierType(CIMObjectPath path)
        throws WBEMException {
        mHandle.deleteQualifierType(path);
    }
    
    /**
     * Returns the classes known to the utils object for the path's class name;
     * the flags are ignored.
     */
    public CloseableIterator<CIMClass> enumerateClasses(
            CIMObjectPath path, boolean deep, boolean localOnly, boolean includeQualifiers)
        throws WBEMException {
        // Answered from the utils object by class name; deep, localOnly and includeQualifiers have
        // no effect.
        return this.mUtils.enumerateClasses(path.getObjectName());
    }
    
    /**
     * Returns the object paths of the instances enumerated for the given path.
     */
    public CloseableIterator<CIMObjectPath> enumerateInstanceNames (
            CIMObjectPath path, CIMClass resultClassObj )
        throws WBEMException {
        CloseableAddableIterator<CIMObjectPath> iterator = null;

        try {
            // Full instances (null property list, so all properties) are fetched, and their paths
            // are read from them.
            CloseableIterator<CIMInstance> instances = mHandle.enumerateInstances(path, null);
            if(mIsWSMan) {
                // For WS-Management the paths are rebuilt from the class name, namespace and
                // resultClassObj.
                return mUtils.fixInstanceCIMObjectPaths(
                        instances,
                        path.getObjectName(),
                                             path.getNamespace(), resultClassObj);
            }
            // Reads the whole enumeration into memory before returning.
            ArrayList<CIMObjectPath> paths = new ArrayList<CIMObjectPath>();
            while(instances.hasNext()){
                paths.add((instances.next()).getObjectPath());
            }
            iterator = new CloseableAddableIterator<CIMObjectPath>(paths);
            
        } catch (WBEMException e) {
            // A DestinationUnreachable message becomes CIM_ERR_INVALID_CLASS.
            throw this.convertException(e, WBEMException.CIM_ERR_INVALID_CLASS);
        }
        return iterator;
    }
    
    /**
     * Same as {@link WBEMClient#enumerateInstances(CIMObjectPath, String[])},
     * with data types fixed for WS-Management.
     */
    public CloseableIterator<CIMInstance> enumerateInstances(
            CIMObjectPath path, String[] propertyList, CIMClass resultClassObj )
        throws WBEMException {
        try {
            CloseableIterator<CIMInstance> it = mHandle.enumerateInstances(path, propertyList);
            if(mIsWSMan) {
                // Unlike associatorInstances, the caller's resultClassObj is passed to the fix.
                return mUtils.fixInstanceDataTypes(it, path.getObjectName(),
                                             path.getNamespace(), resultClassObj);
            }
            return it;
        } catch (WBEMException e) {
            throw this.convertException(e, WBEMException.CIM_ERR_INVALID_CLASS);
        }
    }
    
    /**
     * Same as {@link WBEMClient#enumerateInstances(CIMObjectPath, String[], String, String, UnsignedInteger32, boolean, UnsignedInteger32)}
     */
    public EnumerateResponse<CIMInstance> enumerateInstances(
            CIMObjectPath path, String[] propertyList, String filterQueryLanguage,
            String filterQuery, UnsignedInteger32 operationTimeout, boolean contExec,
            UnsignedInteger32 interOperationTimeout) throws WBEMException {
            // The pull-style response is neither fixed nor has its errors converted.
            return this.mHandle.enumerateInstances(
                    path, propertyList, filterQueryLanguage, filterQuery, 
                    operationTimeout, contExec, interOperationTimeout);
    }
    
    /**
     * Same as {@link WBEMClient#enumerateQualifierTypes(CIMObjectPath)}
     */
    public CloseableIterator<CIMQualifierType<?>> enumerateQualifierTypes(CIMObjectPath path)
        throws WBEMException {
        return mHandle.enumerateQualifierTypes(path);
    }
    
    /**
     * Same as {@link WBEMClient#execQuery(CIMObjectPath, String, String)},
     * with data types fixed for WS-Management.
     */
    public CloseableIterator<CIMInstance> execQuery (
            CIMObjectPath path, String query, String queryLanguage, CIMClass resultClassObj )
        throws WBEMException {
        // Errors are not converted. The fix below gets no class name and no class object.
        CloseableIterator<CIMInstance> it = mHandle.execQuery(path, query, queryLanguage);
        if(mIsWSMan) {
            return mUtils.fixInstanceDataTypes(
                    it, null, path.getNamespace(), null);
        }
        return it;
    }
    
    /**
     * Same as {@link WBEMClient#execQueryInstances(CIMObjectPath, String, String,
     *   boolean, UnsignedInteger32, boolean, UnsignedInteger32, CIMClass)}
     */
    public EnumerateResponse<CIMInstance> execQueryInstances (
            CIMObjectPath path, String query, String queryLanguage,
            boolean contExec, UnsignedInteger32 operationTimeout, boolean interOperationTimeout,
            UnsignedInteger32 maxErrInstances, CIMClass resultClassObj ) throws WBEMException {
        // resultClassObj goes straight to the wrapped client and is not used for any fix.
        return mHandle.execQueryInstances(
                path, query, queryLanguage, contExec, operationTimeout, interOperationTimeout,
                maxErrInstances, resultClassObj );
    }
    
    
    
    /**
     * Returns the class known to the utils object for the path's class name;
     * the other arguments are ignored.
     */
    public CIMClass getClass(
            CIMObjectPath path,
            boolean localOnly,
            boolean includeQualifiers,
            String[] propertyList)
        throws WBEMException {
        
        // Comes from the utils object, not the server; localOnly, includeQualifiers and
        // propertyList are ignored.
        return mUtils.getCIMClass(path.getObjectName());
    }
    
    /**
     * Same as {@link WBEMClient#getInstance(CIMObjectPath, String[])},
     * with data types fixed for WS-Management.
     */
    public CIMInstance getInstance(
            CIMObjectPath path, String[] propertyList, CIMClass resultClassObj ) throws WBEMException {
        
        try {
            CIMInstance instance = mHandle.getInstance(path, propertyList);
            if(mIsWSMan) {
                // For WS-Management the returned instance replaces the one from the server.
                instance = mUtils.fixInstanceDataTypes(instance, path.getObjectName(),
                                                 path.getNamespace(), resultClassObj);
            }
            return instance;
        } catch (WBEMException e) {
            // A DestinationUnreachable message becomes CIM_ERR_NOT_FOUND.
            throw this.convertException(e, WBEMException.CIM_ERR_NOT_FOUND);
        }        
    }
    
    /**
     * Same as {@link WBEMClient#getInstances(CIMObjectPath, String, UnsignedInteger32)}
     */
    public EnumerateResponse<CIMInstance> getInstances (
            CIMObjectPath path, String filter, UnsignedInteger32 duration ) throws WBEMException {
        return mHandle.getInstances( path, filter, duration );
    }
    
    /**
     * Same as {@link WBEMClient#getInstancesWithPath(CIMObjectPath, String, UnsignedInteger32)}
     */
    public EnumerateResponse<CIMInstance> getInstancesWithPath (
            CIMObjectPath path, String filter, UnsignedInteger32 duration ) throws WBEMException {
        return mHandle.getInstancesWithPath(path, filter, duration);
    }
    
    /**
     * Same as {@link WBEMClient#getProperty(String)}
     */
    public String getProperty(String name) {
        return mHandle.getProperty(name);
    }
    
    /**
     * Returns the protocol being used for this client.
     * 
     * @return The protocol.
     */
    public String getProtocol() {
        return this.mProtocol;
    }
    
    /**
     * Same as {@link WBEMClient#getQualifierType(CIMObjectPath)}
     */
    public CIMQualifierType<?> getQualifierType(CIMObjectPath path) throws WBEMException {
        return mHandle.getQualifierType(path);
    }
    
    /**
     * Same as {@link WBEMClient#initialize(CIMObjectPath, Subject, Locale[])}
     */
    public void initialize(CIMObjectPath objectPath, Subject subject, Locale[] locales)
        throws WBEMException {
        mHandle.initialize(objectPath, subject, locales);
    }
    
    /**
     * Same as {@link WBEMClient#invokeMethod(CIMObjectPath, String, CIMArgument[], CIMArgument[])}
     */
    public Object invokeMethod (
            CIMObjectPath path, String methodName, CIMArgument<?>[] inputArguments,
            CIMArgument<?>[] outputArguments ) throws WBEMException {
        return mHandle.invokeMethod(path, methodName, inputArguments, outputArguments);
    }
    
    /**
     * Not supported; always throws a WBEMException with CIM_ERR_NOT_SUPPORTED.
     */
    public void modifyClass(CIMClass targetClass)
        throws WBEMException {
        throw(new WBEMException(WBEMException.CIM_ERR_NOT_SUPPORTED));
    }
    
    /**
     * Same as {@link WBEMClient#modifyInstance(CIMInstance, String[])}
     */
    public void modifyInstance(CIMInstance namedInstance, String[] propertyList)
        throws WBEMException {
        try {
            this.mHandle.modifyInstance(namedInstance, propertyList);
        } catch (WBEMException e) {
            throw this.convertException(e, WBEMException.CIM_ERR_NOT_FOUND);
        }
    }
    
    /**
     * Same as {@link WBEMClient#referenceClasses(CIMObjectPath, String, String, boolean)}
     */
    public CloseableIterator<CIMClass> referenceClasses(
            CIMObjectPath path,
            String resultClass,
            String role,
            boolean includeQualifiers)
            throws WBEMException {
        // Returned unchanged, even for WS-Management.
        return mHandle.referenceClasses(path, resultClass, role, includeQualifiers);
    }
    
    /**
     * Same as {@link WBEMClient#referenceInstances(CIMObjectPath, String, String, String[])},
     * with data types fixed for WS-Management.
     */
    public CloseableIterator<CIMInstance> referenceInstances (
            CIMObjectPath path, String resultClass, String role, String[] propertyList, CIMClass resultClassObj)
        throws WBEMException {
        // Errors are not converted. The fix gets the result class name but no class object.
        CloseableIterator<CIMInstance> it = mHandle.referenceInstances(path, resultClass, role, propertyList);
        if(mIsWSMan) {
            return mUtils.fixInstanceDataTypes(
                    it, resultClass, path.getNamespace(), null);
        }
        return it;
    }
    
    /**
     * Same as {@link WBEMClient#references(CIMObjectPath, String, String, String[], String, String, UnsignedInteger32, boolean, UnsignedInteger32)}
     */
    public EnumerateResponse<CIMInstance> references (
            CIMObjectPath path, String resultClass, String role,
            String[] propertyList, String filterQueryLanguage, String filterQuery,
            UnsignedInteger32 operationTimeout, boolean contExec, UnsignedInteger32 interOperationTimeout)
        throws WBEMException {
        return mHandle.references(
                path, resultClass, role, propertyList, filterQueryLanguage,
                filterQuery, operationTimeout, contExec, interOperationTimeout);
    }
    
    /**
     * Same as {@link WBEMClient#setLocales(Locale[])}
     */
    public void setLocales(Locale[] locales) {
        mHandle.setLocales(locales);
    }
    
    /**
     * Same as {@link WBEMClient#setProperty(String, String)}, except that
     * {@link #PROP_SCHEMAINFO} with a "name:version" value sets the schema information.
     */
    public void setProperty(String name, String value) {
        // Splits at the first colon: "CIM:2.40.0" gives name "CIM" and version "2.40.0", and
        // "a:b:c" gives "a" and "b:c". A value with no colon makes substring(0, -1) throw
        // StringIndexOutOfBoundsException. This property is never forwarded to the wrapped client.
        if (name.equalsIgnoreCase(PROP_SCHEMAINFO)) {
            setSchemaInformation(
                                     value.substring(
                                                     0,
                                                     value.indexOf(':')),
                                     value.substring(value.indexOf(':') + 1));
        } else {
            mHandle.setProperty(name, value);
        }
    }
 
    /**
     * Same as {@link WBEMClient#createQualifierType(CIMQualifierType)}
     */
    public void createQualifierType(CIMQualifierType<?> value) throws WBEMException{
        mHandle.createQualifierType(value);
    }
    
    /**
     * Same as {@link WBEMClient#modifyQualifierType(CIMQualifierType)}
     */
    public void modifyQualifierType(CIMQualifierType<?> value) throws WBEMException{
        mHandle.modifyQualifierType(value);
    }
    
    /**
     * Sets schema information for this local or remote agent.
     * 
     * @param name Schema name.
     * @param version Schema version.
     */
    public void setSchemaInformation(String name, String version) {
        // Both parts must be non-null before the utils object is changed.
        if((name == null) || (version == null)) {
            throw( new IllegalArgumentException("Schema info can not be null"));
        }
        // Set the schema information
        this.mUtils.setSchemaInformation(name, version);
    }
}
