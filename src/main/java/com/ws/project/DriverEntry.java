package com.ws.project;

import java.util.ArrayList;

public class DriverEntry {
	
	private final String mName;
	private final String mInitiativeName;
	private final ArrayList<NamedArgument> mArguments;

	/**
	 * Construct a DriverEntry object.
	 * @param name the unique name of the driver associated to this entry.
	 * @param arguments an array of {@link NamedArgument} for this driver.
	 * @param initativeName the name of the initiative associated to this defintion.
	 */
	public DriverEntry(String name, ArrayList<NamedArgument> arguments, String initativeName) {
		if (null == name || 1 > name.length()) {
			throw new IllegalArgumentException("name must not be null or empty");
		}
		mName = name;
		mArguments = arguments;
		mInitiativeName = initativeName;
	}

	/**
	 * @return the arguments
	 */
	public ArrayList<NamedArgument> getArguments() {
		return mArguments;
	}

	/**
	 * @return the initativeName
	 */
	public String getInitiative() {
		return mInitiativeName;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}
}
