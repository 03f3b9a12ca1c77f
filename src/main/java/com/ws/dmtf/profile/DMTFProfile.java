package com.ws.dmtf.profile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A profile built around a ProfileSynopsis. Name, organization, version and type are read through
 * the synopsis; lists, texts and elements are held here.
 */
public class DMTFProfile implements Serializable {

	private static final long serialVersionUID = 7754660623536305250L;

	/**
	 * mProfileInfo - Detailed Metadata about this profile.
	 */
	private final ProfileSynopsis mProfileInfo;

	/**
	 * mReferencedProfiles - referenced profiles
	 */
	private ArrayList<ProfileSpecificationEntry> mReferencedProfiles;

	/**
	 * mUseCases - the use cases of this profile
	 */
	private ArrayList<ProfileUseCaseEntry> mUseCases;

	/**
	 * mSummary, a summary/description of the profile
	 */
	private String mSummary;

	/**
	 * mMethodText, a text block describing how implementations should use the profile
	 */
	private String mMethodText;

	/**
	 * mElements, contains the profile constraints.
	 */
	private ProfileElements mElements;

	private ArrayList<ProfileFeature> mFeatures;

	/**
	 * constructor that requires a profile info
	 * 
	 * @param info
	 */
	public DMTFProfile(ProfileSynopsis info) {
		// Lists and elements start empty, not null, so toString and PXFWriter can iterate them
		// without checks. The setters below replace them with whatever they are given.
		this.mProfileInfo = info;
		this.mReferencedProfiles = new ArrayList<ProfileSpecificationEntry>();
		this.mUseCases = new ArrayList<ProfileUseCaseEntry>();
		this.mElements = new ProfileElements();
		this.mFeatures = new ArrayList<ProfileFeature>();
	}

	/**
	 * add a profile specification entry to the profile.
	 * 
	 * @param entry
	 */
	public void addProfileEntry(ProfileSpecificationEntry entry) {
		// Null entries are ignored; duplicates are kept.
		if (entry != null) {
			this.mReferencedProfiles.add(entry);
		}
	}

	/**
	 * getElements - returns the profile elements for this profile
	 * 
	 * @return the profile elements
	 */
	public ProfileElements getElements() {
		return this.mElements;
	}

	/**
	 * get the method text, text describing how implementations should behave
	 * 
	 * @return String
	 */
	public String getMethodText() {
		return this.mMethodText;
	}

	/**
	 * get the profile name
	 * 
	 * @return the profile name
	 */
	public String getName() {
		return this.mProfileInfo.getName();
	}

	/**
	 * get the organization ID
	 * 
	 * @return int
	 */
	public int getOrganizationID() {
		return this.mProfileInfo.getOrganizationID();
	}

	/**
	 * get the organization name
	 * 
	 * @return the organization value
	 */
	public String getOrganization() {
		return this.mProfileInfo.getOrganization();
	}

	/**
	 * get all referenced profiles
	 * @return list of ProfileSpecificationEntry 
	 */
	public ArrayList<ProfileSpecificationEntry> getProfiles() {
		// Returns the stored list itself, so changes made through it change this profile.
		return this.mReferencedProfiles;
	}

	/**
	 * get the profile information object
	 * 
	 * @return The profile information
	 */
	public ProfileSynopsis getProfileSynopsis() {
		return this.mProfileInfo;
	}

	/**
	 * get the profile type
	 * 
	 * @return ProfileType
	 */
	public ProfileType getProfileType() {
		return this.mProfileInfo.getType();
	}

	/**
	 * get a description/summary of the profile
	 * 
	 * @return the summary
	 */
	public String getSummary() {
		return this.mSummary;
	}

	/**
	 * get all registered use cases
	 * 
	 * @return use cases
	 */
	public ArrayList<ProfileUseCaseEntry> getUseCases() {
		return this.mUseCases;
	}

	/**
	 * get the profile version
	 * 
	 * @return the profile version
	 */
	public String getVersion() {
		return this.mProfileInfo.getVersion();
	}

