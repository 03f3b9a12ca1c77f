package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;

/**
 * This test case cover the different forms of {@link EnumerateInstances} operation without property list.
 * 
 *
 */
public class EnumerateInstancesTestCase_001 extends OperationSourceInstanceTestCase {
    
    /**
     * Message resource bundle name
     */
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.EnumerateInstancesTestCase_001";
    
    /**
     * Property list
     */
    private final String[] PROPERTY_LIST = null;
    
    /**
     * Expected exception to be thrown when the operation is being performed
     */
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;
    
    /**
     * Create an instance of this class.
     */
    public EnumerateInstancesTestCase_001() {
        
        // BUNDLE goes to the base class. Every ACTION_ and RESULT_ key used below must exist in
        // that bundle.
        super(BUNDLE);
    }
    
    /**
     * Perform the test case logic
     * 
     * @param res
     *            the {@link TestCaseResult} object
     * @param instance
     *            the {@link CIMInstance} object
     */
    protected void run(TestCaseResult res, CIMInstance instance) {
        
        OperationsUtils clsUtils = new OperationsUtils(mHandle, mLog);
        // The result starts at PASS. The later checks run only while it stays PASS.
        res.setResult(TestResult.PASS);
        
        try {
            
            // Verify the length of instances array
            ArrayList<CIMInstance> instances = clsUtils.stepVerifyEnumerateInstances(res,
                    instance,
                    PROPERTY_LIST,
                    mClass,
                    EXPECTED_EXCEPTION,
                    mResourceBundleHandle.getString("ACTION_PERFORM_ENUMERATE_INSTANCES"),
                    mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE"));
            
            // Duplicates are checked first, then the count is compared with
            // EnumerateInstanceNames, and then each instance is checked alone. Nothing runs after
            // a failed enumeration or an empty one.
            if (res.getResult() == TestResult.PASS && instances.size() > 0) {
                
                // Verify the instances array does not contain duplicate elements
                clsUtils.stepVerifyNoDuplicateInstanceObjectPaths(res, instances);
                
                // Perform EnumerateInstanceNames
                verifyWithEnumerateInstancesName(res, clsUtils, instance, instances);
                
                // Verify each instance
                for (CIMInstance instance2 : instances) {
                    
                    // Each returned instance must be retrievable through GetInstance using the
                    // same null property list and mClass.
                    clsUtils.stepVerifyInstanceWithGetInstance(res, instance2, PROPERTY_LIST, mClass, EXPECTED_EXCEPTION);
                    
                    // Verify each instance does not contain any duplicate properties
                    clsUtils.stepVerifyNoDuplicateProperties(res, instance2);
                    
                    // This check runs on every instance, even if an earlier check on that instance
                    // failed.
                    clsUtils.stepVerifyValidInstanceObjectPathValues(res, instance2);
                }
            }
            
        } catch (Throwable t) {
            
            // Any Throwable becomes a failed step with its text, and the whole result is set to
            // FAIL.
            TestCaseStep step = new TestCaseStep();
            step.setResponse(t.toString());
            res.addStep(step);
            step.setResult(TestResult.FAIL);
            res.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, t.toString());
        }
    }
    
    /**
     * Perform EnumerateInstanceNames to verify that EnumerateInstances return all instances enumerated from
     * EnumerateInstanceNames
     * 
     * @param res
     *            the TestCaseResult object
     * @param clsUtils
     *            the OperationsUtils object
     * @param instance
     *            the CIMInstance object
     * @param instances
     *            the actual CIMInstance objects returned from EnumerateInstances()
     */
    private void verifyWithEnumerateInstancesName(TestCaseResult res,
            OperationsUtils clsUtils,
            CIMInstance instance,
            ArrayList<CIMInstance> instances) {
        
        // The step is added to res before the operation runs, so it is listed in order even when
        // the enumeration fails.
        TestCaseStep step = new TestCaseStep();
        res.addStep(step);
        
        String action = mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCES_VIA_ENUMERATE_INSTANCE_NAMES");
        step.setAction(action);
        mLog.info(action);
        
        // The names are enumerated from a keyless copy of the source instance's path, which covers
        // the class rather than the one keyed instance.
        CIMObjectPath originalObjectPath = instance.getObjectPath();
        
        // Create a new object path, with the key-binding list equals null
        CIMObjectPath objectPath = new CIMObjectPath(originalObjectPath.getScheme(),
                originalObjectPath.getHost(),
                originalObjectPath.getPort(),
                originalObjectPath.getNamespace(),
                originalObjectPath.getObjectName(),
                null,
                originalObjectPath.getXmlSchemaName());
        
        ArrayList<CIMObjectPath> objectPaths = clsUtils.performEnumerateInstanceNames(step,
                objectPath,
                mClass,
                EXPECTED_EXCEPTION);
        
        CIMObjectPath[] objectPaths2 = null;
        
        TestResult result = step.getResult();
        String failedReason;
        
        // A failed name enumeration keeps the step's own FAIL, and objectPaths is not read.
        if (result == TestResult.FAIL) {
            
            failedReason = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCE_NAMES_FAIL");
            
        } else {
            
            // Only counts are compared. Four instances and four names pass even if they refer to
            // different instances.
            if (instances.size() != objectPaths.size()) {
                
                result = TestResult.FAIL;
                // The message receives the instance count and the name list as trimmed text.
                failedReason = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_VIA_ENUMERATE_INSTANCE_NAMES_FAIL"),
                        instances.size(),
                        TestCaseLibs.arrayToString(objectPaths).trim());
                
            } else {
                
                result = TestResult.PASS;
                failedReason = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_VIA_ENUMERATE_INSTANCE_NAMES_PASS"),
                        instances.size(),
                        TestCaseLibs.arrayToString(objectPaths).trim());
            }
        }
        
        // The result chosen above reaches the step and res only through this call.
        clsUtils.setTestResultLog(res, step, result, failedReason);
    }
}
