/*
 * Runs a References operation on a source instance with a property list made of random properties
 * of the source class plus one name the class lacks, then checks each returned instance for that
 * name. Over WS-Management no call is made and a passing step that names the protocol is recorded
 * instead. The result starts as PASS and may be changed by the OperationsUtils steps or by the
 * catch block, which turns any throwable into a failed step and a failed overall result.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;

/**
 * See TestCaseImpl for documention on this class.
 */
public class ReferencesTestCase_008 extends OperationSourceInstanceClassTestCase
{
    private static final String   BUNDLE           = "com.ws.wbem.testsuite.tests.operations.ReferencesTestCase_008";
    private final String  RESULT_CLASS     = null;
    private final String  ROLE             = null;
    /**
     * Appended to the property list; the call is still expected to raise no exception, and no
     * returned instance may carry this name.
     */
    private static final String INVALID_PROP_NAME = "INVAL1D_PR0P";
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;    
    
    /**
     * Contructor - Initializes the bundleName field.
     */
    public ReferencesTestCase_008()
    {
        super(BUNDLE);
    }
    
    /**
     * Verify references using an invalid property.
     *
     * @param result The test case result.
     * @param source The CIMInstance passed on for testing.
     */
    protected void run(TestCaseResult result, CIMInstance source, CIMClass sClass)
    {
        OperationsUtils utils = new OperationsUtils(mHandle,mLog);
        // Starting at PASS lets the later check tell whether the references step recorded a
        // failure.
        result.setResult(TestResult.PASS);
        
        try
        {
            // The invalid property check is skipped over WS-Management.
            if(mHandle.getProtocol().equals("WS-Management"))
            {
                // The skipped case still adds a step of its own, so the result is never left
                // without one on this path.
                TestCaseStep testCaseStep = new TestCaseStep();
                result.addStep(testCaseStep);
                testCaseStep.setResponse(MessageFormat.format(
                    mResourceBundleHandle.getString(
                        "INFO_INVALID_PROP_WITH_WSMANAGEMENT_PROTOCOL"),
                        mHandle.getProtocol()));
                testCaseStep.setResult(TestResult.PASS);
            }
            else
            {
                // The action text is the bundle pattern with the source object path filled in, and
                // it is reused for the class check and the references step.
                String action = MessageFormat.format(mResourceBundleHandle.getString(
                    "ACTION_PERFORM_REFERENCES"),source.getObjectPath());
                // Only a source class accepted by this step goes on to the references call.
                if(utils.stepVerifyValidSourceClass(result, sClass, source, action))
                {
                    // Step 1: Pick a random number of parameter values to go into the
                    //         references call.
                    ArrayList properties = new ArrayList();
                    // Repeats the random pick until at least one property comes back, so the list
                    // always holds a real name beside the invalid one.
                    do{
                        properties = TestCaseLibs.getRandomProperties(sClass.getProperties());
                    } while(properties.size() < 1);
                    // For example, a pick of Name and Status gives a three-entry list: Name,
                    // Status, INVAL1D_PR0P.
                    properties.add(INVALID_PROP_NAME);
                    String[] propertyList = new String[properties.size()];
                    properties.toArray(propertyList);
                    
                    ArrayList iList = utils.stepVerifyReferences(result, source, RESULT_CLASS, ROLE,
                            propertyList, sClass, EXPECTED_EXCEPTION,                        
                            action,
                            mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE"));
                    // The returned list is only inspected when the references step left the result
                    // at PASS.
                    if(result.getResult() == TestResult.PASS)
                    {
                        if(iList.size() > 0)
                        {
                            Iterator iter = iList.iterator();
                            while(iter.hasNext())
                            {
                                CIMInstance cInst = (CIMInstance)iter.next();
                                utils.stepVerifyNoInvalidProperty(result, cInst, INVALID_PROP_NAME);
                            }
                        }
                    }
                }
            }
        }
        catch(Throwable t)
        {
            // The throwable's text becomes the failed step's response and is also logged as
            // severe.
            TestCaseStep testCaseStep = new TestCaseStep();
            testCaseStep.setResponse(t.toString());
            result.addStep(testCaseStep);
            testCaseStep.setResult(TestResult.FAIL);
            result.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, t.toString());
        }
    }
}
