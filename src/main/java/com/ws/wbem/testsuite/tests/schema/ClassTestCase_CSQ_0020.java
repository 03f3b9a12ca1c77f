package com.ws.wbem.testsuite.tests.schema;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCase;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.WAVEClient;
import com.ws.wbem.testsuite.driver.TestCaseImpl;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifier;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/**
 * For every property with a non-null Override qualifier, this checks three things. The value must
 * equal the property name, the superclass must define that property, and the data types must
 * match. References may instead narrow to a subclass.
 */
public class ClassTestCase_CSQ_0020 extends TestCaseImpl implements TestCase {
    /**
     * Every server lookup in this class uses this namespace: the superclass fetch and the class
     * enumeration.
     */
    private static final String INTEROP = "interop";

    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.schema.ClassTestCase_CSQ_0020";

    private static final String OVERRIDE = "Override";

    /**
     * Will take 2 classes and see if they have a relationship.
     * 
     * @param baseClassName
     *            - The name of class to be tested. (where the
     *            property overrides )
     * @param superClassName -
     *            to compare with.
     * @param handle -
     *            A handle to a WAVEClient.
     * @return true - if baseClassName is a class or a subclass of superClassName.
     *         false - if baseClassName is not a class or subclass of superClassName.
     * @throws WBEMException
     */
    
    public static boolean isTypeOf(String baseClassName, String superClassName,
            WAVEClient handle) throws WBEMException
    {
        // Cannot get the information needed from the handle.
        if (handle == null)
        {
            // A null handle gives false without any server call.
            return false;
        }
    
        //Class names are the same
        if (baseClassName.equalsIgnoreCase(superClassName))
        {
            // Names are compared case-insensitively before any server call. For example, "cim_foo"
            // and "CIM_Foo" return true at once.
            return true;
        }
    
        try
        {
            // This walks the classes derived from superClassName. The first case-insensitive name
            // match returns true.
            CloseableIterator deepSecendents = handle.enumerateClasses(
                    new CIMObjectPath(null, null, null, INTEROP,
                            superClassName, null), true, false, true);
            while (deepSecendents.hasNext())
            {
                String className = 
                    ((CIMClass) deepSecendents.next()).getObjectPath().getObjectName();
                if (baseClassName.equalsIgnoreCase(className))
                {
                    return true;
                }
            }
        }
        catch (WBEMException ex)
        {
            // A lookup failure, such as an unknown class name, yields false instead of
            // propagating. The caller then treats it as a type mismatch.
            return false;
        }
    
        return false;
    }
    
    /**
     * The construct for this class.
     */
    public ClassTestCase_CSQ_0020() {
        /*
         * Call super with the resource bundle name. For Test Cases defined for
         * the same object, use of the same resource bundle base name is
         * recommended.
         */
        super(BUNDLE);
    }

    /**
     * No state is held between runs.
     */
    public void cleanup() {
    }

