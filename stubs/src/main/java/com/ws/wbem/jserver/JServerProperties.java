/*
 * Stand-in for the settings class of the separate WBEM server product, written for this project:
 * the static getters that SecuritySettingsProperties and the project's server-side classes read.
 */
package com.ws.wbem.jserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Server settings. Each is read from a system property of the same name, else from the file
 * jserver.properties in the base directory, else it takes its default.
 */
public final class JServerProperties
{
	/** Base directory; default: the working directory. Only a system property sets it. */
	public static final String BASEDIR = "com.ws.jserver.basedir";
	/** Interop namespace; default "interop". */
	public static final String INTEROP_NAMESPACE = "com.ws.jserver.interopNamespace";
	/** TLS settings file, "{0}" standing for the base directory. */
	public static final String TLS_SECURITY_FILE = "com.ws.jserver.TLSSecurityFile";
	/** "enable" turns the TLS settings file on; default off. */
	public static final String SECURITY_SETTING = "com.ws.jserver.SecuritySetting";
	/** File that listening ports are appended to; default none. */
	public static final String OMCA_PROPERTIES_FILE = "com.ws.jserver.OMCAPropertiesFile";

	private static final Properties SETTINGS = new Properties();

	static
	{
		File f = new File(getBasedir(), "jserver.properties");
		if (f.isFile())
		{
			try (InputStream in = new FileInputStream(f))
			{
				SETTINGS.load(in);
			}
			catch (IOException e)
			{
				// the defaults apply
			}
		}
	}

	private JServerProperties()
	{
	}

	private static String get(String name, String defaultValue)
	{
		return System.getProperty(name, SETTINGS.getProperty(name, defaultValue));
	}

	/**
	 * @return the server's base directory
	 */
	public static String getBasedir()
	{
		return System.getProperty(BASEDIR, System.getProperty("user.dir"));
	}

	/**
	 * @return the interop namespace
	 */
	public static String getInteropNamespace()
	{
		return get(INTEROP_NAMESPACE, "interop");
	}

	/**
	 * @return the file that listening ports are written to, or null for none
	 */
	public static String getOMCAPropertiesFile()
	{
		return get(OMCA_PROPERTIES_FILE, null);
	}

	/**
	 * @return the TLS settings file name, in which "{0}" stands for the base directory
	 */
	public static String getTLSSecurityFilename()
	{
		return get(TLS_SECURITY_FILE, "{0}/tlssecurity.properties");
	}

	/**
	 * @return true when the TLS settings file is to be read
	 */
	public static boolean isTLSSecuritySettingsEnabled()
	{
		return "enable".equalsIgnoreCase(get(SECURITY_SETTING, "disable"));
	}
}
