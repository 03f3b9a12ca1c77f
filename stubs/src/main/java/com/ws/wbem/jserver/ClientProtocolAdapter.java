/*
 * Stand-in for the client protocol adapter of the separate WBEM server product, written for this
 * project: it opens and closes the ports JServerEndpointHTTP asks for, each serving the same
 * URL handlers through HTTPServer.
 */
package com.ws.wbem.jserver;

import com.sun.net.httpserver.Authenticator;
import com.sun.net.httpserver.HttpHandler;
import com.ws.wbem.client.adapter.common.HTTPServer;
import com.ws.wbem.client.adapter.common.TLSInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import javax.wbem.WBEMException;

/**
 * The server's HTTP(S) listening ports and the URL handlers each of them serves.
 */
public class ClientProtocolAdapter
{
	private final ArrayList<Consumer<HTTPServer>> mHandlers = new ArrayList<Consumer<HTTPServer>>();
	private final HashMap<Integer, HTTPServer> mServers = new HashMap<Integer, HTTPServer>();

	/**
	 * Serves a URL path on every port opened afterwards.
	 * 
	 * @param path the URL path
	 * @param handler its handler
	 * @param auth the authenticator, null for none
	 */
	public synchronized void setURLHandler(String path, HttpHandler handler, Authenticator auth)
	{
		mHandlers.add(server -> server.setURLHandler(path, handler, auth));
	}

	/**
	 * Opens a port.
	 * 
	 * @param port the port, 0 for any free one
	 * @param host the host name or address to bind to; null binds to the loopback address
	 * @param tlsInfo the TLS settings for HTTPS, null for HTTP
	 * @throws WBEMException if the port cannot be opened
	 */
	public synchronized void createListeningPort(int port, String host, TLSInfo tlsInfo) throws WBEMException
	{
		try
		{
			HTTPServer server = new HTTPServer(tlsInfo);
			for (Consumer<HTTPServer> h : mHandlers)
				h.accept(server);
			server.start((null == host) ? InetAddress.getLoopbackAddress().getHostAddress() : host, port);
			mServers.put(port, server);
		}
		catch (IOException e)
		{
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, "Cannot listen on port " + port + ": " + e, null, e);
		}
	}

	/**
	 * @param port the port as given to createListeningPort
	 * @return the port listened on
	 */
	public synchronized int getPort(int port)
	{
		return mServers.get(port).getPort();
	}

	/**
	 * Closes a port opened by createListeningPort; nothing happens for another port.
	 * 
	 * @param port the port as given to createListeningPort
	 */
	public synchronized void deleteListeningPort(int port)
	{
		HTTPServer server = mServers.remove(port);
		if (null != server)
			server.stop();
	}
}
