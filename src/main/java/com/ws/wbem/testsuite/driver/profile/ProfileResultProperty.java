package com.ws.wbem.testsuite.driver.profile;

import com.ws.dmtf.profile.ProfileCriterion;
import com.ws.wave.testcase.TestResult;

/**
 * Contains and summarizes test results for a property.
 */
public class ProfileResultProperty extends ResultCriteria implements Comparable<ProfileResultProperty> {

    private String mName;
    /**
     * This field hides ResultCriteria.mCriteria. The getCriteria below overrides the base getter
     * and reads this field, so ResultCriteria.setCriteria has no effect on it.
     */
    private ProfileCriterion mCriteria;
    private String mValueExpected;
    private String mValue;
  
    /**
     * Leaves the name null, and compareTo then throws on such a property.
     */
    ProfileResultProperty() {
        super();
    }

    ProfileResultProperty(String name, ProfileCriterion criteria, String expectedValue, String value, TestResult result) {
        mName = name;
        mCriteria = criteria;
        mValueExpected = expectedValue;
        mValue = value;
        // The status is taken as given and may be null.
        this.setResult(result);
    }
    
    /**
     * Orders by name alone, case-sensitively, so "Name" sorts before "name". Equal names compare
     * as 0 and keep their insertion order under Arrays.sort.
     */
    public int compareTo(ProfileResultProperty o) {
        return this.mName.compareTo(o.mName);
    }

    /**
     * Gets the instance property criteria.
     * 
     * @return Mandatory, Optional, etc.
     */
    ProfileCriterion getCriteria() {
        return mCriteria;
    }

    /**
     * Gets the expected property value.
     * 
     * @return Expected property value.
     */
    String getExpectedValue() {
        return mValueExpected;
    }

    /**
     * Gets name of the of the property that was just tested.
     * 
     * @return Property name.
     */
    String getName() {
        return mName;
    }

    /**
     * Gets the actual property value.
     * 
     * @return Actual property value.
     */
    String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // Produces one space-separated line ending in a newline. Null fields print as "null".
        StringBuilder tempString = new StringBuilder();
   
        tempString.append(this.mName);
        tempString.append(" ");
        tempString.append(this.mCriteria);
        tempString.append(" ");
        tempString.append(this.mValueExpected);
        tempString.append(" ");
        tempString.append(this.mValue);
        tempString.append(" ");
        tempString.append(this.getResult());
        tempString.append("\n");
      
        return tempString.toString();
   }
}
