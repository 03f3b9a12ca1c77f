package com.ws.dmtf.profile;

/**
 * The publication status of a profile specification.
 */
public enum SpecificationStatus {

	FINAL("Final"),
	PRELIMINARY("Preliminary"),
	WORK_IN_PROGRESS("Work in Progress");

	private final String mName;

	private SpecificationStatus(String name) {
		mName = name;
	}

	/**
	 * Returns the status as written in a specification, e.g. "Final".
	 * 
	 * @return the status text
	 */
	@Override
	public String toString() {
		return mName;
	}
}
