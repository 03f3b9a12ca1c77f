/*
 * Holds the instance-level indication choices: a class name, selected operation names, the source
 * namespace and optional extra settings. Every field starts null and is filled through its setter;
 * arrays and objects are kept by reference, not copied.
 */
package com.ws.wbemworkshop.wbemindication.model;

public class InstanceOperationData {

	private String mClassname;
	private String[] mOperations;
	private MoreOptionsData mOptionsData;
	private String mSourcename;

	public String getClassname() {
		return mClassname;
	}

	public String[] getOperations() {
		return mOperations;
	}

	public MoreOptionsData getOptionsData() {
		return mOptionsData;
	}

	public String getSourcename() {
		return mSourcename;
	}

	public void setClassname(String classname) {
		mClassname = classname;
	}

	public void setOperations(String[] operations) {
		mOperations = operations;
	}

	public void setOptionsData(MoreOptionsData optionsData) {
		mOptionsData = optionsData;
	}

	public void setSourcename(String sourcename) {
		mSourcename = sourcename;
	}

}
