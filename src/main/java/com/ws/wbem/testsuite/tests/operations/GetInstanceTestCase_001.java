package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;

import java.util.logging.Level;

import javax.cim.CIMInstance;

/**
 * Fetches a known good instance again and checks the returned object path against the one passed
 * in.
 */
public class GetInstanceTestCase_001 extends OperationSourceInstanceTestCase
{
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.GetInstanceTestCase_001";
    /**
     * A null property list asks for all properties.
     */
    private final String[] PROPERTY_LIST = null;
    
    /**
     *  Create a new instance of this testcase.
     */
    public GetInstanceTestCase_001()
    {
        super(BUNDLE);
    }
    
    /**
     *  This test case attempts to call WBEMClient.GetInstance() using a CIMOM verified good CIMObjectPath.
     *  
     *  <ol>
     *   <li>Get the instance using WBEMClient.GetInstance().</li>
     *   <li>Verify that the object path of the returned instance matches that passed in.</li>
     *   <li>Verify that the object path values of the returned instance are valid.</li>
     *  </ol>
     *  @param result TestCaseResult that needs setting
     *  @param instance instance to test
     */
    protected void run(TestCaseResult result, CIMInstance instance)
    {
        OperationsUtils utils  = new OperationsUtils(mHandle, mLog);
        
        try
        {        
            // Each stepVerify call records its own step on result. The later two depend on
            // newInstance, so the order matters.
            CIMInstance newInstance = utils.stepVerifyGetInstance(result, instance.getObjectPath(), PROPERTY_LIST, mClass, NO_EXCEPTION);
            utils.stepVerifyInstanceObjectPath(result, instance.getObjectPath(), newInstance);
            utils.stepVerifyValidInstanceObjectPathValues(result, newInstance);
        }
        catch (Throwable ex)
        {
            // Log the Exceptions
            TestCaseStep step = new TestCaseStep();
            step.setResponse(ex.toString());
            result.addStep(step);
            step.setResult(TestResult.FAIL);        
            result.setResult(TestResult.FAIL);       
            mLog.log(Level.SEVERE,ex.toString());
        }
    }
}
