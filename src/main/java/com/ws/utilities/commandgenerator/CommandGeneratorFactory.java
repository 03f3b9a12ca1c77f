package com.ws.utilities.commandgenerator;

/**
 * Hands out the command generator of a type.
 */
public class CommandGeneratorFactory {

	private CommandGeneratorFactory() {
	}

	/**
	 * @param pType "text" (one readable line), "java" (a Java program), "wbemop" (a command line)
	 *            or "wbemmethod" (a method call command line), in any case
	 * @return a new generator, or null for an unknown type
	 */
	public static CommandGenerator getGenerator(String pType) {
		if ("text".equalsIgnoreCase(pType)) return new TextCommandGenerator();
		if ("java".equalsIgnoreCase(pType)) return new JavaCommandGenerator();
		if ("wbemop".equalsIgnoreCase(pType)) return new WBEMOpCommandGenerator(false);
		if ("wbemmethod".equalsIgnoreCase(pType)) return new WBEMOpCommandGenerator(true);
		return null;
	}
}
