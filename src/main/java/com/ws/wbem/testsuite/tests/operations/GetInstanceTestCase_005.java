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

/**
 * GetInstance is called with valid property names plus one that does not exist. The call must
 * succeed, and the unknown name must not appear as a property.
 */
public class GetInstanceTestCase_005 extends OperationSourceInstanceTestCase
{
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.GetInstanceTestCase_005";
    
    private final String INVALID_PROPNAME = "INVAL1D_PROP";
    
    /** Creates a new instance of GetInstanceTestCase_005 */
    public GetInstanceTestCase_005()
    {
        super(BUNDLE);
    }
    
    /**
     *  This test needs the client to call CIMClient.GetInstance() using a random set of valid properties,
     *  one of which is an invalid property.
     *  The intent of this call is to test the functionality of CIMClient.GetInstance(), given a set of property names in the
     *  properties variable, one of which is invalid.
     *  With the WS-Management protocol the test only logs that it does not apply.
     *
     *  <ol>
     *   <li>Create a random set of property names from the instance.</li>
     *   <li>Add an invalid propertyName to that list.</li>
     *   <li>Call CIMClient.GetInstance().</li>
     *   <li>Verify an instance is returned.</li>
     *   <li>Verify that the fake property added is not contained in the instance.</li>
     *  </ol>
     *  @param result TestCaseResult that needs setting
     *  @param instance instance to test
     */
    protected void run(TestCaseResult result, CIMInstance instance)
    {
        // Created before the try so the catch block can mark it. If an exception happens before it
        // is added to result, only the overall result shows the failure.
        TestCaseStep step                       = new TestCaseStep();
        
        try
        {
            // This is an exact, case-sensitive match. On WS-Management only an informational PASS
            // step is added, and the overall result is left untouched.
            if(mHandle.getProtocol().equals("WS-Management"))
            {
                TestCaseStep info = new TestCaseStep();
                result.addStep(info);    
                info.setResponse(MessageFormat.format(mResourceBundleHandle.getString("INFO_INVALID_PROP_WITH_WSMANAGEMENT_PROTOCOL"), mHandle.getProtocol()));
                info.setResult(TestResult.PASS);
            }
            else
            {
               
                
               ArrayList<String> randomProperties      =   new ArrayList<String>();
                
               // get the properties out of the instance...
               while (randomProperties.size() < 1)
               {
                   randomProperties = TestCaseLibs.getRandomProperties(instance.getProperties());
               }
              
                // add an invalid propname
                randomProperties.add(INVALID_PROPNAME);
                
                String[] propertyList; // will hold the name list.
                
                CIMObjectPath  objectPath      = instance.getObjectPath();
                CIMInstance    newInstance     = null;
                
                OperationsUtils utils          = new OperationsUtils(mHandle, mLog);
                
                // convert from ArrayList<String> to a String[]
                propertyList = new String[randomProperties.size()];
                randomProperties.toArray(propertyList);
            
                
                result.addStep(step);
                
                TestResult stepResult = TestResult.PASS;
                String      logMSG    = null;

                // get the instance...
                step.setAction(mResourceBundleHandle.getString("ACTION_GET_INSTANCE_VERIFY_INVALID_PROPERTY"));
                // The call must still succeed. If the step does not pass, verification is skipped
                // and the step fails below.
                newInstance = utils.performGetInstance(step, objectPath, propertyList, mClass, NO_EXCEPTION);
                stepResult = step.getResult();

                if(stepResult == TestResult.PASS)
                {
                    if (newInstance == null)
                    {          
                        stepResult = TestResult.FAIL;
                        logMSG = mResourceBundleHandle.getString("RESULT_GET_INSTANCE_FAIL_NULL_INSTANCE");       
                    }
                    else
                    {
                        // the invalid property must not be returned
                        if (newInstance.getProperty(INVALID_PROPNAME) != null)
                        {        
                            stepResult = TestResult.FAIL;
                            logMSG = mResourceBundleHandle.getString("RESULT_GET_INSTANCE_VERIFY_INVALID_PROPERTY_FAIL");       
                        }
                        else
                        {
                            // should have passed step already...
                            logMSG = mResourceBundleHandle.getString("RESULT_GET_INSTANCE_VERIFY_INVALID_PROPERTY_PASS"); 
                        }
                    }
                }
                else
                {
                    stepResult = TestResult.FAIL;
                    logMSG = mResourceBundleHandle.getString("RESULT_GET_INSTANCE_SKIP_VERIFY");  
                }

                // The verdict message is appended to the step response.
                StringBuilder responseSb = new StringBuilder(step.getResponse());
                responseSb.append("\n");
                responseSb.append(logMSG);
                step.setResponse(responseSb.toString());
                step.setResult(stepResult);

                if (stepResult == TestResult.FAIL)
                {
                    mLog.log(LogLevel.FAIL, logMSG);
                    result.setResult(TestResult.FAIL);
                }
                else
                {
                    mLog.log(LogLevel.PASS, logMSG);
                    // This sets PASS on the shared result even if an earlier step had lowered it.
                    result.setResult(TestResult.PASS);
                }
            }
         }
        catch (Throwable ex)
        {
            step.setResult(TestResult.FAIL);       
            result.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE,ex.toString());
            step.setResponse(ex.toString());
        }        
    }
    
}
