package com.ws.wave.testcase;

import com.ws.utilities.Base64;
import com.ws.utilities.wbem.ValueHelper;
import com.ws.wave.configuration.SchemaRegistry;
import com.ws.wbem.CloseableAddableIterator;
import com.ws.wbem.jserver.ProviderClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger8;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * Utility class for looking up classes in the schema repository and
 * fixing the data types of instances and object paths.
 */
class CIMUtils 
{    
    private String mSchemaName;
    private String mSchemaVersion;
    
    /**
     * One handle is shared by every CIMUtils. The constructor creates it only while the field is
     * null, so close() on any instance closes it for all of them.
     */
    private static WBEMClient mRepositoryHandle;
    private SchemaRegistry mRepository;
    private Logger mLog;
    /**
     * Name of the qualifier that marks a property whose string value holds base64 encoded octets.
     */
    private static String OCTET_STRING="OctetString";
    /**
     * Qualifier type fetched in setSchemaInformation to check that the schema namespace can be
     * read.
     */
    private static String CQTN_ASSOCIATION = "Association";
    
    /**
     * Constructor to create a CIMUtils.
     * Sets up the schema registry and the shared repository handle.
     * @throws WBEMException if the repository cannot be set up
     */
    private CIMUtils() throws WBEMException 
    {
        try 
        {
            mLog = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
            mLog.info("Creating Schema Registry.");
            mRepository = new SchemaRegistry();
            // This is a JVM-wide system property, so it stays set for all code in the process
            // after the first CIMUtils is built.
            System.setProperty("passAllProviderCheck","true");
            
            // The check and the creation share the class lock, so constructors running at the same
            // time build only one shared handle.
            synchronized (CIMUtils.class) 
            {
                if (null == mRepositoryHandle) 
                {
                    mRepositoryHandle = new ProviderClient(mRepository.getRepositoryLocation());
                }
            }
        } 
        catch (Exception e) 
        {
            // Any failure, including one from SchemaRegistry, reaches callers only as
            // CIM_ERR_FAILED plus the original message text.
            throw new WBEMException(WBEMException.CIM_ERR_FAILED,"Caught exception setting up Repository - " + e.getMessage());
        }
    }
    
    /**
     * Constructor to create a CIMUtils for the given schema.
     * @param p_schemaName the schema name
     * @param p_schemaVersion the schema version
     * @throws WBEMException if the repository cannot be set up
     */
    protected CIMUtils(String p_schemaName, String p_schemaVersion) throws WBEMException
    {
        this();
        // The schema must be set before any lookup, because every namespace lookup reads
        // mSchemaName and mSchemaVersion.
        setSchemaInformation(p_schemaName,p_schemaVersion);
    }
    
    protected void close()
    {
        // The handle is shared: once closed it is dropped, so the next CIMUtils opens a new one.
        synchronized (CIMUtils.class)
        {
            if (null != mRepositoryHandle)
            {
                mRepositoryHandle.close();
                mRepositoryHandle = null;
            }
        }
    }
    
    /**
     * Convert a a base64 string encoding of an unsigned int 8 array
     * to an array of UINT8 objects.
     * @param base64Octets the base 64 encoded string
     * @return UnsignedInteger8[] an array of UINT8 objects
     */
    private UnsignedInteger8[] convertUINT8Octet(String base64Octets)
    {
        // A null input gives a null result, not an empty array.
        UnsignedInteger8 uInts[] = null;
        if ( base64Octets != null)
        {
            // String had the value of the Base64 encoded parameter
            byte bytes[] = Base64.decode(base64Octets);
            
            ArrayList<UnsignedInteger8> list = new ArrayList<UnsignedInteger8>();
            for (byte aByte : bytes)
            {
                // The mask turns the signed byte into 0..255, e.g. byte -1 becomes 255 rather than
                // a negative value outside the unsigned range.
                list.add(new UnsignedInteger8(new Integer(aByte & 0x00FF).shortValue()));
            }
            
            uInts = list.toArray(new UnsignedInteger8[list.size()]);
        }
        
        return uInts;
    }
    
