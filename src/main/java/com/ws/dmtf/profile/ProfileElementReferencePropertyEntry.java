package com.ws.dmtf.profile;

import java.util.ArrayList;

/**
 * Describes a reference property of a profile element, with the class it
 * must refer to and its cardinality.
 */
public class ProfileElementReferencePropertyEntry extends ProfileElementPropertyEntry {


    private static final long serialVersionUID = 4025395410414943101L;
    private String mClassName;
    private Integer mMin;
    private Integer mMax;
    private final ArrayList<PropertyConditionTest> mFilters;
    
    
    /**
     * The implicit super() call creates the value list; name, class name, min and max stay null
     * until set.
     */
    public ProfileElementReferencePropertyEntry() {
        mFilters = new ArrayList<PropertyConditionTest>();
    }
    
    public void addFilter(PropertyConditionTest test) {
        // Appends; duplicates and null are kept.
        mFilters.add(test);
    }
    
    /**
     * 
     * @return the name of the class required for hte reference.
     */
    public String getClassName() {
        return mClassName;
    }
    
    public Integer getMax() {
        // Null until setMax is called.
        return mMax;
    }
    
    public Integer getMin() {
        // Null until setMin is called.
        return mMin;
    }
    
    public void setClasssName(String className) {
        mClassName = className;
    }
    
    public void setMax(Integer max) {
        mMax = max;
    }
    
    public void setMin(Integer min) {
        mMin = min;
    }
    
}
