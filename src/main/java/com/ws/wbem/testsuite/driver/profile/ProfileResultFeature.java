/*
 * Gathers the outcomes of one profile feature, where plain test case results and use case results
 * share one pair of passed and failed counters. The feature result starts as PASS, becomes FAIL at
 * the first added result that is not exactly PASS, and never returns to PASS.
 * ProfileResult.addFeature hands the finished object to the writer's feature report.
 */
package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestResult;

import java.util.ArrayList;

public class ProfileResultFeature extends ResultCriteria {
    private String mName;
    private String mID;
    private String mDescription;
    private final ArrayList<TestCaseResult> mResults;
    private final ArrayList<ProfileResultUseCase> mUCResults;
    private int mPassed;
    private int mFailed;

    private ProfileResultFeature() {
        super();
        mResults = new ArrayList<TestCaseResult>();
        mUCResults = new ArrayList<ProfileResultUseCase>();
        mPassed = 0;
        mFailed = 0;
        this.setResult(TestResult.PASS);
    }

    public ProfileResultFeature(String name, String description, String id, ProfileCriterion criteria) {
        this();
        mName = name;
        mDescription = description;
        mID = id;
        mCriteria = criteria;
    }

    public void addTestCaseResult(TestCaseResult result) {
        if (null != result) {
            // Only exactly PASS counts as passed, so PASS, PASS, PASS_WARNING gives two passed,
            // one failed and a FAIL feature.
            if (result.getResult() == TestResult.PASS) {
                mPassed ++;
            } else {
                mFailed ++;
                this.setResult(TestResult.FAIL);
            }

            mResults.add(result);
        }
    }

    public void addUseCaseResult(ProfileResultUseCase result) {
        // There is no null check here, so a null result throws NullPointerException.
        if (result.getResult() == TestResult.PASS) {
            mPassed ++;
        } else {
            mFailed ++;
            this.setResult(TestResult.FAIL);
        }

        mUCResults.add(result);
    }
    
    public String getDescription() {
    	return mDescription;
    }
    
    public String getName() {
        return mName;
    }
    
    public String getID() {
        return mID;
    }
    
    /**
     * Each call builds a new array, so changes to it leave the stored list untouched.
     */
    public TestCaseResult[] getResults() {
        return mResults.toArray(new TestCaseResult[mResults.size()]);
    }

    public ProfileResultUseCase[] getUseCaseResults() {
        return mUCResults.toArray(new ProfileResultUseCase[mUCResults.size()]);
    }

    public int getNumPassed() {
        return mPassed;
    }

    public int getNumFailed() {
        return mFailed;
    }
}
