package com.ws.wbem.testsuite.tests;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.wbem.WBEMException;

/**
 * The Base Recipe holds all static and reusable information and logic that can
 * be used by all recipes in their implementations.
 * 
 */
public abstract class BaseRecipe extends BaseUseCase {

    /**
     * the name of the ResourceBundle.
     */
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.BaseRecipe";

    /**
     * the Class Name for CIM StorageSetting.
     */
    protected static final String CCN_STORAGESETTING = "CIM_StorageSetting";

    /**
     * the Class Name for CIM IndicationFilter.
     */
    private static final String CCN_INDICATIONFILTER = "CIM_IndicationFilter";

    /**
     * the Class Name for CIM System.
     */
    protected static final String CCN_SYSTEM = "CIM_System";

    /**
     * the Class Name for CIM ListenerDestinationCIMXML.
     */
    private static final String CCN_LISTENERDESTINATIONCIMXML = "CIM_ListenerDestinationCIMXML";

    /**
     * the Class Name for CIM ListenerDestination.
     */
    private static final String CCN_LISTENERDESTINATION = "CIM_ListenerDestination";

    /**
     * the Class Name for CIM IndicationSubscription.
     */
    private static final String CCN_INDICATIONSUBSCRIPTION = "CIM_IndicationSubscription";

    /**
     * the Class Name for CIM ElementCapabilities.
     */
    protected static final String CCN_ELEMENTCAPABILITIES = "CIM_ElementCapabilities";

    /**
     * the Class Name for CIM StorageElementCompositionCapabilities.
     */
    protected static final String CCN_STORAGEELEMENTCOMPOSITIONCAPABILITIES = "SNIA_StorageElementCompositionCapabilities";

    /**
     * the Class Name for CIM ConcreteJob.
     */
    protected static final String CCN_CONCRETEJOB = "CIM_ConcreteJob";

    /**
     * the Class Name for CIM AffectedJobElement.
     */
    protected static final String CCN_AFFECTEDJOBELEMENT = "CIM_AffectedJobElement";

    /**
     * the Class Name for CIM StorageExtent.
     */
    protected static final String CCN_STORAGEEXTENT = "CIM_StorageExtent";

    /**
     * the Class Name for CIM LogicalElement.
     */
    protected static final String CCN_LOGICALELEMENT = "CIM_LogicalElement";

    /**
     * the Class Name for CIM ManagedElement.
     */
    protected static final String CCN_MANAGEDELEMENT = "CIM_ManagedElement";

    /**
     * the Class Name for CIM SystemDevice.
     */
    protected static final String CCN_SYSTEMDEVICE = "CIM_SystemDevice";

    /**
     * the Class Name for CIM ComputerSystem.
     */
    protected static final String CCN_COMPUTERSYSTEM = "CIM_ComputerSystem";

    /**
     * the Class Name for CIM HostedService.
     */
    protected static final String CCN_HOSTEDSERVICE = "CIM_HostedService";

    /**
     * the Class Name for CIM StorageVolume.
     */
    protected static final String CCN_STORAGEVOLUME = "CIM_StorageVolume";

    /**
     * the Property Name "Goal".
     */
    protected static final String CPN_GOAL = "Goal";

    /**
     * the Property Name "ElementType".
     */
    protected static final String CPN_ELEMENTTYPE = "ElementType";

    /**
     * the Property Name "ElementName".
     */
    protected static final String CPN_ELEMENTNAME = "ElementName";

    /**
     * the Property Name "Query".
     */
    private static final String CPN_QUERY = "Query";

    /**
     * the Property Name "QueryLanguage".
     */
    private static final String CPN_QUERYLANGUAGE = "QueryLanguage";

    /**
     * the Property Name "SystemCreationClassName".
     */
    private static final String CPN_SYSTEMCREATIONCLASSNAME = "SystemCreationClassName";

    /**
     * the Property Name "SystemName".
     */
    protected static final String CPN_SYSTEMNAME = "SystemName";

