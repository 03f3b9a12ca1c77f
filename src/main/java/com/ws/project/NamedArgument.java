package com.ws.project;

/**
 * A name and value pair given to a driver by an ARGUMENT element of the project.
 */
public class NamedArgument {

	private final String mName;

	private final String mValue;

	/**
	 * Creates an argument.
	 * 
	 * @param name
	 *            the argument name
	 * @param value
	 *            the argument value
	 */
	public NamedArgument(String name, String value) {
		mName = name;
		mValue = value;
	}
}
