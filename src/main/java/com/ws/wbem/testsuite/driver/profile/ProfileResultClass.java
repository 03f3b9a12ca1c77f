package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.wave.testcase.TestResult;

import java.util.ArrayList;

/**
 * The counts are sums of each instance's own totals. The status starts as PASS and only an
 * instance whose status is FAIL moves it to FAIL.
 */
class ProfileResultClass extends ResultCriteria {
	private String mClassName;
	private ArrayList<ProfileResultInstance> mInstance;
	private int mTotalTests;	// Keeps track of the total tests ran	
	private int mPassedTests;	// Keeps track of the number of tests that passed	
	private int mFailedTests;	// Keeps track of the number of tests that failed	  

	private ProfileResultClass() {
		super();
		mTotalTests  = 0;
		mPassedTests = 0;
		mFailedTests = 0;
		mInstance = new ArrayList<ProfileResultInstance>();
		setResult(TestResult.PASS);
	}

	protected ProfileResultClass(String className, ProfileCriterion criteria) {
		this();
		mClassName = className;
		mCriteria = criteria;
	}

	protected void addInstance(ProfileResultInstance instance) {
		mInstance.add(instance);
		// The instance must not be null, because it is dereferenced here before updateResultTotal
		// checks for null.
		if (instance.getResult() == TestResult.FAIL) {
			setResult(TestResult.FAIL);
		}
		updateResultTotal(instance);
	}

	/**
	 * Returns the live list, so changes made by callers alter this class's instances.
	 */
	protected ArrayList<ProfileResultInstance> getInstances() {
		return mInstance;
	}

	protected String getName() {
		return mClassName;
	}
	/**
	 * This updates all information for the class.
	 * @param result The test result
	 */
	private void updateResultTotal(ProfileResultInstance result){
		if(null != result){
			mTotalTests+=result.getTotalNumberOfTests();
			mPassedTests+=result.getTotalNumberOfPassedTests();
			mFailedTests+=result.getTotalNumberOfFailedTests();
			
		}
	}
	 public int getTotalNumberOfTests() {
	        return mTotalTests;
	   }
	 public int getTotalNumberOfPassedTests() {
	        return mPassedTests;
	   }
	 public int getTotalNumberOfFailedTests() {
	        return mFailedTests;
	   }
}
