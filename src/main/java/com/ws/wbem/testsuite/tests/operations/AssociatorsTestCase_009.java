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
 * This test case cover the different forms of {@link Associators} operation with valid property list
 *
 */
public class AssociatorsTestCase_009 extends OperationSourceInstanceClassTestCase {
    
    /**
	 * Message resource bundle name
	 */
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.AssociatorsTestCase_009";
    
    /**
     * Association class
     */
    private final String ASSOC_CLASS = null;
    
    /**
     * Class of the associated instance
     */
    private final String RESULT_CLASS = null;
    
    /**
     * Source instance role
     */
    private final String ROLE = null;
    
    /**
     * Associated instance role
     */
    private final String RESULT_ROLE = null;
    
    /**
     * Expected exception to be thrown when the operation is performed
     */
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;
    
    /**
     * Create an instance of this class.
     */
    public AssociatorsTestCase_009() {
        
        // BUNDLE goes to the base class. ACTION_PERFORM_ASSOCIATORS must exist in that bundle.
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
        
        OperationsUtils clsUtils = new OperationsUtils(mHandle, mLog);
        // The result starts at PASS. Later steps only lower it.
        res.setResult(TestResult.PASS);
        
        try {
            
            String action = mResourceBundleHandle.getString("ACTION_PERFORM_ASSOCIATORS");
            
            // If the instance does not match instanceClass, no Associators request is sent.
            boolean isVerified = clsUtils.stepVerifyValidSourceClass(res,
                    instanceClass,
                    instance,
                    action);
            
            if (isVerified) {
                
                String[] propertyList;
                
                ArrayList<String> propertyNameList = new ArrayList<String>();

                // Pick random properties until at least one is chosen
                while (propertyNameList.size() < 1) {
                    // A fresh draw is made until it is non-empty, because an empty pick would turn
                    // this into the empty-property-list case. The loop can end only if
                    // instanceClass has at least one property.
                    propertyNameList = TestCaseLibs.getRandomProperties(instanceClass.getProperties());
                }
                
                // The helpers take String[]. The same array is both sent with the request and used
                // to check every returned instance.
                propertyList = new String[propertyNameList.size()];
                propertyNameList.toArray(propertyList);
                
                // instanceClass is passed here rather than mClass, so the chosen properties and
                // the class checked against come from one source.
                ArrayList<CIMInstance> associatedInstances = clsUtils.stepVerifyAssociators(res,
                        instance,
                        ASSOC_CLASS,
                        RESULT_CLASS,
                        ROLE,
                        RESULT_ROLE,
                        propertyList,
                        instanceClass,
                        EXPECTED_EXCEPTION,
                        action);
                
                // Returned instances are checked only when the step is still PASS and at least one
                // came back.
                if (res.getResult() == TestResult.PASS && associatedInstances.size() > 0) {
                    
                    for (CIMInstance associatedInstance : associatedInstances) {
                        
                        // Verify each instance property contains all the elements specified in the property list, if
                        // property list is null, the operation must return with all properties
                        clsUtils.stepVerifyPropertyList(res, associatedInstance, propertyList);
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
