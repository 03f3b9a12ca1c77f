package com.ws.dmtf.profile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A property whose value decides the pattern another property must match. The property is read
 * from the instance reached over the association list (or the tested instance itself when the
 * list is empty); each entry maps one of its values to a pattern.
 */
public class ProfileElementCorrespondingProperty implements Serializable {

	private static final long serialVersionUID = -7722779958779005853L;

	private final String mName;

	private final String mClassName;

	private final ArrayList<CorrespondingValueEntry> mEntryList = new ArrayList<CorrespondingValueEntry>();

	private final ArrayList<ProfileElementAssociationEntry> mAssociationList = new ArrayList<ProfileElementAssociationEntry>();

	/**
	 * Creates a corresponding property.
	 * 
	 * @param name
	 *            the property name
	 * @param className
	 *            the class holding the property, may be null
	 */
	public ProfileElementCorrespondingProperty(String name, String className) {
		mName = name;
		mClassName = className;
	}

	/**
	 * Returns the association hops that lead to the instance holding the property; never null.
	 * 
	 * @return the live list of hops
	 */
	public ArrayList<ProfileElementAssociationEntry> getAssociationList() {
		return mAssociationList;
	}

	/**
	 * Returns the class holding the property, or null.
	 * 
	 * @return the class name
	 */
	public String getClassName() {
		return mClassName;
	}

	/**
	 * Returns the value to pattern entries; never null.
	 * 
	 * @return the live list of entries
	 */
	public ArrayList<CorrespondingValueEntry> getEntryList() {
		return mEntryList;
	}

	/**
	 * Returns the pattern of the first entry for the given value, or null. A pattern may hold
	 * several patterns separated by commas, all of which must match.
	 * 
	 * @param value
	 *            a value of the corresponding property
	 * @return the pattern
	 */
	public String getExpressionForValue(String value) {
		for (CorrespondingValueEntry entry : mEntryList) {
			if (entry.getValue().equals(value)) {
				return entry.getPattern();
			}
		}
		return null;
	}

	/**
	 * Returns the property name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Returns the property name and its entries.
	 * 
	 * @return the corresponding property as text
	 */
	@Override
	public String toString() {
		return "Corresponding " + mName + " " + mEntryList + "\n";
	}
}
