/*
 * Immutable identifier for a published specification: an organization, name and version, plus an
 * optional ID, language, date, URL and status. Every constructor ends in the eight-argument one,
 * which rejects a missing name, organization or version and looks up the organization enumeration
 * from the organization string. Equality and hashing rest on name, organization, version, status
 * and URL, and toString joins organization, name and version with single spaces.
 */
package com.ws.dmtf;

import java.io.Serializable;
import java.util.Objects;

public class SpecificationID implements Serializable {

	private static final long serialVersionUID = -2683956073053906899L;
	private final static String SPACE = " ";

	/**
	 * mName - Name of the specification.
	 */
	protected final String mName;

	/**
	 * mOrganization - Organization producing the specification.
	 */
	protected final String mOrganization;

	/**
	 * OrganizationID - Organization enumeration value.
	 */
	protected final OrganizationID mOrganizationID;

	/**
	 * mVersion - The version of the specification.
	 */
	protected final String mVersion;

	/**
	 * mURL - The location of the specification.
	 */
	protected final String mURL;

	/**
	 * mDate - The date for that SpecificationID's revision.
	 */
	protected final String mDate;

	/**
	 * mStatus - The status of the specification.
	 */
	protected final SpecificationStatus mStatus;

	/**
	 * mSpecificationID - The ID for that specification.
	 */
	protected final String mSpecificationID;

	/**
	 * mLanguage - The language of the specification.
	 */
	protected final String mLanguage;

	/**
	 * Shortest form, in which language, date, URL and status all stay null.
	 */
	public SpecificationID(String specificationID, String name,
			String organization, String version) {
		this(specificationID, name, organization, version, null, null, null,
				null);
	}

	/**
	 * Same as the four-argument form, with a language added.
	 */
	public SpecificationID(String specificationID, String name,
			String organization, String version, String language) {
		this(specificationID, name, organization, version, language, null,
				null, null);
	}

	public SpecificationID(String specificationID, String name,
			String organization, String version, String language, String date,
			String url, SpecificationStatus status) {
		// These three are required because equals and hashCode call methods on them with no null
		// check. Each of the other five may be null.
		if ((name == null) || (version == null) || (organization == null)) {
			throw new IllegalArgumentException();
		}
		this.mSpecificationID = specificationID;
		this.mName = name;
		this.mOrganization = organization;
		// The enumeration is looked up once from the organization string passed in, so the two
		// fields are always set together.
		this.mOrganizationID = OrganizationID.getOrganizationIDByName(organization);
		this.mVersion = version;
		this.mURL = url;
		this.mStatus = status;
		this.mDate = date;
		this.mLanguage = language;
	}

	public String getDate() {
		return this.mDate;
	}

	public String getLanguage() {
		return this.mLanguage;
	}

	public String getName() {
		return this.mName;
	}

	public String getOrganization() {
		return this.mOrganization;
	}
	
	public OrganizationID getOrganizationID() {
		return this.mOrganizationID;
	}

	public String getSpecificationID() {
		return this.mSpecificationID;
	}
	
	public SpecificationStatus getStatus() {
		return this.mStatus;
	}

	public String getURL() {
		return this.mURL;
	}
	
	public String getVersion() {
		return this.mVersion;
	}

	/**
	 * Name, organization and version are compared with equals, while status and URL are compared
	 * null-safely, where both null counts as a match. Specification ID, language, date and
	 * organization ID are not compared. Any SpecificationID, including a subclass instance, is
	 * accepted as the argument.
	 */
	public boolean equals(Object o) {
		if (o instanceof SpecificationID) {
			SpecificationID sID = (SpecificationID) o;
			if (sID.getName().equals(getName())
					&& sID.getOrganization().equals(getOrganization())
					&& sID.getVersion().equals(getVersion())
					&& ((sID.getStatus() == null && getStatus() == null) || (sID
							.getStatus() != null && sID.getStatus().equals(getStatus())))
					&& ((sID.getURL() == null && getURL() == null) || (sID
							.getURL() != null && sID.getURL().equals(getURL())))) {
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
		// XOR of the field hashes. Objects.hashCode maps a null URL, status or organization ID to
		// 0, so optional fields never throw here.
		return mName.hashCode() ^ mOrganization.hashCode()
				^ Objects.hashCode(mOrganizationID) ^ mVersion.hashCode()
				^ Objects.hashCode(mURL) ^ Objects.hashCode(mStatus);
	}

	/**
	 * Create a string representation of the specification id
	 * 
	 * @return Organization, name and version concatenated.
	 */
	public String toString() {
		// For example, organization "ORG", name "Base" and version "1.0" give "ORG Base 1.0".
		StringBuilder buffer = new StringBuilder();
		buffer.append(getOrganization());
		buffer.append(SPACE);
		buffer.append(getName());
		buffer.append(SPACE);
		buffer.append(getVersion());
		return buffer.toString();
	}
}
