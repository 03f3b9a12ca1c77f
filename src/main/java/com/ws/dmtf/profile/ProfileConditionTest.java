package com.ws.dmtf.profile;

/**
 * A class that holds information on an RegisteredProfile that must be tested for
 * a certain condition or not. This can be used as a part of a condition.
 */
public class ProfileConditionTest implements ConditionTest {
    
    
    private final SpecificationReference mProfile;
    private final boolean mImplemented;
    
    
    /**
     * Package-private; stores the given reference without building a new one.
     */
    ProfileConditionTest(SpecificationReference profile, boolean implemented) {
        mProfile = profile;
        mImplemented = implemented;
    }
    
    public ProfileConditionTest(String org, String name, String version, boolean implemented) {
        // The reference constructor takes the name before the organization. The ID is -1 and all
        // optional fields are null.
        mProfile = new SpecificationReference(name, org, -1, version, null, null, null, null);
        mImplemented = implemented;
    }
    
    public SpecificationReference getSpecificationReference() {
        return mProfile;
    }
    
    public boolean needsToBeImplemented() {
        return mImplemented;
    }
    
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("ProfileTest(");
        str.append(mProfile);
        str.append(") is ");
        // E.g. "ProfileTest(Org Name 1.0) is NOT implemented" when the profile is not required.
        if (!mImplemented)
            str.append("NOT ");
        str.append("implemented");
        return str.toString();
    }
    
}
