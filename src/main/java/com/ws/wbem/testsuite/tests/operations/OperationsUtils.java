/*
 * Runs WBEM operations through a WAVEClient on behalf of test cases and records each one as a
 * TestCaseStep. Each step carries the action, the response, a result, and optional XML, JSR48 and
 * command-line traces. The perform methods share one sequence: log the arguments into the step,
 * start XML recording, call the client, turn the outcome or exception into a result, log it, then
 * stop recording and attach the trace. The stepVerify and verify methods build on them, adding
 * steps to a TestCaseResult and folding step outcomes into it either directly or through
 * setTestResult. Message text comes from a resource bundle loaded in the constructor, and the
 * tracing switches are read once there from WAVEProperties.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.logging.RequestAndResponse;
import com.ws.logging.TraceDocument;
import com.ws.utilities.commandgenerator.WBEMArguments;
import com.ws.utilities.commandgenerator.WBEMOperation;
import com.ws.wave.configuration.WAVEProperties;
import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wave.testcase.WAVEClient;
import com.ws.wbem.testsuite.tests.TestCaseLibs;
import com.ws.wbem.tools.CIMTestOperations;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.cim.CIMArgument;
import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger32;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/**
 * Apart from the static step prefix, every field is final and set by the constructor. Each
 * construction rewrites that prefix for all instances.
 */
public class OperationsUtils
{
    /**
     * Resource bundle to use with this class
     */
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.OperationsUtils";

    /**
     * Resource key for the message used when an operation throws something other than a
     * WBEMException; it is formatted with the exception's message only.
     */
    private static final String EXCEPTION = "EXCEPTION";

    /**
     * Resource key for the message used when an operation throws a WBEMException. Most perform
     * methods format it with the exception itself; performModifyInstance formats it with the
     * exception's message.
     */
    private static final String WBEMEXCEPTION = "WBEMEXCEPTION";

    /**
     * Resource key whose pattern receives one recorded XML request when a captured trace is
     * written to the log at fine level.
     */
    private static final String XML_REQUEST = "XML_REQUEST";

    /**
     * Resource key whose pattern receives one recorded XML response, logged right after the
     * request it pairs with.
     */
    private static final String XML_RESPONSE = "XML_RESPONSE";

    /**
     * A literal prefix, not taken from the bundle, placed before the expected class, path or
     * instance in failure responses. In the create and delete messages it is followed directly by
     * text such as "will be Created" with no space.
     */
    private static final String EXPECTED = "Expected : Instance of ";

    /**
     * Used by performReferences in place of a class name on the expected line when the caller
     * passed no result class.
     */
    private static final String UNSPECIFIED =
            "Expected : A list containing instances referencing the source instance.";

    /**
     * A literal marker placed before the error text in the failure responses of
     * performEnumerateInstanceNames and performReferences, so the expected and received lines line
     * up.
     */
    private static final String RECEIVED = "Received : ";

    /**
     * Compared case-insensitively against a WBEMException message in performReferences. Over
     * WS-Management, a match is reported as an empty result instead of an error.
     */
    private static final String CODE_400 = "HTTP response code: 400";

    /**
     * Handle to WAVEClient initialated in the call.
     */
    private final WAVEClient  mHandle;

    /**
     * Handle to log
     */
    private final Logger mLog;

    /**
     * Handle to bundle to use
     */
    private final ResourceBundle mResourceBundleHandle;

    /**
     * Static, so it is shared by every instance and holds whatever the most recent construction
     * wrote. Only stepVerifyPropertyList reads it, as a prefix to its logged action.
     */
    private static String mStep;

    /**
     * Store whether to return XML trace in TestCaseStep.
     */
    private final boolean mTraceXML;

    /**
     * Store whether to generate JSR48 commands into the TestCaseStep.
     */
    private final boolean mTraceJSR48;

    /**
     * Store whether to generate WBEMOP commands into the TestCaseStep.
     */
    private final boolean mTraceWBEMOP;

    /**
     * Construct...
     */
    public OperationsUtils(WAVEClient handle, Logger log)
    {
        mHandle = handle;
        mLog = log;
        // getBundle throws MissingResourceException when the bundle is absent, so a missing bundle
        // stops construction instead of failing at the first message.
        mResourceBundleHandle = ResourceBundle.getBundle(BUNDLE);
        // Set mStep to some default.
        mStep = "Step: ";
        // The bundle value replaces the default only when a STEP entry exists. Any failure in the
        // lookup, such as a missing key, is swallowed and leaves the default in place.
        try
        {
            mStep = mResourceBundleHandle.getString("STEP");
        }
        catch (Throwable t)
        {
            ;
        }
        // The three tracing switches are read once here. Changing WAVEProperties later does not
        // affect an instance that already exists.
        mTraceXML = WAVEProperties.isXMLTracingOn();
        mTraceJSR48 = WAVEProperties.isJSR48GenerationOn();
        mTraceWBEMOP = WAVEProperties.isWBEMOPGenerationOn();
    }

    /**
     * Returns true when the class named by the path cannot be found: either the client returns
     * null for it, or the server answers CIM_ERR_NOT_FOUND. Any other WBEMException yields false.
     * Non-WBEM exceptions are not caught and reach the caller. The verify methods use this to
     * downgrade a failure to PASS_WARNING when the class itself is absent.
     */
    public boolean classNotInRepository(CIMObjectPath path)
    {
        boolean noClass = false;
        // An empty property list asks for the class with no properties, and both boolean flags are
        // false, so only the class's existence matters here.
        String[] propertyList = {};
        try
        {
            if (null == mHandle.getClass(path, false, false, propertyList))
            {
                noClass = true;
            }
        }
        catch (WBEMException e)
        {
            // Only not-found counts as absent. Errors such as access denied leave noClass false,
            // so callers treat the class as present and report a plain failure.
            if (e.getID() == WBEMException.CIM_ERR_NOT_FOUND)
            {
                noClass = true;
            }
        }
        return noClass;
    }

    /**
     * Hook for cleaning the class name; currently returns the path unchanged.
     * 
     * @param objectPath
     * @return the CIMObjectPath to use.
     */
    private CIMObjectPath cleanCIMObjectPath(CIMObjectPath objectPath)
    {
        return objectPath;
    }

    /**
     * Does nothing; the instance opens nothing of its own that would need releasing.
     */
    public void cleanup()
    {
        ;
    }

    /**
     * Create WBEM Operation Associator Names program arguments.
     */
    private WBEMArguments createAssociatorNamesArguments(CIMObjectPath objectPath, 
            String assocClass,
            String resultClass,
            String role,
            String resultRole)
    {
        // Generate legacy CLI commands for reporting.
        WBEMArguments args = new WBEMArguments(WBEMOperation.ASSOCIATOR_NAMES);
        // These names are the keys under which logArguments later finds the arguments. Null
        // values, such as an unset association class, are passed to addArgument unchanged.
        args.addArgument("CIM_OBJECTPATH", objectPath);
        args.addArgument("ASSOCIATION_CLASS", assocClass);
        args.addArgument("RESULT_CLASS", resultClass);
        args.addArgument("ROLE", role);
        args.addArgument("RESULT_ROLE", resultRole);
        return args;
    }

    /**
     * Create WBEM Operation Associators program arguments.
     */
    private WBEMArguments createAssociatorsArguments(CIMObjectPath objectPath, 
            String assocClass,
            String resultClass,
            String role,
            String resultRole,
            String[] propertyList)
    {
        // Generate legacy CLI commands for reporting.
        WBEMArguments args = new WBEMArguments(WBEMOperation.ASSOCIATORS);
        // Identical to the associator names arguments except for the added property list,
        // mirroring the two operations' parameters.
        args.addArgument("CIM_OBJECTPATH", objectPath);
        args.addArgument("ASSOCIATION_CLASS", assocClass);
        args.addArgument("RESULT_CLASS", resultClass);
        args.addArgument("ROLE", role);
        args.addArgument("RESULT_ROLE", resultRole);
        args.addArgument("PROPERTY_LIST", propertyList);
        return args;
    }

    /**
     * Create WBEM Operation Create Instance program arguments.
     */
    private WBEMArguments createCreateInstanceArguments(CIMInstance instance)
    {
        // Generate legacy CLI commands for reporting.
        WBEMArguments args = new WBEMArguments(WBEMOperation.CREATE_INSTANCE);
        // Only the instance is recorded; the path of the created instance is known only after the
        // server answers.
        args.addArgument("CIM_INSTANCE", instance);
        return args;
    }

    /**
     * Create WBEM Operation Delete Instance program arguments.
     */
    private WBEMArguments createDeleteInstanceArguments(CIMObjectPath objectPath)
    {
        // Generate legacy CLI commands for reporting.
        WBEMArguments args = new WBEMArguments(WBEMOperation.DELETE_INSTANCE);
        // Delete records the path alone, since the operation takes no other input.
        args.addArgument("CIM_OBJECTPATH", objectPath);
        return args;
    }
    
    /**
     * Create WBEM Operation Enumerate Instance Names program arguments.
     */
    private WBEMArguments createEnumerateInstanceNamesArguments(CIMObjectPath objectPath)
    {
        // Generate legacy CLI commands for reporting.
        WBEMArguments args = new WBEMArguments(
                WBEMOperation.ENUMERATE_INSTANCE_NAMES);
        // The path recorded here is the one after cleanCIMObjectPath, because
        // performEnumerateInstanceNames cleans it before building these arguments.
        args.addArgument("CIM_OBJECTPATH", objectPath);
        return args;
    }

    /**
     * Create WBEM Operation Enumeration Instances program arguments.
     */
    private WBEMArguments createEnumerateInstancesArguments(CIMObjectPath objectPath,
            String[] propertyList)
    {
        // Generate legacy CLI commands for reporting.
        WBEMArguments args = new WBEMArguments(WBEMOperation.ENUMERATE_INSTANCES);
        // Enumeration records the class path and the property list, and the same values are then
        // handed to the client.
        args.addArgument("CIM_OBJECTPATH", objectPath);
        args.addArgument("PROPERTY_LIST", propertyList);
        return args;
    }
    
    /**
     * Create WBEM Operation ExecQuery program arguments.
     */
    private WBEMArguments createExecQueryArguments(CIMObjectPath objectPath,
            String query, String queryLanguage)
    {
        // Generate legacy CLI commands for reporting.
        WBEMArguments args = new WBEMArguments(WBEMOperation.EXECUTE_QUERY);
        // The query text and its language are recorded as given, together with the path that is
        // passed with them to the client.
        args.addArgument("CIM_OBJECTPATH", objectPath);
        args.addArgument("QUERY", query);
        args.addArgument("QUERY_LANGUAGE", queryLanguage);
        return args;
    }

    /**
     * Create WBEM Operation Get Instance program arguments.
     */
    private WBEMArguments createGetInstanceArguments(CIMObjectPath objectPath,
            String[] propertyList)
    {
        // Generate legacy CLI commands for reporting.
        WBEMArguments args = new WBEMArguments(WBEMOperation.GET_INSTANCE);
        // GetInstance records the instance path and the property list limiting which properties
        // are returned.
        args.addArgument("CIM_OBJECTPATH", objectPath);
        args.addArgument("PROPERTY_LIST", propertyList);
        return args;
    }

    /**
     * Create WBEM Operation Invoke Method program arguments.
     */
    private WBEMArguments createInvokeMethodArguments(CIMObjectPath objectPath,
    		String methodName,
    		CIMArgument<?>[] cimInArgs, 
    		CIMArgument<?>[] cimOutArgs)
    {
        // Generate legacy CLI commands for reporting.
        WBEMArguments args = new WBEMArguments(WBEMOperation.INVOKE_METHOD);
        // Both argument arrays are recorded before the invocation, so the output array shows
        // whatever the caller passed in at that moment.
        args.addArgument("CIM_OBJECTPATH", objectPath);
        args.addArgument("METHOD_NAME", methodName);
        args.addArgument("INPUT_ARGUMENT", cimInArgs);
        args.addArgument("OUTPUT_ARGUMENT", cimOutArgs);
        return args;
    }

    /**
     * Create WBEM Operation Modify Instance program arguments.
     */
    private WBEMArguments createModifyInstanceArguments(CIMInstance instance,
            String[] propertyList
            )
    {
        // Generate legacy CLI commands for reporting.
        WBEMArguments args = new WBEMArguments(WBEMOperation.MODIFY_INSTANCE);
        // Modify records the instance carrying the new values and the property list, which in
        // JSR48 selects the properties to change.
        args.addArgument("CIM_INSTANCE", instance);
        args.addArgument("PROPERTY_LIST", propertyList);
        return args;
    }

    /**
     * Create WBEM Operation Reference Names program arguments.
     */
    private WBEMArguments createReferenceNamesArguments(CIMObjectPath objectPath,
            String resultClass,
            String role)
    {
        // Generate legacy CLI commands for reporting.
        WBEMArguments args = new WBEMArguments(WBEMOperation.REFERENCE_NAMES);
        // Reference names takes no association class or result role, so only the result class and
        // role are recorded besides the path.
        args.addArgument("CIM_OBJECTPATH", objectPath);
        args.addArgument("RESULT_CLASS", resultClass);
        args.addArgument("ROLE", role);
        return args;
    }

    /**
     * Create WBEM Operation References program arguments.
     */
    private WBEMArguments createReferencesArguments(CIMObjectPath objectPath, 
            String resultClass, 
            String role,
            String[] propertyList)
    {
        // Generate legacy CLI commands for reporting.
        WBEMArguments args = new WBEMArguments(WBEMOperation.REFERENCES);
        // References records the same filters as reference names plus the property list for the
        // returned instances.
        args.addArgument("CIM_OBJECTPATH", objectPath);
        args.addArgument("RESULT_CLASS", resultClass);
        args.addArgument("ROLE", role);
        args.addArgument("PROPERTY_LIST", propertyList);
        return args;
    }
 
    /**
     * Drains an instance iterator and keeps only each instance's object path, in iteration order.
     * performAssociatorNames and performReferenceNames use it because they fetch whole instances
     * but report only names.
     */
    private ArrayList<CIMObjectPath> InstanceIteratorToObjectPathArrayList(
            CloseableIterator<CIMInstance> instanceIterator)
    {
        ArrayList<CIMObjectPath> objectPaths = new ArrayList<CIMObjectPath>();
        while (instanceIterator.hasNext())
        {
            objectPaths.add(instanceIterator.next().getObjectPath());
        }
        return objectPaths;
    }

    /**
     * Drains an iterator of any element type, casting each element to CIMInstance. An element of
     * another type raises ClassCastException, which the perform methods catch as a general
     * failure.
     */
    public ArrayList<CIMInstance> IteratorToInstanceArrayList(
            CloseableIterator<?> instanceIterator)
    {
        ArrayList<CIMInstance> instances = new ArrayList<CIMInstance>();
        while (instanceIterator.hasNext())
        {
            instances.add((CIMInstance) instanceIterator.next());
        }
        return instances;
    }

    /**
     * Copies every path in the order returned. An empty iterator gives an empty list, never null.
     */
    public ArrayList<CIMObjectPath> IteratorToObjectPathArrayList(
            CloseableIterator<CIMObjectPath> objectPathIterator)
    {
        ArrayList<CIMObjectPath> objectPaths = new ArrayList<CIMObjectPath>();
        while (objectPathIterator.hasNext())
        {
            objectPaths.add(objectPathIterator.next());
        }
        return objectPaths;
    }

    /**
     * Generate WBEM operation commands for:
     * logging to the test case log file;
     * including "technical details in test case results; and
     * generation of JSR48 code from a test case.
     * 
     * @param args is an array of arguments specifying an operation, and its
     * subclass and arguments.
     * 
     * @param step is the test case step to which the generated commands will
     * be attached for reporting.
     */
    private void logArguments(WBEMArguments args, TestCaseStep step)
    {
        // A new generator is created on each call. The TEXT form is always produced, while the
        // wbemop and JAVA forms depend on the flags read at construction.
        CIMTestOperations testOperations = new CIMTestOperations();
        if (mTraceWBEMOP)
        {
            String outputType = "wbemop";
            // Method invocations use their own output type, so INVOKE_METHOD is rendered as
            // wbemmethod instead of wbemop.
            if (args.getOperation() == WBEMOperation.INVOKE_METHOD)
            {
                outputType = "wbemmethod";
            }
            step.setWBEMOpRequest(testOperations.generateCommandEquivalent(args, outputType));
        }
        // Append this text to any already existing action text in the test
        // step, so that we have the intent and the command lined
        // up for the result.
        StringBuilder sb = new StringBuilder();
        // Keeps any action already set on the step and adds the command on the next line. For
        // example, an action "Get the instance" becomes "Get the instance", a newline, then the
        // TEXT command, so the intent and the command appear together in the report.
        if (null != step.getAction())
        {
            sb.append(step.getAction());
            sb.append("\n");
        }
        sb.append(testOperations.generateCommandEquivalent(args, "TEXT"));
        step.setAction(sb.toString());
        // The TEXT form is generated again for the fine log instead of reusing the builder, so the
        // log line holds the command alone without the earlier action text.
        mLog.fine(testOperations.generateCommandEquivalent(args, "TEXT"));
        if (mTraceJSR48)
        {
            step.setJAVARequest(testOperations.generateCommandEquivalent(args, "JAVA"));
        }
    }