    /**
     * the Property Name "CreationClassName".
     */
    private static final String CPN_CREATIONCLASSNAME = "CreationClassName";

    /**
     * the Property Name "Name".
     */
    private static final String CPN_NAME = "Name";

    /**
     * the Property Name "PersistenceType".
     */
    private static final String CPN_PERSISTENCETYPE = "PersistenceType";

    /**
     * the Property Name "Destination".
     */
    private static final String CPN_DESTINATION = "Destination";

    /**
     * the Property Name "Filter".
     */
    private static final String CPN_FILTER = "Filter";

    /**
     * the Property Name "Handler".
     */
    private static final String CPN_HANDLER = "Handler";

    /**
     * the Property Name "JobState".
     */
    private static final String CPN_JOBSTATE = "JobState";

    /**
     * the Property Name "RepeatNotificationPolicy".
     */
    private static final String CPN_REPEATNOTIFICATIONPOLICY = "RepeatNotificationPolicy";

    /**
     * the Property Name "Job".
     */
    protected static final String CPN_JOB = "Job";

    /**
     * the Property Name "Size".
     */
    protected static final String CPN_SIZE = "Size";

    /**
     * the Property Name "InElements".
     */
    protected static final String CPN_INELEMENTS = "InElements";

    /**
     * the Property Name "TheElement".
     */
    protected static final String CPN_THEELEMENT = "TheElement";

    /**
     * the Property Name "PartComponent".
     */
    protected static final String CPN_PARTCOMPONENT = "PartComponent";

    /**
     * the Property Name "GroupComponent".
     */
    protected static final String CPN_GROUPCOMPONENT = "GroupComponent";

    /**
     * the Property Value Query Language 'CQL'.
     */
    private static final String CPV_QUERYLANGUAGE = "CQL";

    /**
     * the Property Value Name 'Test_Instance'.
     */
    private static final String CPV_NAME = "Test_Instance";

    /**
     * the Namespace 'interop'.
     */
    private static final String NAMESPACE = "interop";

    /**
     * the resource bundle holding the texts of this recipe.
     */
    ResourceBundle mLocalResourceHandle = ResourceBundle.getBundle(BUNDLE);

    /*
     * Constructors
     */
    /**
     * the Constructor.
     * 
     * @param useCaseName
     *            the use case name for this recipe
     * @param useCasePurpose
     *            the purpose of this use case
     */
    public BaseRecipe(String useCaseName, String useCasePurpose) {
        // Field initializers run only after this super call returns, so mLocalResourceHandle is
        // still null inside the superclass constructor. getBundle throws MissingResourceException
        // when the bundle is missing, which fails construction.
        super(useCaseName, useCasePurpose);
    }

