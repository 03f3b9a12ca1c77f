/*
 * Checks that GetInstance and EnumerateInstances return the same data for one source instance. The
 * inherited run(Object, CIMClass) validates the source, stores its class in mClass and calls
 * run(TestCaseResult, CIMInstance) here. That method fetches the instance with all properties,
 * enumerates instances at the same path, finds the matching entry by model path and compares
 * property count, names and values. Both operations record their outcome on one shared step, which
 * is read back after each call. A summary message is then appended to the step's response, and the
 * step result decides the test case result.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;

public class GetInstanceTestCase_015 extends OperationSourceInstanceTestCase
{
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.GetInstanceTestCase_015";

    // property list to used.
    private final String[] PROPERTY_LIST = null; // return all properties

    // expected return value
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;

    /**
     * Create a test case and initialize it.
     */
    public GetInstanceTestCase_015( )
    {
        super(BUNDLE);
    }

    /**
     * Linear search that returns the first entry whose object path is equal by equalsModelPath to
     * the given instance's path, or null when the list is empty or nothing matches; if the list
     * holds duplicates, the first one wins.
     */
    private CIMInstance retrieveFromList(CIMInstance instance, ArrayList<CIMInstance> instanceList)
    {
        CIMInstance entry = null;
        Iterator<CIMInstance> it = instanceList.iterator();
        while (it.hasNext())
        {
            CIMInstance listInstance = it.next();
            if (listInstance.getObjectPath().equalsModelPath(instance.getObjectPath()))
            { // match found
                entry = listInstance;
                break;
            }
        }
        return entry;
    }

    /**
     * run base test case.
     * @see #run(Object,CIMClass)
     * @see com.ws.wbem.testsuite.tests.operations.OperationSourceInstanceTestCase#run(TestCaseResult,CIMInstance)
     */
    protected void run(TestCaseResult  result, CIMInstance instance)
    {
        CIMObjectPath  cop  = instance.getObjectPath();
        OperationsUtils opc = new OperationsUtils(mHandle, mLog);
        TestCaseStep    tcs;

        // A single step carries both operations, and it is added to the result before any call so
        // it is reported even when an exception ends the run.
        tcs = new TestCaseStep();
        result.addStep(tcs);
        // fse starts as PASS so that the not-applicable check below does not fire when enumeration
        // is never reached.
        TestResult fs, fse = TestResult.PASS;
        try
        {
            tcs.setAction(mResourceBundleHandle.getString("ACTION_GETINSTANCE_VERIFY_NO_PROPERTIES"));
            CIMInstance getInst =
                opc.performGetInstance(tcs, cop, PROPERTY_LIST, mClass, EXPECTED_EXCEPTION);
            // performGetInstance leaves its outcome on tcs, and reading it back here decides
            // whether the comparison runs at all.
            fs = tcs.getResult();
            String msg = null;
            if (fs == TestResult.PASS)
            { // first step passed
                if (null == getInst)
                { // fail, invalid object returned
                    fs  = TestResult.FAIL;
                    msg = mResourceBundleHandle.getString("RESULT_GET_INSTANCE_FAIL_NULL_INSTANCE");
                }
                else
                { // test enumerateInstance() to ensure that instances match.
                    ArrayList<CIMInstance> instances =
                        opc.performEnumerateInstances(tcs, cop, PROPERTY_LIST, mClass, EXPECTED_EXCEPTION);
                    fse = tcs.getResult();
                    // Only a hard enumeration outcome overrides fs; PASS_OPTIONAL leaves fs at
                    // PASS, so an unsupported enumeration does not fail the test case.
                    if (fse != TestResult.PASS && fse != TestResult.PASS_OPTIONAL)
                    {
                        fs = fse;
                    }
                    if (fse == TestResult.PASS)
                    {
                        CIMInstance enumInst = retrieveFromList(getInst, instances);
                        if (null == enumInst)
                        {
                            fs  = TestResult.FAIL;
                            msg = mResourceBundleHandle.getString("RESULT_GETINSTANCE_RETRIEVE_FROM_INSTANCE_LIST_FAIL");
                        }
                        else if (getInst.getPropertyCount() != enumInst.getPropertyCount())
                        {
                            fs  = TestResult.FAIL;
                            msg = mResourceBundleHandle.getString("RESULT_GETINSTANCE_VERIFY_INSTANCE_PROPERTIES_COUNT_FAIL");
                        }
                        else
                        {
                            // Every property of the GetInstance result must exist under the same
                            // name in the enumerated copy and be equal to it. The loop does not
                            // stop at a mismatch, so with several bad properties fs is FAIL and
                            // msg holds the message for the last one checked.
                            Iterator<CIMProperty> it = Arrays.asList((CIMProperty[]) getInst.getProperties()).iterator();
                            while (it.hasNext())
                            {
                                CIMProperty cp1 = it.next();
                                CIMProperty cp2 = enumInst.getProperty(cp1.getName());
                                if (null == cp2)
                                { // enumInst will not have false prop name
                                    fs  = TestResult.FAIL;
                                    msg = mResourceBundleHandle.getString("RESULT_GETINSTANCE_VERIFY_INSTANCE_PROPERTY_FOUND_FAIL");
                                }
                                else if (!cp1.equals(cp2))
                                {
                                    fs  = TestResult.FAIL;
                                    msg = mResourceBundleHandle.getString("RESULT_GETINSTANCE_INSTANCES_VERIFY_INSTANCE_PROPERTY_IDENTICAL_FAIL");
                                }
                            }
                        }
                    }
                }
            }

            // The not-applicable message is chosen before the pass check and replaces any earlier
            // message, and fs is still PASS in that case. msg is null here only when the failure
            // came from an operation step itself, so the skip message covers that path.
            if (fse == TestResult.PASS_OPTIONAL)
            { // not applicable
                msg = mResourceBundleHandle.getString("RESULT_GETINSTANCE_VERIFY_ENUMERATE_INSTANCES_NOT_APPLICABLE");
            }
            else if (fs == TestResult.PASS)
            { // pass
                msg = mResourceBundleHandle.getString("RESULT_GETINSTANCE_VERIFY_INSTANCE_PROPERTIES_PASS");
            }
            else if (msg == null)
            { // skip
                msg = mResourceBundleHandle.getString("RESULT_GETINSTANCE_INSTANCES_SKIP_VERIFY");
            }

            // TestResult is either PASS/FAIL. The response will have the relevant message.
            StringBuilder responseSb = new StringBuilder(tcs.getResponse() + "\n");
            // The summary message is appended to the operation's response.
            responseSb.append(msg);
            tcs.setResponse(responseSb.toString());
            tcs.setResult(fs);

            // Any step outcome other than FAIL, including PASS_OPTIONAL, is logged and reported as
            // a pass on the test case.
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
        catch(Throwable th)
        {
            // An exception thrown anywhere above replaces the step response with the exception
            // text, dropping the operation output collected so far.
            tcs.setResult(TestResult.FAIL);
            result.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, th.toString());
            tcs.setResponse(th.toString());
        }
    }
}
