package com.ws.wbem.testsuite.tests.operations;

import com.ws.utilities.Resources;
import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCase;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.driver.TestCaseImpl;

import java.text.MessageFormat;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;

/**
 * Base for test cases whose source is a CIMInstance. The class is passed straight to the subclass
 * method and is not kept in a field.
 */
public abstract class OperationSourceInstanceClassTestCase extends TestCaseImpl implements TestCase
{
    /**
     * Same bundle name as OperationSourceInstanceTestCase, so both read the same message keys.
     */
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.OperationSourceInstanceTestCase";

    protected String       name;
    protected String       STEP            = "Step:";

    protected final int    NO_EXCEPTION    = 0;

    /**
     * Create a test case and initialize it.
     */
    public OperationSourceInstanceClassTestCase(String handle)
    {
        super(handle);

        // Assign some default values
        name      = getID() + ":";
    }

    /**
     * Run the test case. The <code>run</code> method is called by
     * the WAVE testing framework in order to run the testcase.
     *
     * <p>The source object must be a CIMInstance with an object path;
     * the testcase is then run by calling the method
     * <code>run(TestCaseResult, CIMInstance, CIMClass)</code>, which
     * must be implemented by all subclasses.
     *
     *
     * @param source an object of class CIMInstance
     * @return an object of class TestCaseResult containing the result
     * from the execution of the testcase.
     */
    public TestCaseResult run(Object source, CIMClass mClass)
    {
        TestCaseResult result     = null;

        try
        {
            Resources res = new Resources(BUNDLE);
            // Reloaded on every run, replacing the "Step:" default with the bundle text.
            STEP = res.loadString("STEP") + ":";

            result = new TestCaseResult(getID(), getDescription());
            result.start();
            // Starts as PASS; only the checks below or the subclass lower it.
            result.setResult(TestResult.PASS);

            if (source instanceof CIMInstance)
            {
                // A null object path fails the case without calling the subclass.
                if (((CIMInstance)source).getObjectPath() == null)
                {
                    String msg = res.loadString("SEVERE_NULL_OBJECTPATH");
                    result.severeError(msg);
                    mLog.log(Level.SEVERE, name + msg);
                    result.setResult(TestResult.FAIL);
                }
                else
                {
                    CIMInstance instance = (CIMInstance)source;
                    
                    mLog.info(name + MessageFormat.format(res.loadString("INFO_INSTANCE_OBJECTPATH"), new Object []{((CIMInstance)source).getObjectPath()}));
                    
                    // Log test case instance data.
                    
                    TestCaseStep tcs = new TestCaseStep();
                    // The test-data step always passes; it only records the instance and its path.
                    tcs.setResult(TestResult.PASS);
                    
                    String msg = res.loadString("ACTION_TEST_DATA");
                    tcs.setAction(msg);
                    mLog.info(name + STEP + msg);
                    
                    msg = MessageFormat.format(res.loadString("RESULT_TEST_DATA"), new Object []{instance, instance.getObjectPath()});
                    tcs.setResponse(msg);
                    
                    mLog.log(LogLevel.PASS, name + msg);
                    result.addStep(tcs);
                    
                    // Called last so the subclass's steps follow the test-data step.
                    run(result, (CIMInstance)source, mClass);
                }
            }
            else
            {
                String msg = res.loadString("SEVERE_INVALID_SOURCE_OBJECT");
                result.severeError(msg);
                mLog.log(Level.SEVERE, name + msg);
                result.setResult(TestResult.FAIL);
            }
        }
        catch (Throwable e)
        {
            // result is still null when the failure happened before or while it was constructed; a
            // placeholder id keeps the return value non-null.
            if (result == null)
                result = new TestCaseResult("OperationTestCase", "OperationTestCase");

            result.severeError(e.toString());
            result.setResult(TestResult.FAIL);

            // A failure while logging is swallowed so the error result is still returned.
            try
            {
                if (null != mLog)
                {
                    mLog.log(Level.SEVERE, name + "A severe error occured", e);
                }
            }
            catch (Throwable e2) {}
        }

        // Reached on both the normal and the exception path, so stop() runs once per call.
        if( null != result)
            result.stop();

        // always return result.
        return result;
    }

    /**
     * This method is called by <code>run(Object, CIMClass)</code> in order to
     * execute the test case. It must be implemented by all test cases
     * which extends this class.
     *
     * @param result a TestCaseResult object.
     */
    protected abstract void run(TestCaseResult result, CIMInstance instance, CIMClass mClass);
}
