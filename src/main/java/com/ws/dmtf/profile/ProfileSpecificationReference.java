package com.ws.dmtf.profile;

/**
 * Class is used to hold information on a certain specification to which a 
 * entry element must conform too.
 */
public class ProfileSpecificationReference extends SpecificationReference {
    
    
    private static final long serialVersionUID = -711564222955770505L;
    private ProfileElementCondition mCondition;

    /**
     * 
     * @param name The name of the specification to which the Profile Element conforms.
     * @param org The Organization that held the specification.
     * @param orgID The ID of teh organization that held he specification.
     * @param version The Version number of the specification.
     * @param versionMatch The version match of the specification.
     * @param regDate The date of the specification.
     * @param url The URL where the specification document can be found.
     * @param status The Status of the specification.
     * @param criteria Whether (conditionally) a particular profile element must conform to this specification.
     * @param condition If the description is a conditional, what the criteria are make it a mandatory conformance stipulation. 
     */
    public ProfileSpecificationReference(String name, String org, int orgID, String version,
            String versionMatch, String regDate, String url, SpecificationStatus status, 
            ProfileCriterion criteria, ProfileElementCondition condition) {
        // Name, organization and version must be non-null, or the superclass throws
        // IllegalArgumentException.
        super(name, org, orgID, version, versionMatch, regDate, url, status, criteria);
        mCondition = condition;
    }
    
    public ProfileElementCondition getCondition() {
        return mCondition;
    }
    
    /**
     * Returns whether this specification is a conditional requirement.
     * @return whether this specification is a conditional requirement.
     */
    public boolean isConditional() {
        // Depends only on the criterion, not on whether a condition is set, so a condition may
        // exist while this returns false. A null criterion gives false.
        return (null!=getCriteria() && getCriteria().equals(ProfileCriterion.CONDITIONAL));
    }
     
    /**
     * Does not change the criterion, so isConditional is unaffected.
     */
    public void setCondition(ProfileElementCondition condition) {
        mCondition = condition;
    }
    
}
