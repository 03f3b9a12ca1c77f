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

public class AssociatorsTestCase_003 extends OperationSourceInstanceTestCase {
    /**
     * Name of the resource bundle that supplies the ACTION_ and RESULT_ message keys used below;
     * it is handed to the superclass constructor.
     */
    private static final String   BUNDLE           = "com.ws.wbem.testsuite.tests.operations.AssociatorsTestCase_003";

    /*
     * If specified, MUST be a valid association class name. That is, returned
     * objects must be associated with the source object through an instance of
     * this class or one of its subclasses.
     */
    private final String          ASSOC_CLASS      = null;

    /*
     * If specified, MUST be a valid property name for the source object. That is,
     * returned objects must be associated with the source object through a
     * property with this name.
     */
    private final String          ROLE             = null;

    /*
     * If specified, MUST be a valid result role name for the result classes. That
     * is, returned objects must be associated with the source object through a
     * property with this name.
     */
    private final String          RESULT_ROLE      = null;

    /*
     * The default test is to execute the valid test.
     */
    private final int             EXPECTED_EXCEPTION_TO_THROW = 0;

    public AssociatorsTestCase_003() {
        super(BUNDLE);
    }

    /***************************************************************************
     * This function performs an associatorNames query to get the result class
     * filter for the input objectPath.
     *
     * @param theResult  the test case step result
     * @param objectPath object path
     * @param utils      operation utils
     * @return the result class filter
     * @exception WBEMException if the action fails
     * @exception Exception     general exception
     **************************************************************************/
    private CIMObjectPath getResultClassFilter(TestCaseResult theResult, CIMObjectPath objectPath,
            OperationsUtils utils) throws WBEMException, Exception {
        CIMObjectPath resultClass = null;
        TestCaseStep actionStep = new TestCaseStep();
        theResult.addStep(actionStep);
        TestResult actionStepResult = TestResult.PASS;
        CIMObjectPath associatedPath = null;
        String actionMsg = MessageFormat.format(mResourceBundleHandle.getString("ACTION_GET_RESULT_CLASS_FILTER"),
                objectPath.toString().trim());
        actionStep.setAction(actionMsg);

        // AssociatorNames on the source instance, limited only by ASSOC_CLASS and RESULT_ROLE
        // (both null here), supplies the objects whose class is used as the filter.
        ArrayList<CIMObjectPath> assocFilters = utils.performAssociatorNames(actionStep, objectPath, ASSOC_CLASS, null,
                null, RESULT_ROLE, mClass, EXPECTED_EXCEPTION_TO_THROW);
        String response = "";
        // A null or empty answer is PASS_OPTIONAL rather than FAIL. The overall result is left
        // untouched and null is returned, so run stops after this step.
        if (null == assocFilters || assocFilters.isEmpty()) {
            actionStepResult = TestResult.PASS_OPTIONAL;
            response = MessageFormat.format(
                    mResourceBundleHandle.getString("RESULT_ESTABLISH_RESULTCLASS_FILTER_VALUE_FAIL"), objectPath,
                    TestCaseLibs.arrayToString(assocFilters));
        }
        else {
            // Only the first associated object chooses the result class, so other classes linked
            // to the source are not exercised.
            associatedPath = assocFilters.get(0);
            // Drops the key bindings of the first associated object so the path names only its
            // class, keeping scheme, host, port, namespace and XML schema name. This class becomes
            // the ResultClass filter.
            resultClass = new CIMObjectPath(associatedPath.getScheme(), associatedPath.getHost(), associatedPath.getPort(),
                    associatedPath.getNamespace(), associatedPath.getObjectName(), null, associatedPath.getXmlSchemaName());
            response = MessageFormat.format(
                    mResourceBundleHandle.getString("RESULT_ESTABLISH_RESULTCLASS_FILTER_VALUE_PASS"),
                    resultClass.getObjectName().trim());
        }

        actionStep.setResponse(response);
        actionStep.setResult(actionStepResult);
        if (actionStepResult == TestResult.FAIL) {
            mLog.log(LogLevel.FAIL, response);
            theResult.setResult(TestResult.FAIL);
        }
        else {
            mLog.log(LogLevel.PASS, response);
        }

        return resultClass;
    }

