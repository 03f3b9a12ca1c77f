/*
 * Specification identifier extended with a point of reference into it: a version match string, a
 * section and a line number, each stored as given and possibly null. It can be built from an
 * existing SpecificationID by copying all eight of its fields, or from the full set of values.
 * Equality, hashing and toString use only inherited fields, so two references that differ only in
 * section or line number are equal.
 */
package com.ws.dmtf;

import java.io.Serializable;
import java.util.Objects;

public class SpecificationReference extends SpecificationID implements Serializable {

	private static final long serialVersionUID = -2683956073053906899L;
	private final static String SPACE = " ";

	/**
	 * mVersionMatch - The version match of the specification.
	 */
	private final String mVersionMatch;

	/**
	 * mSection - The section for that specification.
	 */
	private final String mSection;

	/**
	 * mLineNumber - The lineNumber for that specification.
	 */
	private final String mLineNumber;

	public SpecificationReference(SpecificationID specMatch, String version, String section, String lineNumber) {
		// Reads the parent's protected fields directly and passes them back through the validating
		// constructor, so specMatch must be non-null. Here version is the match string, not the
		// release version.
		super(specMatch.mSpecificationID, specMatch.mName, specMatch.mOrganization, specMatch.mVersion, specMatch.mLanguage, specMatch.mDate, specMatch.mURL, specMatch.mStatus);
		this.mVersionMatch = version;
		this.mSection = section;
		this.mLineNumber = lineNumber;
	}

	/**
	 * releaseVersion becomes getVersion(), while version becomes the value returned by
	 * getVersionMatch().
	 */
	public SpecificationReference(String specificationID, String name, String organization, String releaseVersion, String language, String date, String url, SpecificationStatus status, String version, String section,
			String lineNumber) {
		super(specificationID, name, organization, releaseVersion, language, date, url, status);
		this.mVersionMatch = version;
		this.mSection = section;
		this.mLineNumber = lineNumber;
	}

	public boolean equals(Object o) {
		// Only another SpecificationReference can be equal, and the fields compared are the same
		// five as in SpecificationID.equals.
		if (o instanceof SpecificationReference) {
			SpecificationReference sID = (SpecificationReference) o;
			if (sID.getName().equals(getName()) && sID.getOrganization().equals(getOrganization()) && sID.getVersion().equals(getVersion()) && ((sID.getStatus() == null && getStatus() == null) || (sID.getStatus() != null && sID.getStatus().equals(getStatus()))) && ((sID.getURL() == null && getURL() == null) || (sID.getURL() != null && sID.getURL().equals(getURL())))) {
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
		// Hashes only name, organization and version. Equal references must share all three, so
		// the hash stays consistent with equals.
		return Objects.hash(getName(), getOrganization(), getVersion());
	}

	public String getLineNumber() {
		return this.mLineNumber;
	}

	public String getSectionNumber() {
		return this.mSection;
	}
	
	public String getVersionMatch() {
		return this.mVersionMatch;
	}

	/**
	 * Create a string representation of the specification id
	 */
	public String toString() {
		// Prints the release version, not the version match. For example, the output is "ORG Base
		// 1.0".
		StringBuilder buffer = new StringBuilder();
		buffer.append(getOrganization());
		buffer.append(SPACE);
		buffer.append(getName());
		buffer.append(SPACE);
		buffer.append(getVersion());
		return buffer.toString();
	}
}
