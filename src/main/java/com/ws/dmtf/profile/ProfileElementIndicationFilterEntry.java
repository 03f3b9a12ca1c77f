package com.ws.dmtf.profile;

/**
 * An indication filter a profile defines: the query and its language.
 */
public class ProfileElementIndicationFilterEntry extends ProfileElementEntry {

	private static final long serialVersionUID = -1307542357416346458L;

	private final String mFilter;

	private final String mQueryLanguage;

	private final String mDescription;

	/**
	 * Creates an indication filter entry.
	 * 
	 * @param filter
	 *            the query
	 * @param queryLanguage
	 *            the query language
	 * @param description
	 *            the description, may be null
	 */
	public ProfileElementIndicationFilterEntry(String filter, String queryLanguage, String description) {
		mFilter = filter;
		mQueryLanguage = queryLanguage;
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
	 * Returns the query.
	 * 
	 * @return the query
	 */
	public String getFilter() {
		return mFilter;
	}

	/**
	 * Returns the query language.
	 * 
	 * @return the query language
	 */
	public String getQueryLanguage() {
		return mQueryLanguage;
	}
}
