/*
 * Holds one use case's ID, criterion, overall result and per-instance results, all given at
 * construction. ProfileResult.addUseCase counts it as passed only when its result is PASS,
 * PASS_OPTIONAL, PASS_SHOULD or PASS_WARNING.
 */
package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.wave.testcase.TestResult;

import java.util.ArrayList;

/**
 * Test results for a Use Case of an Implemented Feature Profile
 */
class ProfileResultUseCase extends ResultCriteria {
	
	private String mID;
	private ArrayList<ProfileResultInstanceTestCase> mTestResults;
	
	
    protected ProfileResultUseCase(String id, ProfileCriterion criteria, TestResult result,
    		ArrayList<ProfileResultInstanceTestCase> testResults) {
        mID = id;
        mCriteria =criteria;
        mTestResults=testResults;
        this.setResult(result);
    }

    String getID() {
        return mID;
    }

    /**
     * Returns the list passed to the constructor, not a copy.
     */
    ArrayList<ProfileResultInstanceTestCase> getResults() {
        return mTestResults;
    }


}
