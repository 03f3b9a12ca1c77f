/*
 * Runs AssociatorNames on a source instance with every filter null and cross-checks the returned
 * object paths. run stops when the step for that call fails or returns no paths. Otherwise it
 * compares the count with an Associators call, checks that each returned path leads back to the
 * source through its own AssociatorNames, and then fetches each path with GetInstance and checks
 * the path's values. Every step is written to the shared TestCaseResult, and any throwable becomes
 * a failed step.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;

/**
 * <br><pre>
 * The returned results must be valid.
 *</pre>
 */
public class AssociatorNamesTestCase_001 extends OperationSourceInstanceTestCase
{
    private static final String BUNDLE =
        "com.ws.wbem.testsuite.tests.operations.AssociatorNamesTestCase_001";

    //Identifies the filter to apply to objects returned.
    private final String ASSOC_CLASS = null;
    /**
     * All four filters are null, so no association class, result class or role narrowing is
     * requested, and the same values are reused in every follow-up call so the results stay
     * comparable.
     */
    private final String RESULT_CLASS = null;
    //Identifies the object's role in the association. e.g ElementName.
    private final String ROLE = null;
    //Identifies the object's role in other objects returned. e.g ElementName.
    private final String RESULT_ROLE = null;
    /**
     * Passed to every OperationsUtils call as the expected exception outcome of the request.
     */
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;

    public AssociatorNamesTestCase_001()
    {
        super(BUNDLE);
    }

