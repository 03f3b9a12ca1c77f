package com.ws.dmtf.profile;

import java.io.Serializable;

/**
 * a basic class for keeping the information about a specification or
 * RegisteredProfile - the most basic details only.
 */
public class SpecificationReference implements Serializable {

    
    private static final long serialVersionUID = -2683956073053906899L;
    private static final String SPACE = " ";
    private final String mDate;
    private final String mName;
    private final String mOrganization;
    /**
     * ProfileConditionTest passes -1 here.
     */
    private final int mOrganizationID;
    private final String mVersion;
    private final String mVersionMatch;
    private final String mURL;
    private final SpecificationStatus mStatus;
    /**
     * Only the nine-argument constructor sets it; otherwise it stays null.
     */
    private ProfileCriterion mCriteria;
    private String mSection;
    private String mSpecificationNumber;
    private String mLineNumber;
    
    
    public SpecificationReference(String name, String org, int orgID, 
            String version, String versionMatch, String regDate, String url, 
            SpecificationStatus status) {
        // Name, version and organization are required, so getName, getOrganization and getVersion
        // never return null, which equals relies on.
        if (null == name || null == version || null == org) {
            throw new IllegalArgumentException();
        }
        mName = name;
        mOrganization = org;
        mOrganizationID = orgID;
        mVersion = version;
        mVersionMatch = versionMatch;
        mURL = url;
        mStatus = status;
        mDate = regDate;
        
    }
    
    /**
     * 
     * @param name The name of the specification.
     * @param org 
     * @param orgID
     * @param version
     * @param versionMatch
     * @param regDate
     * @param url
     * @param status
     * @param criteria 
     */
    public SpecificationReference(String name, String org, int orgID, String version, String versionMatch, String regDate, String url, 
            SpecificationStatus status, ProfileCriterion criteria) {
        this(name, org, orgID, version, versionMatch, regDate, url, status);
        mCriteria = criteria;        
    }
    
    public ProfileCriterion getCriteria() {
        return mCriteria;
    }
    
    
    @Override
    public int hashCode() {
        // XOR of the lowercased hashes of name, organization, version and URL, the string fields
        // that equals compares; with all of those fields null the hash is 0.
        int hash = 0;
        if (null != mName)
            hash ^= mName.toLowerCase().hashCode();
        if (null != mOrganization)
            hash ^= mOrganization.toLowerCase().hashCode();
        if (null != mVersion)
            hash ^= mVersion.toLowerCase().hashCode();
        if (null != mURL)
            hash ^= mURL.toLowerCase().hashCode();
        return hash;
    }
    
    @Override
    public boolean equals(Object object) {
        // Compares name, organization, version, status and URL case-sensitively; status and URL
        // may both be null. Date, version match, criterion, section and numbers are ignored, and
        // so is the condition of a ProfileSpecificationReference. Null or any other type gives
        // false.
        if (object instanceof SpecificationReference) {
            SpecificationReference ref = (SpecificationReference)object;
            if (ref.getName().equals(getName()) && ref.getOrganization().equals(getOrganization())
                    && ref.getVersion().equals(getVersion()) && (ref.getStatus()==null ? getStatus()==null : 
                    ref.getStatus().equals(getStatus())) && (ref.getURL()==null ? getURL()==null
                    : ref.getURL().equals(getURL())))
                return true;
            else
                return false;
        }
        return false;
    }
    
    
    public String getDate() {
        return mDate;
    }
    
    public String getLineNumber() {
        return mLineNumber;
    }
    
    public String getName() {
        return mName;
    }
    
    public String getOrganization() {
        return mOrganization;
    }
    
    public int getOrganizationID() {
        return mOrganizationID;
    }
    
    public String getSectionNumber() {
        return mSection;
    }
    
    /**
     * Returns the Specification Number -with regards to other specifications
     * referred to by the profile.
     * @return the specification number
     */
    public String getSpecificationNumber() {
        return mSpecificationNumber;
    }
    
    public SpecificationStatus getStatus() {
        return mStatus;
    }
    
    public String getURL() {
        return mURL;
    }
    
    public String getVersion() {
        return mVersion;
    }
    
    public String getVersionMatch() {
        return mVersionMatch;
    }
    
    public void setLineNumber(String num) {
        mLineNumber = num;
    }
    
    public void setSection(String sect) {
        mSection = sect;
    }
    
    /**
     * Sets the Specification number - that is, the number/identifier
     * for this document.
     * @param number 
     */
    public void setSpecificationNumber(String number) {
        mSpecificationNumber = number;
    }
    
    @Override
    public String toString() {
        // Gives organization, name and version separated by single spaces, e.g. "Org Name 1.0".
        StringBuilder str = new StringBuilder();
        str.append(this.getOrganization());
        str.append(SPACE);
        str.append(this.getName());
        str.append(SPACE);
        str.append(this.getVersion());
        return str.toString();
    }
    
}
