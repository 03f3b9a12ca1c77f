package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;

import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;

/**
 * GetInstance with an empty property list must still return the instance, carrying only the
 * properties that list allows.
 */
public class GetInstanceTestCase_002 extends OperationSourceInstanceTestCase
{
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.GetInstanceTestCase_002";
    /**
     * Unlike null, which requests every property, an empty array requests none.
     */
    private final String[] PROPERTY_LIST = new String[0]; // Used for empty property list
    
    /**
     *  Create a new instance of this testcase.
     */
    public GetInstanceTestCase_002()
    {
        super(BUNDLE);
    }
    
    /**
     *  This test case attempts to call WBEMClient.GetInstance() using a CIMOM verified good CIMObjectPath.
     *  It does this with an empty property list.
     *  <ol>
     *   <li>Set the PropertyList to be an empty list.
     *      <ol>
     *       <li>Use the instance's object path to call WBEMClient.GetInstance(). </li>
     *       <li>Verify that an instance is returned.</li>
     *       <li>Verify the returned properties against the empty property list.</li>
     *      </ol>
     *   </li>
     *  </ol>
     *  @param result TestCaseResult that needs setting
     *  @param instance instance to test
     */
    protected void run(TestCaseResult result, CIMInstance instance)
    {
        CIMObjectPath objectPath = instance.getObjectPath();
        OperationsUtils utils  = new OperationsUtils(mHandle, mLog);
        
        try
        {
            
            CIMInstance newInstance = null;
            // now, use the object path to try a Get Instance with an empty list
            newInstance = utils.stepVerifyGetInstance(result, objectPath, PROPERTY_LIST, mClass, NO_EXCEPTION);
            // A null instance has already been recorded as a failure by stepVerifyGetInstance.
            // Checking its properties would only throw.
            if (newInstance != null)
            { // guard against a null instance
                utils.stepVerifyPropertyList(result, newInstance, PROPERTY_LIST);
            }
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
