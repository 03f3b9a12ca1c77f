package com.ws.wbem.testsuite.tests.operations;

import com.ws.wave.logging.LogLevel;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestCaseStep;
import com.ws.wave.testcase.TestResult;
import com.ws.wbem.testsuite.tests.TestCaseLibs;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.WBEMException;

/**
 * Negative test: enumerating instances under a namespace that cannot exist must be rejected by the
 * server. The step passes only when that rejection is seen.
 */
public class EnumerateInstancesTestCase_011 extends OperationSourceInstanceClassTestCase
{
    private static final String BUNDLE = "com.ws.wbem.testsuite.tests.operations.EnumerateInstancesTestCase_011";
    /**
     * A null property list asks the server for all properties, not none.
     */
    private final String[] PROPERTY_LIST = null;
    private final int EXPECTED_EXCEPTION = WBEMException.CIM_ERR_INVALID_NAMESPACE;
    private final String WSMAN_EXPECTED_EXCEPTION1 = ":DestinationUnreachable";
    private final String WSMAN_EXPECTED_EXCEPTION2 = "HTTP response code: 400";
    
    public EnumerateInstancesTestCase_011()
    {
        super(BUNDLE);
    }
    /**
     *  This test case attempts to call WBEMClient.EnumerateInstances() using an invalid namespace.
     *  
     *  <ol>
     *   <li>Set the fake namespace</li>
     *   <li>Verify that CIM_EXCEPTION with code CIM_ERR_INVALID_NAMESPACE is thrown.</li>
     *  </ol>
     *  @param result TestCaseResult that needs setting
     *  @param instance instance to test
     *  @param cc the return class of the instance
     */
    protected void run(TestCaseResult result, CIMInstance instance, CIMClass cc)
    {
        CIMObjectPath  invalidPath     = null;
        ArrayList      instances       = null;
        CIMObjectPath  objectPath      = instance.getObjectPath();
        OperationsUtils utils          = new OperationsUtils(mHandle, mLog);
        TestCaseStep   step            = new TestCaseStep();
        result.addStep(step);
        TestResult stepResult = TestResult.PASS;
         String actionMSG = "CIM_ERR_INVALID_NAMESPACE";  
        String logMSG = null;
        boolean isWSMan = false;
        
        
        try
        {
            // The protocol name is compared ignoring case. WS-Management reports the bad namespace
            // as a fault text or an HTTP error rather than a CIM status, so the expected result
            // shown in the action text changes.
            if("WS-Management".equalsIgnoreCase(mHandle.getProtocol()))
            {
                isWSMan = true;
                actionMSG = ":DestinationUnreachable or HTTP response code: 400";
             }
    
            // format the action message....
            String actionStr = mResourceBundleHandle.getString("ACTION_VERIFY_INVALID_NAMESPACE_EXCEPTION");
            String[] actionArgs = {actionMSG};
            actionStr = MessageFormat.format(actionStr, actionArgs);
            step.setAction(actionStr);
            
            // Set the namespace into an invalid one
            invalidPath = new CIMObjectPath(null, null, null, "XX_MYINVALIDNAMESPACE_XX", objectPath.getObjectName(), null);
            
            // now, try to enumerate the instances with the invalid path. 
            // Verify an exception is thrown...
            instances = utils.performEnumerateInstances(step, invalidPath, PROPERTY_LIST, cc, EXPECTED_EXCEPTION);
            
            stepResult = step.getResult();
            String response = null;
            // If instances came back, the response lists them. Otherwise the step's own recorded
            // response is used.
            if ((null != instances) && !instances.isEmpty())
            {
                // build a string representing the ArrayList of instances named.
                response = TestCaseLibs.arrayToString(instances);
                
            }
            else
            {
                response = step.getResponse().trim();
            }
            // WS-Management reports the error through these messages instead
            if(isWSMan && (response.toString().contains(WSMAN_EXPECTED_EXCEPTION1) || response.toString().contains(WSMAN_EXPECTED_EXCEPTION2)))
            {
               stepResult = TestResult.PASS; 
            }
            
            if (stepResult == TestResult.PASS)
            {
                // format the action message....
                String[] resultArgs = {actionMSG, response};
                logMSG = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_INVALID_NAMESPACE_EXCEPTION_PASS"), resultArgs);
                mLog.log(LogLevel.PASS, logMSG);
            }
            else
            {
                // format the action message....
                String[] resultArgs = {actionMSG, response};
                logMSG = MessageFormat.format(mResourceBundleHandle.getString("RESULT_VERIFY_INVALID_NAMESPACE_EXCEPTION_FAIL"), resultArgs);
                mLog.log(LogLevel.FAIL, logMSG);
                // The overall result is only ever lowered here. The PASS branch leaves an earlier
                // failure in place.
                result.setResult(TestResult.FAIL);
            }

            
            
            utils.setTestResultLog(result, step, stepResult, logMSG);
         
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
