/*
 * Stand-in for the separate WBEM server product, written for this project: a program that serves
 * a ProviderClient repository over CIM-XML on this machine's loopback address, with
 * WindowsDomainProvider plugged in and its port described by a JServerEndpointHTTP.
 */
package com.ws.wbem.jserver;

import com.sun.net.httpserver.BasicAuthenticator;
import com.ws.wbem.jserver.profiles.common.ProtocolIFType;
import com.ws.wbem.jserver.profiles.ws.wbemserver.WindowsDomainProvider;
import com.ws.wbem.jserver.services.JServerEndpointHTTP;

import java.net.InetAddress;

import javax.wbem.WBEMException;

/**
 * The stand-in WBEM server: POST /cimom and /wsman on 127.0.0.1, HTTP Basic authentication. Any
 * user name and password are accepted unless the system properties com.ws.jserver.user and
 * com.ws.jserver.password name the only ones. The instance operations on WS_WindowsDomain go to
 * WindowsDomainProvider.
 */
public class WBEMServer
{
	/** System property naming the only user accepted. */
	public static final String USER = "com.ws.jserver.user";
	/** System property holding that user's password. */
	public static final String PASSWORD = "com.ws.jserver.password";

	private final ProviderClient mRepository;
	private final ClientProtocolAdapter mAdapter = new ClientProtocolAdapter();
	private JServerEndpointHTTP mEndPoint;
	private SLPResponder mSLPResponder;

	/**
	 * @param repositoryFolder the folder the repository is kept in
	 * @throws WBEMException if the provider cannot start
	 */
	public WBEMServer(String repositoryFolder) throws WBEMException
	{
		mRepository = new ProviderClient(repositoryFolder);
		CIMXMLOperationHandler cimxml = new CIMXMLOperationHandler(mRepository);
		WindowsDomainProvider windowsDomains = new WindowsDomainProvider();
		windowsDomains.initialize(mRepository);
		cimxml.addProvider(JServerSettings.replaceSchemaClassName("WS_WindowsDomain"), windowsDomains);
		BasicAuthenticator auth = new BasicAuthenticator("WBEM")
		{
			@Override
			public boolean checkCredentials(String user, String password)
			{
				String only = System.getProperty(USER);
				return (null == only) || (only.equals(user) && password.equals(System.getProperty(PASSWORD, "")));
			}
		};
		mAdapter.setURLHandler("/cimom", cimxml, auth);
		mAdapter.setURLHandler("/wsman", new WSManOperationHandler(mRepository), auth);
	}

	/**
	 * @param port the port, 0 for any free one
	 * @return the port listened on
	 * @throws WBEMException if the port cannot be bound
	 */
	public int start(int port) throws WBEMException
	{
		mEndPoint = new JServerEndpointHTTP(mAdapter, "http", port, ProtocolIFType.HTTP, "CIM-XML",
				InetAddress.getLoopbackAddress(), true, mRepository);
		mEndPoint.startEndpoint();
		int bound = mAdapter.getPort(port);
		mSLPResponder = new SLPResponder("http://localhost:" + bound);
		return bound;
	}

	/**
	 * Stops listening.
	 */
	public void stop()
	{
		mEndPoint.stopEndpoint();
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
