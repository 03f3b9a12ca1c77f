package com.ws.initiative;

import com.ws.dmtf.profile.ProfileCriterion;

/**
 * A protocol an initiative requires: the protocol (whose name is also the client factory's
 * protocol name, e.g. "CIM-XML"), and the scheme and port it must be reachable on.
 */
public class ProtocolRequirement {

	private final String mOrganization;

	private final String mName;

	private final String mVersion;

	private final String mScheme;

	private final String mPort;

	private final ProfileCriterion mCriteria;

	/**
	 * Creates a protocol requirement.
	 * 
	 * @param org
	 *            the organization of the protocol specification
	 * @param name
	 *            the protocol name
	 * @param version
	 *            the protocol version
	 * @param scheme
	 *            the scheme, e.g. "https"
	 * @param port
	 *            the port
	 * @param criteria
	 *            the criterion, may be null
	 */
	public ProtocolRequirement(String org, String name, String version, String scheme, String port,
			ProfileCriterion criteria) {
		mOrganization = org;
		mName = name;
		mVersion = version;
		mScheme = scheme;
		mPort = port;
		mCriteria = criteria;
	}

	/**
	 * @return the criterion, or null
	 */
	public ProfileCriterion getCriteria() {
		return mCriteria;
	}

	/**
	 * @return the protocol name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @return the organization
	 */
	public String getOrganization() {
		return mOrganization;
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return mPort;
	}

	/**
	 * @return the scheme
	 */
	public String getScheme() {
		return mScheme;
	}

	/**
	 * @return the protocol version
	 */
	public String getVersion() {
		return mVersion;
	}
}
