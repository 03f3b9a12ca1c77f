package com.ws.initiative;

import com.ws.project.InitiativeProfileEntry;

public class ManagementInitiative  {
    /**
     * Reads the specified file and returns a <code>ManagementInitiative</code> object.
     * @return a <code>ManagementInitiative</code> representing the contents of the file.
     * @throws Exception if there's a problem while reading and parsing the file.
     */
    public static ManagementInitiative readIXF(String filename) throws Exception {
        return new IXFReader(filename).read();
    }

    private final String mName;

	private final String mOrg;

	private final String mVersion;

	private final ProtocolRequirement[] mProtocols;

	private final InitiativeProfileEntry[] mProfiles;

	public ManagementInitiative(String org, String name, String version, ProtocolRequirement[] protocols,
			InitiativeProfileEntry[] profiles) {
		mOrg = org;
		mName = name;
		mVersion = version;
		mProtocols = protocols;
		mProfiles = profiles;
	}

	public  String getName() {
        return mName;
    }

    public String getOrganization() {
    	return mOrg;
    }
    
	public InitiativeProfileEntry[] getProfiles() {
		return mProfiles;
	}

	public ProtocolRequirement[] getProtocols() {
		return mProtocols;
	}

	public String getVersion() {
		return mVersion;
	}
}
