package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;

/**
 * See TestCaseImpl for documention on this class.
 */
public class ReferencesTestCase_006 extends OperationSourceInstanceClassTestCase
{
    private static final String   BUNDLE           = "com.ws.wbem.testsuite.tests.operations.ReferencesTestCase_006";
    private final String  RESULT_CLASS     = null;
    private final String  ROLE             = null;
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;    
    
    /**
     * Contructor - Initializes the bundleName field.
     */
    public ReferencesTestCase_006()
    {
        super(BUNDLE);
    }
    
    /**
     * Verify references using a specific source instance and a random
     * property list.  This instance and class are set up in the super classes.
     *
     * @param result The test case result.
     * @param source The CIMInstance passed on for testing.
     */
    protected void run(TestCaseResult result, CIMInstance source, CIMClass sClass)
    {
        OperationsUtils utils = new OperationsUtils(mHandle,mLog);
        result.setResult(TestResult.PASS);
        
        try
        {
            String action = mResourceBundleHandle.getString("ACTION_PERFORM_REFERENCES");
            // When the source class check returns false, nothing below runs and the result stays
            // as that check set it.
            if(utils.stepVerifyValidSourceClass(result, sClass, source, action))
            {
                // Step 1: Pick a random number of parameter values to go into the
                //         references call.
                ArrayList properties = new ArrayList();
                // The loop ends only once one or more property names come back, so the references
                // call never gets an empty property list.
                do{
                    properties = TestCaseLibs.getRandomProperties(sClass.getProperties());
                } while(properties.size() < 1);
                // The same array goes to both the references call and stepVerifyPropertyList. Each
                // returned instance is therefore checked against exactly the names that were
                // requested.
                String[] propertyList = new String[properties.size()];
                properties.toArray(propertyList);
                    
                ArrayList iList = utils.stepVerifyReferences(result, source, RESULT_CLASS, ROLE,
                        propertyList, sClass, EXPECTED_EXCEPTION,
                        action,
                        mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE"));
                // Per-instance checks run only while the result is still PASS after the references
                // step.
                if(result.getResult() == TestResult.PASS)
                {
                    if(iList.size() > 0)
                    {
                        Iterator iter = iList.iterator();
                        while(iter.hasNext())
                        {
                            CIMInstance cInst = (CIMInstance)iter.next();
                            utils.stepVerifyPropertyList(result, cInst, propertyList);
                        }
                    }
                }
            }
        }
        catch(Throwable t)
        {
            // Any Throwable, including an Error, becomes a failed step. The whole case is marked
            // FAIL and the text is logged as SEVERE.
            TestCaseStep testCaseStep = new TestCaseStep();
            testCaseStep.setResponse(t.toString());
            result.addStep(testCaseStep);
            testCaseStep.setResult(TestResult.FAIL);
            result.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, t.toString());
        }
    }
}
