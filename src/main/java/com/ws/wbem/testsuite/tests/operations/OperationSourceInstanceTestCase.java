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
 * Base for test cases whose source is a CIMInstance; keeps the given class in mClass for
 * subclasses.
 */
public abstract class OperationSourceInstanceTestCase extends TestCaseImpl implements TestCase
{
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.OperationSourceInstanceTestCase";

    protected String       name;
    protected String       step            = "Step:";

    /**
     * Overwritten at the start of every run(Object, CIMClass) call; holds whatever the caller
     * passed, null included.
     */
    protected CIMClass     mClass          = null; // instance enum in a class to be used.

    /**
     * Passed as the expected-exception value when no exception is expected.
     */
    protected final int    NO_EXCEPTION    = 0;


    /**
     * Create a test case and initialize it.
     */
    public OperationSourceInstanceTestCase(String handle)
    {
        super(handle);

        // Assign some default values
        name      = getID() + ":";
    }

    /**
     * Run the test case. The <code>run</code> method is called by
     * the WAVE testing framework in order to run the testcase.
     *
     * <p>The given class is stored in <code>mClass</code>. The source
     * object must be a CIMInstance with an object path; the testcase is
     * then run by calling the method
     * <code>run(TestCaseResult, CIMInstance)</code>, which
     * must be implemented by all subclasses.
     *
     *
     * @param source an object of class CIMInstance
     * @return an object of class TestCaseResult containing the result
     * from the execution of the testcase.
     */
    public TestCaseResult run(Object source, CIMClass mClass)
    {
        TestCaseResult    result  = null;

        // mClass is assigned first, so it holds this call's class even when bundle loading then
        // fails.
        try
        {
            // assign the passed class to the field
            this.mClass = mClass;

            Resources res = new Resources(BUNDLE);
            // Reloaded on every run, replacing the "Step:" default with the bundle text.
            this.step = res.loadString("STEP") + ":";

            result = new TestCaseResult(getID(), getDescription());
            result.start();
            // Starts as PASS; the checks below or the subclass may lower it.
            result.setResult(TestResult.PASS);

            if (source instanceof CIMInstance)
            {
                // A null object path fails the case before the subclass runs.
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
                    // This step only logs the instance and its path, so it is always PASS.
                    tcs.setResult(TestResult.PASS);

                    String msg = res.loadString("ACTION_TEST_DATA");
                    tcs.setAction(msg);
                    mLog.info(name + this.step + msg);

                    msg = MessageFormat.format(res.loadString("RESULT_TEST_DATA"), new Object []{instance, instance.getObjectPath()});
                    tcs.setResponse(msg);

                    mLog.log(LogLevel.PASS, name + msg);
                    result.addStep(tcs);

                    // Runs after the test-data step is added, so the subclass's steps come after
                    // it.
                    run(result, (CIMInstance)source);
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
            // A failure before or during construction leaves result null; the placeholder keeps
            // the return value non-null.
            if (result == null)
                result = new TestCaseResult("OperationTestCase", "OperationTestCase");

            result.severeError(e.toString());
            result.setResult(TestResult.FAIL);

            // Errors while logging are ignored so the failure result is still returned.
            try
            {
                if (null != mLog)
                {
                    mLog.log(Level.SEVERE, name + "A severe error occured", e);
                }
            }
            catch (Throwable e2) {}
        }

        // stop() runs on both the normal and the exception path.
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
    protected abstract void run(TestCaseResult result, CIMInstance instance);
}
