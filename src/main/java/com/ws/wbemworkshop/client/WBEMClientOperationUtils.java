/*
 * Thin wrappers over one WBEMClient handle given at construction: they forward CIM operations and
 * turn the client's iterators into ArrayLists, or read typed values out of instance properties.
 * The list-returning methods read the whole iterator before returning and return null only when
 * the client gave back no iterator. The pull-style methods return the client's EnumerateResponse
 * unchanged, leaving further batches to the caller. The property readers turn conversion failures
 * into a null result instead of an exception.
 */
package com.ws.wbemworkshop.client;

import java.util.ArrayList;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.EnumerateResponse;
import javax.wbem.client.WBEMClient;

/** This class contains util methods to perform client operations
 * 
 */
public class WBEMClientOperationUtils {
    private final WBEMClient mClientHandle;
    
    public WBEMClientOperationUtils(WBEMClient clientHandle) {
        mClientHandle = clientHandle;
    }
    
    /** Method to perform enumerate instances, the include class origin info
     * is ignored.
     * @param path - the object path 
     * @param includeClassOrigin - whether to include class origin
     * @param propertyList - the properties to return
     * @return returns a array list of CIMInstances.
     * @throws WBEMException
     */
    public ArrayList<CIMInstance> performEnumerateInstances(CIMObjectPath path,
            boolean includeClassOrigin, String[] propertyList)

    throws WBEMException {
        CloseableIterator<CIMInstance> results = null;
        results = mClientHandle.enumerateInstances(path, propertyList);

        if (null != results) {
            ArrayList<CIMInstance> resultList = new ArrayList<CIMInstance>();

            // Every result is held in memory, so for a class with 10,000 instances the full list
            // is built before the caller sees any of them.
            while (results.hasNext()) {
                resultList.add(results.next());
            }

            return resultList;
        }

        return null;
    }
    
    /**
     * Same collect-into-a-list pattern over associatorInstances; includeClassOrigin is accepted
     * but not passed on, while propertyList goes through as given.
     */
    public ArrayList<CIMInstance> performAssociatorInstances(
            CIMObjectPath objName,
            java.lang.String assocClass,
            java.lang.String resultClass,
            java.lang.String role,
            java.lang.String resultRole,
            boolean includeClassOrigin,
            java.lang.String[] propertyList)

    throws WBEMException {
        CloseableIterator<CIMInstance> results = null;
        results = mClientHandle.associatorInstances(
                objName,
                assocClass,
                resultClass,
                role,
                resultRole,
                propertyList);

        if (null != results) {
            ArrayList<CIMInstance> resultList = new ArrayList<CIMInstance>();

            while (results.hasNext()) {
                resultList.add(results.next());
            }

            return resultList;
        }

        return null;
    }
    
    /**
     * Filter query, object cap, continueOnError and timeout go to the client as given; the
     * response may carry only a first batch together with context for pulling the rest.
     * includeClassOrigin is not passed on.
     */
    public EnumerateResponse<CIMInstance> performAssociators_openOp(
            CIMObjectPath objectName,
            java.lang.String assocClass,
            java.lang.String resultClass,
            java.lang.String role,
            java.lang.String resultRole,
            boolean includeClassOrigin,
            java.lang.String[] propertyList,
            java.lang.String filterQuery,
            java.lang.String filterQueryLanguage,
            javax.cim.UnsignedInteger32 maximumObjects,
            boolean continueOnError,
            javax.cim.UnsignedInteger32 operationTimeout)
            throws WBEMException,UnsupportedOperationException {

        return (mClientHandle.associators(
                objectName,
                assocClass,
                resultClass,
                role,
                resultRole,
                propertyList,
                filterQuery,
                filterQueryLanguage, 
                maximumObjects, 
                continueOnError,
                operationTimeout));
    }
    
    
    /**
     * Each element is cast to CIMInstance, so an iterator of another type, such as object paths,
     * fails with ClassCastException on its first element.
     */
    public ArrayList<CIMInstance> iteratorToInstanceArrayList(
            CloseableIterator<?> results) {
        ArrayList<CIMInstance> resultList = new ArrayList<CIMInstance>();

        while (results.hasNext()) {
            resultList.add((CIMInstance) results.next());
        }

        return resultList;

    }
    
    public EnumerateResponse<CIMInstance> performGetInstancesWithPath(
            CIMObjectPath name,
            java.lang.String filterQuery,
            javax.cim.UnsignedInteger32 maximumObjects)
            throws WBEMException {
        return (mClientHandle.getInstancesWithPath(
                name,
                filterQuery,
                maximumObjects));
    }

    /**
     * Names are derived by fetching the associated instances with a null property list and keeping
     * only each instance's object path.
     */
    public ArrayList<CIMObjectPath> performAssociatorNames(
            CIMObjectPath objectName,
            java.lang.String assocClass,
            java.lang.String resultClass,
            java.lang.String role,
            java.lang.String resultRole)
    
    throws WBEMException {
        CloseableIterator<CIMInstance> results = null;

        results = mClientHandle.associatorInstances(
                objectName,
                assocClass,
                resultClass,
                role,
                resultRole,
                null);

        if (null != results) {
            ArrayList<CIMObjectPath> resultList = new ArrayList<CIMObjectPath>();

            while (results.hasNext()) {
                CIMInstance instance = results.next();

                resultList.add(instance.getObjectPath());
            }

            return resultList;
        }

        return null;
    }
    

