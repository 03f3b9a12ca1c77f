package com.ws.wbem.testsuite.driver;

import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.utilities.cli.CLICommand;
import com.ws.wave.testcase.TestCase;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestResult;
import com.ws.wave.testcase.WAVEClient;
import com.ws.wbem.apps.common.WSICommandLine;
import com.ws.wbem.testsuite.common.ShutdownInterface;
import com.ws.wbem.testsuite.common.elements.TestCaseEntry;
import com.ws.wbem.testsuite.common.elements.TestCaseList;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.cim.CIMClass;
import javax.cim.CIMObjectPath;
import javax.security.auth.Subject;
import javax.wbem.WBEMException;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import javax.wbem.client.WBEMClient;
import javax.wbem.client.WBEMClientFactory;

/**
 * This class handles the execution of a particular test.
 * It determines the type of test that we are looking for.
 */
public class TestCaseExecution 
{
	/**
	 * The same logger name is used by TestCaseImpl and WAVELogging, so the handlers and levels set
	 * in initLog apply here too.
	 */
	private final Logger mLog = Logger.getLogger("com.ws.wbem.testsuite.driver.testdriver");
	/**
	 * The test case list is read once when this object is created; lookups by type and ID all use
	 * this snapshot.
	 */
	private final TestCaseList mList = WAVERunner.getTestCaseList();

	/**
	 * Main function used to run a test case from the command line
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// This routine parses the command line.
		WSICommandLine commandLine = new WSICommandLine("TestExec");		
		commandLine.setOptions(new String[] { "h", "p", "s", "u", "v", "wp" });
		commandLine.addCommand(new CLICommand("test", "test"));
		commandLine.addCommand(new CLICommand("object", "object"));
		commandLine.addCommand(new CLICommand("class", "class"));
		commandLine.parse(args);	        
		
		// The first raw argument, not a parsed option, is the object path used to connect.
		CIMObjectPath path = new CIMObjectPath(args[0]);
		Subject subject = null;
		
		//	Attempt to connect to the CIMOM instance.
		WBEMClient client = null;
		try
		{
		    // The "wp" option value is passed both to the client factory and to WAVEClient below.
		    client = WBEMClientFactory.getClient(
		    		commandLine.getOptionValue("wp"));
			
			//Setup the security subject to be used with the connection.
			subject = new Subject();
			// Credentials come from the "p" and "u" options and are bound to the connection by
			// initialize().
			subject.getPrivateCredentials().add(
					new PasswordCredential(commandLine.getOptionValue("p")));
			subject.getPrincipals().add(
					new UserPrincipal(commandLine.getOptionValue("u")));

			client.initialize(path, subject, null);
			
		}
		catch(WBEMException we)
		{
			// The exception leaves main, so no test runs when the connection fails.
			throw we;	        	
		}
		
		TestCaseExecution execution = new TestCaseExecution();
		
		//Get the CIM Class to perform the operations against.
		WAVEClient handle = new WAVEClient(client, commandLine.getOptionValue("wp"));
        CIMClass classToModify = handle.getClass(
        		new CIMObjectPath(commandLine.getCommandValue("class")), 
        		false, true, null);       

        
        // The test cases take the instance itself, so the object path is read from the agent.
        // The returned result is discarded; any outcome shows only in the log.
        execution.runTestCase(handle, commandLine.getCommandValue("test"),
        		handle.getInstance(new CIMObjectPath(commandLine.getCommandValue("object")), null, classToModify),
        		classToModify);
	}	
	
	/**
	 * This function is expecting a string that classifies the type of test found
	 * in the resource bundle.
	 * @param aString
	 * @return The enum equal to the passed in string or null.
	 */
	private TestCaseType getTypeFromString(String aString)
	{
		// Operation names map to OPERATION_* constants, and any other string must match a constant
		// name exactly. For example, "GetInstance" gives OPERATION_GI and "CLASS" gives CLASS.
		// "getInstance" makes valueOf throw IllegalArgumentException. The OPERATION_DC, EC, NC and
		// GC constants have no alias.
		TestCaseType result = null;

		//If our string passed is null then the result is null
		if (null == aString)
		{
			result = null;
		}
		else
		{
			//Check to see if we are looking for a operation use case
			if ("CreateInstance".equals(aString))
			{
				result = TestCaseType.OPERATION_CI;
			}
			else if ("DeleteInstance".equals(aString))
			{
				result = TestCaseType.OPERATION_DI;
			}
			else if ("GetInstance".equals(aString))
			{
				result = TestCaseType.OPERATION_GI;
			}
			else if ("ModifyInstance".equals(aString))
			{
				result = TestCaseType.OPERATION_MI;
			}
			else if ("EnumerateInstances".equals(aString))
			{
				result = TestCaseType.OPERATION_EI;
			}
			else if ("EnumerateInstanceNames".equals(aString))
			{
				result = TestCaseType.OPERATION_NI;
			}
			else if ("Associators".equals(aString))
			{
				result = TestCaseType.OPERATION_AS;
			}
			else if ("AssociatorNames".equals(aString))
			{
				result = TestCaseType.OPERATION_AN;
			}
			else if ("References".equals(aString))
			{
				result = TestCaseType.OPERATION_RS;
			}
			else if ("ReferenceNames".equals(aString))
			{
				result = TestCaseType.OPERATION_RN;
			}
			//Otherwise the string must be the name of the enum constant.
			else
			{
				result = TestCaseType.valueOf(aString);
			}
		}
		
		return result;
	}
	
