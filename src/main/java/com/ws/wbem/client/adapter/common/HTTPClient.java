/*
 * Issues WBEM requests over HttpURLConnection. Once per client, initializeClient builds the target
 * URL, the credentials and, for https, an SSL socket factory. Each request then runs connect,
 * getOutputStream for the body, getInputStream or getErrorStream for the reply, and
 * connectionDone. The connection and both logging streams live in ThreadLocals, so each thread
 * works on its own request. mURL, mPA, mReadTimeout, sslFactory and the closed flag are shared by
 * every thread. After disconnect, connect refuses to run until an initializeClient overload resets
 * the closed flag; subclasses supply the default ports and the URL path.
 */
package com.ws.wbem.client.adapter.common;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.cim.CIMObjectPath;
import javax.net.ssl.HttpsURLConnection;
import javax.security.auth.Subject;
import javax.wbem.WBEMException;
import javax.wbem.WBEMOperationErrors;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;
import javax.wbem.client.WBEMClient;

import sun.net.www.protocol.http.AuthCacheImpl;
import sun.net.www.protocol.http.AuthCacheValue;

public abstract class HTTPClient {
	/**
	 * This enum represents the available HTTP request types
	 */
	public static enum HTTPRequestMethods {
		GET, POST, HEAD, OPTIONS, PUT, DELETE, TRACE
	}

	private final Logger mLogger = Logger.getLogger("com.ws.wbem.client");

	/**
	 * One connection per thread: set by connect, used by every per-request method, and cleared by
	 * disconnect only for the calling thread.
	 */
	private final ThreadLocal<HttpURLConnection> mHTTPConnection = new ThreadLocal<HttpURLConnection>();
	/**
	 * Per-thread streams of the current request; getOutputStream and getInputStream reuse whatever
	 * is stored here until connectionDone closes and clears it.
	 */
	private final ThreadLocal<LoggingOutputStream> mOut = new ThreadLocal<LoggingOutputStream>();;
	private final ThreadLocal<LoggingInputStream> mIn = new ThreadLocal<LoggingInputStream>();;
	private final WBEMClientLogger mClientLogger = new WBEMClientLogger ();
	private URL mURL;
	/**
	 * Set by disconnect and cleared by initializeClient; connect checks it through isClosed.
	 */
	private boolean mCloseCalled = false;
	protected Locale[] mLocales;
	private PasswordAuthentication mPA = null;
	/** The read timeout of this client's connections in milliseconds, 0 for none. */
	private int mReadTimeout = 0;
	/**
	 * Set on each of this client's connections, so no other connection in the process and no
	 * proxy is answered with this client's credentials.
	 */
	private final Authenticator mAuthenticator = new Authenticator () {
		@Override
		protected PasswordAuthentication getPasswordAuthentication () {
			return (RequestorType.SERVER == getRequestorType()) ? mPA : null;
		}
	};
	/**
	 * Built only when initializeClient sees an https URL; when set, connect casts every connection
	 * to HttpsURLConnection.
	 */
	private WSSSLSocketFactory sslFactory = null;

	public HTTPClient () {
		// redirects are not followed automatically; default the redirect limit if none is configured
		HttpURLConnection.setFollowRedirects(false);
		if (null == System.getProperty("http.maxRedirects")) {
			System.setProperty("http.maxRedirects", "5");
		}
	}

	/**
	 * Needs connect to have run on this thread first; otherwise getConnection returns null and
	 * this throws NullPointerException.
	 */
	public void addHeader(String key, String value) throws IllegalStateException, NullPointerException {
		getConnection().addRequestProperty(key, value);
	}

	/**
	 * Any code above 210 fails the request: 401 becomes the access-denied error, and anything
	 * else, such as 302 or 500, becomes CIM_ERR_FAILED with the code and message; 200 and 204
	 * pass. Since redirects are not followed, a 3xx arrives here as a failure.
	 */
	private void checkHTTPReturnCode(HttpURLConnection conn)
			throws IOException, WBEMException {
		int retCode = conn.getResponseCode();
		if (retCode > 210) {
			if (HttpURLConnection.HTTP_UNAUTHORIZED == retCode) {
				throw WBEMOperationErrors.getAccessDeniedException();
			} else {
				throw new WBEMException(WBEMException.CIM_ERR_FAILED, "Server responded with: "
					+ retCode + " " + conn.getResponseMessage());
			}
		}
	}

