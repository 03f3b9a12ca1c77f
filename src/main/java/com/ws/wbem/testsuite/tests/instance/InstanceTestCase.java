package com.ws.wbem.testsuite.tests.instance;

import com.ws.utilities.Resources;
import com.ws.wave.testcase.TestCase;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.driver.TestCaseImpl;

import java.text.MessageFormat;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;

/**
 * Base class for instance tests. Provides the framework for running
 * any instance tests.
 */
public abstract class InstanceTestCase extends TestCaseImpl implements TestCase{
	/** The resource bundle's name.*/	
	private static final String BUNDLE = "com.ws.wbem.testsuite.tests.instance.InstanceTestCase";	

	/**
	 * The TestID of this test case followed by a colon; used as log prefix.
	 */
	protected String name;
	
	/** The label of the current step being executed. */
	protected String step = "Step:";

	/**
	 * Constructs a Instance test with the given TestCase ID.
	 * 
	 * @param tcID
	 *            The TestCase ID of this test case.
	 */
	public InstanceTestCase(final String tcID) {
		super(tcID);
		// The ID plus a colon prefixes every log line of this test case.
		this.name = getID() + ":";
	}

	/**
	 * Get the CIM Class used to create this instance. 
	 * 
	 * @param className
	 *            Qualified name of the class.
	 * @return the CIM class or null.
	 */
	CIMClass getCIMClass(String className) {
		// Returns null rather than throwing when the class can't be fetched, so callers must
		// handle null.
		CIMClass cimClass = null;

		// The class is always looked up in the "interop" namespace, whatever namespace the
		// instance path names.
		CIMObjectPath path = new CIMObjectPath(null, null, null,
				"interop", className, null);

		try { // get the class
			cimClass = mHandle.getClass(path, false, true, null);
		} catch (WBEMException e) {
			// return null when the class can't be retrieved
		}

		return cimClass;
	}

	/*********************************************************************
	 * Run through a common set of class-related validates and call the subclass's method to run the test. 
	 * @param instance instance to test.
	 * @param cimClass CIM Class to check the instance
	 * @return the result of the test case.
	 */

	public TestCaseResult run(Object instance, CIMClass cimClass) {
		// Checks run in order: the source must be a CIMInstance, it must have an object path, and
		// the class must be non-null. Only then does the subclass test run.
		TestCaseResult result = null;
		try {
			Resources resources = new Resources(BUNDLE);
							
			// Get Displayable Strings
			step = resources.loadString("STEP") + ":";
						
			result = new TestCaseResult(this.getID(), this.getDescription());
			result.start();
			
			//Run some infrastructural test 
			if( instance instanceof CIMInstance ){
				CIMObjectPath path = ((CIMInstance)instance).getObjectPath();
				if( path == null ){
					String message = resources.loadString("SEVERE_NULL_OBJECTPATH");
					result.severeError(message);
					mLog.log(Level.SEVERE, this.name + message);					
					result.setResult(TestResult.FAIL);
				}
				else {
					String message = MessageFormat.format(
							resources.loadString("INFO_INSTANCE_OBJECTPATH"), ((CIMInstance)instance).getObjectPath());
					mLog.info(this.name + message);
					if( null == cimClass ){
						// This local step shadows the step label field. A missing class gives
						// PASS_WARNING, not FAIL, and the subclass test is skipped.
						TestCaseStep step = new TestCaseStep();
						step.setResult(TestResult.PASS_WARNING);
						String errorMessage = MessageFormat.format(
								resources.loadString("WARNING_NULL_CLASS"), ((CIMInstance)instance).getClassName() );
						step.setResponse(errorMessage);
						result.addStep(step);
						result.setResult(TestResult.PASS_WARNING);
						mLog.log(Level.INFO, this.name + errorMessage);
					}
					else {
						run(result, (CIMInstance)instance, cimClass);
					}
				}
			}
			else {
				String message = resources.loadString("SEVERE_INVALID_SOURCE_OBJECT");
				result.severeError(message);
				mLog.log(Level.SEVERE, this.name + message);					
				result.setResult(TestResult.FAIL);	
			}
		} catch (final Throwable e) {
			// result is still null if loading the bundle or a string failed before it was created.
			// A placeholder keeps the return value non-null.
			if( result == null )
				result = new TestCaseResult("InstanceTestCase", "InstanceTestCase");
			
			result.severeError(e.toString());
			result.setResult(TestResult.FAIL);

			// Logging is guarded so a failure while logging cannot escape this method.
			try {
				if (mLog != null){
					mLog.log(Level.SEVERE, this.name + "A severe error occured", e);
				}
			} catch (final Throwable t) {
			}
		}
		
		// result is stopped on every path, including after an error.
		if(null != result)
			result.stop();

		return result;
	}
	
	/******************** Implementation of the actual test to run. ****************************/
	/**
	 * Template method for subclasses to implement their particular test.
	 * @param result the current result - should be added to
	 * @param instance instance to test
	 * @param classCopy CIM Class to test against.
	 */
	protected abstract void run(
			TestCaseResult result,
			CIMInstance instance, 
			CIMClass classCopy);
	
}
