package com.ws.utilities.cli;

/**
 * A command of a command line, given as name=value.
 */
public class CLICommand {

	private final String mName;

	private final String mDescription;

	/**
	 * Creates a command.
	 * 
	 * @param name
	 *            the name before the "="
	 * @param description
	 *            what the value is, for the usage text
	 */
	public CLICommand(String name, String description) {
		mName = name;
		mDescription = description;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}
}