	public final void connect(String contentType, URL url) throws IOException, WBEMException {
		if (isClosed()) {
			throw new WBEMException(
					"Close() has been called on WBEMClient, you must recall initialize after you call close()!");
		} else {
			try {
				if (null == url) {
					// A null url falls back to the URL stored by initializeClient.
					mHTTPConnection.set((HttpURLConnection)mURL.openConnection());
				}
				else {
					mHTTPConnection.set((HttpURLConnection)url.openConnection());
				}
				HttpURLConnection conn = getConnection();
				// Each connection gets this client's own Authenticator and read timeout instead of
				// the process defaults.
				conn.setAuthenticator(mAuthenticator);
				conn.setReadTimeout(mReadTimeout);
				// If a plain-http url is passed while a factory exists, the cast fails, and the
				// Throwable branch turns that into a WBEMException.
				if (null != sslFactory) {
					((HttpsURLConnection)conn).setSSLSocketFactory(sslFactory);
					((HttpsURLConnection)conn).setHostnameVerifier(sslFactory.getLocalHostnameVerifier());				
				}
				// The method is set before anything is written; for POST this also enables output,
				// without which getOutputStream would refuse to open.
				setRequestMethod(conn);
				conn.setUseCaches(false);
				conn.addRequestProperty("Content-Type", contentType);
				conn.addRequestProperty("User-Agent", getUserAgentValue());
			}
			catch (IOException io) {
				// IOExceptions pass through unchanged; every other failure is wrapped as
				// CIM_ERR_FAILED.
				throw io;
			}
			catch (Throwable e) {
				throw new WBEMException (WBEMException.CIM_ERR_FAILED, e.toString(), null, e);
			}
		}
	}

	/**
	 * Ends a request on the calling thread by closing its output, then its input stream; the
	 * connection itself stays open. Each slot is cleared before close, so a close that throws
	 * still leaves it empty for the next request.
	 */
	public void connectionDone () {
		try {
			Closeable stream = mOut.get();
			if (null != stream) {
				mOut.set(null);
				stream.close();
			}
		}
		catch (Throwable t){
			// ignore
		}
		try {
			Closeable stream = mIn.get();
			if (null != stream) {
				mIn.set(null);
				stream.close();
			}
		}
		catch (Throwable t){
			// ignore
		}
	}

	/**
	 * Only the calling thread's connection is disconnected and cleared; connections held by other
	 * threads stay set. After this, connect throws until an initializeClient overload runs.
	 */
	public final void disconnect() {
		mCloseCalled = true;
		mPA = null;
		HttpURLConnection conn = getConnection();
		if (null != conn) {
			conn.disconnect();
		}
		mHTTPConnection.set(null);
	}

	public WBEMClientLogger getClientLogger () {
		return mClientLogger;
	}

	private HttpURLConnection getConnection () {
		return mHTTPConnection.get();
	}

	abstract protected String getDefaultHTTPPort();

	abstract protected String getDefaultHTTPSPort();

	/**
	 * Storing the wrapper in mIn lets connectionDone close it, and a later getInputStream on this
	 * thread wraps it again instead of opening the normal stream.
	 */
	public InputStream getErrorStream() {
		HttpURLConnection conn = getConnection();
		InputStream ret = conn.getErrorStream();
		LoggingInputStream retVal = new LoggingInputStream (ret);
		mIn.set(retVal);
		return retVal;
	}

	public String getHeader(String name) {
		return getConnection().getHeaderField(name);
	}

	public int getHTTPReturnCode() throws IOException {
		HttpURLConnection conn = getConnection();
		return conn.getResponseCode();
	}