    @Override
    protected void run(TestCaseResult theResult, CIMInstance referenceInstance) {
        CIMObjectPath objectPath;

        try {
            objectPath = referenceInstance.getObjectPath();
            OperationsUtils utils = new OperationsUtils(mHandle, mLog);

            CIMObjectPath resultClassFilter = null;
            ArrayList<CIMInstance>  associators = null, enumInsts = null;

            // The steps run in sequence and each depends on the last: the result class filter,
            // then a non-empty Associators answer filtered by that class, then a non-empty
            // enumeration of the class. A missing input ends the test without adding a failure.
            resultClassFilter = getResultClassFilter(theResult, objectPath, utils);

            if (null != resultClassFilter) {
                associators = verifyAssociatorNames(theResult, objectPath, resultClassFilter, utils);
                if (null != associators && associators.size() > 0) {
                    enumInsts = verifyEnumerateInstance(theResult, objectPath, resultClassFilter, utils);
                    if (null != enumInsts && !enumInsts.isEmpty()) {
                        verify(theResult,  objectPath, resultClassFilter, associators, enumInsts);
                    }
                }
            }
        }
        catch (Throwable e) {
            TestCaseStep returnStep = new TestCaseStep();
            theResult.addStep(returnStep);
            returnStep.setResult(TestResult.FAIL);
            theResult.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, e.toString());
            returnStep.setResponse(e.toString());
        }
    }

    /***************************************************************************
    * This function verifies the input Associator Instances against
    * instances obtained from running EnumerateInstances(resultClass)
    *
    * @param theResult   the test case step result
    * @param objPath     object path
    * @param resultClass result class
    * @param associators associated instances
    * @param enumInsts   enum instances
    * @exception WBEMException WBEMException
    * @exception Exception     general exception
    **************************************************************************/
    private void verify(TestCaseResult theResult, CIMObjectPath objPath, CIMObjectPath resultClass,
            ArrayList<CIMInstance> associators, ArrayList<CIMInstance> enumInsts) throws WBEMException, Exception {
        TestCaseStep verifyAssociatorsStep = new TestCaseStep();
        theResult.addStep(verifyAssociatorsStep);

        TestResult stepResult = TestResult.PASS;
        String response = "";

        // Set the test action message
        String actionMsg_Step = MessageFormat.format(mResourceBundleHandle.getString("ACTION_VERIFY_ASSOCIATORS"), objPath,
                resultClass.getObjectName().trim());
        verifyAssociatorsStep.setAction(actionMsg_Step);

        // compare the association instances against enum insts
        ArrayList<CIMInstance> failedAssociatorInstances = new ArrayList<CIMInstance>();
        for (CIMInstance assoc : associators) {
            // Each associator must appear, by object path, among the instances enumerated for the
            // result class, because Associators with a ResultClass may only return that class or
            // its subclasses. All missing ones are gathered for the failure message.
            if (!TestCaseLibs.isInstanceExist(assoc.getObjectPath(), enumInsts)) {
                stepResult = TestResult.FAIL;
                failedAssociatorInstances.add(assoc);
            }
        }

        if (stepResult == TestResult.FAIL) {
            // Some of the associator instances not returned via EnumInstances

            // Build the response message
            response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_ASSOCIATORS_FAIL"),
                    objPath.toString().trim(), resultClass.getObjectName().trim(),
                    TestCaseLibs.arrayToString(failedAssociatorInstances));
        }
        else {
            // All associator instances returned via EnumInstances

            // Build the response message
            response =  MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_ASSOCIATORS_PASS"),
                    objPath.toString().trim(), resultClass.getObjectName().trim(),
                    TestCaseLibs.arrayToString(associators));
        }

        verifyAssociatorsStep.setResponse(response);
        verifyAssociatorsStep.setResult(stepResult);

        // Record if the test failed or passed
        if (stepResult == TestResult.FAIL) {
            mLog.log(LogLevel.FAIL, response);
            theResult.setResult(TestResult.FAIL);
        }
        else {
            mLog.log(LogLevel.PASS, response);
        }
    }

    /***************************************************************************
     * This function executes the associators operation filtered by the result
     * class and returns the associated instances.
     *
     * @param theResult    the test case step result
     * @param objPath      object path
     * @param resultClass  the result class
     * @param utils        operation utils
     * @return Array List of CIM Instances with the associated instances
     * @exception WBEMException if the action fails
     **************************************************************************/
    private ArrayList<CIMInstance> verifyAssociatorNames(TestCaseResult theResult,
            CIMObjectPath objPath, CIMObjectPath resultClass, OperationsUtils utils)
            throws WBEMException, Exception {
        TestCaseStep performAssociatorsStep = new TestCaseStep();
        TestResult stepResult = TestResult.PASS;
        theResult.addStep(performAssociatorsStep);

        String response = "";

        // Set the test action message
        String actionMsg_Step = MessageFormat.format(mResourceBundleHandle
                .getString("ACTION_PERFORM_ASSOCIATORS"), objPath,
                resultClass.getObjectName());

        performAssociatorsStep.setAction(actionMsg_Step);

        // Perform the associators operation and get the associated instances
        ArrayList<CIMInstance> associatorInstances = utils.performAssociators(performAssociatorsStep, objPath,
                                ASSOC_CLASS, resultClass.getObjectName(), ROLE, RESULT_ROLE, null, mClass,
                                EXPECTED_EXCEPTION_TO_THROW);

        // The step result set by performAssociators decides the outcome. Any value other than
        // PASS, PASS_OPTIONAL included, becomes FAIL.
        stepResult = performAssociatorsStep.getResult();
        if (stepResult == TestResult.PASS) {
            // An empty answer is still a pass; run then skips the enumeration and the comparison.
            if (associatorInstances.size() == 0) {
                response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORS_EMPTY"), // $NON-NLS-1$
                        objPath, TestCaseLibs.arrayToString(associatorInstances));
            }
            else {
                // Build the response message
                response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORS_PASS"), // $NON-NLS-1$
                    objPath, TestCaseLibs.arrayToString(associatorInstances));
            }
        }
        else {
            // The performAssociators operation failed

            // Build the response message
            stepResult = TestResult.FAIL;
            response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORS_FAIL"), // $NON-NLS-1$
                    objPath, TestCaseLibs.arrayToString(associatorInstances));
        }

        // Replaces the response performAssociators stored on the step with the summary built
        // above.
        performAssociatorsStep.setResponse(response);

        performAssociatorsStep.setResult(stepResult);

        // Record if the test failed or passed
        if (stepResult == TestResult.FAIL) {
            mLog.log(LogLevel.FAIL, response);
            theResult.setResult(TestResult.FAIL);
        }
        else {
            mLog.log(LogLevel.PASS, response);
        }

        return associatorInstances;
    }

    /***************************************************************************
     * This function executes the enumerateInstances operation and returns the
     * instances of classes and all of its subclasses in the target namespace.
     *
     * @param theResult   the test case step result
     * @param resultClass the result class
     * @param utils       operation utils
     * @return Array List of CIM Instances with the enumerate instances
     * @exception WBEMException if the action fails
     **************************************************************************/
    private ArrayList<CIMInstance> verifyEnumerateInstance(TestCaseResult theResult, CIMObjectPath objPath,
            CIMObjectPath resultClass, OperationsUtils utils) throws WBEMException {
        TestCaseStep performEnumerateInstancesStep = new TestCaseStep();
        theResult.addStep(performEnumerateInstancesStep);
        TestResult stepResult = TestResult.PASS;

        String response = "";

        // Set the test action message
        String actionMsg_Step = MessageFormat.format(mResourceBundleHandle.getString("ACTION_PERFORM_ENUMERATEINSTANCES"), // $NON-NLS-1$
                resultClass.getObjectName().trim());
        performEnumerateInstancesStep.setAction(actionMsg_Step);

        // Run the enumerate instances
        ArrayList<CIMInstance> enumInsts = utils.performEnumerateInstances(performEnumerateInstancesStep, resultClass, null,
                             mClass, EXPECTED_EXCEPTION_TO_THROW);
        // PASS_OPTIONAL is kept as it is, so a result class that cannot be enumerated ends the
        // test without failing it.
        stepResult = performEnumerateInstancesStep.getResult();

        if (stepResult == TestResult.PASS_OPTIONAL) {
            // Embeds the response that performEnumerateInstances left on the step before this
            // message overwrites it.
            response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_NOT_APPLICABLE"), // $NON-NLS-1$
                    resultClass.getObjectName(), performEnumerateInstancesStep.getResponse());
        }
        else if (stepResult == TestResult.FAIL) {

            response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_FAIL"), // $NON-NLS-1$
                    resultClass.getObjectName().trim(), TestCaseLibs.arrayToString(enumInsts));

        }
        else {
            // Build the response message
            response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_PASS"), // $NON-NLS-1$
                    resultClass.getObjectName().trim(), TestCaseLibs.arrayToString(enumInsts));
        }

        performEnumerateInstancesStep.setResponse(response);
        performEnumerateInstancesStep.setResult(stepResult);

        // if the test failed, mark the test as failure
        if (stepResult == TestResult.FAIL) {
            mLog.log(LogLevel.FAIL, response);
            theResult.setResult(TestResult.FAIL);
        }
        else {
            mLog.log(LogLevel.PASS, response);
        }

        return enumInsts;
    }

}
