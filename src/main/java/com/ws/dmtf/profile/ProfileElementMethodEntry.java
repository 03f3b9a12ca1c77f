package com.ws.dmtf.profile;

/**
 * A method a profile requires of an element class.
 */
public class ProfileElementMethodEntry extends ProfileElementEntry {

	private static final long serialVersionUID = 6893440190434745281L;

	private final String mName;

	private final String mDescription;

	/**
	 * Creates a method entry.
	 * 
	 * @param name
	 *            the method name
	 * @param description
	 *            the description, may be null
	 */
	public ProfileElementMethodEntry(String name, String description) {
		mName = name;
		mDescription = description;
	}

	/**
	 * Returns the description, or null.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * Returns the method name.
	 * 
	 * @return the method name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Returns the name and the criterion, e.g. "RequestStateChange() (MANDATORY)".
	 * 
	 * @return the method as text
	 */
	@Override
	public String toString() {
		return mName + "() (" + getCriterion() + ")\n";
	}
}
