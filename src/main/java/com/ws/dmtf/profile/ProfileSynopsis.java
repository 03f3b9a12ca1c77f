package com.ws.dmtf.profile;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The synopsis of a profile: its identity, type, central and scoping classes, the schema it is
 * written against and how its central instances are found.
 */
public class ProfileSynopsis extends SpecificationReference {

	private static final long serialVersionUID = 5393913617829521085L;

	private final ProfileType mType;

	private final boolean mAbstract;

	private final String mCentralClass;

	private final String mScopingClass;

	private String mSchemaName;

	private String mSchemaVersion;

	/**
	 * Schema name to the namespace of its classes, in the order added.
	 */
	private final LinkedHashMap<String, String> mNamespaces = new LinkedHashMap<String, String>();

	private boolean mCentralInstanceRequired = true;

	private final ArrayList<ProfileScopingRules> mScopingRules = new ArrayList<ProfileScopingRules>();

	/**
	 * Creates a synopsis.
	 * 
	 * @param name
	 *            the profile name
	 * @param org
	 *            the organization
	 * @param orgID
	 *            the organization ID, e.g. 2 for DMTF
	 * @param version
	 *            the version
	 * @param versionMatch
	 *            the regular expression a registered version must match
	 * @param status
	 *            the status, may be null
	 * @param type
	 *            autonomous or component
	 * @param isAbstract
	 *            whether the profile is abstract
	 * @param centralClass
	 *            the central class
	 * @param scopingClass
	 *            the scoping class
	 */
	public ProfileSynopsis(String name, String org, int orgID, String version, String versionMatch,
			SpecificationStatus status, ProfileType type, boolean isAbstract, String centralClass, String scopingClass) {
		super(name, org, orgID, version, versionMatch, null, null, status);
		mType = type;
		mAbstract = isAbstract;
		mCentralClass = centralClass;
		mScopingClass = scopingClass;
	}

	/**
	 * Adds a schema the profile uses. The first schema added is the profile's schema.
	 * 
	 * @param name
	 *            the schema name, e.g. "CIM"
	 * @param version
	 *            the schema version, e.g. "2.40.0"
	 * @param namespace
	 *            the namespace of the schema's classes, may be null
	 */
	public void addSchema(String name, String version, String namespace) {
		if (null == mSchemaName) {
			mSchemaName = name;
			mSchemaVersion = version;
		}
		mNamespaces.put(name, namespace);
	}

	/**
	 * Returns the central class.
	 * 
	 * @return the central class
	 */
	public String getCentralClass() {
		return mCentralClass;
	}

	/**
	 * Returns the namespace of the classes of a schema, or null.
	 * 
	 * @param schemaPrefix
	 *            the schema name, i.e. a class name up to its first "_"
	 * @return the namespace
	 */
	public String getNamespaceForSchema(String schemaPrefix) {
		for (String name : mNamespaces.keySet()) {
			if (name.equalsIgnoreCase(schemaPrefix)) {
				return mNamespaces.get(name);
			}
		}
		return null;
	}

	/**
	 * Returns the name of the profile's schema, or null.
	 * 
	 * @return the schema name
	 */
	public String getSchemaName() {
		return mSchemaName;
	}

	/**
	 * Returns the version of the profile's schema, or null.
	 * 
	 * @return the schema version
	 */
	public String getSchemaVersion() {
		return mSchemaVersion;
	}

	/**
	 * Returns the scoping class.
	 * 
	 * @return the scoping class
	 */
	public String getScopingClass() {
		return mScopingClass;
	}

	/**
	 * Returns the rules that lead from the autonomous profile's central instances to this
	 * profile's central instances; never null.
	 * 
	 * @return the live list of rules
	 */
	public ArrayList<ProfileScopingRules> getScopingRules() {
		return mScopingRules;
	}

	/**
	 * Returns whether the profile is autonomous or component.
	 * 
	 * @return the type
	 */
	public ProfileType getType() {
		return mType;
	}

	/**
	 * Returns whether the profile is abstract.
	 * 
	 * @return whether the profile is abstract
	 */
	public boolean isAbstract() {
		return mAbstract;
	}

	/**
	 * Returns whether an implementation must have at least one central instance; true unless set.
	 * 
	 * @return whether a central instance is required
	 */
	public boolean isCentralInstanceRequired() {
		return mCentralInstanceRequired;
	}

	/**
	 * Sets whether an implementation must have at least one central instance.
	 * 
	 * @param required
	 *            whether a central instance is required
	 */
	public void setCentralInstanceRequired(boolean required) {
		mCentralInstanceRequired = required;
	}
}
