/*
 * Holds a test case's name, description and steps; steps keep the order in which addStep appends
 * them.
 */
package com.ws.wave.testcase;

import java.util.ArrayList;

public class TestCaseResult extends Result
{
    private String mName;
    private String mDescription;
    private ArrayList<TestCaseStep> mSteps = new ArrayList<TestCaseStep>();
    
    public TestCaseResult()
    {
    }
    
    /**
     * Both values are required: if either is null, construction fails before any field is set.
     */
    public TestCaseResult(String name, String description)
    {
        this();
        
        if ( null != name && null != description )
        {
            this.mName = name;
            this.mDescription = description;
        }
        else
        {
            throw new IllegalArgumentException("Name or Description can not be null");
        }
    }
    
    public void addStep(TestCaseStep testcaseStep)
    {
        mSteps.add(testcaseStep);
    }
    
    public String getDescription()
    {
        return mDescription;
    }
    
    public String getName()
    {
        return mName;
    }
    
    public TestCaseStep[] getSteps()
    {
        // Copies into a new array, so altering its slots leaves the stored steps unchanged.
        return mSteps.toArray(new TestCaseStep[mSteps.size()]);
    }
}
