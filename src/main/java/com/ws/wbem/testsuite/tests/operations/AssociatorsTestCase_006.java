/*
 * Checks that association holds in both directions: every instance returned by Associators on the
 * source must in turn list the source among its own associators. run resets the overall result to
 * PASS, lets the utility perform and record the first Associators step, and continues only if the
 * result is still PASS and the list is non-empty. verify then handles one associated instance per
 * step, and summarize adds a final step naming the instances that failed. Any Throwable is caught
 * in run and recorded as one FAIL step.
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

public class AssociatorsTestCase_006 extends
		OperationSourceInstanceTestCase {
	/** Default resource bundle */
	private final static String BUNDLE = "com.ws.wbem.testsuite.tests.operations.AssociatorsTestCase_006";
	/**
	 * All of these filters stay null and are passed alike to the Associators call on the source
	 * and to the reverse call from each instance.
	 */
	private final String ASSOC_CLASS = null;
	private final String RESULT_CLASS = null;
	private final String ROLE = null;
	private final String RESULT_ROLE = null;
	private final String[] PROPERTY_LIST = null;
	/** Expected Exception */
	private final int EXPECTED_EXCEPTION = NO_EXCEPTION;

	/**
	 * Create a new instance
	 */
	public AssociatorsTestCase_006() {
		super(BUNDLE);
	}

	/**
	 * 
	 * @see com.ws.wbem.testsuite.tests.operations.OperationSourceInstanceTestCase#run(com.ws.wave.testcase.TestCaseResult,
	 *      javax.cim.CIMInstance)
	 */
	@Override
	protected void run(TestCaseResult result, CIMInstance entinstance) {
		OperationsUtils utility = new OperationsUtils(mHandle, mLog);

		// Setting PASS first makes the check below depend only on what stepVerifyAssociators
		// leaves in result, so a warning or failure it records skips all per-instance steps.
		result.setResult(TestResult.PASS);
		try {
			ArrayList<CIMInstance> associators = utility.stepVerifyAssociators(result, entinstance,
							ASSOC_CLASS, RESULT_CLASS, ROLE, RESULT_ROLE,
							PROPERTY_LIST, mClass, EXPECTED_EXCEPTION, 
							MessageFormat.format(mResourceBundleHandle.getString("ACTION_PERFORM_ASSOCIATORS"), 
									entinstance.getObjectPath().toString().trim()));
			if (result.getResult() == TestResult.PASS && associators.size() > 0) {

				ArrayList<CIMInstance> failedInstances = new ArrayList<CIMInstance>();
				Iterator<CIMInstance> itInstances = associators
						.iterator();
				for (; itInstances.hasNext();) {
					CIMInstance instance = itInstances.next();
					boolean result_b = verify(result, utility,
							entinstance, instance);
					// A failed instance is only collected, and the loop continues so the summary
					// can report all of them.
					if (result_b == false)
						failedInstances.add(instance);

				}
				// Display the summary
				summarize(result, entinstance, failedInstances);
			}
		} catch (Throwable ex) {
			TestCaseStep step = new TestCaseStep();
			step.setResponse(ex.toString());
			result.addStep(step);
			step.setResult(TestResult.FAIL);
			result.setResult(TestResult.FAIL);
			mLog.log(Level.SEVERE, ex.toString());
		}
	}

	/**
	 * Summarize the result
	 */
	private void summarize(TestCaseResult result, CIMInstance entinstance,
			ArrayList<CIMInstance> failedInstances) {
		// Records one summary step. It becomes FAIL only when failedInstances is non-empty, and
		// otherwise PASS.
		String reason = "";
		TestCaseStep step = new TestCaseStep();
		result.addStep(step);
		TestResult stepResult = TestResult.PASS;

		step.setAction(mResourceBundleHandle
				.getString("ACTION_DISPLAY_SUMMARY"));
		if (!failedInstances.isEmpty()) {
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_DISPLAY_SUMMARY_FAIL"),
					entinstance.toString().trim(), 
					TestCaseLibs.arrayToString(failedInstances));
			stepResult = TestResult.FAIL;
		} else {
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_DISPLAY_SUMMARY_PASS"),
					entinstance.toString().trim(), 
					TestCaseLibs.arrayToString(failedInstances));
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
	 * Wrap the verification steps
	 */
	private boolean verify(TestCaseResult result, OperationsUtils utility,
			CIMInstance entinstance, CIMInstance instance) {
		String reason = "";
		TestCaseStep step = new TestCaseStep();
		result.addStep(step);
		// This starts as the new step's default result, which is the value tested below when the
		// validity check fails.
		TestResult stepResult = step.getResult();
		boolean passed = false;
		String action = MessageFormat.format(mResourceBundleHandle
				.getString("ACTION_VERIFY_INSTANCE"),
				instance.getObjectPath().toString().trim(), 
				entinstance.getObjectPath().toString().trim());
		step.setAction(action);
		mLog.info(action);

		if (utility.verifyValidInstance(instance, step)) {
			// Perform associators from the instance
			ArrayList<CIMInstance> associators = utility.performAssociators(
							step, instance.getObjectPath(),
							ASSOC_CLASS, RESULT_CLASS, ROLE, RESULT_ROLE,
							PROPERTY_LIST, mClass, EXPECTED_EXCEPTION);
			stepResult = step.getResult();
						
			if (stepResult == TestResult.FAIL) {
				reason =
					MessageFormat.format(mResourceBundleHandle
						.getString("RESULT_VERIFY_ASSOCIATORS_FAILED"),
						instance.getObjectPath().toString().trim(), 
						TestCaseLibs.arrayToString(associators));
			} else if (TestCaseLibs.isInstanceExist(entinstance
					.getObjectPath(), associators) == false) {
				// Verification failed
				reason = MessageFormat.format(mResourceBundleHandle
						.getString("RESULT_VERIFY_FAILED"),
						entinstance.getObjectPath().toString().trim(), 
						instance.getObjectPath().toString().trim(), 
						TestCaseLibs.arrayToString(associators));
				// The utility call passed, but the source path is missing from the reverse list,
				// so this step is made FAIL here.
				stepResult = TestResult.FAIL;
			} else {
				// Verification passed
				reason = MessageFormat.format(mResourceBundleHandle
						.getString("RESULT_VERIFY_PASSED"),
						entinstance.getObjectPath().toString().trim(), 
						instance.getObjectPath().toString().trim(), 
						TestCaseLibs.arrayToString(associators));
				passed = true;
			}
			// Set the result
			step.setResponse(reason);
			step.setResult(stepResult);
		}
		// log the overall testcase result
		Level lev = LogLevel.PASS;
		if (stepResult == TestResult.FAIL) {
			lev = LogLevel.FAIL;
			result.setResult(TestResult.FAIL);
		} else if (step.getResult() == TestResult.PASS_WARNING) {
			lev = LogLevel.PASS;
			// A warning on the step counts as passed and replaces the reason built above. It
			// lowers the overall result to PASS_WARNING only while that result is still PASS, so
			// an earlier FAIL is never masked.
			passed = true;
			if(result.getResult() == TestResult.PASS) {
				result.setResult(TestResult.PASS_WARNING);
			}
			reason = MessageFormat.format(mResourceBundleHandle
					.getString("RESULT_VERIFY_PASS_WARNING"), 
					entinstance.getObjectPath().toString().trim(), 
					instance.getObjectPath().toString().trim());
		}
		mLog.log(lev, reason);
		return passed;
	}
}
