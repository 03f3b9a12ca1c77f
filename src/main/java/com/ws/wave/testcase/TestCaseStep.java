package com.ws.wave.testcase;

import com.ws.logging.RequestAndResponse;

import java.util.ArrayList;

/**
 * Every field stays null until its setter is called. A new step has no result.
 */
public class TestCaseStep
{
    private String mAction;
    private String mResponse;
    private String mWBEMOpRequest;
    private String mJAVARequest;
    private TestResult mResult;
    private ArrayList<RequestAndResponse> mXMLTrace;
    
    public TestCaseStep()
    {
        this(null);
    }
    
    public TestCaseStep(String action)
    {
        this.mAction = action;
    }
    
    /**
     * @return the action
     */
    public String getAction()
    {
        return mAction;
    }
    /**
     * @param action the action to set
     */
    public void setAction(String action)
    {
        this.mAction = action;
    }
    /**
     * @return the response
     */
    public String getResponse()
    {
        return mResponse;
    }
    /**
     * @param response the response to set
     */
    public void setResponse(String response)
    {
        this.mResponse = response;
    }
    /**
     * @return the wBEMOpRequest
     */
    public String getWBEMOpRequest()
    {
        return mWBEMOpRequest;
    }
    /**
     * @param opRequest the wBEMOpRequest to set
     */
    public void setWBEMOpRequest(String opRequest)
    {
        mWBEMOpRequest = opRequest;
    }
    
    /**
     * @return the jAVARequest
     */
    public String getJAVARequest()
    {
        return mJAVARequest;
    }

    /**
     * @param request the jAVARequest to set
     */
    public void setJAVARequest(String request)
    {
        mJAVARequest = request;
    }

    /**
     * @return the xMLTrace
     */
    public ArrayList<RequestAndResponse> getXMLTrace()
    {
        // Returns the stored list itself, so changes made through it show in this step.
        return mXMLTrace;
    }
    /**
     * @param theXMLTrace the xMLTrace to set
     */
    public void setXMLTrace(ArrayList<RequestAndResponse> theXMLTrace)
    {
        // The list is kept by reference, not copied.
        mXMLTrace = theXMLTrace;
    }

    /**
     * @return the result
     */
    public TestResult getResult()
    {
        return mResult;
    }
    
    /**
     * @param result the result to set
     */
    public void setResult(TestResult result)
    {
        this.mResult = result;
    }
}
