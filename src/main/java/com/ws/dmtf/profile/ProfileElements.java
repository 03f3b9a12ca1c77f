package com.ws.dmtf.profile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The element classes and indication filters of a profile.
 */
public class ProfileElements implements Serializable {

	private static final long serialVersionUID = -6186245002417417545L;

	private final ArrayList<ProfileElementClassEntry> mClasses = new ArrayList<ProfileElementClassEntry>();

	private final ArrayList<ProfileElementIndicationFilterEntry> mIndicationFilters = new ArrayList<ProfileElementIndicationFilterEntry>();

	/**
	 * Adds an element class.
	 * 
	 * @param entry
	 *            the element class
	 */
	public void addClass(ProfileElementClassEntry entry) {
		mClasses.add(entry);
	}

	/**
	 * Adds an indication filter.
	 * 
	 * @param entry
	 *            the indication filter
	 */
	public void addIndicationFilter(ProfileElementIndicationFilterEntry entry) {
		mIndicationFilters.add(entry);
	}

	/**
	 * Returns the first element class whose tag or class name equals the given name, ignoring
	 * case, or null.
	 * 
	 * @param name
	 *            a tag or a class name
	 * @return the element class
	 */
	public ProfileElementClassEntry getClass(String name) {
		for (ProfileElementClassEntry entry : mClasses) {
			if (entry.getName().equalsIgnoreCase(name) || entry.getClassName().equalsIgnoreCase(name)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Returns the element classes in the order they were added.
	 * 
	 * @return the live list of element classes
	 */
	public ArrayList<ProfileElementClassEntry> getClasses() {
		return mClasses;
	}

	/**
	 * Returns the indication filters in the order they were added.
	 * 
	 * @return the live list of indication filters
	 */
	public ArrayList<ProfileElementIndicationFilterEntry> getIndicationFilters() {
		return mIndicationFilters;
	}

	/**
	 * Returns the element classes as text, then one line per indication filter query.
	 * 
	 * @return the elements as text
	 */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		for (ProfileElementClassEntry entry : mClasses) {
			str.append(entry);
		}
		for (ProfileElementIndicationFilterEntry entry : mIndicationFilters) {
			str.append("Indication: ").append(entry.getFilter()).append("\n");
		}
		return str.toString();
	}
}
