/*
 * Checks that each instance returned by Associators with a result-role filter really plays that
 * role toward the source instance. run first derives the result role: it takes the first
 * AssociatorNames entry, runs ReferenceNames on it, and reads that object's role from a reference
 * that also points at the source. It then performs Associators with that result role. For each
 * returned instance, it runs ReferenceNames from that instance with the same role and requires one
 * name to refer back to the source. A final summary step lists the instances that failed; every
 * FAIL step also fails the shared TestCaseResult, and any Throwable becomes one FAIL step.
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

public class AssociatorsTestCase_005 extends OperationSourceInstanceTestCase {
	/** Default resource bundle */
	private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.AssociatorsTestCase_005";
	/**
	 * These null constants are passed unchanged to every utility call, so the result role found at
	 * run time is the only filter this case sets.
	 */
	private final String ASSOC_CLASS = null;
	private final String RESULT_CLASS = null;
	private final String ROLE = null;
	private final String[] PROPERTY_LIST = null;
	/** Expected Exception */
	private final int EXPECTED_EXCEPTION = NO_EXCEPTION;

	/** Constructor */
	public AssociatorsTestCase_005() {
		super(BUNDLE);
	}

	/**
	 * Returns the result role, or null when none could be established. A FAIL from
	 * AssociatorNames, or no reference name linking the first associator to the source, gives
	 * FAIL, while an empty associator list gives only PASS_OPTIONAL. Both utility calls write into
	 * the same step, and its result is overwritten once at the end.
	 */
	private String getResultRoleFilter(TestCaseResult result,
			CIMObjectPath objectPath, OperationsUtils utility) {
		TestCaseStep step = new TestCaseStep();
		TestResult stepResult = TestResult.PASS;
		result.addStep(step);
		
		String reason = null;
		String resultRole = null;

		step
				.setAction(MessageFormat.format(mResourceBundleHandle
						.getString("ACTION_GET_RESULT_ROLE_FILTER"), objectPath
						.toString().trim()));
		// The result-role argument is null here because that role is not known yet.
		ArrayList<CIMObjectPath> associatorNames = utility
				.performAssociatorNames(step, objectPath, ASSOC_CLASS,
						RESULT_CLASS, ROLE, null, mClass, EXPECTED_EXCEPTION);
		if (step.getResult() == TestResult.FAIL) {
			stepResult = TestResult.FAIL;
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_ESTABLISH_RESULT_ROLE_FILTER_FAIL"),
					objectPath, TestCaseLibs.arrayToString(associatorNames));
		} else if (null!=associatorNames && !associatorNames.isEmpty()) {
			// Only the first associator name is examined, and its role in an association shared
			// with the source becomes the filter for the whole run.
			CIMObjectPath assocName = associatorNames.get(0);
			ArrayList<CIMObjectPath> referenceNames = utility
					.performReferenceNames(step, assocName, RESULT_CLASS, ROLE,
							mClass, EXPECTED_EXCEPTION);
			// If ReferenceNames failed, the loop is skipped, resultRole stays null, and the branch
			// below reports FAIL.
			if (step.getResult() != TestResult.FAIL) {
				Iterator<CIMObjectPath> itRefNames = referenceNames.iterator();
				for (; itRefNames.hasNext();) {
					CIMObjectPath entpath = itRefNames.next();
					// A name qualifies only when it points at both the associator and the source.
					// For example, with names R1 (associator and some third object) and R2
					// (associator and source), R1 is passed over and the associator's role is read
					// from R2.
					if (TestCaseLibs.isReferringTo(entpath, assocName)
							&& TestCaseLibs.isReferringTo(entpath, objectPath)) {
						resultRole = TestCaseLibs.getReferenceRole(entpath, assocName);
						reason = MessageFormat.format(mResourceBundleHandle
								.getString("RESULT_ESTABLISH_RESULT_ROLE_FILTER_PASS"),
								resultRole);
						break;
					}
				}
			}
			if (null == resultRole) {
				stepResult = TestResult.FAIL;
				reason = MessageFormat.format(mResourceBundleHandle
						.getString("RESULT_ESTABLISH_RESULT_ROLE_FILTER_FAIL"),
						objectPath, TestCaseLibs.arrayToString(referenceNames));
			}
		} else {
			// With no associator names at all, the step is only optional and null is returned, so
			// run performs nothing further.
			stepResult = TestResult.PASS_OPTIONAL;
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_ESTABLISH_RESULT_ROLE_FILTER_FAIL"),
					objectPath, TestCaseLibs.arrayToString(associatorNames));
		}
		step.setResponse(reason);
		step.setResult(stepResult);
		if (stepResult == TestResult.FAIL) {
			mLog.log(LogLevel.FAIL, reason);
			result.setResult(TestResult.FAIL);
		} else {
			mLog.log(LogLevel.PASS, reason);
		}
		
		return resultRole;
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

			// Get the result role filter for associators and references
			String roleFilter = null;
			roleFilter = getResultRoleFilter(result, objectPath, utility);
			if (null!=roleFilter) {
				ArrayList<CIMInstance> associators = verifyAssociators(result, objectPath, roleFilter, utility);
				if (associators != null && associators.size() > 0) {
					// Each associator is verified separately, and the failing ones are collected
					// for the summary instead of stopping the loop.
					ArrayList<CIMInstance> failedInstances = new ArrayList<CIMInstance>();
					Iterator<CIMInstance> itInstances = associators.iterator();
					for (; itInstances.hasNext();) {
						CIMInstance instance = itInstances.next();
						boolean result_b = verify(result, utility, objectPath, roleFilter,
								instance);
						if (result_b == false)
							failedInstances.add(instance);
					}
					// Display the summary
					TestCaseStep step = new TestCaseStep();
					result.addStep(step);
					TestResult stepResult = TestResult.PASS;
					String reason = null;

					step.setAction(MessageFormat.format(mResourceBundleHandle
							.getString("ACTION_DISPLAY_SUMMARY"), objectPath
							.toString().trim()));

					// The summary fails whenever at least one associator failed, even though each
					// of those has already produced its own FAIL step.
					if (!failedInstances.isEmpty()) {
						stepResult = TestResult.FAIL;
						reason = MessageFormat.format(mResourceBundleHandle
								.getString("RESULT_DISPLAY_SUMMARY_FAIL"),
								objectPath.toString().trim(), roleFilter,
								TestCaseLibs.arrayToString(failedInstances));
						mLog.log(LogLevel.FAIL, reason);
						result.setResult(TestResult.FAIL);
					} else {
						reason = MessageFormat.format(mResourceBundleHandle
								.getString("RESULT_DISPLAY_SUMMARY_PASS"),
								objectPath.toString().trim(), roleFilter,
								TestCaseLibs.arrayToString(failedInstances));
						mLog.log(LogLevel.PASS, reason);
					}

					step.setResponse(reason);
					step.setResult(stepResult);
				}
			}
		} catch (Throwable ex) {
			TestCaseStep step = new TestCaseStep();
			result.addStep(step);
			step.setResult(TestResult.FAIL);
			result.setResult(TestResult.FAIL);
			mLog.log(Level.SEVERE, ex.toString());
			step.setResponse(ex.toString());
		}
	}

	/**
	 * Runs ReferenceNames from one associator with the result role and returns true when any
	 * returned name refers back to the source. For example, with names [N1, N2] where only N2
	 * includes the source path, the result is true after two iterations.
	 */
	private boolean verify(TestCaseResult result, OperationsUtils utility,
			CIMObjectPath objectPath, String resultRole, CIMInstance instance) throws WBEMException, Exception {
		// verify references against associators
		TestCaseStep step = new TestCaseStep();
		TestResult stepResult = TestResult.PASS;
		result.addStep(step);
		String reason = null;

		step.setAction(MessageFormat.format(mResourceBundleHandle
				.getString("ACTION_VERIFY_ASSOCIATORS"),
				instance.getObjectPath().toString().trim(), objectPath
						.toString().trim(), resultRole));
		
		boolean result_b = false;
		ArrayList<CIMObjectPath> referenceNames = null;
		referenceNames = utility.performReferenceNames(step, 
				instance.getObjectPath(), RESULT_CLASS, resultRole, mClass,	EXPECTED_EXCEPTION);
		stepResult = step.getResult();
		
		// A failing ReferenceNames keeps the utility's FAIL result and sets its own message, and
		// the reason == null test below then leaves that message in place.
		if (stepResult == TestResult.FAIL) {
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_REFERENCENAMES_FAIL"), 
					objectPath.toString().trim(), resultRole, 
					TestCaseLibs.arrayToString(referenceNames));
		} else {
			// Check the existance of the reference
			Iterator<CIMObjectPath> itReferences = referenceNames.iterator();
			for (; itReferences.hasNext();) {
				CIMObjectPath path = itReferences.next();
				if (TestCaseLibs.isReferringTo(path, objectPath)) {
					result_b = true;
					break;
				}
			}
		}
		
		if (result_b) {
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_VERIFY_ASSOCIATORS_PASS"), objectPath
					.toString().trim(), 
					instance.getObjectPath().toString().trim(), 
					resultRole, TestCaseLibs.arrayToString(referenceNames));
		} else if (reason == null) {
			// This is reached only when the call succeeded but no name pointed back at the source,
			// and that case is turned into FAIL here.
			stepResult = TestResult.FAIL;
			
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_VERIFY_ASSOCIATORS_FAIL"), objectPath
					.toString().trim(),
					instance.getObjectPath().toString().trim(),  
					resultRole, TestCaseLibs.arrayToString(referenceNames));
		}
		step.setResponse(reason);
		step.setResult(stepResult);
		if (stepResult == TestResult.FAIL) {
			mLog.log(LogLevel.FAIL, reason);
			result.setResult(TestResult.FAIL);
		} else {
			mLog.log(LogLevel.PASS, reason);
		}
		return result_b;
	}

	/**
	 * Performs Associators on the source with ROLE null and the derived result role. Any utility
	 * result other than PASS becomes FAIL, and an empty list under PASS is reported as empty,
	 * after which run adds no verify or summary steps.
	 */
	private ArrayList<CIMInstance> verifyAssociators(TestCaseResult result, 
			CIMObjectPath objectPath, String resultRole, OperationsUtils utility)
			throws WBEMException, Exception {
		TestCaseStep step = new TestCaseStep();
		TestResult stepResult = TestResult.PASS;
		result.addStep(step);

		String reason = null;
		ArrayList<CIMInstance> nal = null;

		step.setAction(MessageFormat.format(mResourceBundleHandle
				.getString("ACTION_PERFORM_ASSOCIATORS"), objectPath, resultRole));

		nal = utility.performAssociators(step, objectPath, ASSOC_CLASS,
				RESULT_CLASS, ROLE, resultRole, PROPERTY_LIST, mClass, EXPECTED_EXCEPTION);
		stepResult = step.getResult();

		if (stepResult == TestResult.PASS) {
			if (nal.size() == 0) {
				reason = MessageFormat.format(mResourceBundleHandle
						.getString("RESULT_ASSOCIATORS_EMPTY"), objectPath
						.toString().trim(), TestCaseLibs.arrayToString(nal));
			} else {
				reason = MessageFormat.format(mResourceBundleHandle
						.getString("RESULT_ASSOCIATORS_PASS"), 
						objectPath.toString().trim(), TestCaseLibs.arrayToString(nal));
			}
		} else {
			stepResult = TestResult.FAIL;
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_ASSOCIATORS_FAIL"), 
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
