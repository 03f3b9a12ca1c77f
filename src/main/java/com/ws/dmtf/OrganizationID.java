package com.ws.dmtf;

/**
 * This class is designed to help identify organizations that author and
 * maintain specifications.
 */
public enum OrganizationID {
    /**
     * Names are matched exactly and case-sensitively by getOrganizationIDByName, so each must stay
     * distinct; the first constant in declaration order wins.
     */
    OTHER(1, ""),
    DMTF(2, "DMTF"),
    COMPTIA(3, "CompTIA"),
    CSI(4, "Consortium for Service Innovation"),
    FAST(5, "FAST"),
    GGF(6, "GGF"),
    INTAP(7, "INTAP"),
    ITSMF(8, "itSMF"),
    NAC(9, "NAC"),
    NEEA(10, "Northwest Energy Efficiency Alliance"),
    SNIA(11, "SNIA"),
    TMF(12, "TM Forum"),
    TOG(13, "The Open Group"),
    ANSI(14, "ANSI"),
    IEEE(15, "IEEE"),
    IETF(16, "IETF"),
    INCITS(17, "INCITS"),
    ISO(18, "ISO"),
    W3C(19, "W3C"),
    OGF(20, "OGF"),
    TGG(21, "The Green Grid");

    private int mID;
    private String mValue;

    /**
     * The ID is fixed per constant and does not follow ordinal(), so reordering constants keeps
     * getID values.
     */
    OrganizationID(int ID, String name) {
        mID = ID;
        mValue = name;
    }

    /**
     * The ID. These numbers should be consistent.
     *
     * @return The ID of the enum
     */
    public int getID() {
        return mID;
    }

    /**
     * Returns the OrganizationID based on the String name. This is a linear search each time
     * and is not very efficient.
     *
     * @param name The name of the entity to look up
     *
     * @return The OrganizationID, or null if none found.
     */
    public static OrganizationID getOrganizationIDByName(String name)
    {
        // A null name never matches, because equals(null) is false, so the result is null rather
        // than an exception.
        for (OrganizationID id : OrganizationID.values())
        {
            if (id.getName().equals(name))
            {
                return id;
            }
        }
        return null;
    }

    /**
     * The human-readable string.
     *
     * @return The String value of the enum
     */
    public String getName() {
        return mValue;
    }
}
