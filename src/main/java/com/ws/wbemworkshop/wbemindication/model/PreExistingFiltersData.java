/*
 * Holds a list of CIMInstance filter objects together with a source namespace and optional extra
 * settings. The list is stored and returned as the same reference, so a caller that modifies it
 * changes this object's state.
 */
package com.ws.wbemworkshop.wbemindication.model;

import java.util.ArrayList;

import javax.cim.CIMInstance;

public class PreExistingFiltersData {

	private ArrayList<CIMInstance> mFilterList;
	private MoreOptionsData mOptionsData;
	private String mSourceNamespace;

	public ArrayList<CIMInstance> getFilterList() {
		return mFilterList;
	}

	public MoreOptionsData getOptionsData() {
		return mOptionsData;
	}

	public String getSourceNamespace() {
		return mSourceNamespace;
	}

	public void setFilterList(ArrayList<CIMInstance> filterList) {
		mFilterList = filterList;
	}

	public void setOptionsData(MoreOptionsData optionsData) {
		mOptionsData = optionsData;
	}

	public void setSourceNamespace(String sourceNamespace) {
		mSourceNamespace = sourceNamespace;
	}

}
