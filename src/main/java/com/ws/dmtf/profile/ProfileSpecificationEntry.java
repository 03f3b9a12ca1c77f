package com.ws.dmtf.profile;

/**
 * A profile another profile references, with the criterion of the reference.
 */
public class ProfileSpecificationEntry extends SpecificationReference {

	private static final long serialVersionUID = -3326316001405745367L;

	/**
	 * Creates a referenced profile.
	 * 
	 * @param name
	 *            the profile name
	 * @param org
	 *            the organization
	 * @param orgID
	 *            the organization ID
	 * @param version
	 *            the version
	 * @param status
	 *            the status, may be null
	 * @param criterion
	 *            the criterion, may be null
	 */
	public ProfileSpecificationEntry(String name, String org, int orgID, String version,
			SpecificationStatus status, ProfileCriterion criterion) {
		super(name, org, orgID, version, null, null, null, status, criterion);
	}

	/**
	 * Returns whether the referenced profile is mandatory, optional or conditional, or null.
	 * 
	 * @return the criterion
	 */
	public ProfileCriterion getCriterion() {
		return getCriteria();
	}
}