    /**
     * Enumerate the classes for the current schema namespace.
     * @param p_className the string name of a superclass (null for top level classes)
     * @return A CloseableIterator containing the classes for the namespace
     * @throws WBEMException If something goes wrong.
     */
    protected CloseableIterator<CIMClass> enumerateClasses(String p_className )  throws WBEMException
    {
        CIMObjectPath objectPath;
        
        // The namespace comes from the current schema name and version, so setSchemaInformation
        // must have succeeded first.
        String namespace = mRepository.getNamespace(mSchemaName, mSchemaVersion);
        objectPath = new CIMObjectPath(null,null,null,namespace,p_className,null);
        return mRepositoryHandle.enumerateClasses(objectPath, true, false, true);
    }

    /**
     * Will fix the CIMObjectPath so that all properties are typed according
     * to there types in the class.
     * @param p_cimObjectPath the ObjectPath to be fixed
     * @param cimClass  The class they should be from
     */
    private CIMObjectPath fixCIMObjectPathDataTypes( CIMObjectPath p_cimObjectPath, CIMClass cimClass, String p_namespace)  
                                                                                                               throws WBEMException
    {
        // Rebuilds the path with each key typed as its class property. Keys the class does not
        // declare pass through unchanged, and a null key name aborts the whole path.
        if (null == p_cimObjectPath)
        {
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, "Cannot fix CIMObjectPath DataType, specified CIMObjectPath contain a null key property list");
        }
        