    /**
     * helper function for creating an indication filter.
     * 
     * @param testCaseResult
     *            the test case result
     * @param query
     *            the query
     * @return the allocated object path of the indication filter
     * @throws WBEMException
     *             in case of error
     */
    @SuppressWarnings("unchecked")
    protected CIMObjectPath createIndicationFilter(
            TestCaseResult testCaseResult, String query) throws WBEMException {
        CIMObjectPath indicationFilterPath = null;
        try {
            TestCaseStep testCaseStep = new TestCaseStep();
            testCaseResult.addStep(testCaseStep);
            String actionDescription = mLocalResourceHandle
                    .getString("ACTION_GET_OR_CREATE_INDICATION_FILTER");
            testCaseStep.setAction(actionDescription);
            mLog.info(actionDescription);
            String response = null;
            TestResult stepResult = TestResult.PASS;

            // create a namespace path for enumerating the indication filters
            CIMObjectPath filter = new CIMObjectPath(null, null, null,
                    NAMESPACE, CCN_INDICATIONFILTER, null);
            // Filters are enumerated in the interop namespace, the same one new filters are
            // created in.
            ArrayList<CIMInstance> indicationFilters = retrieveEnumInstances(
                    testCaseResult, filter, false);

            // Existing filters are searched first, and a new filter is created when the
            // enumeration is null or empty or no filter has the requested query.
            if ((null != indicationFilters) && !indicationFilters.isEmpty()) {
                // Check for the matching filters with the complete query.
                Iterator<CIMInstance> instanceItr = indicationFilters
                        .iterator();
                while (instanceItr.hasNext()) {
                    CIMInstance indFilter = instanceItr.next();
                    String eQuery = getStringPropertyValue(testCaseResult,
                            indFilter, CPN_QUERY);
                    // The match is an exact, case-sensitive comparison of the whole Query string.
                    // Filters without a Query value are skipped, and the first match ends the
                    // search.
                    if ((null != eQuery) && eQuery.equals(query)) {
                        indicationFilterPath = indFilter.getObjectPath();
                        response = MessageFormat
                            .format(mLocalResourceHandle
                                    .getString("RESPONSE_EXISTING_INDICATION_FILTER"),
                                indicationFilterPath);
                        mLog.log(LogLevel.PASS, response);
                        break;
                    }
                }
            }
            if (null == indicationFilterPath) {
                // Properties built with the key flag true form the object path, and the same
                // values are repeated below as the instance's own properties. The Name key is
                // always Test_Instance, so every filter created here gets the same key values.
                CIMProperty property1 = new CIMProperty(CPN_SYSTEMCREATIONCLASSNAME,
                        CIMDataType.STRING_T, CCN_SYSTEM, true);

                CIMProperty property2 = new CIMProperty(CPN_SYSTEMNAME, CIMDataType.STRING_T,
                        CCN_SYSTEM, true);

                CIMProperty property3 = new CIMProperty(CPN_CREATIONCLASSNAME,
                        CIMDataType.STRING_T, CCN_INDICATIONFILTER, true);

                CIMProperty property4 = new CIMProperty(CPN_NAME, CIMDataType.STRING_T,
                        CPV_NAME, true);

                CIMProperty[] keyProperties = { property1, property2, property3,
                        property4 };

                CIMProperty cpProperty1 = new CIMProperty(
                        CPN_SYSTEMCREATIONCLASSNAME, CIMDataType.STRING_T,
                        CCN_SYSTEM);

                CIMProperty cpProperty2 = new CIMProperty(CPN_SYSTEMNAME,
                        CIMDataType.STRING_T, CCN_SYSTEM);

                CIMProperty cpProperty3 = new CIMProperty(
                        CPN_CREATIONCLASSNAME, CIMDataType.STRING_T, CCN_INDICATIONFILTER);

                CIMProperty cpProperty4 = new CIMProperty(CPN_NAME,
                        CIMDataType.STRING_T, CPV_NAME);

                CIMProperty cpProperty5 = new CIMProperty(CPN_QUERYLANGUAGE,
                        CIMDataType.STRING_T, CPV_QUERYLANGUAGE);

                CIMProperty cpProperty6 = new CIMProperty(CPN_QUERY,
                        CIMDataType.STRING_T, query);

                CIMProperty[] cpProperties = { cpProperty1, cpProperty2,
                        cpProperty3, cpProperty4, cpProperty5, cpProperty6 };

                CIMObjectPath indPath = new CIMObjectPath(null, null, null,
                        NAMESPACE, CCN_INDICATIONFILTER, keyProperties);
                CIMInstance indFilterInstance = new CIMInstance(indPath,
                        cpProperties);

                // performCreateInstance sets the step's response and result, which are read right
                // after. The outcome depends on that result as well as on the returned path.
                indicationFilterPath = mOpUtils.performCreateInstance(
                        testCaseStep, indFilterInstance, 0);

                // The text from performCreateInstance comes first, and this method's message is
                // appended after it.
                StringBuffer tmpResp = new StringBuffer();
                tmpResp.append(testCaseStep.getResponse());
                stepResult = testCaseStep.getResult();
                // A PASS step with a null path is still treated as a failure and marks the whole
                // test case as failed.
                if (stepResult == TestResult.PASS) {
                    if (null != indicationFilterPath) {
                        tmpResp
                                .append(MessageFormat
                                        .format(
                                                mLocalResourceHandle
                                                        .getString("RESPONSE_CREATED_INDICATION_FILTER"),
                                                indicationFilterPath));
                        mLog.log(LogLevel.PASS, tmpResp.toString());
                    } else {
                        stepResult = TestResult.FAIL;
                        tmpResp
                            .append(mLocalResourceHandle
                                    .getString("RESPONSE_NULL_INDICATION_FILTER"));
                        mLog.log(LogLevel.FAIL, tmpResp.toString());
                        testCaseResult.setResult(stepResult);
                    }
                } else {
                    // Cleared so that a failed creation always returns null to the caller.
                    indicationFilterPath = null;
                    stepResult = TestResult.FAIL;
                    tmpResp
                        .append(MessageFormat
                                .format(
                                        mLocalResourceHandle
                                                .getString("RESPONSE_CREATEINSTANCE_FAIL"),
                                        CCN_INDICATIONFILTER));
                    mLog.log(LogLevel.FAIL, tmpResp.toString());
                    testCaseResult.setResult(stepResult);
                }
                response = tmpResp.toString();
            }

            testCaseStep.setResponse(response);
            testCaseStep.setResult(stepResult);
        } catch (Throwable e) {
            // Every Throwable from the block above becomes a WBEMException with code
            // CIM_ERR_FAILED, and the original exception is not attached. This includes a
            // MissingResourceException from a bundle key. The step already added to the test
            // case result stays there.
            throw new WBEMException(WBEMException.CIM_ERR_FAILED);
        }
        return indicationFilterPath;
    }

