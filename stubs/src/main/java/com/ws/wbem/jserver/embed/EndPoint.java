/*
 * Stand-in for the endpoint interface of the separate WBEM server product, written for this
 * project: the members JServerEndpointHTTP implements.
 */
package com.ws.wbem.jserver.embed;

import java.net.InetAddress;

import javax.wbem.WBEMException;

/**
 * A port the server listens on.
 */
public interface EndPoint
{

	/**
	 * @return the address the port is bound to, null for all
	 */
	InetAddress getBoundToAddress();

	/**
	 * @return whether the endpoint is enabled by default
	 */
	boolean getEnabledDefault();

	/**
	 * @return the endpoint's name
	 */
	String getName();

	/**
	 * @return the port
	 */
	int getPort();

	/**
	 * @return the URL scheme, "http" or "https"
	 */
	String getScheme();

	/**
	 * Changes and keeps whether the endpoint is enabled by default.
	 * 
	 * @param enabled the new value
	 * @throws WBEMException if it cannot be kept
	 */
	void setEnabledDefault(boolean enabled) throws WBEMException;
}