    /**
     * With any style of Override qualifier if the name is the same it is fine.
     */
    public TestCaseResult run(Object objectToTest, CIMClass operatingClass) {
        // Any exception, including the WBEMExceptions thrown below for a broken rule, ends the run
        // as FAIL and stops checking the remaining properties.
        try {
            if (objectToTest instanceof CIMClass) {
                CIMClass clazz = (CIMClass) objectToTest;

                // STEP 1: Get all properties
                CIMClassProperty[] props = clazz.getProperties();
                
                mLog.fine("\tSTEP1:Get all properties (" + 
                        props.length + ").");
                
                for(CIMClassProperty prop: props)
                {
                    //Get the qualifiers of the property.
                    CIMQualifier[] quals = prop.getQualifiers();
                    
                    //STEP 2: Check if property has OVERRIDE qualifier.
                    mLog.fine("\tSTEP2:See if the property \"" + 
                            prop.getName() + "\" has the OVERRIDE " + 
                            "qualifier.");
                    //Now see if they have a qualifier OVERRIDE
                    for(CIMQualifier qual: quals)
                    {
                        //Case has been ignored in method calls.
                        if(qual.getName().equalsIgnoreCase(OVERRIDE))
                        {
                            // A null Override value skips the property. A value that is not a
                            // String throws ClassCastException on the cast below, which the outer
                            // catch reports as FAIL.
                            if(qual.getValue() != null)
                            {
                                //Continue with the test case.
                                //If the property in a subclass is renamed from the property in a superclass, 
                                //then the ‘Override’ qualifier must be defined and populated with the name 
                                //of the property inherited from the superclass.

                                
                                //Get the value of the override.
                                String override = (String) qual.getValue();
                                
                                //STEP 3: Verify the name in the override qualifier and 
                                //          the name of this property is the same.                                
                                mLog.fine("\tSTEP3:Verify that the value of the " + 
                                        "OVERRIDE qualifier(" + 
                                        override + ") is the same as the property name (" + 
                                        prop.getName() + ").");
                                
                                // The comparison ignores case. For property "Name",
                                // Override("name") continues while Override("Caption") throws.
                                if(!override.equalsIgnoreCase(prop.getName()))
                                {
                                    throw new WBEMException(WBEMException.CIM_ERR_INVALID_PARAMETER, 
                                        "When using the " + qual.getName() + " qualifier, " +
                                        "the name must be the same as the parent class.");
                                }
                                
                                // Then see if that property is in the superclass.
                                if(clazz.getSuperClassName() != null)
                                {
                                    //********** Step 4 ***********/
                                    CIMClass superCIMClass =  mHandle.getClass(
                                            new CIMObjectPath(null, null, null, INTEROP, 
                                                    clazz.getSuperClassName(), null), false, true, null);
                                    //Get the property of the same name from the superclass.
                                    CIMClassProperty superCProp = superCIMClass.getProperty(prop.getName());
                                    
                                    //STEP 4: Verify the superclass has the property.
                                    mLog.fine("\tSTEP4:Verify that the property exist in the superclass.");
                                    
                                    // A class without a superclass name skips this block entirely.
                                    // Here, a null means the fetched superclass has no property of
                                    // that name.
                                    if(superCProp == null)
                                    {
                                        throw new WBEMException(
                                            WBEMException.CIM_ERR_INVALID_PARAMETER,
                                            "The property could not be found in the parent class!" +
                                            "When using the " +  qual.getName() + " qualifier," +
                                            " it must override a property of the same signature in" +
                                            "the parent class");
                                    }
                                    
                                    // make sure that datatype is the same.
                                    CIMDataType prop_DataType = prop.getDataType();
                                    
                                    //STEP 5: Verify property has the same data type.  
                                    mLog.fine("\tSTEP5:Verify that the property in the superclass " + 
                                            "has the same data type.");
                                    // A reference type takes the subclass-aware path through isTypeOf
                                    // using the reference class names. Every other type needs
                                    // exact CIMDataType equality.
                                    if (prop.getDataType().
                                            getType() == CIMDataType.REFERENCE )
                                    {
                                        //A reference may point to a subclass of the
                                        //superclass property's reference class.
                                        if(!ClassTestCase_CSQ_0020.isTypeOf(
                                                prop_DataType.getRefClassName(), 
                                                superCProp.getDataType().getRefClassName(),
                                                mHandle))
                                        {
                                            throw new WBEMException(
                                                WBEMException.CIM_ERR_INVALID_PARAMETER,
                                                "When using the " + qual.getName() + " qualifier, " +
                                                "the name, data type or signature must not be modified.\n" +
                                                clazz.getName() + "." + prop.getName() + 
                                                " has datatype: " + prop.getDataType() + 
                                                "\n" + 
                                                superCIMClass.getName() + "." + 
                                                superCProp.getName() + " has datatype: " + 
                                                superCProp.getDataType() + 
                                                "\n This is not the same class or a subclass" +
                                                " of the parent.");
                                        }
                                    }
                                    else if(!prop_DataType.equals(superCProp.getDataType()))
                                    {
                                        // Exact equality is required, so for example a uint16
                                        // property overriding a uint32 one is rejected here.
                                        throw new WBEMException(
                                                WBEMException.CIM_ERR_INVALID_PARAMETER, 
                                                "When using the " + qual.getName() + " qualifier, " +
                                                "the name, data type or signature must not be modified.\n" +
                                                clazz.getName() + "." + prop.getName() + " has datatype: " + 
                                                prop.getDataType() + "\n" + 
                                                superCIMClass.getName() + "." + superCProp.getName() + 
                                                " has datatype: " + superCProp.getDataType());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Two FAIL entries are written: the ID, then the exception text, which carries the
            // rule message built above.
            mLog.log(LogLevel.FAIL, getID());
            mLog.log(LogLevel.FAIL, e.toString());
            return null;
        }
        // pass.
        mLog.log(LogLevel.PASS, getID());
        // Reached only when no exception was thrown for any property.
        return null;
    }
}
