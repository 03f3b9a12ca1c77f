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
 * GetInstance is called with a random, non-empty subset of the instance's own property names. The
 * returned properties must match that subset.
 */
public class GetInstanceTestCase_003 extends OperationSourceInstanceTestCase
{
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.GetInstanceTestCase_003";
    
    /**
     *  Create a new instance of this test case.
     */
    public GetInstanceTestCase_003()
    {
        super(BUNDLE);
    }
    
    /**
     *  This test needs to call CIMClient.GetInstance() using a random set of non-duplicate
     *  properties from the instance itself.
     *  The intent of this call is to verify that the proper instance is returned.
     *
     *  <ol>
     *   <li>Create a random set of property names from the instance's properties.</li>
     *   <li>Call CIMClient.GetInstance().</li>
     *   <li>Verify an instance is returned.</li>
     *   <li>Verify the returned properties against the property list.</li>
     *  </ol>
     *  @param result TestCaseResult that needs setting
     *  @param instance instance to test
     */
    protected void run(TestCaseResult result, CIMInstance instance)
    {
        CIMObjectPath     objectPath        =   instance.getObjectPath();
        ArrayList<String> randomProperties  =   new ArrayList<String>();
        
        // fetch a random set of properties.
        try
        {
            String[] propertyList = null; // destination array
            
            // get the properties out of the instance...
            while (randomProperties.size() < 1)
            {
                randomProperties = TestCaseLibs.getRandomProperties(instance.getProperties());
            }
            
            // convert from ArrayList<String> to a String[]
            propertyList = new String[randomProperties.size()];
            randomProperties.toArray(propertyList);
            
            // fetch the properties from the instances
            CIMInstance newInstance = null;
            OperationsUtils utils  = new OperationsUtils(mHandle, mLog);
            newInstance = utils.stepVerifyGetInstance(result, objectPath, propertyList, mClass, NO_EXCEPTION);
            // A null instance has already been recorded as a failure. The property check is
            // skipped.
            if (newInstance != null)
            {
                utils.stepVerifyPropertyList(result, newInstance, propertyList);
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
