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
 * This test case cover the different forms of {@link EnumerateInstanceNames} operation.
 * 
 *
 */
public class EnumerateInstanceNamesTestCase_001 extends OperationSourceInstanceTestCase {
    
    /**
     * Message resource bundle name
     */
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.EnumerateInstanceNamesTestCase_001";
    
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
    public EnumerateInstanceNamesTestCase_001() {
        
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
        // The result starts at PASS. The cross-check and per-path checks run only while it stays
        // PASS.
        res.setResult(TestResult.PASS);
        
        try {
            
            // Create a new object path, with the key-binding list equals to null
            CIMObjectPath originalObjectPath = instance.getObjectPath();
            // This copies the source path with null key bindings, keeping scheme, host, port,
            // namespace, class name and schema. That keyless class path is what
            // verifyWithEnumerateInstances enumerates.
            CIMObjectPath objPath = new CIMObjectPath(originalObjectPath.getScheme(),
                    originalObjectPath.getHost(),
                    originalObjectPath.getPort(),
                    originalObjectPath.getNamespace(),
                    originalObjectPath.getObjectName(),
                    null,
                    originalObjectPath.getXmlSchemaName());
            
            // Perform EnumerateInstanceNames
            ArrayList<CIMObjectPath> objectPaths = clsUtils.stepVerifyEnumerateInstanceNames(res,
                    instance,
                    mClass,
                    EXPECTED_EXCEPTION,
                    mResourceBundleHandle.getString("ACTION_PERFORM_ENUMERATE_INSTANCE_NAMES"),
                    mResourceBundleHandle.getString("ACTION_VERIFY_WITH_GETINSTANCE"));
            
            // Nothing further runs unless EnumerateInstanceNames passed and returned at least one
            // path.
            if (res.getResult() == TestResult.PASS && objectPaths.size() > 0) {
                
                // Verify the objectPaths list does not contain duplicate elements
                clsUtils.stepVerifyNoDuplicateObjectPaths(res, objectPaths);
                
                // Perform EnumerateInstances
                verifyWithEnumerateInstances(res, clsUtils, objPath, objectPaths);
                
                // Verify each ObjectPath
                for (CIMObjectPath p : objectPaths) {
                    
                    // The CIMObjectPath returned must be able to be directly used in other wbem operations (except
                    // operations that use WQL queries)
                    clsUtils.stepVerifyObjectPathWithGetInstance(res, p, PROPERTY_LIST, mClass, EXPECTED_EXCEPTION);
                    
                    // Verify the ObjectPath value is valid
                    clsUtils.stepVerifyValidObjectPathValues(res, p);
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
     * Perform EnumerateInstances to verify that EnumerateInstanceNames return all instances enumerated from
     * EnumerateInstances
     * 
     * @param res
     *            the TestCaseResult object
     * @param clsUtils
     *            the OperationsUtils object
     * @param originalObjectPath
     *            the object path to enumerate
     * @param originalObjectPath2
     *            the object paths returned from EnumerateInstanceNames
     */
    private void verifyWithEnumerateInstances(TestCaseResult res,
            OperationsUtils clsUtils,
            CIMObjectPath originalObjectPath,
            ArrayList<CIMObjectPath> originalObjectPath2) {
        
        // The step is added to res before the operation runs, so it is listed in order even when
        // the enumeration fails.
        TestCaseStep step = new TestCaseStep();
        res.addStep(step);
        
        String action = mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCES_VIA_ENUMERATE_INSTANCE");
        step.setAction(action);
        mLog.info(action);
        
        ArrayList<CIMInstance> instances = null;
        
        // PROPERTY_LIST is null, so full instances are requested, although only their count is
        // used below.
        instances = clsUtils.performEnumerateInstances(step, originalObjectPath, PROPERTY_LIST, mClass, EXPECTED_EXCEPTION);
        
        TestResult result = step.getResult();
        String failedReason;
        
        // A failed enumeration keeps the step's own FAIL, and the instance list is not read.
        if (result == TestResult.FAIL) {
            
            failedReason = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_FAILED");
            
        } else {
            
            // Only counts are compared. Three names and three instances pass even if they refer to
            // different instances.
            if (instances.size() != originalObjectPath2.size()) {
                
                result = TestResult.FAIL;
                // The message receives the name count and the instance list as trimmed text.
                failedReason = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_INSTANCES_VIA_ENUMERATE_INSTANCE_FAILED"),
                		originalObjectPath2.size(),
                        TestCaseLibs.arrayToString(instances).trim());
                
            } else {
                
                result = TestResult.PASS;
                failedReason = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_INSTANCES_VIA_ENUMERATE_INSTANCE_PASS"),
                		originalObjectPath2.size(),
                        TestCaseLibs.arrayToString(instances).trim());
            }
        }
        
        // The result chosen above reaches the step and res only through this call.
        clsUtils.setTestResultLog(res, step, result, failedReason);
    }    
}
