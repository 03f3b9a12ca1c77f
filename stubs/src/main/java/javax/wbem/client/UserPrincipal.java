/*
 * Stand-in for the JSR-48 WBEM API class javax.wbem.client.UserPrincipal, holding only the
 * members this project calls.
 */
package javax.wbem.client;

import java.security.Principal;

/**
 * A user name, kept among a Subject's principals.
 */
public class UserPrincipal implements Principal
{

	private final String mUserName;

	/**
	 * @param pUserName the user name
	 */
	public UserPrincipal(String pUserName)
	{
		mUserName = pUserName;
	}

	/** @return the user name */
	public String getUserName()
	{
		return mUserName;
	}

	/** @return the user name */
	@Override
	public String getName()
	{
		return mUserName;
	}
}
