package com.ws.dmtf;

/**
 * The publication status of a specification, as the change request editor lists them.
 */
public enum SpecificationStatus {
	DRAFT_STANDARD("DRAFT STANDARD"),
	STANDARD("STANDARD"),
	WORK_IN_PROGRESS("Work In Progress");

	private final String mName;

	private SpecificationStatus(String name) {
		mName = name;
	}

	/**
	 * Returns the status as displayed, e.g. "Work In Progress".
	 */
	@Override
	public String toString() {
		return mName;
	}
}