    /**
     * Perform associator names
     * 
     * @param objectPath CIMObjectPath representing the parent
     * @param assocClass Association class for the association
     * @param resultClass Result class
     * @param role Role
     * @param resultRole Result role
     * @param resultClassHandle 
     * @return Object paths of associated objects
     */
    public ArrayList<CIMObjectPath> performAssociatorNames(TestCaseStep pTestCaseStep, 
            CIMObjectPath objectPath,
            String assocClass,
            String resultClass,
            String role,
            String resultRole,
            CIMClass resultClassHandle,
            int expectedErrorId
            )
    {
        // Arrange to capture the trace.
        TraceDocument traceDocument = new TraceDocument();

        // Starts empty, so an exception before or during the call returns an empty list instead of
        // null.
        ArrayList<CIMObjectPath> objectPaths = new ArrayList<CIMObjectPath>();
        String response = "";
        // Becomes 1 only when a WBEMException's ID equals expectedErrorId. It is read after the
        // try to tell whether the expected error actually happened.
        int failExpected = 0;
        // A null step is replaced with a fresh one so the outcome can always be recorded, though
        // the caller then has no handle on it.
        if (null == pTestCaseStep) pTestCaseStep = new TestCaseStep();
        // Unlike the other perform methods, an existing result is kept here and only a missing one
        // starts at PASS. Later lines can still set it to FAIL or PASS_OPTIONAL.
        if (null == pTestCaseStep.getResult()) pTestCaseStep.setResult(TestResult.PASS);
        try
        {
            // Logging runs first and inside the try, so the step's action carries the command even
            // when the call fails, and a failure in logging is caught like any other.
            logArguments(
                    createAssociatorNamesArguments(objectPath,
                            assocClass,
                            resultClass,
                            role,
                            resultRole),
                            pTestCaseStep);
            // Recording starts only after the arguments are logged, so the captured trace holds
            // just the traffic of the client call below.
            if (mTraceXML)
            {
                traceDocument.startRecording();
            }
            // Names are obtained by asking for associator instances with a null property list and
            // keeping each instance's path. resultClassHandle is passed through to the client
            // unchanged.
            objectPaths = InstanceIteratorToObjectPathArrayList(
                    mHandle.associatorInstances(objectPath,
                            assocClass,
                            resultClass,
                            role,
                            resultRole,
                            null,
                            resultClassHandle));
            // The paths are rendered with TestCaseLibs.arrayToString into the
            // RESULT_ASSOCIATORNAMES pattern. The leading newline separates the result from the
            // action text in reports.
            response = "\n" + MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORNAMES"), 
                    new Object[]{TestCaseLibs.arrayToString(objectPaths)});
        }
        catch (WBEMException e)
        {
            response = EXPECTED + resultClass + "\n\n!!!"
                    + MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e});
            // With an expected error, only a matching ID counts as success and any other ID fails
            // the step. For example, expecting CIM_ERR_INVALID_PARAMETER and receiving
            // CIM_ERR_NOT_FOUND gives FAIL.
            if (expectedErrorId > 0) 
            {
                if (e.getID() == expectedErrorId) failExpected = 1;
                else pTestCaseStep.setResult(TestResult.FAIL);
            }
            else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
            {
                // Without an expected error, a server that does not support the operation gives
                // PASS_OPTIONAL instead of FAIL. Every other WBEM error fails.
                pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
            }
            else
            {
                pTestCaseStep.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            // Any other throwable fails the step, including runtime errors from the client or from
            // formatting the result. Only its message goes into the response.
            response = EXPECTED + resultClass + "\n\n!!!"
                    + MessageFormat.format(mResourceBundleHandle.getString(EXCEPTION), new Object[]{e.getMessage()});
            pTestCaseStep.setResult(TestResult.FAIL);
        }

        pTestCaseStep.setResponse(response);
        Level resultLevel = LogLevel.PASS;
        // The log level follows the step result; PASS_OPTIONAL is logged at PASS level.
        if (pTestCaseStep.getResult() == TestResult.FAIL)
        {
            resultLevel = LogLevel.FAIL;
        }
        else if (pTestCaseStep.getResult() == TestResult.PASS_OPTIONAL)
        {
            resultLevel = LogLevel.PASS;
        }
        else if (expectedErrorId > 0 && failExpected == 0)
        {
            // Failing paths have already set FAIL or matched the expected error, so in practice
            // this catches a call that succeeded while an error was expected. Example: expecting
            // CIM_ERR_NOT_FOUND while the server returns associations gives FAIL.
            pTestCaseStep.setResult(TestResult.FAIL);
            resultLevel = LogLevel.FAIL;
        }
        // The result line is logged before the trace, so it precedes the fine-level XML detail in
        // the log.
        mLog.log(resultLevel, response);
        // Discontinue to capture the trace, and add the added elements to
        // the pTestCaseStep.
        if (mTraceXML)
        {
            // Stopping the recorder yields the request and response pairs captured since recording
            // started. Each pair is attached to the step and logged at fine level.
            ArrayList<RequestAndResponse> traceList = traceDocument.stopRecording();
            pTestCaseStep.setXMLTrace(traceList);
            for (RequestAndResponse traceItem : traceList)
            {
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_REQUEST),
                        new Object[]{traceItem.getRequest()}));
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_RESPONSE),
                        new Object[]{traceItem.getResponse()}));
            }
        }

        // On any failure this is still the empty list created above, so callers must read the step
        // result to tell a failure from an empty answer.
        return objectPaths;
    }

    /**
     * Perform associators
     * 
     * @param objectPath CIMObjectPath representing the parent
     * @param assocClass Association class for the association
     * @param resultClass Result class
     * @param role Role
     * @param resultRole Result role
     * @param resultClassHandle 
     * @return Instances of associated objects
     */
    public ArrayList<CIMInstance> performAssociators(TestCaseStep pTestCaseStep, 
            CIMObjectPath objectPath,
            String assocClass,
            String resultClass,
            String role,
            String resultRole,
            String[] propertyList,
            CIMClass resultClassHandle,
            int expectedErrorId)
    {
        // Arrange to capture the trace.
        TraceDocument traceDocument = new TraceDocument();

        // Empty by default, so failures return an empty list and never null.
        ArrayList<CIMInstance> objectInstances = new ArrayList<CIMInstance>();
        String response = "";
        int failExpected = 0;
        if (null == pTestCaseStep) pTestCaseStep = new TestCaseStep();
        // Here the result is reset to PASS, discarding whatever the caller's step held, unlike
        // performAssociatorNames, which keeps an existing result.
        pTestCaseStep.setResult(TestResult.PASS);
        try
        {
            logArguments(
                    createAssociatorsArguments(objectPath,
                            assocClass,
                            resultClass,
                            role,
                            resultRole,
                            propertyList),
                            pTestCaseStep);
            if (mTraceXML)
            {
                traceDocument.startRecording();
            }
            // Instances are fetched with the caller's property list and class handle;
            // IteratorToInstanceArrayList casts each element it receives.
            objectInstances = IteratorToInstanceArrayList(
                    mHandle.associatorInstances(objectPath,
                            assocClass,
                            resultClass,
                            role,
                            resultRole,
                            propertyList,
                            resultClassHandle));
            response = "\n" + MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORS"), 
                    new Object[]{TestCaseLibs.arrayToString(objectInstances)});
        }
        catch (WBEMException e)
        {
            // The literal here is the same text as EXPECTED and names the result class the caller
            // asked for, which may be null.
            response = "Expected : Instance of " + resultClass + "\n\n!!!"
                            + MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e});
            // The classification is the same as in performAssociatorNames: a matching expected ID
            // sets failExpected, a different one fails, and CIM_ERR_NOT_SUPPORTED without an
            // expected ID is optional.
            if (expectedErrorId > 0) 
            {
                if (e.getID() == expectedErrorId) failExpected = 1;
                else pTestCaseStep.setResult(TestResult.FAIL);
            }
            else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
            {
                pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
            }
            else
            {
                pTestCaseStep.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            response = "Expected : Instance of " + resultClass + "\n\n!!!"
                            + MessageFormat.format(mResourceBundleHandle.getString(EXCEPTION), new Object[]{e.getMessage()});
            pTestCaseStep.setResult(TestResult.FAIL);
        }

        pTestCaseStep.setResponse(response);
        Level resultLevel = LogLevel.PASS;
        if (pTestCaseStep.getResult() == TestResult.FAIL)
        {
            resultLevel = LogLevel.FAIL;
        }
        else if (pTestCaseStep.getResult() == TestResult.PASS_OPTIONAL)
        {
            resultLevel = LogLevel.PASS;
        }
        else if (expectedErrorId > 0 && failExpected == 0)
        {
            // A success while an error was expected turns the step into FAIL, even though
            // instances were returned and are still handed back.
            pTestCaseStep.setResult(TestResult.FAIL);
            resultLevel = LogLevel.FAIL;
        }
        mLog.log(resultLevel, response);
        // Discontinue to capture the trace, and add the added elements to
        // the pTestCaseStep.
        if (mTraceXML)
        {
            // The trace is attached whatever the outcome, so a failed step still shows the
            // exchange that produced the error.
            ArrayList<RequestAndResponse> traceList = traceDocument.stopRecording();
            pTestCaseStep.setXMLTrace(traceList);
            for (RequestAndResponse traceItem : traceList)
            {
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_REQUEST),
                        new Object[]{traceItem.getRequest()}));
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_RESPONSE),
                        new Object[]{traceItem.getResponse()}));
            }
        }

        return objectInstances;
    }

    /**
     * This method sets the action associated with the test case step and
     * creates the instance at the server.
     * 
     * @param instance CIM instance to create at the server
     * @return CIMObjectPath of the object that was created at the server
     */
    public CIMObjectPath performCreateInstance(TestCaseStep pTestCaseStep, CIMInstance instance, int expectedErrorId)
    {
        // Arrange to capture the trace.
        TraceDocument traceDocument = new TraceDocument();

        // Stays null unless the server returns the new path; callers get null on every failure.
        CIMObjectPath createdPath = null;
        String response = "";
        int failExpected = 0;
        if (null == pTestCaseStep) pTestCaseStep = new TestCaseStep();
        pTestCaseStep.setResult(TestResult.PASS);
        try
        {
            // The create command is appended to the step's action before anything is sent.
            logArguments(createCreateInstanceArguments(instance), pTestCaseStep);
            if (mTraceXML)
            {
                traceDocument.startRecording();
            }
            // The returned path comes from the server and can differ from
            // instance.getObjectPath(), which is why both appear in the response text.
            createdPath = mHandle.createInstance(instance);
            response = EXPECTED + instance.getObjectPath() + "will be Created" + "\n\n!!!" 
                    + MessageFormat.format(mResourceBundleHandle.getString("RESULT_CREATE_INSTANCE"), new Object[]{createdPath});
        }
        catch (WBEMException e)
        {
            response = EXPECTED + instance.getObjectPath() + "will be created" + "\n\n!!!"
                    + MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e});
            if (expectedErrorId > 0) 
            {
                if (e.getID() == expectedErrorId) failExpected = 1;
                else pTestCaseStep.setResult(TestResult.FAIL);
            }
            else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
            {
                pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
            }
            else
            {
                pTestCaseStep.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            // The throwable branch prints the whole instance, while the WBEM branch prints only
            // its path.
            response = EXPECTED + instance + "\n\n!!!"
                    + MessageFormat.format(mResourceBundleHandle.getString(EXCEPTION), new Object[]{e.getMessage()});
            pTestCaseStep.setResult(TestResult.FAIL);
        }

        pTestCaseStep.setResponse(response);
        Level resultLevel = LogLevel.PASS;
        if (pTestCaseStep.getResult() == TestResult.FAIL)
        {
            resultLevel = LogLevel.FAIL;
        }
        else if (pTestCaseStep.getResult() == TestResult.PASS_OPTIONAL)
        {
            resultLevel = LogLevel.PASS;
        }
        else if (expectedErrorId > 0 && failExpected == 0)
        {
            // A create that succeeds while an error was expected is a failure; the created path is
            // still returned.
            pTestCaseStep.setResult(TestResult.FAIL);
            resultLevel = LogLevel.FAIL;
        }
                
        mLog.log(resultLevel, response);
        // Stop the trace, and add the added elements to the
        // pTestCaseStep.
        if (mTraceXML)
        {
            ArrayList<RequestAndResponse> traceList = traceDocument.stopRecording();
            pTestCaseStep.setXMLTrace(traceList);
            for (RequestAndResponse traceItem : traceList)
            {
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_REQUEST),
                        new Object[]{traceItem.getRequest()}));
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_RESPONSE),
                        new Object[]{traceItem.getResponse()}));
            }
        }

        return createdPath;
    }

    /**
     * @param objectPath Object path of the object to delete
     */
    public void performDeleteInstance(TestCaseStep pTestCaseStep, 
            CIMObjectPath objectPath,
            int expectedErrorId)
    {
        // Arrange to capture the trace.
        TraceDocument traceDocument = new TraceDocument();

        String response = "";
        int failExpected = 0;
        if (null == pTestCaseStep) pTestCaseStep = new TestCaseStep();
        pTestCaseStep.setResult(TestResult.PASS);
        try
        {
            logArguments(createDeleteInstanceArguments(objectPath), pTestCaseStep);
            if (mTraceXML)
            {
                traceDocument.startRecording();
            }
            // Delete returns nothing, so success is shown only by the fixed RESULT_DELETE_INSTANCE
            // text, which takes no arguments.
            mHandle.deleteInstance(objectPath);
            response = mResourceBundleHandle.getString("RESULT_DELETE_INSTANCE");
        }
        catch (WBEMException e)
        {
            // Both failure branches name the path that was to be deleted, followed by the
            // formatted error.
            response = EXPECTED + objectPath + "will be Deleted" + "\n\n!!!"
                    + 
                    MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e});
            if (expectedErrorId > 0) 
            {
                if (e.getID() == expectedErrorId) failExpected = 1;
                else pTestCaseStep.setResult(TestResult.FAIL);
            }
            else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
            {
                pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
            }
            else
            {
                pTestCaseStep.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            response = EXPECTED + objectPath + "will be Deleted" + "\n\n!!!"
                    + 
                    MessageFormat.format(mResourceBundleHandle.getString(EXCEPTION), new Object[]{
                    e.getMessage()});
            pTestCaseStep.setResult(TestResult.FAIL);
        }
        pTestCaseStep.setResponse(response);
        Level resultLevel = LogLevel.PASS;
        if (pTestCaseStep.getResult() == TestResult.FAIL)
        {
            resultLevel = LogLevel.FAIL;
        }
        else if (pTestCaseStep.getResult() == TestResult.PASS_OPTIONAL)
        {
            resultLevel = LogLevel.PASS;
        }
        else if (expectedErrorId > 0 && failExpected == 0)
        {
            // A delete that succeeds while an error was expected makes the step fail, even though
            // the instance has been removed.
            pTestCaseStep.setResult(TestResult.FAIL);
            resultLevel = LogLevel.FAIL;
        }
        mLog.log(resultLevel, response);
        // Discontinue to capture the trace, and add the added elements to
        // the pTestCaseStep.
        if (mTraceXML)
        {
            ArrayList<RequestAndResponse> traceList = traceDocument.stopRecording();
            pTestCaseStep.setXMLTrace(traceList);
            for (RequestAndResponse traceItem : traceList)
            {
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_REQUEST),
                        new Object[]{traceItem.getRequest()}));
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_RESPONSE),
                        new Object[]{traceItem.getResponse()}));
            }
        }
    }

    /**
     * @param objectPath Object path with which to call the last parameter
     * @return ArrayList of CIMObjectPaths of object instances
     */
    public ArrayList<CIMObjectPath> performEnumerateInstanceNames(TestCaseStep pTestCaseStep, 
            CIMObjectPath objectPath,
            CIMClass resultClassHandle,
            int expectedErrorId
            )
    {
        // The path goes through cleanCIMObjectPath first, which returns it unchanged, so the
        // logged arguments and the client call see the same path.
        objectPath = cleanCIMObjectPath(objectPath);
        // Arrange to capture the trace.
        TraceDocument traceDocument = new TraceDocument();

        ArrayList<CIMObjectPath> objectPaths = new ArrayList<CIMObjectPath>();
        String response = "";
        int failExpected = 0;
        if (null == pTestCaseStep) pTestCaseStep = new TestCaseStep();
        pTestCaseStep.setResult(TestResult.PASS);
        try
        {
            logArguments(createEnumerateInstanceNamesArguments(objectPath), pTestCaseStep);
            if (mTraceXML)
            {
                traceDocument.startRecording();
            }
            // Paths come straight from the names iterator, unlike performReferenceNames, which
            // extracts paths from full instances.
            objectPaths = IteratorToObjectPathArrayList(mHandle.enumerateInstanceNames(objectPath,
                    resultClassHandle));
            
            response = "\n" + MessageFormat.format(mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCENAMES"), 
                    new Object[]{TestCaseLibs.arrayToString(objectPaths)});
        }
        catch (WBEMException e)
        {
            // The failure text puts the expected path on one line and the received error on the
            // next, after the RECEIVED marker and "!!!".
            response = "\n\n" + EXPECTED + objectPath + "\n" + 
                    RECEIVED + "!!!"
                    + MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e});
            if (expectedErrorId > 0) 
            {
                if (e.getID() == expectedErrorId) failExpected = 1;
                else pTestCaseStep.setResult(TestResult.FAIL);
            }
            else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
            {
                pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
            }
            else
            {
                pTestCaseStep.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            response = "\n\n" + EXPECTED + objectPath + "\n" + 
            RECEIVED + "!!!"
                    + 
                    MessageFormat.format(mResourceBundleHandle.getString(EXCEPTION), new Object[]{
                    e.getMessage()});
            pTestCaseStep.setResult(TestResult.FAIL);
        }

        pTestCaseStep.setResponse(response);
        Level resultLevel = LogLevel.PASS;
        if (pTestCaseStep.getResult() == TestResult.FAIL)
        {
            resultLevel = LogLevel.FAIL;
        }
        else if (pTestCaseStep.getResult() == TestResult.PASS_OPTIONAL)
        {
            resultLevel = LogLevel.PASS;
        }
        else if (expectedErrorId > 0 && failExpected == 0)
        {
            // An enumeration that succeeds while an error was expected is a failure; the returned
            // names are still handed back.
            pTestCaseStep.setResult(TestResult.FAIL);
            resultLevel = LogLevel.FAIL;
        }
        mLog.log(resultLevel, response);
        // Discontinue to capture the trace, and add the added elements to
        // the pTestCaseStep.
        if (mTraceXML)
        {
            ArrayList<RequestAndResponse> traceList = traceDocument.stopRecording();
            pTestCaseStep.setXMLTrace(traceList);
            for (RequestAndResponse traceItem : traceList)
            {
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_REQUEST),
                        new Object[]{traceItem.getRequest()}));
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_RESPONSE),
                        new Object[]{traceItem.getResponse()}));
            }
        }

        return objectPaths;
    }

    /**
     * @param objectPath Object path with which to call the last parameter
     * @return ArrayList of CIMInstance objects
     */
    public ArrayList<CIMInstance> performEnumerateInstances(TestCaseStep pTestCaseStep, 
            CIMObjectPath objectPath,
            String[] propertyList,
            CIMClass resultClassHandle,
            int expectedErrorId
            )
    {
        // The same cleaning step as in performEnumerateInstanceNames, applied before the arguments
        // are logged.
        objectPath = cleanCIMObjectPath(objectPath);

        // Arrange to capture the trace.
        TraceDocument traceDocument = new TraceDocument();

        ArrayList<CIMInstance> objectInstances = new ArrayList<CIMInstance>();
        String response = "";
        int failExpected = 0;
        if (null == pTestCaseStep) pTestCaseStep = new TestCaseStep();
        pTestCaseStep.setResult(TestResult.PASS);
        try
        {
            logArguments(createEnumerateInstancesArguments(objectPath, propertyList),
                    pTestCaseStep);
            if (mTraceXML)
            {
                traceDocument.startRecording();
            }
            // The property list and class handle are passed through to the client; each returned
            // element is cast to CIMInstance.
            objectInstances = IteratorToInstanceArrayList(
                    mHandle.enumerateInstances(objectPath, propertyList,
                            resultClassHandle));
            response = "\n" + MessageFormat.format(mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES"),
                    new Object[]{TestCaseLibs.arrayToString(objectInstances)});
        }
        catch (WBEMException e)
        {
            response = "\n\n" + EXPECTED + objectPath + "\n\n!!!"
                    + 
                    MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e});
            // An expected ID that matches sets failExpected; any other ID fails the step.
            if (expectedErrorId > 0) 
            {
                if (e.getID() == expectedErrorId) failExpected = 1;
                else {
                    pTestCaseStep.setResult(TestResult.FAIL);
                }
            }
            else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
            {
                pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
            }
            else
            {
                pTestCaseStep.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            response = "\n\n" + EXPECTED + objectPath + "\n\n!!!"
                    + 
                    MessageFormat.format(mResourceBundleHandle.getString(EXCEPTION), new Object[]{
                    e.getMessage()});
            pTestCaseStep.setResult(TestResult.FAIL);
        }

        pTestCaseStep.setResponse(response);
        Level resultLevel = LogLevel.PASS;
        if (pTestCaseStep.getResult() == TestResult.FAIL)
        {
            resultLevel = LogLevel.FAIL;
        }
        else if (pTestCaseStep.getResult() == TestResult.PASS_OPTIONAL)
        {
            resultLevel = LogLevel.PASS;
        }
        else if (expectedErrorId > 0 && failExpected == 0)
        {
            // A returned list while an error was expected fails the step here.
            pTestCaseStep.setResult(TestResult.FAIL);
            resultLevel = LogLevel.FAIL;
        }
        mLog.log(resultLevel, response);
        // Discontinue to capture the trace, and add the added elements to
        // the pTestCaseStep.
        if (mTraceXML)
        {
            ArrayList<RequestAndResponse> traceList = traceDocument.stopRecording();
            pTestCaseStep.setXMLTrace(traceList);
            for (RequestAndResponse traceItem : traceList)
            {
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_REQUEST),
                        new Object[]{traceItem.getRequest()}));
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_RESPONSE),
                        new Object[]{traceItem.getResponse()}));
            }
        }

        return objectInstances;
    }

    /**
     * @param objectPath Object path with which to call the last parameter
     * @return ArrayList of CIMInstance objects
     */
    public ArrayList<CIMInstance> performExecQuery(TestCaseStep pTestCaseStep, 
            CIMObjectPath objectPath,
            String query,
            String language,
            CIMClass resultClassHandle,
            int expectedErrorId
            )
    {
        // Arrange to capture the trace.
        TraceDocument traceDocument = new TraceDocument();

        ArrayList<CIMInstance> objectInstances = new ArrayList<CIMInstance>();
        String response = "";
        int failExpected = 0;
        if (null == pTestCaseStep) pTestCaseStep = new TestCaseStep();
        pTestCaseStep.setResult(TestResult.PASS);
        try
        {
            // The path, query text and language are logged, and the same three go to the client
            // with the class handle.
            logArguments(createExecQueryArguments(objectPath, query, language),
                    pTestCaseStep);
            if (mTraceXML)
            {
                traceDocument.startRecording();
            }
            objectInstances = IteratorToInstanceArrayList(
                    mHandle.execQuery(objectPath, query, language, resultClassHandle));
            response = "\n" + MessageFormat.format(mResourceBundleHandle.getString("RESULT_EXECQUERY"),
                    new Object[]{TestCaseLibs.arrayToString(objectInstances)});
        }
        catch (WBEMException e)
        {
            // Unlike the other perform methods, failure responses here carry only the formatted
            // error, without an expected line.
            response = MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e});
            if (expectedErrorId > 0) 
            {
                if (e.getID() == expectedErrorId) failExpected = 1;
                else pTestCaseStep.setResult(TestResult.FAIL);
            }
            else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
            {
                pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
            }
            else
            {
                pTestCaseStep.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            response = MessageFormat.format(mResourceBundleHandle.getString(EXCEPTION), new Object[]{
                    e.getMessage()});
            pTestCaseStep.setResult(TestResult.FAIL);
        }

        pTestCaseStep.setResponse(response);
        Level resultLevel = LogLevel.PASS;
        if (pTestCaseStep.getResult() == TestResult.FAIL)
        {
            resultLevel = LogLevel.FAIL;
        }
        else if (pTestCaseStep.getResult() == TestResult.PASS_OPTIONAL)
        {
            resultLevel = LogLevel.PASS;
        }
        else if (expectedErrorId > 0 && failExpected == 0)
        {
            // A query that succeeds while an error was expected is a failure.
            pTestCaseStep.setResult(TestResult.FAIL);
            resultLevel = LogLevel.FAIL;
        }
        mLog.log(resultLevel, response);
        // Discontinue to capture the trace, and add the added elements to
        // the pTestCaseStep.
        if (mTraceXML)
        {
            ArrayList<RequestAndResponse> traceList = traceDocument.stopRecording();
            pTestCaseStep.setXMLTrace(traceList);
            for (RequestAndResponse traceItem : traceList)
            {
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_REQUEST),
                        new Object[]{traceItem.getRequest()}));
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_RESPONSE),
                        new Object[]{traceItem.getResponse()}));
            }
        }

        return objectInstances;
    }

    /**
     * Performs and returns result of getInstance
     * 
     * @param objectPath Path to perform the operation on
     * @return CIMInstance retrieved
     */
    public CIMInstance performGetInstance(TestCaseStep pTestCaseStep, 
            CIMObjectPath objectPath,
            String[] propertyList, 
            CIMClass resultClassHandle,
            int expectedErrorId)
    {
        // Arrange to capture the trace.
        TraceDocument traceDocument = new TraceDocument();

        // Null unless the server returns an instance.
        CIMInstance instance = null;
        String response = "";
        int failExpected = 0;
        if (null == pTestCaseStep) pTestCaseStep = new TestCaseStep();
        pTestCaseStep.setResult(TestResult.PASS);
        // The action text is built here, and logArguments adds the command to it. The step's
        // action therefore holds this text followed, on a new line, by the command.
        String action = MessageFormat.format(mResourceBundleHandle.getString("ACTION_GET_INSTANCE"),
                new Object[]{objectPath});
        String origAction = pTestCaseStep.getAction();
        // A non-empty existing action is joined to the new one with no separator; a null or empty
        // one is replaced outright. For example, "Check: " plus "Get instance X" gives "Check: Get
        // instance X".
        if ((origAction != null) && (origAction.length() > 0))
        {
            pTestCaseStep.setAction(origAction + action);
        }
        else
        {
            pTestCaseStep.setAction(action);
        }
        // Logged at info level, so the intent precedes the fine-level command line in the log.
        mLog.info(action);
        try
        {
            logArguments(createGetInstanceArguments(objectPath, propertyList),
                    pTestCaseStep);
            if (mTraceXML)
            {
                traceDocument.startRecording();
            }
            instance = mHandle.getInstance(objectPath, propertyList,
                    resultClassHandle);
            response = "\n" + MessageFormat.format(mResourceBundleHandle.getString("RESULT_GET_INSTANCE"),
                    new Object[]{instance});
        }
        catch (WBEMException e)
        {
            response = EXPECTED + objectPath + "\n\n!!!"
                    + 
                    MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e});
            if (expectedErrorId > 0) 
            {
                if (e.getID() == expectedErrorId) failExpected = 1;
                else pTestCaseStep.setResult(TestResult.FAIL);
            }
            else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
            {
                pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
            }
            else
            {
                pTestCaseStep.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            response = EXPECTED + objectPath + "\n\n!!!"
                    + 
                    MessageFormat.format(mResourceBundleHandle.getString(EXCEPTION), new Object[]{
                   e.getMessage()});
            pTestCaseStep.setResult(TestResult.FAIL);
        }

        pTestCaseStep.setResponse(response);
        Level resultLevel = LogLevel.PASS;
        if (pTestCaseStep.getResult() == TestResult.FAIL)
        {
            resultLevel = LogLevel.FAIL;
        }
        else if (pTestCaseStep.getResult() == TestResult.PASS_OPTIONAL)
        {
            resultLevel = LogLevel.PASS;
        }
        else if (expectedErrorId > 0 && failExpected == 0)
        {
            // A returned instance while an error was expected fails the step; the instance is
            // still returned to the caller.
            pTestCaseStep.setResult(TestResult.FAIL);
            resultLevel = LogLevel.FAIL;
        }
        mLog.log(resultLevel, response);
        // Discontinue to capture the trace, and add the added elements to
        // the pTestCaseStep.
        if (mTraceXML)
        {
            ArrayList<RequestAndResponse> traceList = traceDocument.stopRecording();
            pTestCaseStep.setXMLTrace(traceList);
            for (RequestAndResponse traceItem : traceList)
            {
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_REQUEST),
                        new Object[]{traceItem.getRequest()}));
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_RESPONSE),
                        new Object[]{traceItem.getResponse()}));
            }
        }

        return instance;
    }
    
    /**
     * Invokes a method and returns its value. It follows the shared perform sequence but gives
     * not-supported answers a substituted return value.
     */
    public Object performInvokeMethod(TestCaseStep pTestCaseStep,
                                      CIMObjectPath objectPath, 
                                      String methodName, 
                                      CIMArgument<?>[] cimInArgs,
                                      CIMArgument<?>[] cimOutArgs,
                                      int expectedErrorId)
    {
        // Arrange to capture the trace.
        TraceDocument traceDocument = new TraceDocument();
        // Holds the method's return value. It stays null on most failures.
        Object result = null;
        String resultText = "";
        int failExpected = 0;
        if (null == pTestCaseStep) pTestCaseStep = new TestCaseStep();
        pTestCaseStep.setResult(TestResult.PASS);
        try 
        {
            // The command is logged before the call; with WBEMOP tracing on it uses the wbemmethod
            // output type.
            logArguments(createInvokeMethodArguments(objectPath, methodName, cimInArgs, cimOutArgs),
        	    		pTestCaseStep);
        	if (mTraceXML)
        	{
        	    traceDocument.startRecording();
        	}

        	// The input and output argument arrays go to the client as given. The returned value
        	// is formatted into RESULT_INVOKE_METHOD.
        	result = mHandle.invokeMethod( objectPath, methodName, cimInArgs, cimOutArgs );

        	resultText = "\n" + MessageFormat.format(mResourceBundleHandle.getString("RESULT_INVOKE_METHOD"),
        		new Object[] {result} ) ;
           	    
        }
        catch (WBEMException e)
        {
            resultText = "\n!!!"
                    + 
                    		MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e});
            if (expectedErrorId > 0) 
            {
                if (e.getID() == expectedErrorId) failExpected = 1;
                else pTestCaseStep.setResult(TestResult.FAIL);
            }
            else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
            {
                // With no expected error, a not-supported answer yields an UnsignedInteger32 value
                // of 1 and PASS_OPTIONAL, so callers reading the return value still get a non-null
                // result.
                result = new UnsignedInteger32("1");
                pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
            } 
            else if (expectedErrorId <= 0 && e.getID() == WBEMException.CIM_ERR_FAILED)
            {
                // A general failure whose message contains "NotSupported" gets the same
                // substituted value of 1, but the step stays PASS instead of PASS_OPTIONAL. Any
                // other general failure fails.
                String eMessage = e.getMessage();
                if (null != eMessage && eMessage.contains("NotSupported"))
                {
                    result = new UnsignedInteger32("1"); // NOT_SUPPORTED
                    pTestCaseStep.setResult(TestResult.PASS);
                }
                else
                {
                    pTestCaseStep.setResult(TestResult.FAIL);
                }
            }
            else
            {
                pTestCaseStep.setResult(TestResult.FAIL);
            }
        }
        catch ( Throwable t )
        {
        	resultText = 
        	    "\n!!!" +
        	    MessageFormat.format(mResourceBundleHandle.getString(
        		    EXCEPTION), 
        		    new Object[]{ t.getMessage() } ) ;
        	// Unlike the other perform methods, a general throwable is also logged at SEVERE with
        	// its stack trace before the usual result line.
        	mLog.log(Level.SEVERE, resultText, t );
        	pTestCaseStep.setResult(TestResult.FAIL);
        }
        
        pTestCaseStep.setResponse( resultText );
        Level resultLevel = LogLevel.PASS;
        if (pTestCaseStep.getResult() == TestResult.FAIL)
        {
            resultLevel = LogLevel.FAIL;
        }
        else if (pTestCaseStep.getResult() == TestResult.PASS_OPTIONAL)
        {
            resultLevel = LogLevel.PASS;
        }
        else if (expectedErrorId > 0 && failExpected == 0)
        {
            // A successful invocation while an error was expected is a failure; the return value
            // is still handed back.
            pTestCaseStep.setResult(TestResult.FAIL);
            resultLevel = LogLevel.FAIL;
        }
        mLog.log( resultLevel, resultText ) ;
        // Discontinue to capture the trace, and add the added elements to
        // the pTestCaseStep.
        if ( mTraceXML )
        {
            ArrayList<RequestAndResponse> traceList = traceDocument
                    .stopRecording();
            pTestCaseStep.setXMLTrace(traceList);
            for (RequestAndResponse traceItem : traceList)
            {
                mLog.fine(MessageFormat.format(
                                mResourceBundleHandle.getString(XML_REQUEST),
                                new Object[]{traceItem
                                                .getRequest()}));
                mLog.fine(MessageFormat.format(
                                mResourceBundleHandle.getString(XML_RESPONSE),
                                new Object[]{traceItem
                                                .getResponse()}));
            }
        }

        // Callers get the server's return value, the substituted 1, or null.
        return result ;
    }
    
    /**
     * Modifies an instance on the server and returns nothing; the caller learns the outcome only
     * from the step.
     */
    public void performModifyInstance(TestCaseStep pTestCaseStep, 
            CIMInstance instance,
            String[] propertyList,
            int expectedErrorId)
    {
        // Arrange to capture the trace.
        TraceDocument traceDocument = new TraceDocument();

        // On success no response text is built, so the step's response and the logged result line
        // are empty strings.
        String response = "";
        int failExpected = 0;
        if (null == pTestCaseStep) pTestCaseStep = new TestCaseStep();
        pTestCaseStep.setResult(TestResult.PASS);
        try
        {
            logArguments(createModifyInstanceArguments(instance, propertyList), pTestCaseStep);
            if (mTraceXML)
            {
                traceDocument.startRecording();
            }
            // ModifyInstance returns nothing, so only an exception can mark the step as failed.
            mHandle.modifyInstance(instance, propertyList);
            
        }
        catch (WBEMException e)
        {
            // The WBEM error pattern receives the exception's message here, not the exception
            // object as in the other perform methods.
            response = EXPECTED + instance + "\n\n!!!"
                    + MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e.getMessage()});
            if (expectedErrorId > 0) 
            {
                if (e.getID() == expectedErrorId) failExpected = 1;
                else pTestCaseStep.setResult(TestResult.FAIL);
            }
            else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
            {
                pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
            }
            else
            {
                pTestCaseStep.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            response = EXPECTED + instance + "\n\n!!!"
                    + 
                    MessageFormat.format(mResourceBundleHandle.getString(EXCEPTION), new Object[]{
                   e.getMessage()});
            pTestCaseStep.setResult(TestResult.FAIL);
        }

        pTestCaseStep.setResponse(response);
        Level resultLevel = LogLevel.PASS;
        if (pTestCaseStep.getResult() == TestResult.FAIL)
        {
            resultLevel = LogLevel.FAIL;
        }
        else if (pTestCaseStep.getResult() == TestResult.PASS_OPTIONAL)
        {
            resultLevel = LogLevel.PASS;
        }
        else if (expectedErrorId > 0 && failExpected == 0)
        {
            // A modify that succeeds while an error was expected fails the step.
            pTestCaseStep.setResult(TestResult.FAIL);
            resultLevel = LogLevel.FAIL;
        }
        mLog.log(resultLevel, response);
        // Discontinue to capture the trace, and add the added elements to
        // the pTestCaseStep.
        if (mTraceXML)
        {
            ArrayList<RequestAndResponse> traceList = traceDocument.stopRecording();
            pTestCaseStep.setXMLTrace(traceList);
            for (RequestAndResponse traceItem : traceList)
            {
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_REQUEST),
                        new Object[]{traceItem.getRequest()}));
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_RESPONSE),
                        new Object[]{traceItem.getResponse()}));
            }
        }
    }  

    /**
     * @param objectPath Object path with which to call the other parameters
     * @return ArrayList of CIMObjectPaths of related object instances
     */
    public ArrayList<CIMObjectPath> performReferenceNames(TestCaseStep pTestCaseStep, 
            CIMObjectPath objectPath,
            String resultClass, 
            String role,
            CIMClass resultClassHandle,
            int expectedErrorId
            )
    {
        // Arrange to capture the trace.
        TraceDocument traceDocument = new TraceDocument();

        ArrayList<CIMObjectPath> objectPaths = new ArrayList<CIMObjectPath>();
        String response = "";
        int failExpected = 0;
        if (null == pTestCaseStep) pTestCaseStep = new TestCaseStep();
        pTestCaseStep.setResult(TestResult.PASS);
        try
        {
            logArguments(createReferenceNamesArguments(objectPath, resultClass, role),
                    pTestCaseStep);
            if (mTraceXML)
            {
                traceDocument.startRecording();
            }
            // Reference names are obtained by fetching reference instances with a null property
            // list and keeping only their paths.
            objectPaths = InstanceIteratorToObjectPathArrayList(
                    mHandle.referenceInstances(objectPath, resultClass, role, null,
                                    resultClassHandle));
            response = "\n" + MessageFormat.format(mResourceBundleHandle.getString("RESULT_REFERENCENAMES"),
                    new Object[]{TestCaseLibs.arrayToString(objectPaths)});
        }
        catch (WBEMException e)
        {
            // Failure responses name the requested result class, which may be null, before the
            // formatted error.
            response = EXPECTED + resultClass + "\n\n!!!"
                            + 
                            MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e});
            if (expectedErrorId > 0) 
            {
                if (e.getID() == expectedErrorId) failExpected = 1;
                else pTestCaseStep.setResult(TestResult.FAIL);
            }
            else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
            {
                pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
            }
            else
            {
                pTestCaseStep.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            response = EXPECTED + resultClass + "\n\n!!!"
                    + 
                    MessageFormat.format(mResourceBundleHandle.getString(EXCEPTION), new Object[]{
                   e.getMessage()});
            pTestCaseStep.setResult(TestResult.FAIL);
        }

        pTestCaseStep.setResponse(response);
        Level resultLevel = LogLevel.PASS;
        if (pTestCaseStep.getResult() == TestResult.FAIL)
        {
            resultLevel = LogLevel.FAIL;
        }
        else if (pTestCaseStep.getResult() == TestResult.PASS_OPTIONAL)
        {
            resultLevel = LogLevel.PASS;
        }
        else if (expectedErrorId > 0 && failExpected == 0)
        {
            // A returned list while an error was expected fails the step.
            pTestCaseStep.setResult(TestResult.FAIL);
            resultLevel = LogLevel.FAIL;
        }
        mLog.log(resultLevel, response);
        // Discontinue to capture the trace, and add the added elements to
        // the pTestCaseStep.
        if (mTraceXML)
        {
            ArrayList<RequestAndResponse> traceList = traceDocument.stopRecording();
            pTestCaseStep.setXMLTrace(traceList);
            for (RequestAndResponse traceItem : traceList)
            {
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_REQUEST),
                        new Object[]{traceItem.getRequest()}));
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_RESPONSE),
                        new Object[]{traceItem.getResponse()}));
            }
        }

        return objectPaths;
    }

    /**
     * @param objectPath
     * @param resultClass
     * @param role
     * @return ArrayList of CIMInstance objects
     */
    public ArrayList<CIMInstance> performReferences(TestCaseStep pTestCaseStep, 
            CIMObjectPath objectPath,
            String resultClass, 
            String role,
            String[] propertyList,
            CIMClass resultClassHandle,
            int expectedErrorId
            )
    {
        // Arrange to capture the trace.
        TraceDocument traceDocument = new TraceDocument();

        ArrayList<CIMInstance> objectInstances = new ArrayList<CIMInstance>();
        String response = "";
        int failExpected = 0;
        if (null == pTestCaseStep) pTestCaseStep = new TestCaseStep();
        pTestCaseStep.setResult(TestResult.PASS);
        try
        {
            logArguments(createReferencesArguments(objectPath, resultClass, role, propertyList),
                    pTestCaseStep);
            if (mTraceXML)
            {
                traceDocument.startRecording();
            }
            objectInstances = IteratorToInstanceArrayList(
                    mHandle.referenceInstances(objectPath, resultClass, role,
                                    propertyList, resultClassHandle));
            response = "\n" + MessageFormat.format(mResourceBundleHandle.getString("RESULT_REFERENCES"),
                    new Object[]{TestCaseLibs.arrayToString(objectInstances)});
        }
        catch (WBEMException e)
        {
            // The protocol name is compared case-insensitively here, whereas the stepVerify
            // methods compare it exactly.
            if ("WS-Management".equalsIgnoreCase(mHandle.getProtocol()))
            {
                // An HTTP 400 from WS-Management is reported like an empty result.
                if (null != e.getMessage() && e.getMessage().toUpperCase().contains(CODE_400.toUpperCase()))
                {
                    // For WS-Management, an HTTP 400 leaves the step at PASS and reports the
                    // still-empty list in the normal result text. If an error ID was expected, the
                    // check after the try then fails the step, because failExpected stays 0.
                    response = "\n" + MessageFormat.format(mResourceBundleHandle.getString("RESULT_REFERENCES"),
                            new Object[]{TestCaseLibs.arrayToString(objectInstances)});
                }
                else
                {
                    // With no result class, the UNSPECIFIED line replaces the expected line;
                    // otherwise EXPECTED is followed by the class name.
                    response = "\n\n" + ((null == resultClass) ? (UNSPECIFIED) : EXPECTED + resultClass) 
                        + "\n" + RECEIVED + "!!!"
                        + 
                        MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e});
                    if (expectedErrorId > 0) 
                    {
                        if (e.getID() == expectedErrorId) failExpected = 1;
                        else pTestCaseStep.setResult(TestResult.FAIL);
                    }
                    else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
                    {
                        pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
                    }
                    else
                    {
                        pTestCaseStep.setResult(TestResult.FAIL);
                    }
                }
            }
            else
            {
                // Other protocols always take this path, which builds the same text and applies
                // the same classification as WS-Management without an HTTP 400.
                response = "\n\n" + ((null == resultClass) ? (UNSPECIFIED) : EXPECTED + resultClass) 
                    + "\n" + RECEIVED + "!!!"
                    + 
                    MessageFormat.format(mResourceBundleHandle.getString(WBEMEXCEPTION), new Object[]{e});
                if (expectedErrorId > 0) 
                {
                    if (e.getID() == expectedErrorId) failExpected = 1;
                    else pTestCaseStep.setResult(TestResult.FAIL);
                }
                else if (e.getID() == WBEMException.CIM_ERR_NOT_SUPPORTED)
                {
                    pTestCaseStep.setResult(TestResult.PASS_OPTIONAL);
                }
                else
                {
                    pTestCaseStep.setResult(TestResult.FAIL);
                }
            }
        }
        catch (Throwable e)
        {
            // Here EXPECTED is always printed, followed by either the UNSPECIFIED sentence or the
            // class name.
            response = "\n\n" + EXPECTED + 
                (null == resultClass ? UNSPECIFIED : resultClass) + 
                "\n" + RECEIVED + "!!!"
                + 
                MessageFormat.format(mResourceBundleHandle.getString(EXCEPTION), new Object[]{
                    e.getMessage()});
            pTestCaseStep.setResult(TestResult.FAIL);
        }

        pTestCaseStep.setResponse(response);
        Level resultLevel = LogLevel.PASS;
        if (pTestCaseStep.getResult() == TestResult.FAIL)
        {
            resultLevel = LogLevel.FAIL;
        }
        else if (pTestCaseStep.getResult() == TestResult.PASS_OPTIONAL)
        {
            resultLevel = LogLevel.PASS;
        }
        else if (expectedErrorId > 0 && failExpected == 0)
        {
           // Returned references while an error was expected fail the step.
           pTestCaseStep.setResult(TestResult.FAIL);
           resultLevel = LogLevel.FAIL;
        }
        mLog.log(resultLevel, response);
        // Discontinue to capture the trace, and add the added elements to
        // the pTestCaseStep.
        if (mTraceXML)
        {
            ArrayList<RequestAndResponse> traceList = traceDocument.stopRecording();
            pTestCaseStep.setXMLTrace(traceList);
            for (RequestAndResponse traceItem : traceList)
            {
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_REQUEST),
                        new Object[]{traceItem.getRequest()}));
                mLog.fine(MessageFormat.format(mResourceBundleHandle.getString(XML_RESPONSE),
                        new Object[]{traceItem.getResponse()}));
            }
        }

        // Callers cannot tell an HTTP 400 from a truly empty answer by this list alone; both give
        // an empty list with PASS.
        return objectInstances;
    }

    /**
     * Sets the step's result and response, then merges the same result into the test case through
     * the two-argument form.
     */
    public void setTestResult(TestCaseResult pTestCaseResult, TestCaseStep pTestCaseStep, TestResult pResult,
            String message)
    {
        pTestCaseStep.setResult(pResult);
        pTestCaseStep.setResponse(message);
        setTestResult(pTestCaseResult, pResult);
    }

    /**
     * Merges a new result into the test case by precedence: FAIL always wins, and a missing or
     * PASS current result takes the new one. PASS_SHOULD replaces PASS_OPTIONAL, PASS_WARNING
     * replaces anything but FAIL, and otherwise the current result stays.
     */
    public void setTestResult(TestCaseResult pTestCaseResult, 
            TestResult pResult)
    {
        TestResult currentResult = pTestCaseResult.getResult();
        if (pResult == TestResult.FAIL)
        {
            currentResult = pResult;
        }
        else if (null == currentResult)
        {
            currentResult = pResult;
        }
        else if (currentResult == TestResult.PASS)
        {
            // A current PASS is replaced by any new result, so a later PASS_OPTIONAL lowers it.
            currentResult = pResult;
        }
        else if (pResult == TestResult.PASS_SHOULD && currentResult == TestResult.PASS_OPTIONAL)
        {
            // Example: current PASS_OPTIONAL with new PASS_SHOULD gives PASS_SHOULD. Current
            // PASS_SHOULD with new PASS_OPTIONAL keeps PASS_SHOULD, since no branch matches.
            currentResult = pResult;
        }
        else if (pResult == TestResult.PASS_WARNING && currentResult != TestResult.FAIL)
        {
            // Example: current PASS_OPTIONAL with new PASS_WARNING gives PASS_WARNING. Current
            // FAIL with new PASS_WARNING keeps FAIL.
            currentResult = pResult;
        }

        // A new PASS never raises a lower result: current PASS_WARNING with new PASS leaves
        // PASS_WARNING.
        pTestCaseResult.setResult(currentResult);        
    }

    /**
     * Records the result and message on the step and the test case. The message is logged at FAIL
     * level for FAIL and at PASS level for every other result, warnings included.
     */
    public void setTestResultLog(TestCaseResult pTestCaseResult, 
            TestCaseStep pTestCaseStep, 
            TestResult pResult,
            String pMessage)
    {
        setTestResult(pTestCaseResult, pTestCaseStep, pResult, pMessage);
        if (pResult == TestResult.FAIL)
        {
            mLog.log(LogLevel.FAIL, pMessage);
        }
        else
        {
            mLog.log(LogLevel.PASS, pMessage);
        }        
    }
    
    
    /**
     * Runs associator names for an instance in a new step and reports an empty answer as an extra
     * optional step.
     */
    public ArrayList<CIMObjectPath> stepVerifyAssociatorNames(TestCaseResult pTestCaseResult, 
            CIMInstance      pInstance,
            String           pAssociationClass,
            String           pResultClass,
            String           pRole,
            String           pResultRole,
            CIMClass         pResultClassHandle,
            int              pExpectedErrorId,
            String           pAction,
            String           pEmptyAction)
    {
        // The step is added before anything runs, so it appears in the test case even if the call
        // throws.
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        ArrayList<CIMObjectPath> objectPaths = new ArrayList<CIMObjectPath>();
        try
        {
            step.setAction(pAction);
            mLog.info(pAction);
            // performAssociatorNames keeps a result already present on this step, starts a missing
            // one at PASS, and may lower it.
            objectPaths = performAssociatorNames(step, 
                    pInstance.getObjectPath(),
                    pAssociationClass,
                    pResultClass,
                    pRole,
                    pResultRole,
                    pResultClassHandle,
                    pExpectedErrorId);
            // Only a plain PASS is checked for emptiness. Any other result, including
            // PASS_OPTIONAL from a not-supported answer, sets the test case to FAIL below.
            if (step.getResult() == TestResult.PASS)
            {
                if (objectPaths.size() == 0)
                {
                    // An empty result is reported as an optional pass.
                    step = new TestCaseStep();
                    step.setResult(TestResult.PASS_OPTIONAL);
                    // The empty-answer note is a second step, so the report shows the call
                    // followed by the optional note.
                    pTestCaseResult.addStep(step);
                    // The test case result is merged through setTestResult, so an earlier FAIL is
                    // kept.
                    setTestResult(pTestCaseResult, TestResult.PASS_OPTIONAL);
                    // The step variable now refers to the empty-answer step, so the FAIL check
                    // after the try reads that step and not the operation step.
                    String resultMessage = mResourceBundleHandle.getString("RESULT_ASSOCIATOR_NAMES_EMPTY");
                    step.setAction(pEmptyAction);
                    step.setResponse(resultMessage);
                    mLog.info(pEmptyAction);
                    mLog.log(LogLevel.PASS, resultMessage);
                }
                
            }
            else
            {
                // The test case is set straight to FAIL, bypassing setTestResult.
                pTestCaseResult.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            // An exception records its text on whichever step the variable holds and leaves that
            // step's result unchanged.
            step.setResponse(e.toString());
            mLog.log(Level.SEVERE, e.toString(), e);
        }
        if (step.getResult() == TestResult.FAIL)
        {
            pTestCaseResult.setResult(TestResult.FAIL);            
        }
        return objectPaths;
    }

    /**
     * Runs associators for an instance, then rewrites the operation step's response and result
     * with a verdict message.
     */
    public ArrayList<CIMInstance> stepVerifyAssociators(TestCaseResult pTestCaseResult, 
            CIMInstance      pInstance,
            String           pAssociationClass,
            String           pResultClass,
            String           pRole,
            String           pResultRole,
            String[]         pPropertyList,
            CIMClass         pResultClassHandle,
            int              pExpectedErrorId,
            String           pAction)
    {
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        pTestCaseResult.getResult();
        // Holds the final result for the operation step. It is written onto the step after the
        // try, overriding what performAssociators set.
        TestResult result = null;
        String outputMessage = null;
        ArrayList<CIMInstance> instances = new ArrayList<CIMInstance>();
        try
        {
            step.setAction(pAction);
            mLog.info(pAction);
            // The returned instances are handed back to the caller whatever the verdict.
            instances = performAssociators(step, 
                    pInstance.getObjectPath(),
                    pAssociationClass,
                    pResultClass,
                    pRole,
                    pResultRole,
                    pPropertyList,
                    pResultClassHandle,
                    pExpectedErrorId);
            result = step.getResult();
            if (result == TestResult.PASS)
            {
                // Empty and non-empty answers both pass and differ only in the message, which
                // names the source instance's trimmed path.
                if (instances.isEmpty())
                {
                    outputMessage = 
                        MessageFormat.format(
                                    mResourceBundleHandle.getString("RESULT_ASSOCIATORS_EMPTY"),      
                                pInstance.getObjectPath().toString().trim(),                          
                                TestCaseLibs.arrayToString(instances));    
                }
                else
                {
                    outputMessage = 
                        MessageFormat.format(
                                    mResourceBundleHandle.getString("RESULT_ASSOCIATORS_PASS"),      
                                pInstance.getObjectPath().toString().trim(),                          
                                TestCaseLibs.arrayToString(instances));    
                }
            }
            else
            {
                // The protocol name is compared case-sensitively here. For WS-Management, a
                // response containing ":UnsupportedFeature" adds a separate PASS_OPTIONAL step and
                // merges PASS_OPTIONAL into the test case result.
                if (mHandle.getProtocol().equals("WS-Management"))
                {
                    // This is the response performAssociators stored, which holds the server's
                    // error text.
                    String messageText = step.getResponse();
                    if (messageText.contains(":UnsupportedFeature"))
                    {
                        // The operation step itself becomes PASS_OPTIONAL, and a second step
                        // carries the unsupported-feature message with the same action.
                        step.setResult(TestResult.PASS_OPTIONAL);
                        result = TestResult.PASS_OPTIONAL;
                        TestCaseStep optionalStep = new TestCaseStep();
                        pTestCaseResult.addStep(optionalStep);
                        setTestResult(pTestCaseResult, TestResult.PASS_OPTIONAL);            

                        // UnsupportedFeature optional result message.
                        String unsupportedMessage =                              
                            mResourceBundleHandle.getString("RESULT_UNSUPPORTED_FEATURE");                        
                        optionalStep.setAction(pAction);
                        optionalStep.setResponse(unsupportedMessage);
                        optionalStep.setResult(TestResult.PASS_OPTIONAL);
                        mLog.info(pAction);
                        mLog.log(LogLevel.PASS, unsupportedMessage);
                    }
                }
                else
                {
                    // Fail for non WS-Management protocols
                    result = TestResult.FAIL;
                    // For other protocols, any non-PASS result, including PASS_OPTIONAL, becomes
                    // FAIL, with a message listing the returned instances.
                    outputMessage = 
                        MessageFormat.format(
                                    mResourceBundleHandle.getString("RESULT_ASSOCIATORS_FAIL"),      
                                pInstance.getObjectPath().toString().trim(),                          
                                TestCaseLibs.arrayToString(instances));
                    
                }
            }
        }
        catch (Throwable e)
        {
            outputMessage = 
                MessageFormat.format(
                            mResourceBundleHandle.getString("RESULT_EXCEPTION_OCCURED"),      
                        e.toString());    
            result = TestResult.FAIL;
            mLog.log(Level.SEVERE, e.toString(), e);
        }
        // The verdict replaces the response and result that performAssociators left on the step.
        step.setResponse(outputMessage);
        step.setResult(result);
        // Only FAIL is pushed to the test case, directly; other results are logged but not merged
        // here.
        if (result == TestResult.FAIL)
        {
            mLog.log(LogLevel.FAIL, outputMessage);
            pTestCaseResult.setResult(TestResult.FAIL);            
        }            
        else
        {
            mLog.log(LogLevel.PASS, outputMessage);
        }            
        return instances;
    }
    
    /**
     * Enumerates instance names of an instance's class in a new step and reports an empty answer
     * as an extra optional step.
     */
    public ArrayList<CIMObjectPath> stepVerifyEnumerateInstanceNames(TestCaseResult pTestCaseResult, 
            CIMInstance pInstance,
            CIMClass pResultClassHandle,
            int pExpectedErrorId,
            String pAction,
            String pEmptyAction)
    {
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        // FAIL is the default, so an exception before performEnumerateInstanceNames runs leaves
        // the step failed. That call resets it to PASS once it runs.
        step.setResult(TestResult.FAIL);
        ArrayList<CIMObjectPath> objectPaths = new ArrayList<CIMObjectPath>();
        try
        {
            step.setAction(pAction);
            mLog.info(pAction);
            CIMObjectPath actualObjectPath = pInstance.getObjectPath();
            // Rebuilds the instance's path with null keys, so the enumeration names the class
            // instead of the one instance. Scheme, host, port, namespace and XML schema name are
            // kept.
            CIMObjectPath cimObjectPath = 
                new CIMObjectPath(actualObjectPath.getScheme(),
                        actualObjectPath.getHost(),   
                        actualObjectPath.getPort(),
                        actualObjectPath.getNamespace(),
                        actualObjectPath.getObjectName(),
                        null,
                        actualObjectPath.getXmlSchemaName());
            objectPaths = performEnumerateInstanceNames(step,
                    cimObjectPath,
                    pResultClassHandle,
                    pExpectedErrorId);
            // PASS_OPTIONAL is accepted as well, so a not-supported answer does not fail the test
            // case here.
            if ((step.getResult() == TestResult.PASS) || (step.getResult() == TestResult.PASS_OPTIONAL))
            {
                if (objectPaths.size() == 0)
                {
                    // An empty result is reported as an optional pass.
                    step = new TestCaseStep();
                    step.setResult(TestResult.PASS_OPTIONAL);
                    pTestCaseResult.addStep(step);
                    
                    // Only downgrade a result that is still a plain PASS.
                    if (TestResult.PASS == pTestCaseResult.getResult())
                    {
                        // Unlike the other empty-answer cases, setTestResult is not used: only a
                        // plain PASS is lowered, and a missing or PASS_WARNING result stays as it
                        // was.
                        pTestCaseResult.setResult(TestResult.PASS_OPTIONAL);
                    }
                    String resultMessage = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCENAMES_EMPTY");
                    step.setAction(pEmptyAction);
                    step.setResponse(resultMessage);
                    mLog.info(pEmptyAction);
                    mLog.log(LogLevel.PASS, resultMessage);
                }
            }
            else
            {
                // Any other step result sets the test case straight to FAIL.
                pTestCaseResult.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            step.setResponse(e.toString());
            mLog.log(Level.SEVERE, e.toString(), e);
        }
        if (step.getResult() == TestResult.FAIL)
        {
            pTestCaseResult.setResult(TestResult.FAIL);            
        }
        return objectPaths;
    }

    /**
     * Enumerates instances of an instance's class in a new step and reports an empty answer as an
     * extra optional step.
     */
    public ArrayList<CIMInstance> stepVerifyEnumerateInstances(TestCaseResult pTestCaseResult, 
            CIMInstance pInstance,
            String[] pPropertyList,
            CIMClass pResultClassHandle,
            int pExpectedErrorId,
            String pAction,
            String pEmptyAction)
    {
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        // FAIL is the default, so an exception before the enumeration leaves the step failed.
        step.setResult(TestResult.FAIL);
        ArrayList<CIMInstance> instances = new ArrayList<CIMInstance>();
        try
        {
            step.setAction(pAction);
            mLog.info(pAction);
            CIMObjectPath actualObjectPath = pInstance.getObjectPath();
            // Same keyless path as in stepVerifyEnumerateInstanceNames, so all instances of the
            // class are listed.
            CIMObjectPath cimObjectPath = 
                new CIMObjectPath(actualObjectPath.getScheme(),
                        actualObjectPath.getHost(),   
                        actualObjectPath.getPort(),
                        actualObjectPath.getNamespace(),
                        actualObjectPath.getObjectName(),
                        null,
                        actualObjectPath.getXmlSchemaName());
            instances = performEnumerateInstances(step,
                    cimObjectPath,
                    pPropertyList,
                    pResultClassHandle,
                    pExpectedErrorId);
            // Only a plain PASS counts here; PASS_OPTIONAL from a not-supported answer falls to
            // the else branch and fails the test case.
            if (step.getResult() == TestResult.PASS)
            {
                // An empty result is reported as an optional pass.
                if (instances.size() == 0)
                {
                    step = new TestCaseStep();
                    step.setResult(TestResult.PASS_OPTIONAL);
                    pTestCaseResult.addStep(step);
                    // Merged through setTestResult, so an earlier FAIL of the test case is kept.
                    setTestResult(pTestCaseResult, TestResult.PASS_OPTIONAL);
                    String resultMessage = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_EMPTY");
                    step.setAction(pEmptyAction);
                    step.setResponse(resultMessage);
                    mLog.info(pEmptyAction);
                    mLog.log(LogLevel.PASS, resultMessage);
                }
            }
            else
            {
                // Set directly on the test case, bypassing the precedence in setTestResult.
                pTestCaseResult.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            step.setResponse(e.toString());
            mLog.log(Level.SEVERE, e.toString(), e);
        }
        if (step.getResult() == TestResult.FAIL)
        {
            pTestCaseResult.setResult(TestResult.FAIL);            
        }
        return instances;
    }
 
    /**
     * Fetches an instance by path in a new step after checking that the path is usable, and
     * returns the instance or null.
     */
    public CIMInstance stepVerifyGetInstance(TestCaseResult   pTestCaseResult, 
                                          CIMObjectPath    pOP, 
                                          String[]         pPropertyList,
                                          CIMClass         pResultClassHandle,
                                          int              pExpectedErrorId)
    {
        // The test case is required, since every later branch writes into it.
        if (null == pTestCaseResult) throw new IllegalArgumentException("pTestCaseResult shall not be null");
        
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);

        CIMInstance instance = null;
        try 
        {
            // An invalid path skips the server call. The action is still set, so the report shows
            // what was attempted.
            if (!verifyValidObjectPath(pOP, step))
            {
                String action = MessageFormat.format(mResourceBundleHandle.getString("ACTION_GET_INSTANCE"), 
                        new Object[]{pOP});
                step.setAction(action);
                mLog.info(action);
                // The test case takes the step's result directly, so PASS_WARNING for a keyless
                // path of an unknown class replaces any earlier result, FAIL included.
                pTestCaseResult.setResult(step.getResult());
            }
            else
            {
                instance = performGetInstance(step, 
                              pOP, 
                              pPropertyList, 
                              pResultClassHandle, 
                              pExpectedErrorId);
                // Only FAIL reaches the test case; PASS and PASS_OPTIONAL leave it as it was.
                if (step.getResult() == TestResult.FAIL)
                {
                    pTestCaseResult.setResult(TestResult.FAIL);            
                }
            }
        } 
        catch (Throwable e) 
        {
            
            // An exception fails both the step and the test case and replaces the step's response
            // with the exception text.
            if (null != pTestCaseResult)
            {
                pTestCaseResult.setResult(TestResult.FAIL);
                step.setResult(TestResult.FAIL);
                step.setResponse(e.toString());
            }
            mLog.log(Level.SEVERE, e.toString(), e);
        }
        return instance;
    }

    /**
     * Checks, in a new step, that an instance holds a reference to a given path, and merges the
     * verdict into the test case.
     */
    public void stepVerifyInstanceHasReference(TestCaseResult  pTestCaseResult, 
            CIMInstance     pInstance,
            CIMObjectPath   pObjectPath)
    {
        if (null == pTestCaseResult) throw new IllegalArgumentException("pTestCaseResult shall not be null");
        
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try 
        {
            TestResult result = TestResult.PASS;
            // The action names both the instance and the path it should refer to.
            String action = MessageFormat.format(mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE_HAS_REFERENCE"), 
                    pInstance, pObjectPath);
            step.setAction(action);
            mLog.info(action);
            
            // TestCaseLibs.getReferenceRole is asked which role of the instance refers to the
            // path; a null answer is treated as no reference and fails the step.
            String role = TestCaseLibs.getReferenceRole(pInstance, pObjectPath);
            String message = null;
            if (role != null)
            {
                message = 
                    MessageFormat.format(   
                            mResourceBundleHandle.getString("RESULT_INSTANCE_HAS_REFERENCE"),                
                            pInstance, role);
            }
            else
            {
                result = TestResult.FAIL;
                message = 
                    MessageFormat.format(   
                            mResourceBundleHandle.getString("RESULT_INSTANCE_NO_REFERENCE"),                
                            pInstance);
            }
            setTestResultLog(pTestCaseResult, step, result, message);
        } 
        catch (Throwable e) 
        {
            if (null != pTestCaseResult)
            {
                pTestCaseResult.setResult(TestResult.FAIL);
                step.setResult(TestResult.FAIL);
                step.setResponse(e.toString());
            }
            mLog.log(Level.SEVERE, e.toString(), e);
        }            
    }

    /**
     * Compares the path of an instance returned by an operation with the path the caller expected.
     */
    public void stepVerifyInstanceObjectPath(TestCaseResult pTestCaseResult, 
            CIMObjectPath  pExpectedOp,
            CIMInstance    pReturnInstance)
    {
        // Start with PASS and let tests determine whether it stays the case.
        TestResult result = TestResult.PASS;
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try 
        {
            step.setResult(TestResult.PASS);
            String action = mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE_OP");
            step.setAction(action);
            mLog.info(action);
            StringBuilder message = new StringBuilder();
            
            // A null expected path fails regardless of the returned instance.
            if (null == pExpectedOp)
            {
                message.append(mResourceBundleHandle.getString("RESULT_NULL_EXPECTED_OP"));
                result = TestResult.FAIL;
            }
            else
            {
                // When the test case is already not PASS, the comparison is skipped and the step
                // stays PASS with a skip message. setTestResult then leaves the lower test case
                // result in place.
                if (pTestCaseResult.getResult() != TestResult.PASS) 
                {
                    message.append( 
                            mResourceBundleHandle.getString(
                                    "RESULT_INSTANCE_SKIP_VERIFY"));
                }
                else if (null == pReturnInstance)
                {
                    message.append(
                            mResourceBundleHandle.
                            getString("RESULT_VERIFY_INSTANCE_OP_FAIL_NULL_INSTANCE"));
                    result = TestResult.FAIL;
                }
                else
                {
                    // The message always lists the expected and actual paths first, and the
                    // verdict text is appended after them.
                    CIMObjectPath actualOP = pReturnInstance.getObjectPath();
                    message.append(MessageFormat.format(
                            mResourceBundleHandle.getString(
                                    "RESULT_EXPECTED_ACTUAL_OP_VALUES"), pExpectedOp, actualOP));
                    if (null == actualOP)
                    {
                        message.append(
                                mResourceBundleHandle.
                                getString("RESULT_VERIFY_INSTANCE_OP_FAIL_NULL_OP"));
                        result = TestResult.FAIL;
                    }
                    else if (!pExpectedOp.equalsModelPath(actualOP))
                    {
                        // The paths are compared with equalsModelPath. On a mismatch, an actual
                        // path whose class the server cannot find gives PASS_WARNING; otherwise
                        // the step fails.
                        if (classNotInRepository(actualOP))
                        {
                            message.append(
                                    MessageFormat.format(
                                    mResourceBundleHandle.
                                    getString("RESULT_VERIFY_INSTANCE_OP_NO_CLASS"), actualOP));
                            result = TestResult.PASS_WARNING;
                        }
                        else
                        {
                            message.append(mResourceBundleHandle.
                                    getString("RESULT_VERIFY_INSTANCE_OP_FAIL_OP_DIFF"));
                            result = TestResult.FAIL;
                        }
                    }
                    else
                    {
                        message.append(mResourceBundleHandle.
                                getString("RESULT_VERIFY_INSTANCE_OP_PASS"));
                    }
                }
            }
            setTestResultLog(pTestCaseResult, step, result, message.toString());
        } 
        catch (Throwable e) 
        {
            // An exception fails the test case and stores the exception text after "!!! "; the
            // step's own result is left as set above.
            pTestCaseResult.setResult(TestResult.FAIL);
            step.setResponse("!!! " + e.toString());
            mLog.severe(e.toString());
        }        
    }

    /**
     * Checks, in a new step, that an instance's path holds a reference to an expected path.
     */
    public void stepVerifyInstanceOPHasReference(TestCaseResult pTestCaseResult, 
            CIMInstance       pInstance,
            CIMObjectPath     pExpectedOp)
    {
        if (null == pTestCaseResult) throw new IllegalArgumentException("pTestCaseResult shall not be null");
        
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try 
        {
            TestResult result = TestResult.PASS;
            String action = MessageFormat.format(mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE_OP_HAS_REFERENCE"),                             
                    pExpectedOp);
            step.setAction(action);
            mLog.info(action);
            
            // The role lookup compares the instance's path with the expected path; a null role
            // fails the step.
            String role = TestCaseLibs.getReferenceRole(pInstance.getObjectPath(), pExpectedOp);
            String message = null;
            if (role != null)
            {
                // The second argument reads as the role name, " = ", then the expected path; in
                // the failure branch the role part prints as null.
                message = 
                    MessageFormat.format(   
                            mResourceBundleHandle.getString("RESULT_OP_HAS_REFERENCE"),                
                            pInstance.getObjectPath(), (role + " = " + pExpectedOp.toString()));
            }
            else
            {
                result = TestResult.FAIL;
                message = 
                    MessageFormat.format(   
                            mResourceBundleHandle.getString("RESULT_OP_NO_REFERENCE"),                
                            pInstance.getObjectPath(), (role + " = " + pExpectedOp.toString()));
            }
            setTestResultLog(pTestCaseResult, step, result, message);
        } 
        catch (Throwable e) 
        {
            if (null != pTestCaseResult)
            {
                pTestCaseResult.setResult(TestResult.FAIL);
                step.setResult(TestResult.FAIL);
                step.setResponse(e.toString());
            }
            mLog.log(Level.SEVERE, e.toString(), e);
        }            
    }

    /**
     * Refetches an instance by its own path in a new step and checks that the returned properties
     * are complete compared with the given instance.
     */
    public void stepVerifyInstancePropertiesWithGetInstance(TestCaseResult   pTestCaseResult, 
            CIMInstance pInstance,
            String[]    pPropertyList,
            CIMClass         pResultClassHandle,
            int              pExpectedErrorId)
    {
    if (null == pTestCaseResult) throw new IllegalArgumentException("pTestCaseResult shall not be null");
    
    
    TestCaseStep step = new TestCaseStep();
    pTestCaseResult.addStep(step);
    try 
    {
        // FAIL is the default, so an exception before the fetch leaves the step failed.
        // performGetInstance resets it to PASS when it runs.
        step.setResult(TestResult.FAIL);
        String action = MessageFormat.format(mResourceBundleHandle.getString("ACTION_GET_INSTANCE_USING_INSTANCE"), 
                new Object[]{pInstance});
        step.setAction(action);
        mLog.info(action);
        
        String newResponse = "";        
        String response = "";
        // An invalid instance skips the fetch; verifyValidInstance has already set the step's
        // result and response.
        if (verifyValidInstance(pInstance, step))
        {                
            // The instance is fetched again by its own path, with the caller's property list and
            // class handle.
            CIMInstance verifyInstance = performGetInstance(step, 
                          pInstance.getObjectPath(), 
                          pPropertyList, 
                          pResultClassHandle,
                          pExpectedErrorId);
            if (step.getResult() == TestResult.FAIL)
            {
                newResponse = mResourceBundleHandle.getString("RESULT_GET_INSTANCE_FAIL");
            }
            else if (null == verifyInstance)
            {
                step.setResult(TestResult.FAIL);
                newResponse = mResourceBundleHandle.getString("RESULT_GET_INSTANCE_FAIL_NULL_INSTANCE");
            }
            else if (TestCaseLibs.isPropertyComplete(verifyInstance, pInstance))
            {                
                // TestCaseLibs.isPropertyComplete compares the fetched instance with the given
                // one; a false answer fails the step.
                newResponse = mResourceBundleHandle.getString(
                                "RESULT_GET_INSTANCE_VERIFY_PROPS_PASS");
            }
            else
            {
                step.setResult(TestResult.FAIL);
                newResponse = mResourceBundleHandle.getString(
                        "RESULT_GET_INSTANCE_VERIFY_PROPS_FAIL");
            }
            // The verdict is appended on a new line after the response performGetInstance stored.
            response = step.getResponse() + "\n" + newResponse;
        }
        else
        {
            response = step.getResponse();
        }
        // The step's own result, whatever it now is, is merged into the test case through
        // setTestResultLog.
        setTestResultLog(pTestCaseResult, step, step.getResult(), response);
    } 
    catch (Throwable e) 
    {
        if (null != pTestCaseResult)
        {
            pTestCaseResult.setResult(TestResult.FAIL);
            step.setResult(TestResult.FAIL);
            step.setResponse(e.toString());
        }
        mLog.log(Level.SEVERE, e.toString(), e);
    }            
    
    }

    /**
     * Refetches an instance by its own path in a new step and checks that the returned instance
     * carries the same model path.
     */
    public void stepVerifyInstanceWithGetInstance(TestCaseResult  pTestCaseResult, 
            CIMInstance     pInstance,
            String[]        pPropertyList,
            CIMClass       pResultClassHandle,
            int            pExpectedErrorId)
    {
        if (null == pTestCaseResult) throw new IllegalArgumentException("pTestCaseResult shall not be null");
        
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try 
        {
            step.setResult(TestResult.FAIL);
            String action = 
                MessageFormat.format(
                        mResourceBundleHandle.getString("ACTION_GET_INSTANCE_USING_INSTANCE"), 
                        new Object[]{pInstance});
            step.setAction(action);
            mLog.info(action);
            
            String newResponse = "";        
            String response = "";
            if (verifyValidInstance(pInstance, step))
            {                
                // The path sent is the instance's own path, and the returned instance's path must
                // match it by equalsModelPath.
                CIMObjectPath verifyOP = pInstance.getObjectPath();
                CIMInstance verifyInstance = performGetInstance(step, 
                              verifyOP, 
                              pPropertyList, 
                              pResultClassHandle,
                              pExpectedErrorId);
                if (step.getResult() == TestResult.FAIL)
                {
                    newResponse = mResourceBundleHandle.getString(
                            "RESULT_GET_INSTANCE_FAIL");
                }
                else if (null == verifyInstance)
                {
                    step.setResult(TestResult.FAIL);
                    newResponse = mResourceBundleHandle.getString(
                                    "RESULT_GET_INSTANCE_FAIL_NULL_INSTANCE");
                }
                else if (null == verifyInstance.getObjectPath())
                {
                    step.setResult(TestResult.FAIL);
                    newResponse = mResourceBundleHandle.getString(
                                    "RESULT_GET_INSTANCE_VERIFY_OP_FAIL_NULL_OP");
                }
                else if (!verifyInstance.getObjectPath().equalsModelPath(verifyOP))
                {
                    // On a mismatch, the returned path's class is looked up. If the server cannot
                    // find it, the step is PASS_WARNING instead of FAIL.
                    if (classNotInRepository(verifyInstance.getObjectPath()))
                    {
                        step.setResult(TestResult.PASS_WARNING);
                        newResponse = 
                            MessageFormat.format(
                                    mResourceBundleHandle.getString(
                                            "RESULT_GET_INSTANCE_VERIFY_OP_NO_CLASS"),
                                    verifyOP, verifyInstance.getObjectPath());
                    }
                    else
                    {
                        step.setResult(TestResult.FAIL);
                        newResponse = 
                            MessageFormat.format(
                                    mResourceBundleHandle.getString(
                                            "RESULT_GET_INSTANCE_VERIFY_OP_FAIL_OP_DIFF"),
                                    verifyOP, verifyInstance.getObjectPath());
                    }
                }
                else
                {         
                    newResponse=mResourceBundleHandle.getString(
                                    "RESULT_GET_INSTANCE_USING_INSTANCE_PASS");
                }
                // The verdict is appended on a new line after the GetInstance response.
                response = step.getResponse() + "\n" + newResponse;
            }
            else
            {   
                response = step.getResponse();
            }            
            setTestResultLog(pTestCaseResult, step, step.getResult(), response);
        } 
        catch (Throwable e) 
        {            
            if (null != pTestCaseResult)
            {
                pTestCaseResult.setResult(TestResult.FAIL);
                step.setResult(TestResult.FAIL);
                step.setResponse(e.toString());
            }
            mLog.log(Level.SEVERE, e.toString(), e);
        }            
    }

    /**
     * Checks, in a new step, that no two instances in a list share an object path.
     */
    public void stepVerifyNoDuplicateInstanceObjectPaths(TestCaseResult pTestCaseResult, 
            ArrayList<CIMInstance> pInstanceList)
    {        
        if (null == pTestCaseResult) throw new IllegalArgumentException("pTestCaseResult shall not be null");
        
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try 
        {
            TestResult testResult = TestResult.PASS;
            // The paths are extracted by TestCaseLibs.instanceListToObjectPathList and listed in
            // the action text.
            ArrayList<CIMObjectPath> objectPaths = 
                TestCaseLibs.instanceListToObjectPathList(pInstanceList);
            String action = MessageFormat.format(
                            mResourceBundleHandle.getString("ACTION_VERIFY_NO_DUPLICATE_INST_OP"), 
                            new Object[]{ TestCaseLibs.arrayToString(objectPaths)});
            step.setAction(action);
            mLog.info(action);
            String message = null;
            StringBuilder messageText = new StringBuilder();
            // HashSet.add returns false for a path already seen, relying on CIMObjectPath
            // equality; null paths are skipped. Example: paths A, B, A, A give two duplicate
            // messages for A.
            HashSet<CIMObjectPath> seenOPs = new HashSet<CIMObjectPath>();
            for(CIMObjectPath opItem : objectPaths)
            {
                if ((opItem != null) && !seenOPs.add(opItem))
                {
                    testResult = TestResult.FAIL;
                    messageText.append( MessageFormat.format(    
                            mResourceBundleHandle.getString(                                    
                                    "RESULT_DUPLICATE_INST_OBJECT_PATH"),                                                
                                    opItem ));                    
                }
            }
            if (testResult == TestResult.FAIL)
            {
                message = messageText.toString();
            }
            else 
            {
                message = mResourceBundleHandle.getString("RESULT_NO_DUPLICATE_INST_OBJECT_PATH");
            }
            setTestResultLog(pTestCaseResult, step, testResult, message);
        } 
        catch (Throwable e) 
        {
            if (null != pTestCaseResult)
            {
                pTestCaseResult.setResult(TestResult.FAIL);
                step.setResult(TestResult.FAIL);
                step.setResponse(e.toString());
            }
            mLog.log(Level.SEVERE, e.toString(), e);
        }            
    }

    /**
     * Checks, in a new step, that a list of object paths holds no repeats.
     */
    public void stepVerifyNoDuplicateObjectPaths(TestCaseResult pTestCaseResult, 
            ArrayList<CIMObjectPath> pObjectPaths)
    {        
        if (null == pTestCaseResult) throw new IllegalArgumentException("pTestCaseResult shall not be null");
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try 
        {
            TestResult result = TestResult.PASS;
            String action = MessageFormat.format(
                            mResourceBundleHandle.getString("ACTION_VERIFY_NO_DUPLICATE_OP"), 
                            new Object[]{ TestCaseLibs.arrayToString(pObjectPaths)});
            step.setAction(action);
            mLog.info(action);
            String message = null;
            StringBuilder messageText = new StringBuilder();
            // The same HashSet check is used, but null entries are not skipped: a first null is
            // accepted and each further null is reported as a duplicate.
            HashSet<CIMObjectPath> seenOPs = new HashSet<CIMObjectPath>();
            // A null list makes the step and the test case fail through the catch below.
            for(CIMObjectPath opItem : pObjectPaths)
            {
                if (!seenOPs.add(opItem))
                {
                    result = TestResult.FAIL;
                    messageText.append( MessageFormat.format(    
                            mResourceBundleHandle.getString(                                    
                                    "RESULT_DUPLICATE_OBJECT_PATH"),                                                
                                    opItem ));                    
                }
            }
            if (result == TestResult.FAIL)
            {
                message = messageText.toString();
            }
            else 
            {
                message = mResourceBundleHandle.getString("RESULT_NO_DUPLICATE_OBJECT_PATH");
            }
            setTestResultLog(pTestCaseResult, step, result, message);
        } 
        catch (Throwable e) 
        {
            
            if (null != pTestCaseResult)
            {
                pTestCaseResult.setResult(TestResult.FAIL);
                step.setResult(TestResult.FAIL);
                step.setResponse(e.toString());
            }
            mLog.log(Level.SEVERE, e.toString(), e);
        }            
    }

    /**
     * Checks, in a new step, that an instance does not carry the same property name twice.
     */
    public void stepVerifyNoDuplicateProperties(TestCaseResult   pTestCaseResult, 
            CIMInstance pInstance)
    {
        if (null == pTestCaseResult) throw new IllegalArgumentException("pTestCaseResult shall not be null");
        
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try 
        {
            step.setResult(TestResult.PASS);
            String action = MessageFormat.format(
                    mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE_NO_DUPLICATE_PROPERTIES"), 
                    new Object[]{ pInstance});
            step.setAction(action);
            mLog.info(action);
            
            String newResponse = "";        
            if (verifyValidInstance(pInstance, step))
            {                
                // Duplicate names are found by TestCaseLibs.getDuplicatePropertyNames; any found
                // lower the step to PASS_OPTIONAL, not FAIL.
                String[] duplicateProperties = 
                    TestCaseLibs.getDuplicatePropertyNames(pInstance.getProperties());
                if (duplicateProperties.length > 0)
                {
                    step.setResult(TestResult.PASS_OPTIONAL);
                    // The duplicate names are listed with Arrays.toString inside the message.
                    newResponse = MessageFormat.format(mResourceBundleHandle.getString(
                        "RESULT_VERIFY_DUPLICATE_PROPERTIES"), 
                        Arrays.toString(duplicateProperties));
                }
                else
                {
                    newResponse=mResourceBundleHandle.getString(
                        "RESULT_VERIFY_NO_DUPLICATE_PROPERTIES");
                }
            }
            else
            {               
                newResponse = step.getResponse();
            }
            setTestResultLog(pTestCaseResult, step, step.getResult(), newResponse);
        } 
        catch (Throwable e) 
        {
            
            if (null != pTestCaseResult)
            {
                pTestCaseResult.setResult(TestResult.FAIL);
                step.setResult(TestResult.FAIL);
                step.setResponse(e.toString());
            }
            mLog.log(Level.SEVERE, e.toString(), e);
        }            
    }

    /**
     * Checks, in a new step, that an instance does not carry a property the caller names as
     * invalid.
     */
    public void stepVerifyNoInvalidProperty(TestCaseResult   pTestCaseResult, 
            CIMInstance      pInstance,
            String           pProperty)
    {
        if (null == pTestCaseResult) throw new IllegalArgumentException("pTestCaseResult shall not be null");
        
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try 
        {
            step.setResult(TestResult.PASS);
            String action = MessageFormat.format(
                    mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE_NO_INVALID_PROPERTY"), 
                    new Object[]{ pProperty, pInstance});
            step.setAction(action);
            mLog.info(action);
            
            String newResponse = "";        
            if (verifyValidInstance(pInstance, step))
            {                
                // CIMInstance.getProperty returns null when the name is absent. Presence of the
                // named property makes the step PASS_OPTIONAL, not FAIL.
                if (null != pInstance.getProperty(pProperty))
                {
                    newResponse = MessageFormat.format(mResourceBundleHandle.getString(
                                    "RESULT_INSTANCE_INVALID_PROP"),                                                
                                    pProperty);
                    step.setResult(TestResult.PASS_OPTIONAL);
                }
                else
                {
                    newResponse=mResourceBundleHandle.getString(
                                        "RESULT_INSTANCE_NO_INVALID_PROP");
                }
            }
            else
            {               
                newResponse = step.getResponse();
            }
            setTestResultLog(pTestCaseResult, step, step.getResult(), newResponse);
         
        } 
        catch (Throwable e) 
        {
            
            if (null != pTestCaseResult)
            {
                pTestCaseResult.setResult(TestResult.FAIL);
                step.setResult(TestResult.FAIL);
                step.setResponse(e.toString());
            }
            mLog.log(Level.SEVERE, e.toString(), e);
        }            
    }

    /**
     * Fetches an instance by path in a new step and checks that the returned instance carries the
     * same model path.
     */
    public void stepVerifyObjectPathWithGetInstance(TestCaseResult  pTestCaseResult, 
            CIMObjectPath pObjectPath,
            String[]      pPropertyList,
            CIMClass         pResultClassHandle,
            int              pExpectedErrorId)
    {
        if (null == pTestCaseResult) throw new IllegalArgumentException("pTestCaseResult shall not be null");
        
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try 
        {
            step.setResult(TestResult.FAIL);
            String action = mResourceBundleHandle.getString("ACTION_GET_INSTANCE_USING_OBJECTPATH");
            step.setAction(action);
            mLog.info(action);
            
            String response = "";
            if (verifyValidObjectPath(pObjectPath, step))
            {                
                CIMInstance verifyInstance = performGetInstance(step, 
                              pObjectPath, 
                              pPropertyList,
                              pResultClassHandle,
                              pExpectedErrorId);
                if (step.getResult() == TestResult.FAIL)
                {
                    response = mResourceBundleHandle.getString(
                            "RESULT_GET_INSTANCE_FAIL");
                }
                else if (null == verifyInstance)
                {
                    step.setResult(TestResult.FAIL);
                    response = mResourceBundleHandle.getString(
                                    "RESULT_GET_INSTANCE_FAIL_NULL_INSTANCE");
                }
                else if (null == verifyInstance.getObjectPath())
                {
                    step.setResult(TestResult.FAIL);
                    response = mResourceBundleHandle.getString(
                                    "RESULT_GET_INSTANCE_VERIFY_OP_FAIL_NULL_OP");
                }
                else if (!verifyInstance.getObjectPath().equalsModelPath(pObjectPath))
                {
                    // Here the class lookup uses the requested path, whereas
                    // stepVerifyInstanceWithGetInstance looks up the returned one.
                    if (classNotInRepository(pObjectPath))
                    {
                        step.setResult(TestResult.PASS_WARNING);
                        response = MessageFormat.format(
                                mResourceBundleHandle.getString(
                                "RESULT_GET_INSTANCE_VERIFY_OP_NO_CLASS"),
                                pObjectPath, verifyInstance.getObjectPath());
                    }
                    else
                    {
                        step.setResult(TestResult.FAIL);
                        response = MessageFormat.format(
                                mResourceBundleHandle.getString(
                                "RESULT_GET_INSTANCE_VERIFY_OP_FAIL_OP_DIFF"),
                                pObjectPath, verifyInstance.getObjectPath());
                    }
                }
                else
                {                
                    response = mResourceBundleHandle.getString(
                                "RESULT_GET_INSTANCE_USING_OP_PASS");
                }
                response = step.getResponse() + "\n" + response;
            }           
            setTestResultLog(pTestCaseResult, step, step.getResult(), response);
        } 
        catch (Throwable e) 
        {
            if (null != pTestCaseResult)
            {
                pTestCaseResult.setResult(TestResult.FAIL);
                step.setResult(TestResult.FAIL);
                step.setResponse(e.toString());
            }
            mLog.log(Level.SEVERE, e.toString(), e);
        }            
    }

    /**
     * Checks, in a new step, that one path holds a reference to another.
     */
    public void stepVerifyOPHasReference(TestCaseResult pTestCaseResult, 
            CIMObjectPath     pExpectedOp,
            CIMObjectPath     pReferenceOp)
    {
        if (null == pTestCaseResult) throw new IllegalArgumentException("pTestCaseResult shall not be null");
        
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try 
        {
            TestResult result = TestResult.PASS;
            String action = MessageFormat.format(mResourceBundleHandle.getString("ACTION_VERIFY_OP_HAS_REFERENCE"),                             
                    pExpectedOp, pReferenceOp);
            step.setAction(action);
            mLog.info(action);
            
            String message = null;
            if (null == pExpectedOp) 
            {
                message = mResourceBundleHandle.getString("RESULT_OP_NULL");
                result = TestResult.FAIL;
            }
            else
            {
                // A path without keys is checked for its class. If the server cannot find the
                // class, the step is only PASS_WARNING; otherwise it fails.
                if ((null == pExpectedOp.getKeys()) || (pExpectedOp.getKeys().length == 0))
                {
                    // A path without keys is only a warning when its class is unknown.
                    if (classNotInRepository(pExpectedOp))
                    {
                        message = MessageFormat.format(
                            mResourceBundleHandle.getString(
                                    "RESULT_OP_NO_KEYS_NO_CLASS"),                             
                                    pExpectedOp);
                        result = TestResult.PASS_WARNING;
                    }
                    else
                    {
                        message = MessageFormat.format(
                                mResourceBundleHandle.getString(
                                "RESULT_OP_NO_KEYS"),                             
                                pExpectedOp);
                        result = TestResult.FAIL;
                    }
                }
                else
                {
                    // With keys present, TestCaseLibs.getReferenceRole finds the role of the first
                    // path that refers to the second; null fails the step.
                    String role = TestCaseLibs.getReferenceRole(pExpectedOp, pReferenceOp);
                    if (role != null)
                    {
                        message = 
                            MessageFormat.format(   
                                    mResourceBundleHandle.getString("RESULT_OP_HAS_REFERENCE"),                
                                    pExpectedOp, (role + " = " + pReferenceOp.toString()));
                    }
                    else
                    {
                        result = TestResult.FAIL;
                        message = 
                            MessageFormat.format(   
                                    mResourceBundleHandle.getString("RESULT_OP_NO_REFERENCE"),                
                                    pExpectedOp, (role + " = " + pReferenceOp.toString()));
                    }
                }
            }
            setTestResultLog(pTestCaseResult, step, result, message);
        } 
        catch (Throwable e) 
        {
            
            if (null != pTestCaseResult)
            {
                pTestCaseResult.setResult(TestResult.FAIL);
                step.setResult(TestResult.FAIL);
                step.setResponse(e.toString());
            }
            mLog.log(Level.SEVERE, e.toString(), e);
        }            
    }
    
    /**
     * Checks, in a new step, that an instance returned with a property list carries no properties
     * outside that list.
     */
    public void stepVerifyPropertyList(TestCaseResult pTestCaseResult, 
                CIMInstance      pInstance,
                String[]         pPropertyList)
    {
        if (null == pTestCaseResult) throw new IllegalArgumentException("pTestCaseResult shall not be null");
           
        TestCaseStep step = new TestCaseStep();
        // PASS is set before the step is added and is only lowered by the checks below.
        step.setResult(TestResult.PASS);
        pTestCaseResult.addStep(step);
        try
        {
            // "NULL" is shown for a null list in the action text; otherwise Arrays.toString
            // renders it, for example "[Name, Caption]".
            String paramPropertyList = "NULL";
            StringBuilder message = new StringBuilder();
            if (null != pPropertyList)
            {
                paramPropertyList = Arrays.toString(pPropertyList);
            }
            String action = MessageFormat.format(mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE_PROPERTY_LIST"),                    
                    new Object[]{(paramPropertyList), pInstance});
            step.setAction(action);
            // The shared static step prefix is logged in front of the action.
            mLog.info(mStep + action);
            
            // A null list requests all properties, so nothing is checked; the step stays PASS and
            // only this message is recorded.
            if (null == pPropertyList)
            {
                message.append( mResourceBundleHandle.getString("RESULT_VERIFY_PROPLIST_NULL_PROPLIST" ));
            }
            else if (verifyValidInstance(pInstance, step))
            {
                boolean foundProperty = false;
                CIMProperty[] actualProperties = pInstance.getProperties();
                // An empty list requests no properties. An instance with none passes; one with any
                // fails, or is PASS_OPTIONAL over WS-Management.
                if (pPropertyList.length == 0)
                {
                    
                    if ((null == actualProperties) || (actualProperties.length == 0))
                    {
                        message.append( 
                                mResourceBundleHandle.getString(
                                "RESULT_VERIFY_PROPLIST_VALID_EMPTY_LIST"));
                    }
                    else
                    {   
                        
                        // The message carries the number of properties returned, for example 3
                        // when three came back despite the empty list.
                        message.append(
                                MessageFormat.format(
                                        mResourceBundleHandle.getString(
                                        "RESULT_VERIFY_PROPLIST_EMPTY_PROPLIST_INVALID_PROPS"),                                                
                                        (actualProperties.length)));
                        
                        if ("WS-Management".equalsIgnoreCase(mHandle.getProtocol()))
                        {
                            step.setResult(TestResult.PASS_OPTIONAL);
                        }
                        else
                        {
                            step.setResult(TestResult.FAIL);
                        }
                    }
                }
                else if (null != actualProperties)
                {
                    // Verify actual properties against propertyList.
                    for (CIMProperty actualProperty : actualProperties)
                    {
                        if (null != actualProperty)
                        {
                            String propertyName = actualProperty.getName();
                            // Set foundProperty to false on each actualProperty.
                            foundProperty = false;
                            // Names are matched case-insensitively, and null list entries never
                            // match. Example: list {"Name"} with returned properties Name and
                            // Caption reports Caption as not requested.
                            for (String propertyListItem : pPropertyList)
                            {
                                if (null != propertyListItem       
                                    && propertyListItem.equalsIgnoreCase(propertyName))
                                {
                                    foundProperty = true;
                                    break;
                                }
                            }
                            if (!foundProperty)
                            {
                                message.append( MessageFormat.format(    
                                        mResourceBundleHandle.getString(
                                        "RESULT_VERIFY_PROPLIST_INVALID_PROP" ),                                                
                                        propertyName ));
                                if ("WS-Management".equalsIgnoreCase(mHandle.getProtocol()))
                                {
                                    step.setResult(TestResult.PASS_OPTIONAL);
                                }
                                else
                                {
                                    step.setResult(TestResult.FAIL);
                                }
                            }
                        }
                    }
                }
                // The closing verdict is appended after any per-property messages.
                if (step.getResult() == TestResult.FAIL)
                {
                    message.append( mResourceBundleHandle.getString("RESULT_VERIFY_PROPLIST_FAIL"));
                }   
                else if(step.getResult() == TestResult.PASS_OPTIONAL)
                {
                    message.append( mResourceBundleHandle.getString("RESULT_VERIFY_PROPLIST_PASS_OPTIONAL"));
                }
                else
                {
                    message.append( mResourceBundleHandle.getString("RESULT_VERIFY_PROPLIST_PASS"));
                }
            }
            setTestResultLog(pTestCaseResult, step, step.getResult(), message.toString());
        } 
        catch (Throwable e) 
        {
            
            if (null != pTestCaseResult)
            {
                pTestCaseResult.setResult(TestResult.FAIL);
                step.setResult(TestResult.FAIL);
                step.setResponse(e.toString());
            }
            mLog.log(Level.SEVERE, e.toString(), e);
        }            
    }

    /**
     * Calls reference names method on Instance, and verifies result
     * 
     * @param resultClass - only reference names of this class should be returned
     * @param role - OP return value for this role should reference the parameter instance
     * @return ArrayList of CIMObjectPaths of reference instances
     */
    public ArrayList<CIMObjectPath> stepVerifyReferenceNames(TestCaseResult pTestCaseResult, 
            CIMInstance      pInstance,
            String           pResultClass,
            String           pRole,
            CIMClass         pResultClassHandle,
            int              pExpectedErrorId,
            String           pAction,
            String           pEmptyAction)
    {
        // The step is added before anything runs, so it appears even if the call throws.
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        // FAIL is the default, so an exception before performReferenceNames runs leaves the step
        // failed.
        step.setResult(TestResult.FAIL);
        ArrayList<CIMObjectPath> objectPaths = new ArrayList<CIMObjectPath>(); 
        
        try
        {
            step.setAction(pAction);
            mLog.info(pAction);
            
            objectPaths = performReferenceNames(step, 
                    pInstance.getObjectPath(),
                    pResultClass,
                    pRole,
                    pResultClassHandle,
                    pExpectedErrorId);
            // Only a plain PASS is checked for emptiness; an empty answer adds a PASS_OPTIONAL
            // step merged through setTestResult.
            if (step.getResult() == TestResult.PASS)
            {
                // An empty result is reported as an optional pass.
                if (objectPaths.size() == 0)
                {                    
                    step = new TestCaseStep();
                    step.setResult(TestResult.PASS_OPTIONAL);
                    pTestCaseResult.addStep(step);
                    setTestResult(pTestCaseResult, TestResult.PASS_OPTIONAL);            
                    String resultMessage = mResourceBundleHandle.getString("RESULT_REFERENCE_NAMES_EMPTY");
                    step.setAction(pEmptyAction);
                    step.setResponse(resultMessage);
                    mLog.info(pEmptyAction);
                    mLog.log(LogLevel.PASS, resultMessage);
                }
            }
            else if (mHandle.getProtocol().equals("WS-Management"))
            {
                // For WS-Management, a response containing ":UnsupportedFeature" adds a
                // PASS_OPTIONAL step. The variable then points at the new step, so the check after
                // the try does not see the original step's result.
                String messageText = step.getResponse();
                if (messageText.contains(":UnsupportedFeature"))
                {
                    step = new TestCaseStep();
                    step.setResult(TestResult.PASS_OPTIONAL);
                    pTestCaseResult.addStep(step);
                    setTestResult(pTestCaseResult, TestResult.PASS_OPTIONAL);            
                    // UnsupportedFeature optional result message.
                    String unsupportedMessage =                              
                        mResourceBundleHandle.getString("RESULT_UNSUPPORTED_FEATURE");                        
                    step.setAction(pEmptyAction);
                    step.setResponse(unsupportedMessage);
                    mLog.info(pEmptyAction);
                    mLog.log(LogLevel.PASS, unsupportedMessage);
                }
            }
            else
            {
                // For other protocols, any non-PASS result, PASS_OPTIONAL included, fails the test
                // case.
                pTestCaseResult.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            step.setResponse(e.toString());
            mLog.log(Level.SEVERE, e.toString(), e);
        }
        if (step.getResult() == TestResult.FAIL)
        {
            pTestCaseResult.setResult(TestResult.FAIL);            
        }
        return objectPaths;
    }

    /**
     * Calls references method on an instance return value
     * 
     * @param pResultClass
     * @param pRole
     * @return ArrayList of CIMInstances
     */
    public ArrayList<CIMInstance> stepVerifyReferences(TestCaseResult pTestCaseResult, 
            CIMInstance      pInstance,
            String           pResultClass,
            String           pRole,
            String[]         pPropertyList,
            CIMClass         pResultClassHandle,
            int              pExpectedErrorId,
            String           pAction,
            String           pEmptyAction)
    {
        // The step is added first, so it is reported even when the call throws.
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        // FAIL is the default, so an exception before performReferences runs leaves the step
        // failed.
        step.setResult(TestResult.FAIL);
        ArrayList<CIMInstance> instances = new ArrayList<CIMInstance>();
        try
        {
            step.setAction(pAction);
            mLog.info(pAction);
            instances = performReferences(step, 
                    pInstance.getObjectPath(),
                    pResultClass,
                    pRole,
                    pPropertyList,
                    pResultClassHandle,
                    pExpectedErrorId);
            if (step.getResult() == TestResult.PASS)
            {
                // An empty result is reported as an optional pass.
                if (instances.size() == 0)
                {                    
                    step = new TestCaseStep();
                    step.setResult(TestResult.PASS_OPTIONAL);
                    pTestCaseResult.addStep(step);
                    setTestResult(pTestCaseResult, TestResult.PASS_OPTIONAL);            
                    // The empty-answer message names the source path and the empty list.
                    String refectencesMessage = 
                        MessageFormat.format(
                            mResourceBundleHandle.getString("RESULT_REFERENCES_EMPTY"),      
                            pInstance.getObjectPath(),                          
                            TestCaseLibs.arrayToString(instances));    
                    step.setAction(pEmptyAction);
                    step.setResponse(refectencesMessage);
                    mLog.info(pEmptyAction);
                    mLog.log(LogLevel.PASS, refectencesMessage);
                }                
            }
            else if (mHandle.getProtocol().equals("WS-Management"))
            {
                String messageText = step.getResponse();
                if (messageText.contains(":UnsupportedFeature"))
                {
                    // Unlike stepVerifyReferenceNames, the original step is lowered to
                    // PASS_OPTIONAL and the variable keeps pointing at it; a separate step carries
                    // the message.
                    step.setResult(TestResult.PASS_OPTIONAL);
                    TestCaseStep optionalStep = new TestCaseStep();
                    pTestCaseResult.addStep(optionalStep);
                    setTestResult(pTestCaseResult, TestResult.PASS_OPTIONAL);            

                    // UnsupportedFeature optional result message.
                    String unsupportedMessage =                              
                        mResourceBundleHandle.getString("RESULT_UNSUPPORTED_FEATURE");                        
                    optionalStep.setAction(pEmptyAction);
                    optionalStep.setResponse(unsupportedMessage);
                    optionalStep.setResult(TestResult.PASS_OPTIONAL);
                    mLog.info(pEmptyAction);
                    mLog.log(LogLevel.PASS, unsupportedMessage);
                }
            }
            else
            {
                // For other protocols, any non-PASS result fails the test case directly.
                pTestCaseResult.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            step.setResponse(e.toString());
            mLog.log(Level.SEVERE, e.toString(), e);
        }
        if (step.getResult() == TestResult.FAIL)
        {
            pTestCaseResult.setResult(TestResult.FAIL);            
        }
        
        return instances;                
    }

    /**
     * Checks, in a new step, that an instance's path has a host, a namespace and keys.
     */
    public void stepVerifyValidInstanceObjectPathValues(TestCaseResult pTestCaseResult, 
            CIMInstance    pInstance)
    {        
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try 
        {
            TestResult result = TestResult.PASS;
            String action = mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE_OP_VALUES");
            step.setAction(action);
            mLog.info(action);
            
            String newResponse = "";        
            if (verifyValidInstance(pInstance, step))
            {       
                // Once the instance is valid, the result starts at FAIL and only a path with host,
                // namespace and keys turns it to PASS.
                result = TestResult.FAIL;
                CIMObjectPath objectPath = pInstance.getObjectPath();
                String newAction = 
                    MessageFormat.format(
                        mResourceBundleHandle.getString("ACTION_INSTANCE_PLUS_OBJECTPATH"), 
                        objectPath, pInstance);
                // The instance-and-path text is appended to the action with no separator.
                action = step.getAction() + newAction;
                step.setAction(action);
                mLog.info(newAction);
                // The checks run in order host, namespace, keys, and the first missing one decides
                // the message. Example: a path with keys but no host fails for the host.
                if (objectPath.getHost() == null)
                {
                    newResponse = mResourceBundleHandle.getString("RESULT_VERIFY_INST_OP_FAIL_NO_HOST");
                }
                else if (objectPath.getNamespace() == null)
                {
                    newResponse = mResourceBundleHandle.getString("RESULT_VERIFY_INST_OP_FAIL_NO_NAMESPACE");
                }
                else if ((objectPath.getKeys() != null) && (objectPath.getKeys().length > 0))
                {
                    newResponse = mResourceBundleHandle.getString("RESULT_VALID_INSTANCE_OP_VALUES");
                    result = TestResult.PASS;
                }
                else 
                {
                    newResponse = mResourceBundleHandle.getString("RESULT_VERIFY_INST_OP_FAIL_NO_KEYS");
                }
            }
            else
            {               
                // For an invalid instance, the result and response that verifyValidInstance set
                // are used, so PASS_WARNING can reach the test case.
                newResponse = step.getResponse();
                result = step.getResult();
            }            
            setTestResultLog(pTestCaseResult, step, result, newResponse);
                
        } 
        catch (Throwable e) 
        {
            pTestCaseResult.setResult(TestResult.FAIL);
            step.setResponse("!!! " + e.toString());
            mLog.severe(e.toString());
        }        
    }
 
    /**
     * Checks, in a new step, that a path has a host, a namespace and keys, after first checking
     * that it is usable.
     */
    public void stepVerifyValidObjectPathValues(TestCaseResult pTestCaseResult, 
                                                CIMObjectPath pObjectPath)
    {
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        String action = MessageFormat.format(mResourceBundleHandle.getString("ACTION_VERIFY_OP_VALUES"), 
                new Object[]{pObjectPath});
        step.setAction(action);
        mLog.info(action);

        // An invalid path skips the value checks. The action is rebuilt with the same text, and
        // the test case result is set directly to the step's result.
        if (!verifyValidObjectPath(pObjectPath, step))
        {
            action = MessageFormat.format(mResourceBundleHandle.getString("ACTION_VERIFY_OP_VALUES"), 
                    new Object[]{pObjectPath});
            step.setAction(action);
            mLog.info(action);
            pTestCaseResult.setResult(step.getResult());
        }
        else
        {
            try 
            {
                // The same host, namespace and keys order as in
                // stepVerifyValidInstanceObjectPathValues, with FAIL unless keys are found.
                TestResult result = TestResult.FAIL;
                String newResponse;
                if (null == pObjectPath)
                {
                    newResponse = mResourceBundleHandle.getString("RESULT_NULL_OP");
                }
                else if (null == pObjectPath.getHost())
                {
                    newResponse = mResourceBundleHandle.getString("RESULT_VERIFY_OP_FAIL_NO_HOST");
                }
                else if (null == pObjectPath.getNamespace())
                {
                    newResponse = mResourceBundleHandle.getString("RESULT_VERIFY_OP_FAIL_NO_NAMESPACE");
                }
                else if ((null != pObjectPath.getKeys()) && ( pObjectPath.getKeys().length > 0))
                {
                    newResponse = mResourceBundleHandle.getString("RESULT_VALID_OP_VALUES");
                    result = TestResult.PASS;
                }
                else 
                {
                    newResponse = mResourceBundleHandle.getString("RESULT_VERIFY_OP_FAIL_NO_KEYS");
                }
                setTestResultLog(pTestCaseResult, step, result, newResponse);
            } 
            catch (Throwable e) 
            {
                pTestCaseResult.setResult(TestResult.FAIL);
                step.setResponse("!!! " + e.toString());
                mLog.severe(e.toString());
            }
        }
    }

    /**
     * Returns true, adding no step, when the class and its name are both present. Otherwise it
     * records a step and returns false.
     */
    protected boolean stepVerifyValidSourceClass(TestCaseResult   pTestCaseResult, 
            CIMClass         pClass,
            CIMInstance      pInstance,
            String           pAction)
    {
        // Stays true unless the class or its name is missing.
        boolean valid = true;
               
        if ((null == pClass) || (null == pClass.getName()))
        {
            TestCaseStep step = new TestCaseStep();
            pTestCaseResult.addStep(step);
            step.setAction(pAction);
            mLog.info(pAction);
            String newResponse = "";
            TestResult result = TestResult.FAIL;
            // A missing class is only PASS_WARNING when the instance's path names a class the
            // server cannot find. The checks short-circuit, so a null instance or path skips the
            // server call.
            if (null != pInstance 
                    && null != pInstance.getObjectPath()
                    && classNotInRepository(pInstance.getObjectPath()))
            {
                newResponse = mResourceBundleHandle.getString("RESULT_NULL_CLASS_NO_CLASS");
                result = TestResult.PASS_WARNING;
            }
            else if (null == pClass)
            {
                newResponse = mResourceBundleHandle.getString("RESULT_CLASS_NULL");
            }
            else
            {
                newResponse = mResourceBundleHandle.getString("RESULT_CLASSNAME_NULL");
            }
            setTestResultLog(pTestCaseResult, step, result, newResponse);                                     
            // False is returned for PASS_WARNING as well as for FAIL.
            valid = false;       
        }
        
        return valid;
    }

    /**
     * Enumerates instance names, then fetches each name with GetInstance as a separate step, and
     * returns the enumeration step's result.
     */
    public TestResult verifyEnumerateInstanceNames(TestCaseResult   pTestCaseResult, 
            CIMObjectPath    pOP,
            CIMClass         pResultClassHandle)
    {
        // testResult is the returned value and the enumeration step's final result; result gathers
        // the outcomes of the follow-up GetInstance steps.
        TestResult testResult = TestResult.PASS; 
        TestResult result = TestResult.PASS;
 
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try
        {
            step.setAction(mResourceBundleHandle.getString("ACTION_ENUMERATE_INSTANCENAMES_VERIFY_OBJECTPATH_LIST"));
            // Zero as expectedErrorId means no error is expected.
            ArrayList<CIMObjectPath> objectPaths = performEnumerateInstanceNames(step, 
                    pOP, 
                    pResultClassHandle, 
                    0);
            
                        
             testResult = step.getResult();
            CIMObjectPath currentOP=null; 
            String newResponse;
            if (testResult == TestResult.PASS )
            {                
                // An empty list passes with its own message and no follow-up steps.
                if (objectPaths.isEmpty())
                {
                    newResponse = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCENAMES_EMPTY");
                }
                else
                {   
                    for( CIMObjectPath objectPath : objectPaths)
                    {
                        // Each returned name is fetched through verifyGetInstance with no property
                        // list, and each fetch is added as its own step.
                        TestCaseStep getStep = verifyGetInstance(objectPath, null, pResultClassHandle);
                        pTestCaseResult.addStep(getStep);
                        // result keeps the first non-PASS outcome unless a later FAIL replaces it.
                        // Example: PASS, PASS_OPTIONAL, PASS gives PASS_OPTIONAL; a following FAIL
                        // gives FAIL.
                        if (result == TestResult.PASS || getStep.getResult() == TestResult.FAIL)
                        {
                            result = getStep.getResult();
                        }
                    }
                    if (result == TestResult.PASS_OPTIONAL)
                    {
                        newResponse = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCENAMES_GET_INSTANCE_NOT_APPLICABLE");
                    }
                    else if (result == TestResult.FAIL)
                    {
                        newResponse = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCENAMES_GET_INSTANCE_FAIL");
                    }
                    else 
                    {
                        newResponse = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCENAMES_GET_INSTANCE_PASS");
                    }
                }
            }
            else
            {               
                // Any non-PASS enumeration result, PASS_OPTIONAL included, becomes FAIL.
                testResult = TestResult.FAIL;
                newResponse = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCESNAMES_SKIP_VERIFY");
            }              
            
            
            // The summary is appended on a new line after the enumeration response.
            StringBuilder sb = new StringBuilder(step.getResponse());
            sb.append("\n");
            // The summary text is appended to the step's response.
            sb.append(newResponse);
            step.setResponse(sb.toString());
            // testResult stays PASS even when follow-up fetches fail; only the message reflects
            // them, and the test case result is not updated here.
            step.setResult(testResult);            
            if (testResult == TestResult.FAIL)
            {
                mLog.log(LogLevel.FAIL, newResponse);
            }            
            else if (result == TestResult.PASS_OPTIONAL) {
                mLog.log(LogLevel.PASS, newResponse);
            }
            else {
                mLog.log(LogLevel.PASS, newResponse);
            }
        } 
        catch (Throwable e) 
        {
            
            mLog.log(Level.SEVERE, e.toString(), e);
        }
        // After an exception, which is only logged, the value returned is whatever testResult held
        // at that point.
        return testResult;
    }

    /**
     * This method verifies that the expected object path is returned by
     * enumerate instance names on its class.
     *
     * @param pExpectedOP  is the object path expected in the result
     * @param pResultClassHandle is the class handle used for the operation
     * @return the result of the verification
     */
    public TestResult verifyEnumerateInstanceNamesExpectedObjectPath(TestCaseResult   pTestCaseResult, 
                             CIMObjectPath    pExpectedOP,
                             CIMClass         pResultClassHandle)
    {
        // Returned, and also written to the test case at the end; set from the enumeration step
        // and lowered if the expected path is missing.
        TestResult testResult = TestResult.PASS;
        TestCaseStep step = new TestCaseStep(); //step for enumerate instance names
        TestResult result = TestResult.PASS; 
        pTestCaseResult.addStep(step);
        try
        {
        	//ExpectedOP setting for enumerate instance names
            CIMObjectPath eINOP = new CIMObjectPath(null, null, null, pExpectedOP.getNamespace(), 
                    pExpectedOP.getObjectName(), null, pExpectedOP.getXmlSchemaName());
            // The enumeration path keeps only namespace, class name and XML schema name; scheme,
            // host, port and keys are dropped, so the whole class is listed.
            String action = MessageFormat.format(mResourceBundleHandle.getString("ACTION_ENUMERATE_INSTANCENAMES"), 
                    new Object[]{ eINOP });
            step.setAction(action);
            ArrayList<CIMObjectPath> objectPaths = performEnumerateInstanceNames(step, 
                        eINOP, 
                        pResultClassHandle, 
                        0);
             testResult = step.getResult();
            CIMObjectPath currentOP=null; 
            String newResponse;
            
           // A second step records whether the expected path was among the returned names.
           TestCaseStep expectedOPStep=new TestCaseStep(); //step to verify objectPath    
           pTestCaseResult.addStep(expectedOPStep);   
           
            
            String expectedOPAction = MessageFormat.format(mResourceBundleHandle.getString("VERIFY_EXPECTED_OBJECTPATH"), 
                                    new Object[]{ pExpectedOP });  
            expectedOPStep.setAction(expectedOPAction);
            mLog.info(expectedOPAction);
            result = TestResult.PASS;
            if (testResult == TestResult.PASS)
            {  	
                // An empty list fails, because the expected path should at least have been
                // returned.
                if (objectPaths.isEmpty())
                {
                    result = TestResult.FAIL;
                    newResponse = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCESNAMES_INVALID_EMPTY");
                }
                //verify if return array contains the expectedOP
                else if (verifyObjectPathInList(objectPaths, pExpectedOP)) 		
                {
                    newResponse = mResourceBundleHandle.getString("RESULT_EXPECTED_OBJECTPATH_RETURNED");
                }
                else
                { 
                    result = TestResult.FAIL;  
                    newResponse = mResourceBundleHandle.getString("RESULT_EXPECTED_OBJECTPATH_NOT_RETURNED");  
                }
            }
            else
            { 
                // When the enumeration did not pass, the check is skipped and the second step is
                // PASS_OPTIONAL; testResult still carries the enumeration step's result.
                newResponse = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCESNAMES_SKIP_VERIFY");
                result = TestResult.PASS_OPTIONAL;
            }  
            
            expectedOPStep.setResponse(newResponse);
            expectedOPStep.setResult(result);
            if (result == TestResult.FAIL)
            {
                mLog.log(LogLevel.FAIL, newResponse);
                // A missing path makes the returned result FAIL even when the enumeration passed.
                testResult = TestResult.FAIL;
            }
            else 
            {
                mLog.log(LogLevel.PASS, newResponse);
            }
        } 
        catch (Throwable e) 
        {
            
            mLog.log(Level.SEVERE, e.toString(), e);
        }
        // The test case result is overwritten, not merged through setTestResult, so it replaces
        // any earlier result.
        pTestCaseResult.setResult(testResult);
        return testResult;
    }


    /**
     * Enumerates instances, then refetches each by path as a separate step, and returns the
     * enumeration step's result.
     */
    public TestResult verifyEnumerateInstances(TestCaseResult   pTestCaseResult, 
                     CIMObjectPath    pOP,
                     String[]         pPropertyList,
                     CIMClass         pResultClassHandle)
    {
        TestResult testResult = TestResult.PASS; 
        TestResult result = TestResult.PASS;
 
        TestCaseStep step = new TestCaseStep();
        pTestCaseResult.addStep(step);
        try
        {
            step.setAction(mResourceBundleHandle.getString("ACTION_ENUMERATE_INSTANCES_VERIFY_INSTANCE_LIST"));
            ArrayList<CIMInstance> instances = performEnumerateInstances(step, 
                    pOP, 
                    pPropertyList,
                    pResultClassHandle, 
                    0);
            
                        
             testResult = step.getResult();
            CIMObjectPath currentOP=null; 
            String newResponse = "";
            if (testResult == TestResult.PASS)
            {                
                if (instances.isEmpty())
                {
                    newResponse = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_EMPTY");
                }
                else
                {                    
                    mLog.info(mResourceBundleHandle.getString("ACTION_GET_INSTANCE_USING_INSTANCE"));
                    // Each instance is fetched again by its own path with the same property list
                    // and class handle.
                    for( CIMInstance instance : instances)
                    {
                        TestCaseStep getStep = verifyGetInstance(instance.getObjectPath(), pPropertyList, pResultClassHandle);
                        pTestCaseResult.addStep(getStep);
                        // result keeps the first non-PASS outcome unless a later FAIL replaces it,
                        // as in verifyEnumerateInstanceNames.
                        if (result == TestResult.PASS || getStep.getResult() == TestResult.FAIL)
                        {
                            result = getStep.getResult();
                        }
                    }                      
                    if (result == TestResult.PASS_OPTIONAL)                        
                    {
                        newResponse = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_GET_INSTANCE_NOT_APPLICABLE");
                    }
                    else if (result == TestResult.FAIL)
                    {
                        newResponse = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_GET_INSTANCE_FAIL");
                    }                        
                    else 
                    {
                        newResponse = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_GET_INSTANCE_PASS");
                    }
                }
            }
            else
            {               
                // Any non-PASS enumeration result becomes FAIL and the follow-up fetches are
                // skipped.
                testResult = TestResult.FAIL;
                newResponse = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_SKIP_VERIFY");
            }            
            
            // The summary is appended to the enumeration response with no separator.
            newResponse = step.getResponse()+ newResponse; //concatenating enumerate instances response
            step.setResponse(newResponse);
            step.setResult(testResult);            
            if (testResult == TestResult.FAIL)
            {
                mLog.log(LogLevel.FAIL, newResponse);
            }            
            else if (result == TestResult.PASS_OPTIONAL) {
                mLog.log(LogLevel.PASS, newResponse);
            }
            else 
            {
                mLog.log(LogLevel.PASS, newResponse);
            }
        } 
        catch (Throwable e) 
        {
            
            mLog.log(Level.SEVERE, e.toString(), e);
        }
        return testResult;
    }

    /**
     * Fetches an instance by path into a new step and checks the returned path. The step is
     * returned for the caller to add, since this method never adds it.
     */
    public TestCaseStep verifyGetInstance(CIMObjectPath    pOP,
            String[]         pPropertyList,
            CIMClass         pResultClassHandle)
    {
        // The step belongs to no test case until the caller adds the returned step.
        TestCaseStep step = new TestCaseStep();
                
        try 
        {
            step.setAction(mResourceBundleHandle.getString("ACTION_GET_INSTANCE"));
            CIMInstance getInstance = performGetInstance(step, 
                          pOP, 
                          pPropertyList, 
                          pResultClassHandle,
                          0);
            TestResult result = step.getResult();
            String newResponse = "";
            // A returned instance is checked only on PASS: a null instance, a null path, or an
            // equalsModelPath mismatch each fail.
            if (result == TestResult.PASS)
            {
                if (null == getInstance)
                {
                    result = TestResult.FAIL;
                    newResponse = mResourceBundleHandle.getString("RESULT_GET_INSTANCE_FAIL_NULL_INSTANCE");
                }
                else if (null == getInstance.getObjectPath())
                {
                    result = TestResult.FAIL;
                    newResponse = mResourceBundleHandle.getString("RESULT_GET_INSTANCE_VERIFY_OP_FAIL_NULL_OP");
                }
                else if (!getInstance.getObjectPath().equalsModelPath(pOP))
                {
                    result = TestResult.FAIL;
                    newResponse = mResourceBundleHandle.getString("RESULT_GET_INSTANCE_VERIFY_OP_FAIL_OP_DIFF");                    
                }   
                else
                {                
                    newResponse=MessageFormat.format(mResourceBundleHandle.getString("RESULT_GET_INSTANCE"), 
                            new Object[]{getInstance.getObjectPath()});
                }
            }      
            // The verdict is appended to the GetInstance response with no separator.
            newResponse = step.getResponse()  + newResponse; //concatenating get instance's received object path
            step.setResponse(newResponse);
            step.setResult(result);            
            if (result == TestResult.FAIL)
            {
                mLog.log(LogLevel.FAIL, newResponse);
            }
            else if(result == TestResult.PASS_OPTIONAL){
                // For PASS_OPTIONAL, the log gets the not-applicable text, while the step response
                // keeps the text built above.
                newResponse = mResourceBundleHandle.getString("RESULT_GET_INSTANCE_NOT_APPLICABLE");                
                mLog.log(LogLevel.PASS, newResponse);
            }
            else {                
                mLog.log(LogLevel.PASS, newResponse);
            }
        } 
        catch (Throwable e) 
        {
            // An exception fails the step; its response keeps whatever was already stored.
            step.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, e.toString(), e);
        }
        return step;
    }
    
    /**
     * Returns true at the first entry that matches by equalsModelPath. A null list, a null target
     * or a null entry never matches.
     */
    private boolean verifyObjectPathInList(ArrayList<CIMObjectPath>      pObjectPaths, CIMObjectPath pFindObjectPath)
    {
        boolean  found = false;
        if (null != pObjectPaths && null != pFindObjectPath)
        {
            for (CIMObjectPath op : pObjectPaths)
            {
                if (null != op && op.equalsModelPath(pFindObjectPath))
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Checks that an instance's path is in a list of paths and records failure on the given step.
     */
    public boolean verifyObjectPathInList(CIMInstance instance, ArrayList<CIMObjectPath> objectPaths, 
                                          TestCaseStep pStep)
    {   // Use to verify pResultInstance is in pResultInstances.
        if (null == pStep) throw new IllegalArgumentException("pStep shall not be null!");
        boolean success = false;
        CIMObjectPath instanceOP = null;
        String stepResponse=null;
        // An invalid instance or a null list skips the search and counts as not found.
        if (verifyValidInstance(instance, pStep) && null != objectPaths)
        {
            instanceOP = instance.getObjectPath();
            for (CIMObjectPath op : objectPaths)
            {
                if (instanceOP.equalsModelPath(op))
                {
                    success = true;
                    break;
                }
            }
            if (!success)
            {
                // The not-found text is placed in front of the step's existing response.
                pStep.setResponse(mResourceBundleHandle.getString("RESULT_INST_OP_NOT_IN_INST_NAMES")
                        + "\n"+ pStep.getResponse());
            }
        }
        // Not finding the path fails the step, unless verifyValidInstance had set PASS_WARNING for
        // a keyless path of an unknown class.
        if (!success && TestResult.PASS_WARNING != pStep.getResult())
        {
            pStep.setResult(TestResult.FAIL);
            mLog.log(LogLevel.FAIL, stepResponse);
        }
        
        return success;
    }

    /**
     * Returns true only when the instance, its path and at least one key exist; otherwise it
     * records the reason on the step.
     */
    public boolean verifyValidInstance(CIMInstance pInstance, TestCaseStep pStep)
    {
        boolean valid = false;
        String response = "";
        // The checks run in order: null instance, null path, then missing keys; the first one hit
        // decides the result.
        if (null == pInstance)
        {
            response = mResourceBundleHandle.getString("RESULT_INSTANCE_NULL");
            mLog.log(LogLevel.FAIL, response);                
            pStep.setResult(TestResult.FAIL);
        }           
        else if (null == pInstance.getObjectPath())
        {
            response = mResourceBundleHandle.getString("RESULT_INSTANCE_OP_NULL");
            mLog.log(LogLevel.FAIL, response);
            pStep.setResult(TestResult.FAIL);
        }
        else if ((null == pInstance.getObjectPath().getKeys()) || (pInstance.getObjectPath().getKeys().length == 0))
        {
            // A keyless path is PASS_WARNING when the server does not know the class, and FAIL
            // otherwise; both cases return false.
            if (classNotInRepository(pInstance.getObjectPath()))
            {
                response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_INSTANCE_OP_NO_KEYS_NO_CLASS"),                    
                        new Object[]{ pInstance.getObjectPath() });
                mLog.log(LogLevel.PASS, response);
                pStep.setResult(TestResult.PASS_WARNING);
            }
            else
            {
                response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_INSTANCE_OP_NO_KEYS"),                
                        new Object[]{ pInstance.getObjectPath() });
                mLog.log(LogLevel.FAIL, response);
                pStep.setResult(TestResult.FAIL);               
            }
        }
        else
        {
            valid=true;
        }
        // The response is written only when the instance is invalid, so a valid one leaves the
        // step untouched.
        if (!valid)
        {
            pStep.setResponse(response);
        }
        return valid;
    }

    /**
     * Returns true only for a non-null path with at least one key; otherwise it records the reason
     * and result on the step.
     */
    public boolean verifyValidObjectPath(CIMObjectPath pObjectPath, TestCaseStep pStep)
    {
        boolean valid = false;
        String response = null;
        if (null == pObjectPath)
        {
            response = mResourceBundleHandle.getString("RESULT_OP_NULL");
            mLog.log(LogLevel.FAIL, response);
            pStep.setResult(TestResult.FAIL);
        }    
        else if ((null == pObjectPath.getKeys()) || (pObjectPath.getKeys().length == 0))
        {
            // As in verifyValidInstance, a keyless path of a class the server cannot find gives
            // PASS_WARNING instead of FAIL, but still returns false.
            if (classNotInRepository(pObjectPath))
            {
                response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_OP_NO_KEYS_NO_CLASS"),                    
                        new Object[]{ pObjectPath });
                mLog.log(LogLevel.PASS, response);
                pStep.setResult(TestResult.PASS_WARNING);

            }
            else
            {
                response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_OP_NO_KEYS"),
                        new Object[]{ pObjectPath });
                mLog.log(LogLevel.FAIL, response);
                pStep.setResult(TestResult.FAIL);               
            }
        }
        else
        {
            valid=true;
        }
        if (!valid)
        {
            pStep.setResponse(response);
        }
        return valid;
    }

    /**
     * Returns true only when the path has a host, a namespace and at least one key; no server
     * lookup is made.
     */
    public boolean verifyValidObjectPathValues(CIMObjectPath pObjectPath, 
                                               TestCaseStep pStep)    
    {
        boolean valid = false;
        String response = null;
        // The checks run in order null path, host, namespace, keys, and the first failure decides
        // the message.
        if (null == pObjectPath)
        {
            response = mResourceBundleHandle.getString("RESULT_NULL_OP");
        }    
        else if (null == pObjectPath.getHost())
        {
            response = mResourceBundleHandle.getString("RESULT_VERIFY_OP_FAIL_NO_HOST");
        }
        else if (null == pObjectPath.getNamespace())
        {
            response = mResourceBundleHandle.getString("RESULT_VERIFY_OP_FAIL_NO_NAMESPACE");
        }
        else if ((null != pObjectPath.getKeys()) && ( pObjectPath.getKeys().length > 0))
        {
            valid=true;
        }
        else 
        {
            response = mResourceBundleHandle.getString("RESULT_VERIFY_OP_FAIL_NO_KEYS");
        }
        if (!valid)
        {
            // A null step is allowed, in which case the failure is only logged. Otherwise the
            // reason is placed before the step's existing response and the step fails.
            if (null != pStep)
            {
                pStep.setResponse(response + "\n" + pStep.getResponse());
                pStep.setResult(TestResult.FAIL);
            }
            mLog.log(LogLevel.FAIL, response);
        }
        return valid;
    }
}
