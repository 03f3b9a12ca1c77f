package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;

/**
 * GetInstance is called with a property list that names one property twice. The returned instance
 * must hold each property only once.
 */
public class GetInstanceTestCase_004 extends OperationSourceInstanceTestCase
{
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.GetInstanceTestCase_004";
    
    /**
     *  Create a new instance of this test case.
     */
    public GetInstanceTestCase_004()
    {
        super(BUNDLE);
    }
        
    /**
     *  This test needs to call CIMClient.GetInstance() using a random set of valid, but duplicate property names.
     *  The intent of this call is to test the functionality of WBEMClient.GetInstance(), given a duplicate
     *  set of property names in the input to test the properness of the GetInstance() operation.  
     *
     *  <ol>
     *   <li>Create a random set of property names from the instance's properties.</li>
     *   <li>Duplicate a single entry.</li>
     *   <li>Call CIMClient.GetInstance().</li>
     *   <li>Verify an instance is returned.</li>
     *   <li>Verify that the instance properties contains no duplicates.</li>
     *  </ol>
     *  @param result TestCaseResult that needs setting
     *  @param instance instance to test
     */
    protected void run(TestCaseResult result, CIMInstance instance)
    {
        ArrayList<String> randomProperties  =   new ArrayList<String>();
        
        // fetch random set of properties
        try
        {
            String[] propertyList      = null; // destination array
            
            // get the properties out of the instance...
            while (randomProperties.size() < 1)
            {
                randomProperties = TestCaseLibs.getRandomProperties(instance.getProperties());
            }
            
            // duplicate the first name...
            randomProperties.add(randomProperties.get(0));
            
            // convert from ArrayList<String> to a String[]
            propertyList = new String[randomProperties.size()];
            randomProperties.toArray(propertyList);
            
            // fetch the properties from the instances
            CIMObjectPath objectPath = instance.getObjectPath();
            CIMInstance newInstance = null;
            OperationsUtils utils  = new OperationsUtils(mHandle, mLog);
            newInstance = utils.stepVerifyGetInstance(result, objectPath, propertyList, mClass, NO_EXCEPTION);
            // A null instance has already been recorded as a failure. The duplicate check is
            // skipped.
            if (newInstance != null)
            {
                utils.stepVerifyNoDuplicateProperties(result, newInstance);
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
