/*
 * Stand-in for the schema settings of the separate WBEM server product, written for this project:
 * the class name mapping that the project's server-side classes read.
 */
package com.ws.wbem.jserver;

/**
 * Schema settings of the server.
 */
public final class JServerSettings
{
	private JServerSettings()
	{
	}

	/**
	 * Maps a "WS_" class name to the class name of the server's schema. The stand-in server's
	 * schema keeps the "WS_" prefix, so the name comes back as given.
	 * 
	 * @param className a class name starting with "WS_"
	 * @return the class name in the server's schema
	 */
	public static String replaceSchemaClassName(String className)
	{
		return className;
	}
}
