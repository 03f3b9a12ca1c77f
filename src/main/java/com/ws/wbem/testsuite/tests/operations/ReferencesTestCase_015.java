package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.cim.CIMInstance;

/**
 * See TestCaseImpl for documention on this class.
 */
public class ReferencesTestCase_015 extends OperationSourceInstanceTestCase
{
    private static final String   BUNDLE           = "com.ws.wbem.testsuite.tests.operations.ReferencesTestCase_015";
    private final String  RESULT_CLASS     = null;
    private final String  ROLE             = null;
    /**
     * Null rather than an empty array. Returned instances are not checked against any property
     * list in this case.
     */
    private final String[] PROPERTY_LIST    = null;
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;    
    
    /**
     * Contructor - Initializes the bundleName field.
     */
    public ReferencesTestCase_015()
    {
        super(BUNDLE);
    }
    
    /**
     * Verify References using a specific instance.  This instance and class are
     * set up in the super classes.
     *
     * @param result The test case result.
     * @param source The CIMInstance passed on for testing.
     */
    protected void run(TestCaseResult result, CIMInstance source)
    {
        OperationsUtils utils = new OperationsUtils(mHandle,mLog);
        result.setResult(TestResult.PASS);
        
        try
        {
            // Step: Perform the references operation.
            ArrayList iList = utils.stepVerifyReferences(result, source, RESULT_CLASS, ROLE,
                    PROPERTY_LIST, mClass, EXPECTED_EXCEPTION, 
                    mResourceBundleHandle.getString("ACTION_PERFORM_REFERENCES"), 
                    mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE"));
            // Instances are checked only when the references step left the result at PASS.
            if(result.getResult() == TestResult.PASS)
            {
                if(iList.size() > 0)
                {
                    Iterator iter = iList.iterator();
                    while(iter.hasNext())
                    {
                        CIMInstance cInst = (CIMInstance)iter.next();
                        // Each returned instance is passed to stepVerifyInstanceOPHasReference
                        // along with the source's object path, so every one is tied back to the
                        // source.
                        utils.stepVerifyInstanceOPHasReference(result, 
                                cInst, source.getObjectPath());
                    }
                }
            }
        }
        catch(Throwable t)
        {
            // Any Throwable becomes a failed step and marks the case FAIL, and its text is logged
            // as SEVERE.
            TestCaseStep testCaseStep = new TestCaseStep();
            testCaseStep.setResponse(t.toString());
            result.addStep(testCaseStep);
            testCaseStep.setResult(TestResult.FAIL);
            result.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, t.toString());
        }
    }
}
