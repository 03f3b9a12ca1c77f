/*
 * Checks that ReferenceNames, given a role, returns only paths whose key of that name points back
 * to the source instance. The public run checks that the source is a CIMInstance with an object
 * path, then calls the private run. That run first calls retrieveRolePropertyName, which issues
 * References with no role and takes the role from the keys of the first returned association. A
 * ReferenceNames step follows only when a role was found. Otherwise the result holds just the
 * lookup step, marked PASS_OPTIONAL or FAIL.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCase;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.driver.TestCaseImpl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.WBEMException;

/**
 * 
 * This test case will verify whether for a given CIMInstance, 
 * ReferenceNames when passed a ROLE criterion 
 * returns only ObjectPaths that reference the instance through that role.
 *
 */
public class ReferenceNamesTestCase_005 extends TestCaseImpl implements TestCase
{
	/**
	 * Resource bundle base name handed to the superclass; every ID, description, action and
	 * response string below is looked up from it by key.
	 */
	private static final String BUNDLE="com.ws.wbem.testsuite.tests.operations.ReferenceNamesTestCase_005";
	
	/**
	 * Null result class, passed to both References and ReferenceNames, so neither call is narrowed
	 * to one class.
	 */
	private final String RESULT_CLASS 			= null;
	
	private final int EXPECTED_EXCEPTION 		= 0;
	
	private final String[] PROPERTY_LIST		= null;
	
	/**
	 * 
	 * Constructor
	 *
	 */
	public ReferenceNamesTestCase_005()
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
	 * @return role property name, or null if none was found
	 * @throws WBEMException
	 */
	private String retrieveRolePropertyName(TestCaseResult testCaseResult, 
											OperationsUtils testCaseLib,
											CIMInstance instance,
											CIMClass obTestedClass
											) throws WBEMException
	{
		// Stays null unless some key of the first association points back to the source; the null
		// return tells run to skip the ReferenceNames step.
		String rolePropertyName = null;
		String actionTaken = null;
		
		TestCaseStep step = new TestCaseStep();
		testCaseResult.addStep(step);
		
		String action = mResourceBundleHandle.getString("ACTION_GET_A_ROLE_PROPERTY_NAME");
		step.setAction(action);
		mLog.info(action);
		
		String response = null;
		TestResult stepResult = TestResult.PASS;
		
		// The role argument is null so References returns associations through any role; the role
		// is then taken from what the server returned.
		ArrayList referenceIns = testCaseLib.performReferences(step, instance.getObjectPath(), 
				RESULT_CLASS, null, PROPERTY_LIST, obTestedClass, EXPECTED_EXCEPTION);
		// A null or empty list means no association involves the instance; that is not treated as
		// a failure, the step is PASS_OPTIONAL and null is returned.
		if(null != referenceIns && (!referenceIns.isEmpty()))
		{
		    // Only the first association instance is inspected, by scanning its keys for an
		    // object-path value equal to the source's model path.
		    CIMProperty[] keyList = ((CIMInstance)referenceIns.get(0)).getKeys();
		    
		    // There is no break: if keys A and B both point to the source, the later one in key
		    // order becomes the role.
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
		    }//end for
		    
		    if(null != rolePropertyName)
		    {
		    	actionTaken = MessageFormat.format(mResourceBundleHandle.getString("RESPONSE_ABLE_TO_RETRIEVED_ROLE_PROPERTY_NAME"),rolePropertyName);
		    	
		    	testCaseLib.setTestResultLog(testCaseResult, step, stepResult, actionTaken);
		    }
		    else
		    {
		    	// Associations came back but none references the source through a key, which fails
		    	// this step.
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
	 * Test case for method 'ReferenceNames' Operations
	 * 
	 * @see com.ws.wave.testcase.TestCase#run(java.lang.Object, javax.cim.CIMClass)
	 */
	public TestCaseResult run(Object sourceObject, CIMClass obTestedClass)
	{
		TestCaseResult testcase = null;
		try
		{
			String id = mResourceBundleHandle.getString("ID");
			String description = mResourceBundleHandle.getString("DESCRIPTION");
			mLog.info(id + "\n" + description);
			testcase = new TestCaseResult(id, description);
			
		    // A source that is not a CIMInstance, or one with no object path, fails the result
		    // without issuing any operation.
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
				    run(testcase, (CIMInstance)sourceObject, obTestedClass);
			    }
		    }
		}
		catch(Throwable t)
		{
			// The throwable may come before the result exists, e.g. from a bundle lookup, so a
			// result named after the class is built to carry the error.
			if (testcase == null )
			{
				testcase = new TestCaseResult("ReferenceNamesTestCase_005", "ReferenceNamesTestCase_005");
			}
			testcase.severeError(t.toString());
			testcase.setResult(TestResult.FAIL);
		}
		return testcase;
	}

