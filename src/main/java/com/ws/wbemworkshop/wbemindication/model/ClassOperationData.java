/*
 * Holds the class-level indication choices: the selected operation names, the source namespace and
 * optional extra settings, all stored by reference through plain getters and setters.
 */
package com.ws.wbemworkshop.wbemindication.model;

public class ClassOperationData {

	private String[] mOperations;
	private MoreOptionsData mOptionsData;
	private String mSourcename;

	public String[] getOperations() {
		return mOperations;
	}

	public MoreOptionsData getOptionsData() {
		return mOptionsData;
	}

	public String getSourcename() {
		return mSourcename;
	}

	/**
	 * Stores the caller's array reference as given, so later changes to that array show through
	 * here.
	 */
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
