package com.ws.wbem.client.adapter.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS sockets of the WBEM clients, with the client's own key store, trust store and cipher
 * suites. Without a key store no client certificate is offered; without a trust store the JVM's
 * default trust applies.
 */
public class WSSSLSocketFactory extends SSLSocketFactory {

	private final SSLSocketFactory mFactory;
	private final String[] mCiphers;

	/**
	 * @param pKeystore key store file, may be null
	 * @param pKeystorePwd password of the key store and its keys, may be null
	 * @param pTruststore trust store file, may be null
	 * @param pCiphers cipher suites to enable, null for the defaults
	 * @param pRandom source of randomness, null for the default
	 * @throws KeyManagementException if a store cannot be read or used
	 * @throws NoSuchAlgorithmException if TLS is not available
	 */
	public WSSSLSocketFactory(String pKeystore, String pKeystorePwd, String pTruststore, String[] pCiphers,
			SecureRandom pRandom) throws KeyManagementException, NoSuchAlgorithmException {
		KeyManager[] keyManagers = null;
		TrustManager[] trustManagers = null;
		char[] pwd = (null == pKeystorePwd) ? null : pKeystorePwd.toCharArray();
		try {
			if (null != pKeystore) {
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(loadStore(pKeystore, pwd), pwd);
				keyManagers = kmf.getKeyManagers();
			}
			if (null != pTruststore) {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(loadStore(pTruststore, null));
				trustManagers = tmf.getTrustManagers();
			}
		} catch (IOException | GeneralSecurityException e) {
			throw new KeyManagementException(e.toString(), e);
		}
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers, trustManagers, pRandom);
		mFactory = context.getSocketFactory();
		mCiphers = pCiphers;
	}

	private static KeyStore loadStore(String pFile, char[] pPassword) throws IOException, GeneralSecurityException {
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = new FileInputStream(pFile)) {
			store.load(in, pPassword);
		}
		return store;
	}

	/**
	 * @return the host name check for connections made with this factory: the JVM's default
	 */
	public HostnameVerifier getLocalHostnameVerifier() {
		return HttpsURLConnection.getDefaultHostnameVerifier();
	}

	private Socket configure(Socket pSocket) {
		if (null != mCiphers && pSocket instanceof SSLSocket) {
			((SSLSocket) pSocket).setEnabledCipherSuites(mCiphers);
		}
		return pSocket;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return (null != mCiphers) ? mCiphers.clone() : mFactory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return mFactory.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket() throws IOException {
		return configure(mFactory.createSocket());
	}

	@Override
	public Socket createSocket(Socket pSocket, String pHost, int pPort, boolean pAutoClose) throws IOException {
		return configure(mFactory.createSocket(pSocket, pHost, pPort, pAutoClose));
	}

	@Override
	public Socket createSocket(String pHost, int pPort) throws IOException {
		return configure(mFactory.createSocket(pHost, pPort));
	}

	@Override
	public Socket createSocket(String pHost, int pPort, InetAddress pLocalHost, int pLocalPort) throws IOException {
		return configure(mFactory.createSocket(pHost, pPort, pLocalHost, pLocalPort));
	}

	@Override
	public Socket createSocket(InetAddress pHost, int pPort) throws IOException {
		return configure(mFactory.createSocket(pHost, pPort));
	}

	@Override
	public Socket createSocket(InetAddress pAddress, int pPort, InetAddress pLocalAddress, int pLocalPort)
			throws IOException {
		return configure(mFactory.createSocket(pAddress, pPort, pLocalAddress, pLocalPort));
	}
}
