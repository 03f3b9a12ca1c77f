/*
 * Holds user-supplied filter query strings together with a source namespace and optional extra
 * settings, all stored by reference and null until their setters run.
 */
package com.ws.wbemworkshop.wbemindication.model;

public class SupplyFilterQueryData {

	private MoreOptionsData mOptionsData;
	private String[] mQueries;
	private String mSourceNamespace;

	public MoreOptionsData getOptionsData() {
		return mOptionsData;
	}

	public String[] getQueries() {
		return mQueries;
	}

	public String getSourceNamespace() {
		return mSourceNamespace;
	}

	public void setOptionsData(MoreOptionsData optionsData) {
		mOptionsData = optionsData;
	}

	public void setQueries(String[] queries) {
		mQueries = queries;
	}

	public void setSourceNamespace(String sourceNamespace) {
		mSourceNamespace = sourceNamespace;
	}

}
