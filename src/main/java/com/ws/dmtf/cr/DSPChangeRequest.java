/*
 * Holds the DSP details of a change request as plain mutable fields: six text values that start as
 * empty strings and four flags that start false. Each is read and written only through its own
 * getter and setter pair, with no checks, no shared state and no required call order.
 */
package com.ws.dmtf.cr;

/**
 * The DSP part of a change request: the committee, working group and document it concerns. The
 * text fields start empty, never null, as the writer writes each as an attribute.
 */
public class DSPChangeRequest {

	private String mSubCommittee = "";
	private String mWorkingGroup = "";
	private String mName = "";
	private String mOrganization = "";
	private String mPUGVersion = "";
	private String mDescription = "";
	/**
	 * The four flags stay false until their setters are called.
	 */
	private boolean mINCITS;
	private boolean mFasttrack;
	private boolean mTransfer;
	private boolean mWIP;

	public String getSubCommittee() {
		return mSubCommittee;
	}

	/**
	 * Each setter stores the argument as given, null included, so a text field is empty only until
	 * a setter replaces it.
	 */
	public void setSubCommittee(String subCommittee) {
		mSubCommittee = subCommittee;
	}

	public String getWorkingGroup() {
		return mWorkingGroup;
	}

	public void setWorkingGroup(String workingGroup) {
		mWorkingGroup = workingGroup;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getOrganization() {
		return mOrganization;
	}

	public void setOrganization(String organization) {
		mOrganization = organization;
	}

	public String getPUGVersion() {
		return mPUGVersion;
	}

	public void setPUGVersion(String version) {
		mPUGVersion = version;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public boolean isINCITS() {
		return mINCITS;
	}

	public void setINCITS(boolean incits) {
		mINCITS = incits;
	}

	public boolean isFasttrack() {
		return mFasttrack;
	}

	public void setFasttrack(boolean fasttrack) {
		mFasttrack = fasttrack;
	}

	public boolean isTransfer() {
		return mTransfer;
	}

	public void setTransfer(boolean transfer) {
		mTransfer = transfer;
	}

	public boolean isWIP() {
		return mWIP;
	}

	public void setWIP(boolean wip) {
		mWIP = wip;
	}
}