	/**
	 * Actual run of test case.
	 * 
	 * @param testcase test case result.
	 * @param instance the instance to be tested
	 * @param reference the instance representing the actual class being tested
	 */
	private void run(TestCaseResult testcase, CIMInstance instance, CIMClass reference)
	{
		try
		{			
			OperationsUtils testCaseLib = new OperationsUtils(mHandle,mLog);
			String response = null;
			
			// Adds the lookup step to testcase; a null return means that step already recorded
			// PASS_OPTIONAL or FAIL and nothing more runs.
			String rolePropertyName = retrieveRolePropertyName(testcase,testCaseLib, instance, reference);
			
			if(null != rolePropertyName)
			{
				TestCaseStep step = new TestCaseStep();
				testcase.addStep(step);
				
				String action = mResourceBundleHandle.getString("ACTION_REFERENCENAMES_VERIFY_ROLE_CRITERIA");
				step.setAction(action);
				
				//verify ObjectPath only works with ROLE criteria
				CIMObjectPath expRole = instance.getObjectPath();
				
				// performReferenceNames records its outcome on step, and that result is read next
				// to decide whether the list can be checked.
				ArrayList results = testCaseLib.performReferenceNames(step, expRole, RESULT_CLASS, 
						rolePropertyName, reference, EXPECTED_EXCEPTION);
				
				TestResult stepResult = TestResult.PASS;
				
				response = "";
				// Only a passing call has its list checked; any other step result fails the step
				// with the skip message.
				if(TestResult.PASS==step.getResult())
				{
					int numNames = results.size();
					
					// An empty list for the role that just matched is accepted as PASS.
					if(0 == numNames)
					{
						response = step.getResponse()+mResourceBundleHandle.getString("RESULT_REFERENCENAMES_EMPTY");
						stepResult = TestResult.PASS;
					}
					else
					{
						mLog.info(MessageFormat.format(mResourceBundleHandle.getString("VERIFY_REFERENCENAMES_OBJECTPATH_LIST"),rolePropertyName));
						
						for(Iterator iName=results.iterator();iName.hasNext();)
						{
							CIMObjectPath actualROLE=(CIMObjectPath)iName.next();
							// A returned path with no key named by the role is not checked and
							// leaves the result unchanged.
							CIMProperty crit=actualROLE.getKey(rolePropertyName);
							if(null!=crit)
							{
								// A key whose data type code is not 14 fails the step and is
								// skipped, so the cast below only sees values of that type.
								if(crit.getDataType().getType()!=14) 
								{ 
									stepResult=TestResult.FAIL; 
									continue;
								}
								
								// The loop does not stop at a mismatch; every path is visited and
								// one failure leaves stepResult at FAIL.
								if(!expRole.equalsModelPath((CIMObjectPath)crit.getValue()))
								{
									stepResult = TestResult.FAIL;
								}
							}
						}//end for
						
						if(TestResult.FAIL==stepResult)
						{
							response = step.getResponse()+mResourceBundleHandle.getString("RESULT_REFERENCENAMES_VERIFY_ROLE_CRITERIA_FAIL");
						}
						else
						{
							response = step.getResponse()+mResourceBundleHandle.getString("RESULT_REFERENCENAMES_VERIFY_ROLE_CRITERIA_PASS");
						}
					}
				}
				else
				{
					stepResult=TestResult.FAIL;
					response = step.getResponse()+mResourceBundleHandle.getString("RESULT_REFERENCENAMES_SKIP_VERIFY");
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
