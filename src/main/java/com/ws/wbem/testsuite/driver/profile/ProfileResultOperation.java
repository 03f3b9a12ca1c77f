package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestResult;

/**
 * Contains and summarizes test results for an operation on an instance.
 */
public class ProfileResultOperation extends ResultCriteria {

    private String mName;
    private TestCaseResult [] mResults;
    private int mTotalTests;
    private int mPassed;
    private int mFailed;

    /**
     * Leaves the status and counts at their defaults.
     */
    private ProfileResultOperation() {
        super();
    }

    public ProfileResultOperation(String name, ProfileCriterion criteria, TestCaseResult [] results) {
        this();
        mName = name;
        mCriteria = criteria;
        mResults = results;
        // With a null array all counts stay 0 and the status is never set to PASS.
        if(mResults!=null)
        {
        	this.setResult(TestResult.PASS);
     	   for(TestCaseResult result : mResults){
     		   this.mTotalTests++;
     		   // A null element counts as passed. For example, {PASS, null, FAIL} gives a total of
     		   // 3, 2 passed, 1 failed, and status FAIL.
     		   if(result != null && TestResult.FAIL == result.getResult() ){
     			   this.setResult(TestResult.FAIL);
     			   mFailed++;
     		   }else{
     			   mPassed++;
     		   }
     	   }
        }
        }

    /**
     * Gets the name of this instance operation test result set.
     * 
     * @return Operation name.
     */
    String getName() {
        return mName;
    }

    /**
     * Gets the number of failed tests in this result set.
     * 
     * @return number of failed tests.
     */
    int getNumFailed() {
        return mFailed;
    }

    /**
     * Gets the number of passed tests in this result set.
     * 
     * @return number of passed tests.
     */
    int getNumPassed() {
        return mPassed;
    }

    /**
     * Gets the number of tests executed for this result set.
     * 
     * @return number of tests.
     */
    int getNumTests() {
        return mTotalTests;
    }

    /**
     * Gets the array of TestCaseResults for this instance.
     * 
     * @return array of results
     */
    TestCaseResult[] getResults() {
        // Returns the array that was passed in, not a copy, and it may be null.
        return mResults;
    }
}
