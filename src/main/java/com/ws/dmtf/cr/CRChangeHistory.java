/*
 * Holds one change-history entry of a CR as date, version and description strings, set once by the
 * constructor and read through getters.
 */
package com.ws.dmtf.cr;

/**
 * Change History
 */
public class CRChangeHistory {
	
	private String mDate;
	private String mVersion;
	private String mDescription;
	
	public CRChangeHistory(String pDate, String pVersion, String pDescription)
	{
		mDate = pDate;
		mVersion = pVersion;
		mDescription = pDescription;
	}
	
	public String getDate()
	{ return mDate; }
	
	public String getVersion()
	{ return mVersion; }
	
	public String getDescription()
	{ return mDescription; }
}
