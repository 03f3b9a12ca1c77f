package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;

/**
 * <br><pre>
 * The returned results must be valid.
 *</pre>
 */
public class AssociatorNamesTestCase_004 extends OperationSourceInstanceTestCase
{
    private static final String BUNDLE =
        "com.ws.wbem.testsuite.tests.operations.AssociatorNamesTestCase_004";

    //Identifies the filter to apply to objects returned.
    private final String RESULT_CLASS = null;
    //Identifies the object's role in the association. e.g ElementName.
    private final String ROLE = null;
    //Identifies the object's role in other objects returned. e.g ElementName.
    private final String RESULT_ROLE = null;
    /**
     * Passed to every utils call as the expected exception code.
     */
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;

    public AssociatorNamesTestCase_004()
    {
        super(BUNDLE);
    }

    /**
     * This retrieves the AssocClass filter from ReferenceNames.
     *
     * @param result TestCaseResult - Test Result
     * @param objectPath CIMObjectPath - The object to use to get the AssocClass 
     * filter
     * @return CIMObjectPath - Returns the AssocClass filter
     * @throws WBEMException
     * @throws Exception
     */
    private CIMObjectPath getAssocClassFilter(
        TestCaseResult result,
        CIMObjectPath  objectPath,
        OperationsUtils utils) throws WBEMException, Exception
    {
        // Stays null when no reference is found. run treats null as "nothing to test" and stops.
        CIMObjectPath assocObjectPath = null;

        TestCaseStep step = new TestCaseStep();
        result.addStep(step);

        //The result of this step
        TestResult statusResult = TestResult.PASS;

        String response = null;

        //Set the step's action
        String action = MessageFormat.format(mResourceBundleHandle
            .getString("ACTION_GET_ASSOC_CLASS_FILTER"), 
            new Object[] {objectPath.toString().trim()});
        step.setAction(action);

        // ReferenceNames is run with its two filters null, so any reference to the source can
        // supply the class name.
        ArrayList<CIMObjectPath> referenceObjectPaths = utils.performReferenceNames(step,
            objectPath, null, null, mClass, EXPECTED_EXCEPTION);

        // Having no references is not an error. The step is marked PASS_OPTIONAL and null is
        // returned.
        if (null == referenceObjectPaths || referenceObjectPaths.isEmpty())
        {
            //Skip this test, since there is no AssociationClass
            //filter to use.
            statusResult = TestResult.PASS_OPTIONAL;

            response = MessageFormat.format(mResourceBundleHandle.getString(
                "RESULT_ESTABLISH_ASSOCNAME_VALUE_FAIL"), 
                new Object[] {objectPath, TestCaseLibs.arrayToString(
                referenceObjectPaths)});
        }
        else
        {
            // Use the class of the first reference as the AssocClass filter
            CIMObjectPath op = referenceObjectPaths
                .get(0);
            // Rebuilds the first reference's path without keys, keeping scheme, host, port,
            // namespace and class name. The result is used both as the AssocClass filter and as
            // the EnumerateInstances target.
            assocObjectPath = new CIMObjectPath(op.getScheme(), op.getHost(),
                op.getPort(), op.getNamespace(), op.getObjectName(), null);

            response = MessageFormat.format(mResourceBundleHandle.getString(
                "RESULT_ESTABLISH_ASSOCNAME_VALUE_PASS"),
                new Object[] {assocObjectPath.getObjectName().trim()});
        }

        // Set the results of the step and log the step.
        step.setResponse(response);
        step.setResult(statusResult);

        if (statusResult == TestResult.FAIL)
        {
            mLog.log(LogLevel.FAIL, response);
            result.setResult(TestResult.FAIL);
        }
        else
        {
            mLog.log(LogLevel.PASS, response);
        }

        return assocObjectPath;
    }

