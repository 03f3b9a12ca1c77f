package com.ws.utilities;

import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * Checks of TLS cipher suite settings.
 */
public class CipherUtilities {

	private CipherUtilities() {
	}

	/**
	 * Tells which of the given cipher suites this Java runtime cannot serve.
	 *
	 * @param pCiphers cipher suite names as the runtime spells them (e.g.
	 *            "TLS_AES_128_GCM_SHA256"); null names none
	 * @return null when every name is supported, else the unsupported names separated by ", "
	 */
	public static String validateCiphers(String[] pCiphers) {
		if (null == pCiphers) {
			return null;
		}
		List<String> supported = Arrays.asList(
				((SSLServerSocketFactory) SSLServerSocketFactory.getDefault()).getSupportedCipherSuites());
		StringJoiner invalid = new StringJoiner(", ");
		for (String cipher : pCiphers) {
			if (!supported.contains(cipher)) {
				invalid.add(String.valueOf(cipher));
			}
		}
		return 0 == invalid.length() ? null : invalid.toString();
	}
}
