package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.dmtf.profile.ShortSpecificationReference;
import com.ws.dmtf.profile.SpecificationReference;
import com.ws.wave.testcase.Result;
import com.ws.wave.testcase.TestResult;

import java.util.HashMap;

/**
 * Rolls up the test totals for one profile and streams each added result straight to a
 * ProfileResultWriter. The overall result starts as PASS and can only move to FAIL.
 */
class ProfileResult extends Result {

	private SpecificationReference mProfile;
	private ProfileResultWriter mWriter;
	private int mTotalTests;	// Keeps track of the total tests ran	
	private int mPassedTests;	// Keeps track of the number of tests that passed	
	private int mFailedTests;	// Keeps track of the number of tests that failed	

    /**
     *  Keep track of all of the classes that have been registered
     */
    private final HashMap<String, Integer> mRegisteredClasses;

	private ProfileResult() {
		super();
		mTotalTests = 0;
		mPassedTests = 0;
		mFailedTests = 0;
		mRegisteredClasses = new HashMap<String, Integer>();
		this.setResult(TestResult.PASS);
	}

	@Override
	public void severeError(String error) {
		super.severeError(error);
        this.mWriter.writeSevereError(error);
        this.stop();
    }

	protected ProfileResult(String resultsDirectoryLocation, SpecificationReference profile) {
		this();
		mProfile = profile;
		mWriter = new ProfileResultWriter(resultsDirectoryLocation, profile);
	}

	@Override
	public void stop(){
		// The summary receives the totals as they stand at this moment.
		super.stop();
		mWriter.close(this.getStartTimeString(), this.getEndTimeString(), this.getElapsedTimeString(),
				mTotalTests, mPassedTests, mFailedTests);
	}

	protected void addFeature(ProfileResultFeature result) {
		if (null == result) {
			throw new IllegalArgumentException();
		}
		mWriter.writeFeatureResult(result);
	}
	/**
     * This adds a record to the class report and the class result table. 
     * @param classNo The class name. The number of instances written for it is tracked per name.
     * @param instance ProfileResultInstance that will be added 
     */
	protected void addInstance(String classNo, ProfileCriterion criteria,ProfileResultInstance instance) {
        // The map holds how many instances have already been written under this name. The first
        // instance gets number 0, the next 1, and so on. A name that was never registered also
        // starts at 0.
        Integer tmpClassNo = this.mRegisteredClasses.get(classNo);
        
        if(null == tmpClassNo) {
            tmpClassNo = 0;
        }
        
        // This is written before the null check, so a null instance still gets a row and uses up a
        // number.
        mWriter.writeInstanceResult(classNo, tmpClassNo.toString(), criteria, instance);
		
        //Updates the running totals
        if (null != instance) {
            this.mTotalTests += instance.getTotalNumberOfTests();
            this.mPassedTests += instance.getTotalNumberOfPassedTests();
            this.mFailedTests += instance.getTotalNumberOfFailedTests();
            // Only a positive failed count moves the profile to FAIL. Passed and total counts
            // never do.
            if (instance.getTotalNumberOfFailedTests() > 0) {
                this.setResult(TestResult.FAIL);
            }
        }
        
        tmpClassNo = tmpClassNo + 1;

        this.mRegisteredClasses.put(classNo, tmpClassNo);
	}

	protected void addUseCase(ProfileResultUseCase result) {
		if (null == result){
			throw new IllegalArgumentException();
		}

		mWriter.writeUseCaseResult(result);
		mTotalTests++;
		// PASS and its three variants count as passed. Every other value, including null, counts
		// as failed.
		if(TestResult.PASS != result.getResult() && TestResult.PASS_OPTIONAL != result.getResult() && TestResult.PASS_SHOULD != result.getResult() && TestResult.PASS_WARNING != result.getResult() ){
			mFailedTests++;     
			this.setResult(TestResult.FAIL);
        }else{
			mPassedTests++;
		}
	}
	
	protected int getFailedTests() {
    	return mFailedTests;
    }

    protected int getPassedTests() {
        return mPassedTests;
    }

    protected SpecificationReference getProfileInformation() {
        return mProfile;
    }

    protected int getTotalTests() {
        return mTotalTests;
    }

    protected void setCentralInstanceResult(ProfileResultCentralInstance centralInstanceResult) {
    	mWriter.writeCentralInstanceResult(centralInstanceResult);
    }

    /**
     * This registers a class.
     * @param className The name of the class
     * @param criteria The criteria of the class "Mandatory", "Optional", "Conditional"
     * @param profileRef The specification reference for that class.
     */
    protected void setReference(String className, ProfileCriterion criteria, ShortSpecificationReference profileRef) {
        // Only the first call for a name writes class info and starts the counter. Later calls,
        // including calls after addInstance has numbered the class, change nothing.
        if (null == this.mRegisteredClasses.get(className)) {
            this.mWriter.writeClassInfo(className, criteria, profileRef);
            this.mRegisteredClasses.put(className, new Integer(0));
        } 
    }
}
