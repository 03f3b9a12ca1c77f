package com.ws.dmtf;

import java.io.Serializable;

/**
 * Provides information about where a specification is referenced in a change request document, section and line number.
 */
public class SpecificationReference extends SpecificationID implements Serializable {

    /**
     * Keep this value unchanged so previously serialized instances still deserialize.
     */
    private static final long serialVersionUID = -2683956073053906899L;

    private static final String SPACE = " ";

    /**
     * These three fields are not used by equals, hashCode or toString.
     */
    private final String mVersionMatch;
    private final String mSection;
    private final String mLineNumber;

    /**
     * Constructs a SpecificationReference with the attributes of the specificationid plus the parameters.
     *
     * @param id A specificationid object
     * @param ver The version to match with the specificationid
     * @param sec The section in the changerequest document
     * @param line The line number in the changerequest document
     */
    public SpecificationReference(SpecificationID id, String ver, String sec, String line) {
        // Copies every field of id. A null id throws NullPointerException here, and the superclass
        // constructor checks name, organization and version again.
        super(id.mSpecificationID, id.mName, id.mOrganization, id.mVersion, id.mLanguage, id.mDate, id.mURL, id.mStatus);
        mVersionMatch = ver;
        mSection = sec;
        mLineNumber = line;
    }

    /**
     * Constructs a SpecificationReference with the specified data.
     *
     * @param id	The specificationid
     * @param pName	Specification name
     * @param pOrganization	Originating organization of spec
     * @param pVersion	Version number
     * @param lang	Language
     * @param date	Release date
     * @param pURL	The url at which to retrieve the spec
     * @param s	Specification status
     * @param pVersionMatch Version to match, Boolean-string
     * @param pSection	Section in this revision document
     * @param pLineNum	Line number, this revision document
     */
    public SpecificationReference(String id, String pName, String pOrganization, String pVersion, String lang, 
            String date, String pURL, SpecificationStatus s, String pVersionMatch, String pSection, String pLineNum) {
        // A null name, organization or version is rejected by the superclass with
        // IllegalArgumentException.
        super(id, pName, pOrganization, pVersion, lang, date, pURL, s);
        mVersionMatch = pVersionMatch;
        mSection      = pSection;
        mLineNumber   = pLineNum;
    }

    /**
     * Specification line number. 
     * 
     * @return The line number
     */
    public String getLineNumber() {
        return mLineNumber;
    }

    /**
     * Specification section number. 
     * 
     * @return The section number
     */
    public String getSectionNumber() {
        return mSection;
    }

    /**
     * Attribute matching the version for this specification. [true]|[false]
     * 
     * @return The version match string
     */
    public String getVersionMatch() {
        return mVersionMatch;
    }

    /**
     * Returns a hashcode based on the name, organization, URL, version and status.
     *
     * @return the hashCode value for the object
     */
    @Override
    public int hashCode() {
        // Same combination as SpecificationID.hashCode, so a reference hashes the same as the
        // specification it was built from.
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
        // Only SpecificationReference instances can compare equal here. Section, line number and
        // version match are ignored, so references to the same specification at different lines
        // are equal.
        if (obj instanceof SpecificationReference) {
            SpecificationReference t = (SpecificationReference)obj;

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
        StringBuilder b = new StringBuilder();

        b.append(getOrganization());
        b.append(SPACE);
        b.append(getName());
        b.append(SPACE);
        b.append(getVersion());

        return b.toString();
    }
}
