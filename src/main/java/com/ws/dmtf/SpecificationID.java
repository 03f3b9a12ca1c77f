package com.ws.dmtf;

import java.io.Serializable;

/**
 * This class defines information required to identify a published
 * specification.
 */
public class SpecificationID implements Serializable {

    /**
     * Keep this value unchanged so previously serialized instances still deserialize.
     */
    private static final long serialVersionUID = -2683956073053906899L;

    private static final String SPACE = " ";

    /**
     * Fields are protected final so SpecificationReference can copy them straight from another
     * instance in its constructor.
     */
    protected final String mName;
    protected final String mOrganization;
    protected final OrganizationID mOrganizationID;
    protected final String mVersion;
    protected final String mURL;
    protected final String mDate;
    protected final SpecificationStatus mStatus;
    protected final String mSpecificationID;
    protected final String mLanguage;

    /**
     * Constructs an instance using the specified data.
     *
     * @param id	The specificationID, possibly with language extension
     * @param name	Specification name
     * @param org	Originating organization of spec
     * @param ver	Version number
     */
    public SpecificationID(String id, String name, String org, String ver) {
        // The shorter constructors delegate here and pass null for the optional fields.
        this(id, name, org, ver, null, null, null, null);
    }
    /**
     * Constructs an instance using the specified data.
     *
     * @param id	The specificationID
     * @param name	Specification name
     * @param org	Originating organization of spec
     * @param ver	Version number
     * @param lang  The language
     */
    public SpecificationID(String id, String name, String org, String ver, String lang) {
        this(id, name, org, ver, lang, null, null, null);
    }    

    /**
     * Constructs an instance using the specified data.
     *
     * @param id	The specificationID
     * @param name	Specification name
     * @param org	Originating organization of spec
     * @param ver	Version number
     * @param lang  Language
     * @param date	Release date
     * @param url	The url at which to retrieve the spec
     * @param status Specification status
     */
    public SpecificationID(String id, String name, String org, String ver, String lang,
            String date, String url, SpecificationStatus status) {
        // Name, version and organization are required because hashCode, equals and toString use
        // them without null checks. The id, language, date, URL and status may be null.
        if ((name == null) || (ver == null) || (org == null)) {
            throw new IllegalArgumentException();
        }
        mSpecificationID = id;
        mName = name;
        mOrganization = org;
        // The lookup is exact and case-sensitive. An organization that is not listed, for example
        // "dmtf" instead of "DMTF", leaves mOrganizationID null.
        mOrganizationID = OrganizationID.getOrganizationIDByName(org);
        mVersion = ver;
        mURL = url;
        mStatus = status;
        mDate = date;
        mLanguage = lang;
    }

    /**
     * Returns the specification date.
     *
     * @return The date string for this specification. May be null.
     */
    public String getDate() {
        return mDate;
    }

    /**
     * Returns the specification language.
     *
     * @return The language string for this specification. May be null.
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Returns the name of the specification.
     *
     * @return The name of the specification
     */
    public String getName() {
        return mName;
    }

    /**
     * Returns the organization that developed the specification.
     *
     * @return The organization
     */
    public String getOrganization() {
        return mOrganization;
    }

    /**
     * Returns the OrganizationID that relates to the organization.
     *
     * @return The OrganizationID that can be mapped to an organization, else null
     */
    public OrganizationID getOrganizationID() {
        return mOrganizationID;
    }

    /**
     * Specification ID.
     *
     * @return The specification's ID
     */
    public String getSpecificationID() {
        return mSpecificationID;
    }

    /**
     * Specification status.
     *
     * @return The status of the specification. May be null.
     */
    public SpecificationStatus getStatus() {
        return mStatus;
    }

    /**
     * Returns the URL for the specification.
     *
     * @return The URL of the specification
     */
    public String getURL() {
        return mURL;
    }

    /**
     * Returns the version of the specification
     *
     * @return The version string
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * Returns a hashcode based on the name, organization, URL, version and status.
     *
     * @return the hashCode value for the object
     */
    @Override
    public int hashCode() {
        // XORs the same five fields that equals compares, so equal objects get equal hashes. A
        // null status or URL contributes 0.
        int hash = getName().hashCode();

        hash ^= getOrganization().hashCode();
        hash ^= getVersion().hashCode();
        hash ^= (getStatus() == null ? 0 : getStatus().hashCode());
        hash ^= (getURL() == null ? 0 : getURL().hashCode());

        return hash;
    }

    /**
     * Compares this object to the specified object. The result is true if the input argument is not null and represents the same specification (note,
     * this need not be the same object). Two specifications are considered to be the same if the name, organization, version, status and URL are identical 
     * in each. Two null values are considered identical. The other values are <i>not</i> used in comparisons.
     *
     * @param obj The reference object with which to compare.
     *
     * @return true if this object is the same as the obj argument; false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // A null obj fails instanceof and returns false. A SpecificationReference with the same
        // five fields also passes this check.
        if (obj instanceof SpecificationID) {
            SpecificationID t = (SpecificationID)obj;

            if (t.getName().equals(getName())
                    && t.getOrganization().equals(getOrganization())
                    && t.getVersion().equals(getVersion())
                    && (t.getStatus() == null ? getStatus() == null : t.getStatus().equals(getStatus()))
                    && (t.getURL() == null ? getURL() == null : t.getURL().equals(getURL()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a string describing the specification, including the organization, specification name and version number.
     * Note, the date, URL, language, status or other fields are not included in this string.
     *
     * @return A string representation of this specification. The example format is: "DMTF Common Information Model 2.5"
     */
    @Override
    public String toString() {
        // Uses the organization string as given, not the OrganizationID name. Example: "DMTF",
        // "Common Information Model", "2.5" gives "DMTF Common Information Model 2.5".
        StringBuilder b = new StringBuilder();

        b.append(getOrganization());
        b.append(SPACE);
        b.append(getName());
        b.append(SPACE);
        b.append(getVersion());

        return b.toString();
    }
}
