/*
 * Stand-in for the JSR-48 WBEM API class javax.wbem.client.PasswordCredential, holding only the
 * members this project calls.
 */
package javax.wbem.client;

/**
 * A password, kept among a Subject's private credentials.
 */
public class PasswordCredential
{

	private final char[] mPassword;

	/**
	 * @param pPassword the password, or null for none
	 */
	public PasswordCredential(String pPassword)
	{
		mPassword = pPassword == null ? null : pPassword.toCharArray();
	}

	/** @return the password, or null */
	public char[] getUserPassword()
	{
		return mPassword;
	}
}
