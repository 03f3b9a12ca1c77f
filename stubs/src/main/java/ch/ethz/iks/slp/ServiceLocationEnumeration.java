/*
 * Stand-in for the jSLP type ch.ethz.iks.slp.ServiceLocationEnumeration, written for this project
 * and holding only the members this project calls.
 */
package ch.ethz.iks.slp;

import java.util.Iterator;
import java.util.List;

/**
 * The results of one SLP request: ServiceURL, attribute String "(id=v1,v2)" or ServiceType objects.
 */
public class ServiceLocationEnumeration
{
	private final Iterator<Object> mResults;

	ServiceLocationEnumeration(List<Object> results)
	{
		mResults = results.iterator();
	}

	/**
	 * @return whether another result follows
	 */
	public boolean hasMoreElements()
	{
		return mResults.hasNext();
	}

	/**
	 * @return the next result
	 */
	public Object next()
	{
		return mResults.next();
	}
}
