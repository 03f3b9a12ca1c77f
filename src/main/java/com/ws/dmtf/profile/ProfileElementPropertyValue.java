package com.ws.dmtf.profile;

import java.util.ArrayList;

/**
 * One allowed-value rule for a property: the listed values plus flags for null, arrays, order and
 * negation, and an optional corresponding property. Only the condition can change after
 * construction.
 */
public class ProfileElementPropertyValue {
    
    
    private final ProfileElementCorrespondingProperty mCorresponding;
    private final ArrayList<String> mValueList;
    private final boolean mOnly;
    private final boolean mEvery;
    private final boolean mOrdered;
    private final boolean mNot;
    private final Integer mSize;
    private final boolean mArray;
    private final boolean mIsNullValid;
    private final boolean mIsEmptyArrayValid;
    private ProfileElementCondition mCondition;
    
    /**
     * @param values
     * @param size
     * @param nullValid 
     */
    public ProfileElementPropertyValue(ArrayList<String> values, Integer size, boolean nullValid) {
        // Delegates to the four-argument form with no corresponding property, so the size is
        // dropped as well and every flag but nullValid is false.
        this(values, size, nullValid, null);
    }
    
    /**
     * 
     * @param values
     * @param size
     * @param array
     * @param nullValid
     * @param isEmptyArrayValid
     * @param only if the only, then every elemeny in the list must be populated
     * otherwise, it can be left empty.
     * @param not
     * @param every This property must have an element from every list
     * This only occurs if the list is an array.
     * @param ordered 
     * @param corresponding 
     */
    public ProfileElementPropertyValue(ArrayList<String> values, Integer size, boolean nullValid, boolean array,
            boolean isEmptyArrayValid, boolean only, boolean ordered, boolean every, boolean not, ProfileElementCorrespondingProperty corresponding) {
        // All arguments are kept as given; the list is not copied, so later changes by the caller
        // show through getValues.
        mIsNullValid = nullValid;
        mIsEmptyArrayValid = isEmptyArrayValid;
        mCorresponding = corresponding;
        mValueList = values;
        mOnly = only;
        mEvery = every;
        mOrdered = ordered;
        mNot = not;
        mSize = size;
        mArray = array;
    }
    
    /**
     * Creates a non-array value; the size is therefore not kept.
     * @param values
     * @param size
     * @param nullValid 
     * @param corresponding 
     */
    public ProfileElementPropertyValue(ArrayList<String> values, Integer size, boolean nullValid,
            ProfileElementCorrespondingProperty corresponding) {
        // The size argument is ignored here. Array, only, ordered, every, not and
        // isEmptyArrayValid are all false.
        this(values, null, nullValid, false, false, false, false, false, false, corresponding);
    }
    
    /**
     * If this property is dependent upon certain conditions, the condition is 
     * returned here.
     * @return If this property is dependent upon certain conditions, the condition is returned here.
     */
    public ProfileElementCondition getCondition() {
        // Null unless setCondition has been called; isConditional tests the same field.
        return mCondition;
    }
    
    /**
     * Returns the corresponding property this value depends on, if any.
     * @return the corresponding property this value depends on, or null.
     */
    public ProfileElementCorrespondingProperty getCorrespondingProperty() {
        return mCorresponding;
    }
    
    /**
     * This returns null if this is not an array, or if the size of the array is 
     * not specified.
     * @return This returns null if this is not an array, or if the size of the array is 
     * not specified.
     */
    public Integer getSize() {
        // Always null when one of the three- or four-argument constructors was used, whatever size
        // was passed.
        return mSize;
    }
    
    /**
     * Returns the list of allowed values.
     * @return the list of allowed values.
     */
    public ArrayList<String> getValues() {
        // May be null; toString checks for it.
        return mValueList;
    }
    
    /**
     * Whether this value is an array
     * @return Whether this value is an array
     */
    public boolean isArray() {
        return mArray;
    }
    
    /**
     * Returns whether this property has an associated condition.
     * @return whether this property has an associated condition.
     */
    public boolean isConditional() {
        return (null != mCondition);
    }
    
    /**
     * Returns whether this property depends on another corresponding property's value.
     * @return whether this property depends on another corresponding property's value.
     */
    public boolean isCorresponding() {
        return (mCorresponding!=null);
    }
    
    /**
     * Returns whether any values in this array are not required - ie if the 
     * only in the array needs to likely be one of the elements - and the others
     * don't need to be present. If this is not an array, then this value will always
     * be false.
     * @return Returns whether any values in this array are not required - ie if the 
     * only in the array needs to likely be one of the elements - and the others
     * don't need to be present. If this is not an array, then this value will always
     * be false.
     */
    public boolean isEmptyArrayValid() {
        return mIsEmptyArrayValid;
    }
    
    /**
     * Returns whether there needs to be at least one occurence from every element (only useful in an array).
     * @return Returns whether there needs to be at least one occurence from every element (only useful in an array).
     */
    public boolean isEvery() {
        return mEvery;
    }
    
    /**
     * Returns whether this value is associated with a 'not' value - that basically
     * if the value of the property matches any of the values in the list, then thig
     * condition would return false. 
     * @return Returns whether this value is associated with a 'not' value - that basically
     * if the value of the property matches any of the values in the list, then thig
     * condition would return false. 
     */
    public boolean isNot() {
        return mNot;
    }
    
    /**
     * Returns whether 'NULL'/no value/not set is a valid value for this property.
     * @return Returns whether 'NULL'/no value/not set is a valid value for this property.
     */
    public boolean isNULLValid() {
        return mIsNullValid;
    }
    
    /**
     * Returns whether there are other elements that are part of ths 'OnlyOne' list.
     * @return Returns whether there are other elements that are part of ths 'OnlyOne' list.
     */
    public boolean isOnly() {
        return mOnly;
    }
    
    
    /**
     * Returns whether the order of the elements is important for this property.
     * @return  whether the order of the elements is important for this property.
     */
    public boolean isOrdered() {
        return mOrdered;
    }
    
    
    /**
     * The one mutable field; passing null makes isConditional false again.
     */
    public void setCondition(ProfileElementCondition condition) {
        mCondition = condition;
    }
    
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        // Sections follow in a fixed order: null note, size limit, condition, one line per value,
        // then the corresponding property. Each is skipped when unset.
        if (isNULLValid()) {
            str.append("NULL is valid\n");
        }
        if (null != getSize()) {
            str.append("The array is limited to ");
            str.append(getSize());
            str.append(" elements");
        }
        if (isConditional()) 
            str.append(this.mCondition);
        if (null != getValues()) {
            for (String value : getValues()) {
                str.append(value);
                str.append("\n");
            }
        }
        if (mCorresponding!=null) {
            str.append(mCorresponding);
        }
        return str.toString();
    }
    
    
}