    /**
     * helper function for creating an indication subscription.
     * 
     * @param testCaseResult
     *            the test case result
     * @param filterPath
     *            the filter path
     * @param listenerDestinationPath
     *            the listener destination path
     * @throws WBEMException
     *             in case of error
     */
    protected void createIndicationSubscription(TestCaseResult testCaseResult,
            CIMObjectPath filterPath, CIMObjectPath listenerDestinationPath)
            throws WBEMException {
        TestCaseStep testCaseStep = new TestCaseStep();
        testCaseResult.addStep(testCaseStep);
        String actionDescription = mLocalResourceHandle
                .getString("ACTION_CREATE_INDICATION_SUBSCRIPTION");
        testCaseStep.setAction(actionDescription);
        mLog.info(actionDescription);
        String response = null;

        // create an Indication Subscription from the given filter and
        // destination
        CIMProperty cpProperty1 = new CIMProperty(CPN_FILTER,
                new CIMDataType(CCN_INDICATIONFILTER), filterPath, true);

        CIMProperty cpProperty2 = new CIMProperty(CPN_HANDLER, new CIMDataType(
                CCN_LISTENERDESTINATION), listenerDestinationPath, true);

        // Filter and Handler are reference keys, because a CIMDataType built from a class name is
        // a reference to that class. Handler is typed as CIM_ListenerDestination, while
        // createListenerDestination creates a CIM_ListenerDestinationCIMXML instance.
        CIMProperty[] keyProperties = { cpProperty1, cpProperty2 };

        // The instance repeats both references, still flagged as keys, beside the non-key
        // RepeatNotificationPolicy.
        CIMProperty cpProperty3 = new CIMProperty(CPN_FILTER, new CIMDataType(
                CCN_INDICATIONFILTER), filterPath, true);

        CIMProperty cpProperty4 = new CIMProperty(CPN_HANDLER, new CIMDataType(
                CCN_LISTENERDESTINATION), listenerDestinationPath, true);

        CIMProperty cpProperty5 = new CIMProperty(
                CPN_REPEATNOTIFICATIONPOLICY, CIMDataType.UINT16_T,
                new UnsignedInteger16(0));

        CIMProperty[] cpProperties = { cpProperty3, cpProperty4, cpProperty5 };

        CIMObjectPath indSubPath = new CIMObjectPath(null, null, null,
                NAMESPACE, CCN_INDICATIONSUBSCRIPTION, keyProperties);
        CIMInstance indicationSubscriptionPath = new CIMInstance(indSubPath,
                cpProperties);
        CIMObjectPath indSubObjPath;
        // This method has no catch, so an exception from performCreateInstance or a bundle lookup
        // reaches the caller as thrown. createIndicationFilter, by contrast, wraps such
        // exceptions.
        indSubObjPath = mOpUtils.performCreateInstance(testCaseStep,
                indicationSubscriptionPath, 0);
        TestResult stepResult = testCaseStep.getResult();
        // Every branch below assigns tmpResp before it is appended at the end.
        StringBuffer tmpResp = null;
        if (stepResult == TestResult.PASS) {
            if (null != indSubObjPath) {
                tmpResp = new StringBuffer();
                tmpResp
                        .append(MessageFormat
                                .format(mLocalResourceHandle
                                        .getString("RESPONSE_INDICATION_SUBCRIPTION"),
                                        indSubObjPath));
                mLog.log(LogLevel.PASS, tmpResp.toString());
            } else {
                stepResult = TestResult.FAIL;
                tmpResp = new StringBuffer();
                tmpResp
                        .append(mLocalResourceHandle
                                .getString("RESPONSE_NULL_INDICATION_SUBCRIPTION"));
                mLog.log(LogLevel.FAIL, tmpResp.toString());
                testCaseResult.setResult(stepResult);
            }
        } else {
            stepResult = TestResult.FAIL;
            tmpResp = new StringBuffer();
            tmpResp.append(MessageFormat.format(mLocalResourceHandle
                    .getString("RESPONSE_CREATEINSTANCE_FAIL"),
                    CCN_INDICATIONSUBSCRIPTION));
            mLog.log(LogLevel.FAIL, tmpResp.toString());
            testCaseResult.setResult(stepResult);
        }

        // The step's existing response comes first, and this method's message follows it.
        response = testCaseStep.getResponse() + tmpResp.toString();
        testCaseStep.setResponse(response);
        testCaseStep.setResult(stepResult);
    }

