package com.ws.project;

import javax.security.auth.Subject;

/**
 * How to reach one WBEM agent of a project: protocol, URL, credentials, proxy, SOCKS and the key
 * and trust stores for mutual authentication.
 */
public class WBEMAgentConnectionInformation {

	private String mProtocol;

	private String mHost;

	private boolean mActive = true;

	private String mDescription;

	private Subject mSubject;

	private String mKeystoreFile = "";

	private String mKeystorePassword = "";

	private String mTruststoreFile = "";

	private String mProxyHost;

	private int mProxyPort;

	private String mSocksHost;

	private int mSocksPort;

	/**
	 * @return the description, or null
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @return the agent URL, e.g. "http://localhost:5988/interop"
	 */
	public String getHost() {
		return mHost;
	}

	/**
	 * @return the key store file, "" if none
	 */
	public String getKeystoreFile() {
		return mKeystoreFile;
	}

	/**
	 * @return the key store password, "" if none
	 */
	public String getKeystorePassword() {
		return mKeystorePassword;
	}

	/**
	 * @return the client factory's protocol name, e.g. "CIM-XML"
	 */
	public String getProtocol() {
		return mProtocol;
	}

	/**
	 * @return the proxy host, or null
	 */
	public String getProxyHost() {
		return mProxyHost;
	}

	/**
	 * @return the proxy port, 0 if none
	 */
	public int getProxyPort() {
		return mProxyPort;
	}

	/**
	 * @return the SOCKS host, or null
	 */
	public String getSOCKSHost() {
		return mSocksHost;
	}

	/**
	 * @return the SOCKS port, 0 if none
	 */
	public int getSOCKSPort() {
		return mSocksPort;
	}

	/**
	 * @return the principal and credential to connect with, or null
	 */
	public Subject getSubject() {
		return mSubject;
	}

	/**
	 * @return the trust store file, "" if none
	 */
	public String getTruststoreFile() {
		return mTruststoreFile;
	}

	/**
	 * @return whether the agent is active; true unless set
	 */
	public boolean isActive() {
		return mActive;
	}

	/**
	 * @param active
	 *            whether the agent is active
	 */
	public void setActive(boolean active) {
		mActive = active;
	}

	/**
	 * @param description
	 *            the description
	 */
	public void setDescription(String description) {
		mDescription = description;
	}

	/**
	 * @param host
	 *            the agent URL
	 */
	public void setHost(String host) {
		mHost = host;
	}

	/**
	 * @param keystoreFile
	 *            the key store file
	 */
	public void setKeystoreFile(String keystoreFile) {
		mKeystoreFile = keystoreFile;
	}

	/**
	 * @param keystorePassword
	 *            the key store password
	 */
	public void setKeystorePassword(String keystorePassword) {
		mKeystorePassword = keystorePassword;
	}

	/**
	 * @param protocol
	 *            the client factory's protocol name
	 */
	public void setProtocol(String protocol) {
		mProtocol = protocol;
	}

	/**
	 * @param proxyHost
	 *            the proxy host
	 */
	public void setProxyHost(String proxyHost) {
		mProxyHost = proxyHost;
	}

	/**
	 * @param proxyPort
	 *            the proxy port
	 */
	public void setProxyPort(int proxyPort) {
		mProxyPort = proxyPort;
	}

	/**
	 * @param socksHost
	 *            the SOCKS host
	 */
	public void setSocksHost(String socksHost) {
		mSocksHost = socksHost;
	}

	/**
	 * @param socksPort
	 *            the SOCKS port
	 */
	public void setSocksPort(int socksPort) {
		mSocksPort = socksPort;
	}

	/**
	 * @param subject
	 *            the principal and credential to connect with
	 */
	public void setSubject(Subject subject) {
		mSubject = subject;
	}

	/**
	 * @param truststoreFile
	 *            the trust store file
	 */
	public void setTruststoreFile(String truststoreFile) {
		mTruststoreFile = truststoreFile;
	}
}