	public InputStream getInputStream() throws IOException, WBEMException {
		HttpURLConnection conn = getConnection();
		// At FINEST, every response header entry is logged, one per line.
		if (mLogger.isLoggable(Level.FINEST)) {
			StringBuffer b = new StringBuffer ();
			Map<String, List<String>> m = conn.getHeaderFields();
			Iterator<?> i = m.entrySet().iterator();
			while (i.hasNext()) {
				b.append(i.next().toString());
				b.append("\n");
			}
			mLogger.finest(b.toString());
		}
		InputStream ret = null;
		// The status is checked before any body is read, so a failing reply throws here and its
		// body can only be reached through getErrorStream.
		checkHTTPReturnCode(conn);
		// A stream already stored for this thread, such as one from getErrorStream, is reused and
		// wrapped once more.
		ret = mIn.get();
		if (null == ret) ret = conn.getInputStream();
		LoggingInputStream retVal = new LoggingInputStream (ret);
		mIn.set(retVal);
		return retVal;
	}

	/**
	 * Builds an Accept-Language style list. For en_US and fr it yields "en-US, fr, *": the country
	 * is joined with "-", entries are separated by ", ", and "*" is appended unless already
	 * present. Null locales give "*"; an empty array leaves the result null. Locales with no
	 * language add nothing.
	 */
	protected String getLocaleString() {
		String localeStr = null;
		try {
			if (null == mLocales) return "*";
			if (mLocales.length > 0) {
				localeStr = "";
			}
			for (int x=0; x < mLocales.length; ++x) {
				if (null == localeStr) {
					localeStr = "";
				}
				String lang = mLocales[x].getLanguage();
				if (!lang.isEmpty()) {
					localeStr = localeStr.concat(lang);

					if (! mLocales[x].getCountry().isEmpty()) {
						localeStr = localeStr.concat("-");
						localeStr = localeStr.concat(mLocales[x].getCountry());
					}
					if(x < mLocales.length-1) localeStr = localeStr.concat(", ");
				}
			}
			if(null != localeStr && localeStr.indexOf('*')==-1) localeStr = localeStr.concat(", *");
		}
		catch (Exception e) {
			localeStr = "*";
		}
		return localeStr;
	}

	/**
	 * The first call on a thread opens the connection's output stream; later calls return the same
	 * wrapper until connectionDone clears it.
	 */
	public LoggingOutputStream getOutputStream() throws IOException {
		LoggingOutputStream retVal = mOut.get();
		if (null == retVal) {
			HttpURLConnection conn = getConnection();
			OutputStream ret = conn.getOutputStream();
			retVal = new LoggingOutputStream(ret);
			mOut.set(retVal);
		}
		return retVal;
	}

	abstract protected String getProtocolPath();

	/**
	 * Read by setRequestMethod on every connect, so an override changes the method of all
	 * requests.
	 */
	public HTTPRequestMethods getRequestMethod() {
		return HTTPRequestMethods.POST;
	}

	/**
	 * Joins the WBEMClient package's manifest title and version with no separator; either is null
	 * when the manifest does not carry it.
	 */
	private String getUserAgentValue() {
		return WBEMClient.class.getPackage().getImplementationTitle() + WBEMClient.class.getPackage().getImplementationVersion();
	}

	protected void initializeClient(CIMObjectPath name, Subject subject, Properties clientSettings)
			throws WBEMException {
		mCloseCalled = false;
		String scheme = name.getScheme();
		if (scheme == null || scheme.length() == 0) {
			scheme = "https";
		}

		StringBuilder buffer = new StringBuilder();

		buffer.append(scheme);
		buffer.append("://");
		buffer.append(name.getHost());
		buffer.append(':');

		String port = name.getPort();
		if (port == null || port.length() == 0) {
			// The scheme comparison ignores case, so "HTTPS" also takes the HTTPS default port.
			if (scheme.toLowerCase().equals("https")) {
				port = getDefaultHTTPSPort();
			} else {
				port = getDefaultHTTPPort();
			}
		}

		buffer.append(port);
		buffer.append(getProtocolPath());

		try {
			initializeClient(new URL(buffer.toString()), subject, clientSettings);
		} catch (MalformedURLException ex) {
			throw new WBEMException(WBEMException.CIM_ERR_FAILED, ex.toString(), null, ex);
		}
	}

	/**
	 * Passes no settings, so no keystore, truststore or ciphers are used, and the read timeout
	 * keeps its current value.
	 */
	protected void initializeClient(URL theURL, Subject subject) throws WBEMException {
		initializeClient(theURL, subject, (Properties) null);
	}

