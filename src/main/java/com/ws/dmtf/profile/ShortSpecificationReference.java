package com.ws.dmtf.profile;

import java.io.Serializable;

/**
 * A short pointer into a specification: its short name, a section and optionally a line.
 */
public class ShortSpecificationReference implements Serializable {

	private static final long serialVersionUID = 8436018520458170437L;

	private final String mName;

	private final String mSection;

	private final String mLine;

	/**
	 * Creates a reference.
	 * 
	 * @param name
	 *            the short name of the specification, e.g. "DSP1033"
	 * @param section
	 *            the section, e.g. "7.2"
	 * @param line
	 *            the line, may be null
	 */
	public ShortSpecificationReference(String name, String section, String line) {
		mName = name;
		mSection = section;
		mLine = line;
	}

	/**
	 * Returns the line, or null.
	 * 
	 * @return the line
	 */
	public String getLine() {
		return mLine;
	}

	/**
	 * Returns the short name of the specification.
	 * 
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Returns the section.
	 * 
	 * @return the section
	 */
	public String getSection() {
		return mSection;
	}
}
