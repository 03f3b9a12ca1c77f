/*
 * Wraps the JDK HttpServer, or an HttpsServer when TLS settings are given, and serves requests on
 * a bounded thread pool. Callers register handlers with setURLHandler, call start to bind and
 * serve, and stop to end. For TLS, the inner configurator loads the key and trust stores and lets
 * enabled security settings override TLSInfo values. It then writes process-wide JDK TLS system
 * properties and installs an HttpsConfigurator. On every connection, that configurator's callback
 * applies the final protocols, ciphers and client-auth rules kept in ConfiguratorTLSInfo.
 */
package com.ws.wbem.client.adapter.common;

import com.sun.net.httpserver.Authenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.wbem.WBEMException;

public class HTTPServer {
	private class HTTPTLSConfigurator {
		/**
		 * Null lists and false until setConfigurator fills them; null or empty protocols make the
		 * configure callback fall back to the https.protocols property.
		 */
		private class ConfiguratorTLSInfo {
			String[] mProtocols = null;
			String[] mCiphers = null;
			boolean mCipherSuitesOrdered = false;
			public ConfiguratorTLSInfo () {}
			public String[] getCiphers() {
				return mCiphers;
			}
			public boolean areCipherSuitesOrdered() {
				return mCipherSuitesOrdered;
			}
			public String[] getProtocols() {
				return mProtocols;
			}
			public void setCiphers(String[] ciphers) {
				mCiphers = ciphers;
			}
			public void setCipherSuitesOrdered(boolean cipherSuitesOrdered) {
				mCipherSuitesOrdered = cipherSuitesOrdered;
			}
			public void setProtocols(String[] protocols) {
				mProtocols = protocols;
			}
		}
		private final TLSInfo tlsInfo;
	    private final SecuritySettingsProperties securitySettingsProperties;
		private final ConfiguratorTLSInfo mConfiguratorTLSInfo;
		private HTTPTLSConfigurator (TLSInfo info) {
			this.tlsInfo = info;
		    securitySettingsProperties = SecuritySettingsProperties.getSecuritySettingProperties();
			mConfiguratorTLSInfo = new ConfiguratorTLSInfo ();
		}