    /**
     * Same approach over referenceInstances: role and resultClass pass through, and each returned
     * association instance is reduced to its object path.
     */
    public ArrayList<CIMObjectPath> performReferenceNames(
            CIMObjectPath objectName,
            java.lang.String role,
            java.lang.String resultClass)
    
    throws WBEMException {
        CloseableIterator<CIMInstance> results = null;

        results = mClientHandle.referenceInstances(objectName, role, resultClass, null);

        if (null != results) {
            ArrayList<CIMObjectPath> resultList = new ArrayList<CIMObjectPath>();

            while (results.hasNext()) {
                CIMInstance instance = results.next();

                resultList.add(instance.getObjectPath());
            }

            return resultList;
        }

        return null;
    }
    
    /**
     * Enumerates full instances with a null property list and keeps only each object path.
     */
    public ArrayList<CIMObjectPath> performEnumerateInstanceNames(
            CIMObjectPath path)

    throws WBEMException {
        CloseableIterator<CIMInstance> results = null;
        results = mClientHandle.enumerateInstances(path, null);

        if (null != results) {
            ArrayList<CIMObjectPath> resultList = new ArrayList<CIMObjectPath>();

            while (results.hasNext()) {
                CIMInstance instance = results.next();

                resultList.add(instance.getObjectPath());
            }

            return resultList;
        }

        return null;
    }

    public CIMInstance performGetInstance(
            CIMObjectPath PathName,
            java.lang.String[] propertyList)
            throws WBEMException {
        return (mClientHandle.getInstance(PathName, propertyList));
    }

    /**
     * OutParams is handed to the client, which fills it with the method's output arguments; the
     * return value is the method's own return value.
     */
    public Object performInvokeMethod(
            CIMObjectPath PathName,
            java.lang.String MethodName,
            javax.cim.CIMArgument<?>[] InParams,
            javax.cim.CIMArgument<?>[] OutParams)
            throws WBEMException {
        return (mClientHandle.invokeMethod(
                PathName,
                MethodName,
                InParams,
                OutParams));
    }

    public void performModifyInstance(CIMInstance instance,
            String[] propertyList)
            throws WBEMException {
        mClientHandle.modifyInstance(instance, propertyList);
    }
    
    /**
     * A missing property, a null value, or a value that is not a String, such as an
     * UnsignedInteger32, all yield null because the cast failure is caught.
     */
    public String getStringPropertyValue(CIMInstance cimInst,
            String propName) {
        String value = null;
        
        CIMProperty<?> prop = cimInst.getProperty(propName);

        if (null != prop) {
            try {
                value = (String) prop.getValue();
            } catch (Throwable e) {
                // If any exception occurs, it mean we could not
                // get value
            }
        }
        return value;
    }

    public void performDeleteInstance(CIMObjectPath PathName)
            throws WBEMException {
        mClientHandle.deleteInstance(PathName);
    }
    /**
     * Accepts either a native UnsignedInteger16 or a String holding a number: "80" becomes 80,
     * while "70000" or "abc" makes the constructor throw and the method returns null.
     */
    public UnsignedInteger16 getUint16PropertyValue(CIMInstance cimInst,
            String propName) {
        UnsignedInteger16 uint16Val = null;
        CIMProperty<?> prop = cimInst.getProperty(propName);

        if (null != prop) {
            if (prop.getValue() instanceof UnsignedInteger16) {
                uint16Val = (UnsignedInteger16) prop.getValue();
            } else {
                try {
                    String strVal = (String) prop.getValue();
                    uint16Val = new UnsignedInteger16(strVal);
                } catch (Throwable e) {

                    // If any exception occurs, it mean we could not
                    // get UINT16_T value
                }
            }
        }
        return uint16Val;
    }
    
    /**
     * Same two-way rule for arrays: a native UnsignedInteger16[] is returned as is, a String[] is
     * converted element by element, and anything else yields null.
     */
    public UnsignedInteger16[] getUint16ArrayPropertyValue(CIMInstance cimInst, String propName) {
        UnsignedInteger16[] uint16aryval = null;

        CIMProperty<?> prop = cimInst.getProperty(propName);

        if (null != prop) {
            if (prop.getValue() instanceof UnsignedInteger16[]) {
                uint16aryval = (UnsignedInteger16[]) prop.getValue();
            } else {
                try {
                    uint16aryval = stringArrayToUInt16Array((String[]) prop.getValue());
                } catch (Throwable e) {
                    // If any exception occurs, it mean we could not
                    // get UINT16_ARRAY_T or UINT16_T value
                }
            }
        }
        return uint16aryval;
    }
    /**
     * A null input returns null. A bad element stops the loop and the exception is swallowed, so
     * {"1","x"} returns a length-2 array holding 1 and then null; no NumberFormatException ever
     * leaves the method.
     */
    public UnsignedInteger16[] stringArrayToUInt16Array(String[] vals) throws
    NumberFormatException {
        UnsignedInteger16[] uint16ArrayVal = null;
        try {
            if (vals != null) {
                uint16ArrayVal = new UnsignedInteger16[vals.length];

                for (int idx = 0; idx < uint16ArrayVal.length; idx++) {
                    uint16ArrayVal[idx] = new UnsignedInteger16(vals[idx]);
                }
            }
        } catch (Exception e) {
            // Ignore exception
        }

        return uint16ArrayVal;
    }
}