    @Override
    protected void run(
        TestCaseResult result,
        CIMInstance    instance)
    {
        // A new helper is built for each run from mHandle and mLog.
        OperationsUtils utils = new OperationsUtils(mHandle, mLog);
        // The result starts as PASS so the check after the first step can tell whether that step
        // lowered it.
        result.setResult(TestResult.PASS);
        try
        {
            ArrayList<CIMObjectPath> associatedOPs = utils.
                stepVerifyAssociatorNames(
                result,
                instance,
                ASSOC_CLASS,
                RESULT_CLASS,
                ROLE,
                RESULT_ROLE,
                mClass,
                EXPECTED_EXCEPTION,
                MessageFormat.format(mResourceBundleHandle.getString(
                "ACTION_PERFORM_ASSOCIATORS_NAMES"),
                new Object[] {instance.toString().trim()}),
                mResourceBundleHandle.getString("ACTION_VERIFY_OBJECTPATH"));

            //If there is a problem with performing associator names or no associated 
            //instances were found, then bail.
            if (result.getResult() != TestResult.PASS ||
                associatedOPs.size() <= 0)
                return;

            // Both cross-checks run even if the first one fails, and each reports into result
            // through setTestResultLog.
            verifyWithAssociators(result, utils, instance, associatedOPs);

            verifyWithAssociatorNames(result, utils, instance, associatedOPs);

            // A null property list is passed, so GetInstance is not restricted to chosen
            // properties.
            String[] propList = null;

            for (CIMObjectPath path : associatedOPs)
            {
                // Each returned path must resolve with GetInstance and then have its values
                // checked; both checks run for every path whatever the earlier outcome.
                utils.stepVerifyObjectPathWithGetInstance(result, path, propList,
                    mClass, EXPECTED_EXCEPTION);

                //Verify the objectpaths
                utils.stepVerifyValidObjectPathValues(result, path);
            }
        }
        catch (Throwable exp)
        {
            // The failure step is created only here, so an exception leaves its message as the
            // last step of the result.
            TestCaseStep step = new TestCaseStep();
            step.setResponse(exp.toString());
            result.addStep(step);
            step.setResult(TestResult.FAIL);
            result.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, exp.toString());
        }
    }

    /**
     * Checks that the association holds in both directions: for each path returned from the
     * source, AssociatorNames issued on that path with the same filters must list the source's own
     * object path. The loop stops at the first path whose call fails or whose list lacks the
     * source.
     */
    private void verifyWithAssociatorNames(
        TestCaseResult result,
        OperationsUtils utils,
        CIMInstance     instance,
        ArrayList<CIMObjectPath>       associatedOPs)
    {
        TestCaseStep step = new TestCaseStep();
        result.addStep(step);
        String action = MessageFormat.format(mResourceBundleHandle.getString(
            "ACTION_VERIFY_OBJECTPATH_VIA_ASSOCIATOR_NAMES"),
            new Object[] {instance.getObjectPath()});
        step.setAction(action);
        mLog.info(action);

        // extraResult stays FAIL unless the step ends as PASS or PASS_WARNING, and it is handed to
        // setTestResultLog together with the step.
        TestResult extraResult = TestResult.FAIL;

        step.setResult(TestResult.PASS);
        ArrayList<CIMObjectPath> secondaryAssociatedOPs = new ArrayList<CIMObjectPath>();
        StringBuilder sb = new StringBuilder();
        for (CIMObjectPath associatedOP : associatedOPs)
        {
            // A keyless path whose class is not in the repository is not tested; it is skipped and
            // the step is marked PASS_WARNING instead of failing.
            if (associatedOP.getKeys().length == 0 && 
                utils.classNotInRepository(associatedOP))
            {
                String response = MessageFormat.format(mResourceBundleHandle.
                    getString("RESULT_VERIFY_ASSOCIATORNAMES_FAIL"),
                    new Object[] {associatedOP.getObjectName()});
                mLog.warning(response);
                step.setResult(TestResult.PASS_WARNING);
                //Skipping interm test, since it cannot be tested.
                continue;
            }

            // The call reports through the same step, so a FAIL it sets is read just below; the
            // variable is replaced for each path, not merged.
            secondaryAssociatedOPs = utils.performAssociatorNames(
                step,
                associatedOP,
                ASSOC_CLASS,
                RESULT_CLASS,
                ROLE,
                RESULT_ROLE,
                mClass,
                EXPECTED_EXCEPTION);

            // On a failed call the loop breaks, so later paths are left unchecked.
            if (step.getResult() == TestResult.FAIL)
            {
                action = MessageFormat.format(mResourceBundleHandle.getString(
                    "RESULT_VERIFY_ASSOCIATORNAMES_FAIL"), 
                    new Object[] {instance.toString().trim(), 
                    TestCaseLibs.arrayToString(secondaryAssociatedOPs)});
                step.setResult(TestResult.FAIL);

                sb.append(action);

                break;
            }
            else if (!TestCaseLibs.isObjectPathExist(instance.getObjectPath(), 
                secondaryAssociatedOPs))
            {
                // The source is missing from the reverse list, so every path that list holds is
                // written out on its own tab-indented line before the loop breaks.
                step.setResult(TestResult.FAIL);

                StringBuilder intSb = new StringBuilder();
                for (CIMObjectPath secondaryOP : secondaryAssociatedOPs)
                {
                    intSb.append("\t\t");
                    intSb.append(secondaryOP.toString());
                    intSb.append("\n");
                }

                action = MessageFormat.format(mResourceBundleHandle.getString(
                    "RESULT_VERIFY_ASSOCIATORNAMES_NOT_ASSOCIATED"), 
                    new Object[] {associatedOP.toString().trim(), 
                    intSb.toString()});

                sb.append(action);

                //Break on the first failure
                break;
            }
            else
            {
                action = MessageFormat.format(mResourceBundleHandle.getString(
                    "RESULT_INTERM_VERIFY_USING_ASSOCIATORNAMES_PASS"), 
                    new Object[] {associatedOP.toString().trim(), 
                    instance.getObjectPath()});

                sb.append(action);
            }
        }

        // PASS at this point means every tested path listed the source, and PASS_WARNING follows a
        // skipped path.
        if (step.getResult() == TestResult.PASS)
        {
            extraResult = TestResult.PASS;
            action = MessageFormat.format(mResourceBundleHandle.getString(
                "RESULT_VERIFY_USING_ASSOCIATORNAMES_PASS"),
                new Object[] {TestCaseLibs.arrayToString(associatedOPs)});
            sb.append(action);
        }
        else if (step.getResult() == TestResult.PASS_WARNING)
        {
            extraResult = TestResult.PASS_WARNING;
            action = MessageFormat.format(mResourceBundleHandle.getString(
                "RESULT_VERIFY_USING_ASSOCIATORNAMES_PASS_WARNING"),
                new Object[] {TestCaseLibs.arrayToString(associatedOPs)});
            sb.append(action);
        }

        utils.setTestResultLog(result, step, extraResult, sb.toString());
    }

    /**
     * Compares only the number of paths from AssociatorNames with the number of objects from
     * Associators using the same filters, not which objects they are; for example, 3 paths against
     * 2 objects give a size mismatch and leave extraResult at FAIL.
     */
    private void verifyWithAssociators(
        TestCaseResult result,
        OperationsUtils utils,
        CIMInstance     instance,
        ArrayList<CIMObjectPath>       associatedOPs)
    {
        TestCaseStep step = new TestCaseStep();
        result.addStep(step);
        String action = MessageFormat.format(mResourceBundleHandle.getString(
            "ACTION_VERIFY_OBJECTPATH_VIA_ASSOCIATORS"),
            new Object[] {instance.toString().trim()});
        step.setAction(action);
        mLog.info(action);

        String response = "";

        TestResult extraResult = TestResult.FAIL;

        step.setResult(TestResult.PASS);
        String[] propList = null;
        // The source's object path is queried with the same null filters and a null property list,
        // and the call records its own outcome on step.
        ArrayList secondaryAssociators = utils.performAssociators(
            step,
            instance.getObjectPath(),
            ASSOC_CLASS,
            RESULT_CLASS,
            ROLE,
            RESULT_ROLE,
            propList,
            mClass,
            EXPECTED_EXCEPTION);

        if (step.getResult() == TestResult.FAIL)
        {
            response = MessageFormat.format(mResourceBundleHandle.getString(
                "RESULT_VERIFY_ASSOCIATORS_FAIL"), 
                new Object[] {TestCaseLibs.arrayToString(secondaryAssociators)});
        }
        else if (associatedOPs.size() != secondaryAssociators.size())
        {
            // Sizes are turned into strings before formatting so that MessageFormat prints them as
            // plain text, without number grouping.
            response = MessageFormat.format(mResourceBundleHandle.getString(
                "RESULT_VERIFY_INSTANCE_SIZE_MISMATCH"), 
                new Object[] {associatedOPs.size() + "", secondaryAssociators.size() + ""});
        }
        else
        {
            extraResult = TestResult.PASS;
            response = MessageFormat.format(mResourceBundleHandle.getString(
                "RESULT_VERIFY_USING_ASSOCIATORS_PASS"),
                new Object[] {associatedOPs.size() + "", secondaryAssociators.size() + ""});
        }

        utils.setTestResultLog(result, step, extraResult, response);
    }
}