		private void setConfigurator() throws IOException, WBEMException {
			KeyManager[] keyManagerArray = null;
			TrustManager[] trustManagerArray = null;

			String factoryInstance = KeyManagerFactory.getDefaultAlgorithm();
			try {
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(factoryInstance);
				KeyStore ks = KeyStore.getInstance("JKS");
				try (FileInputStream ksIn = new FileInputStream(tlsInfo.getKeystoreFile())) {
					// With a null password, KeyStore.load skips the integrity check; the TLSInfo
					// password is used only by kmf.init to recover the private keys.
					ks.load(ksIn, null);
				}
				kmf.init(ks, tlsInfo.getKeystorePassword().toCharArray());
				keyManagerArray = kmf.getKeyManagers();
			}
			catch (Exception e) {
				// Every failure while loading, a wrong key password included, becomes this one
				// IOException naming the file.
				throw new IOException("Could not load keystore file \"" + tlsInfo.getKeystoreFile() + "\" or keystore password is invalid.");
			}

			try {
				// Without a truststore, trustManagerArray stays null, and SSLContext.init then
				// falls back to the platform's default trust managers.
				if (tlsInfo.getTruststoreFile() != null) {
					TrustManagerFactory tmf = TrustManagerFactory.getInstance(factoryInstance);
					KeyStore ts = KeyStore.getInstance("JKS");
					try (FileInputStream tsIn = new FileInputStream(tlsInfo.getTruststoreFile())) {
						ts.load(tsIn, null);
					}
					tmf.init(ts);
					trustManagerArray = tmf.getTrustManagers();
				}
			}
			catch (Exception e) {
				throw new IOException("Could not load truststore file \""+tlsInfo.getTruststoreFile()+"\".");
			}
			
			boolean isClientInitiatedRenegotiationAllowed = tlsInfo.isClientInitiatedRenegotiationAllowed();
			String dhe = tlsInfo.getEphemeralDHKeySize();
			String namedGroups = tlsInfo.getTLSNamedGroups();
			boolean isOCSPStaplingEnabled = tlsInfo.isOCSPStaplingEnabled();
			mConfiguratorTLSInfo.setCiphers(tlsInfo.getCiphers());
			mConfiguratorTLSInfo.setProtocols(tlsInfo.getProtocolVersions());
			// Only when the security settings are enabled does each non-null setting replace the
			// TLSInfo value; a null setting keeps it.
			if(this.securitySettingsProperties.isEnabled()) {
				if(null != this.securitySettingsProperties.isRenegotiationEnabled() &&
						isClientInitiatedRenegotiationAllowed != this.securitySettingsProperties.isRenegotiationEnabled()) {
					isClientInitiatedRenegotiationAllowed = this.securitySettingsProperties.isRenegotiationEnabled();
				}

				if(null != this.securitySettingsProperties.getDHE() &&
						dhe != this.securitySettingsProperties.getDHE())  {
					dhe = this.securitySettingsProperties.getDHE();
				}
				if(null != this.securitySettingsProperties.getECDHE() &&
						namedGroups != this.securitySettingsProperties.getECDHE()) {
					namedGroups = this.securitySettingsProperties.getECDHE();
				}
				if(null != this.securitySettingsProperties.isOCSPStaplingEnabled() &&
						isOCSPStaplingEnabled != this.securitySettingsProperties.isOCSPStaplingEnabled()) {
					isOCSPStaplingEnabled = this.securitySettingsProperties.isOCSPStaplingEnabled();
				}
				// Ciphers from the settings also turn on server cipher order, so the order of this
				// list decides the negotiated suite.
				if(null != this.securitySettingsProperties.getCiphers()) {
					mConfiguratorTLSInfo.setCiphers(this.securitySettingsProperties.getCiphers());
					mConfiguratorTLSInfo.setCipherSuitesOrdered(true);
				}
				if(null != this.securitySettingsProperties.getProtocols()) {
					mConfiguratorTLSInfo.setProtocols(this.securitySettingsProperties.getProtocols());
				}

			}
			// These properties are JVM-wide and are written before the SSLContext is built, so
			// they reach every TLS endpoint in the process. The renegotiation and status-request
			// flags are always written; the DH key size and named groups only when a value is
			// known.
			try {
				if(!isClientInitiatedRenegotiationAllowed) {
					mLogger.log(Level.FINEST,"TLS security settings: rejectClientInitiatedRenegotiation = true");
					System.setProperty("jdk.tls.rejectClientInitiatedRenegotiation","true");
				}
				else {
					mLogger.log(Level.FINEST,"TLS security settings: rejectClientInitiatedRenegotiation = false");
					System.setProperty("jdk.tls.rejectClientInitiatedRenegotiation","false");
				}
				
				if(null != dhe) {
					mLogger.log(Level.FINEST,"TLS security settings: EphemeralDHKeySize = "+dhe);
					System.setProperty("jdk.tls.ephemeralDHKeySize",dhe);
				}
				
				mLogger.log(Level.FINEST,"TLS security settings: OCSPStapling enabled = "+isOCSPStaplingEnabled);
				if(isOCSPStaplingEnabled){
					System.setProperty("jdk.tls.server.enableStatusRequestExtension","true");
				}
				else {
					System.setProperty("jdk.tls.server.enableStatusRequestExtension","false");
				}
				if(null != namedGroups) {
					mLogger.log(Level.FINEST,"TLS security settings: namedGroups = "+namedGroups);
					System.setProperty("jdk.tls.namedGroups",namedGroups);
				}

				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(keyManagerArray, trustManagerArray, null);
				((HttpsServer)theServer).setHttpsConfigurator(new HttpsConfigurator (ctx) {
					@Override
					public void configure (HttpsParameters params) {
						SSLParameters sslparams = getSSLContext().getDefaultSSLParameters();
						sslparams.setNeedClientAuth(tlsInfo.isAuthRequired());
						// Host-name checking of client certificates is switched on only when
						// client authentication is also required.
						if (tlsInfo.isAuthRequired() && tlsInfo.needToValidateCertHostName()) sslparams.setEndpointIdentificationAlgorithm("HTTPS");
						if(null != mConfiguratorTLSInfo.getProtocols() && mConfiguratorTLSInfo.getProtocols().length > 0) {
							mLogger.log(Level.FINEST,"TLS security settings: protocols = "+ Arrays.toString(mConfiguratorTLSInfo.getProtocols()));
							sslparams.setProtocols(mConfiguratorTLSInfo.getProtocols());
						}
						else {
							// The fallback splits the property on commas as written, with no
							// trimming: "TLSv1.2,TLSv1.3" gives two protocols.
							String protocolStr = System.getProperty("https.protocols");
							if(null != protocolStr) {
								String[] protocols = protocolStr.split(",");
								if(protocols.length > 0) {
									sslparams.setProtocols(protocols);
								}
						
							}
						}
						mLogger.log(Level.FINEST,"TLS security settings: ciphers = "+ Arrays.toString(mConfiguratorTLSInfo.getCiphers()));
						sslparams.setCipherSuites(mConfiguratorTLSInfo.getCiphers());
						sslparams.setUseCipherSuitesOrder(mConfiguratorTLSInfo.areCipherSuitesOrdered());
						params.setSSLParameters(sslparams);
					}
				});
			}
			catch (Throwable t) {
				// Any failure in this block, from the system properties through the SSLContext,
				// surfaces as CIM_ERR_FAILED.
				throw new WBEMException (WBEMException.CIM_ERR_FAILED, "Unable to get SSLContext", null, t);
			}
		}
	}
	private static Logger mLogger = Logger.getLogger("com.ws.wbem.jserver");

