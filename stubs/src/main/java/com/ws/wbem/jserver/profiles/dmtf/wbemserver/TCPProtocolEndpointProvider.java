/*
 * Stand-in for the TCP protocol endpoint provider of the separate WBEM server product, written for
 * this project: the path generator that JServerEndpointHTTP calls.
 */
package com.ws.wbem.jserver.profiles.dmtf.wbemserver;

import com.ws.wbem.jserver.JServerSettings;

import javax.cim.CIMObjectPath;

/**
 * Paths of WS_TCPProtocolEndpoint instances: one per endpoint of a protocol.
 */
public final class TCPProtocolEndpointProvider
{
	private TCPProtocolEndpointProvider()
	{
	}

	/**
	 * @param nsPath a path naming the namespace
	 * @param protocol the protocol, e.g. "CIM-XML"
	 * @param name the endpoint's name
	 * @return the endpoint's path, keyed as a protocol service, Name being "protocol:name"
	 */
	public static CIMObjectPath generateTCPProtocolEndpointObjectPath(CIMObjectPath nsPath, String protocol,
			String name)
	{
		return ProtocolServiceProvider.scopedPath(nsPath,
				JServerSettings.replaceSchemaClassName("WS_TCPProtocolEndpoint"), protocol + ":" + name);
	}
}