    /**
     * helper function for creating an listener destination.
     * 
     * @param testCaseResult
     *            the test case result
     * @return the listener destination path
     * @throws WBEMException
     *             in case of error
     */
    protected CIMObjectPath createListenerDestination(
            TestCaseResult testCaseResult) throws WBEMException {
        TestCaseStep testCaseStep = new TestCaseStep();
        testCaseResult.addStep(testCaseStep);
        String actionDescription = mLocalResourceHandle
                .getString("ACTION_CREATE_LISTENER_DESTINATION");
        testCaseStep.setAction(actionDescription);
        mLog.info(actionDescription);
        StringBuffer response = new StringBuffer();

        // These are the same key values as the filter in createIndicationFilter, except that
        // CreationClassName, like the class of the path, is CIM_ListenerDestinationCIMXML.
        CIMProperty cpProperty1 = new CIMProperty(CPN_SYSTEMCREATIONCLASSNAME,
                CIMDataType.STRING_T, CCN_SYSTEM, true);

        CIMProperty cpProperty2 = new CIMProperty(CPN_SYSTEMNAME,
                CIMDataType.STRING_T, CCN_SYSTEM, true);

        CIMProperty cpProperty3 = new CIMProperty(CPN_CREATIONCLASSNAME,
                CIMDataType.STRING_T, CCN_LISTENERDESTINATIONCIMXML, true);

        CIMProperty cpProperty4 = new CIMProperty(CPN_NAME,
                CIMDataType.STRING_T, CPV_NAME, true);

        CIMProperty[] keyProperties = { cpProperty1, cpProperty2, cpProperty3,
                cpProperty4 };

        CIMProperty cpProperty5 = new CIMProperty(CPN_SYSTEMCREATIONCLASSNAME,
                CIMDataType.STRING_T, CCN_SYSTEM);

        CIMProperty cpProperty6 = new CIMProperty(CPN_SYSTEMNAME,
                CIMDataType.STRING_T, CCN_SYSTEM);

        CIMProperty cpProperty7 = new CIMProperty(CPN_CREATIONCLASSNAME,
                CIMDataType.STRING_T, CCN_LISTENERDESTINATIONCIMXML);

        CIMProperty cpProperty8 = new CIMProperty(CPN_NAME,
                CIMDataType.STRING_T, CPV_NAME);

        CIMProperty cpProperty9 = new CIMProperty(CPN_ELEMENTNAME,
                CIMDataType.STRING_T, "");

        CIMProperty cpProperty10 = new CIMProperty(CPN_PERSISTENCETYPE,
                CIMDataType.UINT16_T, new UnsignedInteger16(2));

        CIMProperty cpProperty11 = new CIMProperty(CPN_DESTINATION,
                CIMDataType.STRING_T, "");

        CIMProperty[] cpProperties = { cpProperty5, cpProperty6, cpProperty7,
                cpProperty8, cpProperty9, cpProperty10, cpProperty11 };

        // Created in the interop namespace, where createIndicationSubscription also creates its
        // subscription.
        CIMObjectPath ldPath = new CIMObjectPath(null, null, null, NAMESPACE,
                CCN_LISTENERDESTINATIONCIMXML, keyProperties);
        CIMInstance listenerDestinationPath = new CIMInstance(ldPath,
                cpProperties);

        CIMObjectPath objPathObj;
        objPathObj = mOpUtils.performCreateInstance(testCaseStep,
                listenerDestinationPath, 0);
        TestResult stepResult = testCaseStep.getResult();
        if (stepResult == TestResult.PASS) {
            if (null != objPathObj) {
                response
                        .append(MessageFormat
                                .format(
                                        mLocalResourceHandle
                                                .getString("RESPONSE_LISTENER_DESTINATION"),
                                        objPathObj));
                mLog.log(LogLevel.PASS, response.toString());
            } else {
                stepResult = TestResult.FAIL;
                response
                        .append(mLocalResourceHandle
                                .getString("RESPONSE_NULL_LISTENER_DESTINATION"));
                mLog.log(LogLevel.FAIL, response.toString());
                testCaseResult.setResult(stepResult);
            }
        } else {
            stepResult = TestResult.FAIL;
            response
                    .append(MessageFormat.format(
                            mLocalResourceHandle
                                    .getString("RESPONSE_CREATEINSTANCE_FAIL"),
                            CCN_LISTENERDESTINATIONCIMXML));
            mLog.log(LogLevel.FAIL, response.toString());
            testCaseResult.setResult(stepResult);
        }

        // This replaces whatever response performCreateInstance left on the step. The other two
        // helpers keep that text and append to it instead.
        testCaseStep.setResponse(response.toString());
        testCaseStep.setResult(stepResult);
        // The path is returned as performCreateInstance gave it, even when the step failed, and is
        // not reset to null as in createIndicationFilter. Callers need the step result as well as
        // a null check.
        return objPathObj;
    }