	/**
	 * @param aClassName Class name for the test case
	 * @return The loaded test case, or null if it could not be loaded.
	 */
	private TestCase loadTestCase(String aClassName) {
		TestCase result = null;
		
		try {
			// The class needs a public no-argument constructor and must implement TestCase.
			// Catching Throwable also covers ClassCastException and errors thrown while the class
			// is initialized.
			result = (TestCase) Class.forName(aClassName).newInstance();
		}			
		catch (Throwable t) {
			mLog.log(Level.SEVERE, "ERR_LOADING_TEST_CASE: " + aClassName, t);
			result = null;
		}
		
		return result;
	}

	/**
	 * Iterating through all the test cases and executing them.
	 * @param aHandle The handle to the repository to be tested.
	 * @param aType The string used to describe which type 
	 *                of test case should be ran
	 * @param aTestObject Specific object to be used during the test cases.
	 * @param aCriteria Profile criteria that determines if a fail result is changed.
	 * @param aTargetClass Target CIM Class loaded from a CIMOM if it applies to the type of test case
	 * @param aParent The application that has called the test runner
	 * @return Each result from the test cases.
	 */
	public TestCaseResult[] runAllTestCases(WAVEClient aHandle, 
			String aType, Object aTestObject, ProfileCriterion aCriteria, 
			CIMClass aTargetClass, ShutdownInterface aParent) {
		
		//Convert the test type string to an enum type
		//
		TestCaseType typeToReference = null;
		try {
			typeToReference = getTypeFromString(aType);
		}
		catch (Throwable t) {
			// An unknown type string is logged, and the run continues with a null type.
			mLog.log(Level.WARNING, "No tests are registered for type: " + aType,
					t);		
		}
		return runAllTestCases(aHandle, typeToReference, aTestObject, aCriteria, aTargetClass, aParent);
	}

