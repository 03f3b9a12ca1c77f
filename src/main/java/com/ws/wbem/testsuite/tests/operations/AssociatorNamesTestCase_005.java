/*
 * Checks that an AssociatorNames request filtered by ResultClass returns only instances of that
 * class. First an unfiltered AssociatorNames on the source instance supplies a class name. A
 * second AssociatorNames is then filtered by that class, the class is enumerated, and each
 * filtered name is looked up in that enumeration. Each stage adds its own step to the shared
 * TestCaseResult, and run stops quietly whenever a stage yields nothing to compare. Any stage that
 * fails marks the whole result FAIL, and verify is reached only when both lists are non-empty.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;

/**
 * @information: This test case verifies that the method correctly interprets the ResultClass parameter.
 */
public class AssociatorNamesTestCase_005
		extends OperationSourceInstanceTestCase
{
	/**
	 * Passed to the superclass constructor; every ACTION_ and RESULT_ key read through
	 * mResourceBundleHandle below must exist in this bundle.
	 */
	private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.AssociatorNamesTestCase_005";
	
	/**
	 * The other AssociatorNames filters stay null so ResultClass is the only one that narrows the
	 * filtered query.
	 */
	private final String ASSOC_CLASS = null;
	private final String ROLE = null;
	private final String RESULT_ROLE = null;
	/**
	 * Passed unchanged as the expected-exception code to every utility call in this class.
	 */
	private final int EXPECTED_EXCEPTION = NO_EXCEPTION;
		
	public AssociatorNamesTestCase_005()
	{
		super(BUNDLE);
	}
	
	/**
	 * Establishes the ResultClass value to filter results by.
	 */
	private CIMObjectPath getResultClassFilter(TestCaseResult aResult, CIMObjectPath aPath, OperationsUtils aUtils) throws WBEMException, Exception
	{
		// The step is registered before any work, so it appears in the result even if a later call
		// throws into run's catch block.
		TestCaseStep step = new TestCaseStep();
		aResult.addStep(step);
		TestResult stepResult = TestResult.PASS;

		String result = null;
		CIMObjectPath resultClass = null;
		
		step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_GET_RESULT_CLASS_FILTER"),aPath.toString().trim()));

		// All four filters are null here, so any object associated with the source qualifies; this
		// call only discovers a candidate class.
		ArrayList<CIMObjectPath> objectpaths = aUtils.performAssociatorNames(step,							     
																			 aPath,
																             null,
																             null,
                                                                             null,
                                                                             null,
                                                                             mClass, 
                                                                             EXPECTED_EXCEPTION);		
				
		if (null != objectpaths  &&  !objectpaths.isEmpty())
		{					
			// Only the first associator is used, so which class gets tested depends on the order
			// the server returns its names.
			CIMObjectPath objectPath = objectpaths.get(0);	
			
			// The keys argument is null, so the copy names a class rather than an instance: an
			// associator path for class X with key Name=a becomes a keyless path for X in the same
			// namespace and host.
			resultClass = new CIMObjectPath(objectPath.getScheme(),
										    objectPath.getHost(),
										    objectPath.getPort(),
										    objectPath.getNamespace(),
										    objectPath.getObjectName(),
										    null,
										    objectPath.getXmlSchemaName());
			
			result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ESTABLISH_RESULTCLASS_FILTER_VALUE_PASS"),
										  resultClass.getObjectName().trim());
		}
		else
		{
			// No associators means there is no class to filter by; the step is optional rather
			// than failed, null is returned and run ends the test.
			stepResult = TestResult.PASS_OPTIONAL;
			result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ESTABLISH_RESULTCLASS_FILTER_VALUE_FAIL"),
										  aPath,
										  TestCaseLibs.arrayToString(objectpaths));		    	   
		}
		
		step.setResponse(result);
		step.setResult(stepResult);

		if (stepResult == TestResult.FAIL)
		{
			mLog.log(LogLevel.FAIL, result);
			aResult.setResult(TestResult.FAIL);
		}
		else
		{
			mLog.log(LogLevel.PASS, result);			
		}
			
		return resultClass;
	}

	/**
	 * Runs the test case.
	 */
	protected void run(TestCaseResult aResult, CIMInstance aInstance)
	{
		try
		{
			CIMObjectPath sourcePath = aInstance.getObjectPath();
			ArrayList<CIMObjectPath> associatorNames = null;
			ArrayList<CIMInstance> instances = null;
            OperationsUtils utils = new OperationsUtils(mHandle, mLog);
			CIMObjectPath resultClass = null;
									
			// Get a result class filter value using ordinary AssociatorNames operation.
			resultClass = getResultClassFilter(aResult, sourcePath, utils);
				
			// A null class path means the discovery step found nothing, so the filtered checks are
			// skipped entirely.
			if (null != resultClass)
			{
				// Use the result class filter to invoke another AssociatorNames operation.
                associatorNames = verifyAssociatorNames(aResult, 
                                                        sourcePath,
                                       		            resultClass, 
                                                        utils); 
				
				// An empty filtered result leaves nothing to check, so the test ends here instead
				// of passing verify trivially.
				if (associatorNames == null  ||  associatorNames.size() <= 0)
				{
					return;
				}
									
				// Use the result class filter to get a list of instances of the result class using enumerate instances operation.
				instances = verifyEnumerateInstance(aResult,
													sourcePath,
													resultClass,
													utils);
				// Without enumerated instances every filtered name would be reported missing, so
				// verify runs only when the class has instances.
				if (null == instances  ||  instances.isEmpty())
				{
					return;
				}
				
				// Verify the AssociatorNames results with the testcase definiton.
				verify(aResult,
					   sourcePath,
					   resultClass,
					   associatorNames,
					   instances);
			}
		}
		catch (Throwable e)
		{
			// Any exception or error from a stage is recorded as an extra failed step holding its
			// text, and the whole result is marked FAIL.
			TestCaseStep step = new TestCaseStep();
			aResult.addStep(step);
			
			step.setResult(TestResult.FAIL);
			aResult.setResult(TestResult.FAIL);
			mLog.log(Level.SEVERE, e.toString());
			step.setResponse(e.toString());
		}
	}
	
	/**
	 * Checks that every AssociatorNames result is among the enumerated instances of the result class.
	 * 
	 * @throws WBEMException
	 */
	private void verify(TestCaseResult aResult,
						CIMObjectPath aPath,
						CIMObjectPath aResultClass,
						ArrayList<CIMObjectPath> aObjectsFromAssociatorNames,
						ArrayList<CIMInstance> aObjectsFromEnumerateInstance) throws WBEMException, Exception
	{
		TestCaseStep step = new TestCaseStep();
		aResult.addStep(step);
		TestResult stepResult = TestResult.PASS;
		String resultStep = "";

		
		step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_VERIFY_ASSOCIATORNAMES"),
											aPath,
											aResultClass.getObjectName().trim()));		
		
		// Misses are gathered rather than stopping at the first, so the failure message lists
		// every name not found.
		ArrayList<CIMObjectPath> missingObjects = new ArrayList<CIMObjectPath>();
				
		// Checking if the instances returned by associatornames are subset of the objects returned by enumerateinstances
		for (CIMObjectPath objectPath : aObjectsFromAssociatorNames)
		{	
			// Each filtered name is looked up by isInstanceExist in the full enumeration, so the
			// check grows with the product of the two list sizes.
			boolean found = TestCaseLibs.isInstanceExist(objectPath, aObjectsFromEnumerateInstance);
			
			if (!found)
			{
				stepResult = TestResult.FAIL;
				missingObjects.add(objectPath);
			}					
		}
		
		if (stepResult == TestResult.FAIL)
		{								
			resultStep = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_ASSOCIATORNAMES_FAIL"),
											  aPath.toString().trim(),
											  aResultClass.getObjectName().trim(),
											  TestCaseLibs.arrayToString(missingObjects));
		}
		else
		{
		    resultStep = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_ASSOCIATORNAMES_PASS"),
											  aPath.toString().trim(),
											  aResultClass.getObjectName().trim(),
											  TestCaseLibs.arrayToString(aObjectsFromAssociatorNames));
		}
		
		step.setResponse(resultStep);
		step.setResult(stepResult);
		
		if (stepResult == TestResult.FAIL)
		{
			mLog.log(LogLevel.FAIL, resultStep);
			aResult.setResult(TestResult.FAIL);
		}
		else
		{
			mLog.log(LogLevel.PASS, resultStep);			
		}
	}
	
	/**
	 * Performs AssociatorNames filtered by the given result class.
	 * 
	 * @return the object paths returned by the operation
	 * 
	 * @throws WBEMException
	 */
	private ArrayList<CIMObjectPath> verifyAssociatorNames(TestCaseResult aResult,
														   CIMObjectPath aPath, 
														   CIMObjectPath aResultClass,
               											   OperationsUtils aUtils) throws WBEMException, Exception
	{
		TestCaseStep step = new TestCaseStep();
		TestResult stepResult = TestResult.PASS;
		aResult.addStep(step);
		
		ArrayList<CIMObjectPath> associatorNames = null;
				
		step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_PERFORM_ASSOCIATORNAMES"), 
										    aPath,
										    aResultClass.getObjectName()));
		
		String result;
	
		// Only ResultClass is set, given as the class name taken from the discovered path.
		associatorNames = aUtils.performAssociatorNames(step, 
												 aPath,
												 ASSOC_CLASS,
												 aResultClass.getObjectName(),
												 ROLE,
												 RESULT_ROLE,
				                                 mClass, 
				                                 EXPECTED_EXCEPTION);
		
		// The outcome is read back from the step, where performAssociatorNames is expected to have
		// recorded it.
		stepResult = step.getResult();
	
		if (stepResult == TestResult.PASS)
	    { 
			// An empty answer still passes this step with its own message; run then sees the empty
			// list and stops.
			if (associatorNames.size() == 0)
			{
				result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORNAMES_EMPTY"),
											  aPath,
											  TestCaseLibs.arrayToString(associatorNames));				
			}
			else
			{
				result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORNAMES_PASS"),
											  aPath,
											  TestCaseLibs.arrayToString(associatorNames));
			}
	    }
	    else
	    {
	    	// Any outcome other than PASS, including PASS_OPTIONAL, is turned into FAIL here,
	    	// unlike the discovery step.
	    	stepResult = TestResult.FAIL;
	    	result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ASSOCIATORNAMES_FAIL"),
			    						  aPath,
			    						  TestCaseLibs.arrayToString(associatorNames));	    	
	    }
	    
	    step.setResponse(result);
	    step.setResult(stepResult);
	
	    if (stepResult == TestResult.FAIL)
	    {
	        mLog.log(LogLevel.FAIL, result);
	        aResult.setResult(TestResult.FAIL);
	    }
	    else
	    {
	    	mLog.log(LogLevel.PASS, result);			
	    }
	    
		return associatorNames;
	}	
	
	/**
	 * Enumerates the instances of the given result class.
	 * 
	 * @return the enumerated instances
	 * 
	 * @throws WBEMException
	 */
	private ArrayList<CIMInstance> verifyEnumerateInstance(TestCaseResult aResult,
														   CIMObjectPath aPath,
														   CIMObjectPath aResultClass,
														   OperationsUtils aUtils) throws WBEMException
	{
		TestCaseStep step = new TestCaseStep();
		aResult.addStep(step);
		TestResult stepResult = TestResult.PASS;

		ArrayList<CIMInstance> instances = null;
		
		step.setAction(MessageFormat.format(mResourceBundleHandle.getString("ACTION_PERFORM_ENUMERATEINSTANCES"), 
											aResultClass.getObjectName().trim()));
		
		String result;
		
		// The keyless result class path serves as the target of the enumeration.
		instances = aUtils.performEnumerateInstances(step,
													 aResultClass,
													 null,
													 mClass,
													 EXPECTED_EXCEPTION);
		
		stepResult = step.getResult();

		// PASS_OPTIONAL is kept and logged at PASS level; step.getResponse() must be read here,
		// before setResponse below replaces the utility's own response text.
		if (stepResult == TestResult.PASS_OPTIONAL)
		{
		    result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_NOT_APPLICABLE"),
		                                  aResultClass.getObjectName(),
										  step.getResponse());
		}
		else if (stepResult == TestResult.FAIL)
		{
		    result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_FAIL"),
		    							  aResultClass.getObjectName().trim(),
										  TestCaseLibs.arrayToString(instances));			
		}
		else
		{
		    result = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_PASS"),
		    							  aResultClass.getObjectName().trim(),
										  TestCaseLibs.arrayToString(instances));						
		}

		step.setResponse(result);
		step.setResult(stepResult);

		if (stepResult == TestResult.FAIL)
		{
			mLog.log(LogLevel.FAIL, result);
			aResult.setResult(TestResult.FAIL);
		}
		else
		{
			mLog.log(LogLevel.PASS, result);			
		}
		
		return instances;
	}	
}