    /**
     * Gives subclasses the texts of this base bundle. It is final so they cannot return a
     * different bundle.
     */
    protected final ResourceBundle getBaseRecipeResourceHandle() {
        return this.mLocalResourceHandle;
    }

    /**
     * Waits until the <code>ConcreteJob</code> reaches a final job state.
     * 
     * @param testCaseResult
     *            the test case result
     * @param jobPath
     *            the object path of the job
     * @param sleepTotal
     *            the maximum number of polls, one minute apart
     * @return true if the job reached a final state
     * @throws Throwable
     *             in case of error
     */
    protected boolean waitForJob(TestCaseResult testCaseResult, CIMObjectPath jobPath, int sleepTotal) throws Throwable {
        boolean isSuccess = false;
        // Polls are sixty seconds apart, so sleepTotal is roughly the timeout in minutes.
        long sleepTime = 60000L;// 1000*60, minute
        boolean isComplete = false;

        int totalSleepTime = 0;
        int jobState = -1;

        while (!isComplete) {
            // The post-increment compares the poll count before raising it, so at most sleepTotal
            // polls run, each followed by a one-minute sleep while the job is not final. With
            // sleepTotal 3, polls run at counts 0, 1 and 2, and the fourth pass reports a timeout
            // about three minutes in. A sleepTotal of zero or less reports a timeout without
            // polling at all.
            if (totalSleepTime++ < sleepTotal) {
                CIMInstance objFetchInstance = retrieveInstance(testCaseResult,
                        jobPath);

                if (null != objFetchInstance) {
                    CIMProperty jobStateProperty = objFetchInstance
                            .getProperty(CPN_JOBSTATE);

                    if (null != jobStateProperty) {
                        if (null != jobStateProperty.getValue()) {
                            // The cast assumes JobState arrives as UnsignedInteger16. Any other
                            // value type throws ClassCastException, which this method does not
                            // catch.
                            jobState = ((UnsignedInteger16) jobStateProperty
                                    .getValue()).intValue();
                            // Check if the JobState is Completed or Exception
                            // or Terminated or Killed
                            if ((jobState > 6) && (jobState < 11)) {
                                isComplete = true;
                                isSuccess = true;
                            }
                            if (isComplete == false) {
                                // Sleep for 1 min.
                                try {
                                    // An interrupt cuts this sleep short. The thread's interrupt
                                    // status is restored and the exception propagates to the
                                    // caller.
                                    Thread.sleep(sleepTime);
                                } catch (InterruptedException interruptedException) {
                                    // After Interrupted stop waiting
                                    Thread.currentThread().interrupt();
                                    throw interruptedException;
                                }
                            }
                        } else {
                            // A null JobState value uses the key RESPONSE_JOBSTATE_NULL, while a
                            // missing JobState property below uses RESPONSE_JOB_STATE_NULL. Both
                            // keys must exist in the bundle, or getString throws
                            // MissingResourceException.
                            TestCaseStep testCaseStep = new TestCaseStep();
                            testCaseResult.addStep(testCaseStep);
                            setResult(testCaseResult, testCaseStep,
                                    mLocalResourceHandle
                                            .getString("RESPONSE_JOBSTATE_NULL"),
                                    TestResult.FAIL);
                            isComplete = true;
                            break;
                        }
                    } else {
                        TestCaseStep testCaseStep = new TestCaseStep();
                        testCaseResult.addStep(testCaseStep);
                        setResult(testCaseResult, testCaseStep,
                                mLocalResourceHandle
                                        .getString("RESPONSE_JOB_STATE_NULL"),
                                TestResult.FAIL);
                        isComplete = true;
                        break;
                    }
                } else {
                    // A null instance from retrieveInstance ends the wait as a failure instead of
                    // retrying. Like the other failure paths, it records a FAIL step through
                    // setResult and returns false.
                    TestCaseStep testCaseStep = new TestCaseStep();
                    testCaseResult.addStep(testCaseStep);
                    setResult(testCaseResult, testCaseStep, mLocalResourceHandle
                            .getString("RESPONSE_NULL_CONCRETEJOB"),
                            TestResult.FAIL);
                    isComplete = true;
                    break;
                }
            } else {
                TestCaseStep testCaseStep = new TestCaseStep();
                testCaseResult.addStep(testCaseStep);
                setResult(testCaseResult, testCaseStep, 
                        MessageFormat.format(
                                mLocalResourceHandle
                                        .getString("RESPONSE_JOB_TIMEOUT"),
                                        sleepTotal),
                TestResult.FAIL);
                isComplete = true;
                break;
            }
        }
        return isSuccess;
    }
}
