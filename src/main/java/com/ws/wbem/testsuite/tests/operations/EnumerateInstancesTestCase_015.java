/*
 * Checks that each instance returned by enumerating the source instance's class matches what
 * GetInstance returns for the same path. The run method enumerates through OperationsUtils, then
 * re-fetches every enumerated instance whose class name equals the source path's and compares
 * property counts and then each property by name. Both helper calls record their outcome on the
 * one shared step, so step.getResult() is read right after each call to steer the flow. The last
 * failure message found is kept in logMSG and written, with the overall verdict, to the step and
 * the test case result.
 */
package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;

public class EnumerateInstancesTestCase_015 extends OperationSourceInstanceClassTestCase
{
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.EnumerateInstancesTestCase_015";
    /**
     * The same null list is passed to both the enumerate and the get calls, so both requests ask
     * for the same property selection.
     */
    private final String[] PROPERTY_LIST = null;
    /**
     * Both helper calls are run expecting the operation to succeed rather than raise an error.
     */
    private final int EXPECTED_EXCEPTION = NO_EXCEPTION;
    public EnumerateInstancesTestCase_015()
    {
        super(BUNDLE);
    }
    
    /**
     *  Using WBEMClient.EnumerateInstances(), for each instance, do a WBEMClient.GetInstance()
     *  and verify all properties match.
     *
     *  <ol>
     *   <li>Get the list of instances from the server using EnumerateInstances()</li>
     *   <li>Get the instances individually using WBEMClient.GetInstance()</li>
     *   <li>Verify that all properties are the same.</li>
     *  </ol>
     *  @param result TestCaseResult that needs setting
     *  @param instance instance to test
     *  @param cc the return class of the instance
     */
    protected void run(TestCaseResult result, CIMInstance instance, CIMClass cc)
    {
        CIMObjectPath   objectPath      = instance.getObjectPath();
        OperationsUtils utils           = new OperationsUtils(mHandle, mLog);
        TestResult enumerateInstancesResult    = TestResult.PASS;
        // Stays PASS when no enumerated instance has the source's class name, so that case ends
        // with the pass message.
        TestResult getInstanceResult    = TestResult.PASS;
        TestCaseStep step               = new TestCaseStep();
        result.addStep(step);
        String logMSG                   = null;

        try
        {
           
            String actionStr          = mResourceBundleHandle.getString("ACTION_ENUMERATE_INSTANCES_VERIFY_INSTANCE_PROPERTIES");
            mLog.info("ACTION : "+ actionStr);
            
            // Enumerate the instances
            ArrayList instances       = utils.performEnumerateInstances(step,objectPath,PROPERTY_LIST,cc,EXPECTED_EXCEPTION);           
            // Only a PASS here leads to the comparison; any other outcome skips it but is still
            // carried into the final verdict.
            enumerateInstancesResult  = step.getResult();
            
            if(enumerateInstancesResult == TestResult.PASS)
            {     
              if(!instances.isEmpty())
              {
                 mLog.info(mResourceBundleHandle.getString("VERIFY_INSTANCE_PROPERTIES"));
                // Loop through the list of instances returned.  Each one of the same class
                // is fetched again and compared; a property count mismatch ends the loop
                String objectName = objectPath.getObjectName();               
                
                Iterator<CIMInstance> iter = instances.iterator();
                while (iter.hasNext())
                {
                    CIMInstance current = iter.next();
                    // Instances whose class name differs from the source path's are skipped and
                    // never re-fetched.
                    if (current.getObjectPath().getObjectName().equals(objectName))
                    {
                        // Get the instance again using GetInstance
                        CIMInstance actualInstance = utils.performGetInstance(step, current.getObjectPath(), PROPERTY_LIST, cc, EXPECTED_EXCEPTION);
                        // This is overwritten on every matching instance, so the check after the
                        // loop sees only the last GetInstance outcome.
                        getInstanceResult = step.getResult();
                        if (getInstanceResult == TestResult.PASS)
                        {
                            int enumeratedPropertyCount = current.getPropertyCount();
                            int actualPropertyCount = actualInstance.getPropertyCount();
                            // The per-property loop walks only the enumerated side, so the counts
                            // must match first; otherwise extra properties from GetInstance would
                            // go unnoticed.
                            if (enumeratedPropertyCount == actualPropertyCount)
                            {
                                CIMProperty[] enumeratedProperties = current.getProperties();
                                for (CIMProperty enumeratedProperty : enumeratedProperties)
                                {
                                    // Now verify that the properties match
                                    String enumeratedPropertyName = enumeratedProperty.getName();
                                    CIMProperty actualProperty = actualInstance.getProperty(enumeratedPropertyName);
                                    // A mismatch does not stop the loop. Later mismatches
                                    // overwrite logMSG, so the message reported is the last one
                                    // found.
                                    if (actualProperty == null)
                                    {
                        
                                        enumerateInstancesResult = TestResult.FAIL;
                                        logMSG = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_VERIFY_INSTANCE_PROPERTY_FOUND_FAIL");
                                    }
                                    else if (!enumeratedProperty.equals(actualProperty))
                                    {
                                        enumerateInstancesResult = TestResult.FAIL;
                                        logMSG = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_VERIFY_INSTANCE_PROPERTY_IDENTICAL_FAIL");
                                    }
                                }
                            }
                            else
                            {
                                StringBuilder sb = new StringBuilder();
                                sb.append("From EnumerateInstance :\n" + current + "\n\n" );
                                sb.append("From GetInstance :\n" + actualInstance +"\n\n");
                                sb.append("Expected number of properties : " + enumeratedPropertyCount + " but was " + actualPropertyCount);

                                enumerateInstancesResult = TestResult.FAIL;
                                String[] args = new String[1];
                                args[0] = sb.toString();
                                logMSG = MessageFormat.format(mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_VERIFY_INSTANCE_PROPERTIES_COUNT_FAIL"), args);
                                // Leaves the whole while loop, so no further instances are checked
                                // after a count mismatch.
                                break;
                            }
                        }
                        else if (getInstanceResult == TestResult.FAIL)
                        {
                            // A GetInstance failure does not end the loop. The step response from
                            // that call becomes the message unless a later failure replaces it.
                            enumerateInstancesResult = TestResult.FAIL;
                            logMSG = step.getResponse();
                        }
                    
                    }
                }
                // If the last GetInstance reported PASS_OPTIONAL, the not-applicable message
                // replaces any earlier failure message. The verdict in enumerateInstancesResult is
                // left as it is.
                if (getInstanceResult == TestResult.PASS_OPTIONAL)
                {
                    logMSG = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_VERIFY_GET_INSTANCE_NOT_APPLICABLE");
                }
                else if (enumerateInstancesResult == TestResult.PASS)
                {
                    logMSG = mResourceBundleHandle.getString("RESULT_GETINSTANCES_VERIFY_INSTANCE_PROPERTIES_PASS");
                }
              }
              else
              {
                  logMSG = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_EMPTY");
              }
            }
            else
            { 
              logMSG = mResourceBundleHandle.getString("RESULT_ENUMERATE_INSTANCES_SKIP_VERIFY");
            }
            StringBuilder responseSb = new StringBuilder(step.getResponse());
            responseSb.append("\n");
            
            // The step response is replaced by the verdict message, so the responses recorded by
            // the helper calls are no longer kept on the step.
            step.setResponse(logMSG);
            step.setResult(enumerateInstancesResult);
            // Any outcome other than FAIL, PASS_OPTIONAL included, is logged as a pass and sets
            // the test case result to PASS. For example, an enumeration that returns PASS_OPTIONAL
            // skips verification and ends here as PASS.
            if (enumerateInstancesResult == TestResult.FAIL)
            {
                mLog.log(LogLevel.FAIL, logMSG);
                result.setResult(TestResult.FAIL);
            }
            else
            {
                mLog.log(LogLevel.PASS, logMSG);
                result.setResult(TestResult.PASS);
            }
            
        } 
        catch (Throwable ex)
        {
            // Any exception raised during the enumerate, get or compare steps fails both the step
            // and the test case, and the exception text becomes the step response.
            step.setResult(TestResult.FAIL);
            result.setResult(TestResult.FAIL);
            mLog.log(Level.SEVERE, ex.toString());
            step.setResponse(ex.toString());
        }
    }
    
    
}
