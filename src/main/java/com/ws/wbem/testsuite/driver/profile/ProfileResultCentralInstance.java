/*
 * Holds the data for one profile's central instance check: the test case result, the central and
 * scoping class names, the methodology and the CIM instances found.
 * ProfileResult.setCentralInstanceResult passes this object on to the writer's summary report.
 */
package com.ws.wbem.testsuite.driver.profile;

import com.ws.wave.testcase.Result;
import com.ws.wave.testcase.TestCaseResult;

import javax.cim.CIMInstance;

public class ProfileResultCentralInstance extends Result{

	private TestCaseResult mCentralInstanceResult;
	private String mCentralClass;
	private String mScopingClass;
	private String mMethodology;
	private CIMInstance [] mCentralInstances;
	
	
	public TestCaseResult getCentralInstanceResult() {
		return mCentralInstanceResult;
	}
	
	public void setCentralInstanceResult(TestCaseResult centralInstanceResult){
		mCentralInstanceResult = centralInstanceResult;
	}
	
	public String getCentralClass(){
		return mCentralClass;
	}
	
	public void setCentralClass(String centralClass){
		mCentralClass = centralClass;
	}
	
	public String getScopingClass(){
		return mScopingClass;
	}

	public void setScopingClass(String scopingClass){
		mScopingClass = scopingClass;
	}
	
	public String getMMethodology(){
		return mMethodology;
	}

	public void setMethodology(String methodology){
		mMethodology = methodology;
	}
	
	/**
	 * Returns the stored array itself, so changes the caller makes show through here; it stays
	 * null until setCentralInstances is called.
	 */
	public CIMInstance [] getCentralInstances(){
		return mCentralInstances;
	}

	public void setCentralInstances(CIMInstance [] centralInstances){
		mCentralInstances = centralInstances;
	}
}
