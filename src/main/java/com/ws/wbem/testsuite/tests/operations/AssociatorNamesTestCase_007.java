/*
 * Checks the AssociatorNames ResultRole filter on one source instance. getResultRoleFilter first
 * runs an unfiltered AssociatorNames, takes the first associate, and reads the role that associate
 * plays in a reference that also points at the source. run passes that role as ResultRole to
 * verifyAssociatorNames, then calls verify on every associate returned to check that a
 * ReferenceNames call filtered by the same role still yields a reference naming the source. It
 * ends with a summary step listing the associates that failed. Each helper adds its own
 * TestCaseStep to the shared TestCaseResult and sets that result to FAIL on failure.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;

public class AssociatorNamesTestCase_007 extends OperationSourceInstanceTestCase
{
	private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.AssociatorNamesTestCase_007";
	/**
	 * Null class and role filters leave AssociatorNames and ReferenceNames unfiltered on those
	 * parameters, and the same constants are used in every call, so only the result role changes
	 * between calls.
	 */
	private final String ASSOC_CLASS = null;
	private final String RESULT_CLASS = null;
	private final String ROLE = null;
	/**
	 * Passed to every OperationsUtils call as the error code the operation is expected to produce.
	 */
	private final int EXPECTED_EXCEPTION = NO_EXCEPTION;

	public AssociatorNamesTestCase_007()
	{
		super(BUNDLE);
	}

	/**
	 * Derives a ResultRole value that the source is known to have in the live data, so the
	 * filtered call in run has a role to be checked against. Returns null when the source has no
	 * associates or when no reference of the first associate also points at the source, and run
	 * then adds no further steps.
	 */
	private String getResultRoleFilter(TestCaseResult result, CIMObjectPath sourceObjPath, OperationsUtils operations)
	{
		TestCaseStep step = new TestCaseStep();
		TestResult testResult = TestResult.PASS;
		String response = null;
		result.addStep(step);
		String resultRoleFilter = null;
		String sourceObjPathStr = sourceObjPath.toString().trim();
		step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_GET_RESULT_ROLE_FILTER"), sourceObjPathStr));
		// Both role arguments are null here, so this lists every associate of the source whatever
		// role it plays.
		ArrayList<CIMObjectPath> associatorNames = operations.performAssociatorNames(step, sourceObjPath, ASSOC_CLASS, RESULT_CLASS, ROLE, null, mClass, EXPECTED_EXCEPTION);
		ArrayList<CIMObjectPath> referenceNames;
		
		// The do-while(false) lets the empty case break straight to the step bookkeeping below.
		do
		{
			// check association result
			if (null == associatorNames || associatorNames.isEmpty())
			{
				// With no associates no role can be derived, and this is recorded as an optional
				// pass rather than a failure.
				testResult = TestResult.PASS_OPTIONAL;
				Object[] args = {sourceObjPath, TestCaseLibs.arrayToString(associatorNames)};
				response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ESTABLISH_RESULT_ROLE_FILTER_FAIL"), args);
				break;
			}
			// Only the first associate is examined, and its role becomes the filter for all later
			// checks.
			CIMObjectPath associateNamesObjPath = associatorNames.get(0);
			referenceNames = operations.performReferenceNames(step, associateNamesObjPath, RESULT_CLASS, ROLE, mClass, EXPECTED_EXCEPTION);
			for (CIMObjectPath objPath : referenceNames)
			{
				// A reference counts only if it points at both the associate and the source, so it
				// is an association instance linking the two.
				if (TestCaseLibs.isReferringTo(objPath, associateNamesObjPath))
				{
					if (TestCaseLibs.isReferringTo(objPath, sourceObjPath))
					{
						resultRoleFilter = TestCaseLibs.getReferenceRole(objPath, associateNamesObjPath);
						Object[] args = {resultRoleFilter};
						response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ESTABLISH_RESULT_ROLE_FILTER_PASS"), args);
						// This break leaves only the for loop and keeps the first matching
						// reference, after which the do-while ends on its false condition.
						break;
					}
				}
			}
		} while (false);
		step.setResponse(response);
		step.setResult(testResult);
		if (testResult == TestResult.FAIL)
		{
			mLog.log(LogLevel.FAIL, response);
			result.setResult(TestResult.FAIL);
		}
		else
		{
			mLog.log(LogLevel.PASS, response);
		}

		return resultRoleFilter;
	}
	
	@Override
	protected void run(TestCaseResult result, CIMInstance sourceInstance)
	{
		try
		{
			CIMObjectPath sourceObjPath = sourceInstance.getObjectPath();
			OperationsUtils operations = new OperationsUtils(mHandle, mLog);
			String sourceObjPathStr = null;
			String resultRoleFilter = null;

			// get ResultRoleFilter from cim participant's reference names
			resultRoleFilter = getResultRoleFilter(result, sourceObjPath, operations);
			if (null != resultRoleFilter)
			{
				do
				{
					// get associator names
					ArrayList<CIMObjectPath> associateNames = verifyAssociatorNames(result, sourceObjPath, resultRoleFilter, operations);
					// A null or empty list ends the test with no summary step, because
					// verifyAssociatorNames has already logged its own result.
					if (associateNames == null || associateNames.size() <= 0)
						break;
					
					// Collects the associates whose filtered references do not point back to the
					// source. For example, with three associates of which one fails verify, it
					// holds that one path and the summary below is FAIL.
					ArrayList<CIMObjectPath> closedList = new ArrayList<CIMObjectPath>();
					for (CIMObjectPath associateNamesObjPath : associateNames)
					{
						boolean ret = verify(result, operations, sourceObjPath, resultRoleFilter, associateNamesObjPath); 
						if (!ret)
						{
							closedList.add(associateNamesObjPath);
						}
					}
					
					TestCaseStep step = new TestCaseStep();
					result.addStep(step);
					String response = null;
					TestResult testResult = TestResult.PASS;
					sourceObjPathStr = sourceObjPath.toString().trim();
					step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_DISPLAY_SUMMARY"), sourceObjPathStr));
					if (!closedList.isEmpty())
					{
						testResult = TestResult.FAIL;
						Object[] args = {sourceObjPathStr, resultRoleFilter, TestCaseLibs.arrayToString(closedList)};
						response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_DISPLAY_SUMMARY_FAIL"), args);
						mLog.log(LogLevel.FAIL, response);
						
						result.setResult(TestResult.FAIL);
					}
					else
					{
						Object[] args = {sourceObjPathStr, resultRoleFilter, TestCaseLibs.arrayToString(closedList)};
						response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_DISPLAY_SUMMARY_PASS"), args);
						mLog.log(LogLevel.PASS, response);
					}
					step.setResponse(response);
					step.setResult(testResult);
				} while (false); // verify reference names of associated instances
			} // getting result role filter
		}
		catch (Throwable t)
		{
			// Any exception from the helpers, including the WBEMException they declare, becomes a
			// failed step holding the exception text.
			TestCaseStep step = new TestCaseStep();
			result.addStep(step);
			step.setResult(TestResult.FAIL);
			result.setResult(TestResult.FAIL);
			mLog.log(Level.SEVERE, t.toString());
			step.setResponse(t.toString());
		}
	}

	/**
	 * Verify another instance SHALL identify the source instance <br>
	 * @param result
	 * @param operations
	 * @param sourceObjPath
	 * @param resultRoleFilter
	 * @param associateNamesObjPath
	 * @throws WBEMException
	 * @throws Exception
	 */
	private boolean verify(TestCaseResult result,
			OperationsUtils operations, CIMObjectPath sourceObjPath, String resultRoleFilter,
			CIMObjectPath associateNamesObjPath)
			throws WBEMException, Exception
	{
		// Checks one associate by running ReferenceNames on it, filtered by the derived result
		// role, and looking for a reference that also points at the source. Returns whether one
		// was found, and adds and logs a step of its own.
		TestCaseStep step = new TestCaseStep();
		TestResult testResult = TestResult.PASS;
		result.addStep(step);
		String associateNamesObjPathStr = associateNamesObjPath.toString().trim();
		String sourceObjPathStr = sourceObjPath.toString().trim();
		Object[] args = {associateNamesObjPathStr, sourceObjPathStr, resultRoleFilter};
		step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_VERIFY_ASSOCIATORNAMES"), args));
		boolean foundSourceObjPath = false;
		// Note that the resultRole parameter is also used. For example, if the result role is “parent”, then the value property in all the reference instances must contain the same value as the parent property of the requested instance.
		ArrayList<CIMObjectPath> referenceNames = operations.performReferenceNames(step, associateNamesObjPath, RESULT_CLASS, resultRoleFilter, mClass, EXPECTED_EXCEPTION);
		// The step result that performReferenceNames sets shows whether the call itself failed.
		testResult = step.getResult();
		String response = null;
		do
		{
			if (testResult == TestResult.FAIL)
			{
				Object[] args2 = {sourceObjPathStr, resultRoleFilter, TestCaseLibs.arrayToString(referenceNames)};
				response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_REFERENCENAMES_FAIL"), args2);
				break;
			}
			// Each reference instance SHALL identify the source instance
			for (CIMObjectPath objPath : referenceNames)
			{
				// One matching reference is enough, and the loop stops at the first one.
				if (TestCaseLibs.isReferringTo(objPath, sourceObjPath))
				{
					foundSourceObjPath = true;
					break;
				}
			}
		} while (false);
		
		// When the ReferenceNames call failed, foundSourceObjPath is still false, so this branch
		// also marks the step FAIL.
		if (foundSourceObjPath)
		{
			Object[] args2 = {sourceObjPathStr, associateNamesObjPathStr, resultRoleFilter, TestCaseLibs.arrayToString(referenceNames)};
			response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_ASSOCIATORNAMES_PASS"), args2);
		}
		else
		{
			testResult = TestResult.FAIL;
			Object[] args2 = {sourceObjPathStr, associateNamesObjPathStr, resultRoleFilter, TestCaseLibs.arrayToString(referenceNames)};
			response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_ASSOCIATORNAMES_FAIL"), args2);
		}
		step.setResponse(response);
		step.setResult(testResult);
		if (testResult == TestResult.FAIL)
		{
			mLog.log(LogLevel.FAIL, response);
			result.setResult(TestResult.FAIL);
		}
		else
		{
			mLog.log(LogLevel.PASS, response);
		}
		
		return foundSourceObjPath;
	}

	/**
	 * Performs AssociatorNames to get associator instances
	 * @param result
	 * @param operations
	 * @param sourceObjPath
	 * @param resultRoleFilter
	 * @throws WBEMException
	 * @throws Exception
	 */
	private ArrayList<CIMObjectPath> verifyAssociatorNames(TestCaseResult result,
			CIMObjectPath sourceObjPath, String resultRoleFilter,
			OperationsUtils operations) throws WBEMException, Exception
	{
		// Runs AssociatorNames on the source with the derived role as ResultRole and returns the
		// list for run to check one entry at a time.
		TestCaseStep step = new TestCaseStep();
		TestResult testResult = TestResult.PASS;
		String response = null;
		result.addStep(step);
		ArrayList<CIMObjectPath> associateNamesObjPathList = null;
		String sourceObjPathStr = sourceObjPath.toString().trim();
		step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_PERFORM_ASSOCIATORNAMES"), sourceObjPath, resultRoleFilter));
		// Only instance names of classes, subclasses, and associations in the filters specified by resultClass and resultRole shall be returned. 
		associateNamesObjPathList = operations.performAssociatorNames(step, sourceObjPath, ASSOC_CLASS, RESULT_CLASS, ROLE, resultRoleFilter, mClass, EXPECTED_EXCEPTION);
		testResult = step.getResult();
		// Any step result other than PASS, not only FAIL, is turned into a failure here.
		if (testResult != TestResult.PASS)
		{
			testResult = TestResult.FAIL;
			Object[] args = {sourceObjPathStr, TestCaseLibs.arrayToString(associateNamesObjPathList)};
			response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORNAMES_FAIL"), args);
		}
		else
		{
			// An empty list keeps the step at PASS with a message of its own.
			if (associateNamesObjPathList.size() == 0)
			{
				Object[] args = {sourceObjPathStr, TestCaseLibs.arrayToString(associateNamesObjPathList)};
				response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORNAMES_EMPTY"), args);
			}
			else
			{
				Object[] args = {sourceObjPathStr, TestCaseLibs.arrayToString(associateNamesObjPathList)};
				response = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORNAMES_PASS"), args);
			}
		}
		step.setResponse(response);
		step.setResult(testResult);
		if (testResult == TestResult.FAIL)
		{
			mLog.log(LogLevel.FAIL, response);
			result.setResult(TestResult.FAIL);
		}
		else
		{
			mLog.log(LogLevel.PASS, response);
		}
		return associateNamesObjPathList;
	}
}
