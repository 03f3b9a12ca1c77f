/*
 * Stand-in for the jSLP class ch.ethz.iks.slp.ServiceLocationException, written for this project
 * and holding only the members this project calls.
 */
package ch.ethz.iks.slp;

/**
 * A failed SLP request: an error code in an agent's reply, or a network failure.
 */
public class ServiceLocationException extends Exception
{

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what went wrong
	 * @param cause the underlying failure, or null
	 */
	public ServiceLocationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
