package com.ws.dmtf.profile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What every element of a profile carries: its criterion, an optional condition, the deprecated
 * flag, the place in the specification that defines it and the features it belongs to.
 */
public abstract class ProfileElementEntry implements Serializable {

	private static final long serialVersionUID = -3962151532541227365L;

	private ProfileCriterion mCriterion;

	private ProfileElementCondition mCondition;

	private boolean mDeprecated;

	private ShortSpecificationReference mReference;

	private final ArrayList<ProfileFeatureID> mFeatureIDs = new ArrayList<ProfileFeatureID>();

	/**
	 * Creates an entry with no criterion, condition, reference or feature.
	 */
	protected ProfileElementEntry() {
	}

	/**
	 * Adds a feature this element belongs to.
	 * 
	 * @param featureID
	 *            the feature id
	 */
	public void addFeatureID(ProfileFeatureID featureID) {
		mFeatureIDs.add(featureID);
	}

	/**
	 * Returns the condition under which a conditional element is required, or null.
	 * 
	 * @return the condition
	 */
	public ProfileElementCondition getCondition() {
		return mCondition;
	}

	/**
	 * Returns whether the element is mandatory, optional or conditional.
	 * 
	 * @return the criterion
	 */
	public ProfileCriterion getCriterion() {
		return mCriterion;
	}

	/**
	 * Returns the features this element belongs to; never null.
	 * 
	 * @return the feature ids
	 */
	public ArrayList<ProfileFeatureID> getFeatureIDs() {
		return mFeatureIDs;
	}

	/**
	 * Returns where the specification defines this element, or null.
	 * 
	 * @return the reference
	 */
	public ShortSpecificationReference getReference() {
		return mReference;
	}

	/**
	 * Returns whether the criterion is CONDITIONAL.
	 * 
	 * @return whether the element is conditional
	 */
	public boolean isConditional() {
		return ProfileCriterion.CONDITIONAL == mCriterion;
	}

	/**
	 * Returns whether the element is deprecated.
	 * 
	 * @return whether the element is deprecated
	 */
	public boolean isDeprecated() {
		return mDeprecated;
	}

	/**
	 * Returns whether the criterion is MANDATORY.
	 * 
	 * @return whether the element is mandatory
	 */
	public boolean isManadatory() {
		return ProfileCriterion.MANDATORY == mCriterion;
	}

	/**
	 * Returns whether the criterion is OPTIONAL.
	 * 
	 * @return whether the element is optional
	 */
	public boolean isOptional() {
		return ProfileCriterion.OPTIONAL == mCriterion;
	}

	/**
	 * Sets the condition under which a conditional element is required.
	 * 
	 * @param condition
	 *            the condition
	 */
	public void setCondition(ProfileElementCondition condition) {
		mCondition = condition;
	}

	/**
	 * Sets whether the element is mandatory, optional or conditional.
	 * 
	 * @param criterion
	 *            the criterion
	 */
	public void setCriterion(ProfileCriterion criterion) {
		mCriterion = criterion;
	}

	/**
	 * Sets whether the element is deprecated.
	 * 
	 * @param deprecated
	 *            the deprecated flag
	 */
	public void setDeprecated(boolean deprecated) {
		mDeprecated = deprecated;
	}

	/**
	 * Sets where the specification defines this element.
	 * 
	 * @param reference
	 *            the reference
	 */
	public void setReference(ShortSpecificationReference reference) {
		mReference = reference;
	}
}
