package com.ws.wbem.testsuite.tests;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.driver.TestCaseImpl;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;

public abstract class UseCaseTestCase extends TestCaseImpl{
    /**
     * The name of the resource bundle containing the error 
     * messages.
     */
    private static final String BUNDLE =
        "com.ws.wbem.testsuite.tests.UseCaseTestCase";

    /**
     * Holds the name of the testSuite child class.
     */
    private final String mTestClassName;

    /**
     * The name of the test.
     */
    protected String name;

    /**
     * Holds text that is displayed at the beginning of each step.
     */
    protected String step = "Step:";

    /**
     * The constructor for the class.  The name of testSuiteName 
     * child class must be in included.
     *
     * @param strID contains the test case ID.
     * @param testClassName contains the name of the testSuite 
     * child class.
     */
    public UseCaseTestCase(String strID, String testClassName){
        super(strID);
        mTestClassName = testClassName;
        // Prefixes every log line of this test with its ID.
        name = getID() + ":";
    }
    
    /**
     * This method must be overridden by its children.  It 
     * contains code that is unique to each test case.
     *
     * @param location contains the TestCaseResult object
     * to store the results.
     * @param ci contains the instance used in the 
     * test.
     */
    protected abstract void performTest(TestCaseResult location,
    		CIMInstance ci);


    /**
     * Performs the test and returns the results.
     * 
     * @param obj an Object to be used in the test.
     */
    public TestCaseResult run(Object obj, CIMClass wc){

        TestCaseResult result = null;

        try {
            ResourceBundle rb = ResourceBundle.getBundle(BUNDLE);
            // The step label from the bundle replaces the default "Step:".
            this.step = rb.getString("STEP") + ":";

            result = new TestCaseResult(getID(), getDescription());
            // Starts at PASS so steps in performTest can only lower the result.
            result.setResult(TestResult.PASS);
            result.start();

            if(!(obj instanceof CIMInstance)){

                String text = rb.getString("SEVERE_INVALID_SOURCE_OBJECT");
                // Will set the test case level result to FAIL.
                result.severeError(text);
                mLog.log(Level.SEVERE, name + text);
                // Set explicitly after severeError, so the result is FAIL either way.
                result.setResult(TestResult.FAIL);
            } else if(((CIMInstance)obj).getObjectPath()==null){
                String text = rb.getString("SEVERE_NULL_OBJECTPATH");
                // Will set the test case level result to FAIL.
                result.severeError(text);
                mLog.log(Level.SEVERE, name + text);
                result.setResult(TestResult.FAIL);    			
            } else {
            	
            	CIMInstance ci = (CIMInstance)obj;
            	CIMObjectPath op = ci.getObjectPath();
                
            	// Log the object path
        		mLog.info(name + MessageFormat.format(rb
    	                .getString("INFO_INSTANCE_OBJECTPATH"), ((CIMInstance)obj).getObjectPath()));

        		// Record the test data for this test suite which will only be logged in the
        		// report.
        		TestCaseStep testDataStep = new TestCaseStep();
        		testDataStep.setResult(TestResult.PASS);
        		String action = rb.getString("ACTION_TEST_DATA");
        		testDataStep.setAction(action);
        		// Log the test data
        		mLog.info(name + step + action);
        		
        		String response = MessageFormat.format(rb.getString("RESULT_TEST_DATA"), ci, op);
        		testDataStep.setResponse(response);
        		mLog.log(LogLevel.PASS, name + response);
        		result.addStep(testDataStep);

                // Reached only with a CIMInstance whose object path is non-null.
                performTest(result, (CIMInstance)obj);
            }
        } catch(Throwable t){
            if(result == null){
                // A failure before the result was created, such as a missing bundle, still returns
                // a FAIL result named after the test class.
                result = new TestCaseResult(mTestClassName, mTestClassName);
            }
            result.severeError(t.toString());
            result.setResult(TestResult.FAIL);
            
            // Logging failures are swallowed so the FAIL result is still returned.
            try {
                if(mLog != null){
                    mLog.log(Level.SEVERE, name + "A severe error occured", t);
                }
                
            } catch(Throwable t2){
                
            }
        }
        if(null!= result){
            // stop runs on every path where a result exists, including failures.
            result.stop();
        }
        return result;
    }

    protected void setResult(TestCaseResult location, TestCaseStep step,
    		String response, TestResult result){
        // A PASS leaves the test case result unchanged; only FAIL, PASS_OPTIONAL and PASS_WARNING
        // affect it.
        step.setResult(result);
        step.setResponse(response);
        if(result == TestResult.FAIL){
            location.setResult(result);
            mLog.log(LogLevel.FAIL, response);
        } else {
            // A FAIL is never overwritten, but a later PASS_OPTIONAL does replace an earlier
            // PASS_WARNING.
            if((TestResult.FAIL != location.getResult())&&
                    (TestResult.PASS_OPTIONAL == result)){
                location.setResult(TestResult.PASS_OPTIONAL);
            } else if((TestResult.FAIL != location.getResult())&&
                    (TestResult.PASS_WARNING == result)){
                location.setResult(TestResult.PASS_WARNING);
            } 
            mLog.log(LogLevel.PASS, response);
        }
    }
}
