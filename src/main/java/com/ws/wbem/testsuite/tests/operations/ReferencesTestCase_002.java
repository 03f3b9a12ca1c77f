/*
 * Checks that the instances References returns for the tested class, used as result class, also
 * appear when that class is enumerated. The public run rejects a source that is not a CIMInstance
 * or lacks an object path, and records any throwable as a severe FAIL. Otherwise the private run
 * does the work. It adds one step, calls References from the source's path and, if that returns
 * instances, calls EnumerateInstances on the class and looks up each returned path in the
 * enumeration.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCase;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.driver.TestCaseImpl;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;

/**
 * Verify that the instances returned by References for a result class
 * are also returned by EnumerateInstances on that class.
 * 
 */
public class ReferencesTestCase_002 extends TestCaseImpl implements TestCase
{	
	private static final String BUNDLE="com.ws.wbem.testsuite.tests.operations.ReferencesTestCase_002";
	
	/**
	 * Array of property names to be tested. A null value means all properties.
	 */
	private final String[] PROPERTY_LIST=null;
	
	/**
	 * Name of property on which to test for the CIM Reference.
	 * A null value will test for all properties.
	 */
	private final String ROLE=null;		
		
	/**
	 * The expected exception or 0.
	 */
	private final int EXPECTED_EXCEPTION=0;
	
	/**
	 * Constructor.
	 */
	public ReferencesTestCase_002()
	{
		super(BUNDLE);
	}
	
	/**
	 * Test case for References operation
	 * @param sourceObject source object 
	 * @param reference reference
	 * 
	 * @see com.ws.wave.testcase.TestCase#run(java.lang.Object, javax.cim.CIMClass)
	 */
	public TestCaseResult run(Object sourceObject, CIMClass reference)
	{
		TestCaseResult testcase = null;
		try
		{
			String id = mResourceBundleHandle.getString("ID");
			String description = mResourceBundleHandle.getString("DESCRIPTION");
			mLog.info(id + "\n" + description);
			testcase = new TestCaseResult(id, description);
			
		    if (!(sourceObject instanceof CIMInstance))
			{
				testcase.severeError(mResourceBundleHandle.getString("SEVERE_INVALID_SOURCE_OBJECT"));
				testcase.setResult(TestResult.FAIL);
			}
			else
		    {
			    CIMInstance instance = (CIMInstance) sourceObject;
			    if (instance.getObjectPath() == null)
			    {
						testcase.severeError(mResourceBundleHandle.getString("SEVERE_NULL_OBJECTPATH"));
						testcase.setResult(TestResult.FAIL);
			    }
			    else
			    {
				    run(testcase, (CIMInstance)sourceObject, reference);
			    }
		    }
		}
		catch(Throwable t)
		{
			if (testcase == null )
			{
				testcase = new TestCaseResult("ReferencesTestCase_002", "ReferencesTestCase_002");
			}
			testcase.severeError(t.toString());
			testcase.setResult(TestResult.FAIL);
		}
		return testcase;
	}

