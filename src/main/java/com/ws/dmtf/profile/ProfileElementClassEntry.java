package com.ws.dmtf.profile;

import java.util.ArrayList;

/**
 * This class is used to store all the attributes of a CIM_Profile>ElementClass.
 */
public class ProfileElementClassEntry extends ProfileElementEntry {

    
    private static final long serialVersionUID = -5070418679073360922L;
    private final ArrayList<ProfileElementPropertyEntry> mProperties;
    private final ArrayList<ProfileElementMethodEntry> mMethods;
    private final ArrayList<ProfileElementAssociationEntry> mAssociations;
    private String mName;
    private GenericOperationCriteria mOperations;
    private String mDescription;
    private String mClassName;
    
    
    /**
     * Every public constructor must chain here, since the three lists are final and only created
     * here. Description and operations stay null until set.
     */
    private ProfileElementClassEntry() {
        super();
        mAssociations = (new ArrayList<ProfileElementAssociationEntry>());
        mProperties = new ArrayList<ProfileElementPropertyEntry>();
        mMethods = new ArrayList<ProfileElementMethodEntry>();
    }
    
    /**
     * Creates a new ElemenClass entry.
     * @param className The name of the class of the Element Class.
     */
    public ProfileElementClassEntry(String className) {
        // Tag and class name start out equal; setName can later give the tag a shortcut name.
        this();
        mName = className;
        mClassName = className;
    }
    
    /**
     * Creates a new ElemenClass entry.
     * @param elementClassName The name (tag) of this ElementClass
     * @param className The name of the class of the Element Class.
     */
    public ProfileElementClassEntry(String elementClassName, String className) {
        // Use this form when the tag differs from the name of the class definition.
        this();
        mName = elementClassName;
        mClassName = className;

    }
    
    /**
     * Adds an entry for an association.
     * @param entry an entry for an association.
     */
    public void addAssociationEntry(ProfileElementAssociationEntry entry) {
        // Appends without checking for duplicates or null; insertion order is kept.
        mAssociations.add(entry);
    }
    
    /**
     * Adds an entry for a method.
     * @param entry A Method Entry for a class.
     */
    public void addMethodEntry(ProfileElementMethodEntry entry) {
        mMethods.add(entry);
    }
    
    /**
     * Adds an entry for a property.
     * @param entry A Property Entry for a class. 
     */
    public void addPropertyEntry(ProfileElementPropertyEntry entry) {
        mProperties.add(entry);
    }
    
    /**
     * Returns all of the additional elements that have been described as associated
     * with this element class.
     * @return all of the additional elements that have been described as associated
     * with this element class.
     */
    public ProfileElementAssociationEntry[] getAssociations() {
        // Returns a new array in insertion order, so changing it leaves this entry's list alone,
        // though the entries themselves are shared. An empty list gives an empty array, never
        // null.
        return mAssociations.toArray(new ProfileElementAssociationEntry[mAssociations.size()]);
    }
    
    /**
     * Returns the name of the class that this class definition is based on.
     * @return the name of the class that this class definition is based on.
     */
    public String getClassName() {
        return mClassName;
    }
    
    /**
     * Returns any associated description that this class might have.
     * @return any associated description that this class might have.
     */
    public String getDescription() {
        // Null until setDescription is called.
        return mDescription;
    }
    
    /**
     * Returns all of the methods that have been described as associated
     * with this element class.
     * @return all of the methods that have been described as associated
     * with this element class.
     */
    public ProfileElementMethodEntry[] getMethods() {
        // Same copy rule as getAssociations.
        return mMethods.toArray(new ProfileElementMethodEntry[mMethods.size()]);
    }
    
    /**
     * Returns the Tag or name of this element. This name is most likely either
     * the name of the class, or some sort of shortcut name. 
     * @return the Tag or name of this element.
     */
    public String getName() {
        return mName;
    }
    
    /**
     * Returns any requirements for any operations on this class of 
     * Create, Delete, Update, etc.
     * @return any requirements for any operations on this class of 
     * Create, Delete, Update, etc.
     */
    public GenericOperationCriteria getOprationRequirements() {
        // Null until setOperations is called.
        return mOperations;
    }
    
    /**
     * Returns all of the properties that have been declared to be part of this
     * element class.
     * @return all of the properties that have been declared to be part of this
     * element class.
     */
    public ProfileElementPropertyEntry[] getProperties() {
        // Same copy rule as getAssociations.
        return mProperties.toArray(new ProfileElementPropertyEntry[mProperties.size()]);
    }
    
    /**
     * Removes an entry for a method.
     * @param entry A Method Entry for a class.
     */
    public void removeMethodEntry(ProfileElementMethodEntry entry) {
        // indexOf compares with equals, so only the first equal entry is removed; an entry not
        // present is ignored.
        int index = mMethods.indexOf(entry);
        if (index != -1) {
            mMethods.remove(index);
        }
    }
    
    /**
     * Removes an entry for a property.
     * @param entry A Property Entry for a class. 
     */
    public void removePropertyEntry(ProfileElementPropertyEntry entry) {
        int index = mProperties.indexOf(entry);
        if (index != -1) {
            mProperties.remove(index);
        }
    }
    
    /**
     * Sets the name of the class definition for this element class entry.
     * @param className the name of the class definition for this element class entry.
     */
    public void setClassName(String className) {
        // Changes only the class name; the tag returned by getName is kept.
        mClassName = className;
    }

    /**
     * Sets the description of this object. 
     * @param descr  the description of this object. 
     */
    public void setDescription(String descr) {
        mDescription = descr;
    }
    
    /**
     * Sets the Tag or name for this element - if the Tag is different than the name 
     * of the class definition.
     * @param name the Tag or name for this element
     */
    public void setName(String name) {
        mName = name;
    }
    
    /**
     * Sets the requirements for any operations on instances in this element class.
     * @param opCrit The requirements for any operations on instances in this element class.
     */
    public void setOperations(GenericOperationCriteria opCrit) {
        mOperations = opCrit;
    }

    /**
     * Returns a string description of this object.
     * @return a string description of this object. 
     */
    @Override
    public String toString() {
        // Layout: a ruled header with class name and criterion, the condition if conditional, the
        // description if set, then one tab-indented line per property and per method. Associations
        // and operation requirements are not printed.
        final StringBuffer values = new StringBuffer();
        values.append("=========================================\n");
        values.append(getClassName()+"("+getCriterion()+")\n");
        values.append("=========================================\n");
        if (isConditional()) {
            values.append("\t");
            values.append(getCondition());
            values.append("\n");
        }
        if (getDescription()!=null) {
            values.append("\t");
            values.append(getDescription());
            values.append("\n\n");
        }
        for (ProfileElementPropertyEntry entry : mProperties) {
            values.append("\t");
            values.append(entry);
            values.append("\n");
        }
        for (ProfileElementMethodEntry entry : mMethods) {
            values.append("\t");
            values.append(entry);
            values.append("\n");
        }
        values.append("\n");
        return values.toString();
    }


    
}
