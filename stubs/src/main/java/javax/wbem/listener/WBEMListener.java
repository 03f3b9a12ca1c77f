/*
 * Stand-in for the JSR-48 WBEM API interface javax.wbem.listener.WBEMListener, holding only the
 * members this project calls.
 */
package javax.wbem.listener;

/**
 * Receives indications on local ports and hands them to IndicationListeners.
 */
public interface WBEMListener
{

	/**
	 * Starts listening on a port.
	 * 
	 * @param pListener the listener to call for each indication
	 * @param pPort the port, 0 for any free one
	 * @param pTransport "http" or "https"
	 * @return the port listened on
	 */
	int addListener(IndicationListener pListener, int pPort, String pTransport);

	/**
	 * Starts listening on a port of a local address.
	 * 
	 * @param pListener the listener to call for each indication
	 * @param pPort the port, 0 for any free one
	 * @param pTransport "http" or "https"
	 * @param pLocalAddr the local address
	 * @return the port listened on
	 */
	int addListener(IndicationListener pListener, int pPort, String pTransport, String pLocalAddr);

	/**
	 * @param pName the property name
	 * @return the listener property, or null
	 */
	String getProperty(String pName);

	/**
	 * Stops listening on a port.
	 * 
	 * @param pPort the port
	 */
	void removeListener(int pPort);

	/**
	 * @param pName the property name
	 * @param pValue the value
	 */
	void setProperty(String pName, String pValue);
}
