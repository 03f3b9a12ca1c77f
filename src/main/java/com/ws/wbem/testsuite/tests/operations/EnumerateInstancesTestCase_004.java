package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;

/**
 * This test case cover the different forms of {@link EnumerateInstances} operation with valid property list.
 *
 */
public class EnumerateInstancesTestCase_004 extends OperationSourceInstanceClassTestCase {
    
    /**
	 * Message resource bundle name
	 */
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.EnumerateInstancesTestCase_004";
    
    /**
     * Expected exception to be thrown when the operation is being performed
     */
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;
    
    /**
     * Create an instance of this class.
     */
    public EnumerateInstancesTestCase_004() {
        
        // BUNDLE goes to the base class. ACTION_PERFORM_ENUMERATE_INSTANCES and
        // ACTION_VERIFY_INSTANCE must exist in that bundle.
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
    protected void run(TestCaseResult res, CIMInstance instance, CIMClass instanceClass) {
        
        String[] propertyList;
        OperationsUtils clsUtils = new OperationsUtils(mHandle, mLog);
        // The result starts at PASS. Later steps only lower it.
        res.setResult(TestResult.PASS);
        
        try {
            
            String action = mResourceBundleHandle.getString("ACTION_PERFORM_ENUMERATE_INSTANCES");
            
            // Verify the source instance belongs to the source class
            boolean isVerified = clsUtils.stepVerifyValidSourceClass(res,
                    instanceClass,
                    instance,
                    action);
            
            if (isVerified) {
                
                ArrayList<String> propertyNameList = new ArrayList<String>();
                
                // Pick random properties until at least one is chosen
                while (propertyNameList.size() < 1) {
                    
                    // A fresh draw is made until it is non-empty, because an empty pick would
                    // request no properties. The loop ends only if instanceClass has at least one
                    // property.
                    propertyNameList = TestCaseLibs.getRandomProperties(instanceClass.getProperties());                  
                }
                
                // The helpers take String[]. The same array is sent with EnumerateInstances and
                // used to check each returned instance.
                propertyList = new String[propertyNameList.size()];
                propertyNameList.toArray(propertyList);
                
                // Verify the length of instances array
                ArrayList<CIMInstance> instances = clsUtils.stepVerifyEnumerateInstances(res,
                        instance,
                        propertyList,
                        instanceClass,
                        EXPECTED_EXCEPTION,
                        action,
                        mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE"));
                
                // Property checks run only when enumeration left the result at PASS and returned
                // at least one instance. instanceClass, not mClass, is the class used throughout.
                if (res.getResult() == TestResult.PASS && instances.size() > 0) {
                    
                    for (CIMInstance instance2 : instances) {
                        
                        // Verify each instance property contains all the elements specified in the property list, if
                        // property list is null, the operation must return with all properties
                        clsUtils.stepVerifyPropertyList(res, instance2, propertyList);
                    }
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
}
