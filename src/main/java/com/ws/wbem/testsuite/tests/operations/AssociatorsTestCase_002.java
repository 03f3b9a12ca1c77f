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

public class AssociatorsTestCase_002 extends OperationSourceInstanceTestCase {
    /**
     * Name of the resource bundle that supplies the ACTION_ and RESULT_ message keys used below;
     * it is handed to the superclass constructor.
     */
    private static final String   BUNDLE           = "com.ws.wbem.testsuite.tests.operations.AssociatorsTestCase_002";

    /*
     * If specified, MUST be a valid result class name for the source object.
     * That is, each object returned from the function is either a subclass of
     * the specified result class or of the same class.
     */
    private final String          RESULT_CLASS     = null;

    /*
     * If specified, MUST be a valid property name for the source object. That
     * is, returned objects must be associated with the source object through a
     * property with this name.
     */
    private final String          ROLE             = null;

    /*
     * If specified, MUST be a valid result role name for the result classes.
     * That is, returned objects must be associated with the source object
     * through a property with this name.
     */
    private final String          RESULT_ROLE      = null;

    /*
     * Defines which properties of the returned objects should be present and
     * valid. If not specified, all properties should be returned and no
     * properties should be invalid.
     */
    private final String[]        PROPERTY_LIST    = null;

    /*
     * The default test is to execute the valid test.
     */
    private final int             EXPECTED_EXCEPTION_TO_THROW = 0;

    public AssociatorsTestCase_002() {
        super(BUNDLE);
    }

