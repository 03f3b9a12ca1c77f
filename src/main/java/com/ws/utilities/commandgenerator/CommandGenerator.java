package com.ws.utilities.commandgenerator;

/**
 * Renders one WBEM operation, given by its arguments, as a command in some form.
 */
public interface CommandGenerator {

	/**
	 * @param pArguments the operation and its arguments
	 * @return the command text
	 */
	String getCommand(WBEMArguments pArguments);
}