        if (null == cimClass)
        {
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, "Cannot fix CIMObjectPath DataType, specified CIMClass is null");
        }
        
        CIMProperty keyProperties[] = p_cimObjectPath.getKeys();
        ArrayList<CIMProperty<?>> newKeyProperties = new ArrayList<CIMProperty<?>>();
        
        for (CIMProperty keyProperty : keyProperties)
        {
            String keyPropertyName = keyProperty.getName();
            
            if (null == keyPropertyName)
            {
                throw new WBEMException(WBEMException.CIM_ERR_FAILED, "Cannot fix CIMObjectPath DataType, specified CIMObjectPath contain a key property with a name");
            }
            
            // A key with no matching class property keeps its original type and value.
            CIMProperty fixedKeyProperty = keyProperty;
            CIMClassProperty classProperty = cimClass.getProperty(keyPropertyName);
            
            if (null != classProperty)
            {
                fixedKeyProperty = fixPropertyDataType(keyProperty, classProperty, cimClass.getName(),cimClass);
            }
            newKeyProperties.add(fixedKeyProperty);
        }
        
        // Only the key list is replaced; scheme, host, port, namespace, object name and XML schema
        // name are copied from the input path.
        return new CIMObjectPath(p_cimObjectPath.getScheme(),p_cimObjectPath.getHost(),p_cimObjectPath.getPort(),p_cimObjectPath.getNamespace(),
                                  p_cimObjectPath.getObjectName(),newKeyProperties.toArray(new CIMProperty[newKeyProperties.size()]),p_cimObjectPath.getXmlSchemaName());
    }

    /**
     * A null iterator gives an empty result. The class is, in order, p_cimClassName, the path's
     * own object name, then defaultCIMClass. Paths with no class found are returned unchanged with
     * a warning.
     */
    protected CloseableIterator<CIMObjectPath> fixCIMObjectPathDataTypes(Iterator<CIMObjectPath> p_iterator,String p_cimClassName, String p_namespace, CIMClass defaultCIMClass)  throws WBEMException
    {
        // The fixed paths are collected in a list and returned in a new iterator.
        ArrayList fixedObjectPaths = new ArrayList();;
        CIMObjectPath tempCIMObjectPath;
        
        if (null != p_iterator)
        {
            while (p_iterator.hasNext())
            {
                try
                {
                    tempCIMObjectPath = p_iterator.next();
                }
                catch (Throwable e)
                {
                    // An element whose next() throws is dropped without any log entry.
                    continue;
                }
                
                if (tempCIMObjectPath != null)
                {
                    String className = p_cimClassName;
                    
                    if ( null == p_cimClassName || p_cimClassName.length() == 0)
                    {
                        className = tempCIMObjectPath.getObjectName();
                    }
                    
                    CIMClass tempCIMClass = getCIMClass(className);
    
                    if (null == tempCIMClass && null != defaultCIMClass)
                    {
                        tempCIMClass = defaultCIMClass;
                    }
                    
                    if (null != tempCIMClass)
                    {
                        fixedObjectPaths.add(fixCIMObjectPathDataTypes(tempCIMObjectPath,tempCIMClass, p_namespace));
                    }
                    else
                    {
                        mLog.log(Level.WARNING, "Class " + className + " was not found in repository.  The instance name:\n\t " + tempCIMObjectPath +
                                "\nwill be returned with all string data types");
                        
                        fixedObjectPaths.add(tempCIMObjectPath);
                    }
                }
            }
        }
    
        return new CloseableAddableIterator(fixedObjectPaths);
    }

    
    /**
     * Fixes the keys of  CIMObjectPaths created by the instance names of the 
     * instances contains in the specified iterator
     * @param p_iterator specified Iterator of Instances
     * @param p_cimClassName the class of the instances contained in the iterator of null if mlutiple classes are possible
     * @param p_namespace the namespace of the instances in the Iterator
     * @param defaultCIMClass the default class to use if p_cimClassName and instance specific names are null
     * @return A CImObjectPath containing the correct properties
     * @throws WBEMException
     */
    protected CloseableIterator<CIMObjectPath> fixInstanceCIMObjectPaths(Iterator<CIMInstance> p_iterator,String p_cimClassName, String p_namespace, CIMClass defaultCIMClass)  throws WBEMException
    {
        // The fixed paths are collected in a list and returned in a new iterator.
        ArrayList<CIMObjectPath> fixedCIMObjectPaths = new ArrayList<CIMObjectPath>();;
        CIMInstance tempInstance;
        CIMProperty keyProperties[];
        
        if (null != p_iterator)
        {
            while (p_iterator.hasNext())
            {
                // Cleared so a value from the previous pass cannot be reused when next() fails.
                tempInstance = null;
                
                try
                {
                    tempInstance = p_iterator.next();
                }
                catch (Throwable e)
                {
                    continue;
                }
                
                if (tempInstance != null)
                {
                    String className = p_cimClassName;
                    
                    if ( null == p_cimClassName || p_cimClassName.length() == 0)
                    {
                        className = tempInstance.getClassName();
                    }
                    
                    CIMClass tempCIMClass = getCIMClass(className);
    
                    if (null == tempCIMClass && null != defaultCIMClass)
                    {
                        tempCIMClass = defaultCIMClass;
                    }
                    
                    if (null != tempCIMClass)
                    {
                        keyProperties = null;
                        CIMClassProperty classKeys[] = tempCIMClass.getKeys();
                        
                        if (null != classKeys)
                        {
                            // Sized to the class key count. The loop below either fills every slot
                            // or discards the array, so a stored path never has null key slots.
                            keyProperties = new CIMProperty[classKeys.length];
                            CIMProperty keyProperty;
                            int count = 0;
                            
                            // Fill in instance property for key property
                            
                            // Look in all the keys and find the corresponding
                            //   property value in the instance.
                            for (CIMClassProperty classProperty : classKeys)
                            {
                                keyProperty = tempInstance.getProperty(classProperty.getName());
                                
                                // if keyProperty is null, then we could not find
                                //   a corresponding property in the instance for
                                //   the key property in the class... There is
                                //   something wrong.  No path is added for
                                //   this instance.
                                if (null != keyProperty)
                                {
                                    // References are resolved against defaultCIMClass here, not
                                    // against the class found for this instance.
                                    keyProperties[count++] = fixPropertyDataType(keyProperty,classProperty,className,defaultCIMClass);
                                }
                                else
                                {
                                    mLog.log(Level.WARNING, "The key property \"" + classProperty.getName() + "\" was not found in the instance for class \"" +
                                            className + "\".\n" + tempInstance.getObjectPath() + "will be returned without any keys");
                                    keyProperties = null;
                                    break;
                                }
                            }
                            
                            // When keyProperties is null, one key was missing and this instance
                            // yields no path at all. The same holds when the class reports null
                            // keys.
                            if (null != keyProperties)
                            {
                                CIMObjectPath instanceCIMObjectPath = tempInstance.getObjectPath();
                                // Create Model Path using fixed up properties
                                fixedCIMObjectPaths.add(new CIMObjectPath(instanceCIMObjectPath.getScheme(),instanceCIMObjectPath.getHost(), instanceCIMObjectPath.getPort(),
                                                                          instanceCIMObjectPath.getNamespace(),instanceCIMObjectPath.getObjectName(),keyProperties, instanceCIMObjectPath.getXmlSchemaName()));
                            }
                        }
                    }
                    else
                    {
                        mLog.log(Level.WARNING, "Class " + className + " was not found in repository.  The instance name:\n\t " + tempInstance.getObjectPath() +
                                                "\nwill be returned without any keys");

                        // With no class available, the instance's own path is kept as it is.
                        fixedCIMObjectPaths.add(tempInstance.getObjectPath());
                    }
                }
            }
        }
    
        return new CloseableAddableIterator(fixedCIMObjectPaths);
    }
    
    /**
     * Fix the DataTypes of the properties in the specified CIMINstance. Ensure
     * the Value of each property is in the proper type for its defined type.
     * @param p_instance to be fixed
     * @param p_cimClass  The class they should be from
     * @param p_namespace The namespace of the instance
     */
    protected CIMInstance fixInstanceDataTypes(CIMInstance p_instance, CIMClass p_cimClass, String p_namespace)
    {
        // All three arguments are required. p_namespace is only checked for null and not used
        // after that.
        if (null == p_instance)
        {
            throw new IllegalArgumentException("Specified Instance is null");
        }
        
        if (null == p_namespace)
        {
            throw new IllegalArgumentException("Specified Namespace is null");
        }
        
        if (null == p_cimClass)
        {
            throw new IllegalArgumentException("Specified Class is null");
        }

        CIMObjectPath instanceCIMObjectPath = p_instance.getObjectPath();
        ArrayList<CIMProperty> keyProperties = new ArrayList<CIMProperty>();
        ArrayList<CIMProperty> allProperties = new ArrayList <CIMProperty>();
        CIMProperty instanceProperties[] = p_instance.getProperties();
        
        // The output lists class properties in class declaration order, then the instance
        // properties the class does not declare. allProperties receives every property, keys
        // included.
        for (CIMClassProperty classProperty : p_cimClass.getProperties())
        {
            CIMProperty tempProperty = null;
            String name = classProperty.getName();
            
            if (null != name)
            {
                CIMProperty instanceProperty = p_instance.getProperty(name);
                
                if (null != instanceProperty)
                {
                    tempProperty = fixPropertyDataType(instanceProperty,classProperty,p_cimClass.getName(),p_cimClass);
                    
                    // Only keys present in the instance reach the path, so a class key missing
                    // from the instance is simply absent from modifiedObjectPath.
                    if ( classProperty.isKey() )
                    {
                        keyProperties.add(tempProperty);
                    }
                }
                else
                {
                    // A class property absent from the instance is added with a null value, the
                    // class data type and the class key flag.
                    tempProperty = new CIMProperty(classProperty.getName(),classProperty.getDataType(),null, classProperty.isKey());
                }
                
                if (null != tempProperty)
                {
                    allProperties.add(tempProperty);
                }
            }
        }
        
        for ( CIMProperty instanceProperty : instanceProperties )
        {
            String name = instanceProperty.getName();
            
            // An instance property unknown to the class keeps its original type and value.
            if ( null != name && null == p_cimClass.getProperty(name) )
            {
                allProperties.add(instanceProperty);
            }
        }
        
        // The zero-length array serves only as the element type for toArray.
        CIMProperty[] temp = new CIMProperty[0];
        CIMProperty[] instanceKeys = keyProperties.toArray(temp);
        CIMProperty[] newInstanceProperties = allProperties.toArray(temp);
        
        CIMObjectPath modifiedObjectPath = new CIMObjectPath(instanceCIMObjectPath.getScheme(),instanceCIMObjectPath.getHost(), instanceCIMObjectPath.getPort(),
                                                             instanceCIMObjectPath.getNamespace(), instanceCIMObjectPath.getObjectName(), instanceKeys,
                                                             instanceCIMObjectPath.getXmlSchemaName());
        
        return new CIMInstance(modifiedObjectPath, newInstanceProperties);
    }
    
    /**
     * Fix the DataTypes of the properties in the specified CIMINstance. Ensure
     * the Value of each property is in the proper type for its defined type. The correct
     * type will be determined using the specified class name, or the default CIMClass specified
     * @param p_instance to be fixed
     * @param p_cimClassName  The name of the class they should be from
     * @param p_namespace The namespace of the instance
     * @param p_defaultCIMClass  The default class of any specific name can not be found
     */
    protected CIMInstance fixInstanceDataTypes(CIMInstance p_instance, String p_cimClassName, String p_namespace, CIMClass p_defaultCIMClass)
    {
        CIMInstance newCIMInstance = p_instance;
        String className = p_cimClassName;
        
        // An empty string is not treated as missing here, unlike in the iterator methods above.
        if (null == className)
        {
            className = p_instance.getClassName();
            
            if (null == className)
            {
                throw new IllegalArgumentException("Specified class name is null");
            }
        }
        
        CIMClass instanceCIMClass = getCIMClass(className);
        
        if (null == instanceCIMClass)
        {
            instanceCIMClass = p_defaultCIMClass;
        }
        
        // With neither a named class nor a default, the input instance itself is returned
        // unchanged.
        if (null == instanceCIMClass )
        {
            mLog.log(Level.WARNING, "Class " + p_instance.getClassName() + " was not found in repository.  The instance:\n\t " + p_instance.getObjectPath() +
                                    "\nwill be returned with all string data types");
        }
        else
        {
            newCIMInstance = fixInstanceDataTypes(p_instance,instanceCIMClass,p_namespace);
        }
        
        return newCIMInstance;
    }
    
    /**
     * Fix the DataTypes of the properties in the specified CIMINstances. Ensure
     * the Value of each property is in the proper type for its defined type. The correct
     * type will be determined using the specified class name, or the default CIMClass specified
     * @param p_instanceIterator Iterator containing the CIMInstances to be fixed
     * @param p_cimClassName "the name of a class which the instances are from, or null of instances are from mulitple classes
     * @param p_namespace The namespace of the instance
     * @param defaultCIMClass the class to be used if p_cimClassName and instance specific name are null
     * @return CloseableIterator containing fixed objects
     * @throws WBEMException 
     */
    protected CloseableIterator<CIMInstance> fixInstanceDataTypes(CloseableIterator<?> p_instanceIterator, String p_cimClassName,String p_namespace, CIMClass defaultCIMClass) throws WBEMException
    {
        // A null iterator is an error here, whereas the path methods above return an empty result
        // for it.
        if (null == p_instanceIterator)
        {
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, "Can not fix instance DataType on iterator, Specified iterator is null");
        }

        ArrayList<CIMInstance> fixedCIMInstances = new ArrayList<CIMInstance>();
        
        while (p_instanceIterator.hasNext())
        {
            // Every element must be a CIMInstance; any other type throws ClassCastException out of
            // this method. Null elements are skipped.
            CIMInstance cimInstance = (CIMInstance)p_instanceIterator.next();
            
            if (cimInstance != null)
            {
                fixedCIMInstances.add(fixInstanceDataTypes(cimInstance,p_cimClassName,p_namespace,defaultCIMClass));
            }
        }
        
        return new CloseableAddableIterator(fixedCIMInstances);
    }
    

     /**
      * Will fix the propertyDatatype setting the Value of each property is in the proper type for its defined type. 
      * @param propertyToFix the property whose DataType is to be fixed
      * @param classProperty the expected DataType for the present classname
      * @param className the current class name
      * @param cimClass  The current class
     */
    private CIMProperty<?> fixPropertyDataType(CIMProperty<?> propertyToFix, CIMClassProperty<?> classProperty, String className, CIMClass cimClass)
    {
        // The checks run in order: an OctetString qualifier on a UINT8 property comes first, then
        // reference types, then a general conversion. The name and key flag always come from the
        // class property.
        if (null == propertyToFix)
        {
            throw new IllegalArgumentException("Instance property is null");
        }
        
        if (null == classProperty)
        {
            throw new IllegalArgumentException("Class property is null");
        }
        
        if (null == classProperty.getDataType())
        {
            throw new IllegalArgumentException("Class property has null data type");
        }
        
                
        Object propertyToFixValue = propertyToFix.getValue();
        Object newValue = propertyToFixValue;
        CIMDataType dataType = classProperty.getDataType();
        
        try
        {
            if ( null != classProperty.getQualifier(OCTET_STRING) && null != classProperty.getDataType() && classProperty.getDataType().getType() == CIMDataType.UINT8)
            {
                // A value that is not a String throws ClassCastException, which the outer catch
                // turns into a string-typed property.
                newValue = convertUINT8Octet((String)propertyToFixValue);
            }
            else if (null != dataType.getRefClassName())
            {
                CIMObjectPath tempObjectPath = (CIMObjectPath)propertyToFixValue;
    
                try
                {
                    // The referenced path names its own class. When that class cannot be found,
                    // cimClass is used to type its keys.
                    CIMClass propertyCIMClass = getCIMClass(tempObjectPath.getObjectName());
                    
                    if (null == propertyCIMClass)
                    {
                        propertyCIMClass = cimClass;
                    }
                    // On failure newValue keeps the original reference and dataType stays the
                    // reference type, so nothing is logged.
                    newValue = fixCIMObjectPathDataTypes(tempObjectPath,propertyCIMClass,tempObjectPath.getNamespace());
                }
                catch (Throwable e)
                {
                    // If the reference cannot be fixed, keep the value as it
                    // was read from the instance.
                }
            }
            else
            {
                if (classProperty.getDataType().isArray())
                {
                    if (null == propertyToFixValue)
                    {
                        // A null array value becomes an empty String array before conversion.
                        propertyToFixValue = new String[0];
                    }
                    else if ( !propertyToFix.getDataType().isArray())
                    {
                        // A scalar in an array-typed class property is wrapped as a one-element
                        // array. This assumes it is a String; any other type raises
                        // ClassCastException, caught below.
                        ArrayList<String> list = new ArrayList<String>();
                        list.add((String)propertyToFixValue);
                        propertyToFixValue = list.toArray(new String[list.size()]);
                    }
                }
                newValue = ValueHelper.typeConvert(classProperty.getDataType(),propertyToFixValue);
            }
        }
        catch (Throwable e)
        {
            mLog.warning("Caught exception converting value of property \"" + propertyToFix.getName() + "\" in class \"" + className + "\".\n" + e);
            
            // newValue still holds the original instance value here, so a failed conversion
            // returns that value typed as STRING.
            dataType = CIMDataType.STRING_T;
        }
        
        return new CIMProperty(classProperty.getName(),dataType,newValue,classProperty.isKey());
    }
    
    /**
     * Get the class from the repository.
     * @param p_className the string name of the class.
     * @return CIMClass the class requested, or null if it cannot be retrieved.
     */
    protected CIMClass getCIMClass(String p_className)
    {
        // Returns null both when the class does not exist and when the lookup fails, so callers
        // cannot tell those cases apart.
        CIMClass cimClass = null;
        CIMObjectPath objectPath = null;
        
        try
        {
            String namespace = mRepository.getNamespace(this.mSchemaName,this.mSchemaVersion);
            objectPath = new CIMObjectPath(null,null,null,namespace,p_className,null);
            cimClass = mRepositoryHandle.getClass(objectPath,false,true);        
        }
        catch ( Exception e )
        {
            cimClass = null;
        }

        return cimClass;
    }
    
    /**
     * Both arguments must be non-null. The fields are assigned before the namespace check, so a
     * failed check still leaves the new schema in place.
     */
    protected void setSchemaInformation(String p_schemaName, String p_schemaVersion)
    {
        if ( null != p_schemaName && null != p_schemaVersion )
        {
            this.mSchemaName = p_schemaName;
            this.mSchemaVersion = p_schemaVersion;
            mRepository.getNamespace(this.mSchemaName,this.mSchemaVersion);
            
            try
            {
                String namespace = mRepository.getNamespace(this.mSchemaName,this.mSchemaVersion);
                CIMObjectPath objectPath = new CIMObjectPath(null,null,null,namespace,CQTN_ASSOCIATION,null);
                // Fetching the Association qualifier type checks that the schema namespace can be
                // read. Any WBEMException is rethrown as IllegalArgumentException.
                mRepositoryHandle.getQualifierType(objectPath);
            }
            catch (WBEMException e)
            {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
        else
        {
            throw new IllegalArgumentException("Schema info can not be null");
        }
    }
}