    /***************************************************************************
     * This function performs an association query to get the association class
     * filter for input objectPath.
     * 
     * @param theResult   test case result
     * @param objectPath  object path
     * @param utils       operation utils
     * @return association class filter<BR>
     * @exception WBEMException WBEMException
     * @exception Exception     general exception
     **************************************************************************/
    private CIMObjectPath getAssocClassFilter(TestCaseResult theResult,
            CIMObjectPath objectPath, OperationsUtils utils)
            throws WBEMException, Exception {
        CIMObjectPath assoc = null;
        TestCaseStep actionStep = new TestCaseStep();
        theResult.addStep(actionStep);
        TestResult actionStepResult = TestResult.PASS;
        CIMObjectPath associatedPath = null;
        String actionMsg = MessageFormat.format(
                mResourceBundleHandle.getString("ACTION_GET_ASSOC_CLASS_FILTER"), //$NON-NLS-1$
                objectPath.toString().trim());

        actionStep.setAction(actionMsg);

        // ReferenceNames on the source instance yields paths of the association instances that
        // refer to it. Their class becomes the AssocClass filter for the Associators and
        // EnumerateInstances steps.
        ArrayList<CIMObjectPath> assocFilters = utils.performReferenceNames(
                actionStep, objectPath, null, null, mClass,
                EXPECTED_EXCEPTION_TO_THROW);

        String response = "";
        // Finding no references, whether the list is null or empty, is not a failure. The step is
        // PASS_OPTIONAL, the overall result is left untouched and null is returned, which makes
        // run stop after this step.
        if (null == assocFilters || assocFilters.isEmpty()) {
            actionStepResult = TestResult.PASS_OPTIONAL;
            response = MessageFormat.format(
                    mResourceBundleHandle
                            .getString("RESULT_ESTABLISH_ASSOCNAME_VALUE_FAIL"), //$NON-NLS-1$
                    new Object[] { objectPath,
                            TestCaseLibs.arrayToString(assocFilters) });
        }
        else {
            // Only the first returned reference decides the filter. When the source takes part in
            // several association classes, the others are not exercised by this test.
            associatedPath = assocFilters.get(0);
            // Rebuilds the first reference path with no key bindings (the keys argument is null).
            // Scheme, host, port, namespace and XML schema name are kept, so the filter names the
            // association class rather than one association instance.
            assoc = new CIMObjectPath(associatedPath.getScheme(),
                    associatedPath.getHost(), associatedPath.getPort(),
                    associatedPath.getNamespace(),
                    associatedPath.getObjectName(), null, associatedPath
                            .getXmlSchemaName());
            response = MessageFormat
                    .format(mResourceBundleHandle
                                    .getString("RESULT_ESTABLISH_ASSOCNAME_VALUE_PASS"), //$NON-NLS-1$
                            assoc.getObjectName().trim());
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

        return assoc;
    }

    @Override
    protected void run(TestCaseResult theResult, CIMInstance referenceInstance) {

        try {
            CIMObjectPath objectPath = referenceInstance.getObjectPath();
            OperationsUtils utils = new OperationsUtils(mHandle, mLog);

            CIMObjectPath assocFilter = null;
            ArrayList<CIMInstance> associators = null, enumInsts = null;

            // Each step below runs only when the one before produced something to work with: first
            // a filter, then a non-empty associator list, then a non-empty enumeration. A missing
            // input ends the test with whatever result the earlier steps recorded.
            assocFilter = getAssocClassFilter(theResult, objectPath, utils);
            if (null != assocFilter) {
                associators = verifyAssociators(theResult, objectPath,
                        assocFilter, utils);
                // An empty Associators result is reported as a pass by verifyAssociators, so the
                // comparison is skipped without failing the test.
                if (null != associators && associators.size() > 0) {
                    enumInsts = verifyEnumerateInstance(theResult, objectPath,
                            assocFilter, utils);
                    // When EnumerateInstances was not applicable (PASS_OPTIONAL) or returned
                    // nothing, there is nothing to compare against and verify is not called.
                    if (null != enumInsts && !enumInsts.isEmpty()) {
                        verify(theResult, objectPath, assocFilter, associators, enumInsts);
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
     * This function verifies the associated instances against Instances
     * retrieved by running EnumerateInstances(assocClass)
     * 
     * @param theResult
     *            test case result
     * @param objPath
     *            object path
     * @param assocClass
     *            association class
     * @param associators
     *            associated instances
     * @param enumInsts
     *            enumerated instances
     * @exception WBEMException
     *                WBEMException
     * @exception Exception
     *                general exception
     **************************************************************************/

    private void verify(TestCaseResult theResult, CIMObjectPath objPath,
            CIMObjectPath assocClass, ArrayList<CIMInstance> associators,
            ArrayList<CIMInstance> enumInsts) throws WBEMException, Exception {
        TestCaseStep verifyAssociatorsStep = new TestCaseStep();
        theResult.addStep(verifyAssociatorsStep);

        TestResult stepResult = TestResult.PASS;
        String response = "";

        // Build the action message
        String actionMsg_Step = MessageFormat.format(mResourceBundleHandle
                .getString("ACTION_VERIFY_ASSOCIATORS"), objPath, //$NON-NLS-1$
                assocClass.getObjectName().trim());
        verifyAssociatorsStep.setAction(actionMsg_Step);

        // compare association class instances against enuminsts
        ArrayList<CIMInstance> failedAssociators = new ArrayList<CIMInstance>();
        for (CIMInstance assoc : associators) {
            // An associator counts as confirmed only when TestCaseLibs.isAssociated accepts both
            // its own path and the source path against the enumerated association instances. Every
            // associator failing either check is collected, so the failure message lists all of
            // them and not just the first.
            if (TestCaseLibs.isAssociated(assoc.getObjectPath(), enumInsts)
                    && TestCaseLibs.isAssociated(objPath, enumInsts)) {
                continue;
            }
            stepResult = TestResult.FAIL;
            failedAssociators.add(assoc);
        }

        if (stepResult == TestResult.FAIL) {
            // Some of the associated instances is not returned via
            // EnumInstances.

            // Build the response message
            response = MessageFormat.format(mResourceBundleHandle
                    .getString("RESULT_VERIFY_ASSOCIATORS_FAIL"), //$NON-NLS-1$
                    objPath.toString().trim(),
                    assocClass.getObjectName().trim(),
                    TestCaseLibs.arrayToString(failedAssociators));
        }
        else {
            // All associated instances are returned via EnumInstances

            // Build the response message
            response = MessageFormat.format(mResourceBundleHandle
                    .getString("RESULT_VERIFY_ASSOCIATORS_PASS"), //$NON-NLS-1$
                    objPath.toString().trim(),
                    assocClass.getObjectName().trim(),
                    TestCaseLibs.arrayToString(associators));
        }

        verifyAssociatorsStep.setResponse(response);
        verifyAssociatorsStep.setResult(stepResult);

        // Pass or fail the test case
        if (stepResult == TestResult.FAIL) {
            mLog.log(LogLevel.FAIL, response);
            theResult.setResult(TestResult.FAIL);
        }
        else {
            mLog.log(LogLevel.PASS, response);
        }

    }

    /***************************************************************************
     * This function executes the associators operation and returns the
     * associated instances.
     * 
     * @param theResult
     *            test case result
     * @param objPath
     *            object path
     * @param assocClass
     *            association class
     * @param utils
     *            operation utils
     * @return associated instances
     * @exception WBEMException
     */
    private ArrayList<CIMInstance> verifyAssociators(TestCaseResult theResult,
            CIMObjectPath objPath, CIMObjectPath assocClass,
            OperationsUtils utils) throws WBEMException, Exception {
        TestCaseStep performAssociatorsStep = new TestCaseStep();
        TestResult stepResult = TestResult.PASS;
        theResult.addStep(performAssociatorsStep);

        String response = "";

        // Build the action message
        String actionMsg_Step = MessageFormat.format(mResourceBundleHandle
                .getString("ACTION_PERFORM_ASSOCIATORS"), objPath, //$NON-NLS-1$
                assocClass.getObjectName());

        performAssociatorsStep.setAction(actionMsg_Step);

        // Perform the associators operation and get the associated instances
        ArrayList<CIMInstance> associators = utils.performAssociators(
                performAssociatorsStep, objPath, assocClass.getObjectName(),
                RESULT_CLASS, ROLE, RESULT_ROLE, PROPERTY_LIST, mClass,
                EXPECTED_EXCEPTION_TO_THROW);

        // The outcome comes from the result that performAssociators left on the step. Anything
        // other than PASS, including PASS_OPTIONAL, is turned into FAIL below.
        stepResult = performAssociatorsStep.getResult();
        if (stepResult == TestResult.PASS) {
            // An empty list still passes; only the message differs, and run then skips the later
            // steps.
            if (associators.size() == 0) {
                response = MessageFormat.format(mResourceBundleHandle
                        .getString("RESULT_ASSOCIATORS_EMPTY"), objPath, //$NON-NLS-1$
                        TestCaseLibs.arrayToString(associators));
            }
            else {
                // Build the response message
                response = MessageFormat.format(mResourceBundleHandle
                        .getString("RESULT_ASSOCIATORS_PASS"), objPath, //$NON-NLS-1$
                        TestCaseLibs.arrayToString(associators));
            }
        }
        else {
            // The performAssociators operation failed

            // Build the response message
            stepResult = TestResult.FAIL;
            response = MessageFormat.format(mResourceBundleHandle
                    .getString("RESULT_ASSOCIATORS_FAIL"), objPath, //$NON-NLS-1$
                    TestCaseLibs.arrayToString(associators));
        }

        new StringBuilder(performAssociatorsStep.getResponse()).append("\n"); //$NON-NLS-1$

        // This replaces whatever response performAssociators stored on the step with the summary
        // built above.
        performAssociatorsStep.setResponse(response);
        performAssociatorsStep.setResult(stepResult);

        // Pass or fail the test case
        if (stepResult == TestResult.FAIL) {
            mLog.log(LogLevel.FAIL, response);
            theResult.setResult(TestResult.FAIL);
        }
        else {
            mLog.log(LogLevel.PASS, response);
        }

        return associators;

    }

    /***************************************************************************
     * This function executes the enumerateInstances operation and returns the
     * instances of a class and all of its subclasses that are accessible in the
     * target namespace.
     * 
     * @param theResult
     *            test case result
     * @param objPath
     *            object path
     * @param assocClass
     *            association class
     * @param utils
     *            operation utils
     * @return enumerated instances<BR>
     * @exception WBEMException
     *                WBEMException
     **************************************************************************/

    private ArrayList<CIMInstance> verifyEnumerateInstance(
            TestCaseResult theResult, CIMObjectPath objPath,
            CIMObjectPath assocClass, OperationsUtils utils)
            throws WBEMException {
        TestCaseStep performEnumerateInstancesStep = new TestCaseStep();
        theResult.addStep(performEnumerateInstancesStep);
        TestResult stepResult = TestResult.PASS;

        String response = "";

        // Build the action message
        String actionMsg_Step = MessageFormat.format(mResourceBundleHandle
                .getString("ACTION_PERFORM_ENUMERATEINSTANCES"), assocClass //$NON-NLS-1$
                .getObjectName().trim());
        performEnumerateInstancesStep.setAction(actionMsg_Step);

        // Perform the enumerateInstances operation on the association class
        ArrayList<CIMInstance> enumInsts = utils.performEnumerateInstances(
                performEnumerateInstancesStep, assocClass, null, mClass,
                EXPECTED_EXCEPTION_TO_THROW);
        // Unlike verifyAssociators, a PASS_OPTIONAL result is kept as it is, so an association
        // class that cannot be enumerated does not fail the test.
        stepResult = performEnumerateInstancesStep.getResult();

        if (stepResult == TestResult.PASS_OPTIONAL) {
            // The not-applicable message embeds the response that performEnumerateInstances left
            // on the step, which this message then overwrites.
            response = MessageFormat.format(mResourceBundleHandle
                    .getString("RESULT_ENUMERATE_INSTANCES_NOT_APPLICABLE"), //$NON-NLS-1$
                    assocClass.getObjectName(), performEnumerateInstancesStep
                            .getResponse());
        }
        else if (stepResult == TestResult.FAIL) {
            response = MessageFormat.format(mResourceBundleHandle
                    .getString("RESULT_ENUMERATE_INSTANCES_FAIL"), assocClass //$NON-NLS-1$
                    .getObjectName().trim(), TestCaseLibs
                    .arrayToString(enumInsts));

        }
        else {
            // Build the response message
            response = MessageFormat.format(mResourceBundleHandle
                    .getString("RESULT_ENUMERATE_INSTANCES_PASS"), assocClass //$NON-NLS-1$
                    .getObjectName().trim(), TestCaseLibs
                    .arrayToString(enumInsts));
        }

        performEnumerateInstancesStep.setResponse(response);
        performEnumerateInstancesStep.setResult(stepResult);

        // if the test fails, mark the test result as failure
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
