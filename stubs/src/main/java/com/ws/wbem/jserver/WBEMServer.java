/*
 * Stand-in for the separate WBEM server product, written for this project: a program that serves
 * a ProviderClient repository over CIM-XML on this machine's loopback address.
 */
package com.ws.wbem.jserver;

import com.sun.net.httpserver.BasicAuthenticator;
import com.ws.wbem.client.adapter.common.HTTPServer;

import java.io.IOException;
import java.net.InetAddress;

import javax.wbem.WBEMException;

/**
 * The stand-in WBEM server: POST /cimom on 127.0.0.1, HTTP Basic authentication. Any user name
 * and password are accepted unless the system properties com.ws.jserver.user and
 * com.ws.jserver.password name the only ones.
 */
public class WBEMServer
{
	/** System property naming the only user accepted. */
	public static final String USER = "com.ws.jserver.user";
	/** System property holding that user's password. */
	public static final String PASSWORD = "com.ws.jserver.password";

	private final ProviderClient mRepository;
	private final HTTPServer mHTTPServer;
	private SLPResponder mSLPResponder;

	/**
	 * @param repositoryFolder the folder the repository is kept in
	 * @throws IOException if the HTTP server cannot be created
	 * @throws WBEMException if the HTTP server cannot be created
	 */
	public WBEMServer(String repositoryFolder) throws IOException, WBEMException
	{
		mRepository = new ProviderClient(repositoryFolder);
		mHTTPServer = new HTTPServer(null);
		mHTTPServer.setURLHandler("/cimom", new CIMXMLOperationHandler(mRepository), new BasicAuthenticator("WBEM")
		{
			@Override
			public boolean checkCredentials(String user, String password)
			{
				String only = System.getProperty(USER);
				return (null == only) || (only.equals(user) && password.equals(System.getProperty(PASSWORD, "")));
			}
		});
	}

	/**
	 * @param port the port, 0 for any free one
	 * @return the port listened on
	 * @throws IOException if the port cannot be bound
	 */
	public int start(int port) throws IOException
	{
		mHTTPServer.start(InetAddress.getLoopbackAddress().getHostAddress(), port);
		mSLPResponder = new SLPResponder("http://localhost:" + mHTTPServer.getPort());
		return mHTTPServer.getPort();
	}

	/**
	 * Stops listening.
	 */
	public void stop()
	{
		mHTTPServer.stop();
		mSLPResponder.stop();
	}

	/**
	 * Starts the server and prints its URL.
	 * 
	 * @param args port and repository folder
	 * @throws Exception if the server cannot start
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length != 2)
		{
			System.err.println("usage: WBEMServer <port> <repository folder>");
			System.exit(2);
		}
		int port = new WBEMServer(args[1]).start(Integer.parseInt(args[0]));
		System.out.println("http://localhost:" + port);
	}
}
