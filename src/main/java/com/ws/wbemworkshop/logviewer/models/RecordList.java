/*
 * Wraps one list of records. The list is stored and returned as given and stays null until set.
 */
package com.ws.wbemworkshop.logviewer.models;

import java.util.List;

public class RecordList {

	private List<Record> mRecordList;

	public List<Record> getRecordList() {
		return mRecordList;
	}

	public void setRecordList(List<Record> listRecords) {
		mRecordList = listRecords;
	}
}
