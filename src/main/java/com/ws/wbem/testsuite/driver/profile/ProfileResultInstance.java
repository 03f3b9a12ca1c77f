package com.ws.wbem.testsuite.driver.profile;

import com.ws.wave.testcase.Result;
import com.ws.wave.testcase.TestCaseResult;
import com.ws.wave.testcase.TestResult;

import java.util.ArrayList;
import java.util.Arrays;

import javax.cim.CIMObjectPath;

/**
 * Contains and summarizes test results for an instance.
 * Also contains association test results for all related classes.
 */
public class ProfileResultInstance extends Result {

    private CIMObjectPath mInstancePath;
    private final ArrayList<ProfileResultOperation> mOperations;
    private final ArrayList<ProfileResultProperty> mProperties;
    private final ArrayList<ProfileResultAssociation> mAssociations;
    private final ArrayList<TestCaseResult> mInstanceTestResults;
    /**
     * The units are mixed: addOperation adds an operation's full test count, while every other add
     * counts one per result. For example, an operation with 3 results plus 2 properties gives a
     * total of 5.
     */
    private int mTotalTests;	// Keeps track of the total tests ran	
	private int mPassedTests;	// Keeps track of the number of tests that passed	
	private int mFailedTests;	// Keeps track of the number of tests that failed	 

    /**
     * No status is set here. Within this class only a failing association calls setResult.
     */
    ProfileResultInstance() {
        mTotalTests = 0;
        mPassedTests = 0;
        mFailedTests = 0;
        mProperties = new ArrayList<ProfileResultProperty>();
        mAssociations = new ArrayList<ProfileResultAssociation>();
        mOperations = new ArrayList<ProfileResultOperation>();
        mInstanceTestResults = new ArrayList<TestCaseResult>();
    }

    /**
     * Adds a summarized ProfileResult for an associated class.
     * 
     * @param result Association result to be added.
     */
    void addAssociationResult(ProfileResultAssociation result) {
        // The result is stored before it is dereferenced. A null result is therefore kept in the
        // list and then throws.
        mAssociations.add(result);
        updateResultTotal(result);
        // Failed properties, operations and instance tests raise mFailedTests but leave this
        // status untouched. ProfileResult still fails on that count.
        if (TestResult.FAIL == result.getResult()) {
            this.setResult(TestResult.FAIL);
        }
    }

    /**
     * Adds an array of summarized ProfileResults for associated classes.
     * 
     * @param results Array of association results
     */
    void addAssociationResults(ProfileResultAssociation[] results) {
        if (null != results) {
            for (ProfileResultAssociation result : results ) {
                this.addAssociationResult(result);
            }
        }
    }
    
    void addInstanceResult(TestCaseResult result) {
    	// A null result is stored but not counted.
    	mInstanceTestResults.add(result);
    	updateResultTotal(result);
    	
    }


    void addInstanceResults(TestCaseResult [] result){
         if (null != result) {
             for (TestCaseResult tempResult : result ) {
                 this.addInstanceResult(tempResult);
            }
        }
    }    

    /**
     * Adds a summarized ProfileResult for an operation on an instance.
     * 
     * @param result Result to be added to the list.
     */
    void addOperation(ProfileResultOperation result) {
        // The operation must be non-null. An operation built with a null result array adds 0 to
        // every count.
        mOperations.add(result);
        this.mTotalTests+=result.getNumTests();
        this.mPassedTests+=result.getNumPassed();
        this.mFailedTests+=result.getNumFailed();
    }

    /**
     * Adds a Property Instance test case result into this combined results.
     * 
     * @param result Result to be added to the list.
     */
    void addProperty(ProfileResultProperty result) {
        mProperties.add(result);
        updateResultTotal(result);
    }

    /**
     * Gets an array of test results for associated classes.
     * 
     * @return Array of association results.
     */
    ProfileResultAssociation[] getAssociationResults() {
        return mAssociations.toArray(new ProfileResultAssociation[mAssociations.size()]);
    }

    /**
     * Gets Instance Path.
     * 
     * @return the instance path.
     */
    CIMObjectPath getInstancePath() {
        return mInstancePath;
    }

    TestCaseResult [] getInstanceResults(){
    	return mInstanceTestResults.toArray(new TestCaseResult[mInstanceTestResults.size()]);
    }
    /**
     * Gets list of combined operation test results.
     * 
     * @return An array containing operation result data; never <code>null</code>.
     */
    ProfileResultOperation[] getOperationResults() {
        return mOperations.toArray(new ProfileResultOperation[mOperations.size()]);
    }

    /**
     * Gets a list of property test results, sorted by property name.
     * 
     * @return An array containing property result data; never <code>null</code>.
     */
    ProfileResultProperty[] getPropertyList() {
        // Sorts a fresh copy on each call, and the stored list keeps insertion order. A property
        // with a null name makes the sort throw.
        ProfileResultProperty [] toReturn = mProperties.toArray(new ProfileResultProperty[mProperties.size()]);
        Arrays.sort(toReturn);
        return toReturn;
    }

    /**
     * Returns the number of failed tests for this instance.
     */
    public int getTotalNumberOfFailedTests() {
        return mFailedTests;
    }

    /**
     * Returns the number of passed tests for this instance.
     */
    public int getTotalNumberOfPassedTests() {
        return mPassedTests;
    }

    public int getTotalNumberOfTests() {
        return mTotalTests;
    }

    /**
     * Sets Instance Path.
     * 
     * @param instancePath Instance Path of class being represented by this ProfileResult.
     */
    void setInstancePath(CIMObjectPath instancePath) {
        mInstancePath = instancePath;
    }

    @Override
    public String toString() {
        StringBuilder tempString = new StringBuilder();
      
        tempString.append("\n");
        tempString.append(mInstancePath);
        tempString.append("\n");
              
        for (ProfileResultProperty result : mProperties ) {
            tempString.append(result);
        }
              
        return tempString.toString();
      
    }

    /**
     * Counts a single result towards the totals; anything not FAIL counts as passed.
     * 
     * @param result The result to count; ignored if <code>null</code>.
     */
    private void updateResultTotal(Result result){
        if(null != result){
            this.mTotalTests++;
            // Each result adds exactly one test, however many checks it wraps.
            if(result.getResult() == TestResult.FAIL){
                mFailedTests++;
            }else{
                mPassedTests++;
            }
        }
    }
}
