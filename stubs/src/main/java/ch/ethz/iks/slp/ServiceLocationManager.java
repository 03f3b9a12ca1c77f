/*
 * Stand-in for the jSLP class ch.ethz.iks.slp.ServiceLocationManager, written for this project and
 * holding only the members this project calls.
 */
package ch.ethz.iks.slp;

import java.util.Locale;

/**
 * Hands out SLP user agents.
 */
public class ServiceLocationManager
{
	/**
	 * @param locale the language of the requests
	 * @return a user agent sending its requests to the agent named by the Locator settings
	 * @throws ServiceLocationException declared for the callers; this stand-in does not throw it here
	 */
	public static Locator getLocator(Locale locale) throws ServiceLocationException
	{
		return new Locator(locale);
	}
}
