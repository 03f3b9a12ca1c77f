/*
 * Stand-in for the jSLP class ch.ethz.iks.slp.ServiceURL, written for this project and holding
 * only the members this project calls.
 */
package ch.ethz.iks.slp;

/**
 * A service URL found by SLP, e.g. "service:wbem:http://localhost:5988", with its lifetime.
 */
public class ServiceURL
{
	private final String mURL;
	private final int mLifetime;

	/**
	 * @param url the service URL text
	 * @param lifetime seconds the advertisement stays valid
	 */
	public ServiceURL(String url, int lifetime)
	{
		mURL = url;
		mLifetime = lifetime;
	}

	/**
	 * @return seconds the advertisement stays valid
	 */
	public int getLifetime()
	{
		return mLifetime;
	}

	/**
	 * @return the service URL text
	 */
	@Override
	public String toString()
	{
		return mURL;
	}
}
