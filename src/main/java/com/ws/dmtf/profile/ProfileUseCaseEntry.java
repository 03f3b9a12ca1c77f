package com.ws.dmtf.profile;

/**
 * A use case of a profile; its ID names the use-case test case that checks it.
 */
public class ProfileUseCaseEntry extends ProfileElementEntry {

	private static final long serialVersionUID = -8541935707651563478L;

	private final String mName;

	private final String mID;

	private final String mDescription;

	/**
	 * Creates a use case entry.
	 * 
	 * @param name
	 *            the use case name
	 * @param id
	 *            the ID of its test case, may be null
	 * @param description
	 *            the description, may be null
	 */
	public ProfileUseCaseEntry(String name, String id, String description) {
		mName = name;
		mID = id;
		mDescription = description;
	}

	/**
	 * Returns the description, or null.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * Returns the ID of the test case for this use case, or null.
	 * 
	 * @return the ID
	 */
	public String getID() {
		return mID;
	}

	/**
	 * Returns the use case name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return mName;
	}
}
