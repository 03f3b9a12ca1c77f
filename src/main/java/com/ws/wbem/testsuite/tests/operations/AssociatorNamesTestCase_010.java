/*
 * Checks that AssociatorNames is rejected when the path names a namespace that does not exist. run
 * builds a path in a made-up namespace from the source instance's class name. It calls
 * AssociatorNames through OperationsUtils, expecting CIM_ERR_INVALID_NAMESPACE, and records one
 * step. Over WS-Management it instead accepts any response text that contains the
 * DestinationUnreachable fault name.
 */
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
 * @Testcase  Verify invalid namespace
 */
public class AssociatorNamesTestCase_010 extends OperationSourceInstanceTestCase {
	private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.AssociatorNamesTestCase_010";
	private final String ASSOC_CLASS = null;
	private final String RESULT_CLASS = null;
	private final String ROLE = null;
	private final String RESULT_ROLE = null;
	/**
	 * Passed to performAssociatorNames as the error code the call is expected to raise.
	 */
	private final int EXPECTED_EXCEPTION = WBEMException.CIM_ERR_INVALID_NAMESPACE;
	/**
	 * WS-Management reports the bad namespace as a fault rather than a CIM error code, so that
	 * protocol is judged by this text instead.
	 */
	private final String WSMAN_EXPECTED_EXCEPTION = ":DestinationUnreachable";
	
	public AssociatorNamesTestCase_010()
	{
		super(BUNDLE);
	}

	@Override
	protected void run(TestCaseResult result, CIMInstance ci)
	{
		CIMObjectPath instanceConfig = ci.getObjectPath();
		OperationsUtils utils = new OperationsUtils(mHandle, mLog);
		TestCaseStep step = new TestCaseStep();
		result.addStep(step);
		TestResult testResult = TestResult.PASS;
		// Text shown in the action and result messages, replaced by the WS-Management fault name
		// for that protocol.
		String failString = "CIM_ERR_INVALID_NAMESPACE";
		ArrayList<CIMObjectPath> returnedOp = null;
		CIMObjectPath invalidNamespace = null;
		boolean isWsMan = false;
		
		// Verify that an invalid namespace results in the expected exception.
		try
		{
			if ("WS-Management".equalsIgnoreCase(mHandle.getProtocol()))
			{
				isWsMan = true;
				failString = WSMAN_EXPECTED_EXCEPTION;
			}
			
			Object[] actionStrArgs = {failString};
			step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_VERIFY_INVALID_NAMESPACE_EXCEPTION"), actionStrArgs));
		    // Null keys give a path with only a namespace and a class name, and only the namespace
		    // differs from the source's own path.
		    invalidNamespace = new CIMObjectPath(null, null, null, "XX_MYINVALIDNAMESPACE_XX", instanceConfig.getObjectName(), null);
		    returnedOp = utils.performAssociatorNames(step, invalidNamespace, ASSOC_CLASS, RESULT_CLASS, ROLE, RESULT_ROLE, mClass, EXPECTED_EXCEPTION);
		    testResult = step.getResult();
		    String returnString = null;
		    // Any associates returned are shown as the result; otherwise the step response, which
		    // holds the error text, is what gets compared.
		    if ((null != returnedOp) && !returnedOp.isEmpty())
		    {
		    	returnString = TestCaseLibs.arrayToString(returnedOp);
		    }
		    else
		    {
		    	returnString = step.getResponse().trim(); // exception message
		    }
		    
		    // Over WS-Management the step result from performAssociatorNames is overridden to PASS
		    // whenever the text contains the fault name, for example an error reading
		    // ':DestinationUnreachable'.
		    if (isWsMan && returnString.toString().contains(WSMAN_EXPECTED_EXCEPTION))
		    {
		    	testResult = TestResult.PASS; // change the test result when the exception is expected
		    }
		    
		    String logMessage = "";
		    if (testResult == TestResult.PASS)
		    {
		    	Object[] resultArgs = {failString, returnString};
		    	logMessage = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_INVALID_NAMESPACE_EXCEPTION_PASS"), resultArgs);
		    	mLog.log(LogLevel.PASS, logMessage);
		    }
		    else
		    {
		    	// set the test result to fail if condition is met
		    	Object[] resultArgs = {failString, returnString};
		    	logMessage = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_INVALID_NAMESPACE_EXCEPTION_FAIL"), resultArgs);
		    	mLog.log(LogLevel.FAIL, logMessage);
		    	result.setResult(TestResult.FAIL);
		    }
		    // Hands the final result and message to OperationsUtils for recording on the step.
		    utils.setTestResultLog(result, step, testResult, logMessage);
		}
		catch(Throwable e)
		{
			// Any exception, such as a null step response at the trim above, fails both the step
			// and the whole result.
			step.setResult(TestResult.FAIL);
			result.setResult(TestResult.FAIL);
			mLog.log(Level.SEVERE, e.toString());
			step.setResponse(e.toString());
		}
	}
}
