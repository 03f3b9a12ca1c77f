package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;

import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMInstance;

/**
 * This test case cover the different forms of {@link Associators} operation with empty property list
 *
 */
public class AssociatorsTestCase_008 extends OperationSourceInstanceTestCase {
    
    /**
	 * Message resource bundle name
	 */
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.AssociatorsTestCase_008";
    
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
     * Property list
     */
    private final String[] PROPERTY_LIST = {};
    
    /**
     * Expected exception to be thrown when the operation is performed
     */
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;
    
    /**
     * Create an instance of this class.
     */
    public AssociatorsTestCase_008() {
        
        // BUNDLE goes to the base class. Keys read later through mResourceBundleHandle, such as
        // ACTION_PERFORM_ASSOCIATORS, must exist in that bundle.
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
        // The result starts at PASS so that any step setting FAIL decides the outcome. The
        // follow-up checks run only while it is still PASS.
        res.setResult(TestResult.PASS);
        
        try {
            
            // All four filters are null and PROPERTY_LIST is an empty array, not null. The request
            // therefore asks for associated instances with no properties, and each result is
            // checked against the same empty list.
            ArrayList<CIMInstance> associatedInstances = clsUtils.stepVerifyAssociators(res,
                    instance,
                    ASSOC_CLASS,
                    RESULT_CLASS,
                    ROLE,
                    RESULT_ROLE,
                    PROPERTY_LIST,
                    mClass,
                    EXPECTED_EXCEPTION,
                    mResourceBundleHandle.getString("ACTION_PERFORM_ASSOCIATORS"));
            
            // Property checks run only when the Associators step left the result at PASS and
            // returned something. With no associated instances, the test rests on the operation
            // alone.
            if (res.getResult() == TestResult.PASS && associatedInstances.size() > 0) {
                
                for (CIMInstance associatedInstance : associatedInstances) {
                    
                    // Verify each instance property contains all the elements specified in the property list, if
                    // property list is null, the operation must return with all properties
                    clsUtils.stepVerifyPropertyList(res, associatedInstance, PROPERTY_LIST);
                }
            }
            
        } catch (Throwable t) {
            
            // Any Throwable, helper errors included, becomes one failed step carrying its text,
            // and the whole result is set to FAIL.
            TestCaseStep step = new TestCaseStep();
            step.setResponse(t.toString());
            res.addStep(step);
            step.setResult(TestResult.FAIL);
            res.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, t.toString());
        }
    }
}
