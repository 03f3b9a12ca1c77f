package com.ws.dmtf.profile;

import java.io.Serializable;

/**
 * Names the feature an element belongs to, with an optional value the element must hold for the
 * feature.
 */
public class ProfileFeatureID implements Serializable {

	private static final long serialVersionUID = -4406939064337385838L;

	private final String mID;

	private final ProfileElementPropertyValue mValue;

	/**
	 * Creates a feature id.
	 * 
	 * @param id
	 *            the ID of the feature
	 * @param value
	 *            the value required for the feature, may be null
	 */
	public ProfileFeatureID(String id, ProfileElementPropertyValue value) {
		mID = id;
		mValue = value;
	}

	/**
	 * Returns the ID of the feature.
	 * 
	 * @return the ID
	 */
	public String getID() {
		return mID;
	}

	/**
	 * Returns the value required for the feature, or null.
	 * 
	 * @return the value
	 */
	public ProfileElementPropertyValue getValue() {
		return mValue;
	}
}