	/**
	 * Iterating through all the test cases and executing them.
	 * @param aHandle The handle to the repository to be tested
	 * @param aType The type of test case to be ran.
	 * @param aTestObject Specific object to be used during the test cases.
	 * @param aCriteria Profile criteria that determines if a fail result is changed.
	 * @param aTargetClass Target CIM Class loaded from a CIMOM if it applies to the type of test case
	 * @param aParent The application that has called the test runner
	 * @return Each result from the test cases.
	 */
	public TestCaseResult[] runAllTestCases(WAVEClient aHandle, 
					TestCaseType aType,	Object aTestObject, ProfileCriterion aCriteria, 
					CIMClass aTargetClass, ShutdownInterface aParent) {
		
		TestCaseEntry[] tests = null;
		ArrayList<TestCaseResult> list = new ArrayList<TestCaseResult>();
		
		//Get the list of tests to be run.
		tests = mList.getTestCasesByType(aType);
		// A null list of tests yields an empty result array, not null.
		if (tests != null) {
			//Continue to the next test until a shutdown is requested.
			for (TestCaseEntry test : tests) {
				//Answers the question if the test has been asked to stop
				//executing.
				if (aParent.isShuttingDown()) {
					// Shutdown is checked before each test. Tests already run keep their results,
					// and skipped tests get no entry.
					break;
				}
				else {
					//Execute a test case where we are given the file name
					//and parameters to use during the test
					TestCaseResult testResult = runTestCase(aHandle, test.getFileName(),
							aTestObject, aTargetClass);
					
					//Setting the profile criteria
					//If the test passed then we don't need to test for the profile
					if ((testResult.getResult() != TestResult.PASS) &&
							(!aCriteria.equals(ProfileCriterion.MANDATORY))) {
						testResult.setResult(TestResult.PASS_OPTIONAL);
					}
					//Updating our list of test case results.
					list.add(testResult);
				}
			}
		}
							
		// The results are in the same order as the tests were run.
		return list.toArray(new TestCaseResult[list.size()]);
	}

	/**
	 * Run a single test case.
	 * @param aHandle The handle to the repository to be tested
	 * @param aFile The file that describes the test case.
	 * @param aTestObject Specific object to be used during the test cases.
	 * @param aTargetClass Target CIM Class loaded from a CIMOM if it applies to the type of test case
	 * @return The result of the test case.
	 */
	public TestCaseResult runTestCase(WAVEClient aHandle, String aFile, 
			Object aTestObject, CIMClass aTargetClass) {	
		TestCaseResult result = null;
		TestCase aTestCase = null;
		
		//Lets load the test case that we are going to run.
		aTestCase = loadTestCase(aFile);
		
		// A load failure still produces a result object, so this path never returns null.
		if (null == aTestCase)
		{
			mLog.log(Level.SEVERE, "Test Case could not be loaded. See log for details");
			result = new TestCaseResult();
			//Apparently the test case could not be loaded for some reason
			//so we write an error to the log and set our result to Severe Error. 
			result.severeError("Test Case could not be loaded. See log for details");
		}
		else
		{
			try
			{
				//Initialize and run the test case's
				aTestCase.initialize(aHandle);
				result = aTestCase.run(aTestObject, aTargetClass);        
			}
			catch (Throwable t)
			{
				mLog.log(Level.SEVERE, "Test Case threw an exception. See log for details", t);
				result = new TestCaseResult();
				result.severeError("Test Case threw an exception. See log for details");
				// A failed test case is not cleaned up.
				return result;
			}
			
			try
			{
				// cleanup() runs only after initialize() and run() both succeed. An exception from
				// cleanup is logged, and the result from run() is kept.
				aTestCase.cleanup();
			}
			catch (Throwable t)
			{
				mLog.log(Level.WARNING, "Test Case cleanup() threw an exception.", t);
			}
		}			

		return result;
	}

	/**
	 * Allows other test cases to be run by looking up the test case for one test.
	 * @param aRefHandle Reference back to the test case.
	 * @param aID The id look up the use case to be ran.
	 * @param aTestObject Any object to be used as parameters during the use case.
	 * @return The result of the use case.
	 */
	public TestCaseResult runUseCase(WAVEClient aRefHandle, String aID, Object aTestObject) {
		// Returns null when no entry has this ID. Use cases always run with a null target class.
		TestCaseEntry use = null;
		TestCaseResult result = null;
		
		use = mList.getTestCaseByID(aID);

		if (null != use) {
			//Run the use case		
			result = runTestCase(aRefHandle, use.getFileName(), aTestObject, null);
		}

		return result;
	}

}
