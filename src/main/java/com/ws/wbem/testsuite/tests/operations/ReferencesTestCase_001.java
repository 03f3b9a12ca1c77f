package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.cim.CIMInstance;

/**
 * Verify all outbound Reference on source <code>CIMInstance</code>.
 *
 */
public class ReferencesTestCase_001 extends OperationSourceInstanceTestCase 
{
	/**
	 * Test case bundle name.
	 */
	private static final String BUNDLE="com.ws.wbem.testsuite.tests.operations.ReferencesTestCase_001";
	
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
	public ReferencesTestCase_001()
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
		OperationsUtils testCaseLib = new OperationsUtils(mHandle,mLog);
		
		// Default result is PASS.
	  result.setResult(TestResult.PASS);

	  // The result was preset to PASS so any step below can lower it; the branch after the
	  // References call reads that result.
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
				// The duplicate check does not gate what follows; the remaining checks run
				// whatever it records.
				testCaseLib.stepVerifyNoDuplicateInstanceObjectPaths(result, references);
				
				verifyWithReferenceNames(result, testCaseLib, instance, references);
				
				/*
				 * Verify each reference.
				 */
				for(Iterator iReference=references.iterator();iReference.hasNext();)
				{
					CIMInstance checkInstance=(CIMInstance)iReference.next();

					/*
					 * The Instance() Response is valid.
					 */
					testCaseLib.stepVerifyInstanceWithGetInstance(result, checkInstance,
						PROPERTY_LIST,mClass, EXPECTED_EXCEPTION);
					
					/*
					 * No duplicate Properties.
					 */
					testCaseLib.stepVerifyNoDuplicateProperties(result, checkInstance);
					
					/*
					 * Verify CIMInstance contains a reference to the source object path.
					 */
				testCaseLib.stepVerifyInstanceHasReference
							(result,checkInstance,instance.getObjectPath());
						
					/*
					 * Verify each Instance ObjectPath has valid property values.
					 */
					testCaseLib.stepVerifyValidInstanceObjectPathValues(result, checkInstance);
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
	
	/**
	 * Verify the Instances returned in <code>references</CODE> using
	 * <code>ReferenceNames()</code>.
	 * 
	 * @param result the results of the test.
	 * @param operationsUtils the testcase library.
	 * @param sourceInstance the source <code>CIMInstance</CODE>.
	 * @param references a set of <code>CIMInstance</code>.
	 */
	private void verifyWithReferenceNames
		(TestCaseResult result, OperationsUtils operationsUtils, 
			CIMInstance sourceInstance, ArrayList<CIMInstance> references)
	{
		TestCaseStep step= new TestCaseStep();
		result.addStep(step);
		
		String action = mResourceBundleHandle.getString("ACTION_VERIFY_INSTANCE_VIA_REFERENCENAMES");
		step.setAction(action);
		
		mLog.info(action);
		
		String response = "";
		// Stays FAIL unless the size check passes and every instance is found.
		TestResult stepResult = TestResult.FAIL;
		// Preset to PASS so a later FAIL can only come from performReferenceNames or a missing
		// path.
		step.setResult(TestResult.PASS);
		
		ArrayList referenceNames = operationsUtils.performReferenceNames(step, sourceInstance.getObjectPath(), 
				RESULT_CLASS, ROLE, mClass, EXPECTED_EXCEPTION);
		
		if (TestResult.FAIL == step.getResult())
		{
			response = mResourceBundleHandle.getString("RESULT_REFERENCENAMES_FAIL");
		}
		else if (references.size() == referenceNames.size())
		{
			Iterator iReference = references.iterator();
			
			while(iReference.hasNext())
			{
				CIMInstance instance = (CIMInstance)iReference.next();
				
				if (!operationsUtils.verifyObjectPathInList(instance, referenceNames, step))
				{
					step.setResult(TestResult.FAIL);
					response = step.getResponse();
					// Stops at the first instance whose path is missing and reports the step's own
					// response text.
					break;
				}
			}//end while
			
			if(step.getResult() == TestResult.PASS)
			{
				stepResult = TestResult.PASS;
				response = mResourceBundleHandle.getString("RESULT_VERIFY_VIA_REFERENCENAMES_PASS");					
			}
		}
		else
		{
			response = mResourceBundleHandle.getString("RESULT_VERIFY_INSTANCE_SIZE_MISMATCH");
		}
		
		operationsUtils.setTestResultLog(result, step, stepResult, response);
	}
}
