package com.ws.project;

import com.ws.dmtf.profile.SpecificationReference;

/**
 * An initiative a project asks the initiative driver to test, named by organization, name and
 * version.
 */
public class InitiativeEntry extends SpecificationReference {

	private static final long serialVersionUID = -5219474839251838460L;

	/**
	 * Creates an initiative entry.
	 * 
	 * @param name
	 *            the initiative name
	 * @param org
	 *            the organization
	 * @param version
	 *            the version
	 */
	public InitiativeEntry(String name, String org, String version) {
		super(name, org, -1, version, null, null, null, null);
	}
}
