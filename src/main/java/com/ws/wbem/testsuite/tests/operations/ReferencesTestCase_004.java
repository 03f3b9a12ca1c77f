package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.cim.CIMInstance;

/**
 * 
 * This test case will verify whether for a given CIMInstance, 
 * References when pass with all the arguments as null 
 * returns a set of CIMInstances based on the input CIMInstance.
 * 
 */
public class ReferencesTestCase_004 extends OperationSourceInstanceTestCase 
{
	/**
	 * Test case bundle name.
	 */
	private static final String BUNDLE="com.ws.wbem.testsuite.tests.operations.ReferencesTestCase_004";
	
	/**
	 * Array of property names to be tested. A null value means all properties.
	 */
	private final String[] PROPERTY_LIST=null;
	
	/**
	 * CIM Class name to return set of CIMObjects for in the result. A null value
	 * will cause all CIMObjects to be returned.
	 */
	private final String RESULT_CLASS=null;
	
	/**
	 * Name of property on which to test for the CIM Reference.
	 * A null value will test for all properties.
	 */
	private final String ROLE=null;
	
	/**
	 * The expected exception or 0
	 */
	private final int EXPECTED_EXCEPTION=NO_EXCEPTION;
	
	/**
	 * Constructor.
	 */
	public ReferencesTestCase_004()
	{
		super(BUNDLE);
	}
	
	/**
	 * Run test on a <code>CIMInstance</code>.
	 * 
	 * @see com.ws.wbem.testsuite.tests.operations.OperationSourceInstanceTestCase#run(com.ws.wave.testcase.TestCaseResult, javax.cim.CIMInstance)
	 */
	@Override
	protected void run(TestCaseResult result, CIMInstance instance)
	{
		// Created before the result is preset to PASS; the References step below can lower that
		// result.
		OperationsUtils testCaseLib = new OperationsUtils(mHandle,mLog);
		
		// Default result is PASS.
	  result.setResult(TestResult.PASS);

	  try
	  {
	  	/*
			 * Perform References operation for all roles and get and verify all Instances.
			 */
			ArrayList references= testCaseLib.stepVerifyReferences(result, instance,
					RESULT_CLASS,ROLE, PROPERTY_LIST,mClass,EXPECTED_EXCEPTION,
					mResourceBundleHandle.getString("ACTION_PERFORM_REFERENCES"), 
					mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE"));
			
			/*
			 * References operation passed and Referenced Instances Response exist?
			 */
			if(result.getResult() == TestResult.PASS
					&& references.size() > 0)
			{
				// Runs only when References passed and returned at least one instance; each
				// instance is checked against GetInstance, and every check can lower the result.
				for(Iterator iReference=references.iterator();iReference.hasNext();)
				{
					CIMInstance checkInstance=(CIMInstance)iReference.next();

			    /*
			     * The Instance() Response is valid.
			     */
					testCaseLib.stepVerifyInstancePropertiesWithGetInstance
			    (result, checkInstance, PROPERTY_LIST, mClass, EXPECTED_EXCEPTION);
				}
			}		
	  }
		catch(Throwable t)
		{
			// The exception is added as its own FAIL step so it appears in the step list as well
			// as in the overall result.
			TestCaseStep step = new TestCaseStep();
			step.setResponse(t.toString());
			result.addStep(step);
			step.setResult(TestResult.FAIL);
			result.setResult(TestResult.FAIL);
			mLog.log(Level.SEVERE,t.toString());
		}
	}	
}