	protected void initializeClient(URL theURL, Subject subject, Properties clientSettings)
			throws WBEMException {
		String protocols = null;
		String keystore = null;
		String keystorePwd = null;
		String truststore = null;
		String ciphers = null;
		if(null != clientSettings) {
			keystore = clientSettings.getProperty("javax.wbem.client.keyStore");
			keystorePwd = clientSettings.getProperty("javax.wbem.client.keyStorePassword");
			truststore = clientSettings.getProperty("javax.wbem.client.trustStore");
			ciphers = clientSettings.getProperty("javax.wbem.client.ciphers");
			// This is a JVM-wide system property, so one client's protocols reach every connection
			// in the process. The timeout, in milliseconds, holds for this client's connections;
			// text that is no number gives none.
			if(null != (protocols = clientSettings.getProperty("https.protocols"))) {
				System.setProperty("https.protocols", protocols);
			}
		    if(null != clientSettings.getProperty("javax.wbem.client.timeout")) {
		    	try {
		    		mReadTimeout = Integer.parseInt(clientSettings.getProperty("javax.wbem.client.timeout").trim());
		    	} catch (NumberFormatException e) {
		    		mReadTimeout = 0;
		    	}
		    }
		}
		// The cipher list is split on commas, dropping any whitespace around them: "A , B" gives
		// [A, B].
		initializeClient(theURL, subject, keystore, keystorePwd, truststore, (null != ciphers) ? ciphers.split("\\s*,\\s*") : null);
	}

	/**
	 * Resets the closed flag, stores the URL for connect and loads the credentials; for https it
	 * also builds the SSL factory. An http URL leaves sslFactory unchanged.
	 */
	protected void initializeClient(URL theURL, Subject subject, String keystore, String keystorePwd, String truststore, String[] ciphers)
			throws WBEMException {
		mCloseCalled = false;
		mURL = theURL;
		setCredentials(subject);
		if ("https".equalsIgnoreCase(mURL.getProtocol())) {
			try {
				sslFactory = new WSSSLSocketFactory(keystore, keystorePwd, truststore, ciphers, null);
			}
			catch (KeyManagementException | NoSuchAlgorithmException e){
				throw new WBEMException (WBEMException.CIM_ERR_FAILED, e.toString(), null, e);
			}
		}
	}

	private synchronized boolean isClosed() {
		return mCloseCalled;
	}

	/**
	 * The auth cache is JVM-wide. A new empty cache stops credentials from an earlier login being
	 * replayed. The Authenticator reads mPA at challenge time, so clearing mPA in disconnect stops
	 * further answers. The last principal and the last credential found win. A missing principal
	 * gives a null user name, and a missing credential gives an empty password.
	 */
	private void setCredentials(Subject subject) {
		AuthCacheValue.setAuthCache(new AuthCacheImpl ());
		if (null != subject) {
			Set<UserPrincipal> sUP = subject.getPrincipals(UserPrincipal.class);
			Iterator<UserPrincipal> iUP = sUP.iterator();
			UserPrincipal userPrinciple = null;
			while (iUP.hasNext()) {
				userPrinciple = iUP.next();
			}
			Set<PasswordCredential> sPC = subject.getPrivateCredentials(PasswordCredential.class);
			Iterator<PasswordCredential> iSP = sPC.iterator();
			PasswordCredential pc = null;
			while (iSP.hasNext()) {
				pc = iSP.next();
			}
			mPA = new PasswordAuthentication (null == userPrinciple ? null : userPrinciple.getUserName(), null == pc ? new char[0] : pc.getUserPassword());
		} else {
			// With no subject, the Authenticator answers with null.
			mPA = null;
		}
	}

	/**
	 * getRequestMethod supplies the method name; a ProtocolException raised by the connection is
	 * wrapped as CIM_ERR_FAILED.
	 */
	private void setRequestMethod(HttpURLConnection conn) throws WBEMException {
		HTTPRequestMethods mthd = getRequestMethod();
		try {
			conn.setRequestMethod(mthd.toString());
			if (HTTPRequestMethods.POST == mthd) conn.setDoOutput(true);
		} catch (ProtocolException e) {
			throw new WBEMException(WBEMException.CIM_ERR_FAILED,
				"Unable to set HTTP request method.", null, e);
		}

	}
}
