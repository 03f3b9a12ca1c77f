package com.ws.dmtf.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes a CIM_Profile>ElementProperty.
 */
public class ProfileElementPropertyEntry extends ProfileElementEntry implements Serializable {
    
    
    private static final long serialVersionUID = 1642426925385591475L;
    /**
     * Each array is one AND-group, and the groups are ORed together. The order of addition is
     * kept.
     */
    private final List<ProfileElementPropertyValue[]> mORValues;
    private String mName;
    private String mDescription;
    
    
    public ProfileElementPropertyEntry(String name) {
        // Runs the no-argument constructor first so the value list exists before the name is set.
        this();
        mName = name;
    }
    
    public ProfileElementPropertyEntry() {
        mORValues = new ArrayList<ProfileElementPropertyValue[]>();
    }
    
    /**
     * Adds a set of values for this property entry. Since is is allowed to have 
     * 'or' statements in the LDAP string, there needs to be a set of values that 
     * work with all other values in the set, and then a different set of values
     * that are linked via an 'OR' but which must still work with all values in
     * the set.
     * @param values a set of values that must all be met together.
     */
    public void addValues(ProfileElementPropertyValue[] values) {
        // The array is stored as given, so later changes to it by the caller show up here.
        mORValues.add(values);
    }
    
    /**
     * Returns any description associated with this property entry.
     * @return any description associated with this property entry.
     */
    public String getDescription() {
        return mDescription;
    }
      
    /** 
     * Returns all of the expected values for this property, if any.
     * @return all of the expected values for this property, if any 
     * Where there is an 'OR' relation of values, the output will separate
     * those values with "||" and those that must be met as part to 'OR' conditions 
     * will be separated with "&&".
     */
    public String getExpectedValuesString() {
        StringBuffer str = new StringBuffer();
        
        // For groups [a, b] and [c] the result is "a && b || c"; with no groups the result is
        // empty.
        int counter1 = 0;
        for (ProfileElementPropertyValue[] propValues : mORValues) {
            // Not the first OR?
            if (counter1 != 0) {
                str.append(" || ");
            }
            counter1++;
            int counter = 0;
            for (ProfileElementPropertyValue value : propValues) {
                // not the first value?
                if (counter > 0) {
                    str.append(" && ");
                }
                counter++;
                str.append(value);
            }
            
        }
        return str.toString();
    }
    
    /**
     * Returns the name of this Element Property Entry.
     * @return the name of this Element Property Entry.
     */
    public String getName() {
        return mName;
    }
    
    /**
     * Returns the sets of values linked via 'OR'; the values within each set
     * must all be met. If the list is empty, any value of the property
     * satisfies this entry.
     * @return the sets of values linked via 'OR'.
     */
    public List<ProfileElementPropertyValue[]> getValues() {
        // Returns the live list, not a copy; adding to it adds an OR-group to this entry.
        return mORValues;
    }
    
    /**
     * Returns whether this property entry has no value sets on it. 
     * @return whether this property entry has no value sets on it. 
     */
    public boolean hasMatch() {
        // True only when no value group has been added.
        return (0 == mORValues.size());
    }
    
    public void setDescription(String descr) {
        mDescription = descr;
    }
    
    public void setName(String name) {
        mName = name;
    }
    
    @Override
    public String toString() {
        final StringBuffer values = new StringBuffer();
        values.append(mName);
        values.append(" (");
        values.append(getCriterion());
        values.append(hasMatch() ? "" : " ");
        values.append(getExpectedValuesString());
        values.append(")\n");
        return values.toString();
    }

    
}
