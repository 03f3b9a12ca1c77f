/*
 * Checks, for one source instance, that Associators filtered by a role agrees with References
 * filtered by the same role. run first derives the role from the first ReferenceNames result, then
 * performs Associators with it, then References with it, and finally requires every associator to
 * be pointed to by at least one returned reference. Each phase adds its own step to the shared
 * TestCaseResult, and any FAIL step also marks the whole result FAIL. A null role or an empty list
 * ends the chain early with no later steps, and any Throwable is recorded as one extra FAIL step.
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

public class AssociatorsTestCase_004 extends
		OperationSourceInstanceTestCase {
	/** Default resource bundle */
	private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.AssociatorsTestCase_004";
	/**
	 * These constants stay null and are passed unchanged into the utility calls, so the role found
	 * at run time is the only filter this case chooses.
	 */
	private final String ASSOC_CLASS = null;
	private final String RESULT_CLASS = null;
	private final String RESULT_ROLE = null;
	private final String[] PROPERTY_LIST = null;
	/** Expected Exception */
	private final int EXPECTED_EXCEPTION = NO_EXCEPTION;

	/** Constructor */
	public AssociatorsTestCase_004() {
		super(BUNDLE);
	}

	/**
	 * Runs ReferenceNames on the source with null filters and returns the role the source plays in
	 * the first returned reference name, or null when none came back. On FAIL, the step also sets
	 * the overall result to FAIL.
	 */
	private String getRoleFilter(TestCaseResult result,
			CIMObjectPath objectPath, OperationsUtils utility) {
		TestCaseStep step = new TestCaseStep();
		TestResult stepResult = TestResult.PASS;
		result.addStep(step);

		ArrayList<CIMObjectPath> referenceNames = null;
		String roleFilter = null;
		String reason = null;
		step.setAction(MessageFormat.format(
				mResourceBundleHandle.getString("ACTION_GET_ROLE_FILTER"),
				objectPath.toString().trim()));

		referenceNames = utility.performReferenceNames(step, objectPath, null,
				null, mClass, EXPECTED_EXCEPTION);
		// Only the first reference name is used, so when there are several associations the role
		// comes from whichever one is listed first.
		if (null!=referenceNames && !referenceNames.isEmpty()) {
			roleFilter = TestCaseLibs.getReferenceRole(referenceNames
					.get(0), objectPath);
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_ESTABLISH_ROLE_FILTER_PASS"),
					roleFilter);
		} else {
			// An empty or null list is only an optional pass, but a FAIL that
			// performReferenceNames already put on the step is kept rather than softened.
			stepResult = step.getResult() == TestResult.FAIL ? TestResult.FAIL
					: TestResult.PASS_OPTIONAL;
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_ESTABLISH_ROLE_FILTER_FAIL"),
					objectPath, TestCaseLibs.arrayToString(referenceNames));
		}

		step.setResponse(reason);
		step.setResult(stepResult);
		if (stepResult == TestResult.FAIL) {
			mLog.log(LogLevel.FAIL, reason);
			result.setResult(TestResult.FAIL);
		} else {
			mLog.log(LogLevel.PASS, reason);
		}

		// A null return here makes run skip every later step.
		return roleFilter;
	}

	/**
	 * 
	 * @see com.ws.wbem.testsuite.tests.operations.OperationSourceInstanceTestCase#run(com.ws.wave.testcase.TestCaseResult,
	 *      javax.cim.CIMInstance)
	 */
	@Override
	protected void run(TestCaseResult result, CIMInstance entinstance)
			{
		try {
			CIMObjectPath objectPath = entinstance.getObjectPath();
			OperationsUtils utility = new OperationsUtils(mHandle, mLog);

			// Get the role filter for references and associators
			String roleFilter = null;
			roleFilter = getRoleFilter(result, objectPath, utility);
			if (null!=roleFilter) {
				ArrayList<CIMInstance> associators = null;
				
				associators = verifyAssociators(result, objectPath, roleFilter, utility);
				// An empty associator list skips References and the comparison, because verify
				// would have no associator to check.
				if (associators != null && associators.size() > 0) {					
					// perform references on the source instance
					ArrayList<CIMInstance> references = null;
					references = getSourceReferences(result, objectPath,
								roleFilter, utility);
					// A null or empty reference list skips verify, since the References step has
					// already recorded its outcome.
					if (null!=references && !references.isEmpty())
						verify(result, objectPath, roleFilter, associators, references);
				}
			}
		} catch (Throwable ex) {
			// Any Throwable from the steps becomes a separate FAIL step that holds its text, so
			// run never propagates an error to its caller.
			TestCaseStep step = new TestCaseStep();
			result.addStep(step);
			step.setResult(TestResult.FAIL);
			result.setResult(TestResult.FAIL);
			mLog.log(Level.SEVERE, ex.toString());
			step.setResponse(ex.toString());
		}
	}

	/**
	 * Performs References on the source with the role filter and turns the outcome the utility
	 * wrote on the step into a message. PASS_OPTIONAL stays optional, and FAIL also fails the
	 * overall result. The list is returned even after a failure, and run decides whether to
	 * continue.
	 */
	private ArrayList<CIMInstance> getSourceReferences(TestCaseResult result,
			CIMObjectPath objectPath, String roleFilter,
			OperationsUtils utility)
			throws WBEMException, Exception {
		// perform references on the source instance, the returned
		// references are compared to the associators in the verification step
		TestCaseStep step = new TestCaseStep();
		result.addStep(step);
		TestResult stepResult = TestResult.PASS;
		ArrayList<CIMInstance> references = null;
		String reason = null;

		step.setAction(MessageFormat.format(mResourceBundleHandle
				.getString("ACTION_PERFORM_REFERENCES"), roleFilter));

		references = utility.performReferences(step, objectPath,
				RESULT_CLASS, roleFilter, null, mClass, EXPECTED_EXCEPTION);
		stepResult = step.getResult();

		if (stepResult == TestResult.PASS_OPTIONAL) {
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_REFERENCES_NOT_APPLICABLE"),
					objectPath.toString().trim(), step.getResponse());
		} else if (stepResult == TestResult.FAIL) {
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_REFERENCES_FAIL"), objectPath.toString()
					.trim(), TestCaseLibs.arrayToString(references));
		} else {
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_REFERENCES_PASS"), objectPath.toString()
					.trim(), TestCaseLibs.arrayToString(references));
		}

		step.setResponse(reason);
		step.setResult(stepResult);
		if (stepResult == TestResult.FAIL) {
			mLog.log(LogLevel.FAIL, reason);
			result.setResult(TestResult.FAIL);
		} else {
			mLog.log(LogLevel.PASS, reason);
		}
		return references;
	}

	/**
	 * Scans the references for each associator until one whose object path refers to that
	 * associator's path is found. For example, associators A, B and C with references pointing to
	 * A and C leave failedReferences = [B] and make the step FAIL. The work grows with the number
	 * of associators times the number of references.
	 */
	private void verify(TestCaseResult result, CIMObjectPath objectPath,
			String roleFilter, ArrayList<CIMInstance> associators, ArrayList<CIMInstance> references)
			throws WBEMException, Exception {
		// verify references against associators
		TestCaseStep step = new TestCaseStep();
		TestResult stepResult = TestResult.PASS;
		result.addStep(step);
		String reason = null;

		step.setAction(MessageFormat.format(mResourceBundleHandle
				.getString("ACTION_VERIFY_ASSOCIATORS"), objectPath.toString()
				.trim(), roleFilter));
		ArrayList<CIMInstance> failedReferences = null;

		failedReferences = new ArrayList<CIMInstance>();
		// Check that every associator is referred to by one of the
		// returned references
		Iterator<CIMInstance> itAssociators = associators.iterator();
		int index = 1;
		for (; itAssociators.hasNext(); index++) {
			CIMInstance instance = itAssociators.next();
			boolean foundOne = false;

			// Check the existance of the reference
			Iterator<CIMInstance> itReferences = references.iterator();
			for (; itReferences.hasNext();) {
				CIMInstance entinst = itReferences.next();
				if (TestCaseLibs.isReferringTo(entinst.getObjectPath(),
						instance.getObjectPath())) {
					foundOne = true;
					// One matching reference is enough, so the inner scan stops at the first.
					break;
				}
			}
			// No reference refers to this associator
			if (!foundOne) {
				failedReferences.add(instance);
				stepResult = TestResult.FAIL;
			}
		}
		// The FAIL message lists only the unmatched associators, while the PASS message lists all
		// of them.
		if (stepResult == TestResult.FAIL) {
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_VERIFY_ASSOCIATORS_FAIL"), objectPath
					.toString().trim(), roleFilter, TestCaseLibs
					.arrayToString(failedReferences));
		} else {
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_VERIFY_ASSOCIATORS_PASS"), objectPath
					.toString().trim(), roleFilter, TestCaseLibs
					.arrayToString(associators));
		}

		step.setResponse(reason);
		step.setResult(stepResult);
		if (stepResult == TestResult.FAIL) {
			mLog.log(LogLevel.FAIL, reason);
			result.setResult(TestResult.FAIL);
		} else {
			mLog.log(LogLevel.PASS, reason);
		}
	}

	/**
	 * Performs Associators on the source with the role filter and records the outcome. Any step
	 * result from the utility other than PASS, including optional or warning results, is turned
	 * into FAIL here.
	 */
	private ArrayList<CIMInstance> verifyAssociators(TestCaseResult result,
			CIMObjectPath objectPath, String roleFilter, OperationsUtils utility)
			throws WBEMException, Exception {
		TestCaseStep step = new TestCaseStep();
		TestResult stepResult = TestResult.PASS;
		result.addStep(step);

		String reason = null;
		ArrayList<CIMInstance> nal = null;

		step.setAction(MessageFormat.format(mResourceBundleHandle
				.getString("ACTION_PERFORM_ASSOCIATORS"), objectPath, roleFilter));

		nal = utility.performAssociators(step, objectPath, ASSOC_CLASS,
				RESULT_CLASS, roleFilter, RESULT_ROLE, PROPERTY_LIST,
				mClass, EXPECTED_EXCEPTION);
		stepResult = step.getResult();

		if (stepResult == TestResult.PASS) {
			// An empty list under PASS is not a failure; it gets its own message, and run then
			// stops before References.
			if (nal.size() == 0) {
				reason = MessageFormat.format(
						mResourceBundleHandle.getString("RESULT_ASSOCIATORS_EMPTY"), 
						objectPath.toString().trim(), TestCaseLibs.arrayToString(nal));
			} else {
				reason = MessageFormat.format(
						mResourceBundleHandle.getString("RESULT_ASSOCIATORS_PASS"), 
						objectPath.toString().trim(), TestCaseLibs.arrayToString(nal));
			}
		} else {
			stepResult = TestResult.FAIL;
			reason = MessageFormat.format(
					mResourceBundleHandle.getString("RESULT_ASSOCIATORS_FAIL"), 
					objectPath.toString().trim(), TestCaseLibs.arrayToString(nal));
		}

		step.setResponse(reason);
		step.setResult(stepResult);
		if (stepResult == TestResult.FAIL) {
			mLog.log(LogLevel.FAIL, reason);
			result.setResult(TestResult.FAIL);
		} else {
			mLog.log(LogLevel.PASS, reason);
		}
		
		return nal;
	}
}
