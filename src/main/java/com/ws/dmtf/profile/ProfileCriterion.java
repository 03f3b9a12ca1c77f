package com.ws.dmtf.profile;

/**
 * This enum is used by any element that can be given a criterion (in a profile)
 * if it is mandatory, optional, or conditional.
 */
public enum ProfileCriterion {

    /**
     * A mandatory property/method/etc; must be implemented.
     */
    MANDATORY,
    /**
     * A optional property/method/etc; may or may not be implemented.
     */
    OPTIONAL,
    /**
     * a conditional property/method/etc; must be if something is true.
     */
    CONDITIONAL
    
}
