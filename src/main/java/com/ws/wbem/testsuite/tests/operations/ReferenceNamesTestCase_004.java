/*
 * Checks that ReferenceNames filtered by a result class returns paths of instances that exist. The
 * public run takes its ID and description from the resource bundle, checks that the source is a
 * CIMInstance with an object path, and hands it with the class to the private run. That method
 * calls ReferenceNames with the class name as the result class, enumerates instances of the class
 * and requires every returned path to be among them. Unlike the shared base classes, it never
 * calls start or stop on the result and adds no test-data step.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCase;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.driver.TestCaseImpl;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;

public class ReferenceNamesTestCase_004 extends TestCaseImpl implements TestCase 
{
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.ReferenceNamesTestCase_004";

    /**
     * ROLE is passed as null; EXPECTED_EXCEPTION 0 matches the NO_EXCEPTION value used by the
     * other operation tests.
     */
    private final String     ROLE               = null;
    private final int        EXPECTED_EXCEPTION = 0;
   
    /**
     * Create a test case and initialize it.
     */
    public ReferenceNamesTestCase_004()
    {
        super(BUNDLE);
    }
    
    /**
     * Run the test case. The <code>run</code> method is called by
     * the WAVE testing framework in order to run the testcase.
     *
     * @param source an object of class CIMInstance
     * @return an object of class TestCaseResult containing the result
     * from the execution of the testcase.
     */
    public TestCaseResult run(Object source, CIMClass mClass)
    {
        TestCaseResult result = null;
        
        try
        {
            String  mID = mResourceBundleHandle.getString("ID");
            String  mDescription = mResourceBundleHandle.getString("DESCRIPTION");
            mLog.info(mID + "\n" + mDescription);
            // The result is created before any type check, so the catch block below only builds a
            // fallback result when a bundle lookup or the logging call throws.
            result = new TestCaseResult(mID, mDescription);

            if (source instanceof CIMInstance)
            {
                if (((CIMInstance)source).getObjectPath() == null)
                {
                    result.severeError(mResourceBundleHandle.getString("SEVERE_NULL_OBJECTPATH"));
                    result.setResult(TestResult.FAIL);
                } else
                    run(result, (CIMInstance)source, mClass);
            } else
            {
                result.severeError(mResourceBundleHandle.getString("SEVERE_INVALID_SOURCE_OBJECT"));
                result.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            if (result == null)
                result = new TestCaseResult("ReferenceNamesTestCase_004", "ReferenceNamesTestCase_004");

            result.severeError(e.toString());
            result.setResult(TestResult.FAIL);
        }
        
        // always return result.
        return result;
    }

    /**
     * c is both the result-class filter and the class enumerated for verification. When c is null
     * nothing runs: the step is added with no action, and this method does not set the test case
     * result.
     */
    private void run(TestCaseResult  result, CIMInstance instance, CIMClass c)
    {
        ArrayList refNames = null;
        CIMObjectPath  cop  = instance.getObjectPath();
        OperationsUtils opc = new OperationsUtils(mHandle, mLog);
        TestResult fs  = TestResult.PASS, fse = TestResult.PASS;
        TestCaseStep    tcs = new TestCaseStep();
        result.addStep(tcs);

        try
        {
            // If resultClass is not null then verify the result returned
            // by referenceNames() are as per the criteria specified.
            if (c != null)
            {
                String resultClass = c.getName();
                tcs.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_REFERENCENAMES_VERIFY_RESULT_CLASS_CRITERIA"), resultClass));
                // The outcome is read back from tcs; a non-PASS outcome skips verification and is
                // forced to FAIL below.
                refNames = opc.performReferenceNames(tcs, cop, resultClass, ROLE, c, EXPECTED_EXCEPTION);
                fs = tcs.getResult();
                String msg = null;
                if (fs ==  TestResult.PASS)
                {
                    // A class without a name, or an empty reference list, still passes with an
                    // explanatory message, since fs stays PASS.
                    if (null == resultClass)
                    {
                        msg = mResourceBundleHandle.getString("RESULT_REFERENCENAMES_RESULTCLASS_NULL");
                    }
                    else if (0 == refNames.size())
                    {
                        msg = mResourceBundleHandle.getString("RESULT_REFERENCENAMES_EMPTY");
                    }
                    else
                    { // verify each object path for result to ensure that instance exists
                        mLog.info(MessageFormat.format(mResourceBundleHandle.getString("VERIFY_REFERENCENAMES_OBJECTPATH_LIST"), resultClass));
                        // Instances of c are enumerated with a null property list so that each
                        // reference path can be looked up among them.
                        ArrayList enumInst = opc.performEnumerateInstances(tcs, c.getObjectPath(), null, c, EXPECTED_EXCEPTION);
                        fse = tcs.getResult();
                        // PASS_OPTIONAL means enumeration is not applicable: the paths go
                        // unverified and fs stays PASS. Any other non-FAIL outcome proceeds to the
                        // lookup.
                        if (fse == TestResult.PASS_OPTIONAL)
                        { // not applicable
                            msg = mResourceBundleHandle.getString("RESULT_REFERENCENAMES_VERIFY_USING_ENUMERATE_INSTANCE_NOTAPPLICABLE");
                        }
                        else if (fse == TestResult.FAIL)
                        { // fail
                            fs  = TestResult.FAIL;
                            msg = mResourceBundleHandle.getString("RESULT_REFERENCENAMES_VERIFY_USING_ENUMERATE_INSTANCE_FAIL");
                        }
                        else
                        {
                            // There is no early exit: every path is checked, and one miss is
                            // enough. With two reference names where only the first is found among
                            // the enumerated instances, fs ends as FAIL and the object-path
                            // failure message is used.
                            for (int i = 0; i < refNames.size(); i++)
                            {
                                if (!TestCaseLibs.isInstanceExist((CIMObjectPath)refNames.get(i), enumInst))
                                {
                                    fs = TestResult.FAIL;
                                }
                            }
                            if (fs == TestResult.FAIL)
                            { // fail
                                msg = mResourceBundleHandle.getString("RESULT_REFERENCENAMES_VERIFY_OBJECTPATH_FAIL");
                            }
                            else
                            { // pass
                                msg = mResourceBundleHandle.getString("RESULT_REFERENCENAMES_VERIFY_OBJECTPATH_PASS");
                            }
                        }
                    }
                }
                else
                { // first step failed
                    fs  = TestResult.FAIL;
                    msg = mResourceBundleHandle.getString("RESULT_REFERENCENAMES_SKIP_VERIFY");
                }

                // TestResult is either PASS/FAIL. The response will have the relevant message.
                StringBuilder responseSb = new StringBuilder(tcs.getResponse() + "\n");
                // The summary message is appended to the operation's response.
                responseSb.append(msg);
                // The summary follows the operation output already in the response, separated by a
                // newline.
                tcs.setResponse(responseSb.toString());
                tcs.setResult(fs);

                // Anything but FAIL, including the not-applicable case, is reported as a pass on
                // the test case.
                if (fs == TestResult.FAIL)
                {
                    mLog.log(LogLevel.FAIL, msg);
                    result.setResult(TestResult.FAIL);
                }
                else
                {
                    mLog.log(LogLevel.PASS, msg);
                    result.setResult(TestResult.PASS);
                }
            }
        }
        catch(Throwable th)
        {
            // An exception marks both the step and the test case as failed and replaces the step
            // response with the exception text.
            tcs.setResult(TestResult.FAIL);
            result.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, th.toString());
            tcs.setResponse(th.toString());
        }
    }
}
