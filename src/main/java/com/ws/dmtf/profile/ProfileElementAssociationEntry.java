package com.ws.dmtf.profile;

import java.util.ArrayList;

/**
 * An association a profile requires from an element class: the association and result classes,
 * the roles, and name patterns the source and result instances must (not) match.
 */
public class ProfileElementAssociationEntry extends ProfileElementEntry {

	private static final long serialVersionUID = 3779618429497520516L;

	private final String mAssociationClassName;

	private final String mResultClassName;

	private final String mRole;

	private final String mResultRole;

	private final ArrayList<NamePattern> mSourceIncludeProperties = new ArrayList<NamePattern>();

	private final ArrayList<NamePattern> mSourceExcludeProperties = new ArrayList<NamePattern>();

	private final ArrayList<NamePattern> mResultIncludeProperties = new ArrayList<NamePattern>();

	private final ArrayList<NamePattern> mResultExcludeProperties = new ArrayList<NamePattern>();

	/**
	 * Creates an association entry.
	 * 
	 * @param associationClassName
	 *            the association class (or its tag in the profile)
	 * @param resultClassName
	 *            the result class (or its tag in the profile)
	 * @param role
	 *            the role of the source instance
	 * @param resultRole
	 *            the role of the result instance
	 */
	public ProfileElementAssociationEntry(String associationClassName, String resultClassName, String role,
			String resultRole) {
		mAssociationClassName = associationClassName;
		mResultClassName = resultClassName;
		mRole = role;
		mResultRole = resultRole;
	}

	/**
	 * Returns the association class name.
	 * 
	 * @return the association class name
	 */
	public String getAssociationClassName() {
		return mAssociationClassName;
	}

	/**
	 * Returns the result class name.
	 * 
	 * @return the result class name
	 */
	public String getResultClassName() {
		return mResultClassName;
	}

	/**
	 * Returns the property patterns a result instance must match; never null.
	 * 
	 * @return the live list of patterns
	 */
	public ArrayList<NamePattern> getResultIncludeProperties() {
		return mResultIncludeProperties;
	}

	/**
	 * Returns the property patterns a result instance must not match; never null.
	 * 
	 * @return the live list of patterns
	 */
	public ArrayList<NamePattern> getResultExcludeProperties() {
		return mResultExcludeProperties;
	}

	/**
	 * Returns the role of the result instance.
	 * 
	 * @return the result role
	 */
	public String getResultRole() {
		return mResultRole;
	}

	/**
	 * Returns the role of the source instance.
	 * 
	 * @return the role
	 */
	public String getRole() {
		return mRole;
	}

	/**
	 * Returns the property patterns the source instance must match; never null.
	 * 
	 * @return the live list of patterns
	 */
	public ArrayList<NamePattern> getSourceIncludeProperties() {
		return mSourceIncludeProperties;
	}

	/**
	 * Returns the property patterns the source instance must not match; never null.
	 * 
	 * @return the live list of patterns
	 */
	public ArrayList<NamePattern> getSourceExcludeProperties() {
		return mSourceExcludeProperties;
	}
}
