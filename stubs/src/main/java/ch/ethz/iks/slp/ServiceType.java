/*
 * Stand-in for the jSLP class ch.ethz.iks.slp.ServiceType, written for this project and holding
 * only the members this project calls.
 */
package ch.ethz.iks.slp;

/**
 * An SLP service type, e.g. "service:wbem" or "service:wbem:http".
 */
public class ServiceType
{
	private final String mType;

	/**
	 * @param type the service type text
	 */
	public ServiceType(String type)
	{
		mType = type;
	}

	/**
	 * @return the service type text
	 */
	@Override
	public String toString()
	{
		return mType;
	}
}