    @Override
    protected void run(
        TestCaseResult result,
        CIMInstance    instance)
    {
        // The steps depend on each other. Each one stops the test early when it yields no filter,
        // no associator names or no association instances, and in that case verify is never
        // reached.
        try
        {
            //Get the objectpath of the source instance
            CIMObjectPath objectPath = instance.getObjectPath();

            OperationsUtils utils = new OperationsUtils(mHandle, mLog);

            //Get the association class filter
            CIMObjectPath assocObjectPath = getAssocClassFilter(
                result, objectPath, utils);

            //no assoc path, no agruments for associatornames
            if (null == assocObjectPath)
                return;

            ArrayList<CIMObjectPath> associatorNames = verifyAssociatorNames(
                result,
                objectPath,
                assocObjectPath,
                utils);

            //no associator names, no arguments to verify
            if (associatorNames == null || associatorNames.size() <= 0)
                return;

            ArrayList<CIMInstance> enumeratedInstance = verifyEnumerateInstance(
                result,
                objectPath,
                assocObjectPath,
                utils);

            //no associaters names or enumerated instance, no arguments to
            //verify the associators
            if (null == enumeratedInstance || enumeratedInstance.isEmpty())
                return;

            verify(result, objectPath, assocObjectPath, associatorNames, 
                enumeratedInstance);
        }
        catch (Throwable exp)
        {
            TestCaseStep step = new TestCaseStep();
            step.setResult(TestResult.FAIL);
            result.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, exp.toString());
            step.setResponse(exp.toString());
            result.addStep(step);
        }
    }

    /**
     * Every associator name, and the source path as well, must appear in the enumerated
     * association instances. If the source path is missing, every name is reported as failing.
     */
    private void verify(
        TestCaseResult result,
        CIMObjectPath objectPath,
        CIMObjectPath assocObjectPath,
        ArrayList<CIMObjectPath> associatorNames,
        ArrayList<CIMInstance> enumeratedInstance) 
        throws WBEMException, Exception
    {
        TestCaseStep step = new TestCaseStep();
        result.addStep(step);

        TestResult statusResult = TestResult.PASS;

        String response = "";
        step.setAction(MessageFormat.format(mResourceBundleHandle
            .getString("ACTION_VERIFY_ASSOCIATORNAMES"), 
            new Object[] {objectPath, assocObjectPath.getObjectName().trim()}));

        ArrayList<CIMObjectPath> returnedAssociatorObjects = 
            new ArrayList<CIMObjectPath>();

        //Go thru each objectpath and use the utils to compare it with the
        //objectpath.  If it is found, then its a valid objectpath
        for (CIMObjectPath associatorName : associatorNames)
        {
            // Names that fail are collected so that all of them are listed in the response, not
            // just the first.
            if (!TestCaseLibs.isAssociated(
                associatorName, enumeratedInstance) || 
                !TestCaseLibs.isAssociated(objectPath, enumeratedInstance))
            {
                statusResult = TestResult.FAIL;
                returnedAssociatorObjects.add(associatorName);
            }
        }

        if (statusResult == TestResult.FAIL)
        {
            response = MessageFormat.format(mResourceBundleHandle
                .getString("RESULT_VERIFY_ASSOCIATORNAMES_FAIL"), 
                new Object[] {objectPath.toString().trim(),
                assocObjectPath.getObjectName().trim(), 
                TestCaseLibs.arrayToString(returnedAssociatorObjects)});
        }
        else
        {
            response = MessageFormat.format(mResourceBundleHandle
            .getString("RESULT_VERIFY_ASSOCIATORNAMES_PASS"), 
            new Object[] {objectPath.toString().trim(), 
            assocObjectPath.getObjectName().trim(), 
            TestCaseLibs.arrayToString(associatorNames)});
        }

        step.setResponse(response);
        step.setResult(statusResult);

        if (statusResult == TestResult.FAIL)
        {
            mLog.log(LogLevel.FAIL, response);
            result.setResult(TestResult.FAIL);
        }
        else
        {
            mLog.log(LogLevel.PASS, response);
        }
    }

    /**
     * This routine performs AssociatorNames for the source objectpath, 
     * filtered by the given assocclass.
     *
     * @param result TestCaseResult
     * @param objectPath CIMObjectPath the source objectpath
     * @param assocObjectPath CIMObjectPath the objectpath of the associated 
     * assocclass/table
     * @param utils OperationsUtils
     * 
     * @return ArrayList<CIMObjectPath> the associatornames for the source 
     * instance
     * @throws WBEMException
     * @throws Exception
     */
    private ArrayList<CIMObjectPath> verifyAssociatorNames(
        TestCaseResult result,
        CIMObjectPath objectPath,
        CIMObjectPath assocObjectPath,
        OperationsUtils utils) throws WBEMException, Exception
    {
        TestCaseStep step = new TestCaseStep();
        TestResult statusResult = TestResult.PASS;
        result.addStep(step);

        String response = null;
        String action = null;
        ArrayList<CIMObjectPath> associatorNames = null;

        //Set the step's action
        action = MessageFormat.format(
            mResourceBundleHandle.getString("ACTION_PERFORM_ASSOCIATORNAMES"),
            new Object[] {objectPath, assocObjectPath.getObjectName()});
        step.setAction(action);

        //Perform the associatornames
        associatorNames = utils.performAssociatorNames(step, objectPath, 
            assocObjectPath.getObjectName(), RESULT_CLASS, ROLE,
            RESULT_ROLE, mClass, EXPECTED_EXCEPTION);

		// The result comes from performAssociatorNames. Anything other than PASS, including a
		// warning or optional result, is turned into FAIL below.
		statusResult = step.getResult();

		if (statusResult == TestResult.PASS)
		{
            // An empty list still passes this step, but run then stops before the enumeration and
            // verify steps.
            if (associatorNames.size() == 0)
            {
                response = MessageFormat.format(mResourceBundleHandle.getString(
                    "RESULT_ASSOCIATORNAMES_EMPTY"), 
                    new Object[] {objectPath, TestCaseLibs.arrayToString(
                    associatorNames)});
            }
            else
            {
                // Allow the step to pass
                response = MessageFormat.format(mResourceBundleHandle.getString(
                    "RESULT_ASSOCIATORNAMES_PASS"), 
                    new Object[] {objectPath, TestCaseLibs.arrayToString(
                    associatorNames)});
            }
		}
		else
		{
			statusResult = TestResult.FAIL;

			response = MessageFormat.format(mResourceBundleHandle.getString(
                "RESULT_ASSOCIATORNAMES_FAIL"), 
                new Object[] {objectPath, TestCaseLibs.arrayToString(
                associatorNames)});
		}

		step.setResponse(response);
		step.setResult(statusResult);

		if (statusResult == TestResult.FAIL)
		{
			mLog.log(LogLevel.FAIL, response);
			result.setResult(TestResult.FAIL);
		}
		else
		{
			mLog.log(LogLevel.PASS, response);
		}

        return associatorNames;
    }

    /**
     * This routine will return all enumerated instances for the assocclass.
     *
     * @param result TestCaseResult
     * @param objectPath CIMObjectPath the source objectpath
     * @param assocObjectPath CIMObjectPath the objectpath of the associated 
     * assocclass/table
     * @param utils OperationsUtils
     * 
     * @return ArrayList<CIMInstance> the enumerated instance for the assocclass
     * @throws WBEMException
     */
    private ArrayList<CIMInstance> verifyEnumerateInstance(
        TestCaseResult result,
        CIMObjectPath objectPath,
        CIMObjectPath assocObjectPath,
        OperationsUtils utils) throws WBEMException
    {
        TestCaseStep step = new TestCaseStep();
        result.addStep(step);

        TestResult statusResult = TestResult.PASS;

        String response = null;

        // This is for step related tasks.
        step.setAction(MessageFormat.format(mResourceBundleHandle.getString(
            "ACTION_PERFORM_ENUMERATEINSTANCES"), 
            new Object[] {assocObjectPath.getObjectName().trim()}));
        ArrayList<CIMInstance> enumInstances = utils.performEnumerateInstances(
            step, assocObjectPath, null, mClass, EXPECTED_EXCEPTION);

        statusResult = step.getResult();

        // PASS_OPTIONAL from the enumeration is kept and does not fail the test. The utils
        // response is folded into the message.
        if (statusResult == TestResult.PASS_OPTIONAL)
        {
            response = MessageFormat.format(mResourceBundleHandle.getString(
                "RESULT_ENUMERATE_INSTANCES_NOT_APPLICABLE"),
                new Object[] {assocObjectPath.getObjectName(), 
                step.getResponse()});
        }
        else if (statusResult == TestResult.FAIL)
        {
            response = MessageFormat.format(mResourceBundleHandle.getString(
                "RESULT_ENUMERATE_INSTANCES_FAIL"), 
                new Object[] {assocObjectPath.getObjectName().trim(), 
                TestCaseLibs.arrayToString(enumInstances)});
        }
        else
        {
            response = MessageFormat.format(mResourceBundleHandle.getString(
                "RESULT_ENUMERATE_INSTANCES_PASS"),
                new Object[] {assocObjectPath.getObjectName().trim(), 
                TestCaseLibs.arrayToString(enumInstances)});
        }

        step.setResponse(response);
        step.setResult(statusResult);

        if (statusResult == TestResult.FAIL)
        {
            mLog.log(LogLevel.FAIL, response);
            result.setResult(TestResult.FAIL);
        }
        else
        {
            mLog.log(LogLevel.PASS, response);
        }

        // May be null or empty, and in either case run stops before verify.
        return enumInstances;
    }
}
