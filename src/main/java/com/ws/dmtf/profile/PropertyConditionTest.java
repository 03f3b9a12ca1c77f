package com.ws.dmtf.profile;

/**
 * A class that holds information on a certain object's property must be tested for
 * a certain condition or not. This can be used as a part of a condition.
 */
public class PropertyConditionTest implements ConditionTest {
    
    
    private final String mPropertyName;
    private final ProfileElementPropertyValue mValue;
    private final ProfileElementAssociationEntry[] mAssocEntries;
    private final ReferencedElement mRefElement;
    /**
     * Not final, unlike the other fields, so setImplemented can change it after construction.
     */
    private boolean mImplemented;
    
    
    /**
     * Creates a condition entry with no specifc requirments - that is
     * for all that this test cares, then this property exists.
     * @param propertyName 
     */
    public PropertyConditionTest(String propertyName) {
        // Value, association entries and referenced element are all null here, so callers must
        // check them before use.
        this(propertyName, null, null, null);
    }
    
    public PropertyConditionTest(String propertyName, ProfileElementPropertyValue value, ProfileElementAssociationEntry[] entries,
            ReferencedElement refElement) {
        // Only the property name is required; the other arguments may be null.
        if (propertyName == null) {
            throw new IllegalArgumentException("property Name can not be null");
        }
        mPropertyName = propertyName;
        mValue = value;
        // The array is stored, not copied; getAssociationEntries returns this same array.
        mAssocEntries = entries;
        mRefElement = refElement;
        // Defaults to true: a met condition means the element must be implemented unless
        // setImplemented(false) is called.
        mImplemented = true;
    }
    
    /**
     * Returns any association entries that along with the properties would find the correct instances.
     * @return the association entries.
     */
    public ProfileElementAssociationEntry[] getAssociationEntries() {
        return mAssocEntries;
    }
    
    /**
     * 
     * @return the name of the property that is being tested.
     */
    public String getPropertyName() {
        return mPropertyName;
    }
    
    /**
     * Returns any associations to an endpoint class that would help
     * direct this query to an instance of that class.
     * @return any associations to an endpoint class or any filters 
     * for instances of the specific class that are sought.
     */
    public ReferencedElement getReferenceElement() {
        return mRefElement;
    }
    
    /**
     * Returns a value for the property, so that the condition entry is met.
     * @return the correct value for the property, so that the condition entry is met.
     */
    public ProfileElementPropertyValue getValue() {
        return mValue;
    }
    
    /**
     * whether the condition that this implies would need to be implemented.
     * Implied meaning that a positive outcome to this condition test implies that
     * the element must/should be implemented.
     * @return whether the condition that this implies would need to be implemented.
     * Implied meaning that a positive outcome to this condition test implies that
     * the element must/should be implemented.
     */
    public boolean isImplemented() {
        return mImplemented;
    }
    
    /**
     * 
     * @param implemented Whether the condition that this implies would need to be implemented.
     * Implied meaning that a positive outcome to this condition test implies that
     * the element must/should be implemented.
     */
    public void setImplemented(boolean implemented) {
        mImplemented = implemented;
    }

    
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        // Prints only the property name, e.g. "PropertyTest(Name)"; value and associations are
        // left out.
        str.append("PropertyTest(" + mPropertyName);
        str.append(")");
        return str.toString();
    }
    
    
}
