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
public class ReferencesTestCase_005 extends OperationSourceInstanceTestCase
{
    private static final String   BUNDLE           = "com.ws.wbem.testsuite.tests.operations.ReferencesTestCase_005";
    private final String  RESULT_CLASS     = null;
    private final String  ROLE             = null;
    /**
     * An empty array, not null. Each instance returned is later checked against this same empty
     * list, so the call and the check always agree on what was asked for.
     */
    private final String[] PROPERTY_LIST    = {};
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;    
    
    /**
     * Contructor - Initializes the bundleName field.
     */
    public ReferencesTestCase_005()
    {
        super(BUNDLE);
    }

    /**
     * Verify References using a specific instance.  This instance and class are
     * set up in the super classes.  These test cases are designed to test
     * different combinations of passing data into the references() call.
     *
     * @param result The test case result.
     * @param source The CIMInstance passed on for testing.
     */
    protected void run(TestCaseResult result, CIMInstance source)
    {
        OperationsUtils utils = new OperationsUtils(mHandle,mLog);
        // Starts at PASS. The utils steps can lower it, and the value is read again after the
        // references step to decide whether the per-instance checks run.
        result.setResult(TestResult.PASS);
        
        try
        {
            // Step: Perform the References operation.
            ArrayList iList = utils.stepVerifyReferences(result, source, RESULT_CLASS, ROLE,
                    PROPERTY_LIST, mClass, EXPECTED_EXCEPTION, 
                    mResourceBundleHandle.getString("ACTION_PERFORM_REFERENCES"), 
                    mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE"));
            // Instances are only inspected when the references step left the result at PASS. A
            // failed step skips them.
            if(result.getResult() == TestResult.PASS)
            {
                if(iList.size() > 0)
                {
                    Iterator iter = iList.iterator();
                    while(iter.hasNext())
                    {
                        CIMInstance cInst = (CIMInstance)iter.next();
                        utils.stepVerifyPropertyList(result, cInst, PROPERTY_LIST);
                    }
                }
            }
        }
        catch(Throwable t)
        {
            // Any Throwable, including an Error, becomes a failed step holding its text. It also
            // marks the whole case FAIL and is logged as SEVERE.
            TestCaseStep testCaseStep = new TestCaseStep();
            testCaseStep.setResponse(t.toString());
            result.addStep(testCaseStep);
            testCaseStep.setResult(TestResult.FAIL);
            result.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, t.toString());
        }
    }
}
