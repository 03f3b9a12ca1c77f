package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;

/**
 * This test case cover the different forms of {@link EnumerateInstances} operation with invalid property list.
 *
 */
public class EnumerateInstancesTestCase_006 extends OperationSourceInstanceClassTestCase {
    
    /**
	 * Message resource bundle name
	 */
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.EnumerateInstancesTestCase_006";
    
    /**
     * Expected exception to be thrown when the operation is being performed
     */
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;
    
    /**
     * Invalid property name
     */
    private static final String INVALID_PROP_NAME = "INVAL1D_PR0P";
    
    /**
     * Create an instance of this class.
     */
    public EnumerateInstancesTestCase_006() {
        
        // BUNDLE goes to the base class. It must hold the ACTION_ keys and
        // INFO_INVALID_PROP_WITH_WSMANAGEMENT_PROTOCOL.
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
        res.setResult(TestResult.PASS);
        
        try {
            
            // Under WS-Management no enumeration is sent. A single passing step records the
            // protocol name instead. The string comparison is exact and case-sensitive.
            if (mHandle.getProtocol().equals("WS-Management")) {
                
                TestCaseStep step = new TestCaseStep();
                res.addStep(step);
                step.setResponse(MessageFormat.format(mResourceBundleHandle.getString("INFO_INVALID_PROP_WITH_WSMANAGEMENT_PROTOCOL"),
                        mHandle.getProtocol()));
                step.setResult(TestResult.PASS);
                
            } else {
                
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

                        // A fresh draw is made until at least one real property is picked. The
                        // loop ends only if instanceClass has a property.
                        propertyNameList = TestCaseLibs.getRandomProperties(instanceClass.getProperties());               

                    }

                    // The extra name is appended after the draw, so the request always carries one
                    // or more drawn names plus INVALID_PROP_NAME. For example, [A] is sent as [A,
                    // INVAL1D_PR0P].
                    propertyNameList.add(INVALID_PROP_NAME);
                    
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
                    
                    // Returned instances are checked only for the absence of INVALID_PROP_NAME.
                    // The drawn names are not verified here.
                    if (res.getResult() == TestResult.PASS && instances.size() > 0) {
                        
                        for (CIMInstance instance2 : instances) {
                            
                            // Verify each instance property does not contain the invalid property
                            clsUtils.stepVerifyNoInvalidProperty(res, instance2, INVALID_PROP_NAME);
                        }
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
