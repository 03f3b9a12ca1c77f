package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;

/**
 * @TestCase Verify the Associators operation on a source instance
 * 
 */
public class AssociatorsTestCase_001 extends OperationSourceInstanceTestCase {
	private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.AssociatorsTestCase_001";
	private final String ASSOC_CLASS = null;
	private final String RESULT_CLASS = null;
	private final String ROLE = null;
	private final String RESULT_ROLE = null;
	private final String[] PROPERTY_LIST = null;
	private final int EXPECTED_EXCEPTION = NO_EXCEPTION;
	
	public AssociatorsTestCase_001()
	{
		super(BUNDLE);
	}

	@Override
	protected void run(TestCaseResult result, CIMInstance ci)
	{
		OperationsUtils utils = new OperationsUtils(mHandle, mLog);
		// Preset to PASS so the check below reflects only stepVerifyAssociators; later steps may
		// lower it.
		result.setResult(TestResult.PASS);
    	
    	try
    	{
			ArrayList<CIMInstance> cil = utils.stepVerifyAssociators(result, ci, ASSOC_CLASS, RESULT_CLASS, ROLE, RESULT_ROLE, PROPERTY_LIST, mClass, EXPECTED_EXCEPTION, mResourceBundleHandle.getString("ACTION_PERFORM_ASSOCIATORS"));
			if (result.getResult() == TestResult.PASS)
			{
				// An empty associator list ends the test with no further checks.
				if (cil.size() > 0)
				{
					// Verify that there are no duplicated objectpaths in the list of associator instances
					utils.stepVerifyNoDuplicateInstanceObjectPaths(result, cil);

					verifyWithAssociatorNames(result, utils, ci, cil);
					
	    			// Verify for each associator instance returned
	    			for (CIMInstance cimInstance : cil)
	    			{
	    				// Verify that an associator instance provided using the GetInstance operation with LocalOnly=false matches one of the instances returned by the Associators operation
	    				utils.stepVerifyInstanceWithGetInstance(result, cimInstance, PROPERTY_LIST, mClass, EXPECTED_EXCEPTION);
	    				// Verify that valid object paths are returned.
	    				utils.stepVerifyValidInstanceObjectPathValues(result, cimInstance);
	    				// Verify that there are no duplicated properties in the instances returned.
	    				utils.stepVerifyNoDuplicateProperties(result, cimInstance);
	    			}
				}
			}
    	}
    	catch(Throwable f)
    	{
    		TestCaseStep step = new TestCaseStep();
    		step.setResponse(f.toString());
    		result.addStep(step);
			step.setResult(TestResult.FAIL);
			result.setResult(TestResult.FAIL);
			mLog.log(Level.SEVERE, f.toString());
    	}
	}
	
	/**
	 * Verify that the instances returned by the Associators operation are exactly the same as those returned by the AssociatorNames operation
	 * 
	 * @param result
	 * @param utils
	 * @param ci
	 * @param cil
	 */
	private void verifyWithAssociatorNames(TestCaseResult result, OperationsUtils utils, CIMInstance ci, ArrayList<CIMInstance> cil)
	{
    	TestCaseStep step = new TestCaseStep();
    	result.addStep(step);

    	String action = mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCES_VIA_ASSOCIATOR_NAMES");
    	step.setAction(action);
    	mLog.info(action);
    	
    	// Starts at FAIL; only the PASS or PASS_WARNING branches below raise it.
    	TestResult testResult = TestResult.FAIL;
    	String returnString = "";

		ArrayList<CIMObjectPath> copl = utils.performAssociatorNames(step, ci.getObjectPath(), ASSOC_CLASS, RESULT_CLASS, ROLE, RESULT_ROLE, mClass, EXPECTED_EXCEPTION);

		if (step.getResult() == TestResult.FAIL)
		{
			// if there was an exception caught performing the AssociatorNames operation
			Object[] args = {TestCaseLibs.arrayToString(copl)};
			returnString = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_ASSOCIATOR_NAMES_FAIL"), args);
		}
		else
		{
			// Check that sizes match 
			if (cil.size() == copl.size())
			{
				// Verify the objectpaths
				// Assume pass until condition proved wrong
				step.setResult(TestResult.PASS);
				// Equal sizes plus every instance path being in copl makes the two sets identical,
				// because cil was already checked for duplicate paths.
				for (CIMInstance cimInstance : cil)
				{
					// verifyObjectPathInList records its outcome on step; the first miss stops the
					// loop, and its response becomes the message.
					if (!utils.verifyObjectPathInList(cimInstance, copl, step))
					{
						returnString = step.getResponse();
						break;
					}
				}
				if (step.getResult() == TestResult.PASS)
				{
					testResult = TestResult.PASS;
					returnString = mResourceBundleHandle.getString("RESULT_VERIFY_USING_ASSOCIATOR_NAMES_PASS");
				}
				// A PASS_WARNING left on step by verifyObjectPathInList gives a warning result
				// instead of a failure.
				if (step.getResult() == TestResult.PASS_WARNING)
				{
					testResult = TestResult.PASS_WARNING;
					returnString = mResourceBundleHandle.getString("RESULT_VERIFY_USING_ASSOCIATOR_NAMES_PASS_WARNING");
				}
			}
			else
			{
				// The sizes of Instances and ObjectPaths differed
				Object[] args = {cil.size(), copl.size()};
				returnString = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_INSTANCE_SIZE_MISMATCH"), args);
			}
		}

		utils.setTestResultLog(result, step, testResult, returnString);
    }
}
