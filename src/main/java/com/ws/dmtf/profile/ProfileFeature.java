package com.ws.dmtf.profile;

/**
 * A feature of a profile. Elements and use cases name the features they belong to by the
 * feature's ID.
 */
public class ProfileFeature extends ProfileElementEntry {

	private static final long serialVersionUID = 5034611296262151052L;

	private final String mID;

	private final String mName;

	private final String mDescription;

	/**
	 * Creates a feature.
	 * 
	 * @param id
	 *            the feature ID
	 * @param name
	 *            the feature name
	 * @param description
	 *            the description, may be null
	 */
	public ProfileFeature(String id, String name, String description) {
		mID = id;
		mName = name;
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
	 * Returns the feature ID.
	 * 
	 * @return the ID
	 */
	public String getID() {
		return mID;
	}

	/**
	 * Returns the feature name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return mName;
	}
}
