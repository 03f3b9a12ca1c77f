package com.ws.dmtf.cr;

import com.ws.cim.mof.compiler.CIMMutableClass;
import com.ws.cim.mof.compiler.CIMMutableInstance;
import com.ws.cim.mof.compiler.CIMMutablePragma;
import com.ws.cim.mof.compiler.CIMMutableProperty;
import com.ws.cim.mof.compiler.CIMMutableQualifierType;
import com.ws.cim.mof.compiler.MOFParserHandler;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifierType;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * Parses the CR MOF
 */
class CRMOFParserHandler implements MOFParserHandler {

	/**
	 * Only the most recently processed class and qualifier type are kept; each process call
	 * replaces the previous one.
	 */
	private CIMMutableClass mClass;
	private CIMQualifierType<?> mQualifierType;

	private WBEMClient mClient		= null;					// Client for WBEM connection
	private String mNamespace	= null;					// Namespace to use for MOF cimtypes
	
    CRMOFParserHandler() {
        super();
        mClient = null;
        mNamespace = null;
    }

    /**
     * Creates a MOF parser handler
     *
     * @param pClient A wbemclient connection
     * @param pNamespace A namespace string
     */
    CRMOFParserHandler(WBEMClient pClient, String pNamespace) {
        // Chains to the no-arg constructor first, which nulls both fields, and only then assigns
        // them.
        this();
        mClient = pClient;
        mNamespace = pNamespace;
    }

    /**
     * Does nothing; instance properties are left unchanged.
     *
     * @param pClassName Name of the class
     * @param pProperty The Property
     *
     * @throws WBEMException	never thrown here
     */
    @Override
    public void fixInstanceProperty(String pClassName, CIMMutableProperty pProperty) throws WBEMException {
    }

    /**
     * Returns the CIMClass.
     *
     * @return A java class
     */
    protected CIMClass getCIMClass() {
        // Throws NullPointerException if processClass has not been called yet.
        return mClass.getCIMClass();
    }

    /**
     * Returns the CIMMutableClass.
     *
     * @return A mutable java class
     */
    protected CIMMutableClass getCIMMutableClass() {
        return mClass;
    }

    /**
     * Returns the CIMQualifierType
     *
     * @return Java qualifiertype
     */
    protected CIMQualifierType<?> getCIMQualifierType() {
        return mQualifierType;
    }

    /**
     * No namespace override is provided.
     *
     * @param pNamespace The namespace
     *
     * @return always null
     */
    @Override
    public String getNamespace(String pNamespace) {
    	return null;
    }

    /**
     * Returns the data type of the qualifier type of the given name.
     *
     * @param pQualifierTypeName string name
     *
     * @return The data type, or null if there is no client connection
     *
     * @throws WBEMException
     */
    @Override
    public CIMDataType getQualifierTypeDataType(String pQualifierTypeName) throws WBEMException {
        CIMDataType type = null;

        // Without a client no lookup is made and null is returned. With a client, the qualifier
        // type is read from mNamespace.
        if (mClient != null) {
            // The object path sets only the namespace and the qualifier type name; every other
            // part is null.
            type = mClient.getQualifierType(new CIMObjectPath(null, null, null, mNamespace, pQualifierTypeName, null, null)).getDataType();
        }
        return type;
    }

    /**
     * @throws WBEMException
     */
    @Override
    public void processClass(CIMMutableClass clazz) throws WBEMException {
        mClass = clazz;
    }

    /**
     * @throws WBEMException
     */
    @Override
    public void processInstance(CIMMutableInstance instance) throws WBEMException {
    }

    /**
     * Accepts every pragma.
     *
     * @throws WBEMException
     *
     * @return always true
     */
    @Override
    public boolean processPragma(CIMMutablePragma pragma) throws WBEMException {
       return true;
    }

    @Override
    public void processQualifierType(CIMMutableQualifierType pQualifierType) throws WBEMException {
        mQualifierType = pQualifierType.getCIMQualifierType();
    }
}
