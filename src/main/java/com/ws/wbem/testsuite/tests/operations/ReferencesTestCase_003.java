/*
 * Checks that References, given a role, returns only instances whose property of that name points
 * back to the source instance. The public run rejects a source that is not a CIMInstance or has no
 * object path, then calls the private run. That run calls retrieveRolePropertyName, which issues
 * References without a role and picks the role from the keys of the first association. When a role
 * is found, a second References with that role follows. Each returned instance's role property is
 * then compared with the source path.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCase;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.driver.TestCaseImpl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.WBEMException;

/**
 * This test case will verify whether for a given CIMInstance, 
 * References when passed a ROLE criterion 
 * returns only CIMInstances that reference the instance through that role.
 * 
 */
public class ReferencesTestCase_003 extends TestCaseImpl implements TestCase
{	
	/**
	 * Resource bundle base name passed to the superclass; all ID, description, action and response
	 * strings are fetched from it by key.
	 */
	private static final String BUNDLE="com.ws.wbem.testsuite.tests.operations.ReferencesTestCase_003";
	
	/**
	 * Null result class, so neither References call is narrowed to one class.
	 */
	private final String RESULT_CLASS			= null;
	
	private final int EXPECTED_EXCEPTION		= 0;
	
	private final String[] PROPERTY_LIST		= null;
	
	/**
	 * 
	 * Constructor
	 *
	 */
	public ReferencesTestCase_003()
	{
		super(BUNDLE);
	}
	
	/**
	 * Get the ROLE property from the input instance.
	 * 
	 * @param testCaseResult test case results.
	 * @param testCaseLib the test case library to be used in this test case
	 * @param instance the instance to be tested
	 * @param obTestedClass an instance representing the actual class being tested
	 * @return role property name
	 * @throws WBEMException 
	 */
	private String retrieveRolePropertyName(TestCaseResult testCaseResult, 
											OperationsUtils testCaseLib,
											CIMInstance instance,
											CIMClass obTestedClass
											) throws WBEMException
	{
		// Stays null unless a key of the first association refers to the source; null makes run
		// skip the role-filtered step.
		String rolePropertyName = null;
		String actionTaken = null;
		
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);
		
		String action = mResourceBundleHandle.getString("ACTION_GET_A_ROLE_PROPERTY_NAME");
		step.setAction(action);
		mLog.info(action);
		
		String response = null;
		TestResult stepResult = TestResult.PASS;
		
		// Role is null here so associations through any role come back; the role to test is
		// derived from the server's answer.
		ArrayList referenceIns = testCaseLib.performReferences(step, instance.getObjectPath(), 
				RESULT_CLASS, null, PROPERTY_LIST, obTestedClass, EXPECTED_EXCEPTION);
		
		// No association instances is not a failure: the step becomes PASS_OPTIONAL and null is
		// returned.
		if(null != referenceIns && (!referenceIns.isEmpty()))
		{
		    // Only the first association instance is examined, by scanning its keys for an
		    // object-path value equal to the source's model path.
		    CIMProperty[] keyList = ((CIMInstance)referenceIns.get(0)).getKeys();
		    
		    // Without a break, if two keys both point to the source, the last one in key order is
		    // chosen.
		    for(CIMProperty key : keyList)
		    {
		    	if(null != key && key.getValue() instanceof CIMObjectPath)
		    	{
		    		CIMObjectPath keyVal = (CIMObjectPath)key.getValue();
		    		if(null != keyVal)
		    		{
		    		    if(keyVal.equalsModelPath(instance.getObjectPath()))
		    			{
		    				rolePropertyName = key.getName();
		    			}
		    		}
		    	}
		    }
		    
		    if(null != rolePropertyName)
		    {
		    	actionTaken = MessageFormat.format(mResourceBundleHandle.getString("RESPONSE_ABLE_TO_RETRIEVED_ROLE_PROPERTY_NAME"),rolePropertyName);
		    	testCaseLib.setTestResultLog(testCaseResult, step, stepResult, actionTaken);
		    }
		    else
		    {
		    	// Associations exist but none refers to the source through a key, so the lookup
		    	// step fails.
		    	response = mResourceBundleHandle.getString("RESPONSE_UNABLE_TO_RETRIEVED_ROLE_PROPERTY_NAME");
		    	stepResult = TestResult.FAIL;
		    	testCaseLib.setTestResultLog(testCaseResult, step, stepResult, response);
		    }	
		}
		else
		{
			response = mResourceBundleHandle.getString("RESPONSE_NO_ASSOCIATION_INSTANCES_RETRIEVED");
			stepResult = TestResult.PASS_OPTIONAL;
			
			testCaseLib.setTestResultLog(testCaseResult, step, stepResult, response);
		}
		