	/**
	 * An HttpsServer whenever TLSInfo was given; the cast in setConfigurator relies on that.
	 */
	private final HttpServer theServer;

	/**
	 * The server is created unbound, and start binds it later. TLS setup runs before the executor
	 * is set, so a bad keystore throws before any thread pool exists.
	 */
	public HTTPServer(TLSInfo tlsInfo) throws IOException, WBEMException {
		if(null != tlsInfo) {
			theServer = HttpsServer.create();
			HTTPTLSConfigurator config = new HTTPTLSConfigurator (tlsInfo);
			config.setConfigurator();
		}
		else {
			theServer = HttpServer.create();
		}
		theServer.setExecutor(createExecutor ());
	}

	/**
	 * Reads the thread limit, with a floor of 100 unless the override flag is set: "20" gives 100
	 * normally and 20 with the override, and text that is no number gives 100.
	 */
	private Executor createExecutor () {
		int maxThreads;
		try {
			boolean override = Boolean.getBoolean("com.ws.jserver.debug.allowthreadoverride");
			maxThreads = Integer.parseInt(System.getProperty("com.ws.jserver.requestthreads", "100"));
			if (!override && maxThreads < 100) maxThreads = 100;
		}
		catch (NumberFormatException nfe) {
			maxThreads = 100;
		}

		// Core size 1 with a SynchronousQueue means a task is never queued: it goes to an idle
		// thread or to a new one, up to maxThreads, and past that the default policy rejects it.
		// Extra idle threads end after 60 seconds.
		return new ThreadPoolExecutor (1, maxThreads, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable> ());
	}

	/**
	 * After start with port 0, this reports the port the system chose.
	 */
	public int getPort() {
		InetSocketAddress addr = theServer.getAddress();
		return addr.getPort();
	}

	public void setURLHandler(String path, HttpHandler handler, Authenticator auth) {
		HttpContext ctx = theServer.createContext(path, handler);
		// A null auth leaves the context with no authenticator.
		if (null != auth) ctx.setAuthenticator(auth);
	}

	/**
	 * A null bindTo binds all local addresses, and port 0 asks the system for a free port. The
	 * backlog allows one pending connection.
	 */
	public void start(String bindTo, int port) throws IllegalArgumentException, IOException {
		if (port < 0) throw new IllegalArgumentException("Port value must be greater then -1");
		InetSocketAddress serverData;
		if (null != bindTo) {
			serverData = new InetSocketAddress(bindTo, port);
		}
		else {
			serverData = new InetSocketAddress(port);
		}

		theServer.bind(serverData, 1);
		theServer.start();
	}

	public void stop() {
		// Waits up to one second for running exchanges, then interrupts the pool's threads; the
		// cast holds because the constructor always installs a ThreadPoolExecutor.
		theServer.stop(1);
		ThreadPoolExecutor exec = (ThreadPoolExecutor) theServer.getExecutor();
		exec.shutdownNow();
	}
}
