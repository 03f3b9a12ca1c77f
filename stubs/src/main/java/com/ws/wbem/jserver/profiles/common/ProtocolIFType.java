/*
 * Stand-in for the protocol interface types of the separate WBEM server product, written for this
 * project: the members JServerEndpointHTTP uses.
 */
package com.ws.wbem.jserver.profiles.common;

/**
 * The transport of an endpoint.
 */
public enum ProtocolIFType
{
	/** Plain HTTP. */
	HTTP("http"),
	/** HTTP over TLS. */
	HTTPS("https");

	private final String mName;

	private ProtocolIFType(String name)
	{
		mName = name;
	}

	/**
	 * @return the URL scheme
	 */
	public String getName()
	{
		return mName;
	}
}
