/*
 * Immutable record of one discussion point on a CR: who submitted it, their organization, the
 * version, the comment, and the resolution with its own comment.
 */
package com.ws.dmtf.cr;

public class CRDiscussionPoint {

	private final String mSubmitter;
	private final String mOrganization;
	private final String mVersion;
	private final String mComment;
	private final CRResolutionEnum mResolution;
	private final String mResolutionComment;

	
	/**
	 * Stores each argument exactly as given with no null checks, so any getter returns null if the
	 * caller passed null.
	 */
	public CRDiscussionPoint(String pSubmitter, String pOrganization, String pVersion, String pComment, CRResolutionEnum pResoultion, String pResolutionComment)
	{
		mSubmitter = pSubmitter;
		mOrganization = pOrganization;
		mVersion = pVersion;
		mComment = pComment;
		mResolution = pResoultion;
		mResolutionComment = pResolutionComment;
	}
	
	public CRResolutionEnum getResolution() {
		return mResolution;
	}

	public String getSubmitter() {
		return mSubmitter;
	}

	public String getOrganization() {
		return mOrganization;
	}

	public String getVersion() {
		return mVersion;
	}

	public String getComment() {
		return mComment;
	}

	public String getResolutionComment() {
		return mResolutionComment;
	}
}
