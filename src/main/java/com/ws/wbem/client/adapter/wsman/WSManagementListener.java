package com.ws.wbem.client.adapter.wsman;

import com.ws.wbem.client.adapter.common.HTTPServer;
import com.ws.wbem.client.adapter.common.TLSInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Properties;

import javax.wbem.listener.IndicationListener;
import javax.wbem.listener.WBEMListener;

/**
 * Runs one HTTP endpoint per added listener. The table is keyed by the port each endpoint actually
 * bound.
 */
public class WSManagementListener implements WBEMListener {

	/**
	 * A single endpoint: an HTTPServer whose root handler forwards incoming indications to the
	 * client listener.
	 */
	class Listener 
	{
		private int    mPort;
		private HTTPServer mEndPoint;
		private WSManagementListenerHandler mHandler;
		private String mProtocol;
		private final IndicationListener mIndicationListener;
		
		public Listener(IndicationListener clientListener, int port, 
				String protocol, String localAddr) throws Exception {
			
			try 
			{
				// local host address
				InetAddress.getLocalHost( ).getHostAddress( );
			} 
			catch(Exception uhe) 
			{
				// ignore
			}


			// Any protocol other than http or https leaves mProtocol null. The value is only
			// recorded, and TLS settings come from the listener properties instead.
			if(protocol != null && 
					(protocol.equalsIgnoreCase("http") || 
							protocol.equalsIgnoreCase("https"))) 
			{
				mProtocol = protocol;
			}

			mIndicationListener = clientListener;

			start(localAddr, port);
		}
		
		int getPort( ) {
			return this.mPort;
		}
		
		public String getProtocol( ) {
			return this.mProtocol;
		}
		
		private synchronized void start(String localAddr, int port) throws Exception {
			try {
				mHandler = new WSManagementListenerHandler(mIndicationListener);
				// Properties are read when the endpoint starts, so setProperty has to be called
				// before addListener for them to apply.
				String truststore = mProperties.getProperty("javax.wbem.listener.trustStore", null);
				String keystore = mProperties.getProperty("javax.wbem.listener.keyStore", null);
				String keystorePassword = mProperties.getProperty("javax.wbem.listener.keyStorePassword", null);
				String ciphers = mProperties.getProperty("javax.wbem.listener.ciphers", null);
				// Splits on commas and the whitespace around them, for example "A , B,C" gives [A,
				// B, C]; no cipher property gives an empty list.
				String [] cipherList = (null == ciphers) ? new String[0] : ciphers.split("\\s*,\\s*");
				
				// TLS only when a key store is set, else plain HTTP. The first argument is true only
				// when a trust store property is set.
				TLSInfo tlsInfo = (null == keystore) ? null
						: new TLSInfo(null != truststore, keystore, keystorePassword, truststore, cipherList);
				
				// Create the new listener
				mEndPoint = new HTTPServer(tlsInfo);
				
				// Set the appropriate handler
				mEndPoint.setURLHandler("/", mHandler, null);

				// Start the endpoint
				mEndPoint.start(localAddr, port);
				// The bound port, not the requested one, is what addListener returns and what keys
				// the table.
				mPort = mEndPoint.getPort();
			} 
			catch (IOException e) 
			{
				// After an I/O failure the endpoint is cleared and the delivery thread ended, so a
				// later stop() does nothing.
				mEndPoint = null;
				mHandler.stop( );
				throw e;	
			}
		}
		
		void stop( ) {
			if (null != this.mEndPoint) {
				this.mEndPoint.stop( );
			}
			if (null != this.mHandler) {
				this.mHandler.stop( );
			}
		}
	}

	private final Hashtable<Integer, Listener> mListenerTable = 
						new Hashtable<Integer, Listener>();
	private final Properties mProperties = new Properties( );
	
	/* Adds a new WSManagementListener listener to this object, so that the listener can
	 * start accepting the events sent from the WSManagement server.
	 * Throw illegal argument exception when exporter can't be created for some reason 
	 */
	public int addListener(IndicationListener pListener, int pPort, String pProtocol) {
		
		return addListener(pListener, pPort, pProtocol, null);
	}
	
	/**
	 * Any failure while creating the endpoint reaches the caller as an IllegalArgumentException
	 * that carries only the original message.
	 */
	public int addListener(IndicationListener pListener, int pPort, String pProtocol, String localAddr) {
		try {
			Listener listener = new Listener(pListener, pPort, pProtocol, localAddr);
		
			// A second listener on the same port replaces the earlier entry in the table.
			mListenerTable.put (new Integer(listener.getPort( )), listener);
			return listener.getPort( );
		}catch (Exception e) {
			
			throw new IllegalArgumentException(e.getMessage( ));
		}
	}

	/**
	 * Gets the value for the given property.
	 */
	public String getProperty(String name) {
		return mProperties.getProperty(name);
	}

	/**
	 * A port with no listener is ignored.
	 */
	public void removeListener(int pPort) {
		
		Listener listener = 
			mListenerTable.remove(new Integer(pPort));
		
		// get the listener for input port and stop it
		if (listener != null) {listener.stop( );}
	}

	/**
	 * Sets the value for the given property.
	 */
	public void setProperty(String name, String value) {
		// A property set here affects only listeners added afterwards. A null value removes it.
		if (null == value)
			mProperties.remove(name);
		else
			mProperties.put(name, value);
	}
}
