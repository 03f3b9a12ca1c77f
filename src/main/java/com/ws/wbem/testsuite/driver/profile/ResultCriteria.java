package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.dmtf.profile.ShortSpecificationReference;
import com.ws.wave.testcase.Result;

/**
 * Result that carries criteria and specification reference information.
 */
abstract class ResultCriteria extends Result {

    /**
     * Instance property requirement.  
     * Used to distinguish between a mandatory, optional, etc. property
     */
    protected ProfileCriterion mCriteria;

    /**
     * Specification reference for this result
     */
    protected ShortSpecificationReference mReference;

    /**
     * Gets the instance criteria.
     * 
     * @return Mandatory, Optional, etc.
     */
    ProfileCriterion getCriteria() {
        // ProfileResultProperty overrides this getter to read its own field.
        return mCriteria;
    }

    /**
     * Gets the specification reference.
     * 
     * @return the specification reference.
     */
    ShortSpecificationReference getReference() {
        // Stays null until setReference is called, since no constructor here assigns it.
        return mReference;
    }

    /**
     * This sets the criteria for the result
     * @param criteria
     */
    void setCriteria(ProfileCriterion criteria) {
        // Writes only this class's field. Subclasses also assign mCriteria directly in their
        // constructors.
        mCriteria = criteria;
    }
    
    /**
     * This sets the reference for the criteria
     * @param ref
     */
    void setReference(ShortSpecificationReference ref) {
        mReference = ref;
    }


}