		return rolePropertyName;
	}
	
	/**
	 * Test case for References operation
	 * 
	 * @param sourceObject sourceobject
	 * @param reference reference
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
			
		    // An invalid source or a null object path fails the result before any server call.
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
			// A throwable can arrive before the result exists, so one named after the class is
			// created to hold the error.
			if (testcase == null )
			{
				testcase = new TestCaseResult("ReferencesTestCase_003", "ReferencesTestCase_003");
			}
			testcase.severeError(t.toString());
			testcase.setResult(TestResult.FAIL);
		}
		return testcase;
	}

	/**
	 * Actual run
	 * 
	 * @param testcase test case
	 * @param instance instance
	 * @param reference reference
	 */
	private void run(TestCaseResult testcase, CIMInstance instance, CIMClass reference)
	{
		try
		{		
			OperationsUtils testCaseLib = new OperationsUtils(mHandle,mLog);
			String response = null;
			
			// Adds the lookup step; a null return means that step already recorded PASS_OPTIONAL
			// or FAIL and the test ends there.
			String rolePropertyName = retrieveRolePropertyName(testcase,testCaseLib, instance, reference);
			

			
			if(null != rolePropertyName)
			{
				TestCaseStep step = new TestCaseStep();
				testcase.addStep(step);
				
				String action = mResourceBundleHandle.getString("ACTION_REFERENCES_VERIFY_INSTANCES");
				step.setAction(action);
				
				// Same call as the lookup but filtered by the found role; performReferences
				// records its outcome on step.
				ArrayList results = testCaseLib.performReferences(step, instance.getObjectPath(), 
					RESULT_CLASS, rolePropertyName, PROPERTY_LIST, reference, EXPECTED_EXCEPTION);
				
				TestResult stepResult = step.getResult();

				response = "";
				// Only a passing call has its instances checked; otherwise the step fails with the
				// skip message.
				if(stepResult == TestResult.PASS)
				{
				    int numReferences = results.size();
					// An empty answer for a role that just matched is left as PASS.
					if(0 == numReferences)
					{
						response = step.getResponse()+mResourceBundleHandle.getString("RESULT_REFERENCES_EMPTY");
					}
				    else
				    {
				    	mLog.info(MessageFormat.format(mResourceBundleHandle.getString("VERIFY_REFERENCES_ROLE_CRITERIA"),rolePropertyName));
					    
						for (CIMInstance checkInstance : (ArrayList<CIMInstance>)results)
						{
							// The role is read as an ordinary property of each returned instance;
							// an instance without it is not checked and does not change the
							// result.
							CIMProperty property=checkInstance.getProperty(rolePropertyName);
							if(null!=property)
							{
								// A property whose data type code is not 14 fails the step and is
								// skipped, so the cast below only sees values of that type.
								if(property.getDataType().getType()!=14) 
								{                              
									stepResult=TestResult.FAIL; 
									continue;
								}
								// Each instance is checked; any one whose role value differs from
								// the source's model path leaves stepResult at FAIL.
								if(!instance.getObjectPath().equalsModelPath((CIMObjectPath)property.getValue()))
								{
									stepResult = TestResult.FAIL;
								}
							}
						}//end for
						
						if(TestResult.FAIL==stepResult)
						{
							response = step.getResponse()+mResourceBundleHandle.getString("RESULT_REFERENCES_VERIFY_ROLE_CRITERIA_FAIL");
						}
						else
						{
							response = step.getResponse()+mResourceBundleHandle.getString("RESULT_REFERENCES_VERIFY_ROLE_CRITERIA_PASS");
						}
				    }
				}
				else
				{
				    stepResult = TestResult.FAIL;
					response = step.getResponse()+mResourceBundleHandle.getString("RESULT_REFERENCES_SKIP_VERIFY");
				}
				testCaseLib.setTestResultLog(testcase,step,stepResult,response);
			}
		}
		catch (Throwable throwable)
		{
			testcase.severeError(throwable.toString());
			testcase.setResult(TestResult.FAIL);
			mLog.log(Level.SEVERE,throwable.toString());
		}		
	}
}
