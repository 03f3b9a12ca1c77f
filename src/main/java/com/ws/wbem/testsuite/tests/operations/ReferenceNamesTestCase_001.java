/*
 * Runs ReferenceNames on the source instance and cross-checks the returned association paths. The
 * inherited entry point validates the source and sets mClass. run then asks OperationsUtils to
 * perform and verify ReferenceNames. Only if the result is still PASS and paths came back does it
 * check them for duplicates, match them against the paths of References instances in
 * verifyWithReferences, and validate each path on its own. All checks add steps to the same
 * TestCaseResult.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;

public class ReferenceNamesTestCase_001 extends OperationSourceInstanceTestCase
{
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.ReferenceNamesTestCase_001";

    /**
     * Both filters are passed as null to ReferenceNames and to References, so the two calls use
     * the same arguments and their results can be compared.
     */
    private final String     RESULT_CLASS       = null;
    private final String     ROLE               = null;
    private final int        EXPECTED_EXCEPTION = NO_EXCEPTION;

    /**
     * Create a test case and initialize it.
     */
    public ReferenceNamesTestCase_001()
    {
        super(BUNDLE);
    }

    /**
     * run base test case.
     * @see #run(Object,CIMClass)
     * @see com.ws.wbem.testsuite.tests.operations.OperationSourceInstanceTestCase#run(TestCaseResult,CIMInstance)
     */
    protected void run(TestCaseResult  result, CIMInstance instance)
    {
        OperationsUtils opc = new OperationsUtils(mHandle, mLog);

        // Preset to PASS so that the check after the first step reflects only what that step
        // recorded on result.
        result.setResult(TestResult.PASS);
        try
        {
            ArrayList references = opc.stepVerifyReferenceNames(result, instance, RESULT_CLASS, ROLE, mClass, EXPECTED_EXCEPTION, mResourceBundleHandle.getString("ACTION_PERFORM_REFERENCE_NAMES"), mResourceBundleHandle.getString("ACTION_VERIFY_OBJECTPATH"));

            // An empty reference list skips every follow-up step and leaves the test case at
            // whatever the first step set.
            if ((result.getResult() ==  TestResult.PASS) && (references.size() > 0))
            {
                opc.stepVerifyNoDuplicateObjectPaths(result, references);
                verifyWithReferences(result, opc, instance, references);

                String[] propertyList = null; // get all properties
                Iterator it = references.iterator();
                // Each returned path is fetched with GetInstance using all properties, then
                // checked on its values and against the source instance's path.
                while (it.hasNext())
                {
                    CIMObjectPath eop = (CIMObjectPath)it.next();
                    opc.stepVerifyObjectPathWithGetInstance(result, eop, propertyList, mClass, EXPECTED_EXCEPTION);
                    opc.stepVerifyValidObjectPathValues(result, eop);
                    opc.stepVerifyOPHasReference(result, eop, instance.getObjectPath());
                }
            }
        }
        catch(Throwable th)
        {
            // The exception gets its own failed step because no step object is in scope here, and
            // the result is forced to FAIL.
            TestCaseStep tcs = new TestCaseStep();
            tcs.setResponse(th.toString());
            result.addStep(tcs);
            tcs.setResult(TestResult.FAIL);
            result.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, th.toString());
        }
    }

    private void verifyWithReferences(TestCaseResult result, OperationsUtils opc, CIMInstance instance, ArrayList<CIMObjectPath> commonObjectPaths)
    {
        TestCaseStep tcs         = new TestCaseStep();
        result.addStep(tcs);
        String       descAction  = mResourceBundleHandle.getString("ACTION_VERIFY_OBJECTPATH_VIA_REFERENCES");
        tcs.setAction(descAction);
        mLog.info(descAction);

        String[]     propertyList= null; // get all properties
        String       descResult  = "";
        // status begins as FAIL and becomes PASS only when the step still holds PASS after every
        // instance was found, so every other path reports a failure through setTestResultLog.
        TestResult   status      = TestResult.FAIL;

        tcs.setResult(TestResult.PASS);
        ArrayList<CIMInstance> refInstances = opc.performReferences(tcs, instance.getObjectPath(), RESULT_CLASS, ROLE, propertyList, mClass, EXPECTED_EXCEPTION);
        if (tcs.getResult() == TestResult.FAIL)
        {
            descResult = mResourceBundleHandle.getString("RESULT_REFERENCES_FAIL");
        }
        else if (commonObjectPaths.size() == refInstances.size())
        {
            // Counts must match before membership is tested. With 3 reference names and 3
            // References instances, each instance path is looked up in the name list; 3 against 2
            // goes straight to the size-mismatch message.
            Iterator<CIMInstance> it = refInstances.iterator();
            while (it.hasNext())
            {
                CIMInstance refInstance = it.next();
                if (!opc.verifyObjectPathInList(refInstance, commonObjectPaths, tcs))
                { // fail
                    tcs.setResult(TestResult.FAIL);
                    descResult = tcs.getResponse(); // response sets in called method
                    break;
                }
            }
            if (tcs.getResult() == TestResult.PASS)
            { // pass
                status     = TestResult.PASS;
                descResult = mResourceBundleHandle.getString("RESULT_VERIFY_VIA_REFERENCES_PASS");
            }
        }
        else
        { // fail size mismatch
            descResult = mResourceBundleHandle.getString("RESULT_VERIFY_OBJECTPATH_SIZE_MISMATCH");
        }

        opc.setTestResultLog(result, tcs, status, descResult);
    }
}