	/**
	 * Actual run test
	 *
	 * @param testcase test case result
	 * @param sourceObject instance
	 * @param reference reference
	 */
	private void run(TestCaseResult testcase, CIMInstance sourceObject, CIMClass reference)
	{
		// Stays null when no tested class is given.
		String resultClass = null;
		
		CIMObjectPath checkRef = sourceObject.getObjectPath();
		
		OperationsUtils testCaseLib = new OperationsUtils(mHandle,mLog);
		TestResult stepResult = TestResult.PASS;
		// Only changed in the catch, where it becomes the overall FAIL.
		TestResult testcaseResult = stepResult;
		
		TestCaseStep step1 = null;
		// One step is shared by References and EnumerateInstances; both utilities write their
		// outcome to it, so its result has to be read right after each call.
		step1 = new TestCaseStep();
		testcase.addStep(step1);
		
		try
		{
			// With no tested class the step is added but nothing is performed or logged.
			if (reference != null)
			{
				// The tested class's name becomes the result class, so the References results are
				// expected among the instances that enumerating the same class returns.
				resultClass = reference.getName();

				String action = mResourceBundleHandle.getString("ACTION_REFERENCES_VERIFY_INSTANCES");
				step1.setAction(MessageFormat.format(action,resultClass));
				ArrayList references = testCaseLib.performReferences(step1, checkRef, resultClass, ROLE, PROPERTY_LIST, 
						reference, EXPECTED_EXCEPTION);
				
				// Captured before the enumeration overwrites step1's result; it also seeds
				// stepResult, so an optional enumeration leaves the step at PASS.
				stepResult = step1.getResult();

				String response=null;
					
				if(stepResult==TestResult.PASS)
				{
					if(resultClass == null)
					{
						response = mResourceBundleHandle.getString("RESULT_REFERENCES_RESULTCLASS_NULL");
					}
					else
					{
							int numberReferences = references.size();
							
							// No associated instances of the class: recorded with stepResult still
							// PASS.
							if(numberReferences == 0)
							{	
								response = mResourceBundleHandle.getString("RESULT_REFERENCES_EMPTY");
							}
							else
							{
					    
							mLog.info(MessageFormat.format(mResourceBundleHandle.getString("VERIFY_REFERENCES_INSTANCE_LIST"),resultClass));
					    
								CIMObjectPath xpath = reference.getObjectPath();
							
							ArrayList instances = testCaseLib.performEnumerateInstances(step1, xpath, null,reference, EXPECTED_EXCEPTION);

							TestResult enumerateIResult = step1.getResult();
							
								// PASS_OPTIONAL from the enumeration means the check cannot be
								// made. Example: References PASS and enumerate PASS_OPTIONAL gives
								// a PASS step with the not-applicable message.
								if(enumerateIResult==TestResult.PASS_OPTIONAL)
								{
									response=mResourceBundleHandle.getString("RESULT_REFERENCES_VERIFY_USING_ENUMERATE_INSTANCE_NOTAPPLICABLE");
								}
								else if(enumerateIResult==TestResult.FAIL)
								{
									stepResult=TestResult.FAIL;
									response=mResourceBundleHandle.getString("RESULT_REFERENCES_VERIFY_USING_ENUMERATE_INSTANCE_FAIL");
								}
								else
								{
									// Every returned instance is looked up by object path in the
									// enumeration; the loop does not stop early, and a single miss
									// makes the step FAIL.
									for (CIMInstance tmpCIMObjPath : (ArrayList<CIMInstance>)references)
									{
										if(false==TestCaseLibs.isInstanceExist(tmpCIMObjPath.getObjectPath(),instances))
										{
										    stepResult=TestResult.FAIL;
										}
									}
										
									if(stepResult==TestResult.FAIL)
									{
										response=mResourceBundleHandle.getString("RESULT_REFERENCES_VERIFY_INSTANCE_FAIL");
									}
									else
									{
										response=mResourceBundleHandle.getString("RESULT_REFERENCES_VERIFY_INSTANCE_PASS");
									}	
								}
							}//end if(numberReferences == 0)					
					}//end if(resultClass == null)
				}//end if(stepResult==TestResult.PASS)
				else
				{
					// References did not pass, so the membership check is skipped and the step
					// fails.
					stepResult=TestResult.FAIL;
					response=mResourceBundleHandle.getString("RESULT_REFERENCES_SKIP_VERIFY");
				}
				testCaseLib.setTestResultLog(testcase,step1,stepResult,response);
			}

		}
		catch(Throwable t)
   	{
			// A throwable marks both the shared step and the whole test case FAIL, with the
			// exception text as the step's response.
			step1.setResult(TestResult.FAIL);
       	testcaseResult = TestResult.FAIL;
   		testcase.setResult(testcaseResult);
   		mLog.log(Level.SEVERE,t.toString());
   		step1.setResponse(t.toString());
   	}
	}
}