	/**
	 * get the profile version match
	 * 
	 * @return Version match
	 */
	public String getVersionMatch() {
		return this.mProfileInfo.getVersionMatch();
	}

	/**
	 * remove a profile specification entry from the profile
	 * 
	 * @param entry
	 */
	public void removeProfileEntry(ProfileSpecificationEntry entry) {
		// Only the first matching entry is removed. An absent entry leaves the list unchanged.
		int index = this.mReferencedProfiles.indexOf(entry);
		if (index != -1) {
			this.mReferencedProfiles.remove(index);
		}
	}

	/**
	 * set the profile elements
	 * 
	 * @param profileElements
	 */
	public void setElements(ProfileElements profileElements) {
		this.mElements = profileElements;
	}

	/**
	 * set the profile specification entries
	 * 
	 * @param entries
	 *            profile Specification Entries
	 */
	public void setProfileEntries(ArrayList<ProfileSpecificationEntry> entries) {
		// The list is stored, not copied, so later changes by the caller show up here.
		this.mReferencedProfiles = entries;

	}

	/**
	 * add a use case to the profile
	 * 
	 * @param useCase
	 *            - ProfileUseCaseEntry
	 */
	public void addUseCase(ProfileUseCaseEntry useCase) {
		// Unlike addProfileEntry, this does not filter out null use cases.
		mUseCases.add(useCase);
	}

	/**
	 * Set all profile use case entries
	 * 
	 * @param useCases
	 *            the use cases
	 */
	public void setUseCases(ArrayList<ProfileUseCaseEntry> useCases) {
		this.mUseCases = useCases;
	}

	/**
	 * Set all profile features
	 * 
	 * @param features
	 *            the features
	 */
	public void setFeatures(ArrayList<ProfileFeature> features) {
		this.mFeatures = features;
	}

	/**
	 * set the method text
	 * 
	 * @param methodText
	 *            method Text
	 */
	public void setMethodText(String methodText) {
		this.mMethodText = methodText;
	}

	/**
	 * set the summary
	 * 
	 * @param summary
	 *            description
	 */
	public void setSummary(String summary) {
		this.mSummary = summary;
	}

	/**
	 * Write profile to PXF (profile xml file)
	 * 
	 * @param pxfFileName
	 *            path+filesystem name of the profile information
	 */
	public void writePXF(String pxfFileName) {
		// The PXFWriter constructor performs the whole write and the instance is not kept.
		// Failures reach this caller as a RuntimeException.
		new PXFWriter(pxfFileName, this);
	}

	/**
	 * read the specified profile xml file and convert it to a DMTFProfile
	 * 
	 * @param file
	 * 
	 * @return a DMTF Profile
	 * 
	 * @exception Exception
	 */
	public static DMTFProfile readPXF(String file) throws Exception {
		return new PXFReader(file).read();
	}

	/**
	 * toString, translate a DMTFProfile to string
	 * 
	 * @return a string that represents this object with greater detail
	 */
	public String toString() {
		// Writes the synopsis, then one tab-indented line per referenced profile, then the
		// elements. Use cases, features, summary and method text are left out.
		StringBuilder buffer = new StringBuilder();
		buffer.append(mProfileInfo);
		buffer.append("\n");
		buffer.append("ReferencedProfiles\n");
		for (int i = 0; i < mReferencedProfiles.size(); i++) {
			buffer.append("\t" + mReferencedProfiles.get(i));
			buffer.append("\n");
		}
		buffer.append(mElements.toString());
		return buffer.toString();
	}

	public ArrayList<ProfileFeature> getFeatures() {
		return this.mFeatures;
	}

	public static void main(String[] args) throws Exception {
		// Needs one argument, a file name resolved under /dmtf/; the parsed profile is printed.
		DMTFProfile p = readPXF("/dmtf/" + args[0]);
		System.out.println(p);
	}

}
